/*
 * Holds one video's id, title and thumbnail address, given either directly or read from a JSON
 * item with snippet, id and thumbnails objects.
 */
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
     * For a playlist item the video id is read from snippet.resourceId; otherwise from the item's
     * "id" object.
     */
    public VideoIndexItem(boolean isPlaylist, JSONObject item) throws JSONException {
        JSONObject snippet = item.getJSONObject("snippet");
        JSONObject ids;
        if (isPlaylist) {
            ids = snippet.getJSONObject("resourceId");
        } else {
            ids = item.getJSONObject("id");
        }

        // getJSONObject above throws JSONException when snippet, the id object, thumbnails or high
        // is missing, while optString gives an empty string for a missing videoId, title or url.
        this.id = ids.optString("videoId");
        this.title = snippet.optString("title");
        JSONObject thumbs = snippet.getJSONObject("thumbnails");
        JSONObject high = thumbs.getJSONObject("high");
        this.thumb = high.optString("url");
    }
}
