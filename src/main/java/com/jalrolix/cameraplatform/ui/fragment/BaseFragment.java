/*
 * Builds each fragment's view from the layout id a subclass returns, binds its views with
 * ButterKnife before handing the root to createView, and unbinds them when the view is destroyed.
 * On attach it keeps the host activity and registers itself as that activity's back-press
 * listener. Subclasses also get helpers that open activities with a slide-in transition, show a
 * loading dialog that closes itself, and reapply the saved language through the host.
 */
package com.jalrolix.cameraplatform.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jalrolix.cameraplatform.R;
import com.jalrolix.cameraplatform.ui.activity.BaseActivity;

/**
 * Base for the drawer screens hosted by MainActivity. Subclasses supply the layout id and view
 * setup, the same way activities do through BaseActivity. The host activity is kept in mActivity.
 */
public abstract class BaseFragment extends Fragment implements BaseActivity.IBackPressListener {

    /**
     * Assigned in onAttach, so it is null before the fragment is attached; every helper below
     * reads it.
     */
    protected BaseActivity mActivity;
    private Unbinder unbinder;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast assumes every host extends BaseActivity; any other host throws
        // ClassCastException here.
        mActivity = (BaseActivity) context;
        // Each attach replaces the activity's listener, so the fragment attached most recently
        // receives back presses.
        mActivity.setIBackPressListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Binding must come before createView, which uses the bound views.
        unbinder = ButterKnife.bind(this, view);
        createView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A generated binding throws if it is unbound twice.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @LayoutRes
    public abstract int getLayoutId();

    public abstract void createView(View view);

    /**
     * Back presses are ignored by default; a subclass overrides this to react to them.
     */
    @Override
    public void onBackPress() {
    }

    /**
     * Starts the activity with no extras and plays the same right-to-left slide as the bundle
     * variant below.
     */
    protected void showActivity(Class mClass) {
        Intent intent = new Intent(mActivity, mClass);
        startActivity(intent);
        mActivity.overridePendingTransition(R.anim.activity_slide_in_right, R.anim.activity_slide_out_left);
    }

    /**
     * Unlike BaseActivity, the bundle travels under BaseActivity.BUNDLE_EXTRA, which is where the
     * screens opened from fragments read it.
     */
    protected void showActivity(Class mClass, Bundle bundle) {
        Intent intent = new Intent(mActivity, mClass);
        intent.putExtra(BaseActivity.BUNDLE_EXTRA, bundle);
        startActivity(intent);
        mActivity.overridePendingTransition(R.anim.activity_slide_in_right, R.anim.activity_slide_out_left);
    }

    /**
     * Same as BaseActivity's: not cancelable, and dismisses itself after 30 seconds if the caller
     * never does. Call it on the main thread.
     */
    protected Dialog showProgressDialogLoading() {
        Dialog progressDialog = new Dialog(mActivity);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setCancelable(false);
        progressDialog.setContentView(R.layout.dialog_loading);
        progressDialog.show();
        // The no-argument Handler posts to the calling thread's looper, which is why the dialog
        // must be shown from the main thread. The isShowing check skips the timeout when the
        // caller has already closed the dialog.
        new Handler().postDelayed(() -> {
                    if (progressDialog.isShowing()) {
                        dismissProgressDialog(progressDialog);
                    }
                },
                30000);
        return progressDialog;
    }

    /**
     * Accepts null and an already closed dialog, so callers can dismiss without checking first.
     */
    protected void dismissProgressDialog(Dialog progressDialog) {
        if ((progressDialog != null) && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Reapplies the saved language, "vi" when none is saved, as BaseActivity does on create.
     */
    protected void updateLanguage() {
        String language = mActivity.getSharedPreferences("LANGUAGE", Context.MODE_PRIVATE).getString("KEY_LANGUAGE", "vi");
        mActivity.changeLanguage(language);
    }
}
