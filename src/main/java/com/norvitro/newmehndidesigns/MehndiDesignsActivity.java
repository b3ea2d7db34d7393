/*
 * Shows a grid of nine design categories built from a label array and an icon array. Tapping a
 * category opens ImageGridActivity with the grid position as INDEX. The toolbar's favorite action
 * asks DBManager for favorite image records. It opens the same activity with INDEX 9 only if at
 * least one row exists, and otherwise shows a toast. A banner AdView is passed to GoogleAds, and
 * the screen view is logged to Firebase Analytics.
 */
package com.norvitro.newmehndidesigns;

import android.content.res.TypedArray;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;

import com.norvitro.adapter.IndexGridAdapter;
import com.norvitro.helper.DBManager;
import com.norvitro.helper.GoogleAds;
import com.norvitro.model.CategoryIndexItem;
import com.norvitro.sharedPreference.SharedPref;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class MehndiDesignsActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    @BindView(R.id.adView) AdView mAdView;
    @BindView(R.id.toolbar) Toolbar mToolBar;
    @Override
    protected void preInit() {

    }

    @Override
    protected void initValues(Bundle savedInstanceState) {
        context=this;
        sharedPref=new SharedPref(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mehndi_designs;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {

        // When mToolBar is null, the action bar, back icon and navigation listener are all
        // skipped.
        if(mToolBar!=null) {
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
        googleAds=new GoogleAds(this,mAdView);
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_NAME,"Mehndi Designs Screen");

        ((Global) getApplication()).mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, params);
        initializeList();
    }

    private void initializeList() {

        String[] indexLabels=getResources().getStringArray(R.array.online_labels_arr);
        TypedArray iconIndex=getResources().obtainTypedArray(R.array.online_icons_arr);
        ArrayList<CategoryIndexItem> arrayList=new ArrayList<>();
        // Exactly nine entries are read, so both resource arrays need at least nine items, or
        // indexing indexLabels fails. getResourceId returns -1 for an entry that is not a
        // resource.
        for(int i=0;i<9;i++) {
            arrayList.add(new CategoryIndexItem(iconIndex.getResourceId(i, -1), indexLabels[i]));
        }
        // The TypedArray is recycled once the ids have been copied out, since Android requires
        // TypedArrays to be recycled.
        iconIndex.recycle();
        GridView gridView=findViewById(R.id.mGridView);
        gridView.setAdapter(new IndexGridAdapter(context,arrayList));
        gridView.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_favotire, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        switch (id){
            case R.id.action_favorite:
                showFavorites();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showFavorites(){
        //Open the favorites grid only if favorite images exist
        DBManager dbManager=DBManager.getInstance(context);
        Cursor cursor = dbManager.checkFavImagesRecords();
        if(cursor!=null) {
            if (cursor.moveToFirst()) {
                Bundle bundle=new Bundle();
                // INDEX 9 comes right after the category positions 0 to 8 that onItemClick passes.
                bundle.putInt("INDEX", 9);
                openScreen(ImageGridActivity.class, bundle);
            }
            else
                Constants.showToast(this,"No Favorite Images Added!");
            // The cursor is closed whether or not it had rows. The DBManager is closed after both
            // branches.
            cursor.close();
        }
        else
            Constants.showToast(this,"No Favorite Images Added!");
        dbManager.close();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle=new Bundle();
        // Passes the grid position, 0 to 8, which follows the order of the two resource arrays.
        bundle.putInt("INDEX", position);
        openScreen(ImageGridActivity.class, bundle);
    }
}
