package com.norvitro.model;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoIndexItem {
    public String id = "";
    public String title = "";
    public String thumb = "";

    public VideoIndexItem(String id, String title, String thumb) {
        this.id = id;
        this.title = title;
        this.thumb = thumb;
    }
    
    /**
     * With justIDs the video id is read from snippet.resourceId; otherwise from the item's "id"
     * object.
     */
    public VideoIndexItem(boolean justIDs, JSONObject afeedObj) throws JSONException {
        // getJSONObject throws JSONException when snippet, the id object, thumbnails or high is
        // absent.
        JSONObject snippet = afeedObj.getJSONObject("snippet");
        JSONObject iDs;
        if (justIDs) {
            iDs = snippet.getJSONObject("resourceId");
        } else {
            iDs = afeedObj.getJSONObject("id");
        }

        // optString gives "" for a missing videoId, title or url, so these never fail.
        this.id = iDs.optString("videoId");
        this.title = snippet.optString("title");
        JSONObject thumbs = snippet.getJSONObject("thumbnails");
        JSONObject key = thumbs.getJSONObject("high");
        this.thumb = key.optString("url");
    }
}
