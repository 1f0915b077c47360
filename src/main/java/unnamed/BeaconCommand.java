/*
 * Sends one analytics GET request for a page view, a term click or a network error, and is meant
 * to run off the UI thread through TaskExecutor. The creator passes the event type to the
 * constructor and sets any details (term and position for clicks, error message for errors) before
 * the task is queued. run then builds the URL with buildUri, which starts from getBeaconPath and
 * appends device, app and event parameters. The response code is only logged and nothing is
 * returned to callers. A beacon that fails, or that finds no network, is dropped without a retry.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class BeaconCommand implements Runnable {

    private final String TAG = "InstrumentationCommand";

    private final Context context;
    private final String eventType;
    private final TrendingViewSettings settings;
    /**
     * Optional event details filled in by the setters; they stay null or 0 unless set, and
     * buildUri reads each one only for the event type that needs it.
     */
    private String errorMessage;
    private String term;
    private int position;

    public BeaconCommand(Context context, String eventType, TrendingViewSettings settings) {
        this.context = context;
        this.eventType = eventType;
        this.settings = settings;
    }

    public void setErrorMessage(String error) {
        this.errorMessage = error;
    }

    public void setTerm(String text) {
        this.term = text;
    }

    public void setPosition(int pos) {
        this.position = pos;
    }

    /**
     * Parameters go on in a fixed order: shared ones, then the optional type tag, then
     * event-specific ones. The info value joins activity name, package name, app label and version
     * name from TrendingUtils; for a click the tapped term is also joined to it.
     */
    private Uri buildUri() {
        String info = "" + TrendingUtils.getActivityName(context) +
                "" + TrendingUtils.getPackageName(context) +
                "" + TrendingUtils.getAppLabel(context) +
                "" + TrendingUtils.getVersionName(context);

        Uri.Builder builder = Uri.parse(getBeaconPath()).buildUpon();
        builder.appendQueryParameter("", "");
        builder.appendQueryParameter("",
                String.valueOf(System.currentTimeMillis()));
        builder.appendQueryParameter("", "1");
        // The clock is read separately for each of these values, so they can differ by a few
        // milliseconds; this one is converted to whole seconds by dividing by 1000.
        builder.appendQueryParameter("", String.valueOf(System.currentTimeMillis() / 1000));
        builder.appendQueryParameter("", String.valueOf(System.currentTimeMillis()));
        builder.appendQueryParameter("", "Android");
        builder.appendQueryParameter("", Build.VERSION.RELEASE);
        // The device's ANDROID_ID from the secure settings provider is attached to every beacon.
        builder.appendQueryParameter("_andid", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        builder.appendQueryParameter("sdk_name", "native_search_buzz_sdk");
        builder.appendQueryParameter("", "");
        builder.appendQueryParameter("appId", settings.getAppId());

        String typeTag = settings.getTypeTag();
        // The type tag is added only when it is non-null and non-empty; the settings builder
        // starts it as an empty string, so by default it is left out.
        if (typeTag != null && !typeTag.isEmpty()) {
            builder.appendQueryParameter("type_tag", typeTag);
        }

        builder.appendQueryParameter("usergenf", "1");

        // A page view adds only the info value; a click adds its values only once setTerm has been
        // called; a network error adds info, the event name and the error message. When no branch
        // matches, no event-specific parameter is added.
        if (eventType == "native_sb_pageview") {
            builder.appendQueryParameter("", info);
        } else if (eventType == "native_sb_click" && term != null) {
            String url = term + "" + position;
            builder.appendQueryParameter("", info + "" + term);
            builder.appendQueryParameter("", url);
            builder.appendQueryParameter("outcm", eventType);
        } else if (eventType == "native_nw_error") {
            builder.appendQueryParameter("", info);
            builder.appendQueryParameter("outcm", eventType);
            builder.appendQueryParameter("error_msg", errorMessage);
        }

        return builder.build();
    }

    /**
     * Uses equals to pick the base URL: click and error events each get their own, and every other
     * event keeps the initial value.
     */
    private String getBeaconPath() {
        String path = "";
        if (eventType.equals("native_sb_click")) {
            path = "";
        } else if (eventType.equals("native_nw_error")) {
            path = "";
        }
        return path;
    }

    @Override
    public void run() {
        // Lowers the worker thread's priority so beaconing does not compete with UI work.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        HttpURLConnection con = null;
        URL url;
        int responseCode;
        try {
            url = new URL(buildUri().toString());
            if (DebugFlags.ENABLED && DebugFlags.ENABLED) {
                Log.d(TAG, "Instrumentation url - " + url);
            }
            // Connectivity is checked before connecting, so an offline beacon is skipped rather
            // than queued.
            if (TrendingUtils.isNetworkAvailable(context)) {
                con = (HttpURLConnection) url.openConnection();
                // getResponseCode sends the request; the response body is never read.
                responseCode = con.getResponseCode();
                switch (responseCode) {
                    case 200:
                        if (DebugFlags.ENABLED) {
                            Log.d(TAG, "Beacon successfully fired " + url);
                        }
                        break;
                    default:
                        if (DebugFlags.ENABLED) {
                            Log.d(TAG, "Beaconing failed " + url);
                        }
                        break;
                }
            } else {
                if (DebugFlags.ENABLED) {
                    Log.d(TAG, "No N/W so no Beaconing  " + url);
                }
            }
        } catch (MalformedURLException e) {
            // Both failures are only logged, so they do not propagate out of run.
            Log.e(TAG, "Beaconing failed ");
        } catch (IOException e) {
            Log.e(TAG, "Beaconing failed ");
        } finally {
            // con stays null when the URL could not be built or the network check failed;
            // otherwise the connection is released whatever the outcome.
            if (con != null) {
                con.disconnect();
            }
        }

    }

}
