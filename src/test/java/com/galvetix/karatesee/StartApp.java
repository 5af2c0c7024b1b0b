package com.galvetix.karatesee;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import videoapi.VideoApiServer;

/**
 * The app's start under Robolectric, its host here (not a test; see README): runs the stub video
 * API server, launches the manifest's launcher activity, with -Dscreen=FAVRT the favorites screen,
 * and prints what the screen shows once the list is in: its titles, or the message shown.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        VideoApiServer.start();
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (!System.getProperty("screen", "").isEmpty()) {
            launch.putExtra("SCREEN", System.getProperty("screen"));
        }
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        VideoListActivity screen = (VideoListActivity) Robolectric.buildActivity(launcher, launch).setup().get();
        VideoListActivityTest.waitFor(() -> screen.adapter != null || ShadowToast.getTextOfLatestToast() != null
                || screen.mLayoutNetwork.getVisibility() == View.VISIBLE);

        if (screen.mLayoutNetwork.getVisibility() == View.VISIBLE) {
            System.out.println(screen.mTvError.getText());
        } else if (screen.adapter != null) {
            for (int i = 0; i < screen.adapter.getCount(); i++) {
                View row = screen.adapter.getView(i, null, screen.mVideoListView);
                System.out.println(((TextView) row.findViewById(R.id.tv_title)).getText());
            }
        } else {
            System.out.println(ShadowToast.getTextOfLatestToast());
        }
        VideoApiServer.stop();
    }
}
