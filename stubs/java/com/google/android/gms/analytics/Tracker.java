// Stand-in for Google Analytics (a tracking service, not rebuilt here): setScreenName sets the
// screen name, send(Map) sends a hit; each hit is kept in sentHits and logged instead of sent.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    public final List<Map<String, String>> sentHits = new ArrayList<Map<String, String>>();
    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<String, String>(hit);
        sent.put("&cd", screenName);
        sentHits.add(sent);
        Log.i("Tracker", trackingId + " " + sent);
    }
}
