// Stand-in for the video site's web player (a renderer, not rebuilt here): a WebView that loads
// the site's embed page for a video id.
package com.dailymotion.websdk;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class DMWebVideoView extends WebView {

    private boolean autoPlay = true;

    public DMWebVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }

    /** Loads the player page for the video with this id, after a setAutoPlay that follows the call. */
    public void setVideoId(final String videoId) {
        post(new Runnable() {
            @Override
            public void run() {
                loadUrl("https://www.dailymotion.com/embed/video/" + videoId + "?autoplay=" + (autoPlay ? 1 : 0));
            }
        });
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /** Handles back: leaves the activity that holds the player. */
    public void handleBackPress(Activity activity) {
        activity.finish();
    }
}
