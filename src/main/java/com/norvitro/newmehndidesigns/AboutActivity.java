/*
 * Shows a static about layout with a back-arrow toolbar and logs one Firebase VIEW_ITEM event
 * named "About Screen" each time the activity is created.
 */
package com.norvitro.newmehndidesigns;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolBar;

    @Override
    protected void preInit() {

    }

    @Override
    protected void initValues(Bundle savedInstanceState) {
        context = this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {

        // The null check lets the layout omit the toolbar; setTitle(null) leaves only the back
        // arrow, which calls onBackPressed.
        if(mToolBar != null){
            setSupportActionBar(mToolBar);
            getSupportActionBar().setTitle(null);
            mToolBar.setNavigationIcon(R.drawable.ic_back);
            mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        Bundle bundle = new Bundle();
        // The cast requires the application class to be Global, which holds the shared analytics
        // instance.
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "About Screen");
        ((Global)getApplication()).mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);

    }
}
