/*
 * Keyboard height comes from a zero-width popup shown over the parent view in adjust-resize mode:
 * when the input method opens, the popup's visible frame shrinks and a global layout fires.
 * handleOnGlobalLayout subtracts the frame's bottom from the display height and calls the listener
 * only when the result changes. start() needs the parent attached, and stop() removes the listener
 * and dismisses the popup; lastHeight is kept across a stop, so a restart reports only a new
 * height.
 */
package com.jalrolix.cameraplatform.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Measures the soft keyboard with an invisible, full-height popup that resizes with the input
 * method, and reports each change of its height until stop().
 */
public class KeyboardHeightProvider extends PopupWindow {

    private final WindowManager windowManager;
    private final View parentView;
    private final View popupView;
    private final KeyboardHeightListener listener;
    /**
     * -1 never equals a computed height, which is always 0 or more, so the first layout always
     * reports.
     */
    private int lastHeight = -1;

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = this::handleOnGlobalLayout;

    public KeyboardHeightProvider(Activity activity, WindowManager windowManager, View parentView,
                                  KeyboardHeightListener listener) {
        super(activity);
        this.windowManager = windowManager;
        this.parentView = parentView;
        this.listener = listener;
        this.popupView = new View(activity);
        setContentView(popupView);
        // Adjust-resize makes the popup's window shrink above the keyboard, and that resize is
        // what the layout listener measures.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // Zero width keeps the popup from covering the screen, while full height lets its bottom
        // follow the keyboard.
        setWidth(0);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * Call once the parent view is attached (posted after layout).
     */
    public void start() {
        // showAtLocation needs the parent's window token, so nothing happens until the parent is
        // attached; a call while already showing is ignored.
        if (!isShowing() && parentView.getWindowToken() != null) {
            popupView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    public void stop() {
        popupView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        dismiss();
    }

    private void handleOnGlobalLayout() {
        Point screenSize = new Point();
        windowManager.getDefaultDisplay().getSize(screenSize);
        Rect rect = new Rect();
        popupView.getWindowVisibleDisplayFrame(rect);
        // Example: display height 2000 and frame bottom 1200 give 800; a frame reaching past the
        // display height is clamped to 0.
        int keyboardHeight = Math.max(0, screenSize.y - rect.bottom);
        if (keyboardHeight != lastHeight) {
            lastHeight = keyboardHeight;
            boolean landscape = popupView.getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_LANDSCAPE;
            listener.onKeyboardHeightChanged(keyboardHeight, keyboardHeight > 0, landscape);
        }
    }

    public interface KeyboardHeightListener {
        /**
         * @param isShowing true while the keyboard takes screen space
         * @param isLandscape the screen orientation at the time of the change
         */
        void onKeyboardHeightChanged(int heightPx, boolean isShowing, boolean isLandscape);
    }
}
