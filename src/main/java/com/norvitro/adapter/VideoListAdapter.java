/*
 * Fills a list with one row per VideoIndexItem. The item's thumb URL goes to the shared
 * ImageLoader with the caller's display options, and its title is set as text. Each bind sets both
 * views, so a recycled row never keeps an earlier video's title.
 */
package com.norvitro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvitro.model.VideoIndexItem;
import com.norvitro.newmehndidesigns.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Videos as a thumbnail and a title each.
 */
public class VideoListAdapter extends BaseAdapter {

    private Context context;
    private DisplayImageOptions options;
    private ArrayList<VideoIndexItem> items;

    public VideoListAdapter(Context context, DisplayImageOptions options, ArrayList<VideoIndexItem> items) {
        this.context = context;
        this.options = options;
        this.items = items;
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
        // item_video must hold img_thumb and tv_title, or the lookups below return null and the
        // calls on them throw.
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.item_video, parent, false);
        VideoIndexItem item = items.get(position);
        // The load is asynchronous: the title appears at once, and the thumbnail appears when
        // ImageLoader delivers it.
        ImageLoader.getInstance().displayImage(item.thumb, (ImageView) convertView.findViewById(R.id.img_thumb), options);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(item.title);
        return convertView;
    }
}
