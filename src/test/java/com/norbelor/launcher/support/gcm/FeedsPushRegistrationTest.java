package com.norbelor.launcher.support.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.GcmBridge;
import unnamed.PreferenceHelper;

@RunWith(RobolectricTestRunner.class)
public class FeedsPushRegistrationTest {

    @Test
    public void registrationStoresTheTokenAndMarksItBound() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A token stored earlier is replaced by the push client's current one.
        PreferenceHelper.putString(app, "pref_key_gcm_token", "old");
        // Started as Android starts the manifest's service: the intent is handled on its worker thread.
        Robolectric.buildService(RegistrationIntentService.class, new Intent(app, RegistrationIntentService.class))
                .create().startCommand(0, 1);
        for (int i = 0; i < 200 && !PreferenceHelper.getBoolean3(app, "pref_key_gcm_binded", false); i++) {
            Thread.sleep(25);
        }

        assertEquals(GcmBridge.getToken(), PreferenceHelper.getString3(app, "pref_key_gcm_token", ""));
        assertTrue(PreferenceHelper.getBoolean3(app, "pref_key_gcm_binded", false));
    }
}
