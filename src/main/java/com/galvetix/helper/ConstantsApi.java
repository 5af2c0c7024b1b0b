package com.galvetix.helper;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the app's one Volley queue. Requests are added under a tag so that their owner can cancel them.
 */
public class ConstantsApi {

    private static ConstantsApi instance;
    private final RequestQueue requestQueue;

    private ConstantsApi(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized ConstantsApi getInstance(Context context) {
        if (instance == null) {
            instance = new ConstantsApi(context);
        }
        return instance;
    }

    public void addToRequestQueue(Request<?> request, Object tag) {
        request.setTag(tag);
        requestQueue.add(request);
    }

    public void cancelPendingRequests(Object tag) {
        requestQueue.cancelAll(tag);
    }
}
