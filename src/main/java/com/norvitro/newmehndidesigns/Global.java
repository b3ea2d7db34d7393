/*
 * Application setup that runs before any activity. It gets the Firebase Analytics instance,
 * initialises the process-wide ImageLoader once with its default configuration, and registers
 * LifecycleHandler so every activity's lifecycle is counted.
 */
package com.norvitro.newmehndidesigns;

import android.app.Application;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.norvitro.helper.LifecycleHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class Global extends Application {

    public FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onCreate() {
        super.onCreate();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Every screen calls ImageLoader.getInstance(), so it is set up once for the process.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        }
        // Registered here, the handler sees every activity created afterwards, including the
        // launcher.
        registerActivityLifecycleCallbacks(new LifecycleHandler());
    }
}
