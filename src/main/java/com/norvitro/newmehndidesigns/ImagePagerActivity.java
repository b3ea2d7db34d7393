/*
 * Shows the images passed in the launching intent as a full-screen swipeable pager, with a
 * horizontal thumbnail grid and a top bar of action buttons above it. The pager and the grid share
 * mCurrentPosition. Tapping a grid item moves the pager, and a swipe scrolls and highlights the
 * grid; mGridItemClicked keeps the two from driving each other back. Full-size bitmaps loaded by
 * the pager are cached by URL in downloadedFullBitmap, and the favorite, wallpaper, save and share
 * actions read from that cache. Two Handlers time the header auto-hide and a delayed grid re-sync,
 * and a connectivity receiver, registered in onResume and removed in onPause, shows a retry
 * banner.
 */
package com.norvitro.newmehndidesigns;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.norvitro.adapter.CategoryPagerGridAdapter;
import com.norvitro.helper.AppExceptionHandling;
import com.norvitro.helper.DBManager;
import com.norvitro.helper.ExtendedViewPager;
import com.norvitro.helper.FileIOUtils;
import com.norvitro.helper.GoogleAds;
import com.norvitro.helper.TouchImageView;
import com.norvitro.model.OnlineImagesData;
import com.norvitro.sharedPreference.SharedPref;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jess.ui.TwoWayAbsListView;
import com.jess.ui.TwoWayGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;

public class ImagePagerActivity extends BaseActivity {

    /**
     * onButtonClick parses each clicked view's tag as an integer and compares it with these
     * values, so a button acts only if its tag is one of these numbers.
     */
    public static final int BTN_FAVORITE = 1;
    public static final int BTN_WALLPAPER = 2;
    public static final int BTN_SAVE = 3;
    public static final int BTN_SHARE = 4;

    /**
     * Created on the thread that builds the activity, which is the UI thread, so their runnables
     * may touch views; mHeaderHandler runs hideHeader and mGridHandler runs resetGridSelector.
     */
    final Handler mHeaderHandler = new Handler();
    final Handler mGridHandler = new Handler();

    @BindView(R.id.top_bar)
    LinearLayout mTopBar;
    @BindView(R.id.pager)
    ExtendedViewPager mViewPager;
    @BindView(R.id.imgbtn_favrt)
    ImageButton mBtnFavrt;
    @BindView(R.id.twoway_gridview)
    TwoWayGridView mImageGrid;
    @BindView(R.id.layout_progress)
    RelativeLayout mLayoutProgress;
    @BindView(R.id.tv_no_network)
    TextView mNoNetwork;
    @BindView(R.id.adView)
    AdView mAdView;

    /**
     * The last PNG written for sharing. It is deleted before each new share and in onDestroy, so
     * the activity keeps at most one such file.
     */
    private File mSharedImageFile = null;

    /**
     * Starting index read from the "POS" extra, defaulting to 0.
     */
    private int mPos;
    private ArrayList<OnlineImagesData> mDataList = new ArrayList<>();
    private DisplayImageOptions mImageOptions;
    private CategoryPagerGridAdapter mGridAdapter;
    /**
     * Full-size bitmaps keyed by their original URL. The pager's loading callbacks add an entry
     * only if none exists yet. Hashtable is synchronized, which matters because AsyncTaskHandler
     * reads it off the UI thread.
     */
    private Hashtable<String, Bitmap> downloadedFullBitmap = new Hashtable<>();

    private DBManager mDbObj;

    /**
     * The one index read by the pager, the grid, the favorite check and every button action; grid
     * selections and page changes both write it.
     */
    private int mCurrentPosition;

    /**
     * Delays in milliseconds: the header hides after 4000 ms without interaction, and after a
     * network retry scrollGrid runs 700 ms after the pager is rebuilt.
     */
    private int mHeaderHideDelay = 4000;
    private int mGridResetDelay = 700;

    /**
     * Pending storage action: 0 toggles the favorite, 1 saves and 2 shares. It is set before the
     * permission check so that onRequestPermissionsResult can repeat the same action.
     */
    private int mMenuOpt = 0;

    /**
     * mHeaderShow tracks whether the top bar and grid are showing. mGridItemClicked is set when
     * the grid moves the pager, so the onPageSelected call that follows does not scroll the grid
     * again.
     */
    private boolean mHeaderShow = true;
    private boolean mIsFavorite = false;
    private boolean mWasFavorite = false;
    private boolean mGridItemClicked = false;

    /**
     * True while the grid is not idle. Being static, it is shared by every instance of this
     * activity and can be read from other classes.
     */
    public static boolean isScrolling;

    /**
     * Auto-hides the top bar and grid after mHeaderHideDelay without interaction. Every interaction
     * removes and re-posts this runnable, so only the latest countdown fires.
     */
    private Runnable hideHeader = new Runnable() {
        @Override
        public void run() {
            // Clears any other queued copy, so the collapse does not run a second time.
            mHeaderHandler.removeCallbacks(hideHeader);
            // The grid becomes INVISIBLE rather than GONE, so it keeps its space in the layout.
            if (mHeaderShow) {
                mHeaderShow = false;
                Constants.collapse(mTopBar);
                mImageGrid.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * Re-syncs the grid highlight once the pager has been rebuilt after a network retry.
     */
    private Runnable resetGridSelector = new Runnable() {
        @Override
        public void run() {
            scrollGrid();
        }
    };

    @Override
    protected void preInit() {
        // requestWindowFeature must be called before any content view is set, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Keeps the screen on while this activity is in the foreground.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void initValues(Bundle savedInstanceState) {
        // context, sharedPref and exceptionHandling are fields inherited from BaseActivity.
        context = this;
        sharedPref = new SharedPref(this);
        exceptionHandling = new AppExceptionHandling(context, null, false);
        Bundle b = getIntent().getExtras();
        if (b != null) {
            // Without extras, mDataList stays the empty list. If the extras have no "DATA" key it
            // becomes null. initialize treats both cases as an error.
            mPos = b.getInt("POS", 0);
            mDataList = b.getParcelableArrayList("DATA");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_pager;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        googleAds = new GoogleAds(ImagePagerActivity.this,mAdView);
        // Logs a view-item analytics event with category "Grid Screen" each time the views are set
        // up.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Grid Screen");
        ((Global) getApplication()).mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
        initialize(mPos);
    }

    public void initialize(int pos) {
        // A null or empty list shows an error toast and ends the activity.
        if (mDataList == null || mDataList.size() <= 0) {
            Constants.showToast(this, "Error occurred");
            finish();
        }
        // These options are shared by the grid adapter and the pager. They cache in memory and on
        // disk, scale exactly and use RGB_565, which is 2 bytes per pixel instead of 4 for
        // ARGB_8888, with a 300 ms fade-in.
        mImageOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_stub)
                .showImageOnFail(R.drawable.ic_error).resetViewBeforeLoading(true).cacheInMemory(true)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
        mCurrentPosition = pos;
        mDbObj = DBManager.getInstance(this);
        mImageGrid.setSmoothScrollbarEnabled(true);
        // The adapter receives the starting position to highlight. Its selection callback restarts
        // the hide countdown and sets mGridItemClicked before moving the pager, so onPageSelected
        // then skips scrollGrid.
        mGridAdapter = new CategoryPagerGridAdapter(this, mCurrentPosition, mImageOptions, mDataList) {
            @Override
            protected void onItemSelected(View view, int selectedPosition) {
                mHeaderHandler.removeCallbacks(hideHeader);
                mHeaderHandler.postDelayed(hideHeader, mHeaderHideDelay);
                mGridItemClicked = true;
                mCurrentPosition = selectedPosition;
                mViewPager.setCurrentItem(mCurrentPosition);
            }
        };
        mImageGrid.setAdapter(mGridAdapter);
        mImageGrid.setGravity(Gravity.CENTER_HORIZONTAL);
        mViewPager.setAdapter(new ImageAdapter());
        mViewPager.setCurrentItem(mCurrentPosition);

        // The retry banner acts only once connectivity is back. It refreshes the grid, rebuilds
        // the pager and schedules a grid re-sync 700 ms later.
        mNoNetwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Constants.isNetworkConnected(ImagePagerActivity.this)) {
                    mNoNetwork.setVisibility(View.GONE);
                    mGridAdapter.notifyDataSetChanged();
                    // A new adapter is set instead of calling notifyDataSetChanged. PagerAdapter's
                    // default getItemPosition reports every page as unchanged, so notifying would
                    // not reload pages that are already built.
                    mViewPager.setAdapter(new ImageAdapter());
                    mViewPager.setCurrentItem(mCurrentPosition);
                    mGridHandler.removeCallbacks(resetGridSelector);
                    mGridHandler.postDelayed(resetGridSelector, mGridResetDelay);
                }
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // Example: a swipe from page 3 to page 4 sets the index to 4, updates the favorite
                // icon and scrolls the grid. If the change came from a grid tap, the scroll is
                // skipped and the flag is cleared for the next change.
                mCurrentPosition = position;
                checkFavorite();
                if (!mGridItemClicked)
                    scrollGrid();
                mGridItemClicked = false;
            }
        });
        mImageGrid.setOnScrollListener(
                new TwoWayAbsListView.OnScrollListener() {

                    @Override
                    public void onScrollStateChanged(TwoWayAbsListView view, int scrollState) {
                        // Any grid scroll state change counts as interaction and restarts the
                        // header countdown. Idle is tested against ViewPager's idle constant.
                        mHeaderHandler.removeCallbacks(hideHeader);
                        mHeaderHandler.postDelayed(hideHeader, mHeaderHideDelay);
                        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                            isScrolling = false;
                        } else {
                            isScrolling = true;
                        }
                    }

                    @Override
                    public void onScroll(TwoWayAbsListView view, int firstVisibleItem, int visibleItemCount,
                                         int totalItemCount) {
                    }
                }
        );
        // Initial sync of the favorite icon and grid highlight for the starting position.
        checkFavorite();
        scrollGrid();
    }

    /**
     * The first and last visible cells count as edges, so a position is treated as in view only if
     * it lies strictly between them. Example: with cells 5 to 10 visible, the accepted range is 6
     * to 9, so position 10 or 4 triggers a smooth scroll.
     */
    private void scrollGrid() {
        int first = mImageGrid.getFirstVisiblePosition() + 1;
        int last = mImageGrid.getLastVisiblePosition() - 1;
        if (mCurrentPosition < first || mCurrentPosition > last) {
            mImageGrid.smoothScrollToPosition(mCurrentPosition);
        }
        // The child index is relative to the first visible cell; for example, position 7 with
        // first visible cell 5 is child 2. A position outside the laid-out children gives null,
        // and nothing is highlighted.
        int center = mImageGrid.getFirstVisiblePosition();
        int child = mCurrentPosition - center;
        View v = mImageGrid.getChildAt(child);
        if (v != null)
            CategoryPagerGridAdapter.newSelection(v, mCurrentPosition);
    }

    /**
     * Sets mIsFavorite for the current item, which the favorite button shows. Returns early on an
     * empty list.
     */
    private void checkFavorite() {
        if (mDataList == null || mDataList.size() == 0)
            return;
        // This id is the key checked in the favorites table.
        String id = mDataList.get(mCurrentPosition).getId();
        if (mDbObj.checkImgFavorite(id)) {
            mIsFavorite = true;
            mBtnFavrt.setImageResource(R.drawable.btn_favrt_fav);
        } else {
            mIsFavorite = false;
            mBtnFavrt.setImageResource(R.drawable.btn_favrt_unfav);
        }
    }

    public void startAsyncTask() {
        // The "s" argument reaches doInBackground, but toggleFavorite does not read its
        // parameters.
        new AsyncTaskHandler().execute(new String[]{"s"});
    }

    public void onButtonClick(View view) {
        // A tag that is not numeric makes parseInt throw NumberFormatException.
        Integer buttonId = Integer.parseInt(view.getTag().toString());
        if (buttonId == null) return;
        switch (buttonId) {
            case BTN_FAVORITE:
                // If storage permission is missing, checkStoragePermissions requests it and the
                // action waits for onRequestPermissionsResult. Setting a wallpaper needs no
                // storage permission, so it has no pending code.
                mMenuOpt = 0;
                if (checkStoragePermissions()) {
                    startAsyncTask();
                }
                break;
            case BTN_WALLPAPER:
                setWallpaper();
                break;
            case BTN_SAVE:
                mMenuOpt = 1;
                if (checkStoragePermissions()) {
                    saveImage();
                }
                break;
            case BTN_SHARE:
                mMenuOpt = 2;
                if (checkStoragePermissions()) {
                    shareBitmap();
                }
                break;
            // Unknown tags return here, before the header countdown is restarted.
            default:
                return;
        }
        // Every handled button counts as interaction and restarts the hide countdown.
        mHeaderHandler.removeCallbacks(hideHeader);
        mHeaderHandler.postDelayed(hideHeader, mHeaderHideDelay);
    }

    /**
     * Uses the cached full bitmap for the current page, which is absent if that page has not
     * finished loading. The return code of writeBitmapToFile picks the toast: 0 error, 1 saved, 2
     * already saved. Any other value shows nothing.
     */
    private void saveImage() {
        int ret = -1;
        String id = mDataList.get(mCurrentPosition).getId();
        String originalUrl = mDataList.get(mCurrentPosition).getOriginal();
        String message = "";
        Bitmap bmp = downloadedFullBitmap.get(originalUrl);
        ret = FileIOUtils.writeBitmapToFile(ImagePagerActivity.this, bmp, id);
        if (ret == 0) {
            message = "Error occurred while downloading...\nplease try again";
        } else if (ret == 1) {
            message = "Image Saved";
        } else if (ret == 2) {
            message = "Image Already Saved";
        } else {
            return;
        }
        Constants.showToast(ImagePagerActivity.this, message);
    }

    /**
     * The cached bitmap is stretched to the exact screen size in pixels, for example 1080 by 1920,
     * without keeping its aspect ratio. If no bitmap is cached, createScaledBitmap throws, and the
     * generic catch leads to the error toast.
     */
    private void setWallpaper() {
        String imageUrl = mDataList.get(mCurrentPosition).getOriginal();
        Bitmap bitmap = downloadedFullBitmap.get(imageUrl);
        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int height = displayMetrics.heightPixels;
            int width = displayMetrics.widthPixels;
            // Scale the image to the screen size
            Bitmap resizedImage = Bitmap.createScaledBitmap(bitmap, width, height, true);
            if (resizedImage != null) {
                WallpaperManager wallpaperManager = WallpaperManager.getInstance(ImagePagerActivity.this);
                wallpaperManager.setBitmap(resizedImage);
            }
            // The success toast is reached only if setBitmap did not throw. Any exception falls
            // through to the error toast after the catch blocks.
            Constants.showToast(ImagePagerActivity.this, "Wallpaper Set");
            return;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Constants.showToast(ImagePagerActivity.this, "Error occurred");
    }

    /**
     * Writes the cached bitmap to the public Pictures directory under a time-stamped name such as
     * mehndi-<millis>.png and sends it through a content URI.
     */
    private void shareBitmap() {
        String imageUrl = mDataList.get(mCurrentPosition).getOriginal();
        Bitmap bitmap = downloadedFullBitmap.get(imageUrl);
        if (bitmap != null) {
            try {
                // The previous share file is removed first, so only the newest one remains.
                deleteSharedImage();
                String imageFileName = "mehndi-" +
                        Calendar.getInstance().getTimeInMillis() + ".png";
                File storageDir =
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                //Create a new File and save the downloaded image to it.
                mSharedImageFile = new File(storageDir.getAbsolutePath() + "/" + imageFileName);
                FileOutputStream fos = new FileOutputStream(mSharedImageFile);
                // PNG is lossless, so the encoder ignores the quality value of 100.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
                // Makes the file readable by all users, not only its owner.
                mSharedImageFile.setReadable(true, false);

                // This authority must match the FileProvider declared for the app, or
                // getUriForFile throws.
                Uri imageUri = FileProvider.getUriForFile(
                        context,
                        Constants.FILE_AUTHORITY,
                        mSharedImageFile);

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                intent.setType("image/png");//set the type of file
                // Starts the send intent without a chooser. If no app handles it, the
                // ActivityNotFoundException is caught and the error toast is shown.
                startActivity(intent);

                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached when no bitmap is cached or when any step above threw.
        Constants.showToast(
                context,
                "Error Occurred, Please try again!");
    }

    /**
     * Builds a generic image send intent with a subject and text from Constants and wraps it in a
     * chooser titled "Share Image".
     */
    private void openShare(Uri uri) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, Constants.shareSubject);
        shareIntent.putExtra(Intent.EXTRA_TEXT, Constants.shareMessage);
        startActivity(Intent.createChooser(shareIntent, "Share Image"));
    }

    /**
     * Deletes only the file this activity last wrote for sharing. It does nothing when no file has
     * been shared.
     */
    private void deleteSharedImage() {
        if (mSharedImageFile != null) {
            mSharedImageFile.delete();
        }
    }

    /**
     * Builds one page per list item. Each page holds a zoomable image loaded from the item's
     * original URL and a progress bar.
     */
    private class ImageAdapter extends PagerAdapter {

        private LayoutInflater inflater;

        ImageAdapter() {
            inflater = LayoutInflater.from(ImagePagerActivity.this);
        }

        @Override
        public int getCount() {
            // A null list gives zero pages.
            if (mDataList == null)
                return 0;
            return mDataList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the view is removed; the page's bitmap stays in downloadedFullBitmap.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
            String imageUrl = mDataList.get(position).getOriginal();
            assert imageLayout != null;
            final TouchImageView imageView = imageLayout.findViewById(R.id.img_cat_full);
            final ProgressBar loadingBar = imageLayout.findViewById(R.id.loading);
            // The image stays hidden while the progress bar shows, until the load completes or
            // fails.
            imageView.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(imageUrl, imageView, mImageOptions, new SimpleImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    loadingBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // Maps the loader's failure type to a log message.
                    String message = null;
                    switch (failReason.getType()) {
                        case IO_ERROR:
                            message = "Input/Output error";
                            break;
                        case DECODING_ERROR:
                            message = "Image can't be decoded";
                            break;
                        case NETWORK_DENIED:
                            message = "Downloads are denied";
                            break;
                        case OUT_OF_MEMORY:
                            message = "Out Of Memory error";
                            break;
                        case UNKNOWN:
                            message = "Unknown error";
                            break;
                    }
                    Log.e("Error", message);
                    // Falls back to FileIOUtils.getImage, using the same URL key that
                    // toggleFavorite passes when it writes the full image. A bitmap found this way
                    // is cached like a downloaded one.
                    Bitmap tmpBitmap = FileIOUtils.getImage(imageUri);
                    if (tmpBitmap != null) {
                        imageView.setImageBitmap(tmpBitmap);
                        Bitmap temp = downloadedFullBitmap.get(imageUri);
                        if (temp == null)
                            downloadedFullBitmap.put(imageUri, tmpBitmap);
                    }
                    // The image is shown even when no fallback is found, so the error drawable
                    // from the display options becomes visible.
                    imageView.setVisibility(View.VISIBLE);
                    loadingBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    loadingBar.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    // The first bitmap loaded for a URL wins, and later loads of the same page do
                    // not replace it.
                    Bitmap temp = downloadedFullBitmap.get(imageUri);
                    if (temp == null)
                        downloadedFullBitmap.put(imageUri, loadedImage);
                }
            });
            // A tap on the image toggles the header and grid. Hiding cancels the countdown, and
            // showing restarts it.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mHeaderShow) {
                        mHeaderShow = false;
                        Constants.collapse(mTopBar);
                        mImageGrid.setVisibility(View.INVISIBLE);
                        mHeaderHandler.removeCallbacks(hideHeader);
                    } else {
                        mHeaderShow = true;
                        Constants.expand(mTopBar);
                        mImageGrid.setVisibility(View.VISIBLE);
                        mHeaderHandler.removeCallbacks(hideHeader);
                        mHeaderHandler.postDelayed(hideHeader, mHeaderHideDelay);
                    }
                }
            });
            // Inserts the page at index 0 of the container; the pager finds it again through
            // isViewFromObject.
            view.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its root view, as returned by instantiateItem.
            return view.equals(object);
        }

        /**
         * The pager's state is neither saved nor restored.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the last share file when the activity is destroyed.
        deleteSharedImage();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters the receiver registered in onResume, keeping exactly one registration per
        // resume and pause pair.
        mHeaderHandler.removeCallbacks(hideHeader);
        unregisterReceiver(networkConnectivityReceiver);
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String permissions[],
            int[] grantResults) {
        switch (requestCode) {
            // Only the first result, the write permission, is checked before the pending action in
            // mMenuOpt is repeated.
            case Constants.PERMISSIONS_REQUEST_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Repeats the action recorded in onButtonClick. A denied or cancelled request
                    // does nothing.
                    if (mMenuOpt == 0) {
                        startAsyncTask();
                    } else if (mMenuOpt == 1) {
                        saveImage();
                    } else if (mMenuOpt == 2) {
                        shareBitmap();
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner is hidden on resume. CONNECTIVITY_ACTION is a sticky broadcast, so
        // registering delivers the current state at once and shows the banner again if the device
        // is still offline.
        mNoNetwork.setVisibility(View.GONE);
        mHeaderHandler.removeCallbacks(hideHeader);
        mHeaderHandler.postDelayed(hideHeader, mHeaderHideDelay);
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkConnectivityReceiver, intentFilter);
    }

    /**
     * Only shows the banner; the banner is hidden again by a tap once the network is back, or by
     * onResume.
     */
    private BroadcastReceiver networkConnectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!Constants.isNetworkConnected(ImagePagerActivity.this)) {
                mNoNetwork.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Returns true only when both read and write storage are granted. Otherwise it requests both
     * and returns false, so the caller does nothing until the result callback.
     */
    private boolean checkStoragePermissions() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            // Request the permission. The result will be received in onRequestPermissionResult().
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE},
                    Constants.PERMISSIONS_REQUEST_STORAGE);
        }
        return false;
    }

    /**
     * Toggles the favorite state of the current image off the UI thread. onPreExecute snapshots
     * mIsFavorite into mWasFavorite and the page into mTaskPosition, so a swipe while the task
     * runs does not change which image is toggled. If the background step leaves the flag
     * unchanged, whether from a missing bitmap, a failed write or a swallowed exception,
     * onPostExecute shows the error toast.
     */
    private class AsyncTaskHandler extends AsyncTask {

        /**
         * mTaskPosition is the page being toggled and mTaskFavorite is its resulting state, which
         * updateFavoriteButton reads on the UI thread.
         */
        private int mTaskPosition;
        private boolean mTaskFavorite;

        /**
         * Runs on the background thread. A favorite has both files and its table row removed.
         * Otherwise the thumbnail from Constants.downloadedThumbBitmap and the cached full image
         * are written, and the row is inserted only if both writes succeed, so a page whose full
         * image has not loaded cannot become a favorite. It always returns an empty string.
         */
        protected String toggleFavorite(String... param) {
            try {
                String id = mDataList.get(mTaskPosition).getId();
                String small = mDataList.get(mTaskPosition).getSmall();
                String originalUrl = mDataList.get(mTaskPosition).getOriginal();
                // Tasks run one at a time, so the stored row tells the image's state after any
                // earlier toggle.
                mTaskFavorite = mDbObj.checkImgFavorite(id);
                if (mTaskFavorite) {
                    FileIOUtils.deleteFile(small);
                    FileIOUtils.deleteFile(originalUrl);
                    mDbObj.deleteOneRecordFromFavoritesTable(id);
                    mTaskFavorite = false;
                } else {
                    Bitmap thumbBitmap = Constants.downloadedThumbBitmap.get(small);
                    Bitmap fullBitmap = downloadedFullBitmap.get(originalUrl);
                    boolean thumbSaved = false;
                    boolean fullSaved = false;
                    if (thumbBitmap != null) {
                        thumbSaved = FileIOUtils.writeBitmapToFile(thumbBitmap, small);
                    }
                    if (fullBitmap != null) {
                        fullSaved = FileIOUtils.writeBitmapToFile(fullBitmap, originalUrl);
                    }
                    if (thumbSaved && fullSaved) {
                        mDbObj.insertIntoFavoritesTable(mDataList.get(mTaskPosition));
                        mTaskFavorite = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        /**
         * Runs on the UI thread. The icon follows mIsFavorite, whichever page it now describes.
         */
        protected void updateFavoriteButton(String result) {
            // After a swipe, checkFavorite has already set the flag for the page now shown.
            if (mTaskPosition == mCurrentPosition)
                mIsFavorite = mTaskFavorite;
            if (mIsFavorite) {
                mBtnFavrt.setImageResource(R.drawable.btn_favrt_fav);
            } else {
                mBtnFavrt.setImageResource(R.drawable.btn_favrt_unfav);
            }
            // Example: toggling an unfavorited page whose full image never loaded leaves both
            // values false, so the error toast is shown.
            if (mWasFavorite == mTaskFavorite) {
                Constants.showToast(context, "Error in making image favorite");
            }
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // execute receives a String[], and a raw AsyncTask passes that same array here, so
            // this cast holds.
            return toggleFavorite((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object result) {
            updateFavoriteButton((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the snapshot is taken on the thread
            // that writes these fields.
            mWasFavorite = mIsFavorite;
            mTaskPosition = mCurrentPosition;
            mTaskFavorite = mIsFavorite;
        }
    }

}
