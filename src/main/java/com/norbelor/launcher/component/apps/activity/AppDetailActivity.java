package com.norbelor.launcher.component.apps.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.json.JSONObject;

import java.io.File;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;
import unnamed.AppDetailLoadTask;
import unnamed.AppInfo3;
import unnamed.ImageDownloadTask;

/**
 * Detail page of a recommended app: its description page (loaded by AppDetailLoadTask into a
 * WebView), its screenshots (downloaded by ImageDownloadTask and added as they arrive) and the
 * download button.
 */
public class AppDetailActivity extends Activity {

    AppInfo3 app;
    WebView webView;
    LinearLayout images;
    AppDetailDownloadButton downloadButton;
    File imageDir;

    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1 && !isFinishing()) {
                ImageView image = new ImageView(AppDetailActivity.this);
                image.setImageBitmap(BitmapFactory.decodeFile((String) msg.obj));
                images.addView(image);
            }
        }
    };

    /** Opens the detail page of an app. */
    public static void start(Activity activity, AppInfo3 app) {
        activity.startActivity(new Intent(activity, AppDetailActivity.class).putExtra("app", (java.io.Serializable) app));
    }

    public static AppInfo3 getApp(AppDetailActivity activity) {
        return activity.app;
    }

    /** The page's html: the html (or content) field of a JSON answer, else the answer itself. */
    public static String parseDetailHtml(AppDetailActivity activity, String raw) throws Exception {
        if (raw != null && raw.trim().startsWith("{")) {
            JSONObject o = new JSONObject(raw);
            return o.optString("html", o.optString("content", null));
        }
        return raw;
    }

    public static View getDetailView(AppDetailActivity activity) {
        return activity.webView;
    }

    public static WebView getWebView(AppDetailActivity activity) {
        return activity.webView;
    }

    public static Handler getHandler(AppDetailActivity activity) {
        return activity.handler;
    }

    public static void prepareImageDir(AppDetailActivity activity) {
        activity.imageDir.mkdirs();
    }

    public static File getImageFile(AppDetailActivity activity, int index) {
        return new File(activity.imageDir, "image_" + index);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (AppInfo3) getIntent().getSerializableExtra("app");
        if (app == null) {
            finish();
            return;
        }
        setContentView(R.layout.app_detail);
        webView = (WebView) findViewById(R.id.app_detail_web);
        images = (LinearLayout) findViewById(R.id.app_detail_images);
        downloadButton = (AppDetailDownloadButton) findViewById(R.id.app_detail_download);
        downloadButton.bindAppInfo(app);
        imageDir = new File(getCacheDir(), "app_detail/" + app.packageName);
        new AppDetailLoadTask(this, null).execute();
        if (app.imageUrl != null) {
            new ImageDownloadTask(this, null).execute(app.imageUrl);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (downloadButton != null) {
            downloadButton.refresh();
        }
    }
}
