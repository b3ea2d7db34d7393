/*
 * Main menu screen. A click on any of the three category buttons records which screen was chosen
 * and shows an interstitial ad. The chosen screen opens from the ad callbacks, adClosed or
 * AdFailed, and a new interstitial is requested then. The settings dialog edits a pending
 * weekly-notification choice, which is saved to SharedPref and applied to the weekly alarm only
 * when the user confirms. On back press the rating dialog appears until the user has chosen to
 * rate.
 */
package com.norvitro.newmehndidesigns;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import com.norvitro.helper.AppExceptionHandling;
import com.norvitro.helper.GoogleAds;
import com.norvitro.listener.DialogClickListener;
import com.norvitro.listener.InterstitialAdListener;
import com.norvitro.listener.OptionDialogClickListener;
import com.norvitro.sharedPreference.SharedPref;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

public class MainActivity extends BaseActivity implements DialogClickListener, InterstitialAdListener {

    private static final String TAG = "MainActivity";
    @BindView(R.id.adView) AdView mAdView;
    @BindView(R.id.toolbar) Toolbar mToolBar;
    /**
     * Selects the screen that openActivity launches: 1 for designs, 2 for videos, 3 for
     * ImageCreationActivity. For any other value, openActivity returns without opening anything.
     */
    private int mIndexSelected=1;
    /**
     * Set by the category click handlers so that AdFailed still goes on to the chosen screen. It
     * is cleared in openActivity.
     */
    private boolean mOpenActivity=false;
    /**
     * True while the activity is paused. While it is true, AdFailed does not request a new
     * interstitial.
     */
    private boolean isBreakAd=false;
    /**
     * Holds the pending weekly-notification choice. The option dialog edits it, okClick saves it,
     * and cancelClick resets it from SharedPref.
     */
    private boolean mShowNotification=true;


    @Override
    public void AdFailed() {
        if(!isBreakAd) {
            googleAds.callInterstitialAds(false);
        }
        // Navigation goes on only if a category click was waiting on the ad.
        if(mOpenActivity)
            openActivity();
    }

    @Override
    protected void preInit() {

    }

    @Override
    protected void initValues(Bundle savedInstanceState) {
        context=this;
        sharedPref=new SharedPref(this);
        exceptionHandling=new AppExceptionHandling(context,null,false);
        // While the setting is on, the weekly alarm is cancelled and set again on every launch.
        mShowNotification=sharedPref.chkWeekly();
        if(mShowNotification) {
            Constants.cancelAlarm(context);
            Constants.setAlarmEveryWeek(context);
        }
    }

    @Override
    public void adClosed() {
        // Unlike AdFailed, adClosed always calls openActivity, which uses the last mIndexSelected.
        googleAds.callInterstitialAds(false);
        openActivity();
    }

    @Override
    public void adLoaded() {

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        setSupportActionBar(mToolBar);
        getSupportActionBar().setTitle(null);
        googleAds=new GoogleAds(this,mAdView);
        googleAds.initializeInterstitialAd(getString(R.string.admob_interstitial_id));
        // Ad close and failure events come back here, to adClosed and AdFailed.
        googleAds.setInterstitialAdListener(this);
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_NAME,"Main Screen");

        ((Global) getApplication()).mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, params);
    }

    @Override
    public void cancelClick() {
       finish();
    }

    public void mehndiVideosOnClick(View view){
        mOpenActivity=true;
        mIndexSelected=2;
        // The screen does not open here. It opens from adClosed or AdFailed once the interstitial
        // finishes.
        googleAds.showInterstitialAds(false);
    }

    public void moreAppsOnClick(View view) {
        moreApps();
    }

    private void moreApps() {
        Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.moreAppsLink));
        startActivity(intent);
    }
    @Override
    public void okClick() {

    }

    @Override
    public void onBackPressed() {
        // Once the rated flag is set, back exits at once. Before that, each back press shows the
        // dialog: its cancelClick finishes the activity and its rateUsClick opens the store.
        if(sharedPref.chkRateusShowed())
            finish();
        else {
            new AppExceptionHandling(this, this).showAlertDialog("Rating & Feedback", "We would like to know your experience, please give us your feedback.");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_settings, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        switch (id){
            case R.id.action_settings:
                showOptionDialog();
                return true;
            case R.id.action_privacy:
                Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.privacyPolicyLink));
                startActivity(intent);
                return true;
            case R.id.action_about:
                openScreen(AboutActivity.class);
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isBreakAd=true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isBreakAd=false;
        // On every resume, an interstitial is requested if none is loaded.
        if(!googleAds.isInterstitialAdLoaded())
            googleAds.callInterstitialAds(false);
    }


    public void onlineDesignsOnClick(View view){
        mOpenActivity=true;
        mIndexSelected=1;
        googleAds.showInterstitialAds(false);
    }

    @Override
    public void rateUsClick() {
       // The flag is stored before the store opens, so later back presses skip the rating dialog.
       sharedPref.rateusShowed(true);
       rateUs();
    }

    /**
     * Unlike rateUsClick, this leaves the rated flag unchanged, so the back-press dialog still
     * appears.
     */
    public void rateUsOnClick(View view) {
        rateUs();
    }

    private void rateUs() {
        // Tries marketLink1 first. If no app can handle it, the ActivityNotFoundException leads to
        // marketLink2 instead.
        try {
            Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.marketLink1));
            startActivity(intent);
        }catch (ActivityNotFoundException e){
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(Constants.marketLink2)));
        }
    }

    public void shareAppOnClick(View view) {
        shareApp();
    }

    private void shareApp() {
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, Constants.shareSubject);
        intent.putExtra(Intent.EXTRA_TEXT, Constants.shareMessage);
        startActivity(Intent.createChooser(intent, "Share via"));
    }

    public void showOptionDialog(){

        // Option clicks change only mShowNotification. Nothing is stored until okClick.
        new AppExceptionHandling(this, new OptionDialogClickListener() {
            @Override
            public void cancelClick() {
                mShowNotification= sharedPref.chkWeekly();
            }

            @Override
            public void okClick() {
                // Compares the pending choice with the stored one, so the alarm and the analytics
                // event change only when the setting really changed.
                if(sharedPref.chkWeekly()!=mShowNotification){
                    String status;
                    sharedPref.setWeekly(mShowNotification);
                    if(mShowNotification) {
                        status="On";
                        // Uses the same cancel-then-set sequence as at launch.
                        Constants.cancelAlarm(MainActivity.this);
                        Constants.setAlarmEveryWeek(MainActivity.this);
                    }
                    else {
                        status="Off";
                        Constants.cancelAlarm(MainActivity.this);
                    }
                    Bundle params = new Bundle();
                    params.putString(FirebaseAnalytics.Param.CONTENT_TYPE , status);
                    ((Global) getApplication()).mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

                }

            }

            @Override
            public void optionSelect(int index) {
                // Index 0 turns notifications on; any other index turns them off.
                mShowNotification=index==0;
            }
        }).showOptionDialog(mShowNotification);


    }


    public void tattoosOnClick(View view){
        mOpenActivity=true;
        mIndexSelected=3;
        googleAds.showInterstitialAds(false);
    }

    /**
     * mOpenActivity is cleared first, so a later AdFailed does not open the screen a second time.
     * Example: tattoosOnClick sets index 3, so when the ad ends, ImageCreationActivity opens.
     */
    private void openActivity(){
        mOpenActivity=false;
        Class classActivity=null;
        switch (mIndexSelected){
            case 1:
                //Mehndi Designs Activity
                classActivity=MehndiDesignsActivity.class;
                break;
            case 2:
                //Mehndi Videos Activity
                classActivity=VideoDataActivity.class;
                break;
            case 3:
                //Tattoo Designs Activity
                classActivity=ImageCreationActivity.class;
                break;
            default:
                return;

        }
        openScreen(classActivity);
    }


}
