package com.norbelor.launcher.component.themes.theme.page;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;
import unnamed.FileUtils3;
import unnamed.ResourceType;
import unnamed.ServerSetting;
import unnamed.ThemeApplier;
import unnamed.ToastUtils;

/**
 * Preview of an online theme (EXTRA_KEY_ID its store code): reads its details from the store,
 * shows its cover and, on apply, downloads its zip as "zip_<code>" and applies it.
 */
public class ThemeOnlinePreviewActivity extends Activity {

    static final String DETAIL_URL = "http://a.theme-store.example/themes/get?codes=";

    String code;
    JSONObject theme;
    ImageView coverView;
    TextView nameView;
    Button applyButton;

    /** Answers of ThemeApplier: 100 applied, anything else failed or refused. */
    final Handler applyHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            applyButton.setEnabled(true);
            ToastUtils.show(ThemeOnlinePreviewActivity.this,
                    msg.what == 100 ? R.string.theme_set_theme_success : R.string.plugin_theme_invalid);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        code = getIntent().getStringExtra("EXTRA_KEY_ID");
        if (code == null) {
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        nameView = new TextView(this);
        nameView.setTextColor(0xFF212121);
        root.addView(nameView);
        coverView = new ImageView(this);
        coverView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(coverView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        applyButton = new Button(this);
        applyButton.setText(R.string.theme_apply);
        applyButton.setEnabled(false);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyTheme();
            }
        });
        root.addView(applyButton);
        setContentView(root);
        new DetailTask().execute(code);
    }

    static String fetch(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(ServerSetting.url(url)).openConnection();
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            return FileUtils3.readTextStream(conn.getInputStream());
        } finally {
            conn.disconnect();
        }
    }

    static void download(String url, File target) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(ServerSetting.url(url)).openConnection();
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            File tmp = new File(target.getPath() + "-tmp");
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(tmp);
            try {
                FileUtils3.copy(in, out);
            } finally {
                out.close();
                in.close();
            }
            if (!tmp.renameTo(target)) {
                throw new IOException("rename failed");
            }
        } finally {
            conn.disconnect();
        }
    }

    /** The theme's details and cover, from the store. */
    class DetailTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... codes) {
            try {
                JSONObject resp = new JSONObject(fetch(DETAIL_URL + codes[0]));
                JSONObject data = resp.optJSONObject("data");
                JSONArray items = (data != null ? data : resp).optJSONArray("items");
                if (items == null || items.length() == 0) {
                    return null;
                }
                theme = items.getJSONObject(0);
                String cover = theme.optString("cover", null);
                if (cover == null) {
                    return null;
                }
                HttpURLConnection conn = (HttpURLConnection) new URL(ServerSetting.url(cover)).openConnection();
                try {
                    return BitmapFactory.decodeStream(conn.getInputStream());
                } finally {
                    conn.disconnect();
                }
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap cover) {
            if (theme == null) {
                ToastUtils.show(ThemeOnlinePreviewActivity.this, R.string.store_load_failed);
                return;
            }
            nameView.setText(theme.optString("name"));
            coverView.setImageBitmap(cover);
            applyButton.setEnabled(true);
        }
    }

    /** Downloads the theme's zip unless it is there, then applies it. */
    void applyTheme() {
        applyButton.setEnabled(false);
        final String packageName = "zip_" + code;
        final String url = theme.optString("downloadUrl");
        new Thread() {
            @Override
            public void run() {
                File file = ResourceType.THEME.getFile(packageName);
                try {
                    if (!file.isFile()) {
                        download(url, file);
                    }
                    ThemeApplier.applyThemeAsync(ThemeOnlinePreviewActivity.this, packageName, applyHandler, false, true);
                } catch (IOException e) {
                    applyHandler.sendEmptyMessage(101);
                }
            }
        }.start();
    }
}
