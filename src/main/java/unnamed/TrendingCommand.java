/*
 * Fetches trending terms over HTTP on a background thread and reports the outcome to a
 * TrendingCallback. run builds the request URI (category plus the common parameters from
 * TrendingUtils), passes it through ServerSetting.url, and on HTTP 200 reads the body and hands it
 * to TrendingParser. Callbacks are invoked on the worker thread that executes run.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Process;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;


import org.json.JSONException;

public class TrendingCommand implements Runnable {

    private Context context;
    private final TrendingViewSettings settings;
    private final TrendingCallback callback;

    public TrendingCommand(TrendingViewSettings settings, Context context, TrendingCallback callback) {
        this.settings = settings;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        HttpURLConnection con = null;
        try {
            URL url = new URL(ServerSetting.url(buildUri().toString()));
            if (DebugFlags.ENABLED) {
                Log.d("TrendingCommand", "TN url - " + url);
            }
            con = (HttpURLConnection) url.openConnection();
            int responseCode = con.getResponseCode();
            switch (responseCode) {
                case HttpURLConnection.HTTP_OK:
                    String jsonData = TrendingUtils.readStream(con.getInputStream());
                    // parse returns null when the body has no data.candidates section, so
                    // onSuccess can receive null.
                    TrendingResult result = TrendingParser.parse(jsonData);
                    callback.onSuccess(result);
                    break;
                case HttpURLConnection.HTTP_NOT_FOUND:
                    // Code 100 covers HTTP status and connection problems; code 200 in the JSON
                    // catch marks a body that could not be parsed.
                    callback.onError(100, "404 from Trending Endpoint");
                    break;
                default:
                    callback.onError(100,
                            "Unhandled response code - " + con.getResponseCode());
                    break;
            }
        } catch (JSONException e) {
            callback.onError(200, "Exception parsing JSON");
        } catch (Exception e) {
            // Catches everything else, including exceptions thrown by the callback's own
            // onSuccess, and reports them all as connection errors.
            callback.onError(100, "Error connecting to server. Please try later.");
            Log.e("TrendingCommand", "Trending Command Exception - " + e.getMessage());
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
    }

    private Uri buildUri() {
        // The category is appended before the shared parameters; a null category throws inside
        // run's try and ends in the generic error callback.
        Uri.Builder builder = Uri.parse("https://syndication.example/sapps/api/v1").buildUpon();
        builder.appendQueryParameter("category", settings.getCategory().getValue());
        return TrendingUtils.appendCommonParams(context, builder, settings).build();
    }

}
