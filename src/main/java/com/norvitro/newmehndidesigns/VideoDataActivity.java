/*
 * Shows a paged, scrollable list of videos for one of fourteen categories picked from a navigation
 * drawer, and opens a tapped video after an interstitial ad. Picking a category runs
 * pageChangeRefresh, which resets paging and either restores that category's list from SharedPref,
 * if its saved timestamp is recent enough, or starts getVideosData. getVideosData fetches pages
 * through DownloadVideoList using a next-page token and chains extra fetches when results are
 * thin. It then saves the whole list and token and rebuilds the adapter. Scrolling to the last row
 * while idle fetches the next page, guarded by mIsLoading and mHasMoreVideos.
 */
package com.norvitro.newmehndidesigns;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.norvitro.adapter.VideoListAdapter;
import com.norvitro.helper.AppExceptionHandling;
import com.norvitro.helper.ConstantsApi;
import com.norvitro.helper.DBManager;
import com.norvitro.helper.DownloadVideoList;
import com.norvitro.helper.GoogleAds;
import com.norvitro.listener.InterstitialAdListener;
import com.norvitro.model.VideoIndexItem;
import com.norvitro.model.VideosResponseModel;
import com.norvitro.sharedPreference.SharedPref;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class VideoDataActivity extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener, AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, InterstitialAdListener {

    @BindView(R.id.toolbar)
    Toolbar mToolBar;
    @BindView(R.id.adView)
    AdView mAdView;
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawer;
    @BindView(R.id.nav_view)
    NavigationView mNavigationView;
    @BindView(R.id.tv_error)
    TextView mTvError;
    @BindView(R.id.img_error)
    ImageView mImgError;
    @BindView(R.id.data_listView)
    ListView mVideoListView;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.layout_network)
    LinearLayout mLayoutNetwork;
    @BindView(R.id.layout_progress)
    RelativeLayout mLayoutProgress;
    @BindView(R.id.layout_ad_progress)
    RelativeLayout mLayoutAdProgress;

    private VideoListAdapter mListAdapter;
    private DownloadVideoList mDownloadVideoList;

    private ArrayList<VideoIndexItem> mVideoList = new ArrayList<>();
    private VideosResponseModel mVideosResponseModel = new VideosResponseModel();
    /**
     * mPage counts requests for the current category, where 1 means nothing is loaded yet. mCount
     * counts consecutive follow-up fetches caused by short or empty pages, so they can be capped.
     * The two scroll fields hold the latest values reported by the list's scroll callbacks.
     */
    private int mSelectedItemId = 0, mSelectedItemIndex = 0, mCount = 0, mPage = 1, mCurrentVisibleItemCount = 0, mCurrentScrollState = 0;
    /**
     * mIsLoading blocks scroll-triggered fetches while a request is running. mOnePopulate records
     * whether the list has been shown once for this category, which picks the bottom progress
     * layout over the full progress bar. mHasMoreVideos turns false once an empty next-page token
     * arrives. mOpenActivity marks a tap that is waiting for the ad to finish.
     */
    private boolean mOpenActivity = false, isBreakAd = false, mShowNotification = true, mShowRefreshMenu = false, mIsLoading = true, extraLoading = false,
            mOnePopulate = false, mHasMoreVideos = true;
    private String[] mDataArray;
    /**
     * mKeyData and mKeyDate are the SharedPref keys for the current category's cached list and its
     * save time; pageChangeRefresh sets them.
     */
    private String mKeyData = "", mKeyDate = "", mSelectedIndexTitle = "Home", mNoNetwork = "", mWentWrong = "";
    private DisplayImageOptions mOptions;

    private String mVID = "", mVideoTitle = "", mVideoThumb = "", mScreen = "", mNextPage = "";

    /**
     * Returns whether the device is online and keeps the screen in step. Going offline shows the
     * no-network panel, hides the list and switches the options menu to refresh. Coming back
     * online undoes this only if the offline state had been shown.
     */
    private boolean chkNetwork() {
        boolean haveNetwork = true;
        if (Constants.isNetworkConnected(this)) {
            if (mShowRefreshMenu) {
                mShowRefreshMenu = false;
                mLayoutNetwork.setVisibility(View.GONE);
                mVideoListView.setVisibility(View.VISIBLE);
                invalidateOptionsMenu();
            }
        } else {
            haveNetwork = false;
            mShowRefreshMenu = true;
            mTvError.setText(mNoNetwork);
            mImgError.setImageResource(R.drawable.ic_wifi);
            mLayoutNetwork.setVisibility(View.VISIBLE);
            mLayoutProgress.setVisibility(View.GONE);
            mVideoListView.setVisibility(View.GONE);
            invalidateOptionsMenu();
        }
        return haveNetwork;
    }

    /**
     * Fetches one page of the selected category starting from mNextPage, which is empty for the
     * first page. The callback then decides whether to show the list or fetch again.
     */
    private void getVideosData() {
        mIsLoading = true;
        // The first page uses the full progress bar; later pages show the bottom progress layout
        // only once the list is on screen.
        if (mPage == 1) mProgressBar.setVisibility(View.VISIBLE);
        else if (mOnePopulate) mLayoutProgress.setVisibility(View.VISIBLE);
        mDownloadVideoList.get(false,false,mDataArray[mSelectedItemIndex],mNextPage, new DownloadVideoList.DownloadListener() {
            @Override
            public void onComplete(final String nextPageToken, final ArrayList<VideoIndexItem> responseList) {
                // An empty token means the category has no further pages.
                mNextPage = nextPageToken;
                if(mNextPage.equals("")){
                    mHasMoreVideos = false;
                }else{
                    mHasMoreVideos = true;
                }
                mIsLoading = false;
                boolean loadAnotherVideos = false;
                if (responseList.size() > 0) {
                    mVideoList.addAll(responseList);
                    // Keep fetching right away until the list holds at least 10 videos, or the
                    // category has no further pages
                    if (mVideoList.size() < 10 && mHasMoreVideos) {
                        extraLoading = true;
                        // For example, a first page of 6 videos with a token leaves 6 below 10, so
                        // mPage becomes 2 and a second request runs. If that returns 6 more, the
                        // list holds 12 and is shown. The early return skips the mPage increment
                        // at the bottom, because the page number was already advanced here.
                        mPage += 1;
                        getVideosData();
                        return;
                    } else {
                        // A short page (fewer than 4 items) after the first page asks for one more
                        // fetch once the current list is shown and cached, up to 6 in a row.
                        if (responseList.size() < 4 && mPage != 1 && mCount < 6) {
                            mCount += 1;
                            extraLoading = true;
                            loadAnotherVideos = true;
                        } else {
                            mCount = 0;
                        }
                        mOnePopulate = true;
                        extraLoading = false;
                        // The whole accumulated list and the latest token are saved together with
                        // the current time, so pageChangeRefresh can restore this category without
                        // a request.
                        mVideosResponseModel.setData(mVideoList);
                        mVideosResponseModel.setNextPageToken(nextPageToken);
                        String rawData = Constants.toJSON(mVideosResponseModel);
                        sharedPref.setValue(mKeyData, rawData);
                        sharedPref.setValue(mKeyDate, Constants.getCurrentDateTime(context));
                        // A new adapter is built over the full list on each pass and replaces the
                        // ListView's adapter.
                        mListAdapter = new VideoListAdapter(VideoDataActivity.this, mOptions, mVideoList);
                        mVideoListView.setAdapter(mListAdapter);
                    }
                } else if (mPage == 1 || mCount < 3) {
                    mCount += 1;
                    extraLoading = true;
                    loadAnotherVideos = true;
                } else if (mVideoList.size() > 0) {
                    mCount = 0;
                    mOnePopulate = true;
                    extraLoading = false;
                    mListAdapter = new VideoListAdapter(VideoDataActivity.this, mOptions, mVideoList);
                    mVideoListView.setAdapter(mListAdapter);
                }
                // Runs on every path that did not return early, so the next call asks for the
                // following page.
                mPage += 1;
                mProgressBar.setVisibility(View.GONE);
                mLayoutProgress.setVisibility(View.GONE);
                // A follow-up fetch starts only after the progress views are hidden and mIsLoading
                // is false, and never past the last page.
                if (loadAnotherVideos && mHasMoreVideos) getVideosData();
            }


            @Override
            public void onError(int networkStatus) {
                mIsLoading=false;
                mProgressBar.setVisibility(View.GONE);
                mLayoutProgress.setVisibility(View.GONE);
                exceptionHandling.showErrorMessage(networkStatus);
            }

            @Override
            public void onError(VolleyError volleyError) {
                mIsLoading=false;
                mProgressBar.setVisibility(View.GONE);
                mLayoutProgress.setVisibility(View.GONE);
                exceptionHandling.showErrorMessage(1);

            }
        });

    }

    /**
     * Fetches the next page when the list is idle, has visible rows and its last row is on screen.
     * With 12 videos the last index is 11, so a last visible position of 11 qualifies, unless a
     * load is running or no pages remain.
     */
    private void isScrollCompleted() {
        int lastItemPosition = mVideoListView.getLastVisiblePosition();
        int totalItemCount = mVideoList.size();
        totalItemCount -= 1;
        if (mCurrentVisibleItemCount > 0 && mCurrentScrollState == SCROLL_STATE_IDLE && lastItemPosition >= totalItemCount) {
            if (!mIsLoading) {
                if(mHasMoreVideos){
                    getVideosData();
                }
            }
        }
    }

    private void openVideo() {
        // Cleared first so that a later ad callback does not open the same video again.
        mOpenActivity = false;
        mLayoutAdProgress.setVisibility(View.GONE);
        Bundle bundle = new Bundle();
        bundle.putString("VID", mVID);
        bundle.putString("VTITLE", mVideoTitle);
        bundle.putString("VTHUMB", mVideoThumb);
        openScreen(VideoActivity.class, bundle);
    }

    /**
     * Switches to the category at index and resets paging, the counters and the list, then loads
     * from the cache or the network.
     */
    private void pageChangeRefresh(int id, int index, String title) {
        mSelectedItemId = id;
        mSelectedItemIndex = index;
        mSelectedIndexTitle = title;
        getSupportActionBar().setTitle(mSelectedIndexTitle);
        // Calls cancel on ConstantsApi for this activity before the paging state is reset.
        ConstantsApi.getInstance(this).cancel(this);
        mProgressBar.setVisibility(View.GONE);
        mLayoutProgress.setVisibility(View.GONE);
        mPage = 1;
        mCount = 0;
        mNextPage = "";
        mOnePopulate = false;
        mVideoList.clear();
        // The cache keys come from the title with spaces replaced by underscores; for example,
        // "Home" gives "Home_data" and "Home_date".
        title = title.replace(" ", "_");
        mKeyData = title + "_data";
        mKeyDate = title + "_date";
        boolean getFromLocal = false;
        // An empty timestamp means this category was never cached.
        String savedDateTime = sharedPref.getStringValue(mKeyDate);
        if (!savedDateTime.equals("")) {
            String currentDateTime = Constants.getCurrentDateTime(context);
            long diffHours = Constants.calculateTimeDifference(context, currentDateTime, savedDateTime);
            if (diffHours < 2) getFromLocal = true;
        }
        if (getFromLocal) {
            String response = sharedPref.getStringValue(mKeyData);
            if (!response.equals("")) {
                mVideosResponseModel = Constants.fromJSON(response, VideosResponseModel.class);
                // The token is restored with the list, so scrolling continues from where the saved
                // list ended. mPage becomes 2, so later fetches count as follow-up pages.
                mNextPage = mVideosResponseModel.getNextPageToken();
                mVideoList = mVideosResponseModel.getData();
                if (mVideoList.size() > 0) {
                    mIsLoading = false;
                    mHasMoreVideos = !mNextPage.equals("");
                    mPage += 1;
                    mOnePopulate = true;
                    extraLoading = false;
                    mListAdapter = new VideoListAdapter(context, mOptions, mVideoList);
                    mVideoListView.setAdapter(mListAdapter);
                } else {
                    // Saved data that is missing or empty falls back to a network fetch.
                    getFromLocal = false;
                }
            } else {
                getFromLocal = false;
            }
        }
        if (!getFromLocal) getVideosData();
    }

    /**
     * Called when the interstitial fails. A new ad is requested unless the activity is paused, and
     * any tapped video opens without an ad.
     */
    @Override
    public void AdFailed() {
        if (!isBreakAd) googleAds.callInterstitialAds(false);
        if (mOpenActivity)
            openVideo();
    }

    @Override
    protected void preInit() {

    }

    @Override
    protected void initValues(Bundle savedInstanceState) {
        context = this;
        sharedPref = new SharedPref(context);
        mNoNetwork = getResources().getString(R.string.no_network);
        mWentWrong = getResources().getString(R.string.went_wrong);
        mDataArray = getResources().getStringArray(R.array.v_data_array);
        exceptionHandling = new AppExceptionHandling(context, null, false);

        // Thumbnails show a stub while loading or for an empty URI and an error image on failure.
        // They are cached in memory and on disk and decoded as RGB_565.
        mOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_stub)
                .showImageForEmptyUri(R.drawable.ic_stub).showImageOnFail(R.drawable.ic_error)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        mDownloadVideoList = new DownloadVideoList(VideoDataActivity.this,VideoDataActivity.this);
    }



    /**
     * After the ad is dismissed, another interstitial is requested and any pending tapped video
     * opens.
     */
    @Override
    public void adClosed() {
        googleAds.callInterstitialAds(false);
        if (mOpenActivity)
            openVideo();
    }

    @Override
    public void adLoaded() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_data;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        if (mToolBar != null)
            setSupportActionBar(mToolBar);


        googleAds=new GoogleAds(this,mAdView);

        googleAds.initializeInterstitialAd(getString(R.string.admob_interstitial_id));
        googleAds.setInterstitialAdListener(this);

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Mehndi Videos Screen");

        ((Global) getApplication()).mFirebaseAnalytics.logEvent( "view_item", bundle);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(VideoDataActivity.this, mDrawer,
                mToolBar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawer.addDrawerListener(toggle);
        toggle.syncState();
        mVideoListView.setOnItemClickListener(this);
        mVideoListView.setOnScrollListener(this);
        mNavigationView.setNavigationItemSelectedListener(this);

        mNavigationView.getMenu().getItem(0).setChecked(true);
        onNavigationItemSelected(mNavigationView.getMenu().getItem(0));
        // The drawer is left open so the category choices are visible on first start.
        mDrawer.openDrawer(mNavigationView);
    }

    @Override
    public void onBackPressed() {

        if (mDrawer.isDrawerOpen(mNavigationView)) {
            mDrawer.closeDrawer(mNavigationView);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        if (mShowRefreshMenu)
            getMenuInflater().inflate(R.menu.menu_refresh, menu);
        else
            getMenuInflater().inflate(R.menu.menu_video, menu);

        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mOpenActivity = true;
        ConstantsApi.getInstance(this).cancel(this);
        mVID = mVideoList.get(position).id;
        mVideoTitle = mVideoList.get(position).title;
        mVideoThumb = mVideoList.get(position).thumb;
        googleAds.showInterstitialAds(false);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        boolean networkStatus = chkNetwork();
        if (id == R.id.nav_opt_1 && id != mSelectedItemId && networkStatus) {
            pageChangeRefresh(id, 0, getString(R.string.v_cat_1));
        } else if (id == R.id.nav_opt_2 && id != mSelectedItemId && networkStatus) {
            pageChangeRefresh(id, 1, getString(R.string.v_cat_2));
        } else if (id == R.id.nav_opt_3 && id != mSelectedItemId && networkStatus) {
            pageChangeRefresh(id, 2, getString(R.string.v_cat_3));
        } else if (id == R.id.nav_opt_4 && id != mSelectedItemId && networkStatus) {
            pageChangeRefresh(id, 3, getString(R.string.v_cat_4));
        } else if (id == R.id.nav_opt_5 && id != mSelectedItemId && networkStatus) {
            pageChangeRefresh(id, 4, getString(R.string.v_cat_5));
        } else if (id == R.id.nav_opt_6 && id != mSelectedItemId && networkStatus) {
            pageChangeRefresh(id, 5, getString(R.string.v_cat_6));
        } else if (id == R.id.nav_opt_7 && id != mSelectedItemId && networkStatus) {
            pageChangeRefresh(id, 6, getString(R.string.v_cat_7));
        } else if (id == R.id.nav_opt_8 && id != mSelectedItemId && networkStatus) {
            pageChangeRefresh(id, 7, getString(R.string.v_cat_8));
        } else if (id == R.id.nav_opt_9 && id != mSelectedItemId && networkStatus) {
            pageChangeRefresh(id, 8, getString(R.string.v_cat_9));
        }
        else if (id == R.id.nav_opt_10 && id != mSelectedItemId && networkStatus)
        {
            pageChangeRefresh(id, 9, getString(R.string.v_cat_10));
        }
        else if (id == R.id.nav_opt_11 && id != mSelectedItemId && networkStatus)
        {
            pageChangeRefresh(id, 10, getString(R.string.v_cat_11));
        }
        else if (id == R.id.nav_opt_12 && id != mSelectedItemId && networkStatus)
        {
            pageChangeRefresh(id, 11, getString(R.string.v_cat_12));
        }
        else if (id == R.id.nav_opt_13 && id != mSelectedItemId && networkStatus)
        {
            pageChangeRefresh(id, 12, getString(R.string.v_cat_13));
        }
        else if (id == R.id.nav_opt_14 && id != mSelectedItemId && networkStatus)
        {
            pageChangeRefresh(id, 13, getString(R.string.v_cat_14));
        }
        // When offline, the drawer stays open, a toast is shown, and false is returned so
        // NavigationView does not mark the item as selected.
        if(networkStatus){
            mDrawer.closeDrawer(GravityCompat.START);
        }else{
            Constants.showToast(context,getResources().getString(R.string.no_network));
        }
        return networkStatus;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_refresh) {
            refreshClick();
            return true;
        }
        else if(itemId == R.id.action_favorite)
        {
            showFavoriteVideos();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        ConstantsApi.getInstance(context).cancel(this);
        super.onPause();
        isBreakAd = true;
        mIsLoading = false;
        mProgressBar.setVisibility(View.GONE);
        mLayoutProgress.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isBreakAd = false;
        if (!googleAds.isInterstitialAdLoaded())
            googleAds.callInterstitialAds(false);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        mCurrentVisibleItemCount = visibleItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mCurrentScrollState = scrollState;
        isScrollCompleted();
    }

    /**
     * Handles the refresh menu action. Offline, it shows the no-network panel again. Online, it
     * restores the list, shows an interstitial and reloads the current category, which may still
     * come from the cache if it is fresh.
     */
    public void refreshClick() {
        if (!Constants.isNetworkConnected(this)) {
            mShowRefreshMenu=true;
            mIsLoading=false;
            mTvError.setText(mNoNetwork);
            mImgError.setImageResource(R.drawable.ic_wifi);
            mLayoutNetwork.setVisibility(View.VISIBLE);
            mLayoutProgress.setVisibility(View.GONE);
            mVideoListView.setVisibility(View.GONE);
            invalidateOptionsMenu();
        }else{
            mShowRefreshMenu=false;
            mLayoutNetwork.setVisibility(View.GONE);
            invalidateOptionsMenu();
            googleAds.showInterstitialAds(false);
            mVideoListView.setVisibility(View.VISIBLE);
            pageChangeRefresh(mSelectedItemId,mSelectedItemIndex,mSelectedIndexTitle);
        }
    }

    /**
     * Opens the favorites screen only when the database returns at least one record, otherwise
     * shows a toast. The cursor is closed whenever it is not null.
     */
    public void showFavoriteVideos(){

        Cursor cursor= DBManager.getInstance(VideoDataActivity.this).getAllRecords();
        if(cursor != null) {
            if(cursor.moveToFirst()){
                openScreen(FavoritesVideoListActivity.class);
            }else{
                Constants.showToast(VideoDataActivity.this,"No Favorite Videos Added!");
            }

            cursor.close();
        }else{
            Constants.showToast(VideoDataActivity.this,"No Favorite Videos Added!");
        }

    }
}
