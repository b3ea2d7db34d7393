/*
 * Finds seven required views by id under a root view and stores them in the fields of an
 * ImagePagerActivity, then sets them back to null on unbind. The one-argument constructor searches
 * the activity's window decor view. The binder can be unbound only once.
 */
package com.norvitro.newmehndidesigns;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvitro.helper.ExtendedViewPager;
import com.google.android.gms.ads.AdView;
import com.jess.ui.TwoWayGridView;

public class ImagePagerActivity_ViewBinding implements Unbinder {
  private ImagePagerActivity target;

  @UiThread
  public ImagePagerActivity_ViewBinding(ImagePagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImagePagerActivity_ViewBinding(ImagePagerActivity target, View source) {
    this.target = target;

    // If no view has this id, or the view is not of the given class, findRequiredViewAsType
    // throws. The quoted field name goes into that error message.
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBar'", LinearLayout.class);
    target.mNoNetwork = Utils.findRequiredViewAsType(source, R.id.tv_no_network, "field 'mNoNetwork'", TextView.class);
    target.mBtnFavrt = Utils.findRequiredViewAsType(source, R.id.imgbtn_favrt, "field 'mBtnFavrt'", ImageButton.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mViewPager'", ExtendedViewPager.class);
    target.mImageGrid = Utils.findRequiredViewAsType(source, R.id.twoway_gridview, "field 'mImageGrid'", TwoWayGridView.class);
    target.mLayoutProgress = Utils.findRequiredViewAsType(source, R.id.layout_progress, "field 'mLayoutProgress'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImagePagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Because target is set to null before the fields are cleared, a second unbind call fails at
    // the check above instead of running again.
    this.target = null;

    target.mAdView = null;
    target.mTopBar = null;
    target.mNoNetwork = null;
    target.mBtnFavrt = null;
    target.mViewPager = null;
    target.mImageGrid = null;
    target.mLayoutProgress = null;
  }
}
