package com.qihoo.sdk.report.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ReplacementServer;
import unnamed.CacheManager2;

@RunWith(RobolectricTestRunner.class)
public class SurvivalServiceTest {

    private ReplacementServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    private static void waitForSender() throws InterruptedException {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if ("ss".equals(t.getName())) {
                t.join(20000);
            }
        }
    }

    private static SharedPreferences sdkPrefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("stat_sdk", Context.MODE_PRIVATE);
    }

    @Test
    public void startedServiceSendsItsReportToTheServer() throws Exception {
        server = ReplacementServer.startForApp();
        Robolectric.buildService(SurvivalService.class).create().startCommand(0, 1);
        waitForSender();

        // A successful send records the send date and time, and caches nothing.
        assertNotNull(sdkPrefs().getString("SurvivalSendDate", null));
        assertNull(sdkPrefs().getString("SurvivalSaveDate", null));
    }

    @Test
    public void reportThatCannotBeSentIsCachedOnce() throws Exception {
        server = ReplacementServer.startForApp();
        server.stop();
        server = null;
        Robolectric.buildService(SurvivalService.class).create();
        waitForSender();

        assertTrue(CacheManager2.getFirst(RuntimeEnvironment.getApplication()).length > 0);
        assertNotNull(sdkPrefs().getString("SurvivalSaveDate", null));
        assertNull(sdkPrefs().getString("SurvivalSendDate", null));
    }
}
