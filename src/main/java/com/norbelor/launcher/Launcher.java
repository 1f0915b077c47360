package com.norbelor.launcher;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.norbelor.launcher.apps.components.workspace.Shortcut;
import com.norbelor.launcher.apps.components.workspace.UserFolderIcon;
import com.norbelor.launcher.features.cleaner.CleaningView;
import com.norbelor.launcher.features.folder.UserFolder;
import com.norbelor.launcher.screens.Workspace;
import com.norbelor.launcher.screens.dockbar.WorkspaceDockbar;
import com.norbelor.launcher.screens.screenedit.ScreenEditView;
import com.norbelor.launcher.ui.components.ScreenIndicator;
import com.norbelor.launcher.ui.dragdrop.DragLayer;
import com.norbelor.launcher.component.themes.theme.model.local.Theme;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AbstractItemGroup;
import unnamed.AppListHost;
import unnamed.AppShortcutItem;
import unnamed.AppWallHelper;
import unnamed.LeapController;
import unnamed.PluginManager;
import unnamed.BoostResultReceiver;
import unnamed.CellLayout;
import unnamed.CleanController;
import unnamed.CleanTask;
import unnamed.DailyWallpaperManager;
import unnamed.DockIconLayout;
import unnamed.DragController;
import unnamed.DragHost;
import unnamed.FeedfallHelper;
import unnamed.FolderChildItem;
import unnamed.FolderContent;
import unnamed.FolderItem;
import unnamed.GameBoostUtils;
import unnamed.GestureDispatcher;
import unnamed.GridCellContextInfo;
import unnamed.GridLayoutParams;
import unnamed.HeadsetPlugReceiver;
import unnamed.IconCache;
import unnamed.ItemDbMapperBase;
import unnamed.LaunchableItem;
import unnamed.LauncherCallbacks;
import unnamed.LauncherEventListener;
import unnamed.LauncherItem;
import unnamed.LauncherStateListener;
import unnamed.LauncherWidgetItem;
import unnamed.NotificationKey;
import unnamed.Refreshable;
import unnamed.ThemeableWidget;
import unnamed.WidgetInfo;
import unnamed.WorkspaceItem2;

/**
 * The home activity (MAIN/LAUNCHER/HOME). It stacks its layers in a root DragLayer: the home
 * container (workspace pages over the dock), the drag layer, and the overlay, panel, search, menu
 * and blur layers that other parts add their views to. The app model binds saved items into the
 * workspace pages (container -100) and the dock (container -101).
 */
public class Launcher extends Activity implements LauncherCallbacks {

    public static final int CONTAINER_DESKTOP = -100;
    public static final int CONTAINER_DOCK = -101;

    public boolean defaultHomeRequested;
    public boolean homeChooserShown;
    public final WallpaperHolder wallpaperHolder = new WallpaperHolder();
    public final ViewCache workspaceCache = new ViewCache();

    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private final ListenerRegistry listenerRegistry = new ListenerRegistry();
    private final StateNotifier stateNotifier = new StateNotifier();
    private final ArrayList<PopupWindow> popups = new ArrayList<PopupWindow>();
    private final ArrayList<Dialog> dialogs = new ArrayList<Dialog>();
    private final HashMap<Long, FolderItem> folders = new HashMap<Long, FolderItem>();
    private final HashMap<NotificationKey, Integer> notificationCounts = new HashMap<NotificationKey, Integer>();
    private final ArrayList<ThemeableWidget> widgets = new ArrayList<ThemeableWidget>();

    private ItemDbMapperBase model;
    private DragLayer rootLayer;
    private DragLayer dragLayer;
    private DragLayer overlayLayer;
    private DragLayer panelContainer;
    private DragLayer searchLayer;
    private DragLayer menuLayer;
    private DragLayer blurLayer;
    private FrameLayout homeContainer;
    private Workspace workspace;
    private DockIconLayout hotseat;
    private DragController dragController;
    private final GestureDispatcher gestureDispatcher = new GestureDispatcher();
    private AppWallHelper appWallHelper;
    private PopupWindow searchOverlay;
    private PopupWindow workspaceMenu;
    private View openFolder;
    private Refreshable folderView;
    private DragHost dragHost;
    private HeadsetPlugReceiver headsetPlugReceiver;
    private final BoostResultReceiver boostResultReceiver = new BoostResultReceiver();
    private ScreenEditView screenEditView;

    private boolean ready;
    private boolean workspaceLoading = true;
    private boolean paused = true;
    private boolean foreground;
    private boolean closing;
    private boolean restoring;
    private boolean editMode;
    private boolean searchMode;
    private boolean bannerShowing;
    private boolean locked;
    /** Runs the current theme when it is a plugin (a 3D scene apk). */
    private final PluginManager pluginManager = new PluginManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restoring = savedInstanceState != null;
        App app = (App) getApplication();
        model = (ItemDbMapperBase) app.attachLauncher(this);
        setupViews();
        model.register();
        model.load(this);
        headsetPlugReceiver = HeadsetPlugReceiver.register(this);
        boostResultReceiver.register();
        handleLauncherIntent(getIntent());
        if (pluginManager.loadPlugin(this, Theme.getCurrentPackage(this))) {
            pluginManager.loadActivity(this, savedInstanceState);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A theme, font or restored desktop asks the running home to load again.
        if (intent.getBooleanExtra("restart", false)) {
            model.load(this);
        }
        handleLauncherIntent(intent);
    }

    /**
     * The launcher's own functions, asked for with flag 23 (DispatchActivity's launcher uri, the
     * boost shortcut, the boost result popup's fallback): "boost" cleans memory over the home
     * screen, its result tip shown by BoostResultReceiver; "holazine" opens the article at "url";
     * "lucky" shows the desktop's slot machine and spins it (nothing reads the "bonus" extra);
     * "roll" opens the dice popup.
     */
    private void handleLauncherIntent(Intent intent) {
        if (intent == null || intent.getIntExtra("flag", 0) != 23) {
            return;
        }
        String func = intent.getStringExtra("func");
        if ("boost".equals(func)) {
            CleanController.startClean(0, new CleanTask() {
                @Override
                public void run() {
                    final long runToken = token;
                    final CleaningView cleaning = new CleaningView(Launcher.this);
                    overlayLayer.addView(cleaning);
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            overlayLayer.removeView(cleaning);
                            BoostResultReceiver.sendAnimateFinish(runToken);
                        }
                    }, 1500);
                }
            });
        } else if ("holazine".equals(func)) {
            String url = intent.getStringExtra("url");
            FeedfallHelper.openArticle(this, null, null, url, FeedfallHelper.isCollected(this, url), null, false);
        } else if ("lucky".equals(func)) {
            for (ThemeableWidget widget : widgets) {
                if (widget instanceof com.norbelor.launcher.widget.lucky.SlotMachine) {
                    workspace.setCurrentScreen(workspace.indexOfChild((View) widget.getParent()));
                    ((com.norbelor.launcher.widget.lucky.SlotMachine) widget).spin();
                }
            }
        } else if ("roll".equals(func)) {
            unnamed.DicePopup.getInstance(this).show(this);
        }
    }

    private void setupViews() {
        rootLayer = new DragLayer(this);
        homeContainer = new FrameLayout(this);
        workspace = new Workspace(this, null);
        hotseat = new WorkspaceDockbar(this);
        hotseat.setLauncher(this);
        hotseat.setGravity(Gravity.CENTER);
        int dockHeight = getResources().getDimensionPixelSize(R.dimen.workspace_cell_height);
        FrameLayout.LayoutParams workspaceParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        workspaceParams.bottomMargin = dockHeight;
        homeContainer.addView(workspace, workspaceParams);
        homeContainer.addView(hotseat, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dockHeight, Gravity.BOTTOM));
        // The home sits in a layer of its own: a folder opening brings it to the front of that
        // layer only, so the overlay layers stay above it.
        FrameLayout homeLayer = new FrameLayout(this);
        homeLayer.addView(homeContainer);
        rootLayer.addView(homeLayer);

        dragLayer = addLayer();
        dragController = new DragController(this, dragLayer);
        dragController.addDropTarget((WorkspaceDockbar) hotseat);
        gestureDispatcher.setLauncher(this);
        gestureDispatcher.setDragController(dragController);
        overlayLayer = addLayer();
        panelContainer = addLayer();
        searchLayer = addLayer();
        menuLayer = addLayer();
        blurLayer = addLayer();
        setContentView(rootLayer);
    }

    private DragLayer addLayer() {
        DragLayer layer = new DragLayer(this);
        rootLayer.addView(layer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return layer;
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        foreground = true;
        stateNotifier.notifyState(1);
        DailyWallpaperManager.getInstance(this).applyPendingWallpaper(this);
        DailyWallpaperManager.getInstance(this).startDailyCheck();
        pluginManager.dispatchResume();
        LeapController.attach(this);
        for (ThemeableWidget widget : widgets) {
            resumeWidget(widget);
        }
    }

    private static void resumeWidget(ThemeableWidget widget) {
        widget.screenIn();
        widget.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        foreground = false;
        stateNotifier.notifyState(0);
        pluginManager.dispatchPause();
        LeapController.detach(this);
        for (ThemeableWidget widget : widgets) {
            widget.onPause();
            widget.screenOut();
        }
    }

    @Override
    protected void onDestroy() {
        closing = true;
        model.cancelLoadFor(this);
        unregisterReceiver(headsetPlugReceiver);
        boostResultReceiver.unregister();
        pluginManager.dispatchDestroy();
        for (PopupWindow popup : new ArrayList<PopupWindow>(popups)) {
            popup.dismiss();
        }
        for (Dialog dialog : new ArrayList<Dialog>(dialogs)) {
            dialog.dismiss();
        }
        // Screen edit's state is shared by all workspaces: the next launcher starts out of it.
        workspace.switchEditMode(false);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The launcher settings (ShortcutActions) may have changed the page transition.
        if (requestCode == 24 && resultCode == RESULT_OK) {
            workspace.setTransitionEffect(unnamed.DeviceFlags2.getTransformationType(this));
        }
        for (LauncherEventListener listener : listenerRegistry.snapshot()) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * A running drag takes all touches; otherwise the gestures see them first.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (dragController.onTouchEvent(ev)) {
            return true;
        }
        gestureDispatcher.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        if (LeapController.tryCollapse() || unnamed.DeviceUtils.handleBackPressed() || hideOverlays(true)) {
            return;
        }
        if (editMode) {
            setEditMode(false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            showWorkspaceMenu(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // ---- layers and views

    public DragLayer getRootLayer() {
        return rootLayer;
    }

    public DragLayer getDragLayer() {
        return dragLayer;
    }

    public DragLayer getOverlayLayer() {
        return overlayLayer;
    }

    public DragLayer getPanelContainer() {
        return panelContainer;
    }

    public DragLayer getSearchLayer() {
        return searchLayer;
    }

    public DragLayer getMenuLayer() {
        return menuLayer;
    }

    public DragLayer getBlurLayer() {
        return blurLayer;
    }

    /**
     * The layer that holds the workspace; its workspace shows while no overlay covers it.
     */
    public DragLayer getWorkspaceContainer() {
        return rootLayer;
    }

    public View getContentView() {
        return rootLayer;
    }

    public View getPopupAnchorView() {
        return rootLayer;
    }

    public FrameLayout getHomeContainer() {
        return homeContainer;
    }

    public Workspace getWorkspace() {
        return workspace;
    }

    public DockIconLayout getHotseat() {
        return hotseat;
    }

    public ScreenIndicator getScreenIndicator() {
        return workspace.getScreenIndicator();
    }

    public DragController getDragController() {
        return dragController;
    }

    public GestureDispatcher getGestureHandler() {
        return gestureDispatcher;
    }

    /**
     * The open folder or group while it is shown (it takes the app picker's result back).
     */
    public DragHost getDragHost() {
        return getOpenFolder() instanceof DragHost ? (DragHost) getOpenFolder() : dragHost;
    }

    public Workspace getHideAppHost() {
        return workspace;
    }

    public boolean hasHideAppHost() {
        return workspace != null;
    }

    public Refreshable getFolderView() {
        return getOpenFolder() == null ? null : folderView;
    }

    /**
     * The open folder while it is shown; a folder removes itself from its layer when it closes.
     */
    public View getOpenFolder() {
        return openFolder != null && openFolder.getParent() != null ? openFolder : null;
    }

    public View getActiveOverlay() {
        for (DragLayer layer : new DragLayer[]{overlayLayer, panelContainer, searchLayer, menuLayer}) {
            if (layer.getChildCount() > 0) {
                return layer.getChildAt(layer.getChildCount() - 1);
            }
        }
        return getOpenFolder();
    }

    public View getOpenOverlay() {
        return getActiveOverlay();
    }

    public PopupWindow getSearchOverlay() {
        return searchOverlay;
    }

    public PopupWindow getWorkspaceMenu() {
        return workspaceMenu;
    }

    public Bitmap getBackdrop() {
        return wallpaperHolder.getBitmap();
    }

    public AppWallHelper getAppWallHelper() {
        if (appWallHelper == null) {
            appWallHelper = new AppWallHelper(this);
        }
        return appWallHelper;
    }

    public ItemDbMapperBase getModel() {
        return model;
    }

    public Handler getUiHandler() {
        return uiHandler;
    }

    public Handler getMainHandler() {
        return uiHandler;
    }

    public ListenerRegistry getListenerRegistry() {
        return listenerRegistry;
    }

    public StateNotifier getStateNotifier() {
        return stateNotifier;
    }

    public Map<Long, FolderItem> getFolders() {
        return folders;
    }

    public Map<Long, FolderItem> getFolderMap() {
        return folders;
    }

    public FolderItem getFolderItem(long id) {
        return folders.get(id);
    }

    public List<ThemeableWidget> getWidgetsOnScreen() {
        return widgets;
    }

    // ---- state

    public boolean isReady() {
        return ready;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isForeground() {
        return foreground;
    }

    public boolean isClosing() {
        return closing || isFinishing();
    }

    public boolean isRestoring() {
        return restoring;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isWorkspaceLocked() {
        return locked;
    }

    public boolean isDragging() {
        return dragController.isDragging();
    }

    public boolean isDialogShowing() {
        for (Dialog dialog : dialogs) {
            if (dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    public boolean isDrawerOpen() {
        return getOpenFolder() != null;
    }

    public boolean isInAllApps() {
        return dragHost != null && dragHost.isActive();
    }

    /**
     * Not while editing or while the search that DeviceUtils shows (setting search mode) is up.
     */
    public boolean isInNormalMode() {
        return !editMode && !(searchMode && unnamed.DeviceUtils.isSearchShowing());
    }

    public boolean isOnWorkspace() {
        return isInNormalMode() && getActiveOverlay() == null;
    }

    public boolean isWorkspaceShowing() {
        return workspace != null && workspace.getVisibility() == View.VISIBLE;
    }

    public boolean isWorkspaceVisible() {
        return isWorkspaceShowing() && getActiveOverlay() == null;
    }

    /**
     * Busy while loading, dragging, editing, or while a popup or a dialog is up.
     */
    public boolean isBusy() {
        return workspaceLoading || isDragging() || editMode || !popups.isEmpty() || isDialogShowing();
    }

    public boolean isQuickActionAvailable() {
        return getPackageManager().resolveActivity(new Intent(Intent.ACTION_WEB_SEARCH), 0) != null;
    }

    public void performQuickAction() {
        startIntent(new Intent(Intent.ACTION_WEB_SEARCH), null);
    }

    public void setBannerShowing(boolean showing) {
        bannerShowing = showing;
    }

    public void setSearchMode(boolean searchMode) {
        this.searchMode = searchMode;
    }

    /**
     * Edit mode shows the screen edit panel (widgets and shortcuts to add) over the dock.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        workspace.switchEditMode(editMode);
        if (editMode) {
            getScreenEditView().open();
        } else if (screenEditView != null) {
            screenEditView.close();
        }
        stateNotifier.notifyState(editMode ? 2 : 1);
    }

    public ScreenEditView getScreenEditView() {
        if (screenEditView == null) {
            screenEditView = new ScreenEditView(this);
            homeContainer.addView(screenEditView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        return screenEditView;
    }

    public void enterEditMode(GridCellContextInfo cell) {
        showEditMode(cell);
    }

    public void showEditMode(GridCellContextInfo cell) {
        closeOpenMenus(false);
        setEditMode(true);
    }

    public void onTipDismissed() {
        if (defaultHomeRequested) {
            defaultHomeRequested = false;
        }
    }

    public void registerPluginService(Object service) {
    }

    // ---- popups, dialogs and overlays

    public void addPopup(PopupWindow popup) {
        popups.add(popup);
    }

    public void removePopup(PopupWindow popup) {
        popups.remove(popup);
    }

    public void registerPopup(PopupWindow popup) {
        addPopup(popup);
    }

    public void unregisterPopup(PopupWindow popup) {
        removePopup(popup);
    }

    /**
     * Shows the dialog and keeps it until it is removed (the app lock's dialog).
     */
    public void addDialog(Dialog dialog) {
        dialogs.add(dialog);
        dialog.show();
    }

    public void removeDialog(Dialog dialog) {
        dialogs.remove(dialog);
    }

    public void closeOpenMenus(boolean animate) {
        if (workspaceMenu != null) {
            workspaceMenu.dismiss();
            workspaceMenu = null;
        }
    }

    /**
     * Closes the topmost overlay, the open folder and the menus; returns whether anything closed.
     */
    public boolean hideOverlays(boolean animate) {
        boolean closed = workspaceMenu != null;
        closeOpenMenus(animate);
        for (DragLayer layer : new DragLayer[]{searchLayer, panelContainer, menuLayer}) {
            if (layer.getChildCount() > 0) {
                layer.removeAllViews();
                closed = true;
            }
        }
        if (getOpenFolder() != null) {
            ((UserFolder) openFolder).close();
            closed = true;
        }
        openFolder = null;
        return closed;
    }

    public void showWorkspaceMenu(boolean animate) {
        closeOpenMenus(false);
        View menu = new View(this);
        workspaceMenu = new PopupWindow(menu, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        workspaceMenu.setOutsideTouchable(true);
        workspaceMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                workspaceMenu = null;
                workspace.setMenuVisible(false);
            }
        });
        if (rootLayer.getWindowToken() != null) {
            workspaceMenu.showAtLocation(rootLayer, Gravity.BOTTOM, 0, 0);
        }
    }

    public void openNotificationBar() {
        try {
            Object service = getSystemService("statusbar");
            service.getClass().getMethod("expandNotificationsPanel").invoke(service);
        } catch (Exception e) {
        }
    }

    public void prepareItemGroup(boolean animate) {
        closeOpenMenus(animate);
    }

    public void showItemGroup(AbstractItemGroup group, int mode) {
        prepareItemGroup(false);
        group.opened = true;
        openFolder = UserFolder.open(this, group, workspace, getPage(workspace.getCurrentPage()));
        folderView = openFolder instanceof Refreshable ? (Refreshable) openFolder : null;
        group.bindLauncher(this);
        group.setExpanded(mode != 0);
    }

    // ---- launching

    public boolean startIntent(Intent intent, Object tag) {
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            if (tag instanceof LaunchableItem) {
                model.onIntentReceived(intent);
            }
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        } catch (SecurityException e) {
            return false;
        }
    }

    /**
     * Starts an app; a tapped icon asks PrivacyAppGuard first, so a locked app shows its lock.
     */
    public boolean launchApp(Intent intent, AppShortcutItem shortcut) {
        return startIntent(intent, shortcut);
    }

    public void launchForResult(Intent intent, int requestCode) {
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
        }
    }

    public void openWebPage(String url, boolean inApp, boolean newTask, boolean clearTop, String title) {
        Intent intent = inApp ? FeedfallHelper.buildWebViewIntent(this, url, FeedfallHelper.isCollected(this, url), title)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(url)).putExtra(Intent.EXTRA_TITLE, title);
        startIntent(intent, null);
    }

    /**
     * Opens what a notification key names and clears its badge.
     */
    public void openLaunchRequest(NotificationKey key, int flags) {
        setNotificationCount(key, 0);
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setComponent(key.getComponent());
        startIntent(intent, null);
    }

    public void pickAppWidget() {
        launchForResult(new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK), 9);
    }

    public void pickShortcut() {
        launchForResult(new Intent(Intent.ACTION_CREATE_SHORTCUT), 7);
    }

    // ---- notification badges

    public Integer getNotificationCount(Intent intent) {
        for (Map.Entry<NotificationKey, Integer> e : notificationCounts.entrySet()) {
            if (intent.getComponent() != null && intent.getComponent().equals(e.getKey().getComponent())) {
                return e.getValue();
            }
        }
        return null;
    }

    public void setNotificationCount(NotificationKey key, int count) {
        bindItemCount(key, count);
    }

    @Override
    public void bindItemCount(NotificationKey key, int itemCount) {
        notificationCounts.put(key, itemCount);
        model.itemCounts.put(key, itemCount);
    }

    public void applyColorTint(Object tint) {
        rootLayer.invalidate();
    }

    // ---- items

    public LauncherWidgetItem createWidgetItem(int type, int screen, int spanX, int spanY, java.io.Serializable data) {
        LauncherWidgetItem item = new AppListHost(type, type);
        if (data != null) {
            item.widgetData = data;
        }
        item.container = CONTAINER_DESKTOP;
        item.screen = screen;
        item.spanX = spanX;
        item.spanY = spanY;
        return item;
    }

    public void addItem(LauncherItem item) {
        WorkspaceItem2 info = (WorkspaceItem2) item;
        ArrayList<WorkspaceItem2> items = new ArrayList<WorkspaceItem2>();
        items.add(info);
        bindItems(items);
    }

    /**
     * Adds a widget of the kind the screen edit panel offers to the first vacant cell of the
     * current page, saved as a widget item.
     */
    public void addWidgetToScreen(WidgetInfo info) {
        int screen = workspace.getCurrentPage();
        int[] cell = new int[2];
        if (getPage(screen).findVacantCell(cell, info.getSpanX(), info.getSpanY())) {
            LauncherWidgetItem item = createWidgetItem(info.type, screen, info.getSpanX(), info.getSpanY(), null);
            unnamed.DbManager.addItem(this, item, CONTAINER_DESKTOP, screen, cell[0], cell[1], false);
            bindItem(item);
        }
    }

    public void updateShortcuts(List<? extends LaunchableItem> shortcuts, Object tag) {
        bindAppsUpdated(shortcuts, false);
    }

    /**
     * The page of the given screen, adding empty pages up to it.
     */
    private FolderContent getPage(int screen) {
        while (workspace.getChildCount() <= screen) {
            FolderContent page = new FolderContent(this);
            workspace.addView(page);
            workspace.getScreenIndicator().onScreenAdded(workspace.getChildCount() - 1);
            dragController.addDropTarget(page);
        }
        return (FolderContent) workspace.getChildAt(Math.max(screen, 0));
    }

    private View createItemView(WorkspaceItem2 item) {
        IconCache iconCache = IconCache.getInstance(this);
        if (item instanceof FolderItem) {
            final FolderItem folder = (FolderItem) item;
            folders.put(folder.id, folder);
            final UserFolderIcon icon = UserFolderIcon.create(this, folder);
            folder.setFolderIcon(icon);
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openFolder(folder, icon);
                }
            });
            return icon;
        }
        if (item instanceof LauncherWidgetItem) {
            LauncherWidgetItem widgetItem = (LauncherWidgetItem) item;
            WidgetInfo info = widgetItem.widgetInfo == null ? WidgetInfo.find(this, widgetItem.widgetType) : null;
            if (info != null) {
                widgetItem.widgetInfo = info.createView(this);
                widgetItem.widgetInfo.init((AppListHost) widgetItem);
            }
            ThemeableWidget widget = widgetItem.getWidgetInfo();
            if (widget != null) {
                widgets.add(widget);
                // The tag holds the id of the widget's item (CellView matches a boost's flash by it).
                unnamed.ItemInfo tag = new unnamed.ItemInfo();
                tag.id = (int) widgetItem.id;
                widget.setTag(tag);
                widget.onAdded(false);
                if (!paused) {
                    resumeWidget(widget);
                }
            }
            return widget;
        }
        if (item instanceof AppShortcutItem) {
            final AppShortcutItem app = (AppShortcutItem) item;
            Shortcut icon = new Shortcut(this);
            icon.setText(app.getTitle());
            icon.setIcon(app.getIconDrawable(iconCache));
            icon.setTag(app);
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!unnamed.PrivacyAppGuard.interceptLaunch(Launcher.this, app.intent, app)) {
                        launchApp(app.intent, app);
                    }
                }
            });
            icon.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (!isInNormalMode() || isDragging()) {
                        return false;
                    }
                    dragController.startDrag(v, v.getParent(), app, 0, true, false);
                    return true;
                }
            });
            return icon;
        }
        return null;
    }

    /**
     * Opens a folder over the page that holds its icon (the current page for a dock folder); the
     * game boost folder opens game boost instead.
     */
    void openFolder(FolderItem folder, View icon) {
        if (getOpenFolder() != null) {
            return;
        }
        if (GameBoostUtils.isGameBoostShortcut(this, folder)) {
            GameBoostUtils.openGameBoost(this);
            return;
        }
        CellLayout page = icon.getParent() instanceof CellLayout ? (CellLayout) icon.getParent()
                : getPage(workspace.getCurrentPage());
        UserFolder userFolder = UserFolder.open(this, folder, workspace, page);
        openFolder = userFolder;
        folderView = userFolder instanceof Refreshable ? (Refreshable) userFolder : null;
    }

    private void bindItem(WorkspaceItem2 item) {
        View view = createItemView(item);
        if (view == null) {
            return;
        }
        if (item.container == CONTAINER_DOCK) {
            hotseat.addView(view, Math.min(Math.max(item.cellX, 0), hotseat.getChildCount()),
                    new android.widget.LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        } else if (item.container == CONTAINER_DESKTOP) {
            if (item.cellX < 0 || item.cellY < 0) {
                placeInFirstVacantCell(item);
            }
            getPage(item.screen).addViewToCell(view, -1,
                    new GridLayoutParams(item.cellX, item.cellY, item.spanX, item.spanY), true);
        }
    }

    /**
     * Gives an item saved without a cell (a new app or folder) the first vacant cell from page 0 on,
     * adding a page when all are full, and stores that position.
     */
    private void placeInFirstVacantCell(WorkspaceItem2 item) {
        int[] cell = new int[2];
        int screen = 0;
        while (!getPage(screen).findVacantCell(cell, Math.max(item.spanX, 1), Math.max(item.spanY, 1))) {
            screen++;
        }
        item.screen = screen;
        item.cellX = cell[0];
        item.cellY = cell[1];
        unnamed.DbManager.updateItemSync(this, item);
    }

    // ---- LauncherCallbacks

    @Override
    public Launcher getLauncher() {
        return this;
    }

    @Override
    public int getCurrentScreen() {
        return workspace.getCurrentPage();
    }

    @Override
    public void setCurrentScreen(int screen) {
        workspace.setCurrentScreen(screen);
    }

    @Override
    public void clearWorkspace() {
        for (int i = 0; i < workspace.getChildCount(); i++) {
            ((ViewGroup) workspace.getChildAt(i)).removeAllViews();
        }
        hotseat.removeAllViews();
        folders.clear();
        widgets.clear();
    }

    @Override
    public void startBinding() {
        workspaceLoading = true;
        clearWorkspace();
    }

    @Override
    public void finishBinding() {
        workspaceLoading = false;
        workspaceCache.update(homeContainer);
    }

    @Override
    public void onLoaderReady() {
        ready = true;
        model.runPendingTasks();
    }

    @Override
    public boolean isWorkspaceLoading() {
        return workspaceLoading;
    }

    @Override
    public void setLoading(boolean isLoading) {
        workspaceLoading = isLoading;
    }

    @Override
    public void bindItems(ArrayList<WorkspaceItem2> itemsToWorkspace) {
        bindItemsRange(itemsToWorkspace, 0, itemsToWorkspace.size());
    }

    @Override
    public void bindItemsRange(ArrayList<WorkspaceItem2> itemsToWorkspace, int start, int end) {
        for (int i = start; i < end; i++) {
            bindItem(itemsToWorkspace.get(i));
        }
    }

    @Override
    public void bindMovedItems(List<? extends LaunchableItem> apps, Map<ComponentName, ComponentName> movedComponents) {
        bindAppsUpdated(apps, false);
    }

    @Override
    public void bindFolders(List<? extends WorkspaceItem2> workspaceApps, boolean newItems, boolean applyToAll) {
        for (WorkspaceItem2 item : workspaceApps) {
            if (item instanceof FolderItem && ((FolderItem) item).getFolderIcon() != null) {
                folders.put(item.id, (FolderItem) item);
                continue;
            }
            bindItem(item);
        }
    }

    @Override
    public void bindFolderContents(Map<Long, FolderItem> updatedFolders) {
        folders.putAll(updatedFolders);
    }

    @Override
    public void bindWidgetState(LauncherWidgetItem widget, boolean removed) {
        ThemeableWidget view = widget.getWidgetInfo();
        if (view != null && removed) {
            widgets.remove(view);
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
    }

    @Override
    public void removeComponents(ArrayList<ComponentName> components) {
        for (View view : itemViews()) {
            Object tag = view.getTag();
            if (tag instanceof AppShortcutItem && ((AppShortcutItem) tag).intent != null
                    && components.contains(((AppShortcutItem) tag).intent.getComponent())) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
    }

    @Override
    public void bindAppsAdded(List<? extends LaunchableItem> items) {
        for (LaunchableItem item : items) {
            if (item instanceof WorkspaceItem2 && ((WorkspaceItem2) item).container == CONTAINER_DESKTOP) {
                bindItem((WorkspaceItem2) item);
            }
        }
    }

    @Override
    public void bindAppsUpdated(List<? extends LaunchableItem> items, boolean alwaysSkip) {
        IconCache iconCache = IconCache.getInstance(this);
        for (View view : itemViews()) {
            if (items.contains(view.getTag()) && view instanceof Shortcut) {
                AppShortcutItem app = (AppShortcutItem) view.getTag();
                ((Shortcut) view).setText(app.getTitle());
                ((Shortcut) view).setIcon(app.getIconDrawable(iconCache));
            }
        }
    }

    @Override
    public void bindItemsRemoved(ArrayList<? extends WorkspaceItem2> items) {
        for (View view : itemViews()) {
            if (items.contains(view.getTag())) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
        for (WorkspaceItem2 item : items) {
            folders.remove(item.id);
            // An app of a removed package also leaves the folder that holds it.
            FolderItem folder = folders.get(item.container);
            if (folder != null && item instanceof FolderChildItem) {
                folder.removeChild((FolderChildItem) item);
                if (folder.getFolderIcon() != null) {
                    folder.getFolderIcon().refreshFolderIcon();
                }
            }
        }
    }

    @Override
    public void bindItemsUpdated(ArrayList<? extends WorkspaceItem2> items) {
        ArrayList<WorkspaceItem2> placed = new ArrayList<WorkspaceItem2>();
        for (WorkspaceItem2 item : items) {
            FolderItem folder = folders.get(item.container);
            if (folder != null && item instanceof FolderChildItem) {
                if (folder.getFolderIcon() != null) {
                    folder.getFolderIcon().refreshFolderIcon();
                }
            } else {
                placed.add(item);
            }
        }
        bindItemsRemoved(placed);
        for (WorkspaceItem2 item : placed) {
            bindItem(item);
        }
    }

    /**
     * The item views of all pages and the dock.
     */
    private ArrayList<View> itemViews() {
        ArrayList<View> views = new ArrayList<View>();
        for (int i = 0; i < workspace.getChildCount(); i++) {
            ViewGroup page = (ViewGroup) workspace.getChildAt(i);
            for (int j = 0; j < page.getChildCount(); j++) {
                views.add(page.getChildAt(j));
            }
        }
        for (int j = 0; j < hotseat.getChildCount(); j++) {
            views.add(hotseat.getChildAt(j));
        }
        return views;
    }

    /**
     * Listeners of launcher events such as activity results; a listener may remove itself.
     */
    public static class ListenerRegistry {
        private final ArrayList<LauncherEventListener> listeners = new ArrayList<LauncherEventListener>();

        public void add(LauncherEventListener... added) {
            for (LauncherEventListener listener : added) {
                listeners.add(listener);
            }
        }

        public void remove(LauncherEventListener listener) {
            listeners.remove(listener);
        }

        ArrayList<LauncherEventListener> snapshot() {
            return new ArrayList<LauncherEventListener>(listeners);
        }
    }

    /**
     * Tells its listeners of the launcher's state: 0 paused, 1 normal, 2 editing.
     */
    public static class StateNotifier {
        private final ArrayList<LauncherStateListener> listeners = new ArrayList<LauncherStateListener>();

        public void addListener(LauncherStateListener listener) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        public void removeListener(LauncherStateListener listener) {
            listeners.remove(listener);
        }

        void notifyState(int state) {
            for (LauncherStateListener listener : new ArrayList<LauncherStateListener>(listeners)) {
                listener.onStateChanged(state);
            }
        }
    }

    /**
     * The system wallpaper, or a bitmap the launcher set in its place.
     */
    public class WallpaperHolder {
        private Bitmap bitmap;

        public boolean isSystemWallpaper() {
            return bitmap == null;
        }

        public Bitmap getBitmap() {
            if (bitmap != null) {
                return bitmap;
            }
            try {
                Drawable drawable = WallpaperManager.getInstance(Launcher.this).getDrawable();
                if (drawable instanceof BitmapDrawable) {
                    return ((BitmapDrawable) drawable).getBitmap();
                }
            } catch (Exception e) {
            }
            return null;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }

    /**
     * A drawing of the workspace, taken after each binding.
     */
    public static class ViewCache {
        private Bitmap bitmap;

        public Bitmap getBitmap() {
            return bitmap;
        }

        void update(View view) {
            if (view.getWidth() <= 0 || view.getHeight() <= 0) {
                return;
            }
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
        }
    }
}
