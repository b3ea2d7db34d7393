/*
 * Template activity whose onCreate runs preInit, sets the layout from getLayoutId, binds
 * ButterKnife views, then calls initValues and setupViews, in that order. Bound views are
 * therefore null in preInit and usable from initValues on. Subclasses fill the shared fields; if
 * one assigns googleAds, ad calls stop on pause and restart on resume.
 */
package com.norvitro.newmehndidesigns;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.norvitro.helper.AppExceptionHandling;
import com.norvitro.helper.GoogleAds;
import com.norvitro.sharedPreference.SharedPref;

public abstract class BaseActivity extends AppCompatActivity {

    abstract protected void preInit();

    abstract protected void initValues(Bundle savedInstanceState);

    protected void openScreen(Class activityClass) {
        openScreen(activityClass, null);
    }

    protected void openScreen(Class activityClass, Bundle bundle) {

        // Any exception from starting the activity, such as one for an unregistered class, is
        // printed and the call returns normally.
        try {
            Intent intent = new Intent(this, activityClass);
            if (bundle != null)
                intent.putExtras(bundle);

            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    abstract protected int getLayoutId();

    abstract protected void setupViews(Bundle savedInstanceState);

    protected SharedPref sharedPref;
    protected Context context;
    protected AppExceptionHandling exceptionHandling;
    protected GoogleAds googleAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        preInit();
        setContentView(getLayoutId());
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        initValues(savedInstanceState);
        setupViews(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (googleAds != null)
            googleAds.stopAdsCall();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (googleAds != null)
            googleAds.startAdsCall();
    }

}
