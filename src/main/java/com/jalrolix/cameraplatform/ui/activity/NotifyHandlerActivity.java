/*
 * Sends a launch that carries an "extra" bundle to MainActivity if the stored login flag is set,
 * otherwise to LoginActivity. The same bundle is passed on, and this activity finishes without
 * animation. If the intent or the bundle is missing, it starts nothing and stays open.
 */
package com.jalrolix.cameraplatform.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.jalrolix.cameraplatform.util.SharePrefUtils;

public class NotifyHandlerActivity extends AppCompatActivity {
    private boolean isLogin = false;
    private String message;

    /**
     * Puts the bundle back under "extra", the key that onCreate reads, and suppresses animation
     * through both the intent flag and overridePendingTransition(0, 0).
     */
    protected void showActivity(Class c, Bundle b) {
        Intent intent = new Intent(this, c);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("extra", b);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The login flag is read once, before routing; the target screen depends only on this
        // value.
        isLogin = SharePrefUtils.isIsLogin();
        Log.e("AAAAA", "NotifyHandlerActivity: " + isLogin);
        if (getIntent() != null) {
            Bundle b = getIntent().getBundleExtra("extra");
            if (b != null) {
                message = b.getString("MESSAGE_NOTY");
                if (message != null) {
                    if (isLogin) {
                        showActivity(MainActivity.class, getIntent().getBundleExtra("extra"));
                        finish();
                    } else {
                        showActivity(LoginActivity.class, getIntent().getBundleExtra("extra"));
                        finish();
                    }
                } else {
                    showActivity(isLogin ? MainActivity.class : LoginActivity.class, getIntent().getBundleExtra("extra"));
                    finish();
                }
            }
        }
    }
}
