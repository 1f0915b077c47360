package com.norbelor.launcher.screens;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.norbelor.launcher.Launcher;
import com.norbelor.launcher.ui.components.ScreenIndicator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import unnamed.CellLayout;
import unnamed.DbManager;
import unnamed.DeviceFlags2;
import unnamed.DropTarget;
import unnamed.FolderContent;
import unnamed.LauncherPageListener;
import unnamed.ScreenEditHelper;
import unnamed.TransformationManager;
import unnamed.WorkspaceItem2;
import unnamed.Workspace2;

/**
 * The home screen pager. Its pages are FolderContent grids; the first pages may be functional
 * screens, which the saved screen numbers leave out (getScreenOffset). In edit mode the
 * ScreenEditHelper draws the pages scaled down and adds, removes and reorders them.
 */
public class Workspace extends Workspace2 {
    /** The newItems argument for binding folders that arrive from outside the launcher. */
    public static final boolean BIND_TARGET = true;

    public static boolean editModeActive;
    public static boolean inEditMode;
    public static boolean isLocked;
    public static boolean isSwitching;
    public static boolean suppressInvalidate;
    public static boolean touchLocked;
    public static int addScreenTotal;
    public static int functionalScreenTotal;
    /** The scale of the whole workspace in edit mode. */
    public static float editScale = 0.8f;
    /** The extra scale of each screen in edit mode, worked out by the ScreenEditHelper. */
    public static float screenScale = 1f;
    public static float scaleOffset;
    private static float touchScale = 1f;
    private static float touchPivotY;
    private static float scalePivotY;

    public final View.OnClickListener screenClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = indexOfChild(v);
            if (index >= 0 && index != getCurrentPage()) {
                snapToPage(index);
            }
        }
    };

    private final ScreenEditHelper editHelper;
    private final ArrayList<LauncherPageListener> pageListeners = new ArrayList<LauncherPageListener>();
    private final Set<Integer> dirtyScreens = new HashSet<Integer>();
    private ScreenIndicator screenIndicator;
    private int functionalScreenCount;
    private boolean inSystemWallpaperAnimation;

    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
        editHelper = new ScreenEditHelper(this);
        defaultPage = PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_default_screen", 0);
        currentPage = defaultPage;
        isLocked = DeviceFlags2.isLockHomeScreen(context);
        touchLocked = false;
        transitionEffect = DeviceFlags2.getTransformationType(context);
        setWillNotDraw(false);
    }

    /**
     * Saved screen numbers count from the first screen after the functional screens.
     */
    public static int getScreenOffset() {
        return functionalScreenTotal;
    }

    public static int getScreenIndexOffset() {
        return functionalScreenTotal;
    }

    public static float getTouchScale() {
        return touchScale;
    }

    public static float getTouchPivotY() {
        return touchPivotY;
    }

    public static float getScalePivotY() {
        return scalePivotY;
    }

    public Launcher getLauncher() {
        return (Launcher) getContext();
    }

    public ScreenIndicator getScreenIndicator() {
        if (screenIndicator == null) {
            screenIndicator = new ScreenIndicator(getContext(), null);
        }
        return screenIndicator;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        touchPivotY = h / 2f;
        scalePivotY = h / 2f;
    }

    // ---- pages

    public int getCurrentScreen() {
        return getCurrentPage();
    }

    public void scrollToScreen(int screen) {
        snapToPage(screen);
    }

    public boolean isScrolling() {
        return isPageMoving();
    }

    public int getDefaultScreen() {
        return defaultPage;
    }

    public void setDefaultScreen(int screen) {
        defaultPage = screen;
        DeviceFlags2.setDefaultScreen(getContext(), screen);
    }

    public void addPageListener(LauncherPageListener listener) {
        if (!pageListeners.contains(listener)) {
            pageListeners.add(listener);
        }
    }

    public void removePageListener(LauncherPageListener listener) {
        pageListeners.remove(listener);
    }

    @Override
    protected void onPageChanged(int oldPage, int newPage) {
        super.onPageChanged(oldPage, newPage);
        // The random effect draws the next page change with a newly picked effect.
        if (transitionEffect == -1) {
            TransformationManager.pickRandomTransformation();
        }
        for (LauncherPageListener listener : new ArrayList<LauncherPageListener>(pageListeners)) {
            listener.onPageChanged(oldPage, newPage);
            listener.onPageSelected(newPage);
        }
    }

    @Override
    protected void onPageScrolled() {
        super.onPageScrolled();
        int width = Math.max(1, getWidth());
        for (LauncherPageListener listener : new ArrayList<LauncherPageListener>(pageListeners)) {
            listener.onPageScrolled(getScrollX() / width, getCurrentPage(), getScrollX() % width);
        }
        if (isWallpaperScrollEnabled()) {
            updateWallpaperOffset(getScrollX(), getChildCount());
        }
    }

    /**
     * Hides the current page while another view (search, the lock view) covers the home screen.
     */
    public void hideCurrentScreen() {
        View page = getChildAt(getCurrentPage());
        if (page != null) {
            page.setVisibility(View.INVISIBLE);
        }
    }

    public void restoreCurrentScreen() {
        View page = getChildAt(getCurrentPage());
        if (page != null) {
            page.setVisibility(View.VISIBLE);
        }
    }

    /**
     * While the workspace menu shows, the pages take no touches.
     */
    public void setMenuVisible(boolean visible) {
        touchLocked = visible;
    }

    public int[] findVacantCell(int targetPage, boolean isLastPage) {
        int start = targetPage < 0 ? getCurrentPage() : targetPage;
        int[] cell = new int[2];
        for (int i = Math.max(start, functionalScreenCount); i < getChildCount(); i++) {
            View page = getChildAt(i);
            if (page instanceof CellLayout && ((CellLayout) page).findVacantCell(cell, 1, 1)) {
                return new int[] {i, cell[0], cell[1]};
            }
        }
        // No room: the item opens a new page after the last one.
        return new int[] {getChildCount(), 0, 0};
    }

    public int[] findVacantArea(int page, int spanX, int spanY) {
        View view = getChildAt(page);
        int[] cell = new int[2];
        if (view instanceof CellLayout && ((CellLayout) view).findVacantCell(cell, spanX, spanY)) {
            return cell;
        }
        return null;
    }

    // ---- functional screens

    public int getFunctionalScreenCount() {
        return functionalScreenCount;
    }

    public void setFunctionalScreenCount(int count) {
        functionalScreenCount = count;
    }

    /**
     * Puts the functional screens in front of the others.
     */
    public void addFunctionalScreens() {
        for (int i = 0; i < functionalScreenCount; i++) {
            FolderContent page = new FolderContent(getContext());
            page.setIsFunctional(true);
            addView(page, i);
        }
    }

    /**
     * Stops any page movement before the functional screens go.
     */
    public void prepareRemoveFunctionalScreens() {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        nextPage = -1;
    }

    // ---- edit mode

    @Override
    public boolean isInEditMode() {
        return editModeActive;
    }

    public void switchEditMode(boolean edit) {
        if (edit != editModeActive) {
            editHelper.switchEditMode(edit ? 1 : 0);
        }
    }

    public boolean addScreenQuietly() {
        return editHelper.addScreenQuietly();
    }

    public boolean isTransitioning() {
        return editHelper.isTransitioning();
    }

    public void onEditModeChanged() {
        inEditMode = editModeActive;
        isSwitching = false;
        for (LauncherPageListener listener : new ArrayList<LauncherPageListener>(pageListeners)) {
            listener.onPageSelected(getCurrentPage());
        }
        requestLayout();
    }

    /**
     * Marks the pages from..to for a redraw; in edit mode their cached drawing is dropped.
     */
    public void updateScreens(int from, int to, boolean force) {
        for (int i = Math.max(0, from); i <= to && i < getChildCount(); i++) {
            View page = getChildAt(i);
            if (force || editModeActive) {
                page.destroyDrawingCache();
            }
            page.invalidate();
        }
    }

    public boolean isScreenDirty(int index) {
        return dirtyScreens.contains(index);
    }

    /**
     * Writes each page's position into its items, so the database follows the page order.
     */
    public void saveScreens() {
        for (int i = functionalScreenCount; i < getChildCount(); i++) {
            View page = getChildAt(i);
            if (!(page instanceof ViewGroup)) {
                continue;
            }
            ViewGroup group = (ViewGroup) page;
            for (int j = 0; j < group.getChildCount(); j++) {
                Object tag = group.getChildAt(j).getTag();
                if (tag instanceof WorkspaceItem2 && ((WorkspaceItem2) tag).container == -100) {
                    WorkspaceItem2 item = (WorkspaceItem2) tag;
                    if (item.screen != i) {
                        DbManager.moveItem(getContext(), item, item.container, i, item.cellX, item.cellY);
                    }
                }
            }
        }
        dirtyScreens.clear();
        DeviceFlags2.setScreenNumber(getContext(), getChildCount() - functionalScreenCount - addScreenTotal);
    }

    public void restoreScreens() {
        dirtyScreens.clear();
        requestLayout();
    }

    public void saveScreenOrder() {
        saveScreens();
    }

    /**
     * The items of pages from..to take screen numbers moved by delta.
     */
    public void shiftScreens(int from, int to, int delta) {
        for (int i = Math.max(0, from); i <= to && i < getChildCount(); i++) {
            View page = getChildAt(i);
            if (!(page instanceof ViewGroup)) {
                continue;
            }
            ViewGroup group = (ViewGroup) page;
            for (int j = 0; j < group.getChildCount(); j++) {
                Object tag = group.getChildAt(j).getTag();
                if (tag instanceof WorkspaceItem2 && ((WorkspaceItem2) tag).container == -100) {
                    ((WorkspaceItem2) tag).screen += delta;
                }
            }
        }
    }

    public void insertScreen(int index) {
        shiftScreens(index, getChildCount() - 1, 1);
        DbManager.shiftScreens(getContext(), index, true);
        FolderContent page = new FolderContent(getContext());
        addView(page, index);
        getLauncher().getDragController().addDropTarget(page);
        if (defaultPage >= index) {
            setDefaultScreen(defaultPage + 1);
        }
        getScreenIndicator().onScreenAdded(index);
    }

    /**
     * Drops the page and its saved items; later pages move down by one.
     */
    public void removeScreen(int index) {
        if (index < 0 || index >= getChildCount()) {
            return;
        }
        DbManager.deleteScreen(getContext(), index);
        DbManager.shiftScreens(getContext(), index + 1, false);
        shiftScreens(index + 1, getChildCount() - 1, -1);
        if (getChildAt(index) instanceof DropTarget) {
            getLauncher().getDragController().removeDropTarget((DropTarget) getChildAt(index));
        }
        removeViewAt(index);
        getScreenIndicator().onScreenRemoved(index);
        if (defaultPage > index || defaultPage >= getChildCount()) {
            setDefaultScreen(Math.max(0, defaultPage - 1));
        }
        setCurrentPage(Math.min(index, getChildCount() - 1));
        DeviceFlags2.setScreenNumber(getContext(), getChildCount() - functionalScreenCount - addScreenTotal);
    }

    /**
     * Moves the page at from to index to; both pages' items are saved on leaving edit mode.
     */
    public void moveScreen(int from, int to) {
        if (from == to || from < 0 || to < 0 || from >= getChildCount() || to >= getChildCount()) {
            return;
        }
        View page = getChildAt(from);
        removeViewAt(from);
        addView(page, to);
        for (int i = Math.min(from, to); i <= Math.max(from, to); i++) {
            dirtyScreens.add(i);
        }
    }

    /**
     * A page that has been filled automatically asks before it goes.
     */
    public boolean needsRemoveConfirm(int index) {
        View page = getChildAt(index);
        return page instanceof ViewGroup && ((ViewGroup) page).getChildCount() > 0;
    }

    public int getChildOffset(View child) {
        return child.getLeft() - getScrollX();
    }

    // ---- drawing

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (!editHelper.drawWorkspace(canvas)) {
            super.dispatchDraw(canvas);
        }
    }

    public void drawEditBackground(Canvas canvas) {
        if (editModeActive) {
            canvas.drawARGB(0x66, 0, 0, 0);
        }
    }

    public void drawScreen(Canvas canvas, int index, long drawingTime) {
        View child = getChildAt(index);
        if (child == null) {
            return;
        }
        if (editHelper.drawBeforeChild(canvas, child, drawingTime)) {
            drawChild(canvas, child, drawingTime);
            return;
        }
        editHelper.drawScreenChild(canvas, child, drawingTime, null);
        drawChild(canvas, child, drawingTime);
        editHelper.drawDeleteIcon(canvas, child, drawingTime, null);
        editHelper.restoreCanvas(canvas, child, drawingTime);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchLocked) {
            return true;
        }
        editHelper.dispatchTouch(ev);
        if (editModeActive && editHelper.handleTap(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    // ---- wallpaper

    public boolean isWallpaperScrollEnabled() {
        return !inSystemWallpaperAnimation;
    }

    public boolean isLoopScrollEnabled() {
        return DeviceFlags2.isLoopHomeScreen(getContext());
    }

    /**
     * 1 when the pages are wrapping from the last page to the first, -1 the other way, 0 else.
     */
    public int getLoopDirection() {
        if (getScrollX() > (getChildCount() - 1) * getWidth()) {
            return 1;
        }
        return getScrollX() < 0 ? -1 : 0;
    }

    public void setInSystemWallpaperAnimation(boolean animating) {
        inSystemWallpaperAnimation = animating;
    }

    public void updateWallpaperOffset(float scrollX, int pageCount) {
        if (getWindowToken() == null) {
            return;
        }
        int range = (pageCount - 1) * getWidth();
        float offset = range > 0 ? Math.max(0f, Math.min(1f, scrollX / range)) : 0f;
        WallpaperManager.getInstance(getContext()).setWallpaperOffsets(getWindowToken(), offset, 0f);
    }
}
