package com.norbelor.launcher.features.feedfalls.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import unnamed.FeedfallJsBridge;
import unnamed.ServerSetting;

/**
 * Shows one feed article ("extra_url", titled "extra_feeddata_title") in a web view; the page
 * reaches the app through FeedfallJsBridge.
 */
public class FeedfallsWebViewActivity extends Activity {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("extra_feeddata_title");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        new FeedfallJsBridge(this, this).attach(webView);
        setContentView(webView);
        String url = getIntent().getStringExtra("extra_url");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(ServerSetting.url(url));
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
