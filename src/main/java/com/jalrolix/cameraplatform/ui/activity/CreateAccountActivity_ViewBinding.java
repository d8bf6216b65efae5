/*
 * Binds the views of the create-account screen to fields of CreateAccountActivity by resource id,
 * and later clears them. The one-argument constructor uses the activity's window decor view as the
 * search root and passes it to the two-argument constructor. That constructor lets
 * BaseActivity_ViewBinding bind its own views first, then finds and casts each view this screen
 * needs. unbind nulls the same set of fields before calling the base unbind, and the target field
 * records whether binding is still live.
 */
package com.jalrolix.cameraplatform.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jalrolix.cameraplatform.R;

public class CreateAccountActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Holds the activity whose fields are filled; unbind sets it to null, which marks the binding as
   * cleared and makes a second unbind throw.
   */
  private CreateAccountActivity target;

  /**
   * The decor view contains the whole window, so every id below must already be in the activity's
   * content view when this runs; an id not yet inflated makes the lookup fail.
   */
  public CreateAccountActivity_ViewBinding(CreateAccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CreateAccountActivity_ViewBinding(CreateAccountActivity target, View source) {
    // The base class binds first, so its fields are set before this class fills in the
    // screen-specific ones.
    super(target, source);

    // Stored before the lookups because unbind later reads it both to reach the fields and to
    // detect a repeated call.
    this.target = target;

    // Each lookup searches under source for the id and casts the view to the given class; a
    // missing view or a wrong type throws, and the message names the quoted field, so a layout
    // that drops or retypes any of these ids fails here instead of leaving a null field.
    target.tv_site_name = Utils.findRequiredViewAsType(source, R.id.tv_site_name, "field 'tv_site_name'", TextView.class);
    // Each input row binds four views: a LinearLayout container, an EditText, a delete ImageView
    // and a warning TextView.
    target.ll_fullname = Utils.findRequiredViewAsType(source, R.id.ll_fullname, "field 'll_fullname'", LinearLayout.class);
    target.edt_acc_fullname = Utils.findRequiredViewAsType(source, R.id.edt_acc_fullname, "field 'edt_acc_fullname'", EditText.class);
    target.img_delete_acc_full_name = Utils.findRequiredViewAsType(source, R.id.img_delete_acc_full_name, "field 'img_delete_acc_full_name'", ImageView.class);
    target.tv_warning_fullname = Utils.findRequiredViewAsType(source, R.id.tv_warning_fullname, "field 'tv_warning_fullname'", TextView.class);
    target.ll_username = Utils.findRequiredViewAsType(source, R.id.ll_username, "field 'll_username'", LinearLayout.class);
    target.edt_username = Utils.findRequiredViewAsType(source, R.id.edt_username, "field 'edt_username'", EditText.class);
    target.img_delete_username = Utils.findRequiredViewAsType(source, R.id.img_delete_username, "field 'img_delete_username'", ImageView.class);
    target.tv_warning_username = Utils.findRequiredViewAsType(source, R.id.tv_warning_username, "field 'tv_warning_username'", TextView.class);
    target.ll_pass = Utils.findRequiredViewAsType(source, R.id.ll_pass, "field 'll_pass'", LinearLayout.class);
    target.edt_pass = Utils.findRequiredViewAsType(source, R.id.edt_pass, "field 'edt_pass'", EditText.class);
    target.img_delete_pass = Utils.findRequiredViewAsType(source, R.id.img_delete_pass, "field 'img_delete_pass'", ImageView.class);
    // The pass and repass rows each bind one more ImageView, the show control, so they have five
    // views instead of four.
    target.img_show_pass = Utils.findRequiredViewAsType(source, R.id.img_show_pass, "field 'img_show_pass'", ImageView.class);
    target.tv_warning_pass = Utils.findRequiredViewAsType(source, R.id.tv_warning_pass, "field 'tv_warning_pass'", TextView.class);
    target.ll_repass = Utils.findRequiredViewAsType(source, R.id.ll_repass, "field 'll_repass'", LinearLayout.class);
    target.edt_repass = Utils.findRequiredViewAsType(source, R.id.edt_repass, "field 'edt_repass'", EditText.class);
    target.img_delete_repass = Utils.findRequiredViewAsType(source, R.id.img_delete_repass, "field 'img_delete_repass'", ImageView.class);
    target.img_show_repass = Utils.findRequiredViewAsType(source, R.id.img_show_repass, "field 'img_show_repass'", ImageView.class);
    target.tv_warning_repass = Utils.findRequiredViewAsType(source, R.id.tv_warning_repass, "field 'tv_warning_repass'", TextView.class);
    target.ll_email = Utils.findRequiredViewAsType(source, R.id.ll_email, "field 'll_email'", LinearLayout.class);
    target.edt_email = Utils.findRequiredViewAsType(source, R.id.edt_email, "field 'edt_email'", EditText.class);
    target.img_delete_email = Utils.findRequiredViewAsType(source, R.id.img_delete_email, "field 'img_delete_email'", ImageView.class);
    target.tv_warning_email = Utils.findRequiredViewAsType(source, R.id.tv_warning_email, "field 'tv_warning_email'", TextView.class);
    target.ll_phone = Utils.findRequiredViewAsType(source, R.id.ll_phone, "field 'll_phone'", LinearLayout.class);
    target.edt_phone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'edt_phone'", EditText.class);
    target.img_delete_phone = Utils.findRequiredViewAsType(source, R.id.img_delete_phone, "field 'img_delete_phone'", ImageView.class);
    target.tv_warning_phone = Utils.findRequiredViewAsType(source, R.id.tv_warning_phone, "field 'tv_warning_phone'", TextView.class);
    target.ll_sumacc = Utils.findRequiredViewAsType(source, R.id.ll_sumacc, "field 'll_sumacc'", LinearLayout.class);
    target.edt_sumacc = Utils.findRequiredViewAsType(source, R.id.edt_sumacc, "field 'edt_sumacc'", EditText.class);
    target.img_delete_sumacc = Utils.findRequiredViewAsType(source, R.id.img_delete_sumacc, "field 'img_delete_sumacc'", ImageView.class);
    target.tv_warning_sumacc = Utils.findRequiredViewAsType(source, R.id.tv_warning_sumacc, "field 'tv_warning_sumacc'", TextView.class);
    target.ll_sumcamera = Utils.findRequiredViewAsType(source, R.id.ll_sumcamera, "field 'll_sumcamera'", LinearLayout.class);
    target.edt_sumcamera = Utils.findRequiredViewAsType(source, R.id.edt_sumcamera, "field 'edt_sumcamera'", EditText.class);
    target.img_delete_sumcamera = Utils.findRequiredViewAsType(source, R.id.img_delete_sumcamera, "field 'img_delete_sumcamera'", ImageView.class);
    target.tv_warning_sumcamera = Utils.findRequiredViewAsType(source, R.id.tv_warning_sumcamera, "field 'tv_warning_sumcamera'", TextView.class);
    // Both button containers are bound as LinearLayout, so the layout must declare them as
    // LinearLayout or a subclass of it.
    target.ll_btn_cancel = Utils.findRequiredViewAsType(source, R.id.ll_btn_cancel, "field 'll_btn_cancel'", LinearLayout.class);
    target.ll_btn_add = Utils.findRequiredViewAsType(source, R.id.ll_btn_add, "field 'll_btn_add'", LinearLayout.class);
    // The field name differs from the id it reads. The view with id createAccount must be a
    // LinearLayout, as the field llCreateAccount is declared, or binding fails here.
    target.llCreateAccount = Utils.findRequiredViewAsType(source, R.id.createAccount, "field 'llCreateAccount'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Reading into a local lets the field be nulled at once while the fields below are still
    // reached through the local.
    CreateAccountActivity target = this.target;
    // Stops a second call, because the fields were already cleared and the base class would be
    // unbound twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field bound in the constructor is set back to null here, so the activity stops holding
    // its views; a field added to the constructor but left out of this list would keep its view
    // referenced after unbind.
    target.tv_site_name = null;
    target.ll_fullname = null;
    target.edt_acc_fullname = null;
    target.img_delete_acc_full_name = null;
    target.tv_warning_fullname = null;
    target.ll_username = null;
    target.edt_username = null;
    target.img_delete_username = null;
    target.tv_warning_username = null;
    target.ll_pass = null;
    target.edt_pass = null;
    target.img_delete_pass = null;
    target.img_show_pass = null;
    target.tv_warning_pass = null;
    target.ll_repass = null;
    target.edt_repass = null;
    target.img_delete_repass = null;
    target.img_show_repass = null;
    target.tv_warning_repass = null;
    target.ll_email = null;
    target.edt_email = null;
    target.img_delete_email = null;
    target.tv_warning_email = null;
    target.ll_phone = null;
    target.edt_phone = null;
    target.img_delete_phone = null;
    target.tv_warning_phone = null;
    target.ll_sumacc = null;
    target.edt_sumacc = null;
    target.img_delete_sumacc = null;
    target.tv_warning_sumacc = null;
    target.ll_sumcamera = null;
    target.edt_sumcamera = null;
    target.img_delete_sumcamera = null;
    target.tv_warning_sumcamera = null;
    target.ll_btn_cancel = null;
    target.ll_btn_add = null;
    target.llCreateAccount = null;

    // Runs last, the reverse of the constructor, so the base class clears its own bindings only
    // after this class's fields are gone.
    super.unbind();
  }
}
