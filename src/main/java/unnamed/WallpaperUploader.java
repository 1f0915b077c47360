/*
 * Static steps for sending a user's own photo to a wallpaper service and for acting on uploaded
 * wallpapers. The upload runs in order. openPicker opens the picker. handleSelection or
 * uploadPicked checks the chosen file and starts the upload screen with request code 1002, and
 * handleResult finishes the caller once that screen returns RESULT_OK. follow, deleteUpload and
 * reportUpload post forms carrying the account's token or ids. readOrientation supplies the
 * rotation passed to the upload screen.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.norbelor.launcher.component.themes.wallpaper.page.WallpaperUploadActivity;
import com.norbelor.launcher.component.themes.wallpaper.page.WallpaperUploadPickerActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class WallpaperUploader
{
    public static void openPicker(final Activity activity, String key, int color)
    {
        // With no network a toast is shown and nothing is opened.
        if (!NetworkUtils3.isNetworkAvailable(activity))
        {
            ToastUtils.show(activity, R.string.l6);
            return;
        }

        // open the WallpaperUpload picker for selection
        Intent i = createPickerIntent(activity, key, color);

        // The picker runs in a new task, and CLEAR_TOP closes anything above an existing picker
        // instance rather than stacking a second one.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        IntentLauncher.startActivity(activity, i);
    }

    public static Intent createPickerIntent(Context context, String albumName, int color)
    {
        Intent intent = new Intent(context, WallpaperUploadPickerActivity.class);

        // The album extra is set only for a non-empty name; the color extra is always set.
        if (!StringUtils.isEmpty(albumName))
            intent.putExtra("album", albumName);

        intent.putExtra("color", color);
        return intent;
    }

    public static boolean handleSelection(Activity activity, Intent data)
    {
        // Reads the album and color from the result intent itself; a missing color becomes 0,
        // which uploadPicked treats as no color.
        return uploadPicked(activity, data, data.getStringExtra("album"), data.getIntExtra("color", 0));
    }

    public static boolean uploadPicked(Activity activity, Intent data, String albumName, int color)
    {
        boolean started = false;

        try
        {
            Uri imageUri = data.getData();

            String imageFile;

            // File URIs already carry a path; other schemes, such as content URIs, are resolved to
            // a path through FileUtil.
            if ("file".equalsIgnoreCase(imageUri.getScheme()))
                imageFile = imageUri.getPath();
            else
                imageFile = FileUtil.getPathFromUri(activity, imageUri);

            if (TextUtils.isEmpty(imageFile))
            {
                ToastUtils.show(activity, R.string.a3r);
                return false;
            }

            // The whole path must end in lowercase ".jpg" or ".jpeg" with at least one non-dot
            // character before it: "/sdcard/a.jpg" passes, while "/sdcard/a.JPG" and
            // "/sdcard/a.png" do not.
            if (!Pattern.matches(".*[^\\.]+\\.jpe?g", imageFile))
            {
                ToastUtils.show(activity, R.string.j8);
                return false;
            }

            int degree = readOrientation(activity, imageUri);

            Intent uploadIntent = new Intent(activity, WallpaperUploadActivity.class);
            uploadIntent.putExtra("extra_degree", degree);
            uploadIntent.putExtra("extra_file", imageFile);

            if (!TextUtils.isEmpty(albumName))
                uploadIntent.putExtra("extra_album", albumName);

            if (color != 0)
                uploadIntent.putExtra("extra_color", color);

            // Request code 1002 is the value handleResult checks for.
            IntentLauncher.startActivityForResult(activity, uploadIntent, 1002);

            started = true;
        }
        catch (Throwable e)
        {
            // Any failure, including a null intent or URI, shows the same toast as an unresolved
            // path and returns false.
            ToastUtils.show(activity, R.string.a3r);
        }

        return started;
    }

    /**
     * Any other result than RESULT_OK, or any other request code, leaves the activity open.
     */
    public static void handleResult(Activity activity, int requestCode, int resultCode, Intent data)
    {
        // the upload screen finished successfully, so the picker is done too
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK)
            activity.finish();
    }

    public static void follow(final Context context, final String s8code, final boolean flag)
    {
        if (!NetworkUtils3.isNetworkAvailable(context))
        {
            ToastUtils.show(context, R.string.l6);
        }
        else
        {
            // Without a login, the login and the post run on a new background thread; with one,
            // the post runs on the calling thread.
            if (!ConnectivityUtil.isLoggedIn())
            {
                (new Thread(new Runnable()
                {
                   @Override
                   public void run()
                   {
                       ConnectivityUtil.login(context);
                       postFollow(context, s8code, flag);
                   }
              })).start();
              return;
            }
            else
            {
                postFollow(context, s8code, flag);
                return;
            }
        }
    }

    static void postFollow(Context context, String s8code, boolean flag)
    {
        List params = new ArrayList();
        params.add(new BasicNameValuePair("accessToken", ConnectivityUtil.getAccessToken()));
        params.add(new BasicNameValuePair("uid", ConnectivityUtil.getUid()));
        params.add(new BasicNameValuePair("scode", s8code));
        // "1" is sent when flag is true and "2" otherwise.
        params.add(new BasicNameValuePair("type", (flag ? "1" : "2")));
        HttpClient2 httpclient = new HttpClient2(context);
        httpclient.postAsync("https://api.wallpaper.example/wdiy/followSpecial", params, null, null, null);
        // The follow state is saved right after the asynchronous post starts, without waiting for
        // a response.
        ConnectivityUtil.saveFollowState(context, s8code, flag);
    }

    public static int readOrientation(Context context, Uri uri)
    {
        String[] projection = {
                MediaStore.Images.ImageColumns._ID,
                MediaStore.Images.ImageColumns.ORIENTATION
        };

        int degree;

        try
        {
            Cursor cursor = context
                    .getContentResolver()
                    .query(
                            uri,
                            projection, null, null, null);

            if (cursor != null)
            {
                try
                {
                    cursor.moveToFirst();
                    int index = cursor.getColumnIndex(projection[1]);
                    // A missing orientation column gives 0; an empty result makes the read throw,
                    // and the outer catch turns that into 0 as well.
                    degree = index >= 0 ? Integer.parseInt(cursor.getString(index)) : 0;
                }
                finally
                {
                    // Closing in finally releases the cursor even when parsing fails.
                    cursor.close();
                }
            }
            else
            {
                degree = 0;
            }
        }
        catch (Throwable e)
        {
            degree = 0;
        }

        return degree;
    }

    public static boolean deleteUpload(Context context, String s8code)
    {
        boolean b;

        try
        {
            List params = new ArrayList();
            params.add(new BasicNameValuePair("accessToken", ConnectivityUtil.getAccessToken()));
            params.add(new BasicNameValuePair("wid", s8code));

            // True only when the body parses as JSON with success set to true; a null or empty
            // body, bad JSON or any exception gives false.
            String r = (new HttpClient2(context)).postForm("https://api.wallpaper.example/wdiy/delUpload", params, true, null);
            if ((r == null) || (TextUtils.isEmpty(r)) || (!new JSONObject(r).optBoolean("success", false)))
            {
                return false;
            }
            else
            {

                b = true;
                return b;
            }
        }
        catch (Throwable e) { return false;}
    }

    public static void reportUpload(final Context context, final Handler handler, String s8code)
    {
        List params = new ArrayList();
        // A logged-in user is identified by token and uid, anyone else by the device id sent as
        // uid.
        if(ConnectivityUtil.isLoggedIn())
        {
            params.add(new BasicNameValuePair("accessToken", ConnectivityUtil.getAccessToken()));
            params.add(new BasicNameValuePair("uid", ConnectivityUtil.getUid()));
        }
        else
        {
            params.add(new BasicNameValuePair("uid", AccountUtils.getDeviceId(context)));
        }

        params.add(new BasicNameValuePair("wid", s8code));
        // A mail intent for the report inbox, with a subject and a body formatted with the
        // wallpaper code.
        Intent intent = new Intent("android.intent.action.SENDTO");
        intent.setData(Uri.parse("mailto:report@mail.example"));
        intent.putExtra("android.intent.extra.SUBJECT", context.getString(R.string.tu));
        intent.putExtra("android.intent.extra.TEXT", context.getString(R.string.tv, new Object[] {
            s8code
        }));

        PackageManager packagemanager = context.getApplicationContext().getPackageManager();
        List<ResolveInfo> resolveInfo = packagemanager.queryIntentActivities(intent, 0);
        ResponseCallback<String> callback = null;
        // Whether any activity can handle the mail intent decides the path: if one can, the report
        // is posted without a callback and the mail app is opened afterward.
        if (resolveInfo != null && resolveInfo.size() != 0)
        {
            callback = null;
        }
        else
        {
            // no mail app: the report only goes to the server, so confirm it with a toast
            callback = new ResponseCallback<String>() {

                @Override
                public void onResponse(int code, String data) {
                    final Runnable run = new Runnable() {

                        @Override
                        public void run() {
                            ToastUtils.show(context, R.string.ll);
                        }
                    };
                    // The toast goes to the UI thread through the Activity when the context is
                    // one, otherwise through the handler; with neither, no toast appears.
                    if (context instanceof Activity) {
                        ((Activity) context).runOnUiThread(run);
                    } else if (handler != null) {
                        handler.post(run);
                    }
                }


                @Override
                public void onFailure(Throwable throwable) {
                }

            };
        }
        (new HttpClient2(context)).postAsync("https://api.wallpaper.example/wdiy/report", params, null, null, callback);
        // A null callback here means a mail app was found in the check above.
        if(callback == null)
            LocaleUtils.startActivitySafely(context, intent);
    }

}
