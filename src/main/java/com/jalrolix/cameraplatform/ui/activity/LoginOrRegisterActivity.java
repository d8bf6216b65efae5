/*
 * Entry screen that offers login and registration and checks whether a newer app version exists.
 * createActivityView attaches both buttons to onClick, stores the current language setting and
 * starts the version check. onResume compares the stored language with that snapshot and
 * relaunches the screen if they differ. The version request runs on an IO thread and its reply is
 * handled on the main thread. When the server's version string differs from the installed
 * versionName, a dialog offers the store listing. Login opens LoginActivity; register only shows a
 * toast.
 */
package com.jalrolix.cameraplatform.ui.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.jalrolix.cameraplatform.R;
import com.jalrolix.cameraplatform.api.ApiClient;
import com.jalrolix.cameraplatform.model.Version;
import com.jalrolix.cameraplatform.ui.domain.CustomerDiaLogDomain;
import com.jalrolix.cameraplatform.util.SharePrefUtils;
import com.jalrolix.cameraplatform.util.Utils;

import es.dmoral.toasty.Toasty;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class LoginOrRegisterActivity extends BaseActivity implements View.OnClickListener {

      /**
       * Set from R.id.btn_login by LoginOrRegisterActivity_ViewBinding and set back to null by its
       * unbind, so it is only usable between those two calls.
       */
      @BindView(R.id.btn_login)
    LinearLayout btn_login;

    @BindView(R.id.btn_register)
    LinearLayout btn_register;

    String permissions[] = {Manifest.permission.ACCESS_NOTIFICATION_POLICY};
    private static int REQUEST_CODE = 9999;
    /**
     * Snapshot of the language setting; onResume calls equals on it, so it must be assigned before
     * the first onResume or that call throws NullPointerException.
     */
    private String language;

    @Override
    protected void createActivityView() {
        btn_login.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        // Read with the same key and default as in onResume, so an unchanged setting compares
        // equal and does not trigger a relaunch.
        language = SharePrefUtils.getString("KEY_LANGUAGE", "");
        checkUpdateVersion();
    }

    @Override
    protected void onResume() {
        super.onResume();
       String lan = SharePrefUtils.getString("KEY_LANGUAGE", "");
        // Recreate the screen when the language was changed elsewhere
        if (!language.equals(lan)) {
              // Updating the field keeps this instance consistent until it finishes; the
              // relaunched instance takes its own snapshot.
              language = lan;
            // finish() then startActivity(getIntent()) replaces this instance with a new one built
            // from the same Intent, so the layout is inflated again.
            finish();
            startActivity(getIntent());
        }
    }

    @Override
    protected int getLayoutActivityId() {
        return R.layout.activity_login_or_register;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; an id that matches neither case does nothing.
        switch (v.getId()) {
            case R.id.btn_login:
                clickLogin();
                break;

            case R.id.btn_register:
                clickRegister();
                break;
        }
    }

    public void checkUpdateVersion() {
        // Without a connection it shows only an error toast centred on the screen and sends no
        // request.
        if (!Utils.checkInternetConnection(this)) {
            Toast toast = Toasty.error(this, getString(R.string.label_not_connect_internet),Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            // subscribeOn(io) keeps the network call off the UI thread, and observeOn(mainThread)
            // delivers onNext on the UI thread, where showDialogUpdate inflates views.
            ApiClient.getApiService(this, "https://api.example").getVersion()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Observer<Version>() {
                                   @Override
                                   public void onSubscribe(Disposable d) {

                                   }

                                   @Override
                                   public void onNext(Version version) {
                                       Log.e("AAAA", "onNext: " + version.getData());
                                       // A null version skips the check. The test is string
                                       // inequality, not ordering: a server value of "1.2" against
                                       // an installed "1.3" still differs and shows the dialog.
                                       if (version.getData() != null) {
                                           try {
                                               String nowVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                                               String androi_os = Build.VERSION.RELEASE;
                                               if (!version.getData().equals(nowVersion)) showDialogUpdate(version.getData());
                                           } catch (PackageManager.NameNotFoundException e) {
                                               e.printStackTrace();
                                           }
                                       }
                                   }

                                   // A failed request is dropped; the screen shows nothing and
                                   // stays usable.
                                   @Override
                                   public void onError(Throwable e) {

                                   }

                                   @Override
                                   public void onComplete() {

                                   }
                               }
                    );
        }
    }


    /**
     * Builds the update prompt from dialog_confirm_version; the message is label_message, a space,
     * then the server version, e.g. label_message + " 2.0". Both cancel flags are false, so the
     * dialog closes only through skip or the close icon. Confirm opens the store but leaves the
     * dialog open.
     */
    private void showDialogUpdate(String version) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_confirm_version, null, false);
        ImageButton imgBtnClose = view.findViewById(R.id.icon_close);
        TextView tv_message = view.findViewById(R.id.tv_message_version);
        tv_message.setText(getResources().getString(R.string.label_message) + " " + version);
        CustomerDiaLogDomain customerDiaLogDomain = new CustomerDiaLogDomain(this)
                .setContainerView(view)
                .addLayoutButtonPanel(R.layout.layout_button_confirm_or_skip_domain, getString(R.string.label_skip), getString(R.string.label_confirm_update), (diaLog, view1) -> {
                    switch (view1.getId()) {
                        case R.id.btn_skip:
                            diaLog.dismiss();
                            break;
                        case R.id.btn_confirm:
                            // The listing URL uses this app's own package name, and setPackage
                            // restricts which app can handle the intent to com.android.vending.
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            try {
                                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id="+LoginOrRegisterActivity.this.getPackageName()));
                            } catch (android.content.ActivityNotFoundException ex) {
                                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id="+LoginOrRegisterActivity.this.getPackageName()));
                            }
                            intent.setPackage("com.android.vending");
                            startActivity(intent);
                            break;
                    }
                }).setDialogRadius(33)
                .setTransparentDialog(true)
                .setDialogWidthSizeWithRate(0.9f)
                .setCanCancelOutside(false)
                .setIsCancelable(false)
                .show();
        // customerDiaLogDomain is the value that show() returns, so the close icon's listener can
        // only be attached after the chain has finished.
        imgBtnClose.setOnClickListener(v -> customerDiaLogDomain.dismiss());
    }

    /**
     * The new screen is pushed on top and this one is not finished, so Back returns here.
     */
    private void clickLogin() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    /**
     * Opens no screen; it only shows a short fixed toast.
     */
    private void clickRegister() {
        Toast.makeText(this,"Chức năng đang được phát triển",Toast.LENGTH_SHORT).show();
    }

    /**
     * A cancelable dialog with a fixed English title and message and no buttons.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle("Permission necessary");
        builder.setMessage("Write Storage permission is necessary to Download Images and Videos!!!");
        builder.create().show();
    }

}
