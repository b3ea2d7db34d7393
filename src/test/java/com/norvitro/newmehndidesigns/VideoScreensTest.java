/*
 * Robolectric tests for the video category list, its paging and cache, the offline and error
 * states, the player and favourites. List data comes from the local SearchServer that
 * AppTestSupport provides. Category results are kept in SharedPref under keys such as
 * "Arabic_Mehndi_data", with an "Arabic_Mehndi_date" stamp, and favourites live in the DBManager
 * database, so tests check both the screens and that stored state. Tests that stop the server
 * restart it in a finally block so the tests after them can reach it.
 */
package com.norvitro.newmehndidesigns;

import static com.norvitro.AppTestSupport.click;
import static com.norvitro.AppTestSupport.follow;
import static com.norvitro.AppTestSupport.texts;
import static com.norvitro.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvitro.AppTestSupport;
import com.norvitro.helper.DBManager;
import com.norvitro.model.VideoIndexItem;
import com.norvitro.sharedPreference.SharedPref;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import youtube.SearchServer;

@RunWith(RobolectricTestRunner.class)
public class VideoScreensTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetApp();
        AppTestSupport.searchServer();
    }

    private VideoDataActivity openVideos() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, "Mehndi Videos");
        return follow(main, VideoDataActivity.class).get();
    }

    private static ListView list(VideoDataActivity videos) {
        return videos.findViewById(R.id.data_listView);
    }

    private static void scrollToEnd(VideoDataActivity videos) {
        ListView list = list(videos);
        // Selecting the last row and idling 100 ms lets the list lay out at its end; no gesture
        // ran, so the idle scroll state is sent by hand, and that is what makes the screen look
        // for another page.
        list.setSelection(list.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        videos.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    private static int stopSearchServer() throws Exception {
        SearchServer server = AppTestSupport.searchServer();
        server.stop();
        return Integer.parseInt(server.root().replaceAll(".*:", ""));
    }

    private static String title(ListView list, int position) {
        // Casts the adapter's item, so the list must hold VideoIndexItem rows.
        return ((VideoIndexItem) list.getAdapter().getItem(position)).title;
    }

    @Test
    public void firstCategoryLoadsThenPagesUntilTheLastPage() throws Exception {
        VideoDataActivity videos = openVideos();
        waitFor(() -> list(videos).getAdapter() != null);
        assertEquals("Arabic Mehndi", videos.getSupportActionBar().getTitle());
        // The first request fills a 50-row page titled by the first category.
        assertEquals(50, list(videos).getAdapter().getCount());
        assertTrue(title(list(videos), 0).startsWith("Arabic Mehndi"));

        scrollToEnd(videos);
        // The progress layout shows while the next page loads; that page adds 10 rows, 50 + 10 =
        // 60.
        assertEquals(View.VISIBLE, videos.findViewById(R.id.layout_progress).getVisibility());
        waitFor(() -> list(videos).getAdapter().getCount() == 60);

        // The last page had no nextPageToken, so reaching the end again asks for nothing.
        scrollToEnd(videos);
        assertEquals(View.GONE, videos.findViewById(R.id.layout_progress).getVisibility());
        assertEquals(60, list(videos).getAdapter().getCount());
    }

    @Test
    public void drawerCategorySearchesItsQuery() throws Exception {
        VideoDataActivity videos = openVideos();
        waitFor(() -> list(videos).getAdapter() != null);
        // Drawer item nav_opt_13 switches to the Mehndi Tattoo query; its 12 rows replace the
        // earlier 50, and each title carries that name.
        videos.onNavigationItemSelected(videos.mNavigationView.getMenu().findItem(R.id.nav_opt_13));
        waitFor(() -> list(videos).getAdapter().getCount() == 12);
        assertEquals("Mehndi Tattoo", videos.getSupportActionBar().getTitle());
        for (int i = 0; i < 12; i++) assertTrue(title(list(videos), i).startsWith("Mehndi Tattoo"));
    }

    @Test
    public void categoryOfFewerThanTenVideosIsListedOnce() throws Exception {
        VideoDataActivity videos = openVideos();
        waitFor(() -> list(videos).getAdapter() != null);
        videos.onNavigationItemSelected(videos.mNavigationView.getMenu().findItem(R.id.nav_opt_9));
        SharedPref prefs = new SharedPref(videos);
        // A non-empty cache entry shows the response arrived; exactly 6 rows then shows the short
        // result was not added twice.
        waitFor(() -> !prefs.getStringValue("Finger_Mehndi_data").isEmpty());
        assertEquals(6, list(videos).getAdapter().getCount());
    }

    @Test
    public void categoryListIsKeptForTwoHours() throws Exception {
        VideoDataActivity first = openVideos();
        waitFor(() -> list(first).getAdapter() != null);
        SharedPref prefs = new SharedPref(first);
        assertFalse(prefs.getStringValue("Arabic_Mehndi_data").isEmpty());

        // With the server down, any request the next screens make must fail.
        int port = stopSearchServer();
        try {
            // Within two hours the list comes from the cache: no request, so no error.
            VideoDataActivity cached = Robolectric.buildActivity(VideoDataActivity.class).setup().get();
            // Checked right after setup with no wait, so the cached list is shown synchronously.
            assertEquals(50, list(cached).getAdapter().getCount());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertNull(ShadowAlertDialog.getLatestAlertDialog());

            // Backdates the stamp by 3 * 3600 * 1000 = 10,800,000 ms, past the two-hour limit, so
            // the next screen must refetch and, with the server stopped, show the error dialog.
            String threeHoursAgo = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US)
                    .format(new Date(System.currentTimeMillis() - 3 * 3600 * 1000L));
            prefs.setValue("Arabic_Mehndi_date", threeHoursAgo);
            Robolectric.buildActivity(VideoDataActivity.class).setup();
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        } finally {
            // Same port, so later tests reach the server at the same address.
            AppTestSupport.restartSearchServer(port);
        }
    }

    @Test
    public void offlineShowsNoNetworkAndRefreshLoadsOnceBackOnline() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be put back before the refresh.
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network is what the screen reads as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        VideoDataActivity videos = Robolectric.buildActivity(VideoDataActivity.class).setup().get();
        assertEquals(View.VISIBLE, videos.findViewById(R.id.layout_network).getVisibility());
        assertEquals(videos.getString(R.string.no_network), ((TextView) videos.findViewById(R.id.tv_error)).getText());
        assertEquals(videos.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
        assertTrue(videos.mToolBar.getMenu().findItem(R.id.action_refresh) != null);

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // With the network back, refresh hides the offline layout at once and starts the load.
        shadowOf(videos).clickMenuItem(R.id.action_refresh);
        assertEquals(View.GONE, videos.findViewById(R.id.layout_network).getVisibility());
        waitFor(() -> list(videos).getAdapter() != null);
        // Closing the refresh's interstitial opens no video, since none was tapped.
        videos.adClosed();
        assertNull(shadowOf(videos).getNextStartedActivity());
    }

    @Test
    public void failedRequestShowsTheErrorDialog() throws Exception {
        int port = stopSearchServer();
        try {
            VideoDataActivity videos = openVideos();
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            assertTrue(texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView())
                    .contains("Error getting videos list, please try again."));
            assertEquals(View.GONE, videos.findViewById(R.id.progress_bar).getVisibility());
        } finally {
            AppTestSupport.restartSearchServer(port);
        }
    }

    @Test
    public void tappedVideoPlaysAndTogglesFavourite() throws Exception {
        VideoDataActivity videos = openVideos();
        waitFor(() -> list(videos).getAdapter() != null);
        // Position 2 is the third row, whose id the player panel shows as arabic00003.
        list(videos).performItemClick(null, 2, 2);
        VideoActivity video = follow(videos, VideoActivity.class).get();
        assertTrue(texts(video.getWindow().getDecorView()).contains("Playing arabic00003"));

        // The item toggles: the first tap stores the id and shows ic_favorite_h, the second
        // removes it and restores ic_favorite_r.
        shadowOf(video).clickMenuItem(R.id.action_favorite);
        assertEquals("Added to favorites", ShadowToast.getTextOfLatestToast());
        assertTrue(isFavourite(video, "arabic00003"));
        assertEquals(R.drawable.ic_favorite_h, iconOf(video));

        shadowOf(video).clickMenuItem(R.id.action_favorite);
        assertEquals("Removed from favorites", ShadowToast.getTextOfLatestToast());
        assertFalse(isFavourite(video, "arabic00003"));
        assertEquals(R.drawable.ic_favorite_r, iconOf(video));
    }

    private static boolean isFavourite(Context context, String videoId) {
        // try-with-resources closes the cursor; moveToFirst succeeds exactly when a row for the id
        // exists.
        try (Cursor cursor = DBManager.getInstance(context).getOneRecord(videoId)) {
            return cursor.moveToFirst();
        }
    }

    private static int iconOf(VideoActivity video) {
        // Idles first so the menu is rebuilt after the toggle before its icon's source resource is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(video.mToolBar.getMenu().findItem(R.id.action_favorite).getIcon()).getCreatedFromResId();
    }

    @Test
    public void favouritesItemListsSavedVideosOrSaysThereAreNone() throws Exception {
        VideoDataActivity videos = openVideos();
        shadowOf(videos).clickMenuItem(R.id.action_favorite);
        assertEquals("No Favorite Videos Added!", ShadowToast.getTextOfLatestToast());
        // With no saved videos the item only toasts and starts nothing.
        assertNull(shadowOf(videos).getNextStartedActivity());

        // Saves a favourite straight into the database (id, title, thumbnail), so the next tap
        // opens the list.
        DBManager.getInstance(videos).insertRecord("kids__00004", "Kids Mehndi Design 4", "thumb");
        shadowOf(videos).clickMenuItem(R.id.action_favorite);
        FavoritesVideoListActivity favourites = follow(videos, FavoritesVideoListActivity.class).get();
        ListView saved = favourites.findViewById(R.id.data_listView);
        assertEquals(1, saved.getAdapter().getCount());
        shadowOf(favourites).clickMenuItem(R.id.action_refresh);
        favourites.adClosed();
        assertNull(shadowOf(favourites).getNextStartedActivity());
        // After the refresh, tapping row 0 plays the id saved above.
        saved.performItemClick(null, 0, 0);
        VideoActivity video = follow(favourites, VideoActivity.class).get();
        assertTrue(texts(video.getWindow().getDecorView()).contains("Playing kids__00004"));
    }
}
