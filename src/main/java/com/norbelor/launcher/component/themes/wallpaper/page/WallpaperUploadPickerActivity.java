package com.norbelor.launcher.component.themes.wallpaper.page;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import unnamed.BaseActivity;
import unnamed.WallpaperPickerFragment;

/**
 * Picks a photo of the gallery to upload as a wallpaper (WallpaperPickerFragment); the picked
 * photo goes back to the caller as the result.
 */
public class WallpaperUploadPickerActivity extends BaseActivity {

    private Intent resultIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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

    public void finishPicking() {
        setResult(resultIntent != null ? RESULT_OK : RESULT_CANCELED, resultIntent);
        finish();
    }
}
