/*
 * Holds one page of video items and the token for the next page; both stay null until their
 * setters are called.
 */
package com.norvitro.model;

import java.util.ArrayList;

public class VideosResponseModel {
    String nextPageToken;
    ArrayList<VideoIndexItem> data;

    public ArrayList<VideoIndexItem> getData() {
        return data;
    }

    public String getNextPageToken() {
        return nextPageToken;
    }

    public void setData(ArrayList<VideoIndexItem> data) {
        this.data = data;
    }

    public void setNextPageToken(String nextPageToken) {
        this.nextPageToken = nextPageToken;
    }
}
