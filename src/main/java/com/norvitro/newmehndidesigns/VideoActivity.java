/*
 * Plays one video in an embedded YouTube player and lets the user mark it as a favorite.
 * setupViews reads the video id, title and thumbnail from the launching intent. When the device is
 * online, it starts player initialization and looks up favorite status; offline, it hides the
 * favorite menu and never starts the player. The player reports back through
 * onInitializationSuccess or onInitializationFailure, and the recovery dialog's result re-runs
 * initialization. mIsFavorite is updated by checkFavorite and favoriteClick against DBManager,
 * then the menu is invalidated so onCreateOptionsMenu redraws the heart icon.
 */
package com.norvitro.newmehndidesigns;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import butterknife.BindView;

import com.norvitro.helper.DBManager;
import com.norvitro.helper.FileIOUtils;
import com.norvitro.utils.AudioUtil;
import com.norvitro.utils.StatusBarUtil;
import com.norvitro.utils.YouTubeApp;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.google.firebase.analytics.FirebaseAnalytics;

public class VideoActivity extends BaseActivity implements YouTubePlayer.OnFullscreenListener, YouTubePlayer.OnInitializedListener, YouTubePlayer.PlayerStateChangeListener {

    /**
     * On API 9 and above the sensor variants are picked, so the screen can follow either portrait
     * direction; older devices get the plain fixed orientation, since the sensor constants only
     * exist from API 9.
     */
    @SuppressLint("InlinedApi")
    private static final int PORTRAIT_ORIENTATION = (Build.VERSION.SDK_INT < 9 ?
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    @SuppressLint("InlinedApi")
    private static final int LANDSCAPE_ORIENTATION = (Build.VERSION.SDK_INT < 9 ?
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    /**
     * Request code given to the recovery error dialog; onActivityResult matches it to retry
     * initialization.
     */
    public static int RECOVERY_DIALOG_REQUEST = 10;
    @BindView(R.id.toolbar)
    Toolbar mToolBar;
    /**
     * Filled in initValues from Constants.dataProvider and passed as the key to every initialize
     * call on the player fragment.
     */
    private String mApiKey = "";
    private YouTubePlayerSupportFragment mYouPlayerFragment;
    private YouTubePlayer mYouPlayer;
    /**
     * mShowFavoriteMenu is false only when setupViews found no network, which makes
     * onCreateOptionsMenu show no menu.
     */
    private boolean mIsFavorite = false, mShowFavoriteMenu = true;
    private String mVideoId = "", mVideoTitle = "", mVideoThumb = "";

    @Override
    protected void preInit() {

    }

    @Override
    protected void initValues(Bundle savedInstanceState) {
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        context = this;
        // An empty shared value means it has not been loaded yet, so FileIOUtils is read only
        // until some activity fills it; later launches reuse the cached string.
        if (Constants.dataProvider.equals("")) {
            Constants.dataProvider = FileIOUtils.getVideosData(context);
        }
        mApiKey = Constants.dataProvider;

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_video;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {

        if (mToolBar != null) {
            setSupportActionBar(mToolBar);
            getSupportActionBar().setTitle(null);
            mToolBar.setNavigationIcon(R.drawable.ic_back);
            mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }

        // Expects the extras to be present; VID is the key both for loadVideo and for the
        // favorites table lookups.
        Bundle extras = getIntent().getExtras();
        mVideoId = extras.getString("VID");
        mVideoTitle = extras.getString("VTITLE");
        mVideoThumb = extras.getString("VTHUMB");


        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Video Player Screen");
        ((Global) getApplication()).mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);


        // Offline, the method returns before initializePlayer, so mYouPlayer stays null and
        // onConfigurationChanged's null checks skip the player.
        if (!Constants.isNetworkConnected(this)) {
            mShowFavoriteMenu = false;
            invalidateOptionsMenu();
            return;
        } else {
            mShowFavoriteMenu = true;
        }

        initializePlayer();
        checkFavorite();
    }

    private void initializePlayer() {
        // The fragment comes from the layout; initialize returns at once and the outcome arrives
        // later through this activity's OnInitializedListener callbacks.
        mYouPlayerFragment = (YouTubePlayerSupportFragment) getSupportFragmentManager().findFragmentById(R.id.youtube_player);
        mYouPlayerFragment.initialize(mApiKey, this);
    }

    @Override
    public void onLoading() {
    }

    @Override
    public void onLoaded(String s) {
    }

    @Override
    public void onAdStarted() {
    }

    @Override
    public void onVideoStarted() {
        StatusBarUtil.hide(this);
    }

    @Override
    public void onVideoEnded() {
    }


    /**
     * mIsFavorite is reset first, so a null cursor or an empty result both count as not favorite;
     * any row for the id counts as favorite.
     */
    public void checkFavorite() {
        DBManager mgr = DBManager.getInstance(this);
        Cursor cursor = mgr.getOneRecord(mVideoId);
        mIsFavorite = false;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                mIsFavorite = true;
            }
            cursor.close();
        }
        invalidateOptionsMenu();
    }

    /**
     * Toggles on the current flag. For example, with mIsFavorite true the row is deleted, the flag
     * becomes false, "Removed from favorites" is shown and the redrawn menu uses ic_favorite_r.
     */
    public void favoriteClick() {
        DBManager mgr = DBManager.getInstance(this);
        String toastMsg;
        if (mIsFavorite) {
            mgr.deleteRecord(mVideoId);
            mIsFavorite = false;
            toastMsg = "Removed from favorites";
        } else {
            mgr.insertRecord(mVideoId, mVideoTitle, mVideoThumb);
            mIsFavorite = true;
            toastMsg = "Added to favorites";
        }
        Constants.showToast(this, toastMsg);
        invalidateOptionsMenu();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Retries initialization whatever resultCode the recovery dialog returned.
        if (requestCode == RECOVERY_DIALOG_REQUEST) {
            mYouPlayerFragment.initialize(mApiKey, this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        StatusBarUtil.hide(this);
        // Landscape turns fullscreen on and hides the toolbar; portrait reverses both. Before the
        // player is ready, the method returns with the toolbar left as it was.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (mYouPlayer == null) return;
            mYouPlayer.setFullscreen(true);
            mToolBar.setVisibility(View.GONE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (mYouPlayer == null) return;
            mYouPlayer.setFullscreen(false);
            mToolBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from being displayed at all.
        if (mShowFavoriteMenu) {
            this.getMenuInflater().inflate(R.menu.menu_favotire, menu);
            if (mIsFavorite) {
                menu.findItem(R.id.action_favorite).setIcon(R.drawable.ic_favorite_h);
            } else {
                menu.findItem(R.id.action_favorite).setIcon(R.drawable.ic_favorite_r);
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onError(YouTubePlayer.ErrorReason errorReason) {
        Log.e("onError", "onError : " + errorReason.name());

        // Fall back to the YouTube app for videos the embedded player cannot play
        if (YouTubePlayer.ErrorReason.NOT_PLAYABLE.equals(errorReason)) {
            YouTubeApp.startVideo(this, mVideoId);
        }
    }

    @Override
    public void onFullscreen(boolean isFullscreen) {
        // Lock to landscape in fullscreen, to portrait otherwise.
        setRequestedOrientation(isFullscreen ? LANDSCAPE_ORIENTATION : PORTRAIT_ORIENTATION);
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
        // Recoverable failures show the library's error dialog, which reports back to
        // onActivityResult under RECOVERY_DIALOG_REQUEST; any other failure only shows a toast
        // with the result and leaves the player uninitialized.
        if (youTubeInitializationResult.isUserRecoverableError()) {
            youTubeInitializationResult.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
        } else {
            String errorMessage = String.format("There was an error initializing the YouTubePlayer (%1$s)", youTubeInitializationResult.toString());
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
        // The reference is kept so onConfigurationChanged can switch fullscreen when the device
        // rotates.
        mYouPlayer = youTubePlayer;
        youTubePlayer.setOnFullscreenListener(this);
        youTubePlayer.setPlayerStateChangeListener(this);
        youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
        youTubePlayer.setFullscreenControlFlags(15);

        // When wasRestored is true the player has restored its own state, and loading the id again
        // would restart the video from the beginning.
        if (!wasRestored) {
            youTubePlayer.loadVideo(mVideoId);

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Both volume keys adjust music volume through AudioUtil and consume the event, then
        // re-hide the status bar; all other keys fall through to the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                AudioUtil.adjustMusicVolume(getApplicationContext(), true, true);
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                AudioUtil.adjustMusicVolume(getApplicationContext(), false, true);
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        StatusBarUtil.hide(this);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the favorite item is handled here; every other item goes to the superclass.
        if (id == R.id.action_favorite) {
            favoriteClick();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


}
