package com.norbelor.launcher.component.themes.diy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import org.json.JSONObject;

import java.util.ArrayList;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;
import unnamed.LocalWallpaperItem;
import unnamed.PageResult;
import unnamed.ThemeDIYListAdapter;
import unnamed.ThemeFontAdapter;
import unnamed.ThemeIconListAdapter;
import unnamed.ThemeItemViewHolder;
import unnamed.ThemeListHelper;
import unnamed.ThemePreview;
import unnamed.VoteHelper;

/**
 * The DIY theme editor: a preview of the home screen (ThemePreview) above the lists of icon sets
 * and of wallpapers (tabs) to combine; "save" hands the combination back to the caller.
 */
public class ThemeDIYEditActivity extends Activity {

    static final int REQUEST_PICK_WALLPAPER = 1;

    private ThemePreview preview;
    private View headerView;
    private ListView listView;
    private Drawable selectedMark;
    /** The lists to choose from, by index: 0 the icon sets (request type 17), 1 the wallpapers (2). */
    final ThemeListHelper[] lists = new ThemeListHelper[2];
    private VoteHelper pages;
    /** First cell of the wallpapers: a photo of the gallery. */
    private final LocalWallpaperItem localWallpaper = new LocalWallpaperItem(new JSONObject());
    private View pickedView;
    private ThemeItemViewHolder<?> pickedHolder;

    /** Answers of the page requests: what 11 carries a page of list arg1, what 12 tells of a failure. */
    private final Handler pageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            ThemeListHelper list = lists[msg.arg1];
            if (msg.what == 11) {
                list.setPage((PageResult) msg.obj);
            } else {
                ThemeListHelper.setLoaded(list, false);
            }
        }
    };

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
        activity.pickedView = view;
        activity.pickedHolder = holder;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_PICK_WALLPAPER);
    }

    /** The picked photo becomes the wallpaper of the combination. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_PICK_WALLPAPER && resultCode == RESULT_OK && data != null
                && localWallpaper.importFromUri(this, data.getData()) && pickedHolder != null) {
            pickedHolder.onItemSelected(pickedView);
        }
    }

    /** Shows list index under the preview, loading its first page once. */
    void showList(int index) {
        ThemeListHelper list = lists[index];
        preview.setMode(index);
        listView.setAdapter(ThemeListHelper.getAdapter(list));
        if (!ThemeListHelper.isLoaded(list)) {
            ThemeListHelper.setLoaded(list, true);
            pages.requestPageAt(index, list.key, ThemeListHelper.getPage(list), pageHandler);
        }
    }

    private ThemeListHelper createList(int index, String key, ThemeDIYListAdapter adapter) {
        ThemeListHelper list = new ThemeListHelper(this, index, key);
        ThemeListHelper.setAdapter(list, adapter);
        ThemeListHelper.setItems(list, new ArrayList());
        adapter.setListView(listView);
        return list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectedMark = getResources().getDrawable(R.drawable.ol);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout header = new LinearLayout(this);
        header.setOrientation(LinearLayout.VERTICAL);
        FrameLayout previewFrame = new FrameLayout(this);
        ImageView previewImage = new ImageView(this);
        previewFrame.addView(previewImage);
        ProgressBar progress = new ProgressBar(this);
        previewFrame.addView(progress, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        header.addView(previewFrame, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button save = new Button(this);
        save.setText(R.string.l7);
        header.addView(save);
        LinearLayout tabs = new LinearLayout(this);
        int[] titles = {R.string.diy_tab_icons, R.string.diy_tab_wallpapers};
        for (int i = 0; i < titles.length; i++) {
            final int index = i;
            Button tab = new Button(this);
            tab.setText(titles[i]);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showList(index);
                }
            });
            tabs.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        header.addView(tabs);
        headerView = header;
        root.addView(header, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        listView = new ListView(this);
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        preview = new ThemePreview(previewImage, progress, save);
        pages = new VoteHelper(this);
        lists[0] = createList(0, "17", new ThemeIconListAdapter(this, this));
        lists[1] = createList(1, "2", new ThemeFontAdapter(this, this));
        ThemeListHelper.getAdapter(lists[1]).getItems().add(localWallpaper);
        showList(0);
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
        for (ThemeListHelper list : lists) {
            ThemeListHelper.getAdapter(list).release();
        }
    }
}
