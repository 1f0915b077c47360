package com.norbelor.launcher.widget.waterfallsflow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import server.ReplacementServer;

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
}
