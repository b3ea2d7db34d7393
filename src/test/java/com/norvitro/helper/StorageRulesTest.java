/*
 * Robolectric tests of the storage helpers: how FileIOUtils builds data keys, reads category data
 * and writes design bitmaps to external storage, and how DBManager keeps image favourites apart
 * from video records. setUp resets the app before every test, so saved files and table rows from
 * one test do not reach the next.
 */
package com.norvitro.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.norvitro.AppTestSupport;
import com.norvitro.model.OnlineImagesData;
import com.norvitro.newmehndidesigns.Constants;

import java.io.File;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StorageRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetApp();
    }

    @Test
    public void dataFilesNeedTheirKeyAndFile() {
        // stt prefixes its argument with "Example*". getOData finds the "feet" category's data,
        // and the next two calls show that reading it with either of these keys yields an empty
        // result.
        assertEquals("Example*ab", FileIOUtils.stt("ab"));
        assertTrue(FileIOUtils.getOData(context, "feet").contains("\"id\":\"feet-1\""));
        assertEquals("", FileIOUtils.readSttContent(context, "Example*Mehndi18", "feet"));
        assertEquals("", FileIOUtils.readSttContent(context, "Example*Mehndi", "feet"));
        assertEquals("", FileIOUtils.getOData(context, "no-such-category"));
    }

    @Test
    public void savedDesignIsWrittenOnceAndAFailedWriteLeavesNoFile() {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // Saved designs go into MAIN_FOLDER on external storage, named by the design id plus
        // ".jpeg".
        File saved = new File(new File(Environment.getExternalStorageDirectory(), Constants.MAIN_FOLDER), "hand-2.jpeg");
        // The result codes are 1 for a new file, 2 when a file of that name already exists
        // (nothing is rewritten), and 0 when there is no bitmap. In the 0 case no file is left
        // behind.
        assertEquals(1, FileIOUtils.writeBitmapToFile(context, bitmap, "hand-2"));
        assertTrue(saved.exists());
        assertEquals(2, FileIOUtils.writeBitmapToFile(context, bitmap, "hand-2"));
        assertEquals(0, FileIOUtils.writeBitmapToFile(context, null, "hand-3"));
        assertFalse(new File(saved.getParentFile(), "hand-3.jpeg").exists());
    }

    @Test
    public void favouriteFilesAreNamedByUrlWithSlashesAsDashes() {
        String url = "assets://designs/kids_1_s.png";
        assertTrue(FileIOUtils.writeBitmapToFile(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), url));
        File favourites = new File(Environment.getExternalStorageDirectory(), Constants.FAVORITES_FOLDER);
        assertTrue(new File(favourites, "assets:--designs-kids_1_s.png").exists());
        assertNotNull(FileIOUtils.getImage(url));
        // getImage reads the file named by the same rule, so it returns null once deleteFile has
        // removed it.
        FileIOUtils.deleteFile(url);
        assertNull(FileIOUtils.getImage(url));
    }

    @Test
    public void imageFavouritesAreKeptApartFromVideoFavourites() {
        DBManager db = DBManager.getInstance(context);
        OnlineImagesData design = new OnlineImagesData();
        design.setId("simple-2");
        design.setSmall("small");
        design.setOriginal("original");
        // Inserting the same design twice stores two rows, and that is why the list below holds 2
        // entries.
        db.insertIntoFavoritesTable(design);
        db.insertIntoFavoritesTable(design);
        // A video record goes through insertRecord and never appears among the image favourites.
        db.insertRecord("simple00002", "Simple Mehndi 2", "thumb");
        assertTrue(db.checkImgFavorite("simple-2"));
        ArrayList<OnlineImagesData> saved = db.getFavImagesRecords();
        assertEquals(2, saved.size());
        assertEquals("original", saved.get(0).getOriginal());

        // Removing a design removes every row of it; clearing images keeps the videos.
        assertTrue(db.deleteOneRecordFromFavoritesTable("simple-2"));
        assertFalse(db.checkImgFavorite("simple-2"));
        db.insertIntoFavoritesTable(design);
        // This clears every image favourite. deleteRecord then still returns true, which shows the
        // video record survived.
        assertTrue(db.deleteAllRecordsFromFavoritesTable());
        assertTrue(db.getFavImagesRecords().isEmpty());
        assertTrue(db.deleteRecord("simple00002"));
    }
}
