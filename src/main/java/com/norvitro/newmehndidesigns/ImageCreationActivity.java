/*
 * Lets the user take a photo or pick one from the gallery, crop it to a square, and pass the
 * cropped bitmap on to ResultActivity, with interstitial ads in between. A menu action first
 * checks permissions, then starts the camera or picker, writing to a timestamped file under the
 * public Pictures folder. The returned URI loads asynchronously into the CropImageView, and its
 * completion callback switches the menu to crop actions. A successful crop stores the bitmap in
 * Constants.userImage and shows an interstitial. When the ad closes or fails, the result screen
 * opens. reset returns the view to the placeholder logo, deletes the temporary file and clears the
 * image state.
 */
package com.norvitro.newmehndidesigns;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import com.norvitro.helper.AppExceptionHandling;
import com.norvitro.helper.GoogleAds;
import com.norvitro.listener.InterstitialAdListener;
import com.norvitro.sharedPreference.SharedPref;
import com.norvitro.utils.CropImageViewOptions;
import com.norvitro.utils.ImageScalingUtils;
import com.norvitro.utils.Utility;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.util.Calendar;

public class ImageCreationActivity extends BaseActivity implements InterstitialAdListener,
        CropImageView.OnCropImageCompleteListener,
        CropImageView.OnSetImageUriCompleteListener{

    @BindView(R.id.toolbar)
    Toolbar mToolBar;

    @BindView(R.id.adView)
    AdView mAdView;

    @BindView(R.id.my_photo_imgv)
    CropImageView mMyPhoto_imgv;

    /**
     * showCropMenu decides which menu onCreateOptionsMenu inflates. mOpenActivity is set after a
     * successful crop, so an ad failure then opens the result screen. isBreakAd is true while
     * paused and stops AdFailed from requesting another ad.
     */
    private boolean showCropMenu = false,mOpenActivity = false,isBreakAd = false;
    /**
     * Path of the temporary image file. An empty string means no file, and deleteImage skips it.
     */
    private String mImagePath = "";
    /**
     * Image that onResume loads back into the view after onPause cleared it. When null, the
     * placeholder logo is shown instead.
     */
    private Uri mImageUri = null;
    /**
     * 0 means camera and 1 means gallery. It is stored before a permission request so the storage
     * result can rerun the same action.
     */
    private int mMenuOption = 0;
    /**
     * Placeholder logo, scaled to 600x600 in initValues and shown whenever there is no user image.
     */
    private Bitmap userLogoBitmap;

    private static final String TAG = "ImageCreationActivity";

    /**
     * Returns true only if already granted. Otherwise it asks and returns false, and the
     * result for PERMISSIONS_REQUEST_CAMERA starts the camera again.
     */
    private boolean checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(ImageCreationActivity.this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(ImageCreationActivity.this,
                    new String[]{Manifest.permission.CAMERA},
                    Constants.PERMISSIONS_REQUEST_CAMERA);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Read and write must both be granted. The result for PERMISSIONS_REQUEST_STORAGE reruns
     * the action stored in mMenuOption.
     */
    private boolean checkStoragePermissions() {
        if (ContextCompat.checkSelfPermission(ImageCreationActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(ImageCreationActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(ImageCreationActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE},
                    Constants.PERMISSIONS_REQUEST_STORAGE);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Deletes the file at mImagePath if it exists, but keeps the path. reset and the URI helpers
     * overwrite the path afterwards.
     */
    private void deleteImage() {
        if (!mImagePath.equals("")) {
            File file = new File(mImagePath);
            if (file.exists()) {
                boolean status = file.delete();
                Log.e(TAG, "Image file deleted " + status);
            }
        }
    }

    /**
     * Camera permission is checked first. If it was missing, storage is not asked for until the
     * camera grant reruns this method, which then requests storage. The result comes back under
     * REQUEST_CAMERA.
     */
    private void displayCamera() {
        if (checkCameraPermission()) {
            if (checkStoragePermissions()) {
                Uri cameraImageUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? getGalleryCameraUri() : getCameraUriBelowNougat();
                Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                i.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(i, Constants.REQUEST_CAMERA);
            }
        }
    }

    /**
     * Needs storage permission only. The helper below also replaces mImagePath, although the
     * picked image itself arrives through intent.getData.
     */
    private void displayGallery() {
        if (checkStoragePermissions()) {
            Uri galleryImageUri = getGalleryCameraUri();
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(galleryImageUri, "image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(intent, Constants.REQUEST_GALLERY);
        }
    }

    /**
     * Clears the view and deletes the previous file before reassigning mImagePath. A time of 1234
     * ms gives the path Pictures/1234.jpg.
     */
    private Uri getCameraUriBelowNougat() {
        mMyPhoto_imgv.clearImage();
        String imageFileName = Calendar.getInstance().getTimeInMillis() + ".jpg";
        deleteImage();
        mImagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/" + imageFileName;
        File file = new File(mImagePath);
        return Uri.fromFile(file);
    }

    /**
     * Same as getCameraUriBelowNougat, but returns a content URI through FileProvider with
     * Constants.FILE_AUTHORITY.
     */
    private Uri getGalleryCameraUri() {
        mMyPhoto_imgv.clearImage();
        String imageFileName = Calendar.getInstance().getTimeInMillis() + ".jpg";
        deleteImage();
        mImagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/" + imageFileName;
        File file = new File(mImagePath);
        return FileProvider.getUriForFile(context, Constants.FILE_AUTHORITY, file);
    }

    /**
     * On success, the bitmap is put in the static Constants.userImage for the next screen and an
     * interstitial is shown. The screen itself opens later, from adClosed or AdFailed. On error,
     * the view resets and a toast is shown.
     */
    private void handleCropResult(CropImageView.CropResult result) {
        if (result.getError() == null) {
            mOpenActivity = true;
            Constants.userImage = result.getBitmap();
            googleAds.showInterstitialAds(false);
        } else {
            reset();
            Constants.showToast(context, "Error Occurred, Please try again!");
        }
    }

    /**
     * Opens marketLink1, and falls back to marketLink2 when no activity can handle the first link.
     */
    private void rateUs() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.marketLink1)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.marketLink2)));
        }
    }

    /**
     * Requests another ad only while the activity is not paused. It opens the pending result
     * screen so that a failed ad does not block the flow.
     */
    @Override
    public void AdFailed() {
        if (!isBreakAd) {
            googleAds.callInterstitialAds(false);
        }
        if (mOpenActivity) {
            openActivity();
        }
    }

    @Override
    protected void preInit() { }

    @Override
    protected void initValues(Bundle savedInstanceState) {
        context = ImageCreationActivity.this;
        sharedPref = new SharedPref(ImageCreationActivity.this);
        exceptionHandling = new AppExceptionHandling(context,null,false);
        // Scaled once here and reused by onResume and reset.
        userLogoBitmap = ImageScalingUtils.createScaledBitmap(context,R.drawable.dummy_logo,600,600);
    }

    /**
     * Loads the next ad, then opens the result screen whether or not a crop is pending.
     */
    @Override
    public void adClosed() {
        googleAds.callInterstitialAds(false);
        openActivity();
    }

    @Override
    public void adLoaded() { }

    /**
     * The flag is cleared first, so later ad events do not open the screen a second time.
     */
    private void openActivity() {
        mOpenActivity = false;
        openScreen(ResultActivity.class);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case Constants.REQUEST_CAMERA:
                    // The camera writes to the path chosen in displayCamera. A missing file means
                    // no photo was saved. On success, the method returns here, so
                    // super.onActivityResult is skipped for this case.
                    File f = new File(mImagePath);
                    if (f.exists()) {
                        mImageUri = Utility.getImageContentUri(context, f);
                        mMyPhoto_imgv.setImageUriAsync(mImageUri);
                        return;
                    } else {
                        reset();
                        Constants.showToast(context, "Error Occurred, Please try again!");
                    }
                    break;
                case Constants.REQUEST_GALLERY:
                    mImageUri = intent.getData();
                    // URIs that are not content URIs, such as file paths, are copied to a file and
                    // turned into a content URI. A failed copy leaves null, which resets the view.
                    if (!mImageUri.toString().startsWith("content")) {
                        File file = Utility.copyFile(mImageUri.toString());
                        mImageUri = file != null ? Utility.getImageContentUri(this,file) : null;
                    }
                    if (mImageUri != null) {
                        mMyPhoto_imgv.setImageUriAsync(mImageUri);
                    } else {
                        reset();
                        Constants.showToast(context, "Error Occurred, Please try again!");
                    }
                    break;
                // Results for request code 203 are read as a CropImage activity result and handled
                // like an in-view crop.
                case 203:
                    CropImage.ActivityResult result = CropImage.getActivityResult(intent);
                    handleCropResult(result);
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            // A cancelled camera or picker resets the view and deletes the temporary file.
            reset();
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (showCropMenu) {
            getMenuInflater().inflate(R.menu.menu_crop, menu);
        } else {
            getMenuInflater().inflate(R.menu.menu_image_options, menu);
        }
        return true;
    }

    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
        handleCropResult(result);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        deleteImage();
        if (mMyPhoto_imgv != null) {
            mMyPhoto_imgv.setOnSetImageUriCompleteListener(null);
            mMyPhoto_imgv.setOnCropImageCompleteListener(null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Each source action stores mMenuOption before starting, so onRequestPermissionsResult
            // can resume it after a grant.
            case R.id.action_camera:
                mMenuOption = 0;
                displayCamera();
                return true;
            case R.id.action_gallery:
                mMenuOption = 1;
                displayGallery();
                return true;
            case R.id.action_rotate:
                mMyPhoto_imgv.rotateImage(90);
                return true;
            case R.id.action_crop:
                // Cropping is asynchronous, and its result arrives in onCropImageComplete.
                mMyPhoto_imgv.getCroppedImageAsync();
                return true;
            case R.id.action_cancel:
                reset();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The image is cleared while paused and reloaded from mImageUri in onResume. isBreakAd
        // stops ad retries in the meantime.
        mMyPhoto_imgv.clearImage();
        isBreakAd = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case Constants.PERMISSIONS_REQUEST_CAMERA: {
                // Only the first grant result is checked. For the storage request, that entry is
                // WRITE_EXTERNAL_STORAGE, and READ is not checked.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    displayCamera();
                }
                break;
            }
            case Constants.PERMISSIONS_REQUEST_STORAGE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (mMenuOption == 0) {
                        displayCamera();
                    } else if (mMenuOption == 1) {
                        displayGallery();
                    }
                }
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isBreakAd = false;
        // Preloads an interstitial so one is ready when a crop finishes.
        if(!googleAds.isInterstitialAdLoaded()) {
            googleAds.callInterstitialAds(false);
        }
        if (mImageUri != null) {
            mMyPhoto_imgv.setImageUriAsync(mImageUri);
        } else {
            if (userLogoBitmap != null) {
                mMyPhoto_imgv.setImageBitmap(userLogoBitmap);
            }
        }
    }

    @Override
    public void onSetImageUriComplete(CropImageView view, Uri uri, Exception error) {
        // Once an image has loaded, the square crop options are reapplied and the menu switches to
        // the crop actions. A load error resets the view and logs the message.
        if (error == null) {
            setCropImageViewOptions();
            showCropMenu = true;
            invalidateOptionsMenu();
        } else {
            reset();
            Constants.showToast(context, "Error Occurred, Please try again!");
            Log.e(TAG,"" + error.getMessage());
        }
    }

    /**
     * Fits the image centered and fixes a 1:1 crop window, so every crop result is square.
     */
    public void setCropImageViewOptions() {
        mMyPhoto_imgv.setScaleType(CropImageView.ScaleType.FIT_CENTER);
        CropImageViewOptions cropImageViewOptions = new CropImageViewOptions();
        cropImageViewOptions.fixAspectRatio = true;
        cropImageViewOptions.aspectRatio = new Pair<>(1, 1);
        mMyPhoto_imgv.setAspectRatio(cropImageViewOptions.aspectRatio.first, cropImageViewOptions.aspectRatio.second);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_creation;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        if (mToolBar != null) {
            setSupportActionBar(mToolBar);
            getSupportActionBar().setTitle(null);
            mToolBar.setTitle(getString(R.string.tattoos));
            mToolBar.setNavigationIcon(R.drawable.ic_back);
            mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        // The ad helper and its listener are set up here. The ad callbacks above and onResume all
        // use googleAds.
        googleAds = new GoogleAds(this, mAdView);
        googleAds.initializeInterstitialAd(getString(R.string.admob_interstitial_id));
        googleAds.setInterstitialAdListener(this);

        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Tattoos Screen");
        ((Global) getApplication()).mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, params);

        // Both listeners are needed for the flow: without them, a loaded image would never show
        // the crop menu and a crop would never reach the result screen.
        mMyPhoto_imgv.setOnSetImageUriCompleteListener(this);
        mMyPhoto_imgv.setOnCropImageCompleteListener(this);

        setCropImageViewOptions();
    }

    /**
     * Shows the logo, deletes the temporary file, clears the path and URI, and switches back to
     * the source-picking menu.
     */
    private void reset() {
        if (userLogoBitmap != null) {
            mMyPhoto_imgv.setImageBitmap(userLogoBitmap);
        }
        deleteImage();
        mImagePath = "";
        mImageUri = null;
        showCropMenu = false;
        invalidateOptionsMenu();
    }
}
