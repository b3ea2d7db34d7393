/*
 * Robolectric tests of the main screen: its rate, share and more-apps entries, the notification
 * option dialog, the privacy and about menu items, the rating prompt on back, and the weekly alarm
 * with its notification and tap handling. Each test resets the app, then builds MainActivity and
 * drives it through clicks, menu items and dialog buttons, reading the outcome from the next
 * started intent, SharedPref or the shadow alarm and notification managers. The last tests call
 * the Constants helpers for alarm time and time difference directly.
 */
package com.norvitro.newmehndidesigns;

import static com.norvitro.AppTestSupport.click;
import static com.norvitro.AppTestSupport.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.norvitro.AppTestSupport;
import com.norvitro.helper.AlarmReceiver;
import com.norvitro.sharedPreference.SharedPref;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetApp();
    }

    private static Intent next(MainActivity main) {
        // Each call takes the oldest started intent that has not been read yet, so every click
        // must be matched by exactly one call.
        return shadowOf(main).getNextStartedActivity();
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void rateShareAndMoreAppsOpenTheirPages() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, "Rate Us");
        assertEquals(Uri.parse(Constants.marketLink1), next(main).getData());

        // Without a store app the market link fails and the web page opens.
        shadowOf(app).checkActivities(true);
        // With activity checking on, starting an intent that nothing resolves throws. Only the
        // marketLink2 intent is registered to a browser, so opening marketLink1 fails and the
        // screen falls back to the web link.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.marketLink2)), browser);
        click(main, "Rate Us");
        assertEquals(Uri.parse(Constants.marketLink2), next(main).getData());
        // Checking is turned off again so the share chooser and more-apps intents below start
        // without registered handlers.
        shadowOf(app).checkActivities(false);

        click(main, "Share App");
        Intent chooser = next(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual send intent in EXTRA_INTENT, and the share text is read
        // from that inner intent.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Constants.shareMessage, share.getStringExtra(Intent.EXTRA_TEXT));

        click(main, "More Apps");
        assertEquals(Uri.parse(Constants.moreAppsLink), next(main).getData());
    }

    /**
     * Button clicks in a dialog are handled through posted messages, so the main looper is idled
     * to run them before the test asserts anything.
     */
    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog optionDialog(MainActivity main) {
        // The settings menu item opens a single-choice dialog, which is fetched as the latest
        // alert dialog that was shown.
        shadowOf(main).clickMenuItem(R.id.action_settings);
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void notificationSettingStoresAChangeOnOkOnly() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The weekly notification is on by default, so starting the screen already schedules the
        // alarm.
        assertNotNull(alarms().getNextScheduledAlarm());

        AlertDialog dialog = optionDialog(main);
        // Position 0 is checked while weekly notifications are on, and position 1 while they are
        // off.
        assertEquals(0, dialog.getListView().getCheckedItemPosition());
        dialog.getListView().performItemClick(null, 1, 1);
        // Choosing position 1 and then cancelling must leave the stored setting unchanged.
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(new SharedPref(main).chkWeekly());

        dialog = optionDialog(main);
        dialog.getListView().performItemClick(null, 1, 1);
        // OK stores the change: the setting turns off and the scheduled alarm is cancelled.
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertFalse(new SharedPref(main).chkWeekly());
        assertNull(alarms().getNextScheduledAlarm());

        dialog = optionDialog(main);
        assertEquals(1, dialog.getListView().getCheckedItemPosition());
        dialog.getListView().performItemClick(null, 0, 0);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(new SharedPref(main).chkWeekly());
        // Turning the setting on again schedules a repeating alarm every 7 days, which is 7 ×
        // 86,400,000 = 604,800,000 ms.
        assertEquals(7 * AlarmManager.INTERVAL_DAY, alarms().getNextScheduledAlarm().getIntervalMs());
    }

    @Test
    public void menuOpensPrivacyPolicyAndAbout() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_privacy);
        assertEquals(Uri.parse(Constants.privacyPolicyLink), next(main).getData());
        shadowOf(main).clickMenuItem(R.id.action_about);
        // The about item starts AboutActivity, and follow builds it from that intent so its text
        // can be checked.
        AboutActivity about = follow(main, AboutActivity.class).get();
        assertTrue(AppTestSupport.texts(about.getWindow().getDecorView()).contains(about.getString(R.string.about_text)));
    }

    @Test
    public void backAsksForARatingUntilRateUsWasChosen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // While no rating has been recorded, back only shows a dialog and the screen stays open.
        main.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(main.isFinishing());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Uri.parse(Constants.marketLink1), next(main).getData());
        // Choosing to rate both opens the store page and records that the prompt was answered.
        // After that, back finishes the screen without asking.
        assertTrue(new SharedPref(main).chkRateusShowed());
        main.onBackPressed();
        assertTrue(main.isFinishing());

        MainActivity other = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The flag is cleared again so this second screen shows the prompt too. The negative
        // button then closes it without opening the store.
        new SharedPref(other).rateusShowed(false);
        other.onBackPressed();
        press((AlertDialog) ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(other.isFinishing());
    }

    @Test
    public void weeklyAlarmNotifiesOnlyWhileTheAppIsNotOnScreen() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        // The alarm fires at the time setAlarmTime computes.
        assertEquals(Constants.setAlarmTime().getTimeInMillis(), alarm.getTriggerAtMs());
        // The intent saved inside the alarm's PendingIntent is delivered straight to
        // AlarmReceiver, just as a fired alarm would deliver it.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // While the main screen is resumed the receiver posts nothing. After pause and stop it
        // posts the notification under Local_Notif_Id.
        new AlarmReceiver().onReceive(app, fired);
        assertEquals(0, shadowOf(notifications).size());
        main.pause().stop();
        new AlarmReceiver().onReceive(app, fired);
        assertEquals(Constants.NotifMessage, shadowOf(notifications).getNotification(Constants.Local_Notif_Id)
                .extras.getString(android.app.Notification.EXTRA_TITLE));

        // Tapped while the main screen is still alive, it only returns to the app.
        Intent tap = shadowOf(shadowOf(notifications).getNotification(Constants.Local_Notif_Id).contentIntent).getSavedIntent();
        // Only create is run, because the activity decides in onCreate. While MainActivity still
        // exists it finishes without starting anything, which leaves the user in the running app.
        ActivityController<AlarmNotification> returning = Robolectric.buildActivity(AlarmNotification.class, tap).create();
        assertTrue(returning.get().isFinishing());
        assertNull(shadowOf(returning.get()).getNextStartedActivity());
        returning.destroy();

        main.destroy();
        // Once the main screen is destroyed, the same tap starts SplashActivity, and the app
        // launches from the beginning.
        AlarmNotification opening = Robolectric.buildActivity(AlarmNotification.class, tap).create().get();
        assertEquals(SplashActivity.class.getName(), shadowOf(opening).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pushNotificationOpensTheStoreForItsLinkOnly() {
        // The LINK extra is the package name that goes into a market details Uri. Pausing then
        // finishes the activity.
        ActivityController<PushNotification> push = Robolectric.buildActivity(PushNotification.class,
                new Intent(app, PushNotification.class).putExtra("LINK", "com.example.other")).setup();
        assertEquals(Uri.parse("market://details?id=com.example.other"), shadowOf(push.get()).getNextStartedActivity().getData());
        push.pause();
        assertTrue(push.get().isFinishing());

        // With no LINK extra, nothing is opened.
        PushNotification empty = Robolectric.buildActivity(PushNotification.class).setup().get();
        assertNull(shadowOf(empty).getNextStartedActivity());
    }

    @Test
    public void alarmTimeIsTheComingSaturdayAtHalfPastSeven() {
        Calendar alarm = Constants.setAlarmTime();
        assertEquals(Calendar.SATURDAY, alarm.get(Calendar.DAY_OF_WEEK));
        assertEquals(19, alarm.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, alarm.get(Calendar.MINUTE));
        // The alarm lies strictly ahead of now and at most one week away. Otherwise a Saturday
        // that had already passed would have been picked.
        long ahead = alarm.getTimeInMillis() - System.currentTimeMillis();
        assertTrue(ahead > 0 && ahead <= 7 * AlarmManager.INTERVAL_DAY);
    }

    @Test
    public void timeDifferenceIsWholeHoursEitherWayOrMinusOne() {
        // 10:00 to 11:30 is 90 minutes, which truncates to 1 whole hour.
        assertEquals(1, Constants.calculateTimeDifference(app, "01-02-2026 10:00 AM", "01-02-2026 11:30 AM"));
        // This pair is one day and one hour apart with the later time given first, and it still
        // yields a positive 24 + 1 = 25.
        assertEquals(25, Constants.calculateTimeDifference(app, "02-02-2026 11:00 AM", "01-02-2026 10:00 AM"));
        // A text that cannot be parsed makes the method return -1 instead of throwing.
        assertEquals(-1, Constants.calculateTimeDifference(app, "yesterday", "01-02-2026 10:00 AM"));
    }

    @Test
    public void settingsDefaults() {
        // After resetApp the preferences are fresh: weekly on, no rating shown yet, and an empty
        // string for a key never stored.
        SharedPref prefs = new SharedPref(app);
        assertTrue(prefs.chkWeekly());
        assertFalse(prefs.chkRateusShowed());
        assertEquals("", prefs.getStringValue("Arabic_Mehndi_data"));
    }
}
