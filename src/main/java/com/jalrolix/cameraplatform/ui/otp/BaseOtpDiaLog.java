/*
 * Passes BaseDialog the ids of the skip and confirm buttons, so dialogs in this package get that
 * two-button panel without naming the ids.
 */
package com.jalrolix.cameraplatform.ui.otp;

import android.content.Context;

import com.jalrolix.cameraplatform.R;
import com.jalrolix.cameraplatform.ui.custom.BaseDialog;

/**
 * BaseDialog whose button panel layouts hold btn_skip and btn_confirm, as BaseDomainDiaLog's do;
 * the first text goes to btn_skip.
 */
public class BaseOtpDiaLog extends BaseDialog {

    /**
     * Package-private, so only classes in this package can build it or extend it through this
     * constructor.
     */
    BaseOtpDiaLog(Context context) {
        super(context, R.id.btn_skip, R.id.btn_confirm);
    }
}
