/*
 * Plays one video, named by the VID intent extra, in the DMWebVideoView player and lets the user
 * mark it as a favorite stored through DBManager. initData reads the extras and strings that
 * setupViews then uses to either show the offline panel or pass the id to the player and load the
 * favorite state. The flags set on those paths decide which menu onCreateOptionsMenu inflates, and
 * each favorite change calls invalidateOptionsMenu so the icon follows isFavorite.
 */
package com.galvetix.karatesee;

import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.dailymotion.websdk.DMWebVideoView;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.galvetix.helper.DBManager;
import com.galvetix.helper.GoogleAds;

public class VideoActivity extends BaseActivity{

    @InjectView(R.id.toolbar)
    Toolbar mToolBar;

    @InjectView(R.id.adView)
    AdView mAdView;

    @InjectView(R.id.video_view)
    DMWebVideoView mVideoView;

    @InjectView(R.id.tv_error_message)
    TextView mTvError;
    @InjectView(R.id.img_error_icon)
    ImageView mImgError;
    @InjectView(R.id.layout_network_error)
    LinearLayout mLayoutNetwork;

    /**
     * Replaced by the intent extras in initData; a missing extra leaves null here, not the empty
     * string.
     */
    private String videoId="";
    private String videoTitle="";
	private String videoThumb="";
	private String errorMessage="";
    private String noNetworkMessage="";
    /**
     * Set from the database by loadFavoriteState, flipped by toggleFavorite, and read by
     * onCreateOptionsMenu to pick the favorite icon.
     */
    private boolean isFavorite=false;
    /**
     * The error flag selects the retry menu; otherwise the favorite menu shows only while
     * isNetworkAvailable is true.
     */
    private boolean isNetworkAvailable=true;
    private boolean showNetworkError=false;
    private boolean isLoadingFailed=false;
    private boolean canPlayVideo=true;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_video;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		activity=this;
        videoId=getIntent().getStringExtra("VID");
        videoTitle=getIntent().getStringExtra("VTITLE");
        videoThumb=getIntent().getStringExtra("VTHUMB");
        errorMessage=getResources().getString(R.string.no_internet_connection);
        noNetworkMessage=getResources().getString(R.string.to_play);
    }

    /**
     * Backs the retry menu item. Offline, it shows the error panel and rebuilds the menu so retry
     * stays. Online, it hides the panel, gives the player videoId with autoplay off, and reloads
     * the favorite state, whose invalidateOptionsMenu swaps retry for the favorite menu.
     */
    public void checkNetworkAndPlay(){
        if(!Constants.isOnline(this)){
            isNetworkAvailable=false;
            showNetworkError=true;
            canPlayVideo=false;

            mTvError.setText(errorMessage);
            mImgError.setImageResource(R.drawable.no_wifi_2x);
            mLayoutNetwork.setVisibility(View.VISIBLE);

            invalidateOptionsMenu();
        }else{
            isLoadingFailed=false;
            isNetworkAvailable=true;
            showNetworkError=false;
            mLayoutNetwork.setVisibility(View.GONE);
            mVideoView.setVideoId(videoId);
            mVideoView.setAutoPlay(false);
            loadFavoriteState();
        }

    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {


        if (mToolBar != null) {
            setSupportActionBar(mToolBar);
            getSupportActionBar().setTitle(null);
            mToolBar.setNavigationIcon(R.drawable.ic_back);
            mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        mAdView.setVisibility(View.GONE);
		googleAds=new GoogleAds(activity,mAdView);
        // Get tracker.
        Tracker tracker = ((Global) getApplication()).getTracker(Global.TrackerName.APP_TRACKER);

        // Set screen name.
        tracker.setScreenName("Video Player Screen");

        // Send a screen view.
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        // Same branches as checkNetworkAndPlay, except the online path neither hides the error
        // panel nor clears isLoadingFailed.
        if(!Constants.isOnline(this)){
            isNetworkAvailable=false;
            showNetworkError=true;
            canPlayVideo=false;

            mTvError.setText(errorMessage);
            mImgError.setImageResource(R.drawable.no_wifi_2x);
            mLayoutNetwork.setVisibility(View.VISIBLE);

            invalidateOptionsMenu();
        }else{
            isNetworkAvailable=true;
            showNetworkError=false;

            mVideoView.setVideoId(videoId);
            mVideoView.setAutoPlay(false);
            loadFavoriteState();
        }
    }

	/**
	 * Opens a new DBManager per call and counts any row from getFavorite(videoId) as a favorite;
	 * the cursor is closed before the database.
	 */
	public void loadFavoriteState(){
		DBManager dbManager=new DBManager(this);
		dbManager.open();

		Cursor cursor = dbManager.getFavorite(videoId);

		if(cursor.moveToFirst()){
			isFavorite=true;
		}else{
			isFavorite=false;
		}

		cursor.close();
		dbManager.close();

		invalidateOptionsMenu();
	}

	/**
	 * Picks remove or add from isFavorite alone, without querying the table, so the field must
	 * already match the table for the right branch to run.
	 */
	public void toggleFavorite(){
		DBManager dbManager=new DBManager(this);
		dbManager.open();
		if(isFavorite){
			dbManager.removeFavorite(videoId);
			isFavorite=false;
			Constants.showMessage(VideoActivity.this,"Removed from favorites");
		}else{
			dbManager.addFavorite(videoId,videoTitle,videoThumb);
			isFavorite=true;
			Constants.showMessage(VideoActivity.this,"Added to favorites");
		}
		dbManager.close();

		invalidateOptionsMenu();
	}

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; leaving goes through the player's handleBackPress
        // with this activity.
        mVideoView.handleBackPress(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
		if(showNetworkError){
            getMenuInflater().inflate(R.menu.men_video_network_error, menu);
            return true;
        }else{
            if(isNetworkAvailable){
                getMenuInflater().inflate(R.menu.men_video, menu);

                if(isFavorite){
                    MenuItem favorite= menu.findItem(R.id.favorite);
                    favorite.setIcon(R.drawable.ic_favorite_remove);
                }else{
                    MenuItem favorite= menu.findItem(R.id.favorite);
                    favorite.setIcon(R.drawable.ic_favorite_add);
                }

                return true;
            }else{
                return false;
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.favorite:
            	toggleFavorite();
                break;
            case R.id.retry:
                checkNetworkAndPlay();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player is paused and resumed with the activity only from Honeycomb on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mVideoView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mVideoView.onResume();
        }
    }
}
