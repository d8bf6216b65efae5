/*
 * Wires the change-password screen's views into ChangePasswordActivity's fields by id and releases
 * them on unbind. The confirm button, the three password inputs with their containers, show and
 * delete icons, and warning texts, plus the scroll view, are filled after
 * BaseActivity_ViewBinding's constructor and nulled before super.unbind. If any of the eighteen
 * lookups fails, construction aborts with an exception naming that field.
 */
package com.jalrolix.cameraplatform.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.internal.Utils;

import com.jalrolix.cameraplatform.R;

public class ChangePasswordActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Held only between construction and unbind; null here marks the bindings as released.
   */
  private ChangePasswordActivity target;

  @UiThread
  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target) {
    // Using the decor view as root lets ids anywhere in the window be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target, View source) {
    super(target, source);

    this.target = target;

    // Field and id names differ, e.g. edtOldPassword comes from edt_old_pass and
    // imgDeleteCurrentPass from img_delete_current_pass, so renaming an id in the layout means
    // changing the id here, not the field.
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    target.edtOldPassword = Utils.findRequiredViewAsType(source, R.id.edt_old_pass, "field 'edtOldPassword'", EditText.class);
    target.edtNewPassword = Utils.findRequiredViewAsType(source, R.id.edt_new_pass, "field 'edtNewPassword'", EditText.class);
    target.edtNewPasswordAgain = Utils.findRequiredViewAsType(source, R.id.edt_new_pass_again, "field 'edtNewPasswordAgain'", EditText.class);
    target.llBackground = Utils.findRequiredViewAsType(source, R.id.ll_background, "field 'llBackground'", LinearLayout.class);
    target.llConfirmNewPassword = Utils.findRequiredViewAsType(source, R.id.ll_confirm_new_password, "field 'llConfirmNewPassword'", LinearLayout.class);
    target.llOldPassword = Utils.findRequiredViewAsType(source, R.id.ll_old_password, "field 'llOldPassword'", LinearLayout.class);
    target.llNewPassword = Utils.findRequiredViewAsType(source, R.id.ll_new_password, "field 'llNewPassword'", LinearLayout.class);
    // Show and delete icons are bound separately for each input: old, new and confirm.
    target.imgShowOldPass = Utils.findRequiredViewAsType(source, R.id.img_show_old_pass, "field 'imgShowOldPass'", ImageView.class);
    target.imgShowNewPass = Utils.findRequiredViewAsType(source, R.id.img_show_new_pass, "field 'imgShowNewPass'", ImageView.class);
    target.imgShowConfirmNewPass = Utils.findRequiredViewAsType(source, R.id.img_show_confirm_new_pass, "field 'imgShowConfirmNewPass'", ImageView.class);
    target.imgDeleteNewPass = Utils.findRequiredViewAsType(source, R.id.img_delete_new_pass, "field 'imgDeleteNewPass'", ImageView.class);
    target.imgDeleteCurrentPass = Utils.findRequiredViewAsType(source, R.id.img_delete_current_pass, "field 'imgDeleteCurrentPass'", ImageView.class);
    target.imgDeleteConfirmNewPass = Utils.findRequiredViewAsType(source, R.id.img_delete_confirm_new_pass, "field 'imgDeleteConfirmNewPass'", ImageView.class);
    // One warning label is bound for each of the three inputs.
    target.tvWarningOldPass = Utils.findRequiredViewAsType(source, R.id.tv_warning_old_pass, "field 'tvWarningOldPass'", TextView.class);
    target.tvWarningNewPass = Utils.findRequiredViewAsType(source, R.id.tv_warning_new_pass, "field 'tvWarningNewPass'", TextView.class);
    target.tvWarningConfirmPass = Utils.findRequiredViewAsType(source, R.id.tv_warning_confirm_pass, "field 'tvWarningConfirmPass'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    ChangePasswordActivity target = this.target;
    // Guards against a double unbind: the first call nulls target, so a second one throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // This list must stay in step with the constructor, or a view stays referenced after unbind.
    target.btnConfirm = null;
    target.edtOldPassword = null;
    target.edtNewPassword = null;
    target.edtNewPasswordAgain = null;
    target.llBackground = null;
    target.llConfirmNewPassword = null;
    target.llOldPassword = null;
    target.llNewPassword = null;
    target.imgShowOldPass = null;
    target.imgShowNewPass = null;
    target.imgShowConfirmNewPass = null;
    target.imgDeleteNewPass = null;
    target.imgDeleteCurrentPass = null;
    target.imgDeleteConfirmNewPass = null;
    target.tvWarningOldPass = null;
    target.tvWarningNewPass = null;
    target.tvWarningConfirmPass = null;
    target.scrollView = null;

    // Base fields are released last, the reverse of the constructor order.
    super.unbind();
  }
}
