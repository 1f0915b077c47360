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
    public void registrationStoresTheTokenAndMarksItBound() {
        Application app = RuntimeEnvironment.getApplication();
        // A token stored earlier is replaced by the push client's current one.
        PreferenceHelper.putString(app, "pref_key_gcm_token", "old");
        RegistrationIntentService service = Robolectric.buildService(RegistrationIntentService.class).create().get();

        service.onHandleIntent(new Intent(app, RegistrationIntentService.class));

        assertEquals(GcmBridge.getToken(), PreferenceHelper.getString3(app, "pref_key_gcm_token", ""));
        assertTrue(PreferenceHelper.getBoolean3(app, "pref_key_gcm_binded", false));
    }
}
