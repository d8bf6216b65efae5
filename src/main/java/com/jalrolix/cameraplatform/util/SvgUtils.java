/*
 * Parses SVG markup text into an AndroidSVG document, logging the error and returning null when
 * parsing fails.
 */
package com.jalrolix.cameraplatform.util;

import android.util.Log;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

public class SvgUtils {
    private static final float SCALE_MIN = 0.1f;
    private static final float SCALE_MAX = 0.5f;

    private static final int NUM_BOUQUETS = 1;

    private static final int WIDTH = 150;
    private static final int HEIGHT = 50;
    private static final String TAG = SvgUtils.class.getName();

    public static SVG convertStringToSvg(String svgString) {
        // Stays null if parsing throws, so callers must check the result before using it.
        SVG svg = null;
        try {
            svg = SVG.getFromString(svgString);
        } catch (SVGParseException e) {
            Log.e(TAG, e.getMessage(), e);
            e.printStackTrace();
        }
        return svg;
    }

}
