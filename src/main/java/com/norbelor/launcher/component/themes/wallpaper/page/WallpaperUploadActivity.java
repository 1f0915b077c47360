package com.norbelor.launcher.component.themes.wallpaper.page;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.json.JSONObject;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;
import unnamed.BaseActivity;
import unnamed.S3UploadManager;
import unnamed.ToastUtils;
import unnamed.UploadCallback;
import unnamed.UploadRequest;

/**
 * Shows the picked picture (extra_file, turned by extra_degree) and uploads it as a wallpaper of
 * the user's, into the album extra_album when given.
 */
public class WallpaperUploadActivity extends BaseActivity {

    String file;
    Button uploadButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        file = getIntent().getStringExtra("extra_file");
        if (file == null) {
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setRotation(getIntent().getIntExtra("extra_degree", 0));
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 4;
        image.setImageBitmap(BitmapFactory.decodeFile(file, opts));
        root.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        uploadButton = new Button(this);
        uploadButton.setText(R.string.wallpaper_upload);
        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload();
            }
        });
        root.addView(uploadButton);
        setContentView(root);
    }

    void upload() {
        uploadButton.setEnabled(false);
        UploadRequest req = new UploadRequest();
        req.localPath = file;
        req.info = new JSONObject();
        try {
            req.info.put("album", getIntent().getStringExtra("extra_album"));
            req.info.put("degree", getIntent().getIntExtra("extra_degree", 0));
        } catch (Exception e) {
        }
        new S3UploadManager().upload(req, new UploadCallback() {
            @Override
            public void onSuccess(UploadRequest r) {
                ToastUtils.show(WallpaperUploadActivity.this, R.string.wallpaper_upload_done);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(UploadRequest r) {
                uploadButton.setEnabled(true);
                ToastUtils.show(WallpaperUploadActivity.this, R.string.store_load_failed);
            }

            @Override
            public void onProgress(UploadRequest r, int progress) {
            }
        });
    }
}
