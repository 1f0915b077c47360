package com.norbelor.launcher.widget.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import server.ReplacementServer;
import unnamed.AppNameIndex;
import unnamed.SearchEngine;
import unnamed.SearchManager;
import unnamed.ServerSetting;
import unnamed.SuggestionItem;

@RunWith(RobolectricTestRunner.class)
public class SearchWebViewTest {
    private ReplacementServer server;
    private Activity activity;
    private SearchWebView searchView;

    @Before
    public void setUp() throws Exception {
        server = ReplacementServer.startForApp();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Main";
        camera.activityInfo.applicationInfo = new ApplicationInfo();
        camera.nonLocalizedLabel = "Camera";
        Shadows.shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), camera);
        SearchManager.fetchEngines(activity);
        searchView = new SearchWebView(activity);
        searchView.setEngine(SearchManager.getEngine(activity));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ListView suggestions() {
        return (ListView) searchView.getChildAt(0);
    }

    @Test
    public void theEnginesComeFromTheServer() {
        SearchEngine engine = searchView.getEngine();
        assertEquals(1, engine.getId());
        assertTrue(engine.isDefault());
        assertEquals(2, SearchManager.loadEngines(activity).size());
    }

    @Test
    public void typingSuggestsInstalledAppsAndTheEnginesKindsOfSearch() throws Exception {
        searchView.setQuery("cam");
        for (int i = 0; i < 100 && suggestions().getAdapter().getCount() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // Camera, then web, news, video and image search for the words
        assertEquals(5, suggestions().getAdapter().getCount());
        assertEquals("Camera", ((SuggestionItem) suggestions().getAdapter().getItem(4)).getQuery());
        assertEquals(3, ((SuggestionItem) suggestions().getAdapter().getItem(0)).source);
    }

    @Test
    public void aWebSearchShowsTheEnginesResultPageAndIsRemembered() {
        searchView.loadQuery("weather", 3);

        WebView web = (WebView) searchView.getChildAt(1);
        assertEquals(ServerSetting.url("http://search.example/search?q=weather"),
                Shadows.shadowOf(web).getLastLoadedUrl());
        assertTrue(searchView.isShowingResults());
        assertEquals("weather", AppNameIndex.getAppNames(activity).get(0));
    }

    @Test
    public void choosingAnAppSuggestionOpensTheApp() {
        searchView.loadQuery("Camera", 0);

        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("com.example.camera", started.getComponent().getPackageName());
    }
}
