/*
 * Binds nine views of a FavoritesVideoListActivity layout into the activity's fields, and clears
 * them again in unbind. The one-argument constructor uses the activity window's decor view as the
 * root for the lookups. The two-argument constructor finds each id under that root and casts the
 * view to the field's type, throwing if a view is missing or has the wrong type. After the first
 * unbind, any further call throws.
 */
package com.norvitro.newmehndidesigns;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;

public class FavoritesVideoListActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity only until unbind runs. A null value here is how a repeated unbind is
   * detected.
   */
  private FavoritesVideoListActivity target;

  @UiThread
  public FavoritesVideoListActivity_ViewBinding(FavoritesVideoListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FavoritesVideoListActivity_ViewBinding(FavoritesVideoListActivity target, View source) {
    this.target = target;

    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
    target.mTvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'mTvError'", TextView.class);
    target.mImgError = Utils.findRequiredViewAsType(source, R.id.img_error, "field 'mImgError'", ImageView.class);
    target.mVideoListView = Utils.findRequiredViewAsType(source, R.id.data_listView, "field 'mVideoListView'", ListView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mLayoutNetwork = Utils.findRequiredViewAsType(source, R.id.layout_network, "field 'mLayoutNetwork'", LinearLayout.class);
    target.mLayoutProgress = Utils.findRequiredViewAsType(source, R.id.layout_progress, "field 'mLayoutProgress'", RelativeLayout.class);
    target.mLayoutAdProgress = Utils.findRequiredViewAsType(source, R.id.layout_ad_progress, "field 'mLayoutAdProgress'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoritesVideoListActivity target = this.target;
    // Guards against clearing twice. The field is read into a local and nulled first, so the
    // nulling below still works on the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field releases the views, so the activity no longer holds references to
    // them once unbound.
    target.mToolBar = null;
    target.mAdView = null;
    target.mTvError = null;
    target.mImgError = null;
    target.mVideoListView = null;
    target.mProgressBar = null;
    target.mLayoutNetwork = null;
    target.mLayoutProgress = null;
    target.mLayoutAdProgress = null;
  }
}
