/*
 * Shows Constants.userImage in img_result. The bitmap must be set before this screen is created,
 * because it is read only once, here.
 */
package com.norvitro.newmehndidesigns;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows the cropped photo that ImageCreationActivity left in Constants.userImage.
 */
public class ResultActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        ((ImageView) findViewById(R.id.img_result)).setImageBitmap(Constants.userImage);
    }
}
