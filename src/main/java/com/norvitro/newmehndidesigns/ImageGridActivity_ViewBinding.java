/*
 * Assigns ImageGridActivity's seven @BindView fields by looking up each view id under a source
 * view, and sets them back to null in unbind. The one-argument constructor uses the activity
 * window's decor view as the source.
 */
package com.norvitro.newmehndidesigns;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;

public class ImageGridActivity_ViewBinding implements Unbinder
{
    private ImageGridActivity target;

    @UiThread
    public ImageGridActivity_ViewBinding(ImageGridActivity target)
    {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ImageGridActivity_ViewBinding(ImageGridActivity target, View source)
    {
        this.target = target;

        // Each lookup throws when its id is missing or holds a view of another type; the quoted
        // text names the field in that error.
        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
        target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
        target.mGridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'mGridView'", GridView.class);
        target.mTvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'mTvError'", TextView.class);
        target.mImgError = Utils.findRequiredViewAsType(source, R.id.img_error, "field 'mImgError'", ImageView.class);
        target.mLayoutNetwork = Utils.findRequiredViewAsType(source, R.id.layout_network, "field 'mLayoutNetwork'", LinearLayout.class);
        target.mLayoutProgress = Utils.findRequiredViewAsType(source, R.id.layout_progress, "field 'mLayoutProgress'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        ImageGridActivity target = this.target;
        // unbind works only once; a second call finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing target and each field drops the activity's references to the views after
        // unbinding.
        this.target = null;
        target.mToolBar = null;
        target.mAdView = null;
        target.mGridView = null;
        target.mTvError = null;
        target.mImgError = null;
        target.mLayoutNetwork = null;
        target.mLayoutProgress = null;
    }
}
