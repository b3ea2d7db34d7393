/*
 * Lists the favorite videos stored in the database and, on a tap, shows an interstitial ad before
 * opening VideoActivity with the tapped video's id, title and thumbnail. The list reloads from
 * DBManager on each resume except the one right after a tap, and the screen finishes with a toast
 * when no rows exist. Flags shared by the click handler, ad callbacks and lifecycle methods decide
 * when a video opens: mOpenActivity holds a pending tap until the ad closes or fails, and
 * isBreakAd blocks ad reloads while paused.
 */
package com.norvitro.newmehndidesigns;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.norvitro.adapter.VideoListAdapter;
import com.norvitro.helper.AppExceptionHandling;
import com.norvitro.helper.ConstantsApi;
import com.norvitro.helper.DBManager;
import com.norvitro.helper.DownloadVideoList;
import com.norvitro.helper.GoogleAds;
import com.norvitro.listener.InterstitialAdListener;
import com.norvitro.model.VideoIndexItem;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class FavoritesVideoListActivity extends BaseActivity implements AdapterView.OnItemClickListener, InterstitialAdListener {

    @BindView(R.id.toolbar)
    Toolbar mToolBar;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.data_listView)
    ListView mVideoListView;

    @BindView(R.id.tv_error)
    TextView mTvError;
    @BindView(R.id.img_error)
    ImageView mImgError;
    @BindView(R.id.layout_network)
    LinearLayout mLayoutNetwork;
    @BindView(R.id.layout_progress)
    RelativeLayout mLayoutProgress;
    @BindView(R.id.layout_ad_progress)
    RelativeLayout mLayoutAdProgress;
    @BindView(R.id.adView)
    AdView mAdView;

    /**
     * Images show a stub while loading or for an empty URI and an error icon on failure; RGB_565
     * uses 2 bytes per pixel instead of ARGB_8888's 4.
     */
    private DisplayImageOptions mOptions;
    /**
     * The adapter keeps this same list instance, so reloads must clear and refill it, not replace
     * it, for notifyDataSetChanged to show the new rows.
     */
    private ArrayList<VideoIndexItem> mVideoList = new ArrayList<>();
    private VideoListAdapter mListAdapter;

    private String mNoNetwork = "", mWentWrong = "";
    /**
     * Copied from the tapped row and held until openVideo, which runs later from an ad callback.
     */
    private String mVID = "", mVideoTitle = "", mVideoThumb = "";
    private String mScreen = "";

    /**
     * True from a tap until openVideo; ad callbacks open a video only while it is set, so the ad
     * shown by refreshClick opens nothing.
     */
    private boolean mOpenActivity = false;
    /**
     * mShowMenu decides whether onCreateOptionsMenu adds the refresh action; mIsOpenCall makes the
     * next onResume skip its reload after a tap; isBreakAd is true from onPause until onResume.
     */
    private boolean mShowMenu = false, mIsOpenCall = false, isBreakAd = false;

    private DownloadVideoList mDownloadVideoList;

    @Override
    protected void preInit() {
    }

    @Override
    protected void initValues(Bundle savedInstanceState) {

        context = this;
        exceptionHandling = new AppExceptionHandling(context, null, false);

        mNoNetwork = getResources().getString(R.string.no_network);
        mWentWrong = getResources().getString(R.string.went_wrong);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("SCREEN"))
            mScreen = bundle.getString("SCREEN");
        if (mScreen == null)
            mScreen = "";

        mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_stub)
                .showImageForEmptyUri(R.drawable.ic_stub)
                .showImageOnFail(R.drawable.ic_error)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        mDownloadVideoList = new DownloadVideoList(this, this);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_list;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {

        if (mToolBar != null) {
            setSupportActionBar(mToolBar);
            getSupportActionBar().setTitle(null);
            mToolBar.setNavigationIcon(R.drawable.ic_back);
            mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        // Created during onCreate, so it exists before the first onResume below and before
        // BaseActivity's ad pause and resume hooks run.
        googleAds = new GoogleAds(this, mAdView);
        googleAds.initializeInterstitialAd(getString(R.string.admob_interstitial_id));
        googleAds.setInterstitialAdListener(this);

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "VideoList Screen");
        ((Global)getApplication()).mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false shows no menu; each invalidateOptionsMenu call runs this again with the
        // current flag.
        if (mShowMenu) {
            getMenuInflater().inflate(R.menu.menu_refresh, menu);
            return true;
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_refresh:
                refreshClick();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        // Position i indexes mVideoList directly, because the adapter was built on that same list.
        mIsOpenCall = true;

        mOpenActivity = true;
        // Passes this activity to ConstantsApi's cancel before leaving, as onPause also does.
        ConstantsApi.getInstance(this).cancel(this);
        mVID = mVideoList.get(i).id;
        mVideoTitle = mVideoList.get(i).title;
        mVideoThumb = mVideoList.get(i).thumb;

        // The ad-progress overlay stays visible until openVideo or refreshClick hides it.
        mLayoutAdProgress.setVisibility(View.VISIBLE);
        googleAds.showInterstitialAds(false);

    }

    @Override
    public void AdFailed() {
        // While paused no new ad is requested; a failed ad still opens the pending video, so the
        // tap is not lost.
        if (!isBreakAd)
            googleAds.callInterstitialAds(false);
        if (mOpenActivity)
            openVideo();
    }

    /**
     * Requests the next interstitial before leaving for a tapped video.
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
    protected void onPause() {
        // ConstantsApi is cancelled before super.onPause; isBreakAd then blocks ad reloads from
        // AdFailed until onResume clears it.
        ConstantsApi.getInstance(context).cancel(this);
        super.onPause();
        isBreakAd = true;
        mProgressBar.setVisibility(View.GONE);
        mLayoutProgress.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume also lands here, so this is the initial load; after a tap the flag
        // skips exactly one reload.
        if (!mIsOpenCall) {
            getSavedVideosData();
        }
        isBreakAd = false;
        // Requests an interstitial only when none is loaded, so a ready ad is kept for the next
        // tap.
        if (!googleAds.isInterstitialAdLoaded())
            googleAds.callInterstitialAds(false);
        mIsOpenCall = false;
    }

    private boolean chkNetwork() {

        mLayoutAdProgress.setVisibility(View.GONE);

        boolean connected = Constants.isNetworkConnected(this);

        if (connected) {

            if (mShowMenu) {
                mShowMenu = false;
                mLayoutNetwork.setVisibility(View.GONE);
                mVideoListView.setVisibility(View.VISIBLE);
                invalidateOptionsMenu();
            }
        } else {
            mShowMenu = true;
            mTvError.setText(mNoNetwork);
            mImgError.setImageResource(R.drawable.ic_wifi);
            mLayoutNetwork.setVisibility(View.VISIBLE);
            mLayoutProgress.setVisibility(View.GONE);
            mVideoListView.setVisibility(View.GONE);
            invalidateOptionsMenu();
        }
        return connected;
    }

    public void refreshClick() {

        mLayoutAdProgress.setVisibility(View.GONE);

        // Offline: shows the no-network panel, hides the list and keeps the refresh action in the
        // menu.
        if (!Constants.isNetworkConnected(this)) {
            mShowMenu = true;
            mTvError.setText(mNoNetwork);
            mImgError.setImageResource(R.drawable.ic_wifi);
            mLayoutNetwork.setVisibility(View.VISIBLE);
            mLayoutProgress.setVisibility(View.GONE);
            mVideoListView.setVisibility(View.GONE);
            invalidateOptionsMenu();
            return;
        }

        // Online: hides the panel and the action, shows an interstitial and reloads; mOpenActivity
        // is false here, so closing that ad opens no video.
        mShowMenu = false;
        mLayoutNetwork.setVisibility(View.GONE);
        invalidateOptionsMenu();
        googleAds.showInterstitialAds(false);
        mVideoListView.setVisibility(View.VISIBLE);
        getSavedVideosData();
    }

    private void getSavedVideosData() {

        // The list is cleared and the spinner shown while the cursor is read on this thread; both
        // branches below either hide the spinner or finish.
        mVideoList.clear();
        mProgressBar.setVisibility(View.VISIBLE);

        Cursor cursor = DBManager.getInstance(this).getAllRecords();

        // moveToFirst returns false for zero rows, which, like a null cursor, leads to the else
        // branch.
        if (cursor != null && cursor.moveToFirst()) {
            do {

                // Columns are found by name, so the records query must include all three of these
                // columns.
                String videoID = cursor.getString(cursor.getColumnIndex(Constants.FLD_VIDEO_ID));
                String videoTitle = cursor.getString(cursor.getColumnIndex(Constants.FLD_VIDEO_TITLE));
                String videoThumb = cursor.getString(cursor.getColumnIndex(Constants.FLD_VIDEO_THUMB));

                VideoIndexItem item = new VideoIndexItem(videoID, videoTitle, videoThumb);
                mVideoList.add(item);

            } while (cursor.moveToNext());

            // set to list view
            if (mListAdapter == null) {
                // Only the first load creates the adapter and sets the click listener; later loads
                // just notify it.
                mListAdapter = new VideoListAdapter(this, mOptions, mVideoList);
                mVideoListView.setAdapter(mListAdapter);
                mVideoListView.setOnItemClickListener(this);
            } else {
                mListAdapter.notifyDataSetChanged();
            }

            cursor.close();
            mProgressBar.setVisibility(View.GONE);
            mLayoutProgress.setVisibility(View.GONE);

        } else {
            if (cursor != null)
                cursor.close();
            // With no favorites the screen closes instead of showing an empty list.
            Constants.showToast(this, "No favorites added");
            finish();
        }

    }

    private void openVideo() {

        // Cleared first, so a second ad callback for the same tap cannot open the video twice.
        mOpenActivity = false;
        mLayoutAdProgress.setVisibility(View.GONE);

        Bundle bundle = new Bundle();
        // VideoActivity receives the video under the keys VID, VTITLE and VTHUMB.
        bundle.putString("VID", mVID);
        bundle.putString("VTITLE", mVideoTitle);
        bundle.putString("VTHUMB", mVideoThumb);
        openScreen(VideoActivity.class, bundle);
    }

}
