/*
 * Fetches one page of YouTube search, playlist or channel results through the shared Volley queue.
 * The JSON reply is parsed on a separate thread into VideoIndexItem objects. The next-page token
 * and the list are then handed to the listener on the UI thread. Volley failures go to
 * onError(VolleyError) and a null reply goes to onError(1).
 */
package com.norvitro.helper;

import android.app.Activity;
import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.norvitro.model.VideoIndexItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadVideoList extends BaseRequest {

    public DownloadVideoList(Object tag, Context ctx) {
        super(tag, ctx);
    }

    public void get(final boolean isChannel, final boolean isPlaylist, String query, String nextPageToken, final DownloadListener listener) {
        RequestQueue queue = api.getRequestQueue();

        // The URL comes from ConstantsApi.getUrl, where isChannel takes precedence over
        // isPlaylist.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, api.getUrl(isChannel, isPlaylist, query, nextPageToken), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        // Code 1 is the code AppExceptionHandling.getErrorMessage maps to its
                        // videos-list text.
                        if (response == null || response.equals("")) {
                            listener.onError(1);
                        } else {
                            new ParseThread(isPlaylist, response, listener).start();
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listener.onError(error);
                    }
                }
        );

        // The tag lets ConstantsApi.cancel(tag) drop this request, for example when the caller
        // goes away.
        jsonObjectRequest.setTag(tag);
        // Each page is fetched fresh rather than served from Volley's cache.
        jsonObjectRequest.setShouldCache(false);
        // 5-second initial timeout with up to 3 retries.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 3, 1f));
        queue.add(jsonObjectRequest);
    }

    public interface DownloadListener {
        public void onComplete(String nextPageToken, ArrayList<VideoIndexItem> videos);

        public void onError(VolleyError error);

        public void onError(int errorCode);
    }

    private class ParseThread extends Thread {
        /**
         * Filled on the worker thread and passed to the UI thread only after parsing has finished.
         */
        private ArrayList<VideoIndexItem> videoList = new ArrayList<VideoIndexItem>();

        private boolean isPlaylist = false;
        private DownloadListener listener;
        private JSONObject response;
        private String nextPageToken = "";

        public ParseThread(boolean isPlaylist, JSONObject resp, DownloadListener listener) {
            this.isPlaylist = isPlaylist;
            this.response = resp;
            this.listener = listener;
        }

        @Override
        public void run() {
            super.run();

            try {
                // optString yields "" when there is no next page, so the last page delivers an
                // empty token.
                nextPageToken = response.optString("nextPageToken");
                JSONArray items = response.getJSONArray("items");

                for (int i = 0; i < items.length(); i++) {
                    // A malformed item is skipped and the rest are kept. A missing "items" array
                    // goes to the outer catch and still delivers the items parsed so far, which is
                    // an empty list.
                    try {
                        JSONObject item = items.getJSONObject(i);
                        VideoIndexItem videoIndexItem = new VideoIndexItem(isPlaylist, item);

                        videoList.add(videoIndexItem);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The listener is called only when the context is an Activity; with any other context,
            // a successful reply never reaches onComplete.
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete(nextPageToken, videoList);
                    }
                });
            }
        }
    }
}
