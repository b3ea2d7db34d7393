/*
 * Tracks the process's activities through lifecycle callbacks. Created activities join a static
 * list until they are destroyed, and a counter rises on each start and falls on each stop.
 * isAppRunning reports whether any activity is started; isAppRunningNotif reports whether the
 * caller is the only live one. The state is static, so any number of registered handlers share one
 * count.
 */
package com.norvitro.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Follows the app's activities: which are alive, and how many are started (on screen).
 */
public class LifecycleHandler implements Application.ActivityLifecycleCallbacks {

    /**
     * Holds each created activity until its onActivityDestroyed.
     */
    private static final ArrayList<Activity> aliveActivities = new ArrayList<>();
    /**
     * Starts minus stops; two starts and one stop leave 1, so isAppRunning returns true.
     */
    private static int startedActivities = 0;

    public static boolean isAppRunning() {
        return startedActivities > 0;
    }

    /**
     * True when no activity of the app is alive but the one asking.
     */
    public static boolean isAppRunningNotif(Context context) {
        // Any other live activity gives false; an empty list gives true.
        for (Activity activity : aliveActivities) {
            if (activity != context) return false;
        }
        return true;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        aliveActivities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        aliveActivities.remove(activity);
    }
}
