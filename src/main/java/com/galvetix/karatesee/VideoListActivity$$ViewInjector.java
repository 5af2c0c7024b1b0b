/*
 * Binds the nine view fields of a VideoListActivity from numeric ids through the ButterKnife
 * Finder and sets them back to null in reset. The toolbar, ad, error text, error icon and network
 * panel use the same numbers as in the video screen's binder, so both activities find those views
 * under one id each.
 */
package com.galvetix.karatesee;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

public class VideoListActivity$$ViewInjector<T extends com.galvetix.karatesee.VideoListActivity> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    // Each pair looks the view up, throwing with the quoted field name if it is missing, then
    // casts it to the field's declared type; a missing id stops binding of every field after it.
    view = finder.findRequiredView(source, 2131558488, "field 'mToolBar'");
    target.mToolBar = finder.castView(view, 2131558488, "field 'mToolBar'");
    view = finder.findRequiredView(source, 2131558491, "field 'mAdView'");
    target.mAdView = finder.castView(view, 2131558491, "field 'mAdView'");
    view = finder.findRequiredView(source, 2131558504, "field 'mTvError'");
    target.mTvError = finder.castView(view, 2131558504, "field 'mTvError'");
    view = finder.findRequiredView(source, 2131558503, "field 'mImgError'");
    target.mImgError = finder.castView(view, 2131558503, "field 'mImgError'");
    view = finder.findRequiredView(source, 2131558501, "field 'mVideoListView'");
    target.mVideoListView = finder.castView(view, 2131558501, "field 'mVideoListView'");
    view = finder.findRequiredView(source, 2131558500, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, 2131558500, "field 'mProgressBar'");
    view = finder.findRequiredView(source, 2131558502, "field 'mLayoutNetwork'");
    target.mLayoutNetwork = finder.castView(view, 2131558502, "field 'mLayoutNetwork'");
    view = finder.findRequiredView(source, 2131558499, "field 'mLayoutProgress'");
    target.mLayoutProgress = finder.castView(view, 2131558499, "field 'mLayoutProgress'");
    view = finder.findRequiredView(source, 2131558505, "field 'mLayoutAdProgress'");
    target.mLayoutAdProgress = finder.castView(view, 2131558505, "field 'mLayoutAdProgress'");
  }

  /**
   * After reset the fields are null, so code using them must run between inject and reset.
   */
  @Override public void reset(T target) {
    target.mToolBar = null;
    target.mAdView = null;
    target.mTvError = null;
    target.mImgError = null;
    target.mVideoListView = null;
    target.mProgressBar = null;
    target.mLayoutNetwork = null;
    target.mLayoutProgress = null;
    target.mLayoutAdProgress = null;
  }
}
