package com.norbelor.launcher.component.themes.wallpaper.page;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;
import unnamed.BaseActivity;
import unnamed.ToastUtils;
import unnamed.WallpaperHelper;

/**
 * Preview of a local wallpaper (WallpaperCurrentId, or the current one) with a button that sets
 * it.
 */
public class WallpaperLocalPreviewActivity extends BaseActivity {

    WallpaperHelper wallpaper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String id = getIntent().getStringExtra("WallpaperCurrentId");
        wallpaper = WallpaperHelper.fromId(this, id != null ? id : WallpaperHelper.getCurrentWallpaper(this));
        if (wallpaper == null) {
            List<WallpaperHelper> all = WallpaperHelper.loadAll(this);
            if (all.isEmpty()) {
                finish();
                return;
            }
            wallpaper = all.get(0);
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageBitmap(wallpaper.getBitmap());
        root.addView(image, new LinearLayout.LayoutParams(-1, 0, 1));
        Button apply = new Button(this);
        apply.setText(R.string.wallpaper_apply);
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.show(WallpaperLocalPreviewActivity.this, wallpaper.applyWallpaper()
                        ? R.string.theme_set_wallpaper_success : R.string.theme_set_wallpaper_fail);
            }
        });
        root.addView(apply);
        setContentView(root);
    }
}
