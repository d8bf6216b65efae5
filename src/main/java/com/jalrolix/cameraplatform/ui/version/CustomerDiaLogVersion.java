/*
 * Fluent wrapper around BaseVersionDiaLog and the way code outside this package creates and
 * configures it, since the dialog's constructor and most of its setters are package-private. Each
 * setter forwards to the single wrapped dialog and returns this for chaining. Click listeners are
 * wrapped so the callback also receives this wrapper. Size, content and buttons should be set
 * before show(), which applies the recorded size.
 */
package com.jalrolix.cameraplatform.ui.version;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class CustomerDiaLogVersion {

    private static final String TAG = CustomerDiaLogVersion.class.getName();

    private BaseVersionDiaLog mBaseVersionDiaLog;

    public CustomerDiaLogVersion(Context context) {
        mBaseVersionDiaLog = new BaseVersionDiaLog(context);
    }

    public CustomerDiaLogVersion setContainerView(View view) {
        mBaseVersionDiaLog.setContainerView(view);
        return this;
    }

    /**
     * The forwarded lambda reaches only direct Button children of the inflated panel. After the
     * caller's callback returns, a debug line is logged.
     */
    public CustomerDiaLogVersion addLayoutButtonPanel(int btnPanelLayoutId, String leftBtnText, String rightBtnText, final DialogClickListener listener) {
        mBaseVersionDiaLog.addLayoutButtonPanel(btnPanelLayoutId, leftBtnText, rightBtnText, v -> {
            if (null != listener) {
                listener.onClick(CustomerDiaLogVersion.this, v);
                Log.d("ok", "ok");
            }
        });
        return this;
    }

    public CustomerDiaLogVersion addLayoutButtonPanel(ViewGroup layout, final DialogClickListener listener) {
        mBaseVersionDiaLog.addLayoutButtonPanel(layout, v -> {
            if (null != listener) {
                listener.onClick(CustomerDiaLogVersion.this, v);
            }
        });
        return this;
    }

    /**
     * The width is the display width times widthRate, so 0.9 on 1080 px gives 972 px. The height
     * is left to wrap content.
     */
    public CustomerDiaLogVersion setDialogWidthSizeWithRate(float widthRate) {
        mBaseVersionDiaLog.setDialogWidthSizeWithRate(widthRate);
        return this;
    }

    /**
     * The radius is in dp; the wrapped dialog converts it to pixels using the display density.
     */
    public CustomerDiaLogVersion setDialogRadius(int radius) {
        mBaseVersionDiaLog.setDialogRadius(radius);
        return this;
    }

    public CustomerDiaLogVersion setTransparentDialog(boolean isTransparent) {
        mBaseVersionDiaLog.setTransparentDialog(isTransparent);
        return this;
    }

    /**
     * Exceptions from building the button are logged and swallowed, so a failure leaves the
     * previous button panel contents in place.
     */
    public CustomerDiaLogVersion addSingleButton(String text, int color, Drawable background, boolean hasDivider, final DialogClickListener listener){
        try {
            mBaseVersionDiaLog.addSingleButton(text, color, background, hasDivider, v -> {
                if (null != listener) {
                    listener.onClick(CustomerDiaLogVersion.this, v);
                }
            });
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            e.printStackTrace();
        }
        return this;
    }

    public CustomerDiaLogVersion setIsCancelable(boolean isCancelable) {
        mBaseVersionDiaLog.setIsCancelable(isCancelable);
        return this;
    }

    public CustomerDiaLogVersion setCanCancelOutside(boolean isCancelOutside) {
        mBaseVersionDiaLog.setCanCancelOutSide(isCancelOutside);
        return this;
    }

    public CustomerDiaLogVersion show() {
        mBaseVersionDiaLog.show();
        return this;
    }

    /**
     * The null check guards the field, and the isShowing check makes repeated calls harmless.
     */
    public void dismiss() {
        if (null != mBaseVersionDiaLog && mBaseVersionDiaLog.isShowing()) {
            mBaseVersionDiaLog.dismiss();
        }
    }
    /**
     * Receives the wrapper and the clicked button, so a single handler can dismiss the dialog and
     * branch on which button was pressed.
     */
    public interface DialogClickListener {
        void onClick(CustomerDiaLogVersion dialog, View view);
    }

}
