/*
 * Backs the pager's thumbnail strip. Each cell loads its Small URL, stores the loaded or saved
 * bitmap in Constants.downloadedThumbBitmap under that URL, and is framed in red when its position
 * is the selected one. Selection is static state shared by every instance and by callers of
 * newSelection, so at most one framed view is remembered for the whole class. A tap frames the
 * cell through newSelection and then passes view and position to the subclass's onItemSelected.
 * The constructor sets the starting position and forgets the previously framed view.
 */
package com.norvitro.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.norvitro.helper.FileIOUtils;
import com.norvitro.model.OnlineImagesData;
import com.norvitro.newmehndidesigns.Constants;
import com.norvitro.newmehndidesigns.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

/**
 * The pager's strip of thumbnails; the selected one is framed. Each loaded thumbnail is kept in
 * Constants.downloadedThumbBitmap under its Small URL, where the pager's favourite reads it.
 */
public abstract class CategoryPagerGridAdapter extends BaseAdapter {

    /**
     * Frame colour for the selected cell; every other cell gets a transparent background.
     */
    private static final int SELECTED_COLOR = Color.rgb(229, 57, 53);

    /**
     * The framed cell, kept so the next selection can clear it; null until a cell is framed.
     */
    private static View selectedView;
    /**
     * The position getView frames when it binds that row; the constructor and newSelection update
     * it.
     */
    private static int selectedPosition;

    private Context context;
    private DisplayImageOptions options;
    private ArrayList<OnlineImagesData> items;

    public CategoryPagerGridAdapter(Context context, int selectedPosition, DisplayImageOptions options,
                                    ArrayList<OnlineImagesData> items) {
        this.context = context;
        this.options = options;
        this.items = items;
        // Because the field is static, this replaces the selection of any earlier instance.
        CategoryPagerGridAdapter.selectedPosition = selectedPosition;
        // Forgetting the old view means newSelection will not clear a cell from before this
        // adapter.
        selectedView = null;
    }

    protected abstract void onItemSelected(View view, int selectedPosition);

    /**
     * Frames the cell of this position and unframes the one selected before.
     */
    public static void newSelection(View view, int position) {
        // Only the remembered view is cleared here; other cells drop a stale frame when getView
        // rebinds them.
        if (selectedView != null) selectedView.setBackgroundColor(Color.TRANSPARENT);
        view.setBackgroundColor(SELECTED_COLOR);
        selectedView = view;
        selectedPosition = position;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_image, parent, false);
        // A recycled cell may still carry the frame, so every position other than the selected one
        // is reset to transparent. The selected one registers itself again as selectedView.
        if (position == selectedPosition) newSelection(convertView, position);
        else convertView.setBackgroundColor(Color.TRANSPARENT);
        // A new listener on each bind captures this call's position, so a recycled cell reports
        // the row it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newSelection(view, position);
                // The frame and the stored position change first, so the callback already sees the
                // new selection.
                onItemSelected(view, position);
            }
        });
        ImageLoader.getInstance().displayImage(items.get(position).getSmall(), (ImageView) convertView, options,
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // Cached by URL for the favourite action; a later load of the same URL
                        // replaces the entry.
                        Constants.downloadedThumbBitmap.put(imageUri, loadedImage);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        Bitmap saved = FileIOUtils.getImage(imageUri);
                        if (saved != null) {
                            ((ImageView) view).setImageBitmap(saved);
                            // The saved copy is cached as well, so the favourite finds a bitmap
                            // even when the download failed.
                            Constants.downloadedThumbBitmap.put(imageUri, saved);
                        }
                    }
                });
        return convertView;
    }
}
