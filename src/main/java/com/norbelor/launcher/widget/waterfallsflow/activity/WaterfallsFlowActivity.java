package com.norbelor.launcher.widget.waterfallsflow.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norbelor.launcher.widget.waterfallsflow.view.WaterfallsFlowLayout;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;
import unnamed.BitmapLoader;
import unnamed.WaterfallsCallback;
import unnamed.WaterfallsFlowController;

/**
 * The waterfalls-flow feed: a WaterfallsFlowLayout driven by WaterfallsFlowController, which
 * fetches pages from the feeds server as the user scrolls; pictures load through one
 * BitmapLoader cached under IMAGE_CACHE_DIR.
 */
public class WaterfallsFlowActivity extends Activity implements WaterfallsCallback {
    public static final String CACHE_DIR = Environment.getExternalStorageDirectory().getPath()
            + "/launcher/waterfalls";
    public static final String IMAGE_CACHE_DIR = CACHE_DIR + "/images";

    WaterfallsFlowController controller;
    private BitmapLoader bitmapLoader;
    private ProgressBar progressBar;
    private TextView failedView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        WaterfallsFlowLayout flowLayout = new WaterfallsFlowLayout(this);
        flowLayout.setVisibility(View.INVISIBLE);
        root.addView(flowLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(this);
        progressBar.setVisibility(View.GONE);
        root.addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        failedView = new TextView(this);
        failedView.setText(R.string.a_e);
        failedView.setVisibility(View.GONE);
        failedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                failedView.setVisibility(View.GONE);
                controller.requestLoad();
            }
        });
        root.addView(failedView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        setContentView(root);

        bitmapLoader = new BitmapLoader(this);
        bitmapLoader.setCacheDir(IMAGE_CACHE_DIR);
        bitmapLoader.start();
        controller = new WaterfallsFlowController(this, flowLayout);
        controller.setCallback(this);
        controller.requestLoad();
    }

    @Override
    protected void onDestroy() {
        controller.stopWorker();
        bitmapLoader.quit();
        super.onDestroy();
    }

    @Override
    public void setLoading(boolean loading) {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public BitmapLoader getArticleSource() {
        return bitmapLoader;
    }

    @Override
    public void onLoadStart() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadFailed() {
        progressBar.setVisibility(View.GONE);
        failedView.setVisibility(View.VISIBLE);
    }
}
