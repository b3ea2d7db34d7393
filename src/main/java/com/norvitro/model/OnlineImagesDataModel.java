/*
 * Wraps a list of OnlineImagesData that starts empty; setData stores the given list itself, so the
 * caller and this model share it.
 */
package com.norvitro.model;

import java.util.ArrayList;

//Model
public class OnlineImagesDataModel {
    ArrayList<OnlineImagesData> photos = new ArrayList<>();

    public ArrayList<OnlineImagesData> getData() {
        return photos;
    }

    public void setData(ArrayList<OnlineImagesData> result) {
        this.photos = result;
    }
}
