package com.norvitro;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvitro.helper.ConstantsApi;
import com.norvitro.helper.DBManager;
import com.norvitro.helper.LifecycleHandler;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import youtube.SearchServer;

/**
 * Shared test steps: a clean database and lifecycle state for each test, the YouTube search
 * stand-in (started once, before the app's first request), and waiting on the app's background
 * work.
 */
public final class AppTestSupport {

    private static SearchServer server;

    /**
     * Forgets the process-wide database, FileProvider's roots and the activities of earlier
     * tests, and lays external
     * storage out as a device does, Pictures inside its root.
     */
    public static void resetApp() throws Exception {
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        ((java.util.Map<?, ?>) getStatic(FileProvider.class, "sCache")).clear();
        setStatic(DBManager.class, "manager", null);
        setStatic(LifecycleHandler.class, "startedActivities", 0);
        ((List<?>) getStatic(LifecycleHandler.class, "aliveActivities")).clear();
    }

    public static synchronized SearchServer searchServer() throws Exception {
        if (server == null) {
            server = new SearchServer(0, Paths.get("stubs/server/youtube/catalogue.txt"));
            System.setProperty(ConstantsApi.API_ROOT_SETTING, server.root());
        }
        return server;
    }

    /** Starts the stand-in again on the port that the app's URLs name. */
    public static synchronized void restartSearchServer(int port) throws Exception {
        server = new SearchServer(port, Paths.get("stubs/server/youtube/catalogue.txt"));
    }

    /** Runs the main looper until the condition holds, for at most 20 seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        assertTrue("timed out waiting", condition.getAsBoolean());
    }

    /** Opens the activity that the given one started last, as Android would. */
    public static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", next != null);
        assertTrue("started " + next.getComponent(), next.getComponent().getClassName().equals(expected.getName()));
        return Robolectric.buildActivity(expected, next).setup();
    }

    /** Taps the view that shows this text, as a user would. */
    public static void click(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertTrue("no view shows " + text, view != null);
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
    }

    private static Object getStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
