package com.norbelor.launcher.component.themes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.norbelor.launcher.component.themes.account.page.AccountMyCreation;
import com.norbelor.launcher.features.account.LoginActivity;
import com.norbelor.launcher.features.account.ProfileActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;
import server.ReplacementServer;
import unnamed.AccountHelper;
import unnamed.AccountInfo;

/**
 * LoginActivity signs in at the account server (replacement) and the login-status broadcast goes
 * out for the pages that wait for it.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = ReplacementServer.startForApp();
    }

    @After
    public void tearDown() {
        server.stop();
        AccountInfo.clearAccount(RuntimeEnvironment.getApplication());
    }

    @Test
    public void loginButtonSignsInAndAnnouncesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final int[] broadcasts = {0};
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts[0]++;
            }
        }, new IntentFilter(AccountHelper.ACTION_ACCOUNT_CHANGED));
        assertFalse(AccountHelper.isLoggedIn(app));
        // A device has an ANDROID_ID (the sign-in sends it); Robolectric's starts empty.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.cc).performClick();
        // Waits for the worker's announcement of the sign-in.
        for (int i = 0; i < 200 && broadcasts[0] == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertTrue(AccountHelper.isLoggedIn(app));
        assertEquals("10001", AccountInfo.getAccount(app).holaUid);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(broadcasts[0] > 0);
        assertEquals(ProfileActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void profileShowsTheSignedInAccountFromTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AccountInfo.saveAccount(app, new AccountInfo("open-10001", "open-token-10001", "10001", "token-10001"));

        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        TextView name = (TextView) profile.findViewById(R.id.a26);
        for (int i = 0; i < 200 && !"Store User".equals(String.valueOf(name.getText())); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals("Store User", name.getText().toString());
    }

    @Test
    public void myCreationsListTheUsersUploads() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AccountInfo.saveAccount(app, new AccountInfo("open-10001", "open-token-10001", "10001", "token-10001"));
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();

        profile.findViewById(R.id.a2b).performClick();
        Intent intent = shadowOf(profile).getNextStartedActivity();
        final View content = Robolectric.buildActivity(AccountMyCreation.class, intent).setup().get()
                .findViewById(android.R.id.content);
        OnlineStoreTest.waitFor(() -> OnlineStoreTest.cellOf(content, "w1") != null);

        assertNotNull(OnlineStoreTest.cellOf(content, "w1"));
    }
}
