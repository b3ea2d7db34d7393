/*
 * Fills a grid with one cell per CategoryIndexItem, showing the item's icon resource and its
 * rowText in the item_index_grid layout. Positions serve as ids, and each bind looks the item up
 * afresh.
 */
package com.norvitro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvitro.model.CategoryIndexItem;
import com.norvitro.newmehndidesigns.R;

import java.util.ArrayList;

/**
 * The design categories: an icon and a label each.
 */
public class IndexGridAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<CategoryIndexItem> items;

    public IndexGridAdapter(Context context, ArrayList<CategoryIndexItem> items) {
        this.context = context;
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
        // A recycled cell is rebound in full below, so nothing from an earlier row remains.
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.item_index_grid, parent, false);
        // Both ids must exist in item_index_grid; otherwise findViewById gives null and the calls
        // below throw.
        CategoryIndexItem item = items.get(position);
        ((ImageView) convertView.findViewById(R.id.img_icon)).setImageResource(item.icon);
        ((TextView) convertView.findViewById(R.id.tv_label)).setText(item.rowText);
        return convertView;
    }
}
