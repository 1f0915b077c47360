package com.norbelor.launcher.support;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import unnamed.ClubJsBridge;
import unnamed.PreferenceHelper;
import unnamed.ServerSetting;

/**
 * The club page: the community's web page, whose buttons reach the app through ClubJsBridge
 * (open social apps, share). Opening it clears the stored club count the badge shows.
 */
public class ClubActivity extends Activity {
    public static final String CLUB_URL = "http://api.homescreen.example/club/home.html";

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        new ClubJsBridge(this).attach(webView);
        setContentView(webView);
        webView.loadUrl(ServerSetting.url(CLUB_URL));
        PreferenceHelper.putInt(this, "pref_hola_club_count", 0);
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
