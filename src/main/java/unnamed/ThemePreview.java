/*
 * Keeps the editor's current icon pack and wallpaper and renders a scaled phone-screen preview of
 * them into two bitmaps. One is a wallpaper bitmap of the full preview size; the other is an icons
 * bitmap covering its lower 60 percent. Selection changes go to a PreviewLoader, whose background
 * thread calls prepareBitmaps, loadWallpaperBitmap, drawPreview and loadIcons in that order, or
 * drawIconsFallback on its first run. PreviewDrawable composes the bitmaps on screen and
 * saveToIntent flattens them into a JPEG. release stops the loader thread.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.norbelor.launcher.component.themes.theme.model.local.PluginTheme;
import com.norbelor.launcher.component.themes.theme.model.local.Theme;
import com.lqsoft.theme.manager.LqThemeMangerOL;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class ThemePreview {
    private ImageView imageView;
    View previewView;
    private View confirmView;
    int width;
    int height;
    Bitmap previewWallpaper;
    Bitmap previewIcons;
    private Canvas wallpaperCanvas = new Canvas();
    private Canvas iconsCanvas = new Canvas();

    private PreviewLoader loader;
    private int mode = 0;

    public ThemePreview(ImageView imageView, View previewView, View confirmView) {
        this.imageView = imageView;
        this.previewView = previewView;
        this.confirmView = confirmView;
        Context context = imageView.getContext();
        int[] sa = DisplayUtils.getScreenSize(context);
        int screenWidth = sa[0];
        int screenHeight = sa[1];
        // On a 1920 px tall screen of width 1080, titleBarHeight is 360*1.1=396, after integer
        // division first. If the two dip values come to 305 and 39 px, about 1180 remains, so
        // height is capped at half the screen (960) and width keeps the screen ratio (540).
        float titleBarHeight = screenWidth / 3 * 1.1f;
        float iconsHeight = ThemeResources.dipToPixels(context, 101.68f);
        float gap = ThemeResources.dipToPixels(context, 13.0f);

        height = (int) Math.min(screenHeight - titleBarHeight - iconsHeight - gap, screenHeight / 2);
        width = (int) (height * screenWidth * 1.0f / screenHeight);
        this.imageView.setImageDrawable(new PreviewDrawable(this));

        loader = new PreviewLoader(this);
        // Starting the loader queues its first run, which draws the fallback unless a selection
        // arrives first.
        loader.start();
    }

    public void setMode(int mode) {
        // Only a real change rechecks the confirm button.
        if(mode != this.mode) {
            this.mode = mode;
            updateConfirmEnabled();
        }
    }

    public void setTheme(OnlineItem theme) {
        if(theme instanceof IconPack) {
            setIconTheme((IconPack)theme);
        } else if(theme instanceof WallpaperItem2) {
            setWallpaperTheme((WallpaperItem2)theme);
        }
    }

    public boolean isSelected(OnlineItem theme) {
        // Compares by identity, not by id.
        return iconTheme == theme || wallpaperTheme == theme;
    }

    /**
     * Returns the on-screen view tagged with the current selection of the same kind as theme. It
     * returns null when nothing of that kind is selected or no such view is found.
     */
    public View findSelectedView(View grid, Object theme) {
        View result = null;
        if(theme instanceof IconPack) {
            if(iconTheme != null) {
                result = grid.findViewWithTag(iconTheme);
            }
        } else if(theme instanceof WallpaperItem2) {
            if(wallpaperTheme != null) {
                result = grid.findViewWithTag(wallpaperTheme);
            }
        }
        return result;
    }

    private IconPack iconTheme;

    private void setIconTheme(IconPack iconTheme) {
        // Ignores null, the same instance and another instance with the same id, so choosing the
        // same pack again causes no reload; any other pack enables confirm outright.
        if(iconTheme == null || iconTheme == this.iconTheme
                || (this.iconTheme != null && this.iconTheme.id.equals(iconTheme.id))) {
            return;
        }
        this.iconTheme = iconTheme;
        loader.requestIconsLoad();
        confirmView.setEnabled(true);
    }

    private WallpaperItem2 wallpaperTheme;
    private String wallpaperId;

    private void setWallpaperTheme(WallpaperItem2 wallpaperTheme) {
        // Duplicates are detected by wallpaperId, the id of the last accepted wallpaper.
        if(wallpaperTheme == null || (wallpaperTheme != null && wallpaperTheme.id.equals(wallpaperId))) {
            return;
        }
        this.wallpaperTheme = wallpaperTheme;
        wallpaperId = this.wallpaperTheme.id;
        loader.requestWallpaperLoad();
        updateConfirmEnabled();
    }

    private void updateConfirmEnabled() {
        // Confirm is disabled only when all three hold: the current theme is a plugin theme, has
        // named icons or has a WqThemeHelper theme active; no icon pack is chosen; and mode is not
        // 0.
        boolean disabled = (PluginTheme.isPluginTheme(Theme.getCurrentTheme(imageView.getContext())) || Theme.hasNamedIcons(imageView.getContext())
                || WqThemeHelper.isWqThemeActive(imageView.getContext()))
                && iconTheme == null && mode != 0;
        confirmView.setEnabled(!disabled);
    }

    final void prepareBitmaps() {
        if(previewIcons == null) {
            // Bitmaps are created once and reused; the icons bitmap is 60 percent of the height
            // and has alpha, while the wallpaper bitmap is opaque RGB_565.
            previewIcons = Bitmap.createBitmap(width, (int) (height * 0.6f), Bitmap.Config.ARGB_8888);
            synchronized (iconsCanvas) {
                iconsCanvas.setBitmap(previewIcons);
            }
        }

        if(previewWallpaper == null) {
            previewWallpaper = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            synchronized (wallpaperCanvas) {
                wallpaperCanvas.setBitmap(previewWallpaper);
            }
        }

        prepareOverlay();
    }

    private Drawable overlayDrawable;

    private void prepareOverlay() {
        if(overlayDrawable == null) {
            overlayDrawable = imageView.getResources().getDrawable(R.drawable.hj);
            int srcW = overlayDrawable.getIntrinsicWidth();
            int srcH = overlayDrawable.getIntrinsicHeight();
            // The overlay box uses the icon grid's inset within the top 40 percent. For 540x960
            // this gives tmp 94.5, gap 10.8, left 39, top 48 and a 462x288 box; the drawable is
            // scaled to fit inside that box with its aspect kept, then centered.
            float tmp = 0.7f * Math.min(1.0f * width / 4, 1.0f * height / 5);
            float gap = (width - tmp * 4) / 15;
            int left = (int) (((width - gap * 2) / 4 - tmp) / 2 + gap * 2);
            int top = (int) ((height / 5.0f - tmp) / 2);
            int boundsW = width - left * 2;
            int boundsH = (int) (height * 0.4f - top * 2);
            float scale = Math.max(1.0f * srcW / boundsW, 1.0f * srcH / boundsH);
            int w = (int) (srcW / scale);
            int h = (int) (srcH / scale);
            int ol = left + (boundsW - w) / 2;
            int ot = top + (boundsH - h) / 2;
            overlayDrawable.setBounds(ol, ot, ol + w, ot + h);
        }
    }

    final Bitmap loadWallpaperBitmap() {
        Bitmap bitmap = null;

        if(wallpaperTheme != null) {
            // Downloads the file from the item's key2 when it is not on disk, then decodes it
            // fitted to the preview size; any failure yields null, and drawPreview then leaves the
            // old wallpaper.
            String path = wallpaperTheme.getFilePath();
            File file = new File(path);
            try {
                if(!file.exists()) {
                    new LauncherHttpClient(imageView.getContext()).downloadFile(wallpaperTheme.getKey2(), null, file);
                }
                if(file.exists()) {
                    bitmap = BitmapUtils.decodeFileFitted(new File(path), width, height, false, true);
                }
            } catch (Throwable e) {}
        }

        return bitmap;
    }

    void drawPreview(Bitmap bitmap) {
        if(bitmap != null) {
            Rect src = new Rect();
            Rect dst = new Rect(0, 0, width, height);
            int srcW = bitmap.getWidth();
            int srcH = bitmap.getHeight();
            // Center-crops the source to the preview ratio: a 1440x1920 bitmap drawn into 540x960
            // gives scale 2 and a 1080x1920 window starting at x=180.
            float scale = Math.min(1.0f * srcW / width, 1.0f * srcH / height);
            int w = (int) (width * scale);
            int h = (int) (height * scale);
            int x = (srcW - w) / 2;
            int y = (srcH - h) / 2;
            src.set(x, y, x + w, y + h);

            int brightness = BitmapUtils.averageBrightness(bitmap);
            synchronized (wallpaperCanvas) {
                wallpaperCanvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);
                wallpaperCanvas.drawBitmap(bitmap, src, dst, null);
                // On a bright wallpaper, with average brightness of at least 178.5, the overlay is
                // tinted solid black; on darker ones it keeps its own colours.
                if(brightness < 178.5f) {
                    overlayDrawable.setColorFilter(null);
                } else {
                    overlayDrawable.setColorFilter(0xff000000, PorterDuff.Mode.SRC_IN);
                }
                overlayDrawable.draw(wallpaperCanvas);

                wallpaperCanvas.drawBitmap(previewWallpaper, 0, 0, null);
            }
        }
    }

    final void loadIcons() {
        if(iconTheme == null) {
            return;
        }

        IconPack iconPack = iconTheme;

        // Extract samples
        final File samplesDir = new File(iconPack.getSamplesDirPath());
        // Samples are extracted again when the directory is missing, is a plain file (deleted
        // first) or is empty.
        boolean remaking = false;
        if(samplesDir.exists()) {
            if(!samplesDir.isDirectory()) {
                samplesDir.delete();
                remaking = true;
            } else {
                File[] files = samplesDir.listFiles();
                remaking = files == null || files.length == 0;
            }
        } else {
            remaking = true;
        }
        if(remaking) {
            File zipFile = new File(iconPack.getSamplesZipPath());
            if(!zipFile.exists()) {
                // A missing zip is fetched by samplesName; if it is still missing or unzipping
                // fails, the icons bitmap keeps what was drawn before.
                new LauncherHttpClient(imageView.getContext()).downloadFile(iconPack.samplesName, null, zipFile);
            }
            if(!zipFile.exists()) {
                return;
            }
            samplesDir.mkdirs();
            try {
                FileUtils3.unzip(zipFile.getAbsolutePath(), samplesDir.getAbsolutePath());
            } catch (IOException e) {
                return;
            }
        }

        File[] samples = samplesDir.listFiles();
        if(samples == null || samples.length == 0) {
            return;
        }
        // LinkedHashMap keeps the listing order, which sets the order of leftover files after the
        // named defaults.
        LinkedHashMap<String, File> files = new LinkedHashMap<>();
        for (File file : samples) {
            files.put(file.getName(), file);
        }

        LinkedList<String> list = new LinkedList<>();
        fillDefaultPackages(list);

        Rect dst = new Rect();
        float iconHeight = 0.4f * height;

        synchronized (iconsCanvas) {
            iconsCanvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);
        }
        // computeIconRect works in full-preview coordinates; shifting up by the 40 percent that
        // the icons bitmap does not cover maps them into it, and the shift is undone afterwards.
        iconsCanvas.translate(0, -iconHeight);

        int i = 0;
        File file;
        while((file = pollIconFile(list, files)) != null) {
            Bitmap bitmap = BitmapUtils.decodeFileOptional(file, false);
            // The first file that cannot be decoded ends the drawing; the remaining slots stay
            // empty.
            if(bitmap == null) {
                break;
            }
            computeIconRect(dst, i++);

            synchronized (iconsCanvas) {
                iconsCanvas.drawBitmap(bitmap, null, dst, null);
            }
        }

        iconsCanvas.translate(0, iconHeight);
    }

    // Sample icon names, in the order they are placed on the preview
    private void fillDefaultPackages(List<String> list) {
        list.add("app_com_android_contacts2");
        list.add("app_com_android_contacts");
        list.add("app_com_android_mms");
        list.add("app_com_android_browser");
        list.add("app_com_android_camera");
        list.add("app_com_android_music");
        list.add("app_com_android_calendar");
        list.add("app_com_android_settings");
        list.add("app_com_android_deskclock");
        list.add("app_com_android_email");
        list.add("app_com_cooliris_media");
        list.add("app_com_android_calculator2");
    }

    private File pollIconFile(LinkedList<String> list, Map<String, File> files) {
        // Each default name matches a file with exactly that name, then with .png, then with .jpg;
        // matched files are removed so none is used twice. Once the names run out, the remaining
        // files follow in map order, and null ends the caller's loop.
        while(!list.isEmpty()) {
            String name = list.poll();
            File file = files.remove(name);
            if(file == null) {
                file = files.remove(name + ".png");
            }
            if(file == null) {
                file = files.remove(name + ".jpg");
            }
            if(file != null) {
                return file;
            }
        }

        if(!files.isEmpty()) {
            String name = files.entrySet().iterator().next().getKey();
            return files.remove(name);
        }

        return null;
    }

    private void computeIconRect(Rect rect, int i) {
        // Four columns span the width minus two gaps. For 540x960 the icon is 94.5, the gap 10.8
        // and the column centers 75.6, 205.2, 334.8 and 464.4. Slots 0-3 sit at 90 percent of the
        // height, 4-7 at 50 percent and 8-11 at 70 percent.
        float iconSize = 0.7f * Math.min(1.0f * width / 4, 1.0f * height / 5);
        float gap = (width - iconSize * 4) / 15;
        float cx = 0, cy = 0;
        if(i < 4) {
            cx = gap + (width - gap * 2) / 8.0f * (i * 2 + 1);
            cy = height / 10.0f * 9;
        } else {
            cx = gap + (width - gap * 2) / 8.0f * ((i - 4) % 4 * 2 + 1);
            cy = height / 10.0f * ((i - 4) / 4 * 2 + 5);
        }
        rect.set((int)(cx - iconSize / 2), (int)(cy - iconSize / 2),
                (int)(cx + iconSize / 2), (int)(cy + iconSize / 2));
    }

    final void drawIconsFallback() {
        // Runs only while no selection has been requested; each check after a slow step stops the
        // fallback as soon as a request sets state to 0.
        if(loader.state != -1) {
            return;
        }
        prepareBitmaps();

        if(loader.state != -1) {
            return;
        }
        // Uses the wallpaper returned by WallpaperHelper2 as the preview background.
        Bitmap blurred = WallpaperHelper2.loadWallpaper(imageView.getContext(), false);
        if(loader.state != -1) {
            return;
        }
        drawPreview(blurred);

        if(loader.state != -1) {
            return;
        }
        LinkedList<String> list = new LinkedList<>();
        fillDefaultPackages(list);

        Drawable drawable = null;
        Rect dst = new Rect();
        float iconHeight = 0.4f * height;

        iconsCanvas.translate(0, -iconHeight);

        int i = 0;
        while(loader.state == -1) {
            drawable = pollIconDrawable(list);
            // When the defaults are used up, this undoes the shift, marks the fallback finished
            // and refreshes the view.
            if(drawable == null) {
                iconsCanvas.translate(0, iconHeight);
                if(loader.state == -1) {
                    loader.state = 0;
                }
                invalidatePreview();
                return;
            }
            computeIconRect(dst, i++);
            drawable.setBounds(dst);

            synchronized (iconsCanvas) {
                drawable.draw(iconsCanvas);
            }
        }

        iconsCanvas.translate(0, iconHeight);
    }

    private Drawable pollIconDrawable(LinkedList<String> list) {
        Drawable drawable = null;
        while(!list.isEmpty()) {
            String name = list.poll();
            if((drawable = loadIconDrawable(name)) != null) {
                return drawable;
            }
        }
        return null;
    }

    private Drawable loadIconDrawable(String name) {
        Context context = imageView.getContext();
        Drawable drawable = null;
        // Standard themes resolve icons through the theme, and custom themes only when they have
        // named icons; otherwise there is no icon.
        if(!Theme.isCustomTheme(imageView.getContext())) {
            drawable = ThemeResources.loadThemeDrawable(context, name, true);
        } else if(Theme.hasNamedIcons(imageView.getContext())) {
            drawable = ThemeResources.loadDrawableByName(context, name, true);
        } else {
            drawable = null;
        }

        // While a WqThemeHelper theme is active, the plain named icon is themed again through that
        // helper and wrapped in an IconHolder; if no bitmap comes out, the named drawable is kept.
        if(WqThemeHelper.isWqThemeActive(context)) {
            drawable = ThemeResources.loadDrawableByName(context, name, true);
            Bitmap bitmap = BitmapUtils.drawableToBitmap(drawable);
            if(bitmap != null) {
                LqThemeMangerOL.getInstance().applyTheme(context, Theme.getCurrentTheme(context));
                bitmap = WqThemeHelper.getThemedIcon(context, bitmap, null, name);
            }
            if(bitmap != null) {
                drawable = new IconHolder(bitmap);
            }
        }

        return drawable;
    }

    /**
     * Bound to the constructing thread's looper, so the loader thread can change previewView
     * there: message 0 shows it while rendering, and message 1 hides it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                case 0:
                    previewView.setVisibility(View.VISIBLE);
                    previewView.invalidate();
                    break;
                case 1:
                    previewView.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }
        }
    };

    final void invalidatePreview() {
        // Hides previewView and asks the ImageView to redraw; both calls work from any thread.
        handler.sendEmptyMessage(1);
        imageView.postInvalidate();
    }

    public boolean saveToIntent(Intent intent) {
        // Refuses to save when nothing is selected, or when no icon pack is chosen while the
        // current theme is a plugin theme or has named icons.
        if((iconTheme == null && wallpaperTheme == null) || ((PluginTheme.isPluginTheme(Theme.getCurrentTheme(imageView.getContext())) || Theme.hasNamedIcons(imageView.getContext())) && iconTheme == null)) {
            return false;
        }

        try {
            if(iconTheme != null) {
                intent.putExtra("extra_icons_url", iconTheme.iconsName);
                intent.putExtra("extra_icons_file", iconTheme.getIconsZipPath());
            }

            if(wallpaperTheme != null) {
                intent.putExtra("extra_wallpaper_url", wallpaperTheme.getKey2());
                intent.putExtra("extra_wallpaper_file", wallpaperTheme.getFilePath());
            }

            {
                // Composes the flattened preview with the wallpaper at the top-left and the icons
                // from 40 percent down, then writes it as a JPEG with a timestamped name under the
                // app cache.
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                synchronized (wallpaperCanvas) {
                    canvas.drawBitmap(previewWallpaper, 0, 0, null);
                }
                synchronized (iconsCanvas) {
                    canvas.drawBitmap(previewIcons, 0, height * 0.4f, null);
                }

                String fileName = "icons/" + "preview" + Long.toString(System.currentTimeMillis()) + ".jpg";
                File file = new File(StoragePaths.getAppCacheDir(), fileName);
                FileOutputStream out = null;
                try {
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    out = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                } catch (Exception e) {
                } finally {
                    IoUtils.closeQuietly(out);
                }
                intent.putExtra("extra_preview", file.getAbsolutePath());
            }

        } catch (Throwable e) {
            return false;
        }
        return true;
    }

    public void release() {
        loader.quit();
    }
}
