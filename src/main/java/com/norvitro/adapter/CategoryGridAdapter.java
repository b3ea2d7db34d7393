/*
 * Fills a grid with one image cell per OnlineImagesData entry, loading each cell's picture from
 * its Small URL through the shared ImageLoader with the options the caller passes. When a load
 * fails, the listener asks FileIOUtils for a bitmap kept under the same URL and shows that
 * instead. The list is held by reference, so changes to it appear once the grid next asks for
 * views.
 */
package com.norvitro.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.norvitro.helper.FileIOUtils;
import com.norvitro.model.OnlineImagesData;
import com.norvitro.newmehndidesigns.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

/**
 * A category's designs as thumbnails. A thumbnail that fails to load is shown from its saved
 * favourite copy, where there is one.
 */
public class CategoryGridAdapter extends BaseAdapter {

    private Context context;
    /**
     * Position is both the index into this list and the item id, since getItemId returns the
     * position itself.
     */
    private ArrayList<OnlineImagesData> items;
    private DisplayImageOptions options;

    public CategoryGridAdapter(Context context, ArrayList<OnlineImagesData> items, DisplayImageOptions options) {
        this.context = context;
        this.items = items;
        this.options = options;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is; the layout's root must be an ImageView, because the
        // casts below assume it.
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_image, parent, false);
        // Loading is asynchronous: the listener runs later with the requested URL, which is also
        // the key passed to FileIOUtils.
        ImageLoader.getInstance().displayImage(items.get(position).getSmall(), (ImageView) convertView, options,
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // A null result means no copy is kept for this URL, and the cell stays as
                        // the failed load left it.
                        Bitmap saved = FileIOUtils.getImage(imageUri);
                        if (saved != null) ((ImageView) view).setImageBitmap(saved);
                    }
                });
        return convertView;
    }
}
