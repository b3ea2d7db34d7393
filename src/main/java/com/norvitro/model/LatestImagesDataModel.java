/*
 * Wraps a list of LatestImagesData that starts empty; setData stores the given list itself, not a
 * copy.
 */
package com.norvitro.model;

import java.util.ArrayList;

//Model
public class LatestImagesDataModel {
    ArrayList<LatestImagesData> items = new ArrayList<>();

    public ArrayList<LatestImagesData> getData() {
        return items;
    }

    public void setData(ArrayList<LatestImagesData> result) {
        this.items = result;
    }
}
