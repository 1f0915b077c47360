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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import server.ReplacementServer;
import unnamed.CommonConfigManager;
import unnamed.NetworkSyncer;
import unnamed.PreferenceHelper;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetworkStateReceiverTest {

    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = ReplacementServer.startForApp();
        // The config manager is a process-wide singleton that an earlier test or the app's start may
        // have made, with a fetch still running (before the server was up) that saves its time. Wait
        // that fetch out, drop the instance and the saved time, so the broadcast's fetch is due.
        java.lang.reflect.Field instance = CommonConfigManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Object old = instance.get(null);
        if (old != null) {
            java.lang.reflect.Field updating = CommonConfigManager.class.getDeclaredField("updating");
            updating.setAccessible(true);
            for (int i = 0; i < 400 && updating.getBoolean(old); i++) {
                Thread.sleep(50);
            }
        }
        instance.set(null, null);
        // The report syncer the receiver runs is a singleton too, made on an earlier test's app.
        java.lang.reflect.Field syncer = NetworkSyncer.class.getDeclaredField("instance");
        syncer.setAccessible(true);
        syncer.set(null, null);
        App app = (App) RuntimeEnvironment.getApplication();
        PreferenceHelper.putLong(app, "pref_key_common_config_update_timestamp", 0L);
        PreferenceHelper.putString(app, "pref_key_common_config_local_cache", "");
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
        // The started service runs its push check and stops itself.
        PagerService pager = Robolectric.buildService(PagerService.class, started).create().startCommand(0, 1).get();
        assertTrue(shadowOf(pager).isStoppedBySelf());

        String config = "";
        long end = System.currentTimeMillis() + 20000;
        while (config.length() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            config = CommonConfigManager.getLocalConfig(app);
        }
        assertEquals(86400, new JSONObject(config).getInt("interval"));
    }
}
