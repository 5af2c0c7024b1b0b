/*
 * Binds the six view fields of a VideoActivity by looking each up under a numeric id through the
 * ButterKnife Finder, and sets them back to null in reset, so the fields hold views only between
 * inject and reset.
 */
package com.galvetix.karatesee;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

public class VideoActivity$$ViewInjector<T extends com.galvetix.karatesee.VideoActivity> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    // The required lookup throws when no view has the id, with the quoted field name in its
    // message; castView then casts the view to the field's declared type.
    view = finder.findRequiredView(source, 2131558488, "field 'mToolBar'");
    target.mToolBar = finder.castView(view, 2131558488, "field 'mToolBar'");
    view = finder.findRequiredView(source, 2131558491, "field 'mAdView'");
    target.mAdView = finder.castView(view, 2131558491, "field 'mAdView'");
    view = finder.findRequiredView(source, 2131558520, "field 'mVideoView'");
    target.mVideoView = finder.castView(view, 2131558520, "field 'mVideoView'");
    view = finder.findRequiredView(source, 2131558504, "field 'mTvError'");
    target.mTvError = finder.castView(view, 2131558504, "field 'mTvError'");
    view = finder.findRequiredView(source, 2131558503, "field 'mImgError'");
    target.mImgError = finder.castView(view, 2131558503, "field 'mImgError'");
    view = finder.findRequiredView(source, 2131558502, "field 'mLayoutNetwork'");
    target.mLayoutNetwork = finder.castView(view, 2131558502, "field 'mLayoutNetwork'");
  }

  @Override public void reset(T target) {
    target.mToolBar = null;
    target.mAdView = null;
    target.mVideoView = null;
    target.mTvError = null;
    target.mImgError = null;
    target.mLayoutNetwork = null;
  }
}
