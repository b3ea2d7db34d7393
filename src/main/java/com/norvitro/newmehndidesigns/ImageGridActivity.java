/*
 * Shows a grid of images for one category, chosen by the "INDEX" intent extra: indexes below 9
 * parse JSON read through FileIOUtils, and any other index loads the list that DBManager's
 * getFavImagesRecords returns. Tapping a cell does not open the pager directly; it stores the
 * position and asks for an interstitial ad, and the adClosed or AdFailed callback then opens
 * ImagePagerActivity with that position and the whole list. A missing network or an empty result
 * shows the error layout and sets mShowRefreshMenu, and invalidateOptionsMenu then rebuilds the
 * menu so a refresh action appears that reruns the load. isBreakAd is true between onPause and
 * onResume, so a failed ad does not request a new one while the screen is paused.
 */
package com.norvitro.newmehndidesigns;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.norvitro.adapter.CategoryGridAdapter;
import com.norvitro.helper.DBManager;
import com.norvitro.helper.FileIOUtils;
import com.norvitro.helper.GoogleAds;
import com.norvitro.listener.InterstitialAdListener;
import com.norvitro.model.OnlineImagesData;
import com.norvitro.model.OnlineImagesDataModel;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;

public class ImageGridActivity extends BaseActivity implements InterstitialAdListener
{
    @BindView(R.id.toolbar)
    Toolbar mToolBar;

    @BindView(R.id.adView)
    AdView mAdView;

    @BindView(R.id.grid_view)
    GridView mGridView;

    @BindView(R.id.img_error)
    ImageView mImgError;

    @BindView(R.id.tv_error)
    TextView mTvError;

    @BindView(R.id.layout_network)
    LinearLayout mLayoutNetwork;

    @BindView(R.id.layout_progress)
    RelativeLayout mLayoutProgress;

    /**
     * Set in onPause and cleared in onResume; AdFailed skips requesting another interstitial while
     * it is true.
     */
    private boolean isBreakAd = false;
    /**
     * True only from a grid tap until openActivity runs, so AdFailed can tell a failure after a
     * tap, which must still open the pager, from a failure while preloading.
     */
    private boolean mOpenActivity = false;
    /**
     * Read by onCreateOptionsMenu; each change is followed by invalidateOptionsMenu so the menu is
     * rebuilt with the new value.
     */
    private boolean mShowRefreshMenu = false;

    private int mIndex = 0;
    private int mItemPos = 0;

    private String mNoNetwork = "";
    private String mWentWrong = "";

    /**
     * Passed to PauseOnScrollListener: image loading pauses during flings but keeps running during
     * a normal scroll.
     */
    protected boolean pauseOnFling = true;
    protected boolean pauseOnScroll = false;

    private DisplayImageOptions mImageOptions;
    private ArrayList<OnlineImagesData> mDataList = new ArrayList<>();

    @Override
    protected void preInit() { }

    @Override
    protected void initValues(Bundle bundle)
    {
        context = this;

        // getExtras() is null when the intent has no extras, so callers must start this screen
        // with a bundle; a bundle without INDEX gives 0.
        mIndex = getIntent().getExtras().getInt("INDEX", 0);

        mNoNetwork = getResources().getString(R.string.no_internet);
        mWentWrong = getResources().getString(R.string.went_wrong);

        // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, so each cached grid bitmap
        // uses half the memory; the stub drawable covers loading and empty URIs, and the error
        // drawable covers failures.
        mImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_stub)
                .showImageForEmptyUri(R.drawable.ic_stub)
                .showImageOnFail(R.drawable.ic_error)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        applyScrollListener();
    }

    private void applyScrollListener()
    {
        /* Pause ImageLoader while user flings the grid */
        mGridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), pauseOnScroll, pauseOnFling));
    }

    @Override
    public void adLoaded() { }

    @Override
    public void adClosed()
    {
        // Requests the next interstitial before leaving, so one may be ready after the user
        // returns from the pager.
        googleAds.callInterstitialAds(false);

        openActivity();
    }

    @Override
    public void AdFailed()
    {
        // While paused, no new ad request is made; onResume requests one if none is loaded.
        if (!isBreakAd) {
            googleAds.callInterstitialAds(false);
        }

        if (mOpenActivity) {
            openActivity();
        }
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_image_grid;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState)
    {
        if (mToolBar != null) {
            setSupportActionBar(mToolBar);
            getSupportActionBar().setTitle(null);

            mToolBar.setNavigationIcon(R.drawable.ic_back);
            mToolBar.setNavigationOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    onBackPressed();
                }
            });
        }

        // The listener is registered before any data loads, so a tap in the grid always has these
        // callbacks to report back to.
        googleAds = new GoogleAds(context, mAdView);

        googleAds.initializeInterstitialAd(getString(R.string.admob_interstitial_id));
        googleAds.setInterstitialAdListener(this);

        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Images Grid Screen");
        ((Global) getApplication()).mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, params);

        loadImagesData();
    }

    public void loadImagesData()
    {
        String[] labelsArr = getResources().getStringArray(R.array.online_labels_arr);
        // mIndex must lie within online_labels_arr; for example INDEX 3 titles the toolbar with
        // the fourth label.
        mToolBar.setTitle(labelsArr[mIndex]);

        // The progress layout is shown first; chkNetwork hides it when offline, and getImages
        // hides it once the list is built.
        mLayoutProgress.setVisibility(View.VISIBLE);

        if (chkNetwork()) {
            getImages();
        }
    }

    private boolean chkNetwork()
    {
        if (Constants.isNetworkConnected(context)) {
            mShowRefreshMenu = false;
            invalidateOptionsMenu();

            mLayoutNetwork.setVisibility(View.GONE);

            return true;
        }
        else {
            mShowRefreshMenu = true;
            invalidateOptionsMenu();

            mTvError.setText(mNoNetwork);
            mImgError.setImageResource(R.drawable.ic_wifi);

            mLayoutNetwork.setVisibility(View.VISIBLE);
            mLayoutProgress.setVisibility(View.GONE);

            return false;
        }
    }

    private void getImages()
    {
        // For example INDEX 3 reads the JSON stored under slugArr[3]; INDEX 9 or above reads the
        // database instead.
        if (mIndex < 9) {
            String[] slugArr = getResources().getStringArray(R.array.online_data_arr);
            String dataStr = FileIOUtils.getOData(context, slugArr[mIndex]);

            OnlineImagesDataModel dataObj = Constants.fromJSON(dataStr, OnlineImagesDataModel.class);
            // When parsing yields null, mDataList keeps its earlier contents: the empty initial
            // list on the first load, or the previous list on a refresh.
            if (dataObj != null) {
                mDataList = dataObj.getData();
            }
        }
        else {
            mDataList = DBManager.getInstance(context).getFavImagesRecords();
        }

        mLayoutProgress.setVisibility(View.GONE);

        // An empty list takes the error branch with the "went wrong" text and shows the refresh
        // menu.
        if (mDataList.size() > 0) {
            CategoryGridAdapter gridAdapter = new CategoryGridAdapter(this, mDataList, mImageOptions);
            mGridView.setAdapter(gridAdapter);

            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
                {
                    // The pager is opened later by adClosed or AdFailed, which read mItemPos and
                    // mOpenActivity, so both are set before the ad is requested.
                    mItemPos = i;
                    mOpenActivity = true;

                    mLayoutProgress.setVisibility(View.VISIBLE);
                    googleAds.showInterstitialAds(false);
                }
            });
        }
        else {
            mShowRefreshMenu = true;
            invalidateOptionsMenu();

            mTvError.setText(mWentWrong);
            mImgError.setImageResource(R.drawable.ic_block);

            mLayoutNetwork.setVisibility(View.VISIBLE);
        }
    }

    private void openActivity()
    {
        // Clearing the flag first stops a later AdFailed from opening the pager a second time.
        mOpenActivity = false;
        mLayoutProgress.setVisibility(View.GONE);

        Bundle extras = new Bundle();
        extras.putInt("POS", mItemPos);
        // The full list and the tapped position are passed, so the pager can start at that image
        // within the same list.
        extras.putParcelableArrayList("DATA", mDataList);

        openScreen(ImagePagerActivity.class, extras);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Returning false shows no menu, so the refresh action appears only after a network or
        // data error.
        if (mShowRefreshMenu) {
            MenuInflater menuInflater = getMenuInflater();
            menuInflater.inflate(R.menu.menu_refresh, menu);

            return true;
        }
        else {
            return false;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem)
    {
        switch (menuItem.getItemId()) {
            case R.id.action_refresh:
                // Reruns the full load, including the network check, so a refresh while still
                // offline shows the error again.
                loadImagesData();

                return true;

            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();

        isBreakAd = true;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        isBreakAd = false;

        // Each resume requests an interstitial when none is loaded, so a tap after returning can
        // usually show one.
        if (!googleAds.isInterstitialAdLoaded()) {
            googleAds.callInterstitialAds(false);
        }
    }
}
