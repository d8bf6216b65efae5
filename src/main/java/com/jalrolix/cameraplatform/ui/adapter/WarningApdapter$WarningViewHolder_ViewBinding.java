/*
 * Binds the views of one warning row to the fields of a WarningViewHolder and later releases them.
 * The constructor looks up each view in the row by id and assigns it to the matching holder field.
 * unbind clears those fields and can run only once per binding.
 */
package com.jalrolix.cameraplatform.ui.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrolix.cameraplatform.R;

public class WarningApdapter$WarningViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null marks the binding as already cleared.
   */
  private WarningApdapter.WarningViewHolder target;

  public WarningApdapter$WarningViewHolder_ViewBinding(WarningApdapter.WarningViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, naming the
    // field in the message.
    target.nameWarning = Utils.findRequiredViewAsType(source, R.id.nameWarning, "field 'nameWarning'", TextView.class);
    target.statusWarning = Utils.findRequiredViewAsType(source, R.id.statusWarning, "field 'statusWarning'", TextView.class);
    target.positionWaring = Utils.findRequiredViewAsType(source, R.id.positionWaring, "field 'positionWaring'", TextView.class);
    target.handling_warnings = Utils.findRequiredViewAsType(source, R.id.handling_warnings, "field 'handling_warnings'", ImageButton.class);
    target.rl_card_view = Utils.findRequiredViewAsType(source, R.id.rl_card_view, "field 'rl_card_view'", RelativeLayout.class);
    // The field imageView_waring is bound to the id status_warning, which matches the holder's
    // @BindView.
    target.imageView_waring = Utils.findRequiredViewAsType(source, R.id.status_warning, "field 'imageView_waring'", ImageView.class);
  }

  @Override
  public void unbind() {
    WarningApdapter.WarningViewHolder target = this.target;
    // A second unbind call hits this check, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the holder from keeping references to the row's views.
    target.nameWarning = null;
    target.statusWarning = null;
    target.positionWaring = null;
    target.handling_warnings = null;
    target.rl_card_view = null;
    target.imageView_waring = null;
  }
}
