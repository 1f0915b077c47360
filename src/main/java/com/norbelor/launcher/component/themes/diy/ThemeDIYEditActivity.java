package com.norbelor.launcher.component.themes.diy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;
import unnamed.ThemeItemViewHolder;
import unnamed.ThemePreview;

/**
 * The DIY theme editor: a preview of the home screen (ThemePreview) above a list of icon sets,
 * fonts and wallpapers to combine; "save" hands the combination back to the caller.
 */
public class ThemeDIYEditActivity extends Activity {

    static final int REQUEST_PICK_WALLPAPER = 1;

    private ThemePreview preview;
    private View headerView;
    private ListView listView;
    private Drawable selectedMark;

    public static ThemePreview getPreview(ThemeDIYEditActivity activity) {
        return activity.preview;
    }

    public static View getHeaderView(ThemeDIYEditActivity activity) {
        return activity.headerView;
    }

    public static ListView getListView(ThemeDIYEditActivity activity) {
        return activity.listView;
    }

    /** Mark drawn on the chosen item of each row. */
    public static Drawable getSelectedMarkDrawable(ThemeDIYEditActivity activity) {
        return activity.selectedMark;
    }

    /** The preview changed: the combination can be saved. */
    public static void onPreviewChanged(ThemeDIYEditActivity activity) {
        activity.setResult(RESULT_CANCELED);
    }

    /** Lets the user pick a photo of the gallery as the wallpaper of the combination. */
    public static void pickLocalWallpaper(ThemeDIYEditActivity activity, View view, ThemeItemViewHolder<?> holder) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_PICK_WALLPAPER);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectedMark = getResources().getDrawable(R.drawable.ol);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout header = new LinearLayout(this);
        header.setOrientation(LinearLayout.VERTICAL);
        ImageView previewImage = new ImageView(this);
        header.addView(previewImage, new LinearLayout.LayoutParams(-1, 0, 1));
        Button save = new Button(this);
        save.setText(R.string.l7);
        header.addView(save);
        headerView = header;
        root.addView(header, new LinearLayout.LayoutParams(-1, 0, 1));
        listView = new ListView(this);
        root.addView(listView, new LinearLayout.LayoutParams(-1, 0, 1));
        setContentView(root);
        preview = new ThemePreview(previewImage, previewImage, save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent result = new Intent();
                if (preview.saveToIntent(result)) {
                    setResult(RESULT_OK, result);
                }
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        preview.release();
    }
}
