/*
 * Opens SplashActivity only when LifecycleHandler.isAppRunningNotif returns true, then finishes
 * either way, so this title-less activity never stays on screen.
 */
package com.norvitro.newmehndidesigns;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.norvitro.helper.LifecycleHandler;

public class AlarmNotification extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (LifecycleHandler.isAppRunningNotif(AlarmNotification.this)) {
            startActivity(new Intent(this, SplashActivity.class));
        }
        finish();
    }

}
