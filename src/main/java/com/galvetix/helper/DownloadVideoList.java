/*
 * Builds one page request against the video API and queues it on the shared Volley queue under the
 * caller's tag, so the owner can cancel it. The outcome reaches one DownloadListener callback: a
 * parsed page goes to onSuccess with the server's has_more flag, an HTTP error status goes to
 * onError, and a transport or parse problem goes to onFailure.
 */
package com.galvetix.helper;

import android.content.Context;

import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galvetix.karatesee.R;
import com.galvetix.model.VideoIndexItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Fetches one page of the video API (R.string.video_api_url) and hands it on as VideoIndexItems.
 */
public class DownloadVideoList {

    /**
     * Sent as the limit query parameter on every page.
     */
    static final int PAGE_LIMIT = 8;

    public interface DownloadListener {
        void onError(int errorCode);

        void onFailure(VolleyError error);

        void onSuccess(boolean nextPage, ArrayList videoList);
    }

    private final Context context;
    private final Object tag;

    public DownloadVideoList(Context context, Object tag) {
        this.context = context;
        this.tag = tag;
    }

    public void downloadPage(int page, final DownloadListener listener) {
        // For page 2 the URL is the configured base followed by ?page=2&limit=8, so the base must
        // not already carry a query string.
        String url = context.getString(R.string.video_api_url) + "?page=" + page + "&limit=" + PAGE_LIMIT;
        JsonObjectRequest request = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                ArrayList<VideoIndexItem> videoList = new ArrayList<VideoIndexItem>();
                try {
                    // Each entry needs id, title and thumbnail_url, and the object needs has_more.
                    // Any missing key throws, the partial list is dropped, and the listener gets
                    // onFailure with a ParseError instead.
                    JSONArray list = response.getJSONArray("list");
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject video = list.getJSONObject(i);
                        videoList.add(new VideoIndexItem(video.getString("id"), video.getString("title"),
                                video.getString("thumbnail_url")));
                    }
                    listener.onSuccess(response.getBoolean("has_more"), videoList);
                } catch (JSONException e) {
                    listener.onFailure(new ParseError(e));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A reply from the server carries its code; no reply at all is a failure.
                if (error.networkResponse != null) {
                    listener.onError(error.networkResponse.statusCode);
                } else {
                    listener.onFailure(error);
                }
            }
        });
        ConstantsApi.getInstance(context).addToRequestQueue(request, tag);
    }
}
