package com.norbelor.launcher.component.themes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import unnamed.ServerSetting;

/**
 * Shows a store web page (EXTRA_URL) in the launcher.
 */
public class ThemeWebviewActivity extends Activity {

    public static final String EXTRA_URL = "extra_url";
    public static final String EXTRA_JS = "extra_js";

    /** Opens url; javaScript enables the page's scripts. */
    public static void start(Context context, String url, boolean javaScript) {
        Intent intent = new Intent(context, ThemeWebviewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_JS, javaScript);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(getIntent().getBooleanExtra(EXTRA_JS, false));
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (url != null) {
            webView.loadUrl(ServerSetting.url(url));
        }
    }
}
