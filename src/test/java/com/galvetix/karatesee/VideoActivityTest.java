/*
 * Robolectric tests for the video player screen. It loads the embed page for the id in its intent
 * and reports its screen name to analytics. While offline it shows a network panel and a retry
 * action. A toolbar item adds the video to the favorites table or removes it, and the item's icon
 * follows that state.
 */
package com.galvetix.karatesee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;

import com.galvetix.helper.DBManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    /**
     * Starts the player with the extras it reads, VID, VTITLE and VTHUMB, then drains the main
     * looper so that work posted during setup, such as the player's URL load, has run.
     */
    private static VideoActivity player() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
                .putExtra("VID", "xk002").putExtra("VTITLE", "Heian Nidan").putExtra("VTHUMB", "http://localhost/xk002.png");
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static boolean isFavorite(String videoId) {
        DBManager db = new DBManager(RuntimeEnvironment.getApplication());
        db.open();
        Cursor cursor = db.getFavorite(videoId);
        // moveToFirst is true only when a row with this id exists; the cursor is closed before its
        // database.
        boolean found = cursor.moveToFirst();
        cursor.close();
        db.close();
        return found;
    }

    @Test
    public void playsTheVideoByIdTracksTheScreenAndTheArrowLeaves() {
        VideoActivity activity = player();

        // autoplay=0 shows that the activity turned autoplay off before the posted load ran, since
        // the URL reads the flag only at that point.
        assertEquals("https://www.dailymotion.com/embed/video/xk002?autoplay=0",
                shadowOf(activity.mVideoView).getLastLoadedUrl());
        assertEquals("Video Player Screen", ((Global) activity.getApplication())
                .getTracker(Global.TrackerName.APP_TRACKER).sentHits.get(0).get("&cd"));

        // The navigation arrow is the toolbar's ImageButton child, and clicking it should finish
        // the activity.
        for (int i = 0; i < activity.mToolBar.getChildCount(); i++) {
            if (activity.mToolBar.getChildAt(i) instanceof ImageButton) {
                activity.mToolBar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineShowsTheNetworkPanelAndRetryPlaysOnceOnline() {
        // Kept so the same network can be restored; setting a null active network makes the app
        // see itself as offline.
        NetworkInfo online = VideoListActivityTest.connectivity().getActiveNetworkInfo();
        shadowOf(VideoListActivityTest.connectivity()).setActiveNetworkInfo(null);
        VideoActivity activity = player();

        assertEquals(View.VISIBLE, activity.mLayoutNetwork.getVisibility());
        assertNull(shadowOf(activity.mVideoView).getLastLoadedUrl());
        // While offline the menu holds no favorite item; the item appears only after a successful
        // retry.
        assertNull(activity.mToolBar.getMenu().findItem(R.id.favorite));

        shadowOf(VideoListActivityTest.connectivity()).setActiveNetworkInfo(online);
        activity.mToolBar.getMenu().performIdentifierAction(R.id.retry, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.mLayoutNetwork.getVisibility());
        assertTrue(shadowOf(activity.mVideoView).getLastLoadedUrl().contains("/video/xk002"));
        assertNotNull(activity.mToolBar.getMenu().findItem(R.id.favorite));
    }

    @Test
    public void theFavoriteItemAddsThenRemovesTheVideoAndItsIconFollows() {
        VideoActivity activity = player();
        Menu menu = activity.mToolBar.getMenu();
        // getCreatedFromResId tells which drawable the icon came from: the add icon while the
        // video is not yet saved.
        assertEquals(R.drawable.ic_favorite_add, shadowOf(menu.findItem(R.id.favorite).getIcon()).getCreatedFromResId());

        menu.performIdentifierAction(R.id.favorite, 0);
        // Idle so that any work the action posts has finished before the table and the icon are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(isFavorite("xk002"));
        assertEquals("Added to favorites", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_favorite_remove, shadowOf(menu.findItem(R.id.favorite).getIcon()).getCreatedFromResId());

        menu.performIdentifierAction(R.id.favorite, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(isFavorite("xk002"));
        assertEquals("Removed from favorites", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_favorite_add, shadowOf(menu.findItem(R.id.favorite).getIcon()).getCreatedFromResId());
    }
}
