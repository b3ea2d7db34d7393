/*
 * Binds the toolbar, ad view and CropImageView of an ImageCreationActivity layout into its fields,
 * and nulls them in unbind. The one-argument constructor looks the views up under the window's
 * decor view. A missing view or a view of the wrong type throws at bind time, and a second unbind
 * throws.
 */
package com.norvitro.newmehndidesigns;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.theartofdev.edmodo.cropper.CropImageView;

public class ImageCreationActivity_ViewBinding implements Unbinder {
  private ImageCreationActivity target;

  @UiThread
  public ImageCreationActivity_ViewBinding(ImageCreationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageCreationActivity_ViewBinding(ImageCreationActivity target, View source) {
    this.target = target;

    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
    target.mMyPhoto_imgv = Utils.findRequiredViewAsType(source, R.id.my_photo_imgv, "field 'mMyPhoto_imgv'", CropImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageCreationActivity target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolBar = null;
    target.mAdView = null;
    target.mMyPhoto_imgv = null;
  }
}
