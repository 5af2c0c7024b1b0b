/*
 * Base for screens. onCreate sets the layout from getLayoutResId, binds the annotated views with
 * ButterKnife, then calls initData and setupViews in that order, so both can use the bound views
 * and setupViews can rely on the data that initData prepared.
 */
package com.galvetix.karatesee;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.galvetix.helper.AppExceptionHandling;
import com.galvetix.helper.GoogleAds;

/**
 * Sets the content view from getLayoutResId, injects the views, then runs initData and setupViews.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * These three fields are not assigned in this class.
     */
    protected Activity activity;
    protected AppExceptionHandling exceptionHandling;
    protected GoogleAds googleAds;

    protected abstract int getLayoutResId();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void setupViews(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        ButterKnife.inject(this);
        initData(savedInstanceState);
        setupViews(savedInstanceState);
    }
}
