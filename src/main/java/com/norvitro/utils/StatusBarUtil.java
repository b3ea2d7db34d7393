/*
 * Hides the status bar by setting the fullscreen flag on the given activity's window.
 */
package com.norvitro.utils;

import android.app.Activity;
import android.view.WindowManager;

public class StatusBarUtil {

    public static void hide(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
