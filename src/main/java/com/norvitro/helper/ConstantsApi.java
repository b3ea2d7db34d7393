/*
 * Process-wide singleton holding a Volley RequestQueue, an ImageLoader with a small in-memory
 * bitmap cache, and three YouTube Data API URL templates. The constructor fills the key into each
 * template and swaps in the configured root. getUrl then picks a template and appends the query
 * and page token.
 */
package com.norvitro.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.norvitro.newmehndidesigns.Constants;

public class ConstantsApi {
    /**
     * A system property that, when set, puts another root (such as a local stand-in's
     * http://127.0.0.1:8089) in place of GOOGLE_APIS in every URL.
     */
    public static final String API_ROOT_SETTING = "youtube.api.root";
    private static final String GOOGLE_APIS = "https://www.googleapis.com";

    /**
     * "#" marks the query, channel or playlist slot and "**" marks the key; the page token is
     * appended at the very end.
     */
    private String BASE_URL = "https://www.googleapis.com/youtube/v3/search?part=snippet&q=#&type=video&key=**&maxResults=50&pageToken=";
    private String BASE_URL_P = "https://www.googleapis.com/youtube/v3/playlistItems?part=snippet&maxResults=50&playlistId=#&key=**&pageToken=";
    private String BASE_URL_C = "https://www.googleapis.com/youtube/v3/search?part=snippet&channelId=#&maxResults=50&key=**&pageToken=";

    /**
     * Static, and set from the first caller's context; the queue itself is built on the
     * application context.
     */
    private static Context mCtx;
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;
    private static ConstantsApi mInstance;

    private ConstantsApi(Context context) {
        mCtx = context;
        mRequestQueue = getRequestQueue();

        mImageLoader = new ImageLoader(mRequestQueue, new ImageLoader.ImageCache() {
            // With LruCache's default size of one per entry, this holds at most 20 bitmaps,
            // evicting the least recently used.
            private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);

            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });


        // The value filling key= is read from FileIOUtils once if Constants.dataProvider is still
        // empty, then kept there for later use.
        if (Constants.dataProvider.equals("")) {
            Constants.dataProvider = FileIOUtils.getVideosData(mCtx);
        }

        // The root is replaced after the key is filled in, so with no system property set the URLs
        // keep the googleapis root.
        String root = System.getProperty(API_ROOT_SETTING, GOOGLE_APIS);
        BASE_URL = BASE_URL.replace("**", Constants.dataProvider).replace(GOOGLE_APIS, root);
        BASE_URL_P = BASE_URL_P.replace("**", Constants.dataProvider).replace(GOOGLE_APIS, root);
        BASE_URL_C = BASE_URL_C.replace("**", Constants.dataProvider).replace(GOOGLE_APIS, root);
    }


    /**
     * synchronized so concurrent first calls build only one instance. The context passed on later
     * calls is ignored.
     */
    public static synchronized ConstantsApi getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ConstantsApi(context);
        }

        return mInstance;
    }


    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }


    public void cancel(Object tag) {
        mRequestQueue.cancelAll(tag);
    }


    public ImageLoader getImageLoader() {
        return mImageLoader;
    }


    public RequestQueue getRequestQueue() {
        // Created lazily; the constructor calls this, so mRequestQueue is already set by the time
        // cancel uses it directly.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(mCtx.getApplicationContext());
        }
        return mRequestQueue;
    }


    public String getUrl(boolean isChannel, boolean isPlaylist, String query, String nextPageToken) {
        String url = "";

        // isChannel wins when both flags are true.
        if (isChannel) {
            url =  BASE_URL_C;
        } else if (isPlaylist) {
            url =  BASE_URL_P;
        } else {
            url = BASE_URL;
        }

        // Every "#" is replaced by the query unchanged. For example, query "henna" with token ""
        // gives ...search?part=snippet&q=henna&type=video&key=...&maxResults=50&pageToken=
        url = url.replace("#", query) + nextPageToken;

        return url;
    }
}
