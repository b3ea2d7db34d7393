/*
 * Robolectric tests of the online designs flow. It runs from the main screen to the category grid,
 * on to one category's design grid, and into the full-screen pager with its thumbnail strip and
 * its favourite, wallpaper, save and share buttons. The open helpers chain these steps with click
 * and follow, so each test starts from a freshly reset app at the screen it needs. Images load
 * asynchronously, so the pager tests poll with waitFor before touching a page. Storage actions
 * need the write permission, which the test grants either before acting or in reply to the app's
 * request.
 */
package com.norvitro.newmehndidesigns;

import static com.norvitro.AppTestSupport.click;
import static com.norvitro.AppTestSupport.follow;
import static com.norvitro.AppTestSupport.texts;
import static com.norvitro.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.jess.ui.TwoWayGridView;
import com.norvitro.AppTestSupport;
import com.norvitro.helper.DBManager;
import com.norvitro.helper.ExtendedViewPager;
import com.norvitro.helper.TouchImageView;
import com.norvitro.model.OnlineImagesData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OnlineDesignsTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetApp();
    }

    private MehndiDesignsActivity openCategories() {
        // Each helper builds the screen before its target, performs the tap and then builds the
        // activity from the intent that tap started.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, "Online Designs");
        return follow(main, MehndiDesignsActivity.class).get();
    }

    private ImageGridActivity openCategory(int position) {
        MehndiDesignsActivity categories = openCategories();
        GridView grid = categories.findViewById(R.id.mGridView);
        // The grid's own child view is passed so the click listener gets a real view. The position
        // selects the category in grid order.
        grid.performItemClick(grid.getChildAt(position), position, position);
        return follow(categories, ImageGridActivity.class).get();
    }

    private ImagePagerActivity openDesign(int category, int design) {
        ImageGridActivity designs = openCategory(category);
        // The design grid's listener does not need a view here, so null is passed.
        designs.mGridView.performItemClick(null, design, design);
        return follow(designs, ImagePagerActivity.class).get();
    }

    @Test
    public void categoriesShowNineIconsAndLabels() {
        MehndiDesignsActivity categories = openCategories();
        GridView grid = categories.findViewById(R.id.mGridView);
        // Nine categories fill the grid. Favourites are not a cell in it.
        assertEquals(9, grid.getAdapter().getCount());
        // Inflates the first cell directly from the adapter to read its label and the resource its
        // icon came from.
        View first = grid.getAdapter().getView(0, null, grid);
        assertEquals("Arabic Designs", ((TextView) first.findViewById(R.id.tv_label)).getText());
        assertEquals(R.drawable.ic_cat_arabic,
                shadowOf(((ImageView) first.findViewById(R.id.img_icon)).getDrawable()).getCreatedFromResId());
        assertTrue(texts(categories.getWindow().getDecorView()).contains("Kids Designs"));
    }

    @Test
    public void categoryGridReadsItsDataFile() {
        // Position 1 is the bridal category, and its data file lists two designs. Both the network
        // error layout and the progress layout end hidden once the grid has loaded.
        ImageGridActivity designs = openCategory(1);
        assertEquals("Bridal Designs", designs.mToolBar.getTitle());
        assertEquals(2, designs.mGridView.getAdapter().getCount());
        OnlineImagesData design = (OnlineImagesData) designs.mGridView.getAdapter().getItem(0);
        assertEquals("bridal-1", design.getId());
        assertEquals("assets://designs/bridal_1_s.png", design.getSmall());
        assertEquals(View.GONE, designs.mLayoutNetwork.getVisibility());
        assertEquals(View.GONE, designs.mLayoutProgress.getVisibility());
    }

    @Test
    public void offlineGridShowsNoInternetAndRefreshLoads() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored after this test's offline phase.
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // The INDEX extra picks a category by position, without going through the category screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageGridActivity.class).putExtra("INDEX", 0);
        ImageGridActivity designs = Robolectric.buildActivity(ImageGridActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, designs.mLayoutNetwork.getVisibility());
        assertEquals(designs.getString(R.string.no_internet), designs.mTvError.getText());
        // The error state adds a refresh item to the toolbar. Once the network is back, refresh
        // hides the error and loads the two designs.
        assertNotNull(designs.mToolBar.getMenu().findItem(R.id.action_refresh));

        shadowOf(connectivity).setActiveNetworkInfo(online);
        shadowOf(designs).clickMenuItem(R.id.action_refresh);
        assertEquals(View.GONE, designs.mLayoutNetwork.getVisibility());
        assertEquals(2, designs.mGridView.getAdapter().getCount());
    }

    @Test
    public void favouritesItemSaysNoneOrOpensTheFavouritesGrid() throws Exception {
        MehndiDesignsActivity categories = openCategories();
        // With an empty favourites table the item only shows a toast and starts nothing.
        shadowOf(categories).clickMenuItem(R.id.action_favorite);
        assertEquals("No Favorite Images Added!", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(categories).getNextStartedActivity());

        OnlineImagesData saved = new OnlineImagesData();
        saved.setId("kids-2");
        saved.setSmall("assets://designs/kids_2_s.png");
        saved.setOriginal("assets://designs/kids_2_o.png");
        // A row is inserted directly, so now the same item opens the design grid titled Favorites
        // with that one design.
        DBManager.getInstance(categories).insertIntoFavoritesTable(saved);
        shadowOf(categories).clickMenuItem(R.id.action_favorite);
        ImageGridActivity favourites = follow(categories, ImageGridActivity.class).get();
        assertEquals("Favorites", favourites.mToolBar.getTitle());
        assertEquals(1, favourites.mGridView.getAdapter().getCount());

        favourites.mGridView.performItemClick(null, 0, 0);
        ImagePagerActivity pager = follow(favourites, ImagePagerActivity.class).get();
        assertEquals(1, pager.mViewPager.getAdapter().getCount());
        // A design opened from favourites shows the filled favourite icon.
        assertEquals(R.drawable.btn_favrt_fav, shadowOf(pager.mBtnFavrt.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void emptyFavouritesGridShowsWentWrongAndRefresh() {
        // Index 9 lies past the nine categories and opens the favourites grid. With no saved rows
        // it shows the went_wrong message and the refresh item.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageGridActivity.class).putExtra("INDEX", 9);
        ImageGridActivity designs = Robolectric.buildActivity(ImageGridActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, designs.mLayoutNetwork.getVisibility());
        assertEquals(designs.getString(R.string.went_wrong), designs.mTvError.getText());
        assertNotNull(designs.mToolBar.getMenu().findItem(R.id.action_refresh));
    }

    @Test
    public void pagerOpensAtTheDesignAndKeepsTheStripInStep() throws Exception {
        // Design 1 of category 0 opens with the pager already on page 1.
        ImagePagerActivity pager = openDesign(0, 1);
        ExtendedViewPager viewPager = pager.mViewPager;
        assertEquals(1, viewPager.getCurrentItem());
        TwoWayGridView strip = pager.mImageGrid;
        // The strip builds its thumbnail cells after layout, so the test waits until both exist.
        waitFor(() -> strip.getChildCount() == 2);

        // Swiping to a page frames its thumbnail; tapping a thumbnail turns the pager.
        viewPager.setCurrentItem(0);
        // The current page's thumbnail gets a coloured background. After tapping thumbnail 1, the
        // pager turns to page 1 and thumbnail 0 goes back to colour 0.
        assertTrue(((android.graphics.drawable.ColorDrawable) strip.getChildAt(0).getBackground()).getColor() != 0);
        strip.getChildAt(1).performClick();
        assertEquals(1, viewPager.getCurrentItem());
        assertEquals(0, ((android.graphics.drawable.ColorDrawable) strip.getChildAt(0).getBackground()).getColor());
    }

    @Test
    public void tapOnImageHidesAndShowsTheHeader() throws Exception {
        ImagePagerActivity pager = openDesign(0, 0);
        View image = pageImage(pager);
        // One tap hides the top bar (GONE) and the strip (INVISIBLE), and a second tap shows both
        // again.
        image.performClick();
        assertEquals(View.GONE, pager.mTopBar.getVisibility());
        assertEquals(View.INVISIBLE, pager.mImageGrid.getVisibility());
        image.performClick();
        assertEquals(View.VISIBLE, pager.mTopBar.getVisibility());
        assertEquals(View.VISIBLE, pager.mImageGrid.getVisibility());
    }

    @Test
    public void pinchZoomsThePageAndDragStopsAtItsEdge() throws Exception {
        ImagePagerActivity pager = openDesign(4, 0);
        TouchImageView image = (TouchImageView) pageImage(pager);
        // At its fitted size the image cannot scroll in either direction.
        assertFalse(image.canScrollHorizontallyFroyo(-1) || image.canScrollHorizontallyFroyo(1));

        float y = image.getHeight() / 2f;
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 60, y));
        // The pointer index 1 is packed into the action bits, so this marks the second finger
        // going down.
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 60, y, 260, y));
        // Four steps move each finger 10 px outward, from 60 and 260 to 20 and 300. The span grows
        // from 200 to 280 px, a ratio of 1.4, which zooms the image wider than the view.
        for (int step = 1; step <= 4; step++)
            image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 60 - 10 * step, y, 260 + 10 * step, y));
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 20, y, 300, y));
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 20, y));
        assertTrue(image.canScrollHorizontallyFroyo(-1) && image.canScrollHorizontallyFroyo(1));

        // Dragged right past its left edge, the image stops there: only its right part is left.
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 20, y));
        // A 280 px drag to the right pushes the image against its left edge. It then cannot scroll
        // left any further but can still scroll right.
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 300, y));
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 300, y));
        assertFalse(image.canScrollHorizontallyFroyo(-1));
        assertTrue(image.canScrollHorizontallyFroyo(1));
    }

    private static MotionEvent touch(int action, float... xy) {
        // xy holds x,y pairs, one per pointer. Pointer ids are 0, 1 and so on, in the order given.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // The arguments after the coordinates are meta state 0, button state 0, x and y precision
        // 1, device 0, edge flags 0, source 0 and flags 0. The down time is 0 and the event time
        // is the current uptime.
        return MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** The image of the page on screen, once it has loaded. */
    private static View pageImage(ImagePagerActivity pager) throws Exception {
        // A one-element array lets the lambda pass the found view back out.
        View[] image = new View[1];
        waitFor(() -> {
            for (int i = 0; i < pager.mViewPager.getChildCount(); i++) {
                View page = pager.mViewPager.getChildAt(i);
                // The pager keeps neighbouring pages as children as well. The one whose left edge
                // equals the pager's scroll offset is the page on screen.
                if (page.getLeft() == pager.mViewPager.getScrollX()) image[0] = page.findViewById(R.id.img_cat_full);
            }
            // The image view stays hidden until its bitmap has loaded, so polling continues until
            // it is visible.
            return image[0] != null && image[0].getVisibility() == View.VISIBLE;
        });
        return image[0];
    }

    private static ImagePagerActivity withStorage(ImagePagerActivity pager) {
        // Granting both storage permissions up front lets the pager's buttons act without a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        return pager;
    }

    private static View button(ImagePagerActivity pager, String tag) {
        // The pager's buttons are found by tag: "1" favourite, "2" wallpaper, "3" save, "4" share.
        return pager.mTopBar.findViewWithTag(tag);
    }

    @Test
    public void favouriteAsksForStorageThenSavesBothFilesAndTheRow() throws Exception {
        ImagePagerActivity pager = openDesign(2, 0);
        pageImage(pager);
        // Waits until the current design's thumbnail is in downloadedThumbBitmap before the
        // favourite tap.
        waitFor(() -> Constants.downloadedThumbBitmap.containsKey("assets://designs/indian_1_s.png"));
        button(pager, "1").performClick();
        // Without permission, the tap only requests write access and nothing is saved yet.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(pager).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(DBManager.getInstance(pager).checkImgFavorite("indian-1"));

        // The permissions are granted first, so the app's own check passes, and then the result
        // arrives with request code 12 and both results 0 (granted).
        withStorage(pager).onRequestPermissionsResult(12, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{0, 0});
        // Saving runs in the background. It writes the small and the original image under their
        // URL-derived names, adds the row and then switches the button icon.
        waitFor(() -> DBManager.getInstance(pager).checkImgFavorite("indian-1"));
        File favourites = new File(Environment.getExternalStorageDirectory(), Constants.FAVORITES_FOLDER);
        assertTrue(new File(favourites, "assets:--designs-indian_1_s.png").exists());
        assertTrue(new File(favourites, "assets:--designs-indian_1_o.png").exists());
        waitFor(() -> shadowOf(pager.mBtnFavrt.getDrawable()).getCreatedFromResId() == R.drawable.btn_favrt_fav);

        // A second tap removes the row and the original file and restores the empty icon.
        button(pager, "1").performClick();
        waitFor(() -> !DBManager.getInstance(pager).checkImgFavorite("indian-1"));
        assertFalse(new File(favourites, "assets:--designs-indian_1_o.png").exists());
        waitFor(() -> shadowOf(pager.mBtnFavrt.getDrawable()).getCreatedFromResId() == R.drawable.btn_favrt_unfav);
    }

    @Test
    public void swipeWhileFavouritingKeepsToTheTappedDesign() throws Exception {
        List<Runnable> background = new ArrayList<>();
        // Background work is queued into the list instead of running. The swipe to page 1
        // therefore happens while the favourite save is still pending.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        ImagePagerActivity pager = withStorage(openDesign(2, 0));
        pageImage(pager);
        waitFor(() -> Constants.downloadedThumbBitmap.containsKey("assets://designs/indian_1_s.png"));
        button(pager, "1").performClick();
        pager.mViewPager.setCurrentItem(1);
        // The queued work is run first and then the main looper is idled, so any results posted
        // back to the main thread are applied too.
        background.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();

        // The save keeps to the design that was on screen when tapped, not the page shown when it
        // completed. The button matches whichever page is current.
        assertTrue(DBManager.getInstance(pager).checkImgFavorite("indian-1"));
        assertFalse(DBManager.getInstance(pager).checkImgFavorite("indian-2"));
        assertEquals(R.drawable.btn_favrt_unfav, shadowOf(pager.mBtnFavrt.getDrawable()).getCreatedFromResId());
        pager.mViewPager.setCurrentItem(0);
        assertEquals(R.drawable.btn_favrt_fav, shadowOf(pager.mBtnFavrt.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void saveWallpaperAndShare() throws Exception {
        // Design 1 of category 3 is saved as "pakistani-2.jpeg" in MAIN_FOLDER. A second save
        // finds the file and reports it as already saved.
        ImagePagerActivity pager = withStorage(openDesign(3, 1));
        pageImage(pager);
        button(pager, "3").performClick();
        assertEquals("Image Saved", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(new File(Environment.getExternalStorageDirectory(), Constants.MAIN_FOLDER), "pakistani-2.jpeg").exists());
        button(pager, "3").performClick();
        assertEquals("Image Already Saved", ShadowToast.getTextOfLatestToast());

        // The wallpaper button sets the system wallpaper.
        button(pager, "2").performClick();
        assertEquals("Wallpaper Set", ShadowToast.getTextOfLatestToast());
        assertNotNull(shadowOf(WallpaperManager.getInstance(pager)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // Share sends the image as a content Uri under FILE_AUTHORITY.
        button(pager, "4").performClick();
        Intent share = shadowOf(pager).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals(Constants.FILE_AUTHORITY, stream.getAuthority());
    }
}
