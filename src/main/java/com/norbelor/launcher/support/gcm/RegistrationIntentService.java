/*
 * Refreshes the push token's topic subscriptions on the service's worker thread whenever the token
 * has changed or the last binding did not succeed. The token is compared with the one saved in
 * preferences; a new token is stored and passed to the event logger before the topics are rebound.
 * The binding result is saved, so a failed attempt is retried on the next run. A static flag skips
 * overlapping runs, and every Throwable is swallowed.
 */
package com.norbelor.launcher.support.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.GcmBridge;
import unnamed.EventLogger;
import unnamed.PreferenceHelper;

public class RegistrationIntentService extends IntentService {

    /**
     * Each entry is prefixed with /topics/ when subscribing.
     */
    private static final String[] topics = new String[]{
            "global",
    };

    /**
     * Set only around bindTopics and reset in finally, so an exception cannot leave it stuck at
     * true.
     */
    private static boolean binding = false;

    public RegistrationIntentService() {
        super("Launcher.gcm.RegIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Context context = getApplicationContext();
        bindGcmToken(context);
    }

    private static void bindGcmToken(Context context) {
        try {
            if (binding) {
                return;
            }
            String token = GcmBridge.getToken();
            if (!TextUtils.isEmpty(token)) {
                String savedToken = PreferenceHelper.getString3(context, "pref_key_gcm_token", "");
                boolean bindPending = !PreferenceHelper.getBoolean3(context, "pref_key_gcm_binded", false);
                // Rebinding happens when the token has changed or the saved bound flag is still
                // false, for example after a subscription failed on the last run.
                if (!token.equals(savedToken) || bindPending) {
                    if (!token.equals(savedToken)) {
                        EventLogger.setUserId(token);
                        PreferenceHelper.putString(context, "pref_key_gcm_token", token);
                    }
                    binding = true;
                    try {
                        // If bindTopics throws, the flag is not written and keeps its previous
                        // value.
                        PreferenceHelper.putBoolean(context, "pref_key_gcm_binded", bindTopics(context, token));
                    } catch (Throwable e) {

                    } finally {
                        binding = false;
                    }
                }
            }
        } catch (Throwable e) {

        }
    }

    // Re-subscribes the token to every topic; false as soon as one subscription fails.
    private static boolean bindTopics(Context context, String token) {
        List<String> topicList = new ArrayList<>();
        for (String topic : topics) {
            topicList.clear();
            topicList.add("/topics/" + topic);
            try {
                // An unsubscribe failure is ignored, because the subscribe that follows decides
                // the result.
                GcmBridge.unsubscribeTopic(context, token, topicList);
            } catch (Throwable e) {

            }
            try {
                GcmBridge.subscribeTopic(context, token, topicList);
            } catch (Throwable e) {
                return false;
            }
        }
        return true;
    }
}
