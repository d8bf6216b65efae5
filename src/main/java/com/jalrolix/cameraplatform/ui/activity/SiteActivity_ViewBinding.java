/*
 * Connects the site-picker views of a SiteActivity to its fields and later disconnects them. Nine
 * views are looked up under a root view in the constructor, and each lookup throws if its view is
 * missing or of the wrong class. unbind nulls the same nine fields, then the base ones, and throws
 * if called twice.
 */
package com.jalrolix.cameraplatform.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.jalrolix.cameraplatform.R;

public class SiteActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SiteActivity target;

  public SiteActivity_ViewBinding(SiteActivity target) {
    // The decor view is used as the root, so these ids are only found once the activity's layout
    // has been set.
    this(target, target.getWindow().getDecorView());
  }

  public SiteActivity_ViewBinding(SiteActivity target, View source) {
    super(target, source);

    this.target = target;

    target.rlNoData = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'rlNoData'", RelativeLayout.class);
    target.llSiteFavorite = Utils.findRequiredViewAsType(source, R.id.ll_site_favorite, "field 'llSiteFavorite'", LinearLayout.class);
    // The field name and layout id differ here; the field holds the ll_site_other container that
    // SiteActivity fills with one row per site.
    target.llSiteChild = Utils.findRequiredViewAsType(source, R.id.ll_site_other, "field 'llSiteChild'", LinearLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'edtSearch'", EditText.class);
    target.imgDeleteText = Utils.findRequiredViewAsType(source, R.id.img_delete_all, "field 'imgDeleteText'", ImageView.class);
    target.tvSearchResult = Utils.findRequiredViewAsType(source, R.id.tv_search_result, "field 'tvSearchResult'", TextView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
    // SiteActivity sets listeners on this and other bound views, so each field stays null until
    // this constructor has run.
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
  }

  @Override
  public void unbind() {
    SiteActivity target = this.target;
    // The target is nulled on the first call, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlNoData = null;
    target.llSiteFavorite = null;
    target.llSiteChild = null;
    target.swipeRefreshLayout = null;
    target.edtSearch = null;
    target.imgDeleteText = null;
    target.tvSearchResult = null;
    target.tvNoData = null;
    target.btnConfirm = null;

    super.unbind();
  }
}
