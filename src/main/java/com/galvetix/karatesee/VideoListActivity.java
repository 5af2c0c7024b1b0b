/*
 * Shows a list of videos, either downloaded page by page through DownloadVideoList or read from
 * the favorites table when the SCREEN extra is FAVRT. Downloaded pages are shuffled and appended
 * to one videoItems list that the adapter displays. Reaching the list end while idle requests the
 * next page, and onPause cancels pending requests while onResume restarts an interrupted page. A
 * tap stores the item's id, title and thumbnail and shows an interstitial; onAdClosed then opens
 * VideoActivity with those values as extras.
 */
package com.galvetix.karatesee;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.galvetix.adapter.VideoListAdapter;
import com.galvetix.helper.AppExceptionHandling;
import com.galvetix.helper.ConstantsApi;
import com.galvetix.helper.DBManager;
import com.galvetix.helper.DownloadVideoList;
import com.galvetix.helper.GoogleAds;
import com.galvetix.listener.InterstitialAdListener;
import com.galvetix.model.VideoIndexItem;

import java.util.ArrayList;
import java.util.Collections;

public class VideoListActivity extends BaseActivity implements AbsListView.OnScrollListener,AdapterView.OnItemClickListener,InterstitialAdListener{

    DisplayImageOptions displayOptions;
    VideoListAdapter adapter;
    private DownloadVideoList downloader;

    /**
     * The adapter is built with this object and later only notified, so loads change it in place
     * with addAll, clear and add.
     */
    ArrayList videoItems= new ArrayList<VideoIndexItem>();

    @InjectView(R.id.toolbar)
    Toolbar mToolBar;
    @InjectView(R.id.adView)
    AdView mAdView;
    @InjectView(R.id.tv_error_message)
    TextView mTvError;
    @InjectView(R.id.img_error_icon)
    ImageView mImgError;
    @InjectView(R.id.lst_video)
    ListView mVideoListView;
    @InjectView(R.id.pb_bar)
    ProgressBar mProgressBar;
    @InjectView(R.id.layout_network_error)
    LinearLayout mLayoutNetwork;
    @InjectView(R.id.layout_progress)
    RelativeLayout mLayoutProgress;
    @InjectView(R.id.layout_ad_progress)
    RelativeLayout mLayoutAdProgress;

    private boolean networkError=false;
    /**
     * isLoading keeps the scroll trigger from requesting while a page is in flight; hasLoadedItems
     * decides whether later pages show the bottom progress layout; hasMorePages takes the
     * downloader's nextPage flag and stops paging.
     */
    boolean isLoading=true;
    boolean hasLoadedItems=false;
    boolean hasMorePages=true;
    /**
     * Set in onPause when it cancels a running load, so that onResume starts that page again.
     */
    private boolean loadOnResume=false;

    private String errorMessage="";
    private String noNetworkMessage="";

	private String selectedVideoId="";
	private String selectedVideoTitle="";
    private String selectedVideoThumb="";
	private String screenType="";

    /**
     * currentPage is the page that loadVideoPage requests next, starting at 1; retryCount counts
     * extra fetches after empty or short pages against maxRetries.
     */
    int retryCount=0;
    int currentPage = 1;
	int maxRetries=10;
    private int firstVisibleItem = 0;
    private int visibleItemCount = 0;
    private int scrollState = 0;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_video_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        activity=this;
        exceptionHandling=new AppExceptionHandling(activity,null,false);

        errorMessage=getResources().getString(R.string.no_internet_connection);
        noNetworkMessage=getResources().getString(R.string.to_play);

		// A missing SCREEN extra becomes empty, which selects the download path; FAVRT selects
		// favorites.
		screenType=getIntent().getStringExtra("SCREEN");
		if(screenType==null){
			screenType="";
		}

        // RGB_565 uses two bytes per pixel against four for ARGB_8888, while images are cached in
        // memory and on disk.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_play_list)
                .showImageForEmptyUri(R.drawable.ic_play_list)
                .showImageOnFail(R.drawable.error_1)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        downloader=new DownloadVideoList(this,this);
    }

    /**
     * Online, networkError is cleared before the menu is rebuilt so retry disappears, then
     * currentPage is requested again and the interstitial reloaded.
     */
    public void checkNetworkAndLoad(){
        if(!Constants.isOnline(this)){
            networkError=true;
            isLoading=false;

            mTvError.setText(errorMessage);
            mImgError.setImageResource(R.drawable.no_wifi_2x);
            mLayoutNetwork.setVisibility(View.VISIBLE);
            mLayoutProgress.setVisibility(View.GONE);
            invalidateOptionsMenu();
        }else{
            networkError=false;
            mLayoutNetwork.setVisibility(View.GONE);
            invalidateOptionsMenu();
            loadVideoPage();
            googleAds.loadInterstitial(false);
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
        // This activity is the interstitial listener, so onAdClosed below is what opens the chosen
        // video.
        googleAds.setInterstitialUnit(getString(R.string.googleads_vedio_interstitial));
        googleAds.setInterstitialListener(this);
		googleAds.loadInterstitial(false);
		
		String screenName;
		if(screenType.equals("FAVRT")){
			screenName="Favorite Video List Screen";
		}else{
			screenName="Video List Screen";
		}

        // Get tracker.
        Tracker tracker = ((Global) this.getApplication()).getTracker(Global.TrackerName.APP_TRACKER);

        // Set screen name.
        tracker.setScreenName(screenName);

        // Send a screen view.
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        // Only the download path checks the network; favorites need no connection and are loaded
        // in onResume.
        if(!Constants.isOnline(this)&& screenType.equals("")){
            networkError=true;
            isLoading=false;

            mTvError.setText(errorMessage);
            mImgError.setImageResource(R.drawable.no_wifi_2x);
            mLayoutNetwork.setVisibility(View.VISIBLE);
            mLayoutProgress.setVisibility(View.GONE);
            invalidateOptionsMenu();
        }else{
            if(screenType.equals("")){
                 loadVideoPage();
            }
        }

    }

    /**
     * Requests currentPage and handles the reply in the listener. The full bar shows for page 1,
     * the bottom layout for later pages once items exist. onSuccess may call this method again, so
     * one call can chain through several pages, each call setting isLoading back to true.
     */
    final void loadVideoPage(){
        isLoading=true;
        if(currentPage==1){
            mProgressBar.setVisibility(View.VISIBLE);
        }else{
            if(hasLoadedItems){
                mLayoutProgress.setVisibility(View.VISIBLE);
            }
        }
        downloader.downloadPage(currentPage, new DownloadVideoList.DownloadListener() {
            @Override
            public void onError(int errorCode) {
                // Both failure paths clear isLoading and hide the progress views, so a later
                // scroll can try again; onError passes the downloader's code, onFailure a fixed
                // no-response code.
                isLoading=false;
                mProgressBar.setVisibility(View.GONE);
                mLayoutProgress.setVisibility(View.GONE);

                new AppExceptionHandling(VideoListActivity.this, null, false).handleError(errorCode);

            }

            @Override
            public void onFailure(VolleyError error) {
                isLoading=false;
                mProgressBar.setVisibility(View.GONE);
                mLayoutProgress.setVisibility(View.GONE);

                new AppExceptionHandling(VideoListActivity.this, null, false).handleError(AppExceptionHandling.CODE_NO_RESPONSE);
            }

            @Override
            public void onSuccess(boolean nextPage, ArrayList videoList) {

                hasMorePages=nextPage;
                boolean loadNextPage=false;
                isLoading=false;
                if(videoList.size()>0){
                    // Shuffling is per page: order is random within a page, while pages still
                    // append in order.
                    Collections.shuffle(videoList);
                    videoItems.addAll(videoList);

                    //Load remaining pages from first page, if total items is less than 10
                    if(videoItems.size()<10){
                        //Load next page
                        currentPage++;
                        // Returning skips the adapter and progress updates, which the nested reply
                        // handles. Example: page 1 brings 6 items, 6 < 10, so page 2 is fetched; 5
                        // more make 11 and that reply builds the adapter.
                        loadVideoPage();
                        return;
                    }

                    //if items less than 4 and not first page, try to load additional pages up to maxRetries times
                    if(videoList.size()<4 && currentPage!=1 && retryCount<maxRetries){
                        // Example: page 3 brings 2 items with retryCount 0, so the page is shown
                        // and page 4 is requested at the end if hasMorePages.
                        loadNextPage=true;
                        retryCount++;
                        currentPage++;
                    }
                    retryCount=0;
                    hasLoadedItems=true;
					// Adapter and listeners are attached on the first non-empty batch only; later
					// batches just notify.
					if (adapter == null) {
						adapter=new VideoListAdapter(VideoListActivity.this,displayOptions,videoItems);
						mVideoListView.setAdapter(adapter);
						mVideoListView.setOnItemClickListener(VideoListActivity.this);

                        //Load more items on page scroll end
                        mVideoListView.setOnScrollListener(VideoListActivity.this);
					}else{
						adapter.notifyDataSetChanged();
					}
                }else{
                    //if items is empty, try to load additional pages until maxRetries is reached past the first page
                    //or the server reports no more pages, then show what has arrived
                    if(currentPage!=1 && (retryCount>=maxRetries || !hasMorePages)){
                        // Past page 1, once retries run out or no pages remain, the items gathered
                        // so far are shown; if none exist, the list keeps no adapter.
                        if(videoItems.size()>0){
                            retryCount=0;
                            hasLoadedItems=true;
                            if (adapter == null) {
                                adapter=new VideoListAdapter(VideoListActivity.this,displayOptions,videoItems);
                                mVideoListView.setAdapter(adapter);
                                mVideoListView.setOnItemClickListener(VideoListActivity.this);

                                //Load more items on page scroll end
                                mVideoListView.setOnScrollListener(VideoListActivity.this);
                            }else{
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }else{
                        // Example: page 1 comes back empty with nextPage true, so currentPage
                        // becomes 2 and is fetched below.
                        retryCount++;
                        currentPage++;
                        loadNextPage=true;
                    }
                }
                mProgressBar.setVisibility(View.GONE);
                mLayoutProgress.setVisibility(View.GONE);

                // Progress views are hidden first; the follow-up request shows them again for its
                // own page.
                if(loadNextPage && hasMorePages){
                    loadVideoPage();
                }
            }
        });
    }

    @Override
    public void onAdClosed() {

        googleAds.loadInterstitial(false);
        openVideoActivity();
    }

    /**
     * Runs on every onResume and clears the list first, so favorites changed in the player show on
     * return. With no rows it shows a message and finishes the activity.
     */
    private void loadFavorites(){
        videoItems.clear();
        isLoading=true;
        mProgressBar.setVisibility(View.VISIBLE);

		DBManager dbManager=new DBManager(this);
		dbManager.open();

		String videoId="";
		String videoTitle="";
		String videoThumb="";

		Cursor cursor=dbManager.getFavorites();
		if(cursor.moveToFirst()){
			do {
				videoId=cursor.getString(cursor.getColumnIndex("video_id"));
				videoTitle=cursor.getString(cursor.getColumnIndex("video_title"));
				videoThumb=cursor.getString(cursor.getColumnIndex("video_thumb"));
				
				VideoIndexItem vItem=new VideoIndexItem(videoId,videoTitle,videoThumb);
				videoItems.add(vItem);

			} while (cursor.moveToNext());
			// No scroll listener is attached here, so the favorites list never requests pages.
			if (adapter == null) {
				adapter=new VideoListAdapter(VideoListActivity.this,displayOptions,videoItems);
				mVideoListView.setAdapter(adapter);
				mVideoListView.setOnItemClickListener(VideoListActivity.this);
			}else{
				adapter.notifyDataSetChanged();
			}

			mProgressBar.setVisibility(View.GONE);
            mLayoutProgress.setVisibility(View.GONE);
		}else{
			Constants.showMessage(VideoListActivity.this,"No favorites added");
			finish();
		}
		cursor.close();
		dbManager.close();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.

        if(networkError) {
            // Only the network error state has a menu; its retry item is handled in
            // onOptionsItemSelected.
            getMenuInflater().inflate(R.menu.men_video_network_error, menu);
			return true;
        }else{
			return false;
		}
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position,
                            long id) {
        // Pending page requests are cancelled before the ad and player open, so no page reply is
        // delivered meanwhile.
        ConstantsApi.getInstance(this).cancelPendingRequests(this);

		// The click position indexes videoItems directly, which holds while the list has no header
		// rows.
		selectedVideoId=((VideoIndexItem)videoItems.get(position)).videoId;
		selectedVideoTitle=((VideoIndexItem)videoItems.get(position)).videoTitle;
        selectedVideoThumb=((VideoIndexItem)videoItems.get(position)).videoThumb;

            mLayoutAdProgress.setVisibility(View.VISIBLE);
            googleAds.showInterstitial();

    }

    private void openVideoActivity(){
        mLayoutAdProgress.setVisibility(View.GONE);

        Intent i=new Intent(VideoListActivity.this,VideoActivity.class);
        i.putExtra("VID",selectedVideoId);
        i.putExtra("VTITLE",selectedVideoTitle);
        i.putExtra("VTHUMB",selectedVideoThumb);
        startActivity(i);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result=false;

        switch (item.getItemId()) {

            case R.id.retry:
                checkNetworkAndLoad();
                result=true;
                break;
            default:
                result= super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    protected void onPause() {
        // Cancelled requests never call back, so isLoading is cleared here; otherwise scrolling
        // could never request a page again. onResume requests the cancelled page again.
        ConstantsApi.getInstance(activity).cancelPendingRequests(this);
        super.onPause();
        loadOnResume=isLoading;
        isLoading=false;
        mProgressBar.setVisibility(View.GONE);
        mLayoutProgress.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
		if(screenType.equals("FAVRT")){
			loadFavorites();
		}else if(loadOnResume){
			loadVideoPage();
		}
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        this.visibleItemCount = visibleItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
        loadMoreIfAtEnd();
    }

    /**
     * Loads the next page when scrolling stops with the last visible row at or past the final
     * item. currentPage is raised first and lowered back when a load is running or no pages
     * remain. Example: 20 items, last visible position 19, idle: currentPage 2 becomes 3 and is
     * requested unless isLoading is true.
     */
    private void loadMoreIfAtEnd()
    {
        int lastVisibleItem = mVideoListView.getLastVisiblePosition();
        int dataCount = videoItems.size();
        // visibleItemCount stays 0 until onScroll reports visible rows, so a list without rows on
        // screen triggers no load.
        if(visibleItemCount > 0 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && (lastVisibleItem >= dataCount - 1))
        {
            currentPage++;
            if(!isLoading && hasMorePages && currentPage>1){
                loadVideoPage();

            }else{
                currentPage--;
            }
        }
    }
}
