/*
 * Replaces what a password field displays with a view of the same length in which every character
 * is '*', while the field's real text stays as typed.
 */
package com.jalrolix.cameraplatform.util.transformation;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

/**
 * Masks every character of a password with '*' at once (the platform shows the last one briefly).
 */
public class TransformationMethodPass extends PasswordTransformationMethod {

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        // The wrapper keeps the live source rather than a copy, so its length follows the text as
        // it changes.
        return new PasswordCharSequence(source);
    }

    private static class PasswordCharSequence implements CharSequence {
        private final CharSequence source;

        PasswordCharSequence(CharSequence source) {
            this.source = source;
        }

        @Override
        public char charAt(int index) {
            return '*';
        }

        @Override
        public int length() {
            return source.length();
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            // Wraps the source's slice, so lengths stay right and every character of the piece is
            // still '*'.
            return new PasswordCharSequence(source.subSequence(start, end));
        }

        @Override
        public String toString() {
            // Built from the length alone, so no real character ever reaches the returned String.
            char[] masked = new char[length()];
            java.util.Arrays.fill(masked, '*');
            return new String(masked);
        }
    }
}
