/*
 * Connects the view fields of a ManagerAccountFragment to views found by resource id in a layout,
 * and later disconnects them. The constructor does every lookup at once. unbind may run only once,
 * and it sets all of those fields back to null.
 */
package com.jalrolix.cameraplatform.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrolix.cameraplatform.R;

public class ManagerAccountFragment_ViewBinding implements Unbinder {
    private ManagerAccountFragment target;

    /**
     * A lookup throws if its id is absent from source or the view found there has another type.
     * The quoted field name is used only in that error text. Fields assigned before a failing
     * lookup stay set.
     */
    public ManagerAccountFragment_ViewBinding(ManagerAccountFragment target, View source) {
        this.target = target;

        target.tvSiteName = Utils.findRequiredViewAsType(source, R.id.tv_site_name, "field 'tvSiteName'", TextView.class);
        target.tvListAcc = Utils.findRequiredViewAsType(source, R.id.tv_list_acc, "field 'tvListAcc'", TextView.class);
        target.btnSearch = Utils.findRequiredViewAsType(source, R.id.btn_search_account, "field 'btnSearch'", ImageView.class);
        target.btnAdd = Utils.findRequiredViewAsType(source, R.id.btn_add_account, "field 'btnAdd'", ImageView.class);
        target.rcvAccount = Utils.findRequiredViewAsType(source, R.id.rcv_account, "field 'rcvAccount'", RecyclerView.class);
        target.rlNoData = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'rlNoData'", RelativeLayout.class);
        target.swipe_refresh_acc = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_acc, "field 'swipe_refresh_acc'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        ManagerAccountFragment target = this.target;
        // A second unbind call fails here, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvSiteName = null;
        target.tvListAcc = null;
        target.btnSearch = null;
        target.btnAdd = null;
        target.rcvAccount = null;
        target.rlNoData = null;
        target.swipe_refresh_acc = null;
    }
}
