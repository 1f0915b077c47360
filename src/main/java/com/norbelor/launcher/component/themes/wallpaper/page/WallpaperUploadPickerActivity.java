package com.norbelor.launcher.component.themes.wallpaper.page;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import unnamed.BaseActivity;
import unnamed.WallpaperPickerFragment;
import unnamed.WallpaperUploader;

/**
 * Picks a photo of the gallery to upload as a wallpaper (WallpaperPickerFragment) and hands it to
 * the upload screen.
 */
public class WallpaperUploadPickerActivity extends BaseActivity {

    private Intent resultIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The picker takes this screen in its constructor, so a recreated screen builds it anew.
        super.onCreate(null);
        FrameLayout content = new FrameLayout(this);
        content.setId(launcher.samsung.galaxy.s7.edge.s8.theme.R.id.d1);
        setContentView(content);
        getSupportFragmentManager().beginTransaction()
                .replace(content.getId(), new WallpaperPickerFragment(this)).commitNowAllowingStateLoss();
    }

    /** The result handed back when picking ends; null for none. */
    public void setResultIntent(Intent intent) {
        resultIntent = intent;
    }

    /** A picked photo goes on to the upload screen (extras album and color); the picker closes once it is uploaded. */
    public void finishPicking() {
        if (resultIntent != null && WallpaperUploader.uploadPicked(this, resultIntent,
                getIntent().getStringExtra("album"), getIntent().getIntExtra("color", 0))) {
            return;
        }
        setResult(resultIntent != null ? RESULT_OK : RESULT_CANCELED, resultIntent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        WallpaperUploader.handleResult(this, requestCode, resultCode, data);
    }
}
