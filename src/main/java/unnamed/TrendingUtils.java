/*
 * Static helpers shared by the trending request, the beacons and the term views: app and device
 * lookups, stream reading, building query parameters and styling terms. Package name, version name
 * and the source value are cached in static fields, so later calls ignore the Context or id they
 * are given. appendCommonParams reads those caches to add the same app parameters to each trending
 * request. The styling helpers take their colors and icon size from TrendingViewSettings.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.yahoo.search.android.trending.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class TrendingUtils {
    /**
     * Filled lazily and static, so they are shared by every caller in the process and never
     * cleared.
     */
    private static String packageName = null;
    protected static String sourceName;
    private static String versionName = null;


    /**
     * Retrieves package name of the application.
     *
     * @return Package name of application.
     */
    public static String getPackageName(Context context) {
        try {
            // The name is cached once a lookup succeeds; if the lookup throws, the cache stays
            // null and null is returned.
            if (packageName == null) {
                packageName = context.getPackageName();
            }
        } catch (Exception e) {
            Log.e("Utils", "Exeception retreiving app package name");
        }
        return packageName;
    }

    /**
     * Retrieves application label.
     *
     * @return application label.
     */
    public static String getAppLabel(Context context) {
        final PackageManager pm = context.getPackageManager();
        ApplicationInfo ai = null;

        String applicationName = "";
        // Any failure, including the label not being a String, is logged, and the initial empty
        // name is returned.
        try {
            ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            applicationName = (String) pm.getApplicationLabel(ai);
        } catch (Exception e) {
            Log.e("Utils", "Exeception retreiving app label");
        }
        return applicationName;
    }

    /**
     * Retrieves version name of the application.
     *
     * @return Version name.
     */
    public static String getVersionName(Context context) {
        // Looked up once; a missing package caches the placeholder 0.0.0, so later calls do not
        // retry.
        if (versionName == null) {
            try {
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(getPackageName(context),
                        0);
                versionName = pInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                versionName = "0.0.0";
            }
        }
        return versionName;
    }

    /**
     * Reads the whole stream, ending each line with a line break.
     *
     * @return Stream as string
     */
    public static String readStream(InputStream is) throws IOException {

        StringBuilder sb = new StringBuilder();
        // Decodes with the platform default charset; every line gets a trailing newline, so a body
        // of a, newline, b comes back as a, newline, b, newline.
        BufferedReader r = new BufferedReader(new InputStreamReader(is));
        for (String line = r.readLine(); line != null; line = r.readLine()) {
            sb.append(line + "\n");
        }
        // Closing the reader also closes the caller's stream.
        r.close();
        return sb.toString();
    }

    /**
     * Appends the common query parameters to the URIBuilder object.
     */
    public static Uri.Builder appendCommonParams(Context context, Uri.Builder builder,
                                                 TrendingViewSettings settings) {
        // A null builder is returned unchanged; for a non-null builder, settings is used at once
        // and must not be null.
        if (builder != null) {
            String appId = settings.getAppId();
            // The app id fills two parameters, and appendQueryParameter adds a new entry for each
            // call, so hsimp appears twice.
            builder.appendQueryParameter("appid", appId);
            builder.appendQueryParameter("hspart", appId);
            builder.appendQueryParameter("hsimp", "");
            builder.appendQueryParameter("hsimp", "");
            builder.appendQueryParameter("device", "smartphone");
            builder.appendQueryParameter("storeid", getPackageName(context));
            // Both store values come from the static caches described above.
            builder.appendQueryParameter("storeidver", getVersionName(context));

            String typeTag = settings.getTypeTag();
            if (typeTag != null && !typeTag.isEmpty()) {
                builder.appendQueryParameter("type", typeTag);
            }

            String sourceValue = buildSourceName(appId);
            if (sourceValue != null) {
                builder.appendQueryParameter("", sourceValue);
            }
        }
        return builder;
    }

    /**
     * Builds the source value from the given id; the first value built is cached.
     *
     * @return String value of the source.
     */
    public static String buildSourceName(String appName) {
        // Only the first call computes the value; later calls return it even for a different id.
        if (sourceName != null) {
            return sourceName;
        }
        // Example: an app id of MyApp gives native_myapp_android after lowercasing.
        sourceName = "native_" + appName + "_android";
        sourceName = sourceName.toLowerCase();
        return sourceName;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, and the call needs
        // the ACCESS_NETWORK_STATE permission.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * retrieves the activity name on which this SDK instance is.
     *
     * @return String name of activity
     */
    public static String getActivityName(Context context) {
        String activityName = "";
        // Only an Activity context yields a name, given relative to the package; any other context
        // yields an empty string.
        if (context instanceof Activity) {
            activityName = ((Activity) context).getLocalClassName();
        }
        return activityName;
    }

    /**
     * This method is for styling looks and appearance of Text view.
     */

    public static void styleTextView(TextView termView, Context context, TrendingViewSettings settings) {

        // Clearing the compound drawables goes through the view's own setCompoundDrawables, which
        // TrendingTermView overrides to insert the commercial icon.
        termView.setCompoundDrawablePadding(5);
        termView.setCompoundDrawables(null, null, null, null);
      
    }

    public static Drawable getIconDrawable(Context context, TrendingViewSettings settings) {
        // The icon is tinted with the text color in SRC_IN mode, so it keeps its shape and alpha
        // but takes that color. Its bounds are set here because setCompoundDrawables draws using
        // them; the builder default is 30 by 30.
        Drawable drawable = context.getResources().getDrawable(R.drawable.ysbsdk_commercial_icon);
        int with = settings.getIconWidth();
        int height = settings.getIconHeight();
        drawable.setColorFilter(Color.parseColor(settings.getTextColor()), PorterDuff.Mode.SRC_IN);
        drawable.setBounds(0, 0, with, height);
        return drawable;
    }

    public static boolean isValidHexColor(String colorCode) {
         boolean isvalid = colorCode.matches("");
        if (isvalid) {
            if (colorCode.indexOf("#") > 1) {
                isvalid = false;
            }
            if (colorCode.length() != 7
                    && colorCode.length() != 9) {
                isvalid = false;
            }
        }
        return isvalid;
    }
    
    public static boolean isCommercial(TrendingTerm term) {
        // Case-insensitive comparison with the commercial category's value.
        if (term.getCategory().equalsIgnoreCase(TrendingCategory.COMMERCIAL.getValue())) {
            return true;
        }
        return false;
    }

    public static void applyBubbleBackground(View view, Context context, TrendingViewSettings settings) {
        // Does nothing when bubbles are disabled; unlike the bubble block in TrendingTermView's
        // constructor, it adds no padding.
        if (settings.isBubbleEnabled()) {
            GradientDrawable bubble = (GradientDrawable) context.getResources().getDrawable(R.drawable.bubble_bg);
            bubble.setColor(Color.parseColor(settings.getBubbleColor()));
            view.setBackgroundDrawable(bubble);
        }
    }
}
