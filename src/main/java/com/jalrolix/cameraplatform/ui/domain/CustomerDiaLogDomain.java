/*
 * Wraps one BaseDomainDiaLog, created in the constructor and shared by all methods, behind a
 * chainable builder whose setters forward to it and return this. Button methods pass down a
 * View.OnClickListener that calls the caller's DialogClickListener with this wrapper and the
 * clicked view. Sizing set through the builder takes effect only when show() runs, because the
 * wrapped dialog applies stored sizes there.
 */
package com.jalrolix.cameraplatform.ui.domain;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class CustomerDiaLogDomain {
    private BaseDomainDiaLog mBaseDomainDiaLog;
    private static final String TAG = CustomerDiaLogDomain.class.getName();

    public CustomerDiaLogDomain(Context context) {
        mBaseDomainDiaLog = new BaseDomainDiaLog(context);
    }

    public CustomerDiaLogDomain setContainerView(View view) {
        mBaseDomainDiaLog.setContainerView(view);
        return this;
    }

    public CustomerDiaLogDomain addLayoutButtonPanel(int layoutId, String btnSkipText, String btnConfirmText, DialogClickListener listener) {
        // The wrapper calls the caller's listener and then writes a debug log entry; with a null
        // listener, a click does neither.
        mBaseDomainDiaLog.addLayoutButtonPanel(layoutId, btnSkipText, btnConfirmText, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(CustomerDiaLogDomain.this, view);
                    Log.d("ok","ok");
                }
            }
        });
        return this;
    }

    public CustomerDiaLogDomain addLayoutButtonPanel(ViewGroup view, DialogClickListener listener) {
        // Every direct Button child of the given group gets this same wrapper, so the handler
        // tells buttons apart by v.
        mBaseDomainDiaLog.addLayoutButtonPanel(view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(CustomerDiaLogDomain.this, v);
                }
            }
        });
        return this;
    }

    public CustomerDiaLogDomain setDialogWidthSizeWithRate(float rate){
        mBaseDomainDiaLog.setDialogWidthSizeWithRate(rate);
        return this;
    }



    public CustomerDiaLogDomain setDialogRadius(int radius){
        mBaseDomainDiaLog.setDialogRadius(radius);
        return this;
    }

    public CustomerDiaLogDomain setTransparentDialog(boolean back){
        mBaseDomainDiaLog.setTransparentDialog(back);
        return this;
    }

    public CustomerDiaLogDomain addSingleButton(String name, int textColor, Drawable drawable, boolean isDivider, DialogClickListener listener) {
        try {
            // Exceptions raised while the button is built are logged and swallowed. The builder
            // still returns this, and the dialog simply lacks the button.
            mBaseDomainDiaLog.addSingleButton(name, textColor, drawable, isDivider, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(CustomerDiaLogDomain.this, v);
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            e.printStackTrace();
        }

        return this;
    }
    public CustomerDiaLogDomain setIsCancelable(boolean value){
        mBaseDomainDiaLog.setIsCancelable(value);
        return this;
    }
    public CustomerDiaLogDomain setCanCancelOutside(boolean value){
        mBaseDomainDiaLog.setCanCancelOutSide(value);
        return this;
    }
    public CustomerDiaLogDomain show() {
        // Showing triggers the wrapped dialog's size handling, so any size calls must come before
        // this.
        mBaseDomainDiaLog.show();
        return this;
    }
    public void dismiss(){
        // Guarding on isShowing() makes repeated or early calls a no-op.
        if(mBaseDomainDiaLog!=null && mBaseDomainDiaLog.isShowing()){
            mBaseDomainDiaLog.dismiss();
        }
    }

    /**
     * Handlers receive the wrapper, so they can dismiss the same dialog they were attached to.
     */
    public interface DialogClickListener {
        void onClick(CustomerDiaLogDomain dialog, View v);
    }
}
