/*
 * Starts the app the way the launcher does. It asks the package manager for the single
 * MAIN/LAUNCHER activity, builds that activity and expects it to finish at once. It then follows
 * the intent it started to MainActivity, builds that screen in turn and checks its toolbar and the
 * labels it shows.
 */
package com.norvitro.newmehndidesigns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.Toolbar;

import com.norvitro.AppTestSupport;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the launcher would and prints the screen it opens (the README's start
 * command runs this test alone).
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherOpensMainScreen() throws Exception {
        // Limiting the query to the app's own package keeps other launcher entries known to the
        // runtime out of the result.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        assertEquals(1, found.size());
        launch.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        // The launcher activity is instantiated by its manifest name, so the test does not depend
        // on which class is declared. setup() runs create, start and resume, and the activity must
        // already be finishing by the end of that.
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        assertTrue(splash.isFinishing());

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(main.findViewById(R.id.toolbar) instanceof Toolbar);
        assertNotNull(main.getSupportActionBar());

        // Gathers the text of every view under the window, so the assertion below can check the
        // six entries by their visible labels.
        List<String> texts = AppTestSupport.texts(main.getWindow().getDecorView());
        System.out.println("Started " + splash.getClass().getSimpleName() + ", which opened "
                + main.getClass().getSimpleName() + " showing: " + texts);
        assertTrue(texts.containsAll(List.of("Online Designs", "Mehndi Videos", "Tattoos", "Rate Us", "Share App", "More Apps")));
    }
}
