/*
 * Sends user feedback to a server form endpoint in the background while a progress dialog is
 * shown. doInBackground builds the form from the callback's fields, device details, a JSON remarks
 * object with memory figures and any crash log, then posts it. The server's JSON success flag
 * becomes the result, and any exception counts as failure. onPostExecute dismisses the dialog and,
 * unless the activity is finishing, reports success or failure to the callback.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.norbelor.launcher.App;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackTask extends BackgroundTask<Void, Integer, Boolean> {
    private final Activity activity;
    private final FeedbackCallback callback;
    /**
     * Set by showProgressDialog and cleared once the dialog is dismissed after the post.
     */
    private ProgressDialog2 progressDialog = null;

    public FeedbackTask(Activity activity, FeedbackCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        showProgressDialog();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        boolean result = false;
        // Exceptions from the package lookup, the request or the JSON parsing all leave the result
        // false.
        try {
            result = sendFeedback(activity, "http://a.alpha-host.example/feedbacks/send");
        } catch (Exception e){
            LocaleUtils.logError(e);
        }
        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        DialogUtils.dismiss(progressDialog, activity);
        this.progressDialog = null;
        // When the activity is finishing, the callback gets neither onSuccess nor onFailure.
        if (activity != null && activity.isFinishing()){
            return;
        }
        if (result){
            this.callback.onSuccess();
        } else {
            this.callback.onFailure();
        }
    }

    private Boolean sendFeedback(Context context, String postUrl) throws PackageManager.NameNotFoundException, JSONException {
        JSONObject mRemarks = buildDeviceInfo(context);
        PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        // This stays 0 if no package info is returned.
        int versionCode = 0;
        if (pi != null) {
            versionCode = pi.versionCode;
        }

        LauncherHttpClient httpClient = new LauncherHttpClient(context);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // addParam drops null or empty values, so a user who gives no contact sends no contact
        // field at all.
        addParam(params, "userId", UserUtils.getUserId(context));
        addParam(params,"lang", LocaleUtils.getLocaleString(context));
        addParam(params, "content", callback.getContent());
        addParam(params, "pid", AppInfo4.getPid(context));
        addParam(params, "channel", AppInfo4.getChannel(context));
        addParam(params, "verNum", String.valueOf(versionCode));
        addParam(params, "title", "feedback");
        addParam(params, "contact", callback.getContact());
        addParam(params, "rating", callback.getRating());
        addParam(params, "phoneModel", DeviceInfo.getManufacturer(context) + "_" + DeviceInfo.getModel(context));
        addParam(params, "osVersion", DeviceInfo.getOsVersion(context));
        addParam(params, "remarks", mRemarks.toString());
        addParam(params, "promoteChannel", PromoteSettings.getInstance().getPromoteChannel());
        addParam(params, "images", callback.getImages(context));
        // This is null when there is no crash file or it cannot be read, so the field is then left
        // out.
        addParam(params, "crash", readCrashLog());

		String encoded_response = httpClient.postForm(postUrl, params, true, null);
		// An empty reply counts as failure, and so does a reply with no success key. A body that
		// is not JSON throws, which doInBackground turns into false.
		if (!TextUtils.isEmpty(encoded_response)) {
			JSONObject jObj = new JSONObject(encoded_response);
			return jObj.optBoolean("success", false);
		} else {
			return false;
		}
    }

    private void addParam(List<NameValuePair> params, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            params.add(new BasicNameValuePair(key, value));
        }
    }

    /**
     * read crash log file
     *
     * @return crash log, or null if there is none
     */
    private String readCrashLog() {
        // An IOException while reading is swallowed, and the method returns null.
        File file = new File(StoragePaths.getLaunchTestPath("crash.log"));
        try {
            if (file.exists()) {
                return FileUtils2.readText(file);
            }
        } catch (IOException e){}
        return null;
    }

    private JSONObject buildDeviceInfo(Context context) {
        context = context.getApplicationContext();
        JSONObject mRemarks = new JSONObject();
        try {
            // Device details are collected in their own object and nested under the device key of
            // the remarks.
            JSONObject device = new JSONObject();
            putIfNotNull(device, "deviceId", DeviceInfo.getDeviceId(context));
            putIfNotNull(device, "androidVersion", DeviceInfo.getOsVersion(context));
            putIfNotNull(device, "model", DeviceInfo.getModel(context));
            putIfNotNull(device, "manufacturer", DeviceInfo.getManufacturer(context));
            putIfNotNull(device, "resolution", DeviceInfo.getResolution(context));

            final PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String appVersionName = null;
            if (pi != null) {
                // String.valueOf turns a null versionName into the text "null", so the key is
                // still written.
                appVersionName = String.valueOf(pi.versionName);
            }
            putIfNotNull(mRemarks, "appVersionName", appVersionName);
            putIfNotNull(mRemarks, "androidVersionCode", String.valueOf(SdkFlags.sdkVersion));
            putIfNotNull(mRemarks, "device", device);
            String subModel = callback.getSubModel();
            // A sub-model is sent only when it is non-empty, wrapped in a one-element JSON array.
            if (!TextUtils.isEmpty(subModel)) {
                JSONArray array = new JSONArray();
                array.put(subModel);
                putIfNotNull(mRemarks, "subModel", array);
            }

            putIfNotNull(mRemarks, "performance", buildPerformanceInfo());
        } catch (Exception e){
            LocaleUtils.logError(e);
        }
        return mRemarks;
    }

    private JSONObject buildPerformanceInfo() {
        MemoryStats memoryStats = new MemoryStats();
        // devTotal is stored as returned, while the other three figures are divided by 1024, so a
        // reading of 2048000 becomes 2000.
        long devTotal = memoryStats.getTotalMemory();
        long devFree = memoryStats.getFreeMemory() / 1024;
        long prTotal = memoryStats.getMaxHeap() / 1024;
        long prFree = memoryStats.getAvailableMemory() / 1024;

        // This cast requires the application to be App, and it uses the activity field rather than
        // a passed context.
        App app = (App) activity.getApplicationContext();
        // A value of -1 is sent when the controller is missing or not yet ready.
        int appCount = -1;
        AppDataLoader loader = app.getController();
        if (loader != null && loader.ready) {
            appCount = app.getController().getItemCount();
        }


        JSONObject performanceInfo = new JSONObject();
        try {
            putIfNotNull(performanceInfo, "devTotal", devTotal);
            putIfNotNull(performanceInfo, "devFree", devFree);
            putIfNotNull(performanceInfo, "prTotal", prTotal);
            putIfNotNull(performanceInfo, "prFree", prFree);
            putIfNotNull(performanceInfo, "appCount", appCount);
        } catch (Exception e){
            LocaleUtils.logError(e);
        }
        return performanceInfo;
    }

    private void putIfNotNull(JSONObject json, String name, Object value) throws JSONException {
        // Only null values are skipped. The boxed numbers from buildPerformanceInfo are never
        // null, so they are always written.
        if (value != null) {
            json.put(name, value);
        }
    }

    private void showProgressDialog() {
        // A new dialog is created only when none is showing, so repeated calls do not stack
        // dialogs.
        if (progressDialog == null || !progressDialog.isShowing())
            progressDialog = DialogUtils.showProgress(activity, activity.getResources().getString(R.string.ig), true, false);
    }
}
