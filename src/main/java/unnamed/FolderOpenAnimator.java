/*
 * Opens and closes a folder panel with a scale animation that grows it out of its workspace icon
 * and shrinks it back into it. The constructor computes the start scales and pivot and marks the
 * folder open. It clears cached cell drawings, may capture a blurred screenshot, and adds the blur
 * view, folder and optional header tip to the drag layer. open and close start the animations,
 * whose end listeners post messages to a handler that runs finishOpen or finishClose. finishClose
 * removes the added views, recycles the screenshot and marks the folder closed.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import com.norbelor.launcher.Launcher;
import com.norbelor.launcher.features.folder.UserFolder;
import com.norbelor.launcher.ui.dragdrop.DragLayer;
import com.norbelor.launcher.view.TextView;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class FolderOpenAnimator {
    Launcher launcher;
    private DragLayer dragLayer;
    private UserFolder folder;
    private BlurView blurView;
    FolderInfo<?, ?> folderInfo;
    /**
     * Set true at the end of prepare; while it is false, animateOpen undoes the open state and
     * returns early.
     */
    private boolean ready;
    TextView tipView;

    private Workspace2 workspace;
    private CellLayout cellLayout;
    /**
     * Start scale of the open animation and end scale of the close animation, computed by
     * computePivot; both are 0 when the folder reports an icon width of 0.
     */
    private float scaleX;
    private float scaleY;
    /**
     * Holds folder.getPanelHeight(), used as the panel's height when locating its top edge.
     */
    private int itemCount;
    private boolean animating = false;
    /**
     * Drawing-cache setting saved before opening on devices without hardware layers, restored by
     * finishOpen.
     */
    private boolean cacheWasEnabled = false;
    /**
     * Blurred screenshot from loadBlurredWallpaper; null when the preference is off or capture
     * fails, recycled in finishClose.
     */
    private Bitmap backgroundBitmap;
    /**
     * Scale pivot in pixels, chosen so the scaled folder lines up with the icon.
     */
    private PointF pivot = new PointF();
    /**
     * True when the drag layer already supplies a blur view; then no screenshot is taken, no blur
     * view is added and blurIn does nothing.
     */
    private boolean blurEnabled = false;

    /**
     * Used when opening, so growth slows as the folder reaches full size; closing uses the
     * accelerate-decelerate curve below.
     */
    public static final Interpolator decelerateInterpolator =
            new DecelerateInterpolator();
    public static final Interpolator accelerateInterpolator =
            new AccelerateDecelerateInterpolator();


    public FolderOpenAnimator(
            UserFolder folder,
            Launcher launcher,
            Workspace2 workspace,
            CellLayout cellLayout) {
        this.folder = folder;
        this.cellLayout = cellLayout;
        this.workspace = workspace;
        this.launcher = launcher;
        // dragLayer must be set before computePivot, which reads its size and window location.
        dragLayer = launcher.getDragLayer();
        folderInfo = folder.getInfo();
        computePivot();
        blurView = this.launcher.getDragLayer().getBlurView();
        blurEnabled = blurView != null;
        prepare();
    }

    /**
     * Runs once from the constructor: marks the folder open and un-presses the icon, discards cell
     * caches, prepares the background and attaches views; ready is set only after all of that.
     */
    private void prepare() {
        FolderIconHost icon = folder.getFolderIcon();
        folderInfo.setOpened(true);
        if (icon != null) {
            icon.getIconView().clearAnimation();
            icon.getIconView().setPressed(false);
            icon.onFolderOpen();
        }
        prepareCells();
        setupBackground();
        addViews();
        ready = true;
    }

    /**
     * Finds the scale and pivot that map the full folder onto its icon. A ScaleAnimation with
     * factor s about pivot p moves a point x to p + (x - p) * s, so requiring the folder edge to
     * land on the icon edge gives p = (icon - folder * s) / (1 - s) on each axis.
     */
    private void computePivot() {
        itemCount = folder.getPanelHeight();
        // Height above the bottom bar, used as the bottom edge when locating the folder's top.
        int height = dragLayer.getHeight() - AppFlags.bottomBarHeight;
        int dragLayerWidth = dragLayer.getWidth();
        float folderWith = folder.getFolderWidth();
        int paddingTop = 0;
        if (folder.getFolderIcon() != null) {
            paddingTop = folder.getFolderIcon().getIconView().getPaddingTop();
        }
        // The same array is reused, first for the icon's location and then for the drag layer's,
        // so their difference is the icon's position inside the drag layer.
        int[] position = new int[2];
        folder.getIconLocation(position);
        int itemViewX = position[0];
        int itemViewY = position[1];
        dragLayer.getLocationInWindow(position);
        int dragLayerX = position[0];
        int dragLayerY = position[1];

        Rect padding = new Rect();
        SizeHolder.get(launcher).iconPaddings.getPadding(0, padding);
        float actualIconWidth = folder.getIconWidth();
        // Shrinks the folder width to the icon's drawn width without side padding; e.g. icon 120
        // px, padding.left 10 and folder width 800 give (120 - 20) / 800 = 0.125.
        scaleX = actualIconWidth == 0 ? 0 :
                (actualIconWidth - padding.left * 2) * 1.0f / folderWith;
        scaleY = actualIconWidth == 0 ? 0 :
                (actualIconWidth - padding.top) * 1.0f / folder.getFolderHeight();
        // Caps the vertical factor at the horizontal one, so the folder never shrinks less in
        // height than in width.
        if (scaleY > scaleX) {
            scaleY = scaleX;
        }
        // Left edge of the icon image in drag-layer pixels: inner padding, plus the cell's offset,
        // plus half the spare cell width because the icon is centred in its cell.
        float iconLeft = actualIconWidth == 0 ? 0 : padding.left;
        iconLeft += itemViewX - dragLayerX + (folder.getCellWidth() - actualIconWidth) / 2;

        // The folder is centred horizontally, so its left edge is half the spare width.
        float folderLeft = (dragLayerWidth - folderWith) / 2;
        // Example: iconLeft 200, folderLeft 100 and scaleX 0.25 give (200 - 25) / 0.75 = 233.3,
        // and 233.3 + (100 - 233.3) * 0.25 = 200. With scale 0 the pivot is the icon point itself.
        pivot.x = (iconLeft - folderLeft * scaleX) / (1 - scaleX);

        // With no icon width, half the configured icon size is used as the vertical inset instead
        // of padding.top.
        float iconTop = actualIconWidth == 0 ? SizeHolder.get(launcher).iconSize / 2.0F : padding.top;
        iconTop += paddingTop + (itemViewY - dragLayerY);
        // Top of the panel: usable height minus the panel height plus the folder's panel offset.
        float folderTop = height - itemCount + folder.getPanelOffset();
        pivot.y = (iconTop - folderTop * scaleY) / (1 - scaleY);
    }

    /**
     * Captures a screenshot only when this animator must draw its own blur view.
     */
    private void setupBackground() {
        if (!blurEnabled) {
            loadBlurredWallpaper();
            if (backgroundBitmap == null) {
            }
        }
    }

    /**
     * Does nothing unless the folder-blur preference is on; a new capture recycles and replaces
     * any earlier bitmap, and a failed capture keeps the old one.
     */
    private void loadBlurredWallpaper() {
        if (LauncherPrefs.isBlurFolderBg(launcher)) {
            Bitmap bitmap = WallpaperBlurHelper.captureBlurredScreenshot(launcher);
            if (bitmap != null) {
                BitmapUtils.recycleBitmap(backgroundBitmap);
                backgroundBitmap = bitmap;
            }
        }
    }

    /**
     * Adds views in z-order: the blur view first so it lies behind, then the folder, which also
     * becomes a drop target, then the header tip on top. With an empty header the method returns
     * early and tipView stays null, which the later null checks rely on.
     */
    private void addViews() {
        if (!blurEnabled) {
            blurView = new BlurView(launcher);
            FrameLayout.LayoutParams blurLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            dragLayer.addView(blurView, blurLp, false, false, false);
        }
        FrameLayout.LayoutParams folderLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        folderLp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        dragLayer.addView(folder, folderLp, false, true, false);
        launcher.getDragController().addDropTarget((DropTarget) folder);
        if (StringUtils.isEmpty(folderInfo.getHeader())) {
            return;
        }
        FrameLayout.LayoutParams textLp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // Pinned to the top-right corner, just below the status bar and 10 dp from the right edge.
        textLp.gravity = Gravity.TOP | Gravity.RIGHT;
        tipView = new TextView(launcher);
        tipView.setText(folderInfo.getHeader());
        tipView.setTextColor(Color.WHITE);
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padding = ThemeResources.dipToPixels(launcher, 10);
        tipView.setBackgroundResource(R.drawable.en);
        tipView.setPadding(padding, padding, padding, padding);
        textLp.topMargin = StatusBarUtils.getStatusBarHeight(launcher);
        textLp.rightMargin = ThemeResources.dipToPixels(launcher, 10);
        dragLayer.addView(tipView, textLp, false, true, false);
        // Tapping the tip notifies the folder info's observers of a change.
        tipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                folderInfo.notifyChanged();
            }
        });
    }

    /**
     * Discards cached drawings before opening: the cell layout's own cache only when the workspace
     * transformation draws from caches, and per-child caches only on devices with hardware layers.
     */
    private void prepareCells() {
        boolean cellCached = isBlurCellCached();
        if (cellCached) {
            cellLayout.destroyDrawingCache();
        }
        if (CompatUtils.supportsHardwareLayer()) {
            int childCount = cellLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = cellLayout.getChildAt(i);
                if (isSpecialCell(child)) {
                    child.destroyDrawingCache();
                }
            }
            // With the folder collapsed the global dirty flag is cleared after one pass, so the
            // next pass only touches children that hold a cached drawing.
            if (!folder.isExpanded()) {
                AppFlags.cellCacheDirty = false;
            }
        }
    }

    /**
     * Every child counts while the dirty flag is set and the folder is collapsed; otherwise only
     * children that already have a cached drawing.
     */
    private boolean isSpecialCell(View child) {
        if (AppFlags.cellCacheDirty && !folder.isExpanded()) {
            return true;
        }
        return LauncherUtils.hasCachedDrawing(child);
    }

    /**
     * True when the workspace's current transformation has a drawer that draws from the drawing
     * cache; an unknown transformation id gives false.
     */
    private boolean isBlurCellCached() {
        CellDrawer drawer =
                TransformationManager.getTransformationById(workspace.getTransformationId());
        return drawer != null && drawer.usesDrawingCache();
    }

    /**
     * Starts the wallpaper blur only when this animator owns its blur view; the last argument is
     * true when no screenshot is available.
     */
    private void blurIn() {
        if (!blurEnabled) {
            WallpaperBlurHelper.applyBlur(launcher, !AppFlags.wallpaperBlurred, false,
                    backgroundBitmap == null);
        }
    }

    /**
     * Always 300 ms, a little longer than the 250 ms folder animation; the last argument is true
     * when the drag layer owns the blur view or no screenshot exists.
     */
    private void setBlurAnimated(boolean isOpening) {
        int duration = 300;
        WallpaperBlurHelper.applyBlur(launcher, isOpening, false,
                blurEnabled || backgroundBitmap == null, duration);
    }

    public boolean isAnimating() {
        return animating;
    }

    public void setAnimating(boolean animating) {
        this.animating = animating;
    }

    public void open() {
        animateOpen(getDuration());
    }

    /**
     * Grows the folder from scaleX, scaleY to full size about pivot and fades the blur view in
     * over the same duration. If prepare never finished, it reverts the folder to closed and tells
     * the icon instead.
     */
    void animateOpen(int duration) {
        launcher.getHomeContainer().bringToFront();
        folder.clearAnimation();
        dragLayer.clearAnimation();
        launcher.getHomeContainer().bringToFront();
        FolderIconHost icon = folder.getFolderIcon();
        if (!ready) {
            folderInfo.setOpened(false);
            setAnimating(false);
            if (icon != null) {
                icon.onFolderClose();
            }
            return;
        }
        folderInfo.setOpened(true);
        setAnimating(true);
        if (icon != null) {
            icon.getIconView().setPressed(false);
            icon.onFolderOpen();
        }
        workspace.setOpenFolder(folder);
        folder.clearAnimation();
        // A drawing cache or hardware layer is used for the animated frames; finishOpen restores
        // the earlier state.
        if (!CompatUtils.supportsHardwareLayer()) {
            cacheWasEnabled = folder.isDrawingCacheEnabled();
            folder.setDrawingCacheEnabled(true);
        } else {
            ViewLayerUtils.enableLayer(folder, true);
        }

        ScaleAnimation scaleAnimation = new ScaleAnimation(scaleX,
                1, scaleY, 1, pivot.x, pivot.y);
        scaleAnimation.setInterpolator(decelerateInterpolator);
        scaleAnimation.setDuration(duration);
        // Message 0 makes the handler run finishOpen once the scale ends.
        folder.setViewAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(View view) {
                handler.sendEmptyMessage(0);
            }
        });
        folder.startAnimation(scaleAnimation);
        blurIn();
        if (blurView != null && !blurEnabled) {
            // getMaxItems is passed as a drawable resource id here; 0 means no background drawable
            // is set.
            if (folderInfo.getMaxItems() != 0) {
                blurView.setBg(launcher.getResources()
                        .getDrawable(folderInfo.getMaxItems()));
            }
            blurView.setBgBm(backgroundBitmap);
            // Mask color 0 at alpha 0.4, then the blur view fades from transparent to opaque in
            // step with the scale.
            blurView.setMaskColorAndAlpha(0, 0.4f);
            ViewLayerUtils.animateAlpha(blurView, 0, 1, duration, null);
        }
    }

    public void close() {
        animateClose(getDuration());
    }

    /**
     * Reverses the open animation: scales from full size down to scaleX, scaleY about the same
     * pivot, so the folder shrinks into the icon, and fades the blur view out.
     */
    void animateClose(int duration) {
        if (!CompatUtils.supportsHardwareLayer()) {
            folder.setDrawingCacheEnabled(true);
        } else {
            ViewLayerUtils.enableLayer(folder, true);
        }
        folder.clearAnimation();
        ScaleAnimation oa = new ScaleAnimation(1, scaleX, 1, scaleY,
                pivot.x, pivot.y);
        oa.setDuration(duration);
        oa.setInterpolator(accelerateInterpolator);
        // Keeps the folder at its shrunken size after the animation, so it does not jump back to
        // full size before finishClose removes it.
        oa.setFillAfter(true);
        folder.setViewAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(View view) {
                handler.sendEmptyMessage(1);
            }
        });
        folder.onCloseAnimationStart();
        folder.startAnimation(oa);
        // The blur is animated away here only when the wallpaper is not blurred globally;
        // finishClose calls setBlurAnimated(false) again either way.
        if (!AppFlags.wallpaperBlurred) {
            setBlurAnimated(false);
        }
        // Fades any blur view, whether created here or taken from the drag layer.
        if (blurView != null) {
            ViewLayerUtils.animateAlpha(blurView, 1, 0, duration, null);
        }
    }

    /**
     * Open and close both run for 250 ms.
     */
    private int getDuration() {
        return 250;
    }

    /**
     * Animation ends arrive here: what 0 finishes opening, what 1 finishes closing, and other
     * codes are ignored.
     */
    ContextHandler handler = new ContextHandler() {
        @Override
        protected Context getHostContext() {
            return launcher;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    finishOpen();
                    break;
                case 1:
                    finishClose();
                    break;
            }
        }
    };

    /**
     * Raises the folder and then the tip, so the tip stays above it, and releases the layer or
     * drawing cache used while animating.
     */
    void finishOpen() {
        folder.bringToFront();
        if (tipView != null) {
            tipView.bringToFront();
        }
        if (!CompatUtils.supportsHardwareLayer()) {
            folder.setDrawingCacheEnabled(cacheWasEnabled);
        } else {
            ViewLayerUtils.enableLayer(folder, false);
        }
    }

    /**
     * Removes everything addViews attached and resets the folder icon; the blur view and tip are
     * removed only when they exist.
     */
    public void finishClose() {
        folder.clearAnimation();
        dragLayer.clearAnimation();
        dragLayer.removeView(folder);
        ViewLayerUtils.clearLayer(folder);
        folder.setDrawingCacheEnabled(false);
        if (blurView != null) {
            blurView.clearAnimation();
            dragLayer.removeView(blurView);
        }
        if (tipView != null) {
            dragLayer.removeView(tipView);
        }
        setBlurAnimated(false);
        BitmapUtils.recycleBitmap(backgroundBitmap);
        // The folder is marked closed and its icon told to close only after its views are gone.
        folderInfo.setOpened(false);
        FolderIconHost folderIcon = folder.getFolderIcon();
        if (folderIcon != null) {
            folderIcon.onFolderClose();
        }
        // A drag deferred while the folder was open is completed now, and the reference is cleared
        // so it runs only once.
        if (folder.getDeferredDragView() != null) {
            launcher.getDragController().completeDeferredDrag(folder.getDeferredDragView());
            folder.setDeferredDragView(null);
        }
    }
}
