/*
 * Connects VideoDataActivity's view fields to the views found by id in its layout, and clears them
 * again. The one-argument constructor searches the window's decor view. The two-argument
 * constructor looks up each id with findRequiredViewAsType, which throws if a view is missing or
 * has another type. unbind nulls every field and works only once.
 */
package com.norvitro.newmehndidesigns;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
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

public class VideoDataActivity_ViewBinding implements Unbinder {
    private VideoDataActivity target;

    @UiThread
    public VideoDataActivity_ViewBinding(VideoDataActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VideoDataActivity_ViewBinding(VideoDataActivity target, View source) {
        this.target = target;

        // The ids and types here must match the @BindView annotations on the activity's fields, or
        // the lookup fails when the screen is set up.
        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
        target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
        target.mDrawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawer'", DrawerLayout.class);
        target.mNavigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'mNavigationView'", NavigationView.class);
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
        VideoDataActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to the layout's views once the
        // binding is released.
        target.mToolBar = null;
        target.mAdView = null;
        target.mDrawer = null;
        target.mNavigationView = null;
        target.mTvError = null;
        target.mImgError = null;
        target.mVideoListView = null;
        target.mProgressBar = null;
        target.mLayoutNetwork = null;
        target.mLayoutProgress = null;
        target.mLayoutAdProgress = null;
    }
}
