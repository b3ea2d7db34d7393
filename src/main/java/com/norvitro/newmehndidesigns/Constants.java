/*
 * Holds app-wide static settings (share and store text, request codes, folder names, database
 * table and column names, notification ids) plus a thumbnail bitmap cache and stateless helpers.
 * Timestamps are written by getCurrentDateTime and read back by calculateTimeDifference in the
 * same 12-hour, US-locale pattern. setAlarmEveryWeek takes its first trigger from setAlarmTime and
 * repeats weekly, and cancelAlarm rebuilds the same broadcast PendingIntent to undo it. Both Gson
 * helpers use one builder setup.
 */
package com.norvitro.newmehndidesigns;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.norvitro.helper.AlarmReceiver;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class Constants {

    public static String shareMessage = "Mehndi Designs" + "\nDownload Free Now\n" + "https://play.google.com/store/apps/details?id=com.example.newmehndidesigns";
    public static String shareSubject = "Mehndi Designs";
    public static String marketLink1 = "market://details?id=com.example.newmehndidesigns";
    public static String marketLink2 = "http://play.google.com/store/apps/details?id=com.example.newmehndidesigns";
    public static String moreAppsLink = "https://play.google.com/store/apps/developer?id=Acme+Apps";
    public static String privacyPolicyLink = "http://acmeapps.example/2017/03/1000-mehndi-designs-2017-app-privacy.html";
    public static String dataProvider = "";

    /**
     * Static, so a bitmap stored here stays reachable for the life of the process until it is set
     * back to null.
     */
    public static Bitmap userImage = null;
    public static String AppName = "Mehndi";
    public static String subjectV = "YOUR_SUBJECT_KEY";

    /**
     * Permission request codes, kept apart from the activity-result codes 1110 and 1111 below.
     */
    public static final int PERMISSIONS_REQUEST_CAMERA = 11;
    public static final int PERMISSIONS_REQUEST_STORAGE = 12;

    public static final int REQUEST_CAMERA = 1110, REQUEST_GALLERY = 1111;

    public static final String FILE_AUTHORITY = "com.norvitro.newmehndidesigns.provider";
    public static final String MAIN_FOLDER = "Mehndi Designs";
    /**
     * The leading dot hides the folder from file browsers that follow the dot-file convention.
     */
    public static final String FAVORITES_FOLDER = ".Mehndi Design/Favorites";

    public static final String DB_NAME = "MehndiDesignsDB";
    /**
     * Cursor reads look columns up by these names, so each must match the schema the database was
     * created with.
     */
    public static final String TBL_FAVORITE_VIDEOS = "tbl_favorites_videos", TBL_FAVORITE_IMAGES = "tbl_favorites_images";
    public static final String FLD_ID = "_id", FLD_VIDEO_THUMB = "video_thumb", FLD_VIDEO_ID = "video_id", FLD_VIDEO_TITLE = "video_title";
    public static final String FLD_FILE_NAME = "file_name", FLD_DATA = "file_data", FLD_IMAGE_THUMB = "image_thumb", FLD_IMAGE_FULL = "image_full", FLD_IMAGE_ID = "image_id";

    public static final String Five = "Acme ";
    public static String NotifMessage = "Check Latest Mehndi Designs";
    public static String notifDialogTitle = "Mehndi Designs Notification";
    /**
     * Alarm_Id is the PendingIntent request code in both setAlarmEveryWeek and cancelAlarm; it is
     * not final, so it must not change between those calls or the cancel misses the alarm.
     */
    public static int Alarm_Id = 1010;
    public static int Local_Notif_Id = 1212;

    /**
     * Hashtable synchronizes every call and rejects null keys and values; nothing in this class
     * evicts entries.
     */
    public static Hashtable<String, Bitmap> downloadedThumbBitmap = new Hashtable<>();

    /**
     * GONE also frees the view's layout space, unlike INVISIBLE; neither helper animates.
     */
    public static void collapse(View v) {
        v.setVisibility(View.GONE);
    }

    public static void expand(View v) {
        v.setVisibility(View.VISIBLE);
    }

    /**
     * Both strings must match "dd-MM-yyyy hh:mm a", the format getCurrentDateTime writes. The
     * result is whole hours, truncated and order-independent: 90 minutes gives 1. Returns -1 if
     * either string fails to parse.
     */
    public static long calculateTimeDifference(Context context, String fromDate, String toDate) {

        long diffInHours = -1;

        // Locale.US fixes the AM/PM markers, so the text parses the same whatever the device
        // language.
        SimpleDateFormat myFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US);

        try {
            Date fromD = myFormat.parse(fromDate);
            Date toD = myFormat.parse(toDate);
            long diff = Math.abs(fromD.getTime() - toD.getTime());
            diffInHours = TimeUnit.MILLISECONDS.toHours(diff);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return diffInHours;

    }

    /**
     * Formats the current local time as two-digit day, month and four-digit year, then 12-hour
     * time with AM or PM; a null context returns an empty string, and the context is otherwise
     * unused.
     */
    public static String getCurrentDateTime(Context context) {

        String result = "";

        if (context != null) {
            Calendar calendar = Calendar.getInstance();

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US);
            result = simpleDateFormat.format(calendar.getTime());
        }

        return result;
    }

    public static boolean appInstalledOrNot(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean app_installed = false;
        try {
            // getPackageInfo throws NameNotFoundException for an absent package, the only path to
            // false; GET_ACTIVITIES only widens the returned info.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    public static void openStore(Context context, String appPackageName) {

        // These locals shadow the static links of the same names. The market scheme opens the
        // store app, and when no app handles it, ActivityNotFoundException switches to the web
        // address.
        String marketLink1 = "market://details?id=" + appPackageName;
        String marketLink2 = "http://play.google.com/store/apps/details?id=" + appPackageName;

        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketLink1)));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketLink2)));
        }
    }

    /**
     * False for a null context, a missing ConnectivityManager, no active network, or a network
     * that exists but is not connected.
     */
    public static boolean isNetworkConnected(Context context) {

        boolean result = false;

        if (context != null) {

            ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo connectivityInfo = null;
            if (conManager != null)
                connectivityInfo = conManager.getActiveNetworkInfo();

            if (connectivityInfo != null && connectivityInfo.isConnected()) {
                result = true;
            }
        }

        return result;

    }

    public static void setAlarmEveryWeek(Context context) {

        Calendar calendar = setAlarmTime();

        Intent myIntent = new Intent(context, AlarmReceiver.class);
        // FLAG_UPDATE_CURRENT reuses the PendingIntent for this request code and Intent, and
        // setRepeating with an existing PendingIntent replaces its earlier alarm, so repeated
        // calls keep one alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, Alarm_Id, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // RTC_WAKEUP fires on wall-clock time and wakes the device; the interval is 7 × 24 × 60 ×
        // 60 × 1000 = 604,800,000 ms, one week, which still fits in an int.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 7 * 24 * 60 * 60 * 1000, pendingIntent);

    }

    /**
     * Calendar.HOUR is the 12-hour field, so with AM_PM set to PM this is 7:30 PM on the current
     * week's Saturday, or on next week's once that time has passed.
     */
    public static Calendar setAlarmTime() {

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
        calendar.set(Calendar.HOUR, 7);
        calendar.set(Calendar.MINUTE, 30);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.AM_PM, Calendar.PM);

        // Example: called on Saturday at 8 PM, the computed 7:30 PM has already passed, so one
        // week is added and the first trigger is the following Saturday at 7:30 PM.
        if (System.currentTimeMillis() > calendar.getTimeInMillis())
            calendar.setTimeInMillis(calendar.getTimeInMillis() + 7 * 24 * 60 * 60 * 1000);

        return calendar;

    }

    /**
     * Request code and Intent must match setAlarmEveryWeek or the alarm is not found.
     */
    public static void cancelAlarm(Context context) {

        Intent myIntent = new Intent(context, AlarmReceiver.class);
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, Alarm_Id, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(alarmIntent);
        // Cancelling the PendingIntent as well discards the token itself, not only its scheduled
        // alarm.
        alarmIntent.cancel();

    }

    /**
     * Shows a short toast centered on screen; a null context does nothing.
     */
    public static void showToast(Context context, String message) {
        if (context != null) {
            Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * This pattern governs Date fields in Gson and differs from the dd-MM-yyyy pattern used by the
     * time helpers above.
     */
    private static GsonBuilder getDefaultGsonBuilder() {
        GsonBuilder builder = new GsonBuilder();
        builder.setDateFormat("M/d/yy hh:mm a");
        return builder;
    }

    /**
     * Builds a fresh Gson per call with the same settings as fromJSON, so dates written here read
     * back there.
     */
    public static String toJSON(Object request) {
        Gson gson = getDefaultGsonBuilder().create();
        return gson.toJson(request);
    }

    /**
     * Gson throws JsonSyntaxException when the text is not valid JSON for clazz.
     */
    public static <T> T fromJSON(String json, Class<T> clazz) {
        Gson gson = getDefaultGsonBuilder().create();
        return gson.fromJson(json, clazz);
    }

}
