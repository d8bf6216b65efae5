/*
 * Stand-in for the Toasty library (es.dmoral.toasty), written for this app from its callers: only
 * the members the app calls. Each call returns a real android.widget.Toast whose view is a
 * coloured box with white text: error red, success green, info blue.
 */
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

public class Toasty {

    public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;
    public static final int LENGTH_LONG = Toast.LENGTH_LONG;

    private static final int ERROR_COLOR = Color.parseColor("#D50000");
    private static final int SUCCESS_COLOR = Color.parseColor("#388E3C");
    private static final int INFO_COLOR = Color.parseColor("#1976D2");

    public static Toast error(Context context, CharSequence message, int duration) {
        return custom(context, message, ERROR_COLOR, duration);
    }

    public static Toast error(Context context, int message, int duration) {
        return custom(context, context.getText(message), ERROR_COLOR, duration);
    }

    public static Toast success(Context context, CharSequence message, int duration) {
        return custom(context, message, SUCCESS_COLOR, duration);
    }

    public static Toast info(Context context, CharSequence message, int duration) {
        return custom(context, message, INFO_COLOR, duration);
    }

    private static Toast custom(Context context, CharSequence message, int color, int duration) {
        Toast toast = Toast.makeText(context, message, duration);
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(24 * density);
        // Text only: Toasty's own error, success and info toasts show an icon beside the text by
        // default, and this stub leaves the icon out.
        TextView view = new TextView(context);
        view.setText(message);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int h = (int) (24 * density);
        int v = (int) (12 * density);
        view.setPadding(h, v, h, v);
        view.setBackground(background);
        toast.setView(view);
        return toast;
    }
}
