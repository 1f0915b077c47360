/*
 * Renders the launcher's home screen into bitmaps by drawing a wallpaper layer first and the whole
 * DragLayer over it. The synchronous path runs getPageSnapshot, then captureChild, then
 * captureWithRetry. captureWithRetry builds the wallpaper base in captureScaledWorkspace and
 * retries once at half size if anything throws. captureAsync splits the same work: it hands
 * wallpaper creation to AsyncBitmapLoader through captureWallpaper and draws the DragLayer in the
 * callback. Both paths first clear drawing caches of the chosen page's views when CompatUtils asks
 * for it, and both size their bitmaps from DisplayUtils' oriented width and height.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.norbelor.launcher.Launcher;
import com.norbelor.launcher.screens.Workspace;
import com.norbelor.launcher.ui.dragdrop.DragLayer;

public class LauncherSnapshots {

    /**
     * Snapshot given page
     *
     * @param launcher The {@link com.norbelor.launcher.Launcher}
     * @param page page to snapshot
     * @param showTopBar show top bar?
     * @return The bitmap of the workspace, or null
     */
    public static Bitmap getPageSnapshot(Launcher launcher, int page, boolean showTopBar) {
        Bitmap bitmap = null;
        DragLayer dragLayer = launcher.getDragLayer();
        Workspace workspace = launcher.getWorkspace();
        // The page index only guards the range and picks which CellLayout has its caches cleared;
        // the capture itself draws the whole DragLayer. An index such as 5 with five children
        // returns null.
        if (dragLayer != null && workspace != null && page >= 0 && page < workspace.getChildCount()) {
            // Requires each workspace child to be a CellLayout; this cast runs outside the retry's
            // catch.
            CellLayout child = (CellLayout) workspace.getChildAt(page);
            bitmap = captureChild(launcher, dragLayer, child, showTopBar);
        }
        return bitmap;
    }

    private static Bitmap captureChild(Launcher launcher,
    		                           DragLayer dragLayer,
                                       CellLayout child, boolean showTopBar) {
        destroyChildDrawingCaches(child);
        return captureWithRetry(launcher, dragLayer, 0, showTopBar);
    }

    /**
     * @param tryCount 0 on the first attempt; a retry renders at half size
     * @return null if capturing fails twice
     */
    private static Bitmap captureWithRetry(final Launcher launcher,
    		                               DragLayer dragLayer,
    		                               int tryCount,
    		                               boolean showTopBar) {
        Bitmap bitmap = null;
        try {
            // The first attempt renders 1:1. The retry halves both bitmap sides and scales the
            // canvas by 0.5, so the DragLayer drawn at full coordinates still fits: 1080x1920
            // becomes 540x960, a quarter of the pixels.
            int scale = tryCount == 0 ? 1 : 2;
            bitmap = captureScaledWorkspace(launcher, scale, showTopBar);
            Canvas canvas = new Canvas(bitmap);

            if (scale != 1) {
                canvas.scale(1.0F / scale, 1.0F / scale);
            }

            int top = 0;
            // A status-bar offset applies only when neither LauncherPrefs check holds and the
            // window is not fullscreen; the DragLayer is then drawn shifted down by that height.
            if (!(LauncherPrefs.isSupported() || LauncherPrefs.isUnavailable())) {
                top = DisplayUtils.isFullscreen(launcher) ? 0 : StatusBarUtils.getStatusBarHeight(launcher);
            }
            if (top != 0) {
                canvas.translate(0, top);
            }

            dragLayer.draw(canvas);
            // After drawing, the current page's own drawing cache is dropped again when
            // CompatUtils and DrawingCacheHelper call for it.
            if (CompatUtils.shouldDestroyCache() && launcher != null) {
                Workspace workspace = launcher.getWorkspace();
                View currentLayout = workspace.getChildAt(workspace.getCurrentPage());
                if (currentLayout != null && DrawingCacheHelper.needsDestroy(currentLayout)) {
                    currentLayout.destroyDrawingCache();
                }
            }
        } catch (Throwable ex) {
            // Any Throwable, including an OutOfMemoryError from createBitmap, gets exactly one
            // retry after a GC request; a failure on the retry returns null.
            if(tryCount >= 1){
                bitmap = null;
            }else{
                System.gc();
                bitmap = captureWithRetry(launcher, dragLayer, 
                		tryCount + 1, showTopBar);
            }
        }
        return bitmap;
    }

    private static Bitmap captureScaledWorkspace(final Launcher launcher, int scale, boolean showTopBar) {
        int width = DisplayUtils.getOrientedWidth(launcher);
        // Without the top bar, the height shrinks by AppFlags.topBarHeight, so the bottom strip of
        // that height in the DragLayer drawing falls outside the bitmap.
        int height = DisplayUtils.getOrientedHeight(launcher) - (showTopBar ? 0 : AppFlags.topBarHeight);

        // Float division followed by truncation: a width of 1081 at scale 2 gives 540.
        Bitmap bitmap = Bitmap.createBitmap((int) (width * 1.0F / scale), (int) (height * 1.0F / scale),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Bitmap wallpaper = WallpaperHelper2.getWallpaperBitmap(launcher, true);
        WallpaperRenderer.drawScaledWallpaper(wallpaper, canvas, launcher, width, height, 0, 0, null, scale);
        // The wallpaper bitmap is released after drawing only when WallpaperHelper2.needsRelease
        // says so.
        if (WallpaperHelper2.needsRelease(launcher)) {
            WallpaperHelper2.releaseWallpaper(launcher, wallpaper, null, true);
        }
        return bitmap;
    }
    
    /**
     * Returns null, and recycles its buffer, when the wallpaper does not match the screen
     * proportions, so callers must handle a null base.
     */
    static Bitmap captureWallpaper(final Launcher launcher, int scale) {
        Bitmap bitmap = null;
        int width = DisplayUtils.getOrientedWidth(launcher);
        int height = DisplayUtils.getOrientedHeight(launcher);

        Bitmap snapshot = Bitmap.createBitmap((int) (width * 1.0F / scale), (int) (height * 1.0F / scale),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(snapshot);
        Bitmap wallpaper = WallpaperHelper2.getWallpaperBitmap(launcher, false);
        // 壁纸必须与屏幕比例一致, 或者是两屏宽的壁纸
        if (WallpaperHelper2.isSingleScreenWallpaper(launcher)
                ? wallpaper.getHeight() * width == wallpaper.getWidth() * height
                : wallpaper.getHeight() * 2 * width == wallpaper.getWidth() * height) {
            // Cross-multiplication keeps the check in integers. On a 1080x1920 screen, a 540x960
            // single-screen wallpaper passes because 960*1080 and 540*1920 both equal 1036800. A
            // 2160x1920 two-screen wallpaper passes because 1920*2*1080 and 2160*1920 both equal
            // 4147200.
            WallpaperRenderer.drawScaledWallpaper(wallpaper, canvas, launcher, width, height, 0, 0, null, scale);
            bitmap = snapshot;
        } else {
            snapshot.recycle();
        }
        // Release runs whether or not the wallpaper matched.
        if (WallpaperHelper2.needsRelease(launcher)) {
            WallpaperHelper2.releaseWallpaper(launcher, wallpaper, null, true);
        }

        return bitmap;
    }

    private static void destroyChildDrawingCaches(CellLayout child) {
        // Nothing is cleared unless CompatUtils allows it; the page's own cache is dropped only
        // when DrawingCacheHelper says so, but each direct child's cache is destroyed without that
        // check.
        if (CompatUtils.shouldDestroyCache()) {
            if (DrawingCacheHelper.needsDestroy(child)) {
                child.destroyDrawingCache();
            }
            int shortcutCount = child.getChildCount();
            for (int shortcutIndex = 0; shortcutIndex < shortcutCount; shortcutIndex++) {
                View shortcut = child.getChildAt(shortcutIndex);
                shortcut.destroyDrawingCache();
            }
        }
    }

    /**
     * Launcher screen capture asynchronously
     */
    public static void captureAsync(final Launcher launcher,
                                    final int page, 
                                    final BitmapCallback callback){
        // A null callback leaves no way to deliver a result, so nothing runs; every other early
        // failure reports null through the callback.
        if(callback == null){
            return;
        }
        final DragLayer dragLayer = launcher.getDragLayer();
        final Workspace workspace = launcher.getWorkspace();
        if(dragLayer == null || workspace == null || page < 0 || page >= workspace.getChildCount()){
            callback.onBitmapReady(null);
            return;
        }
        // Clears caches the same way as the synchronous path, before the work goes to
        // AsyncBitmapLoader.
        destroyChildDrawingCaches((CellLayout) workspace.getChildAt(page));

        // 异步截图总是以原始尺寸绘制
        final int scale = 1;
        try {
			// provideBitmap yields the wallpaper layer, or null when there is no wallpaper or its
			// proportions do not match; onBitmapReady draws the DragLayer onto the bitmap it
			// receives.
			AsyncBitmapLoader.load(new BitmapCallback() {
			    @Override
			    public Bitmap provideBitmap(){
			        // 异步生成一个壁纸bitmap
			        return WallpaperHelper2.hasNoWallpaper(launcher) ? null : captureWallpaper(launcher, scale);
			    }

			    //bitmap是异步生成的壁纸, 在其上绘制dragLayer(桌面)
			    @Override
			    public void onBitmapReady(Bitmap bitmap) {
			        // A null base is passed on as null, so a missing or mismatched wallpaper
			        // yields no snapshot at all.
			        if(bitmap == null){
			            callback.onBitmapReady(null);
			            return;
			        }
			        try {
			            Canvas canvas = new Canvas(bitmap);
			            if (scale != 1) {
			                canvas.scale(1.0F / scale, 1.0F / scale);
			            }

			            // Applies the same status-bar offset rule as captureWithRetry, worked out
			            // when the callback runs.
			            int top = 0;
			            if (!(LauncherPrefs.isSupported() || LauncherPrefs.isUnavailable())) {
			                top = DisplayUtils.isFullscreen(launcher) ? 0 : StatusBarUtils
			                        .getStatusBarHeight(launcher);
			            }
			            if (top != 0) {
			                canvas.translate(0, top);
			            }

			            //在壁纸之上绘制dragLayer(桌面)(前景)
			            dragLayer.draw(canvas);
			            if (CompatUtils.shouldDestroyCache() && launcher != null) {
			                Workspace workspace = launcher.getWorkspace();
			                View currentLayout = workspace.getChildAt(workspace.getCurrentPage());
			                if (currentLayout != null && DrawingCacheHelper.needsDestroy(currentLayout)) {
			                    currentLayout.destroyDrawingCache();
			                }
			            }
			        } catch (Throwable e) {
			            // A drawing failure is reported as null instead of the partly drawn
			            // bitmap.
			            callback.onBitmapReady(null);
			            return;
			        }
			        callback.onBitmapReady(bitmap);
			    }
			});
		} catch (Throwable e) {
            // Covers an exception thrown by AsyncBitmapLoader.load itself.
            callback.onBitmapReady(null);
            return;
		}
    }

}
