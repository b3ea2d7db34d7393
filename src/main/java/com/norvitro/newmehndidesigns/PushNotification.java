/*
 * Opens the store link passed in the LINK extra, only if it is non-null and non-empty. The
 * activity finishes as soon as it is paused, so it does not stay on the back stack.
 */
package com.norvitro.newmehndidesigns;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

public class PushNotification extends Activity{
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        String link=getIntent().getStringExtra("LINK");
        if(!TextUtils.isEmpty(link))
            Constants.openStore(this,link);
    }

    @Override
    protected void onPause() {
        super.onPause();
        finish();
    }
}
