/*
 * Draws the launcher wallpaper behind the workspace at its current scroll, or drives the system
 * wallpaper offset when the system wallpaper is in use. Calls come in pairs: a pass with the draw
 * flag false records a starting position, then drawing passes with progress from 0 to 1 move from
 * that start toward the live position. The static Paint and Rects are reused by every draw instead
 * of being allocated each frame. Static sentinels hold the recorded starts: anchorScrollX for
 * bitmap drawing, savedScrollX and savedPageCount for the system wallpaper. drawScaledWallpaper
 * renders the same layout into a canvas shrunk by an integer ratio.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.FloatMath;

import com.norbelor.launcher.Launcher;
import com.norbelor.launcher.screens.Workspace;

public class WallpaperRenderer {
    /**
     * Its alpha is set for the cross-fade in loop scrolling; drawPagedWallpaper's own paint
     * parameter shadows this field, hence the qualified WallpaperRenderer.paint there.
     */
    private static Paint paint = new Paint();
    private static Rect srcRect = new Rect();
    private static Rect dstRect = new Rect();
    /**
     * Integer.MIN_VALUE marks each of these three as unset.
     */
    private static int anchorScrollX = Integer.MIN_VALUE;
    private static int savedScrollX = Integer.MIN_VALUE;
    private static int savedPageCount = Integer.MIN_VALUE;

    /**
     * Maps scrollX within [0, localScrollX] proportionally onto [0, maxScrollX], floored and
     * clamped, e.g. 540 of 2160 with maxScrollX 360 gives 90; negative input gives 0.
     */
    private static int scaledPageIndex(float scrollX, float localScrollX, int maxScrollX) {
        int value = (int) FloatMath.floor(((1.0f * scrollX) / localScrollX) * ((float) maxScrollX));
        return value < 0 ? 0 : (value > maxScrollX ? maxScrollX : value);
    }

    /**
     * Linear step from the recorded anchor toward the target, e.g. anchor 100, target 300,
     * progress 0.5 gives 200; with no anchor the target is used directly.
     */
    private static int scrollFromAnchor(int targetScrollX, float progress) {
        return anchorScrollX != Integer.MIN_VALUE ? ((int) (((float) (targetScrollX - anchorScrollX)) * progress)) + anchorScrollX : targetScrollX;
    }

    public static void drawWallpaper(Workspace rootView, boolean natural, Canvas canvas, float progress) {
        // The wallpaper starts at y 0 when the status bar is translucent or the screen is full
        // screen; otherwise it is shifted up by the status bar height.
        drawWallpaperAtOffset(rootView, natural, canvas, (LauncherPrefs.isTranslucentStatus() || CompatUtils.isFullScreen() || DisplayUtils.isFullscreen(rootView.getLauncher())) ? 0 : -StatusBarUtils.getStatusBarHeight(rootView.getContext()), progress);
    }

    public static void drawWallpaperAtOffset(Workspace rootView, boolean natural, Canvas canvas, int startY, float progress) {
        // With the system wallpaper nothing is drawn on the canvas; only the workspace's wallpaper
        // offset is updated.
        if (rootView.getLauncher().wallpaperHolder.isSystemWallpaper()) {
            int currentScrollX = rootView.getScrollX();
            // Child count minus one, i.e. the number of page gaps.
            int pageCount = rootView.getChildCount() - 1;
            if (natural) {
                if (savedScrollX != Integer.MIN_VALUE) {
                    // Rescales the saved start if pages were added or removed, e.g. 2000 over 4
                    // gaps becomes 2500 over 5; savedPageCount is only set when positive, so the
                    // division is not by zero.
                    if (pageCount != savedPageCount) {
                        savedScrollX = (int) ((((float) savedScrollX) * 1.0f) / ((float) savedPageCount) * ((float) pageCount));
                        savedPageCount = pageCount;
                    }
                    // Offset moves from the saved scroll to the live scroll as progress goes from
                    // 0 to 1.
                    rootView.updateWallpaperOffset((float) (((int) (((float) (currentScrollX - savedScrollX)) * progress)) + savedScrollX), pageCount);
                    // The final frame clears the saved start and ends the system wallpaper
                    // animation mode.
                    if (progress >= 1.0f) {
                        savedScrollX = Integer.MIN_VALUE;
                        rootView.setInSystemWallpaperAnimation(false);
                        return;
                    }
                    return;
                }
                return;
            } else if (pageCount > 0) {
                savedScrollX = currentScrollX;
                savedPageCount = pageCount;
                rootView.setInSystemWallpaperAnimation(true);
                return;
            } else {
                return;
            }
        }
        Bitmap bitmap = rootView.getLauncher().wallpaperHolder.getBitmap();
        // A recycled bitmap cannot be drawn: drawing passes paint black and retry in 200 ms, while
        // non-drawing passes drop the anchor.
        if (bitmap.isRecycled()) {
            if (natural) {
                canvas.drawARGB(255, 0, 0, 0);
                rootView.postInvalidateDelayed(200);
                return;
            }
            anchorScrollX = Integer.MIN_VALUE;
            return;
        }
        drawPagedWallpaper(rootView, bitmap, natural, canvas, startY, progress, null);
    }

    /**
     * Three layouts: a non-scrollable wallpaper fitted to one page, a parallax wallpaper when
     * wallpaper scrolling is enabled, and otherwise a centred wallpaper. With draw false it only
     * records or clears anchorScrollX.
     */
    private static void drawPagedWallpaper(Workspace workspace, Bitmap wallpaper, boolean draw, Canvas canvas, int startY, float progress, Paint paint) {
        int pageWidth = DisplayUtils.getOrientedWidth(workspace.getContext());
        int pageHeight = DisplayUtils.getOrientedHeight(workspace.getContext());
        if (!AppFlags.scrollableWallpaper) {
            if (draw) {
                int currentScrollX = workspace.getScrollX();
                int width = wallpaper.getWidth();
                // Source height matching the page's aspect ratio, e.g. a 1440-wide bitmap on a
                // 1080x1920 page needs 2560 rows, clamped to the bitmap height.
                int srcHeight = (int) ((((float) width) * 1.0f) / ((float) pageWidth) * ((float) pageHeight));
                if (srcHeight > wallpaper.getHeight()) {
                    srcHeight = wallpaper.getHeight();
                }
                // Centres the crop vertically; the destination starts at the current scroll so the
                // image stays over the visible page.
                int srcTop = (wallpaper.getHeight() - srcHeight) / 2;
                srcRect.set(0, srcTop, width, srcTop + srcHeight);
                dstRect.set(currentScrollX, startY, currentScrollX + pageWidth, startY + pageHeight);
                canvas.drawBitmap(wallpaper, srcRect, dstRect, paint);
                return;
            }
            // Clearing the anchor means a later drawing pass uses the live position with no
            // interpolation.
            anchorScrollX = Integer.MIN_VALUE;
        } else if (workspace.isWallpaperScrollEnabled()) {
            int localScrollX;
            // maxScrollX is the workspace scroll range; wallpaperMaxScroll is how far the bitmap
            // is wider than one page.
            int maxScrollX = pageWidth * (workspace.getChildCount() - 1);
            int wallpaperMaxScroll = wallpaper.getWidth() - pageWidth;
            // RTL maps raw scroll over [0, maxScrollX]; otherwise the page centre over maxScrollX
            // + pageWidth, so with 5 pages of 1080 and a 2160-wide bitmap page one maps to 108 and
            // the last page to 972.
            if (WallpaperHelper2.isRtl()) {
                localScrollX = scaledPageIndex((float) workspace.getScrollX(), (float) maxScrollX, wallpaperMaxScroll);
            } else {
                localScrollX = scaledPageIndex((float) (workspace.getScrollX() + (pageWidth / 2)), (float) (maxScrollX + pageWidth), wallpaperMaxScroll);
            }
            // Drawing passes interpolate from the anchor; non-drawing passes record the mapped
            // position as the new anchor.
            if (draw) {
                localScrollX = scrollFromAnchor(localScrollX, progress);
            } else {
                anchorScrollX = localScrollX;
            }
            // Bitmap left edge in canvas coordinates, so that the visible region starts
            // localScrollX pixels into the bitmap.
            int offsetX = workspace.getScrollX() - localScrollX;
            if (!workspace.isLoopScrollEnabled()) {
                if (draw) {
                    drawWallpaperSlice(canvas, wallpaper, offsetX, startY, pageWidth, pageHeight, paint);
                    return;
                }
                return;
            } else if (workspace.getLoopDirection() == 1) {
                Float ratio = null;
                int baseX;
                int fadeX;
                if (workspace.getScrollX() > maxScrollX) {
                    // Fraction of the way across that gap, e.g. scrolled a quarter page past
                    // maxScrollX gives 0.25.
                    ratio = Float.valueOf((((float) (workspace.getScrollX() - maxScrollX)) * 1.0f) / ((float) pageWidth));
                    // baseX shows the bitmap near its end position and fadeX near its start, both
                    // moved by half the gap fraction.
                    baseX = workspace.getScrollX() - scaledPageIndex(((float) ((pageWidth / 2) + maxScrollX)) + ((((float) pageWidth) * ratio.floatValue()) / 2.0f), (float) (maxScrollX + pageWidth), wallpaperMaxScroll);
                    fadeX = workspace.getScrollX() - scaledPageIndex((((float) pageWidth) * ratio.floatValue()) / 2.0f, (float) (maxScrollX + pageWidth), wallpaperMaxScroll);
                } else if (workspace.getScrollX() < 0) {
                    ratio = Float.valueOf((((float) (workspace.getScrollX() + pageWidth)) * 1.0f) / ((float) pageWidth));
                    baseX = workspace.getScrollX() - scaledPageIndex(((float) ((pageWidth / 2) + maxScrollX)) + ((((float) pageWidth) * ratio.floatValue()) / 2.0f), (float) (maxScrollX + pageWidth), wallpaperMaxScroll);
                    fadeX = workspace.getScrollX() - scaledPageIndex((((float) pageWidth) * ratio.floatValue()) / 2.0f, (float) (maxScrollX + pageWidth), wallpaperMaxScroll);
                } else {
                    baseX = 0;
                    fadeX = 0;
                }
                // Inside the gap the end slice is drawn opaque and the start slice fades in with
                // the ratio, e.g. 0.25 gives alpha 63; outside it a single slice at offsetX is
                // drawn.
                if (ratio != null) {
                    if (draw) {
                        drawWallpaperSlice(canvas, wallpaper, baseX, startY, pageWidth, pageHeight, null);
                        WallpaperRenderer.paint.setAlpha((int) (255.0f * ratio.floatValue()));
                        drawWallpaperSlice(canvas, wallpaper, fadeX, startY, pageWidth, pageHeight, WallpaperRenderer.paint);
                        return;
                    }
                    return;
                } else if (draw) {
                    drawWallpaperSlice(canvas, wallpaper, offsetX, startY, pageWidth, pageHeight, null);
                    return;
                } else {
                    return;
                }
            } else if (workspace.getLoopDirection() == -1) {
                Float ratio = null;
                int baseX;
                int fadeX;
                if (workspace.getScrollX() > maxScrollX) {
                    ratio = Float.valueOf((((float) (workspace.getScrollX() - maxScrollX)) * 1.0f) / ((float) pageWidth));
                    baseX = workspace.getScrollX() - scaledPageIndex((((float) pageWidth) * ratio.floatValue()) / 2.0f, (float) (maxScrollX + pageWidth), wallpaperMaxScroll);
                    fadeX = workspace.getScrollX() - scaledPageIndex(((float) ((pageWidth / 2) + maxScrollX)) + ((((float) pageWidth) * ratio.floatValue()) / 2.0f), (float) (maxScrollX + pageWidth), wallpaperMaxScroll);
                } else if (workspace.getScrollX() < 0) {
                    ratio = Float.valueOf((((float) (workspace.getScrollX() + pageWidth)) * 1.0f) / ((float) pageWidth));
                    baseX = workspace.getScrollX() - scaledPageIndex((((float) pageWidth) * ratio.floatValue()) / 2.0f, (float) (maxScrollX + pageWidth), wallpaperMaxScroll);
                    fadeX = workspace.getScrollX() - scaledPageIndex(((float) ((pageWidth / 2) + maxScrollX)) + ((((float) pageWidth) * ratio.floatValue()) / 2.0f), (float) (maxScrollX + pageWidth), wallpaperMaxScroll);
                } else {
                    baseX = 0;
                    fadeX = 0;
                }
                if (ratio != null) {
                    if (draw) {
                        drawWallpaperSlice(canvas, wallpaper, baseX, startY, pageWidth, pageHeight, null);
                        // The overlay fades out as the ratio grows, e.g. 0.25 gives alpha 191.
                        WallpaperRenderer.paint.setAlpha((int) (255.0f * (1.0f - ratio.floatValue())));
                        drawWallpaperSlice(canvas, wallpaper, fadeX, startY, pageWidth, pageHeight, WallpaperRenderer.paint);
                        return;
                    }
                    return;
                } else if (draw) {
                    drawWallpaperSlice(canvas, wallpaper, offsetX, startY, pageWidth, pageHeight, null);
                    return;
                } else {
                    return;
                }
            } else if (draw) {
                drawWallpaperSlice(canvas, wallpaper, offsetX, startY, pageWidth, pageHeight, paint);
                return;
            } else {
                return;
            }
        } else if (draw) {
            // Without wallpaper scrolling the bitmap is centred horizontally; a bitmap narrower
            // than the page is not shifted.
            int centerOffset = (wallpaper.getWidth() - pageWidth) / 2;
            if (centerOffset < 0) {
                centerOffset = 0;
            }
            drawWallpaperSlice(canvas, wallpaper, workspace.getScrollX() - centerOffset, startY, pageWidth, pageHeight, paint);
        } else {
            anchorScrollX = Integer.MIN_VALUE;
        }
    }

    /**
     * Lays the wallpaper out in a canvas shrunk by compressRatio, which must be nonzero since
     * every size and start position is divided by it, e.g. 1080x1920 with ratio 4 gives a 270x480
     * page. The width and height parameters are reused as locals.
     */
    public static void drawScaledWallpaper(Bitmap wallpaper, Canvas canvas, Launcher context, int width, int height, int startX, int startY, Paint paint, int compressRatio) {
        Workspace wsp = context.getWorkspace();
        int pageWidth = width / compressRatio;
        int pageHeight = height / compressRatio;
        int localStartX = startX / compressRatio;
        int localStartY = startY / compressRatio;
        if (!AppFlags.scrollableWallpaper) {
            // In LTR this uses the same vertical centre crop as the non-scrollable case of
            // drawPagedWallpaper.
            if (!WallpaperHelper2.isRtl()) {
                width = wallpaper.getWidth();
                int srcHeight = (int) ((((float) width) * 1.0f) / ((float) pageWidth) * ((float) pageHeight));
                if (srcHeight > wallpaper.getHeight()) {
                    srcHeight = wallpaper.getHeight();
                }
                height = (wallpaper.getHeight() - srcHeight) / 2;
                srcRect.set(0, height, width, height + srcHeight);
                dstRect.set(localStartX, localStartY, localStartX + pageWidth, localStartY + pageHeight);
                canvas.drawBitmap(wallpaper, srcRect, dstRect, paint);
            } else if (wsp.isWallpaperScrollEnabled()) {
                int wallpaperMax = pageWidth * (wsp.getChildCount() - 1);
                int wallpaperMaxScroll = wallpaper.getWidth() - pageWidth;
                // The workspace scroll is divided by compressRatio with integer division before
                // being mapped onto the bitmap.
                localStartX -= scaledPageIndex((float) (wsp.getScrollX() / compressRatio), (float) wallpaperMax, wallpaperMaxScroll);
                // A bitmap at least one page wide keeps its own width with its height cropped to
                // the page; a narrower one is cropped to the page aspect ratio and stretched to
                // the page.
                if (wallpaper.getWidth() >= pageWidth) {
                    srcRect.set(0, 0, wallpaper.getWidth(), Math.min(pageHeight, wallpaper.getHeight()));
                    dstRect.set(localStartX, localStartY, wallpaper.getWidth() + localStartX, localStartY + pageHeight);
                } else {
                    srcRect.set(0, 0, wallpaper.getWidth(), (int) Math.min((1.0f * ((float) wallpaper.getWidth())) * ((float) pageHeight) / ((float) pageWidth), (float) wallpaper.getHeight()));
                    dstRect.set(localStartX, localStartY, localStartX + pageWidth, localStartY + pageHeight);
                }
                canvas.drawBitmap(wallpaper, srcRect, dstRect, paint);
            } else {
                if (wallpaper.getWidth() >= pageWidth) {
                    srcRect.set(0, 0, wallpaper.getWidth(), Math.min(pageHeight, wallpaper.getHeight()));
                    dstRect.set(localStartX, localStartY, wallpaper.getWidth() + localStartX, localStartY + pageHeight);
                } else {
                    srcRect.set(0, 0, wallpaper.getWidth(), (int) Math.min((1.0f * ((float) wallpaper.getWidth())) * ((float) pageHeight) / ((float) pageWidth), (float) wallpaper.getHeight()));
                    dstRect.set(localStartX, localStartY, localStartX + pageWidth, localStartY + pageHeight);
                }
                canvas.drawBitmap(wallpaper, srcRect, dstRect, paint);
            }
        } else if (wsp.isWallpaperScrollEnabled()) {
            int workspaceMaxScroll = pageWidth * (wsp.getChildCount() - 1);
            int wallpaperMaxScroll = wallpaper.getWidth() - pageWidth;
            // Same mapping as drawPagedWallpaper but with no anchor interpolation or loop
            // cross-fade.
            if (WallpaperHelper2.isRtl()) {
                localStartX -= scaledPageIndex((float) (wsp.getScrollX() / compressRatio), (float) workspaceMaxScroll, wallpaperMaxScroll);
            } else {
                localStartX -= scaledPageIndex(((float) (wsp.getScrollX() / compressRatio)) + ((float) (pageWidth / 2)), (float) (workspaceMaxScroll + pageWidth), wallpaperMaxScroll);
            }
            drawWallpaperSlice(canvas, wallpaper, localStartX, localStartY, pageWidth, pageHeight, null);
        } else {
            // Centres the bitmap horizontally, with no shift when it is narrower than the page.
            width = (wallpaper.getWidth() - pageWidth) / 2;
            if (width < 0) {
                width = 0;
            }
            drawWallpaperSlice(canvas, wallpaper, localStartX - width, localStartY, pageWidth, pageHeight, null);
        }
    }

    /**
     * Places the bitmap with its left edge at x and top at y; its width is always kept, and only
     * its height may be stretched.
     */
    private static void drawWallpaperSlice(Canvas canvas, Bitmap bitmap, int x, int y, int width, int height, Paint paint) {
        // In RTL a bitmap taller than the page is drawn at its own size with no scaling.
        if (WallpaperHelper2.isRtl() && bitmap.getHeight() > height) {
            canvas.drawBitmap(bitmap, (float) x, (float) y, paint);
        } else if (bitmap.getHeight() != height) {
            srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            dstRect.set(x, y, bitmap.getWidth() + x, y + height);
            canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
        } else {
            canvas.drawBitmap(bitmap, (float) x, (float) y, paint);
        }
    }
}
