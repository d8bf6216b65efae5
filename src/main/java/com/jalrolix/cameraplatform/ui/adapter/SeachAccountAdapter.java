/*
 * Shows a list of User search results, each row with the user name, phone number and a detail
 * button, on alternating backgrounds. onCreateViewHolder inflates item_account_seach, and
 * onBindViewHolder passes the user at each position to the holder's bindData. changeDataAdapter
 * swaps the list contents in place and redraws every row. The listener given to setItemClick
 * receives the user and position when a detail button is tapped.
 */
package com.jalrolix.cameraplatform.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.jalrolix.cameraplatform.R;
import com.jalrolix.cameraplatform.model.response.user.User;

import java.util.List;

public class SeachAccountAdapter extends BaseAdapter<User, SeachAccountAdapter.SeachAccountViewHolder> {
    private AccountAdapter.AccCountItemClick itemClick;

    public SeachAccountAdapter(Activity activity, List<User> datas) {
        super(activity, datas);
    }

    @Override
    public void onBindViewHolder(SeachAccountViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        try {
            User user = getDatas().get(position);
            // A null entry leaves the row unbound, so it keeps whatever the reused holder showed
            // before; errors such as an out-of-range position are printed and not rethrown.
            if (user == null) {
                return;
            }
            holder.bindData(user, position);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void changeDataAdapter(List<User> datas) {
        // Clears and refills the adapter's own list instead of replacing it, then redraws all
        // rows.
        getDatas().clear();
        getDatas().addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public SeachAccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = getLayoutInflater().inflate(R.layout.item_account_seach, parent, false);
        return new SeachAccountViewHolder(view);
    }

    public void setItemClick(AccountAdapter.AccCountItemClick itemClick) {
        this.itemClick = itemClick;

    }

    class SeachAccountViewHolder extends BaseViewHolder<User> {
        @BindView(R.id.tv_show_user)
        TextView tv_show_user;
        @BindView(R.id.tv_show_phone)
        TextView tv_show_phone;


        @BindView(R.id.img_show_detail_user)
        ImageButton img_show_detail_user;

        public SeachAccountViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(User user, int pos) {

            // Odd positions get the gray background and even ones white, e.g. position 3 is gray
            // and 4 is white; both branches set a color because a holder can be rebound at a
            // position of the other parity.
            if (pos % 2 != 0) {
                itemView.setBackgroundColor(Color.parseColor("#EAEAEA"));
            } else {
                itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
            tv_show_user.setText(user.getUserName());
            tv_show_phone.setText(user.getPhoneNumber());

            img_show_detail_user.setOnClickListener(view -> {
                itemClick.clickItem(user,pos);
            });
        }
    }

}
