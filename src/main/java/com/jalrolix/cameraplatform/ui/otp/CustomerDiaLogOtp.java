/*
 * Wraps a BaseOtpDiaLog built from the given context and exposes its setup calls as a fluent
 * builder, so calls can be chained before show(). Each setter passes its arguments to the wrapped
 * dialog and returns this. Click handlers are adapted from plain view listeners into
 * DialogClickListener calls that also receive this wrapper, which lets a handler call dismiss()
 * from inside the click. The wrapped dialog is created once in the constructor and is never
 * replaced.
 */
package com.jalrolix.cameraplatform.ui.otp;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.jalrolix.cameraplatform.ui.domain.CustomerDiaLogDomain;

public class CustomerDiaLogOtp {

    private static final String TAG = CustomerDiaLogDomain.class.getName();

    private BaseOtpDiaLog mBaseOtpDiaLog;

    public CustomerDiaLogOtp(Context context) {
        mBaseOtpDiaLog = new BaseOtpDiaLog(context);
    }

    public CustomerDiaLogOtp setContainerView(View view) {
        mBaseOtpDiaLog.setContainerView(view);
        return this;
    }

    /**
     * The lambda is always handed to the dialog, even when listener is null. It checks for null on
     * each click, so with a null listener a click does nothing here.
     */
    public CustomerDiaLogOtp addLayoutButtonPanel(int btnPanelLayoutId, String leftBtnText, String rightBtnText, final DialogClickListener listener) {
        mBaseOtpDiaLog.addLayoutButtonPanel(btnPanelLayoutId, leftBtnText, rightBtnText, v -> {
            if (null != listener) {
                listener.onClick(CustomerDiaLogOtp.this, v);
                Log.d("ok", "ok");
            }
        });
        return this;
    }

    public CustomerDiaLogOtp addLayoutButtonPanel(ViewGroup layout, final DialogClickListener listener) {
        mBaseOtpDiaLog.addLayoutButtonPanel(layout, v -> {
            if (null != listener) {
                listener.onClick(CustomerDiaLogOtp.this, v);
            }
        });
        return this;
    }

    public CustomerDiaLogOtp setDialogWidthSizeWithRate(float widthRate) {
        mBaseOtpDiaLog.setDialogWidthSizeWithRate(widthRate);
        return this;
    }

    public CustomerDiaLogOtp setDialogRadius(int radius) {
        mBaseOtpDiaLog.setDialogRadius(radius);
        return this;
    }

    public CustomerDiaLogOtp setTransparentDialog(boolean isTransparent) {
        mBaseOtpDiaLog.setTransparentDialog(isTransparent);
        return this;
    }

    /**
     * Any exception thrown while building the button is logged and swallowed. The chain keeps
     * going, and the dialog can then show without that button.
     */
    public CustomerDiaLogOtp addSingleButton(String text, int color, Drawable background, boolean hasDivider, final DialogClickListener listener){
        try {
            mBaseOtpDiaLog.addSingleButton(text, color, background, hasDivider, v -> {
                if (null != listener) {
                    listener.onClick(CustomerDiaLogOtp.this, v);
                }
            });
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            e.printStackTrace();
        }
        return this;
    }

    public CustomerDiaLogOtp setIsCancelable(boolean isCancelable) {
        mBaseOtpDiaLog.setIsCancelable(isCancelable);
        return this;
    }

    public CustomerDiaLogOtp setCanCancelOutside(boolean isCancelOutside) {
        mBaseOtpDiaLog.setCanCancelOutSide(isCancelOutside);
        return this;
    }

    public CustomerDiaLogOtp show() {
        mBaseOtpDiaLog.show();
        return this;
    }

    /**
     * Dismisses only while the dialog is showing, so calling it twice or before show() does
     * nothing.
     */
    public void dismiss() {
        if (null != mBaseOtpDiaLog && mBaseOtpDiaLog.isShowing()) {
            mBaseOtpDiaLog.dismiss();
        }
    }
    /**
     * dialog is the wrapper that owns the clicked button, and view is the button itself, so one
     * handler can tell several buttons apart.
     */
    public interface DialogClickListener {
        void onClick(CustomerDiaLogOtp dialog, View view);
    }

}
