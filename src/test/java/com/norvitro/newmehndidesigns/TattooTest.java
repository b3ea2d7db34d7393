/*
 * Robolectric tests for the tattoo image screen, reached from MainActivity's "Tattoos" button. A
 * photo arrives as a faked camera or gallery activity result. The tests check the bitmap shown,
 * rotation, cancel, the error toasts and the square crop handed on after cropping. Before every
 * test, setUp resets the app and registers LegacyMediaStore for MediaStore.AUTHORITY. shown and
 * shownWidth read the bitmap in the first child of mMyPhoto_imgv, photo makes blank PNG bytes of a
 * chosen size, and pick drives the gallery request. Results that appear later are polled with
 * waitFor.
 */
package com.norvitro.newmehndidesigns;

import static com.norvitro.AppTestSupport.click;
import static com.norvitro.AppTestSupport.follow;
import static com.norvitro.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.norvitro.AppTestSupport;
import com.norvitro.LegacyMediaStore;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TattooTest {

    /**
     * Both storage permissions, granted together and passed back as the answer to request code 12.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetApp();
        // Media content Uris resolve to LegacyMediaStore here, which is what the content Uri in
        // the unreadable-image test is read through.
        Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
    }

    private ImageCreationActivity openTattoos() {
        // setup() takes MainActivity through create, start and resume so its buttons exist; follow
        // then gives the ImageCreationActivity the click started.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, "Tattoos");
        return follow(main, ImageCreationActivity.class).get();
    }

    private static int shownWidth(ImageCreationActivity tattoos) {
        // Gives 0 while no drawable is set, so waitFor conditions can poll before a photo loads.
        return shown(tattoos) == null ? 0 : shown(tattoos).getWidth();
    }

    private static Bitmap shown(ImageCreationActivity tattoos) {
        // Assumes the container's first child is an ImageView with a BitmapDrawable; any other
        // drawable makes the cast throw.
        ImageView image = (ImageView) tattoos.mMyPhoto_imgv.getChildAt(0);
        return image.getDrawable() == null ? null : ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    private static byte[] photo(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so quality 100 has no effect; only the width and height matter to the
        // tests.
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void cameraPhotoIsCroppedSquareIntoResult() throws Exception {
        ImageCreationActivity tattoos = openTattoos();
        // The placeholder is 600 wide, so later checks for 600 mean it is back.
        assertEquals(600, shown(tattoos).getWidth());
        assertNotNull(tattoos.mToolBar.getMenu().findItem(R.id.action_camera));

        shadowOf(tattoos).clickMenuItem(R.id.action_camera);
        // The camera tap asks for CAMERA first; after granting it in the shadow the test answers
        // code 11 with 0 (PERMISSION_GRANTED), and the screen then asks for storage with code 12.
        assertEquals(Manifest.permission.CAMERA, shadowOf(tattoos).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tattoos.onRequestPermissionsResult(11, new String[]{Manifest.permission.CAMERA}, new int[]{0});
        assertEquals(12, shadowOf(tattoos).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        tattoos.onRequestPermissionsResult(12, STORAGE, new int[]{0, 0});

        // Takes the capture request; the empty loop after it drains other started intents so the
        // peek after cropping sees only the next launch.
        ShadowActivity.IntentForResult capture = shadowOf(tattoos).getNextStartedActivityForResult();
        while (shadowOf(tattoos).getNextStartedActivity() != null) ;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The EXTRA_OUTPUT Uri must use the app's file provider authority; the test plays the
        // camera by writing a 300x200 PNG into public Pictures under that Uri's last segment.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(Constants.FILE_AUTHORITY, output.getAuthority());
        File taken = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        try (FileOutputStream out = new FileOutputStream(taken)) {
            out.write(photo(300, 200));
        }
        // RESULT_OK with no data, as from a camera that wrote to EXTRA_OUTPUT.
        shadowOf(tattoos).receiveResult(capture.intent, Activity.RESULT_OK, null);
        waitFor(() -> shownWidth(tattoos) == 300);
        waitFor(() -> tattoos.mToolBar.getMenu().findItem(R.id.action_crop) != null);

        shadowOf(tattoos).clickMenuItem(R.id.action_crop);
        waitFor(() -> shadowOf(tattoos).peekNextStartedActivity() != null);
        ResultActivity result = follow(tattoos, ResultActivity.class).get();
        Bitmap cropped = ((BitmapDrawable) ((ImageView) result.findViewById(R.id.img_result)).getDrawable()).getBitmap();
        // The square side is the shorter edge: min(300, 200) = 200.
        assertEquals(200, cropped.getWidth());
        assertEquals(200, cropped.getHeight());
    }

    /**
     * Storage is granted before the tap, so the pick request starts with no prompt; a null pick
     * comes back as RESULT_CANCELED, anything else as RESULT_OK carrying the picked intent.
     */
    private static ImageCreationActivity pick(ImageCreationActivity tattoos, Intent picked) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        shadowOf(tattoos).clickMenuItem(R.id.action_gallery);
        ShadowActivity.IntentForResult request = shadowOf(tattoos).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, request.intent.getAction());
        while (shadowOf(tattoos).getNextStartedActivity() != null) ;
        shadowOf(tattoos).receiveResult(request.intent, picked == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, picked);
        return tattoos;
    }

    private static File fileOf(String name, byte[] bytes) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    @Test
    public void galleryFileIsCopiedRotatedAndCroppedSquare() throws Exception {
        ImageCreationActivity tattoos = pick(openTattoos(), new Intent().setData(Uri.fromFile(fileOf("picked.png", photo(300, 120)))));
        waitFor(() -> shownWidth(tattoos) == 300);
        // Rotation swaps 300x120 to 120x300, checked at once with no wait.
        shadowOf(tattoos).clickMenuItem(R.id.action_rotate);
        assertEquals(120, shown(tattoos).getWidth());
        assertEquals(300, shown(tattoos).getHeight());

        shadowOf(tattoos).clickMenuItem(R.id.action_crop);
        waitFor(() -> shadowOf(tattoos).peekNextStartedActivity() != null);
        follow(tattoos, ResultActivity.class);
        // The square is the shorter side, 120, read from Constants.userImage rather than from
        // ResultActivity's view.
        assertEquals(120, Constants.userImage.getWidth());
        assertEquals(120, Constants.userImage.getHeight());
    }

    @Test
    public void cancelRestoresThePlaceholderAndDeletesTheCameraFile() throws Exception {
        ImageCreationActivity tattoos = openTattoos();
        pick(tattoos, new Intent().setData(Uri.fromFile(fileOf("picked.png", photo(50, 50)))));
        waitFor(() -> shownWidth(tattoos) == 50);
        shadowOf(tattoos).clickMenuItem(R.id.action_cancel);
        assertEquals(600, shown(tattoos).getWidth());
        waitFor(() -> tattoos.mToolBar.getMenu().findItem(R.id.action_gallery) != null);

        // Storage was granted in pick and CAMERA is granted here, so the capture starts with no
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(tattoos).clickMenuItem(R.id.action_camera);
        ShadowActivity.IntentForResult capture = shadowOf(tattoos).getNextStartedActivityForResult();
        File taken = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                ((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment());
        // An empty file sits where the capture would go; the cancelled result must delete it.
        assertTrue(taken.createNewFile());
        shadowOf(tattoos).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
        assertFalse(taken.exists());
        assertEquals(600, shown(tattoos).getWidth());
    }

    @Test
    public void unreadableImageShowsTheErrorAndThePlaceholder() throws Exception {
        ImageCreationActivity tattoos = openTattoos();
        // A media content Uri the screen cannot read must bring the error toast and keep the
        // placeholder.
        pick(tattoos, new Intent().setData(Uri.parse("content://media/external/images/media/99")));
        waitFor(() -> "Error Occurred, Please try again!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(600, shown(tattoos).getWidth());

        // Clears the earlier toast so the next check can only pass on a new one.
        ShadowToast.reset();
        pick(tattoos, new Intent().setData(Uri.fromFile(new File("/no/such/photo.png"))));
        // No wait: for a missing file path the toast is already up when receiveResult returns.
        assertEquals("Error Occurred, Please try again!", ShadowToast.getTextOfLatestToast());
        waitFor(() -> tattoos.mToolBar.getMenu().findItem(R.id.action_camera) != null);
    }
}
