/*
 * Binds a caller-owned list of VideoIndexItem objects to list rows, each an inflated item_video
 * layout with a title text and a thumbnail that the shared ImageLoader fetches with the given
 * display options. The adapter keeps a reference to the list, not a copy, so getCount and getView
 * always read its current contents.
 */
package com.galvetix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvetix.karatesee.R;
import com.galvetix.model.VideoIndexItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * A row per VideoIndexItem: its thumbnail and its title. The list is the caller's own; the caller
 * notifies after changing it.
 */
public class VideoListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final DisplayImageOptions displayOptions;
    /**
     * Raw list: getView casts each element to VideoIndexItem, so an element of any other type
     * fails when its row is displayed.
     */
    private final ArrayList videoItems;

    public VideoListAdapter(Context context, DisplayImageOptions displayOptions, ArrayList videoItems) {
        this.inflater = LayoutInflater.from(context);
        this.displayOptions = displayOptions;
        this.videoItems = videoItems;
    }

    @Override
    public int getCount() {
        return videoItems.size();
    }

    @Override
    public Object getItem(int position) {
        return videoItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when rows are inserted above.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_video, parent, false);
        }
        VideoIndexItem item = (VideoIndexItem) videoItems.get(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(item.videoTitle);
        ImageLoader.getInstance().displayImage(item.videoThumb, (ImageView) convertView.findViewById(R.id.img_thumb),
                displayOptions);
        return convertView;
    }
}
