package com.norbelor.launcher.widget.waterfallsflow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;
import server.ReplacementServer;
import unnamed.ServerSetting;

@RunWith(RobolectricTestRunner.class)
public class FeedsWaterfallTest {
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = ReplacementServer.startForApp();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void firstPageIsLaidOutAndAnItemOpensItsArticle() throws Exception {
        final WaterfallsFlowActivity activity = Robolectric.buildActivity(WaterfallsFlowActivity.class).setup().get();
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        final ViewGroup flow = (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        waitFor(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return flow.getChildCount() > 0;
            }
        });
        // The page's banner and its three articles (L1, R1, L2).
        assertEquals(4, flow.getChildCount());
        assertEquals(View.VISIBLE, flow.getVisibility());

        flow.getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(ArticleDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("a1", started.getStringExtra(ArticleDetailActivity.EXTRA_ID));

        final ArticleDetailActivity detail = Robolectric.buildActivity(ArticleDetailActivity.class, started).setup().get();
        waitFor(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return detail.article != null;
            }
        });
        assertEquals("First", detail.getArticle().getTitle());
        assertEquals("http://api.newsfeed.example/articles/a1.html", detail.articleUrl);
    }

    @Test
    public void articleOpenedBeforeARotationIsShownOnceAfterIt() throws Exception {
        ActivityController<ArticleDetailActivity> controller = Robolectric.buildActivity(ArticleDetailActivity.class,
                new Intent().putExtra(ArticleDetailActivity.EXTRA_ID, "a1")).setup();
        final ArticleDetailActivity first = controller.get();
        waitFor(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return first.article != null;
            }
        });

        controller.recreate();
        ArticleDetailActivity detail = controller.get();
        final WebView web = (WebView) ((ViewGroup) detail.findViewById(R.id.a7a)).getChildAt(0);
        waitFor(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(web).getLastLoadedUrl() != null;
            }
        });
        // One article page, in the screen's container, with the article's page loaded in it.
        assertEquals(1, ArticleDetailActivity.getFragments(detail).size());
        assertEquals(ServerSetting.url("http://api.newsfeed.example/articles/a1.html"), shadowOf(web).getLastLoadedUrl());
    }
}
