/*
 * Splash screen that reads the saved language code from the private "LANGUAGE" preferences and
 * passes it to changeLanguage, then after one second opens LoginActivity and finishes itself.
 */
package com.jalrolix.cameraplatform.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import com.jalrolix.cameraplatform.R;

public class SplashActivity extends BaseActivity {

	private SharedPreferences preferences;
	private String codeLanguage;

	public SplashActivity() {
	}

	@Override
	protected int getLayoutActivityId() {
		return R.layout.activity_splash;
	}

	@Override
	protected void createActivityView() {
		preferences = getSharedPreferences("LANGUAGE", MODE_PRIVATE);
		// When KEY_LANGUAGE has never been saved, the code falls back to "vi".
		changeLanguage(preferences.getString("KEY_LANGUAGE", "vi"));
		Log.d("VMSlaue", preferences.getString("KEY_LANGUAGE", ""));
		new Handler().postDelayed(() -> {
			Intent mainIntent = new Intent(SplashActivity.this, LoginActivity.class);
			this.startActivity(mainIntent);
			finish();
		}, 1000);
	}
}
