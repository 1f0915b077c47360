/*
 * Stand-in for the push-messaging (GCM) client that RegistrationIntentService talks to. No push
 * service can be reached here: this device-local stand-in hands out one registration token per
 * process and keeps the token's topic subscriptions in memory.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class GcmBridge {
    private static String token;
    private static final Map<String, Set<String>> subscriptions = new HashMap<String, Set<String>>();

    /** The registration token of this install. */
    public static synchronized String getToken() {
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
        }
        return token;
    }

    public static synchronized void subscribeTopic(Context context, String token, List<String> topics) {
        if (token == null || !token.equals(GcmBridge.token)) {
            throw new IllegalArgumentException("unknown token");
        }
        Set<String> set = subscriptions.get(token);
        if (set == null) {
            set = new HashSet<String>();
            subscriptions.put(token, set);
        }
        set.addAll(topics);
    }

    public static synchronized void unsubscribeTopic(Context context, String token, List<String> topics) {
        Set<String> set = subscriptions.get(token);
        if (set != null) {
            set.removeAll(topics);
        }
    }
}
