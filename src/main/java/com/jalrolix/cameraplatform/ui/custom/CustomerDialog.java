/*
 * Wraps one BaseDialog, created in the constructor and shared by every method, behind a chainable
 * builder API: each setter forwards to the wrapped dialog and returns this, so calls can be
 * chained and ended with show(). Click handling is adapted along the way. Each button method
 * passes down a View.OnClickListener that, when clicked, calls the caller's DialogClickListener
 * with this wrapper and the clicked view, so the handler can dismiss the dialog through the
 * wrapper.
 */
package com.jalrolix.cameraplatform.ui.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class CustomerDialog {
    private BaseDialog mBaseDialog;
    private static final String TAG = CustomerDialog.class.getName();

    public CustomerDialog(Context context) {
        mBaseDialog = new BaseDialog(context);
    }

    public CustomerDialog setContainerView(View view) {
        mBaseDialog.setContainerView(view);
        return this;
    }

    public CustomerDialog addLayoutButtonPanel(int layoutId, String btnSkipText, String btnConfirmText, DialogClickListener listener) {
        // The anonymous listener captures the caller's listener; if that listener is null, clicks
        // reach the panel but nothing happens.
        mBaseDialog.addLayoutButtonPanel(layoutId, btnSkipText, btnConfirmText, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(CustomerDialog.this, view);
                }
            }
        });
        return this;
    }

    public CustomerDialog addLayoutButtonPanel(ViewGroup view, DialogClickListener listener) {
        mBaseDialog.addLayoutButtonPanel(view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(CustomerDialog.this, v);
                }
            }
        });
        return this;
    }

    public CustomerDialog setDialogWidthSizeWithRate(float rate){
        mBaseDialog.setDialogWidthSizeWithRate(rate);
        return this;
    }



    public CustomerDialog setDialogRadius(int radius){
        mBaseDialog.setDialogRadius(radius);
        return this;
    }

    public CustomerDialog setTransparentDialog(boolean back){
        mBaseDialog.setTransparentDialog(back);
        return this;
    }

    public CustomerDialog addSingleButton(String name, int textColor, Drawable drawable, boolean isDivider, DialogClickListener listener) {
        // Any exception thrown while the button is built is logged and swallowed. The chain still
        // returns this, so a failed button leaves the dialog without it rather than stopping the
        // builder.
        try {
            mBaseDialog.addSingleButton(name, textColor, drawable, isDivider, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(CustomerDialog.this, v);
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            e.printStackTrace();
        }

        return this;
    }
    public CustomerDialog setIsCancelable(boolean value){
        mBaseDialog.setIsCancelable(value);
        return this;
    }
    public CustomerDialog setCanCancelOutside(boolean value){
        mBaseDialog.setCanCancelOutSide(value);
        return this;
    }
    public CustomerDialog show() {
        mBaseDialog.show();
        return this;
    }
    public void dismiss(){
        // Dismiss only while showing, so calling this twice or before show() is a no-op instead of
        // a call on a hidden dialog.
        if(mBaseDialog!=null && mBaseDialog.isShowing()){
            mBaseDialog.dismiss();
        }
    }
    public boolean isShow(){
       return mBaseDialog.isShowing();
    }

    /**
     * The callback receives the wrapper rather than the raw dialog, so a handler can call
     * dismiss() or isShow() on the same object it built.
     */
    public interface DialogClickListener {
        void onClick(CustomerDialog dialog, View v);
    }
}
