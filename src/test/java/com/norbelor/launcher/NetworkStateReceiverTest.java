package com.norbelor.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.norbelor.launcher.service.PagerService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import server.ReplacementServer;
import unnamed.CommonConfigManager;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetworkStateReceiverTest {

    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        // The config manager is a process-wide singleton; an earlier test's fetch must not count.
        java.lang.reflect.Field instance = CommonConfigManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        server = ReplacementServer.startForApp();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void connectedBroadcastFetchesConfigAndStartsThePagerService() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info));
        ShadowLooper.idleMainLooper();

        Intent started = shadowOf(app).getNextStartedService();
        while (started != null && !PagerService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        assertNotNull(started);

        String config = "";
        long end = System.currentTimeMillis() + 20000;
        while (config.length() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            config = CommonConfigManager.getLocalConfig(app);
        }
        assertEquals(86400, new JSONObject(config).getInt("interval"));
    }
}
