/*
 * ButterKnife binding for one account row holder. The constructor finds the five row views by id
 * inside the item view and assigns them to the holder, and unbind nulls the same five fields,
 * allowing a single unbind only.
 */
package com.jalrolix.cameraplatform.ui.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.jalrolix.cameraplatform.R;

public class AccountAdapter$AccounViewHolder_ViewBinding implements Unbinder {
	private AccountAdapter.AccounViewHolder target;

	@UiThread
	public AccountAdapter$AccounViewHolder_ViewBinding(AccountAdapter.AccounViewHolder target, View source) {
		// Stored so that unbind can reach the holder later; unbind clears it to mark the binding
		// as spent.
		this.target = target;

		// Throws if a view id is missing from the inflated item_account row or has the wrong type,
		// naming the field in the message.
		target.ll_delete_acc = Utils.findRequiredViewAsType(source, R.id.ll_delete_acc, "field 'll_delete_acc'", LinearLayout.class);
		target.tv_show_user = Utils.findRequiredViewAsType(source, R.id.tv_show_user, "field 'tv_show_user'", TextView.class);
		target.tv_show_phone = Utils.findRequiredViewAsType(source, R.id.tv_show_phone, "field 'tv_show_phone'", TextView.class);
		target.img_show_detail_user = Utils.findRequiredViewAsType(source, R.id.img_show_detail_user, "field 'img_show_detail_user'", ImageButton.class);
		target.swipe_reveal_acc = Utils.findRequiredViewAsType(source, R.id.swipe_reveal_acc, "field 'swipe_reveal_acc'", SwipeRevealLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		AccountAdapter.AccounViewHolder target = this.target;
		// Calling unbind twice throws, because target is already null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.ll_delete_acc = null;
		target.tv_show_user = null;
		target.tv_show_phone = null;
		target.img_show_detail_user = null;
		target.swipe_reveal_acc = null;
	}
}
