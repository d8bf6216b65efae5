/*
 * Creates, edits or deletes a named camera layout on the user service and shows the cameras it
 * holds. createActivityView reads an ACTION from the launching bundle. For CREATE or MODIFY, the
 * checked camera names and ids come in through the bundle; for any other action, they are fetched
 * from the server by view id. listNameSubDevice and listSubDeviceId are kept as parallel lists
 * that feed the read-only camera rows, the trip to ChooseCameraListActivity and the save request.
 * Loading, saving and deleting each build the base URL from stored preferences, run on the io
 * scheduler and handle results on the main thread. Each one sends the user to LoginActivity when
 * the response reports an invalid token.
 */
package com.jalrolix.cameraplatform.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalrolix.cameraplatform.R;
import com.jalrolix.cameraplatform.api.ApiClient;
import com.jalrolix.cameraplatform.api.RequestParam;
import com.jalrolix.cameraplatform.model.CacheStateScreen;
import com.jalrolix.cameraplatform.model.layout.Layout;
import com.jalrolix.cameraplatform.model.mobileview.CamerasInView;
import com.jalrolix.cameraplatform.model.mobileview.ViewDetail;
import com.jalrolix.cameraplatform.model.response.camera.ListCamera;
import com.jalrolix.cameraplatform.ui.custom.CustomerDialog;
import com.jalrolix.cameraplatform.util.SharePrefUtils;
import com.jalrolix.cameraplatform.util.Utils;

import es.dmoral.toasty.Toasty;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddLayoutActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.ll_camera)
    LinearLayout llCamera;
    @BindView(R.id.ll_bottom_select_camera)
    LinearLayout addCameraBtn;
    @BindView(R.id.edt_layout_name)
    EditText edtLayoutName;
    @BindView(R.id.ll_btn_add)
    LinearLayout saveBtn;
    @BindView(R.id.ll_btn_cancel)
    LinearLayout cancelBtn;
    @BindView(R.id.check_box_default)
    CheckBox checkBoxDefaultLayout;
    @BindView(R.id.add_camera_btn_txt)
    TextView add_cam_btn_txt;
    @BindView(R.id.img_delete_layout_name)
    ImageView imgDeleteText;
    @BindView(R.id.add_layout_btn_txt)
    TextView addLayoutBtnTxt;

    /**
     * Initial layout name from the bundle; it is written into the name field only when it is not
     * empty.
     */
    private String layoutName = "";
    private ListCamera data = null;
    /**
     * cameraTemps holds the entries of cameras whose transformed name contains the transformed
     * search text; getFilter clears and refills it on each change of the name field, and setUpView
     * builds rows from it.
     */
    private List<ListCamera> cameraTemps = new ArrayList<>();
    private List<ListCamera> cameras = new ArrayList<>();
    /**
     * Parallel lists: the name at index i belongs to the camera id at index i. getDetailLayout
     * appends to both together, onClick forwards both to ChooseCameraListActivity, and the ids
     * form the camera list of the save request.
     */
    private List<String> listNameSubDevice = new ArrayList<>();
    private List<String> listSubDeviceId = new ArrayList<>();
    private boolean isFromLiveCam = false;
    /**
     * selectedCheckBox and data track a single selection: rows built by addViewSiteChild and
     * addViewSiteChildForLive preselect index 0 and move the check on click.
     */
    private CheckBox selectedCheckBox;
    private int selectedRadioButtonPosition;
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private Dialog progressDialog;
    /**
     * Mirrors the default-layout check box on each click and is forwarded as LAYOUT_DEFAULT when
     * leaving for camera selection.
     */
    private boolean checkedDefault = false;
    private boolean isPullRefresh;
    /**
     * action decides between create and edit mode throughout; viewId stays empty for CREATE and
     * otherwise is the id of the layout being edited or deleted.
     */
    private String action = "";
    private String viewId = "";

    /**
     * Runs on every edit of the layout name: it shows or hides the clear icon and then refilters
     * the camera list with the new text.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // search
            if (TextUtils.isEmpty(s)) {
                imgDeleteText.setVisibility(View.GONE);
            } else {
                // A leading space empties the whole field, so typing or pasting " abc" clears it;
                // setText re-enters this callback with empty text, which hides the clear icon.
                if (s.length() > 0
                        && s.subSequence(0, 1).toString().equalsIgnoreCase(" ")) {
                    edtLayoutName.setText("");
                } else {
                    imgDeleteText.setVisibility(View.VISIBLE);
                }
            }
            getFilter(s.toString());
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    @Override
    protected int getLayoutActivityId() {
        return R.layout.activity_add_layout;
    }

    @Override
    protected void createActivityView() {

        // The bundle keys read here must match the ones onClick writes when going to
        // ChooseCameraListActivity.
        if (getIntent() != null) {
            Bundle bundle = getIntent().getBundleExtra("extra");

            if (null != bundle) {
                layoutName = bundle.getString("LAYOUT_NAME");
                action = bundle.getString("ACTION");
                // For CREATE no view id is kept, so a later save sends an empty layout id.
                viewId = action.equals("CREATE")? "" : bundle.getString("VIEW_ID");
                // Actions other than CREATE and MODIFY load the cameras from the server; CREATE
                // and MODIFY take them from the bundle instead.
                if (!action.equals("CREATE") && !action.equals("MODIFY")) {
                    getDetailLayout(viewId);
                } else {
                    listNameSubDevice = (List<String>) bundle.get("LIST_CHECKED_NAME_SUB_DEVICE");
                    listSubDeviceId = (List<String>) bundle.get("LIST_CHECKED_SUB_DEVICE_ID");

                }
            }
        }

        btnToolbarLeft.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_vector_back, null));
        btnToolbarLeft.setOnClickListener(this);
        btnToolbarRight.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_delete, null));
        // The delete button is hidden only in create mode; the title, save label and camera button
        // label below switch the same way. With no bundle, action stays empty and the screen is
        // set up in edit mode.
        btnToolbarRight.setVisibility(action.equals("CREATE") ? View.GONE: View.VISIBLE);
        btnToolbarRight.setOnClickListener(this);

        tvTitleToolbar.setText(getString(action.equals("CREATE") ? R.string.nav_create_layout_header : R.string.nav_create_layout_header_edit));

        addCameraBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        addLayoutBtnTxt.setText(getString(action.equals("CREATE") ? R.string.add_new_layout : R.string.slycalendar_save));
        cancelBtn.setOnClickListener(this);
        checkBoxDefaultLayout.setOnClickListener(this);
        imgDeleteText.setOnClickListener(this);
        edtLayoutName.addTextChangedListener(textWatcher);

        add_cam_btn_txt.setText(getString(action.equals("CREATE") ? R.string.nav_create_layout_camera_add_camera_btn : R.string.nav_create_layout_camera_edit_camera_btn));

        if (!layoutName.equals("")) {
            edtLayoutName.setText(layoutName);
        }
        // Rows are built here only for names that came in the bundle; names loaded from the server
        // are added in getDetailLayout's callback once the response arrives.
        if (listNameSubDevice != null && listNameSubDevice.size() > 0) {
            for (String name : listNameSubDevice) {
                addViewChild(name);
            }
        }
    }

    /**
     * All three toast helpers center the toast; this one always shows the fixed load-error text.
     */
    private void toastErrorOther() {
        Toast toast = Toasty.error(this, getString(R.string.label_load_site_error), Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private void toastSucces(String message) {
        Toast toast = Toasty.success(this, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private void toastErrorConnect(String message) {
        Toast toast = Toasty.error(this, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private void getDetailLayout(String viewId) {
        // The check only shows a toast; the request below is still made.
        if (!Utils.checkInternetConnection(this)) {
            toastErrorConnect(getString(R.string.label_not_connect_internet));
        }
        String token = SharePrefUtils.getString("KEY_TOKEN", "");
        // The base URL is the stored domain, or the built-in default when none is stored. A path
        // chosen by the stored API version is appended: "3" selects api/user/, any other value the
        // other service path. deleteView and saveMobileView repeat the same rule.
        String api_url = SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN", "").equals("") ? "https://service.example" : SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN", "");
        String api = SharePrefUtils.getString("KEY_REMEMBER_API_VERSION", "").equals("3") ? "api/user/" : "vbcs/functions/user-service/";
        ApiClient.getApiService(this, api_url + api)
                .getLayoutDetail(token, viewId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Collected in compositeDisposable along with the subscriptions of the
                        // other requests.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        isPullRefresh = false; //after refersh done
                        try {
                            // An invalid token records SEACH_SCREEN as the current screen in
                            // CacheStateScreen, opens LoginActivity and closes this screen.
                            if (Utils.checkTokenInvalid(jsonObject)) {
                                toastErrorConnect(getString(R.string.label_token_is_valid));
                                CacheStateScreen.getInstance().setSave(true);
                                CacheStateScreen.getInstance().setCurrentScreen(CacheStateScreen.SEACH_SCREEN);
                                showActivity(LoginActivity.class);
                                finish();
                            } else {
                                ViewDetail viewDetail = new Gson().fromJson(jsonObject.toString(), ViewDetail.class);
                                // Only code 200 counts as success; any other code, or a parse
                                // failure caught below, shows the generic error.
                                if (viewDetail.getCode() == 200) {
                                    List<CamerasInView> cameraViews = viewDetail.getDataView().getListCamerasInView();
                                    // Names and ids are appended together rather than replaced,
                                    // which keeps the two lists aligned by index.
                                    for (CamerasInView item : cameraViews) {
                                        listNameSubDevice.add(item.getCameraName());
                                        listSubDeviceId.add(item.getCameraId());
                                    }
                                    // For a layout holding three cameras, this adds three checked,
                                    // disabled rows to llCamera.
                                    if (listNameSubDevice.size() > 0) {
                                        for (String name : listNameSubDevice) {
                                            addViewChild(name);
                                        }
                                    }
                                } else {
                                    toastErrorOther();
                                }
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "ERR", e);
                            toastErrorOther();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        isPullRefresh = false; //after refersh done
                        toastErrorOther();
                        // Both the error and completion paths dismiss progressDialog, which only
                        // saveMobileView assigns.
                        dismissProgressDialog(progressDialog);
                    }

                    @Override
                    public void onComplete() {
                        dismissProgressDialog(progressDialog);
                    }
                });
    }


    /**
     * add mobile view chil camera from site camera
     */
    private void addViewSiteChildForLive(ListCamera listCamera, int position) {
        // Builds a single-choice row. The row at position 0 starts checked and becomes the
        // selection; clicking any row moves the check to it and makes its camera the current data.
        if (listCamera != null) {

            View childView = LayoutInflater.from(this).inflate(R.layout.item_camera_list_check_box, null);

            TextView cameraName = childView.findViewById(R.id.camera_name);
            cameraName.setText(listCamera.getNameSubDevice());

            CheckBox checkBox = childView.findViewById(R.id.camera_checkbox);

            View dialogCamera = LayoutInflater.from(this).inflate(R.layout.dialog_camera_list, null);
            LinearLayout view = dialogCamera.findViewById(R.id.ll_camera);

            if (position == 0) {
                checkBox.setChecked(true);
                selectedCheckBox = checkBox;
                data = listCamera;
                selectedRadioButtonPosition = position;
            }

            childView.setOnClickListener(view1 -> {
                try {
                    // The check moves only when a selection already exists; data is updated either
                    // way.
                    if (selectedCheckBox != null) {
                        selectedCheckBox.setChecked(false);
                        selectedCheckBox = checkBox;
                        selectedCheckBox.setChecked(true);
                    }

                    this.data = listCamera;

                } catch (Exception e) {
                    Log.e(TAG, "ERR", e);
                }
            });
            view.addView(childView);
        }
    }

    /**
     * Adds a read-only row for one chosen camera, checked and disabled so it cannot be toggled.
     * Null or empty names get no row, although their ids stay in listSubDeviceId.
     */
    private void addViewChild(String cameraName) {
        if (cameraName != null && !cameraName.equals("")) {

            View childView = LayoutInflater.from(this).inflate(R.layout.item_camera_list_check_box, null);

            TextView cameraNameTxt = childView.findViewById(R.id.camera_name);
            cameraNameTxt.setText(cameraName);

            CheckBox checkBox = childView.findViewById(R.id.camera_checkbox);
            checkBox.setChecked(true);
            checkBox.setEnabled(false);

            llCamera.addView(childView);
        }
    }

    /**
     * add mobile view chil camera from site camera
     */
    private void addViewSiteChild(ListCamera listCamera, int position) {
        // Builds the same single-choice row as addViewSiteChildForLive; the only difference is
        // that a click here also hides the soft keyboard.
        if (listCamera != null) {

            View childView = LayoutInflater.from(this).inflate(R.layout.item_camera_list_check_box, null);

            TextView cameraName = childView.findViewById(R.id.camera_name);
            cameraName.setText(listCamera.getNameSubDevice());

            CheckBox checkBox = childView.findViewById(R.id.camera_checkbox);

            View dialogCamera = LayoutInflater.from(this).inflate(R.layout.dialog_camera_list, null);
            LinearLayout view = dialogCamera.findViewById(R.id.ll_camera);

            if (position == 0) {
                checkBox.setChecked(true);
                selectedCheckBox = checkBox;
                data = listCamera;
                selectedRadioButtonPosition = position;
            }

            childView.setOnClickListener(view1 -> {
                try {
                    if (selectedCheckBox != null) {
                        selectedCheckBox.setChecked(false);
                        selectedCheckBox = checkBox;
                        selectedCheckBox.setChecked(true);
                    }

                    this.data = listCamera;
                    Utils.hideSoftKeyboard(this);

                } catch (Exception e) {
                    Log.e(TAG, "ERR", e);
                }
            });
            view.addView(childView);
        }
    }

    /**
     * Rebuilds the selectable rows from cameraTemps, passing each index so that index 0 becomes
     * the preselected entry; isFromLiveCam picks which row builder is used.
     */
    private void setUpView() {
        View dialogCamera = LayoutInflater.from(this).inflate(R.layout.dialog_camera_list, null);
        LinearLayout view = dialogCamera.findViewById(R.id.ll_camera);

        view.removeAllViews();

        if (cameraTemps != null && !cameraTemps.isEmpty()) {
            for (int i = 0; i < cameraTemps.size(); i++) {
                if (isFromLiveCam) {
                    addViewSiteChildForLive(cameraTemps.get(i), i);
                } else {
                    addViewSiteChild(cameraTemps.get(i), i);
                }
            }
        }
    }

    private void getFilter(String search) {
        View dialogCamera = LayoutInflater.from(this).inflate(R.layout.dialog_camera_list, null);
        TextView searchResultCount = dialogCamera.findViewById(R.id.tv_search_result);

        try {
            // cameraTemps is cleared first, so each call reflects only the current search text.
            cameraTemps.clear();

            for (ListCamera temp : cameras) {
                // The camera name and the trimmed search text both go through
                // Utils.covertVietNamUnsigned and lower-casing before the substring test.
                if (Utils.covertVietNamUnsigned(temp.getNameSubDevice()).toLowerCase().contains(Utils.covertVietNamUnsigned(search.trim()).toLowerCase())) {
                    cameraTemps.add(temp);
                }
            }

            if (cameraTemps != null) {
                // The count shown is the number of matches collected above.
                searchResultCount.setText(Utils.getSpannedText(getResources().getString(R.string.label_search_result, cameraTemps.size())));
            }

            setUpView();

        } catch (Exception e) {
            // Any failure while filtering ends in the load-error toast instead of propagating into
            // the text watcher.
            e.printStackTrace();
            Toast toast = Toasty.error(AddLayoutActivity.this, getString(R.string.label_load_site_error), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    //case deleted layout or not change layout
    boolean checkNoChange() {
        // Returns true only when the name field is empty and both camera lists are empty or both
        // null. With an empty name and no cameras, back leaves at once; with the name "Lobby" and
        // no cameras, the confirm dialog appears.
        if (TextUtils.isEmpty(edtLayoutName.getText()) &&
                ((listSubDeviceId == null && listNameSubDevice == null) ||
                        (listSubDeviceId.size() == 0 && listNameSubDevice.size() == 0))) {
            return true;
        }
        return false;
    }

    /**
     * Asks before leaving with unsaved input. The positive button finishes this screen and drops
     * the edits; the negative button and the close icon only dismiss the dialog, since back and
     * outside taps are turned off for it.
     */
    private void showDialogBack() {
        View viewYesOrNoDialog = LayoutInflater.from(this).inflate(R.layout.dialog_confirm_back, null, false);

        final ImageButton imgCloseError = viewYesOrNoDialog.findViewById(R.id.ic_close);

        CustomerDialog dialogYesOrNo = new CustomerDialog(this)
                .addLayoutButtonPanel(R.layout.layout_button_yes_or_no_dialog,
                        getString(R.string.text_dialog_access),
                        getString(R.string.text_dialog_cancel), (dialogLayout, which) -> {
                            switch (which.getId()) {
                                case R.id.btn_positive: {
                                    dialogLayout.dismiss();
                                    finish();
                                    break;
                                }
                                case R.id.btn_negative: {
                                    dialogLayout.dismiss();
                                    break;
                                }
                            }
                        }).setContainerView(viewYesOrNoDialog)
                .setDialogRadius(27)
                .setTransparentDialog(true)
                .setDialogWidthSizeWithRate(0.9f)
                .setIsCancelable(false)
                .setCanCancelOutside(false);
        dialogYesOrNo.show();

        imgCloseError.setOnClickListener(v -> {
            dialogYesOrNo.dismiss();
        });
    }

    /**
     * Sends the delete request for viewId, built by RequestParam.deleteLayoutView; on code 200 it
     * shows the success toast and clears the stored KEY_LAYOUT_ID preference.
     */
    private void deleteView(String viewId) {
        if (!Utils.checkInternetConnection(this)) {
            toastErrorConnect(getString(R.string.label_not_connect_internet));
        }

        Map data = RequestParam.deleteLayoutView(viewId);
        String token = SharePrefUtils.getString("KEY_TOKEN", "");
        String api_url = SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN", "").equals("") ? "https://service.example" : SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN", "");
        String api = SharePrefUtils.getString("KEY_REMEMBER_API_VERSION", "").equals("3") ? "api/user/" : "vbcs/functions/user-service/";
        ApiClient.getApiService(this, api_url + api)
                .deleteLayout(token, data)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        isPullRefresh = false; //after refersh done
                        try {
                            if (Utils.checkTokenInvalid(jsonObject)) {
                                toastErrorConnect(getString(R.string.label_token_is_valid));
                                CacheStateScreen.getInstance().setSave(true);
                                CacheStateScreen.getInstance().setCurrentScreen(CacheStateScreen.SEACH_SCREEN);
                                showActivity(LoginActivity.class);
                                finish();
                            } else {
                                ViewDetail viewDetail = new Gson().fromJson(jsonObject.toString(), ViewDetail.class);
                                if (viewDetail.getCode() == 200) {
                                    toastSucces(getString(R.string.toast_success_delete_layout));
                                    // The stored layout id is emptied on every successful delete,
                                    // whichever layout it pointed to.
                                    SharePrefUtils.putString("KEY_LAYOUT_ID", "");
                                } else {
                                    toastErrorOther();
                                }
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "ERR", e);
                            toastErrorOther();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        isPullRefresh = false; //after refersh done
                        toastErrorOther();
                        dismissProgressDialog(progressDialog);
                    }

                    @Override
                    public void onComplete() {
                        dismissProgressDialog(progressDialog);
                    }
                });
    }


    /**
     * Confirms deletion with the account-delete dialog layout, retitled for layouts and with its
     * content image hidden.
     */
    private void showDialogConfirmDelete() {
        View viewYesOrNoDialog = LayoutInflater.from(this).inflate(R.layout.dialog_confim_delete_account, null, false);

        final ImageButton imgCloseError = viewYesOrNoDialog.findViewById(R.id.img_dialog_acc_close);
        TextView tvDeleteTxt = viewYesOrNoDialog.findViewById(R.id.delete_acc_txt);
        TextView tvDeleteContent = viewYesOrNoDialog.findViewById(R.id.tv_dialog_acc_delete);
        tvDeleteContent.setText(getString(R.string.nav_dialog_confirm_delete_layout_warning_txt));
        View imgDelete = viewYesOrNoDialog.findViewById(R.id.img_delete_content);
        imgDelete.setVisibility(View.GONE);

        tvDeleteTxt.setText(getString(R.string.nav_dialog_confirm_delete_layout));


        CustomerDialog dialogYesOrNo = new CustomerDialog(this)
                .addLayoutButtonPanel(R.layout.layout_button_yes_or_no_dialog,
                        getString(R.string.text_dialog_access),
                        getString(R.string.text_dialog_cancel), (dialogLayout, which) -> {
                            switch (which.getId()) {
                                case R.id.btn_positive: {
                                    dialogLayout.dismiss();
                                    // finish() is called right after the request is started,
                                    // without waiting for its result.
                                    deleteView(viewId);
                                    finish();
                                    break;
                                }
                                case R.id.btn_negative: {
                                    dialogLayout.dismiss();
                                    break;
                                }

                            }
                        }).setContainerView(viewYesOrNoDialog)
                .setDialogRadius(27)
                .setTransparentDialog(true)
                .setDialogWidthSizeWithRate(0.9f)
                .setIsCancelable(false)
                .setCanCancelOutside(false);
        dialogYesOrNo.show();

        imgCloseError.setOnClickListener(v -> {
            dialogYesOrNo.dismiss();
        });
    }

    /**
     * Wraps each id in a one-entry map under "cameraId" and keeps the input order: ["c1","c2"]
     * gives [{cameraId=c1}, {cameraId=c2}]. An empty list gives an empty result.
     */
    private List<Map<String, String>> getListViewCameraId(List<String> listCameraId) {
        List<Map<String,String>> result = new ArrayList<>();
        for (String id : listCameraId) {
            Map<String,String> map = new HashMap<>();
            map.put("cameraId", id);
            result.add(map);
        }
        return result;
    }

    /**
     * Creates a new layout when layout_id is empty and otherwise saves over the layout with that
     * id. The request carries the name field text, the stored user id and listSubDeviceId.
     */
    private void saveMobileView(String layout_id) {

        if (!Utils.checkInternetConnection(this)) {
            toastErrorConnect(getString(R.string.label_not_connect_internet));
        }
        // The loading dialog is created once and then reused: the first save creates it unless
        // isPullRefresh is set, and later saves show it again.
        if (progressDialog == null && !isPullRefresh) {
            progressDialog = showProgressDialogLoading();
        } else if (progressDialog != null) {
            progressDialog.show();
        }
        String viewDescriptions = edtLayoutName.getText().toString();
        String token = SharePrefUtils.getString("KEY_TOKEN", "");
        String userName = SharePrefUtils.getString("KEY_USER_ID", "");
        //"" if add layout or id layout if edit layout
        Map data = RequestParam.saveMobileView(viewDescriptions, layout_id, userName, listSubDeviceId);
        String api_url = SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN", "").equals("") ? "https://service.example" : SharePrefUtils.getString("KEY_REMEMBER_URL_DOMAIN", "");
        String api = SharePrefUtils.getString("KEY_REMEMBER_API_VERSION", "").equals("3") ? "api/user/" : "vbcs/functions/user-service/";
        ApiClient.getApiService(this, api_url + api)
                .saveMobileView(data, token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        isPullRefresh = false; //after refersh done
                        try {
                            if (Utils.checkTokenInvalid(jsonObject)) {
                                toastErrorConnect(getString(R.string.label_token_is_valid));
                                CacheStateScreen.getInstance().setSave(true);
                                CacheStateScreen.getInstance().setCurrentScreen(CacheStateScreen.SEACH_SCREEN);
                                showActivity(LoginActivity.class);
                                finish();
                            } else {
                                Layout layout = new Gson().fromJson(jsonObject.toString(), Layout.class);
                                // Success closes the screen; any failure leaves it open with the
                                // user's input intact.
                                if (layout.getCode() == 200) {
                                    toastSucces(getString(R.string.toast_success_save_layout));
                                    finish();
                                } else {
                                    toastErrorOther();
                                }
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "ERR", e);
                            toastErrorOther();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        isPullRefresh = false; //after refersh done
                        toastErrorOther();
                        dismissProgressDialog(progressDialog);
                    }

                    @Override
                    public void onComplete() {
                        dismissProgressDialog(progressDialog);
                    }
                });
    }

    /**
     * A touch-down outside the focused text field clears its focus and hides the keyboard.
     * getGlobalVisibleRect and getRawX/getRawY both use screen coordinates, so they compare
     * directly. super is still called, so the touch also reaches the view under it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (view instanceof EditText) {
                Rect outRect = new Rect();
                view.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    view.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // isExpired and handleExpired come from the base class. Only when the screen is not
        // expired does resetTimeExpired run and the change check decide between leaving and
        // confirming.
        if (isExpired) {
            handleExpired();
        } else {
            resetTimeExpired();
            if (checkNoChange()) {
                super.onBackPressed();
            } else {
                showDialogBack();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // One listener serves the toolbar, the bottom buttons, the check box and the clear icon;
        // cancel and toolbar back both go through onBackPressed, so they share the unsaved-input
        // check.
        switch (view.getId()) {

            case R.id.btn_toolbar_left:
            case R.id.ll_btn_cancel:
                onBackPressed();
                break;
            case R.id.btn_toolbar_right: // delete
                showDialogConfirmDelete();
                break;
            case R.id.ll_bottom_select_camera: //go to choose site camera
                Bundle bundle1 = new Bundle();
                // The lists are forwarded only when both hold entries; otherwise
                // ChooseCameraListActivity gets no checked cameras. The casts need both lists to
                // be ArrayList instances.
                if (listNameSubDevice != null && listSubDeviceId != null && listNameSubDevice.size() > 0 && listSubDeviceId.size() > 0) {
                    bundle1.putStringArrayList("LIST_CHECKED_NAME_SUB_DEVICE", (ArrayList<String>) listNameSubDevice);
                    bundle1.putStringArrayList("LIST_CHECKED_SUB_DEVICE_ID", (ArrayList<String>) listSubDeviceId);
                }
                bundle1.putString("LAYOUT_NAME", edtLayoutName.getText().toString().equals("") ? "" : edtLayoutName.getText().toString());
                bundle1.putBoolean("LAYOUT_DEFAULT", checkedDefault);


                bundle1.putString("ACTION", action);
                // VIEW_ID is forwarded unless creating, so a second trip still edits the layout.
                bundle1.putString("VIEW_ID", action.equals("CREATE")? "": viewId);
                // This screen finishes after starting camera selection, so everything needed
                // afterwards must travel in bundle1.
                showActivity(ChooseCameraListActivity.class, bundle1);
                finish();
                break;

            case R.id.ll_btn_add:
                // Validation order: an empty name is reported first, then a missing camera list;
                // the save is sent only when both checks pass.
                if (TextUtils.isEmpty(edtLayoutName.getText()) ){
                    toastErrorConnect(getString(R.string.toast_error_empty_layout));
                } else if (listSubDeviceId == null || listSubDeviceId.size() < 1 ||listNameSubDevice.size() < 1) {
                    toastErrorConnect(getString(R.string.toast_error_empty_camera));
                } else {
                    // CREATE sends an empty layout id so that a new layout is made; other actions
                    // send viewId to save over the existing one.
                    saveMobileView(action.equals("CREATE")? "" : viewId);
                }
                break;

            case R.id.check_box_default:
                checkedDefault = checkBoxDefaultLayout.isChecked();
                break;

            case R.id.img_delete_layout_name: //clear txt layout name
                // Clearing the text fires the watcher with empty text, which hides this icon
                // again.
                Utils.hideSoftKeyboard(this);
                edtLayoutName.setText("");
                break;
        }
    }

}
