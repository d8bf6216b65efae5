/*
 * RecyclerView adapter that lists users as swipeable rows. onBindViewHolder takes the user at the
 * position, ties its swipe layout to the user id through ViewBinderHelper, and lets the holder
 * fill in name, phone, a striped background and two buttons. The delete and detail buttons call
 * listeners set by the screen, and their visibility follows the current PermissionUtils flags.
 * Data changes replace, append or remove items and then redraw the whole list.
 */
package com.jalrolix.cameraplatform.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.jalrolix.cameraplatform.R;
import com.jalrolix.cameraplatform.model.response.user.User;
import com.jalrolix.cameraplatform.util.PermissionUtils;

import java.util.List;

public class AccountAdapter extends BaseAdapter<User, AccountAdapter.AccounViewHolder> {

	private AccCountItemClick accCountItemClick;
	private AccCountDetailClick accCountDetailClick;
	private String itemSelected = "-1";
	/**
	 * Remembers each row's open or closed swipe state by user id, so a recycled row does not show
	 * another user's open state.
	 */
	private ViewBinderHelper viewBinderHelper;

	public AccountAdapter(Activity activity, List<User> userList) {
		super(activity, userList);
		viewBinderHelper = new ViewBinderHelper();
	}

	@Override
	public void onBindViewHolder(AccounViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);

		// Any exception while binding is only printed, and the row is then left partly or wholly
		// unbound.
		try {
			User entity = getDatas().get(position);
			if (entity == null) {
				return;
			}
			viewBinderHelper.bind(holder.swipe_reveal_acc, entity.getUserId());
			// With this set, opening one row's swipe closes the row that was open before.
			viewBinderHelper.setOpenOnlyOne(true);

			holder.bindData(entity, position);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public AccounViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = getLayoutInflater().inflate(R.layout.item_account, parent, false);
		return new AccounViewHolder(view);
	}

	/**
	 * @param accList: change data
	 */
	public void changeDataAdapter(List<User> accList) {
		// The list is changed in place, and notifyDataSetChanged then redraws every row, not only
		// the changed ones.
		getDatas().clear();
		getDatas().addAll(accList);
		notifyDataSetChanged();
	}

	/**
	 * @param accList: add data
	 */
	public void addData(List<User> accList) {
		addAllData(accList);
		notifyDataSetChanged();
	}

	/**
	 * @param position: pos remove
	 */
	public void removeData(int position) {
		removeItem(position);
		notifyDataSetChanged();
	}

	public void setAccCountDetailClick(AccCountDetailClick accCountDetailClick) {
		this.accCountDetailClick = accCountDetailClick;
	}

	/**
	 * ViewHolder class
	 */
	class AccounViewHolder extends BaseViewHolder<User> {

		@BindView(R.id.ll_delete_acc)
		LinearLayout ll_delete_acc;
		@BindView(R.id.img_show_detail_user)
		ImageButton img_show_detail_user;
		@BindView(R.id.tv_show_user)
		TextView tv_show_user;
		@BindView(R.id.tv_show_phone)
		TextView tv_show_phone;
		@BindView(R.id.swipe_reveal_acc)
		SwipeRevealLayout swipe_reveal_acc;

		public AccounViewHolder(View itemView) {
			super(itemView);
		}

		@Override

		public void bindData(User entity, int position) {

			// Odd positions get grey and even ones white: position 3 is #EAEAEA, position 4 is
			// #FFFFFF.
			if (position % 2 != 0) {
				itemView.setBackgroundColor(Color.parseColor("#EAEAEA"));
			} else {
				itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
			}
			tv_show_user.setText(entity.getUserName());
			tv_show_phone.setText(entity.getPhoneNumber());

			ll_delete_acc.setOnClickListener(view -> {
				// setAccCountItemClick has to be called before a delete tap reaches here, since
				// accCountItemClick is used without a null check.
				accCountItemClick.clickItem(entity, position);
			});
			// Permissions are read at bind time, so a changed flag shows only after the row is
			// rebound.
			ll_delete_acc.setVisibility(PermissionUtils.getInstance().isMB_DELETE_ACCOUNT() ? View.VISIBLE : View.GONE);

			img_show_detail_user.setOnClickListener(v -> {
				accCountDetailClick.clickItem(entity, position);
			});
			img_show_detail_user.setVisibility(PermissionUtils.getInstance().isMB_DETAIL_ACCOUNT() ? View.VISIBLE : View.GONE);

		}
	}

	public interface AccCountItemClick {
		void clickItem(User accData, int position);
	}

	public interface AccCountDetailClick {
		void clickItem(User accData, int position);
	}

	public void setAccCountItemClick(AccCountItemClick accCountItemClick) {
		this.accCountItemClick = accCountItemClick;
	}

}
