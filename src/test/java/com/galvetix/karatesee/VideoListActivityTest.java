/*
 * Robolectric tests for the list screen against the local video API server. They cover paging on
 * load and on scroll, the offline panel and retry, error toasts, tapping a row to open the player,
 * and the favorites mode that rereads the table on every resume. Network replies come from
 * Volley's threads, so the tests poll with waitFor rather than rely on a single looper idle.
 */
package com.galvetix.karatesee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;

import com.galvetix.helper.DBManager;
import com.galvetix.model.VideoIndexItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import videoapi.VideoApiServer;

@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest {

    @Before
    public void startServer() throws Exception {
        // Starts the local video API server before each test; one test stops it and restarts it
        // with five videos.
        VideoApiServer.start();
    }

    @After
    public void restartServer() throws Exception {
        VideoApiServer.start();
    }

    /** Runs the main looper until done, while Volley's threads work. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Ten seconds from now; after that, the assertion below fails the test with "timed out"
        // instead of looping forever.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Delivers the responses Volley has posted to the main thread, and the sleep then
            // gives its network threads time to work.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Launches the default list screen and waits until its adapter exists, which the tests take to
     * mean that the first rows are shown.
     */
    static VideoListActivity loadedList() throws InterruptedException {
        VideoListActivity activity = Robolectric.setupActivity(VideoListActivity.class);
        waitFor(() -> activity.adapter != null);
        return activity;
    }

    static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Test
    public void launcherLoadsPagesUntilItHoldsTenAndTracksTheScreen() throws Exception {
        VideoListActivity activity = loadedList();

        // Pages of 8: the first is not enough, so the second follows before the list shows.
        assertEquals(16, activity.mVideoListView.getAdapter().getCount());
        // currentPage counts the pages fetched: two pages of 8 give 16 rows.
        assertEquals(2, activity.currentPage);
        assertEquals(View.GONE, activity.mProgressBar.getVisibility());
        assertTrue(((VideoIndexItem) activity.videoItems.get(0)).videoTitle.length() > 0);
        // The first analytics hit carries the screen name under the &cd key.
        assertEquals("Video List Screen", ((Global) activity.getApplication())
                .getTracker(Global.TrackerName.APP_TRACKER).sentHits.get(0).get("&cd"));
    }

    @Test
    public void aServerWithFewerThanTenVideosStillShowsThem() throws Exception {
        VideoApiServer.stop();
        // With only five videos the server returns one short page, and the screen must still show
        // it rather than wait for more rows.
        VideoApiServer.start(5);
        try {
            assertEquals(5, loadedList().mVideoListView.getAdapter().getCount());
        } finally {
            VideoApiServer.stop();
        }
    }

    @Test
    public void leavingWhileThePageLoadsLoadsItAgainOnReturn() throws Exception {
        ActivityController<VideoListActivity> controller = Robolectric.buildActivity(VideoListActivity.class).setup();
        // Pausing and resuming right after setup interrupts the first load, and afterwards the
        // list must still hold exactly 16 rows, neither duplicated nor partial.
        VideoListActivity activity = controller.pause().resume().get();
        waitFor(() -> activity.adapter != null);
        assertEquals(16, activity.videoItems.size());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageWhileTheServerHasMore() throws Exception {
        VideoListActivity activity = loadedList();

        // Row 15 is the last of 16. An idle scroll state there asks for page 3, which brings the
        // list to 24 rows and clears hasMorePages.
        activity.mVideoListView.setSelection(15);
        shadowOf(Looper.getMainLooper()).idle();
        activity.onScrollStateChanged(activity.mVideoListView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> activity.videoItems.size() == 24 && !activity.isLoading);
        assertFalse(activity.hasMorePages);

        // At row 23, with no more pages, no request starts and currentPage stays 3.
        activity.mVideoListView.setSelection(23);
        shadowOf(Looper.getMainLooper()).idle();
        activity.onScrollStateChanged(activity.mVideoListView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertFalse(activity.isLoading);
        assertEquals(3, activity.currentPage);
    }

    @Test
    public void offlineShowsTheNetworkPanelAndRetryLoadsOnceOnline() throws Exception {
        NetworkInfo online = connectivity().getActiveNetworkInfo();
        // A null active network is the offline case: the screen shows its panel and message and
        // offers retry instead of sending a request.
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        VideoListActivity activity = Robolectric.setupActivity(VideoListActivity.class);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, activity.mLayoutNetwork.getVisibility());
        assertEquals("No internet connection", activity.mTvError.getText().toString());
        assertNotNull(activity.mToolBar.getMenu().findItem(R.id.retry));

        shadowOf(connectivity()).setActiveNetworkInfo(online);
        activity.mToolBar.getMenu().performIdentifierAction(R.id.retry, 0);
        waitFor(() -> activity.adapter != null);
        assertEquals(View.GONE, activity.mLayoutNetwork.getVisibility());
        assertNull(activity.mToolBar.getMenu().findItem(R.id.retry));
    }

    @Test
    public void serverErrorCodesAndFailedRequestsAreToldToTheUser() throws Exception {
        VideoListActivity activity = loadedList();

        // With currentPage at 0 the next request is one the server answers with status 400. That
        // status arrives through onError and the toast reports it by its code.
        activity.currentPage = 0;
        activity.loadVideoPage();
        waitFor(() -> !activity.isLoading);
        assertEquals("The server answered with error 400", ShadowToast.getTextOfLatestToast());

        // With the server gone no response arrives at all, so the request fails through onFailure
        // and the toast says the server could not be reached.
        VideoApiServer.stop();
        activity.currentPage = 3;
        activity.loadVideoPage();
        waitFor(() -> !activity.isLoading);
        assertEquals("The server could not be reached", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTapOpensThePlayerWithThatRowsVideo() throws Exception {
        VideoListActivity activity = loadedList();
        VideoIndexItem row = (VideoIndexItem) activity.videoItems.get(1);

        // Clicking position 1 must start VideoActivity with that row's id, title and thumbnail in
        // the extras.
        activity.mVideoListView.performItemClick(activity.mVideoListView.getChildAt(1), 1, 1);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(row.videoId, started.getStringExtra("VID"));
        assertEquals(row.videoTitle, started.getStringExtra("VTITLE"));
        assertEquals(row.videoThumb, started.getStringExtra("VTHUMB"));
    }

    @Test
    public void favoritesScreenListsTheRowsOnEveryResumeAndClosesWithNone() throws Exception {
        DBManager db = new DBManager(RuntimeEnvironment.getApplication());
        db.open();
        // Inserted in this order, so getFavorites, which sorts by _id, returns Second at index 1.
        db.addFavorite("xk001", "First", "http://localhost/1.png");
        db.addFavorite("xk002", "Second", "http://localhost/2.png");
        db.close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoListActivity.class).putExtra("SCREEN", "FAVRT");
        ActivityController<VideoListActivity> controller = Robolectric.buildActivity(VideoListActivity.class, intent).setup();
        VideoListActivity activity = controller.get();

        assertEquals(2, activity.mVideoListView.getAdapter().getCount());
        assertEquals("Second", ((VideoIndexItem) activity.videoItems.get(1)).videoTitle);

        db.open();
        db.removeFavorite("xk001");
        db.close();
        // A pause and resume rereads the table, so the removed row is gone from the list.
        controller.pause().resume();
        assertEquals(1, activity.mVideoListView.getAdapter().getCount());

        db.open();
        db.removeFavorite("xk002");
        db.close();
        // With the table empty, the screen tells the user and finishes.
        controller.pause().resume();
        assertEquals("No favorites added", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
