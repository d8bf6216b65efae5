/*
 * Connects MainActivity's drawer, navigation view, drawer menu rows, header name, toolbar title
 * containers and two microphone icons to their views, then releases them. super(target, source)
 * runs before the 38 lookups here, and super.unbind() runs only after these 38 fields are nulled.
 * Each menu entry is three fields: a clickable LinearLayout row, its ImageView icon and its
 * TextView label. unbind refuses to run twice, because the first call leaves target null.
 */
package com.jalrolix.cameraplatform.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.internal.Utils;

import com.google.android.material.navigation.NavigationView;
import com.jalrolix.cameraplatform.R;

public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MainActivity target;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be in place when this runs.
   */
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: a missing id or a view of another type throws an exception naming
   * the field from its quoted description string, so the layout and these ids must stay in step.
   */
  public MainActivity_ViewBinding(MainActivity target, View source) {
    super(target, source);

    this.target = target;

    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navigationView'", NavigationView.class);
    // Menu entries are triples whose ids share a suffix, such as ll_nav_home, img_nav_home and
    // tv_nav_home. Adding an entry takes three lookups here and three matching nulls in unbind.
    target.llItemHome = Utils.findRequiredViewAsType(source, R.id.ll_nav_home, "field 'llItemHome'", LinearLayout.class);
    target.imgNavHome = Utils.findRequiredViewAsType(source, R.id.img_nav_home, "field 'imgNavHome'", ImageView.class);
    target.tvNavHome = Utils.findRequiredViewAsType(source, R.id.tv_nav_home, "field 'tvNavHome'", TextView.class);
    target.llItemLive = Utils.findRequiredViewAsType(source, R.id.ll_nav_live, "field 'llItemLive'", LinearLayout.class);
    target.imgNavLive = Utils.findRequiredViewAsType(source, R.id.img_nav_live, "field 'imgNavLive'", ImageView.class);
    target.tvNavLive = Utils.findRequiredViewAsType(source, R.id.tv_nav_live, "field 'tvNavLive'", TextView.class);
    // Field names and ids differ in casing here (llItemPlayBack versus ll_nav_playback); only the
    // id must match the layout.
    target.llItemPlayBack = Utils.findRequiredViewAsType(source, R.id.ll_nav_playback, "field 'llItemPlayBack'", LinearLayout.class);
    target.imgNavPlayback = Utils.findRequiredViewAsType(source, R.id.img_nav_playback, "field 'imgNavPlayback'", ImageView.class);
    target.tvNavPlayback = Utils.findRequiredViewAsType(source, R.id.tv_nav_playback, "field 'tvNavPlayback'", TextView.class);
    target.llItemFavorite = Utils.findRequiredViewAsType(source, R.id.ll_nav_favorite, "field 'llItemFavorite'", LinearLayout.class);
    target.imgNavFavorite = Utils.findRequiredViewAsType(source, R.id.img_nav_favorite, "field 'imgNavFavorite'", ImageView.class);
    target.tvNavFavorite = Utils.findRequiredViewAsType(source, R.id.tv_nav_favorite, "field 'tvNavFavorite'", TextView.class);
    target.llNavVideoPush = Utils.findRequiredViewAsType(source, R.id.ll_nav_video_push, "field 'llNavVideoPush'", LinearLayout.class);
    target.imgNavVideoPush = Utils.findRequiredViewAsType(source, R.id.img_nav_video_push, "field 'imgNavVideoPush'", ImageView.class);
    target.tvNavVideoPush = Utils.findRequiredViewAsType(source, R.id.tv_nav_video_push, "field 'tvNavVideoPush'", TextView.class);
    target.llNavWarning = Utils.findRequiredViewAsType(source, R.id.ll_nav_warning, "field 'llNavWarning'", LinearLayout.class);
    target.imgNavWarning = Utils.findRequiredViewAsType(source, R.id.img_nav_warning, "field 'imgNavWarning'", ImageView.class);
    target.tvNavWarning = Utils.findRequiredViewAsType(source, R.id.tv_nav_warning, "field 'tvNavWarning'", TextView.class);
    // These fields say ManagerAccount but read ids ending in _account; the ids are what must exist
    // in the layout.
    target.llNavManagerAccount = Utils.findRequiredViewAsType(source, R.id.ll_nav_account, "field 'llNavManagerAccount'", LinearLayout.class);
    target.imgNavManagerAccount = Utils.findRequiredViewAsType(source, R.id.img_nav_account, "field 'imgNavManagerAccount'", ImageView.class);
    target.tvNavManagerAccount = Utils.findRequiredViewAsType(source, R.id.tv_nav_account, "field 'tvNavManagerAccount'", TextView.class);
    target.llItemSetting = Utils.findRequiredViewAsType(source, R.id.ll_nav_setting, "field 'llItemSetting'", LinearLayout.class);
    target.imgNavSetting = Utils.findRequiredViewAsType(source, R.id.img_nav_setting, "field 'imgNavSetting'", ImageView.class);
    target.tvNavSetting = Utils.findRequiredViewAsType(source, R.id.tv_nav_setting, "field 'tvNavSetting'", TextView.class);
    target.llNavUserGuide = Utils.findRequiredViewAsType(source, R.id.ll_nav_user_guide, "field 'llNavUserGuide'", LinearLayout.class);
    target.imgNavUserGuide = Utils.findRequiredViewAsType(source, R.id.img_nav_user_guide, "field 'imgNavUserGuide'", ImageView.class);
    target.tvNavUserGuide = Utils.findRequiredViewAsType(source, R.id.tv_nav_user_guide, "field 'tvNavUserGuide'", TextView.class);
    target.llNavLogout = Utils.findRequiredViewAsType(source, R.id.ll_nav_logout, "field 'llNavLogout'", LinearLayout.class);
    target.imgNavLogout = Utils.findRequiredViewAsType(source, R.id.img_nav_logout, "field 'imgNavLogout'", ImageView.class);
    target.tvNavLogout = Utils.findRequiredViewAsType(source, R.id.tv_nav_logout, "field 'tvNavLogout'", TextView.class);
    // The header name is looked up under the same root as every other view, so it must already be
    // in the view tree when binding runs.
    target.tvNavHeader = Utils.findRequiredViewAsType(source, R.id.nav_header_name, "field 'tvNavHeader'", TextView.class);
    // Field names repeat the ids' spelling exactly, so renaming an id means renaming the field in
    // the activity as well.
    target.tv_title_toolbar_misss = Utils.findRequiredViewAsType(source, R.id.tv_title_toolbar_misss, "field 'tv_title_toolbar_misss'", TextView.class);
    target.ll_title_misss = Utils.findRequiredViewAsType(source, R.id.ll_title_misss, "field 'll_title_misss'", LinearLayout.class);
    target.ll_title_ = Utils.findRequiredViewAsType(source, R.id.ll_title_, "field 'll_title_'", LinearLayout.class);
    // The microphone's on and off icons are two distinct required ImageViews, so both must be
    // present in the layout.
    target.btn_toolbar_other_iconmic_on = Utils.findRequiredViewAsType(source, R.id.btn_toolbar_other_iconmic_on, "field 'btn_toolbar_other_iconmic_on'", ImageView.class);
    target.btn_toolbar_other_iconmic_off = Utils.findRequiredViewAsType(source, R.id.btn_toolbar_other_iconmic_off, "field 'btn_toolbar_other_iconmic_off'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The local copy lets the fields be cleared after this.target is nulled; any later call finds
    // null and throws.
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor set, so the activity keeps no views after unbinding; a
    // field added above needs a matching line here.
    target.drawerLayout = null;
    target.navigationView = null;
    target.llItemHome = null;
    target.imgNavHome = null;
    target.tvNavHome = null;
    target.llItemLive = null;
    target.imgNavLive = null;
    target.tvNavLive = null;
    target.llItemPlayBack = null;
    target.imgNavPlayback = null;
    target.tvNavPlayback = null;
    target.llItemFavorite = null;
    target.imgNavFavorite = null;
    target.tvNavFavorite = null;
    target.llNavVideoPush = null;
    target.imgNavVideoPush = null;
    target.tvNavVideoPush = null;
    target.llNavWarning = null;
    target.imgNavWarning = null;
    target.tvNavWarning = null;
    target.llNavManagerAccount = null;
    target.imgNavManagerAccount = null;
    target.tvNavManagerAccount = null;
    target.llItemSetting = null;
    target.imgNavSetting = null;
    target.tvNavSetting = null;
    target.llNavUserGuide = null;
    target.imgNavUserGuide = null;
    target.tvNavUserGuide = null;
    target.llNavLogout = null;
    target.imgNavLogout = null;
    target.tvNavLogout = null;
    target.tvNavHeader = null;
    target.tv_title_toolbar_misss = null;
    target.ll_title_misss = null;
    target.ll_title_ = null;
    target.btn_toolbar_other_iconmic_on = null;
    target.btn_toolbar_other_iconmic_off = null;

    // The parent's cleanup runs last, after this class has released its own fields.
    super.unbind();
  }
}
