/*
 * Stand-in for the push receiver of the downloaded GCM plugin that GcmLoader loads. With the plugin's
 * classes loaded, prepare starts the push registration, which goes to the GcmBridge stand-in.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.norbelor.launcher.support.gcm.RegistrationIntentService;

public class PushReceiver {

    public static void prepare(Context context) {
        context.startService(new Intent(context, RegistrationIntentService.class));
    }
}
