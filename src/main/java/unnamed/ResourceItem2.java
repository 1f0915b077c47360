/*
 * Represents one downloadable resource in DiyWidgetList, holding its config, its download and icon
 * state, and the drawing of its cell. bindConfig fills the fields from a JsonDiyConfig and builds
 * a Downloader whose listeners are bound to this item. onClick starts, queues or cancels the
 * download, or applies the resource; applying goes through ApplyCallback unless the item is
 * already selected. The state value picks the badge and overlay in draw, and activate sets state 1
 * and adds the item to the owner's using lists. Its HttpCallback methods handle the icon file.
 */
package unnamed;

import com.telmerex.flocker.R;
import com.telmerex.lib.locker.object.json.JsonDiyConfig;

import java.io.File;

import javax.microedition.khronos.opengles.GL10;

class ResourceItem2 extends HttpCallback<File> {
    PooledTexture icon;
    String binName;
    String resId;
    /**
     * Values used here: 1 after activate, 3 once a download starts, 4 after a failed apply, and 5
     * when the item is queued behind other downloads. 0, 2 and 6 are read from the config and only
     * select a badge.
     */
    int state;
    /**
     * 1 means the icon file should exist locally, 0 and 2 make loadIcon start a download, and 3
     * marks a download in flight so it is not started again.
     */
    int iconState;
    String iconFileName;
    String iconUrl;
    /**
     * The progress ring's sweep moves from angle toward angleMax by angleStep per advance and is
     * clamped at angleMax.
     */
    float angle;
    float angleStep;
    float angleMax;
    boolean selected;
    boolean applying;
    boolean isCurrent;
    /**
     * Set as soon as a download starts, so the next onClick cancels it instead of starting
     * another.
     */
    boolean downloadDone;
    /**
     * When set, the item is activated as soon as angle reaches angleMax.
     */
    boolean pendingRefresh;
    long downloadedBytes;
    long resSize;

    private Downloader downloader;
    private DownloadStateListener downloadListener;
    private DownloadProgressListener progressListener;
    /**
     * While true, releaseIcon keeps the texture. resetIconLoading clears it first so the texture
     * is always released there.
     */
    boolean iconKept;
    String downUrl;
    final DiyWidgetList owner;

    ResourceItem2(DiyWidgetList owner) {
        this.binName = "";
        this.iconState = 0;
        this.iconKept = false;
        this.downloadListener = new ResourceDownloadListener(this);
        this.progressListener = new ResourceProgressListener(this);
        this.owner = owner;
    }

    /**
     * Finds the first queued item with the same iconUrl by linear search and removes it. When
     * nothing matches, the queue is unchanged.
     */
    public void removeFromList() {
        if (owner.installedItems.size() > 0) {
            int size = owner.installedItems.size();
            int index = 0;
            while (true) {
                if (index >= size) {
                    // not found: the queue is left as it is
                    return;
                }
                if (iconUrl.equals(owner.installedItems.get(index).iconUrl)) {
                    break;
                }
                index++;
            }
            owner.installedItems.remove(index);
        }
    }

    void bindConfig(JsonDiyConfig config) {
        resId = config.getResid();
        iconFileName = config.getIconName();
        binName = config.getBinfile();
        state = config.getState();
        iconState = config.getIconstate();
        iconUrl = config.getIconUrl();
        downUrl = config.getDownUrl();
        resSize = config.getRessize();
        updateCurrentFlag();
        // The download target is <root>/<resId>.zip.Local. Example: resId "12" gives
        // <root>/12.zip.Local.
        String targetPath = ResourcePaths.getRootDir() + "/" + resId + ".zip.Local";
        downloader = new Downloader(LockerApp.appContext, downUrl, "Local", targetPath, 1, resSize, downloadListener);
        downloader.setProgressListener(progressListener);
        downloader.setTag(resId);
        downloader.setCancelable(false);
    }

    /**
     * isCurrent decides in draw whether the in-use badge replaces the state badge.
     */
    void updateCurrentFlag() {
        isCurrent = this.resId.equals(owner.selectedId);
    }

    void updateSpin() {
        if (state == 3) {
            if (owner.progressRing == null) {
                owner.initProgressRing();
            }
            if (owner.progressRing != null) {
                try {
                    if (angle < angleMax) {
                        angle += angleStep;
                        if (angle > angleMax) {
                            angle = angleMax;
                        }
                    }
                    // The 0.001 tolerance covers float rounding. Example: angle 350, step 20, max
                    // 360 is clamped to 360 and triggers activate once, because pendingRefresh is
                    // cleared first.
                    if (pendingRefresh && Math.abs(angleMax - angle) < 0.001f) {
                        pendingRefresh = false;
                        activate();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    void draw(GL10 gl, GlCanvas renderer, float x, float y) {
        float offsetX = 0.0f;
        if (owner.usingTab) {
            if (owner.usingScroller != null) {
                offsetX = owner.usingScroller.getOffset();
            }
        } else if (owner.onlineScroller != null) {
            offsetX = owner.onlineScroller.getOffset();
        }
        float iconX = x + offsetX;
        float padding = 4.0f * owner.textSize;
        boolean needOverlay = false;
        // The fill color changes only with selected. The badges below are then chosen from state.
        renderer.drawRect(gl, iconX, iconX + owner.itemWidth2, y, y + owner.itemHeight2, selected ? -1308622848 : -1306188507);
        PooledTexture badge = null;
        if (state == 2) {
            if (owner.canUpdateIcon == null) {
                owner.loadUpdateIcon();
            }
            // The update badge appears only after the owner reports ready.
            if (owner.ready) {
                needOverlay = true;
                badge = owner.canUpdateIcon;
            }
        } else if (state == 5) {
            if (owner.waitIcon == null) {
                owner.loadWaitIcon();
            }
            badge = owner.waitIcon;
            renderer.drawRect(gl, iconX, iconX + owner.itemWidth2, y, y + owner.itemHeight2, 1291845631);
            needOverlay = true;
        } else if (state == 6) {
            if (owner.pauseIcon == null) {
                owner.loadPauseIcon();
            }
            needOverlay = true;
            badge = owner.pauseIcon;
        } else if (state == 0) {
            if (owner.canDownIcon == null) {
                owner.loadDownIcon();
            }
            needOverlay = true;
            badge = owner.canDownIcon;
        } else if (state == 4) {
            if (owner.errorIcon == null) {
                owner.loadErrorIcon();
            }
            needOverlay = true;
            badge = owner.errorIcon;
        } else if (state == 3) {
            if (owner.progressRing == null) {
                owner.initProgressRing();
            }
            if (owner.progressRing != null) {
                renderer.beginClip(gl);
                try {
                    if (angle < angleMax) {
                        angle += angleStep;
                        if (angle > angleMax) {
                            angle = angleMax;
                        }
                    }
                    // The ring sweep shrinks as angle grows. At angleMax 360 it is fully gone, and
                    // no badge is drawn in this state.
                    owner.progressRing.draw(gl, renderer, iconX + (owner.itemWidth2 / 2.0f), y + (owner.itemHeight2 / 2.0f), 0, 360.0f - angle);
                    renderer.endClip(gl);
                    renderer.drawRect(gl, iconX, iconX + owner.itemWidth2, y, y + owner.itemHeight2, 1291845631);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                renderer.clipRect(gl, 0.0f, 1.0f, 0.0f, 1.0f, 0);
                renderer.popClip(gl);
            }
            needOverlay = false;
            badge = null;
        }
        boolean drawBottomRight = false;
        // The current item always shows the in-use badge in the other corner and hides the state
        // badge.
        if (isCurrent) {
            drawBottomRight = true;
            badge = owner.inUsingIcon;
            needOverlay = false;
        }
        // Called every frame while there is no texture. loadIcon moves iconState to 3 so the
        // download starts only once.
        if (icon == null) {
            loadIcon();
        }
        drawCenteredIcon(gl, renderer, icon, iconX, y);
        if (needOverlay) {
            drawBottomLeftBadge(gl, renderer, badge, iconX, y);
        }
        if (drawBottomRight) {
            drawBottomRightBadge(gl, renderer, badge, iconX, y);
        }
    }

    private void drawBottomLeftBadge(GL10 gl, GlCanvas renderer, PooledTexture sprite, float x, float y) {
        float dx = 0.0f + owner.itemWidth2;
        float dy = owner.itemHeight2;
        // Draws a square of side headerHeight whose far corner is inset by scrollOffset from the
        // cell corner at (x + itemWidth2, y + itemHeight2).
        renderer.drawTexture(gl, sprite, (x + dx) - owner.scrollOffset - owner.headerHeight,
                (y + dy) - owner.scrollOffset - owner.headerHeight, owner.headerHeight, owner.headerHeight);
    }

    private void drawBottomRightBadge(GL10 gl, GlCanvas renderer, PooledTexture sprite, float x, float y) {
        renderer.drawTexture(gl, sprite, x + owner.itemWidth2 - owner.scrollOffset - owner.headerHeight,
                y - owner.scrollOffset, owner.headerHeight, owner.headerHeight);
    }

    private void drawCenteredIcon(GL10 gl, GlCanvas renderer, PooledTexture sprite, float x, float y) {
        // The icon is inset by half of padding2 on each side. Example: itemWidth2 100 and padding2
        // 20 give an 80-wide icon starting at x + 10.
        renderer.drawTexture(gl, sprite, x + (owner.padding2 / 2.0f), y + (owner.padding2 / 2.0f),
                (owner.itemWidth2 - owner.padding2), (owner.itemHeight2 - owner.padding2));
    }

    void releaseIcon() {
        if (icon != null && !iconKept) {
            icon.release();
            icon = null;
        }
    }

    void resetIconLoading() {
        try {
            iconKept = false;
            releaseIcon();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void loadIcon() {
        String targetPath;
        if (icon == null && iconState == 1) {
            targetPath = LockerPaths.getLockerPath("Scene1/Icons/" + iconFileName);
            File lockerFile = new File(targetPath);
            // If the icon file is missing, iconState falls back to 0, so the block below downloads
            // it in the same call.
            if (lockerFile == null || !lockerFile.exists()) {
                iconState = 0;
            } else {
                icon = TextureLoader.getOrLoadTexture(LockerUtils.resolveFile("Scene1/Icons/" + iconFileName).getAbsolutePath());
            }
        }
        if (icon == null && (iconState == 2 || iconState == 0)) {
            // resId "-1" never downloads an icon.
            if (!resId.equals("-1")) {
                iconState = 3;
                startIconDownload();
            }
        }
    }

    public void startIconDownload() {
        new ResourceIconTask(owner, this).execute(new Void[0]);
    }

    /**
     * Sets state 3 before starting so that draw shows the progress ring immediately.
     */
    public void startDownload() {
        state = 3;
        downloadDone = true;
        downloader.start();
    }

    void onClick() {
        if (!downloadDone && state != 5) {
            // With a network connection, the item joins installedItems and starts downloading only
            // while that list holds at most two items. Example: the third item added gets state 5
            // and waits. Without a network, state 2 applies the existing resource and the other
            // states show a toast.
            if (state == 0 || state == 2 || state == 4 || state == 3 || state == 6) {
                if (NetworkUtils3.isConnected(LockerApp.appContext)) {
                    owner.addToInstalled(this);
                    if (owner.installedItems.size() > 2) {
                        state = 5;
                    } else {
                        downloadDone = true;
                        downloader.start();
                    }
                } else if (state == 2) {
                    applyResource();
                } else {
                    ToastUtils.showToast(LockerApp.appContext, R.string.diy_txt_nonet_tip);
                }
            } else {
                applyResource();
            }
        } else {
            // A download that has started or is queued is cancelled here. The item leaves the
            // queue and the owner resumes the waiting downloads.
            downloadDone = false;
            pendingRefresh = true;
            downloader.cancel();
            removeFromList();
            owner.resumeDownloads();
        }
    }

    /**
     * Persists resId and binName under the list type, makes this item the selection, refreshes the
     * items and re-enables scene gestures.
     */
    void saveSelection(DiyRmsBase store) {
        store.putResId(owner.listType, resId);
        store.putBinName(owner.listType, binName);
        owner.selectedId = resId;
        owner.refreshItems();
        owner.screen.gestureHandler.setActive(true);
        owner.screen.cancelPending();
    }

    void applyResource() {
        // The applying flag stops a second apply while one is running.
        if (!applying) {
            // Re-selecting the current item re-applies inline, and only list type 1 does any
            // placement. Other items go through ApplyCallback on secondaryPool.
            if (resId.equals(owner.selectedId)) {
                applying = true;
                owner.editing = true;
                DiyRmsStore store = new DiyRmsStore();
                if (owner.listType == 1) {
                    owner.initLoadMoreHint();
                    if (!owner.applyWidgetSelection(store, resId, binName)) {
                        state = 4;
                    }
                    owner.editing = false;
                }
                if (AppPaths2.debugEnabled) {
                    Logger.debug("msg", "cur touse resid:" + resId + ",binname:" + binName);
                }
                store.apply();
                applying = false;
                owner.editing = false;
            } else {
                GlobalParams.secondaryPool.post(null, new ApplyCallback(this));
            }
        }
    }

    /**
     * Releases the owner's shared badge and ring textures; draw loads them again lazily when
     * needed. The usingIds check adds an item to the using lists once at most, then scrolls to it
     * and moves it to the front.
     */
    final void activate() {
        state = 1;
        if (owner.canUpdateIcon != null) {
            owner.canUpdateIcon.release();
            owner.canUpdateIcon = null;
        }
        if (owner.progressRing != null) {
            owner.progressRing.release();
            owner.progressRing = null;
        }
        if (owner.canDownIcon != null) {
            owner.canDownIcon.release();
            owner.canDownIcon = null;
        }
        if (owner.errorIcon != null) {
            owner.errorIcon.release();
            owner.errorIcon = null;
        }
        if (!owner.usingIds.contains(resId)) {
            owner.usingItems.add(this);
            owner.usingIds.add(resId);
            owner.scrollAfterInsert(this, owner.usingIds.size() - 1, true);
            owner.reorderItems(resId, 0, owner.usingItems, true);
        }
    }

    @Override
    public void onSuccess(HttpResponse2<File> response) {
        iconState = 1;
        loadIcon();
        if (owner.usingIds.contains(resId)) {
            // usingIds and usingItems are filled together in activate, so the same index finds the
            // matching using-list item, which may be this item itself.
            int index = owner.usingIds.indexOf(resId);
            ResourceItem2 usingItem = owner.usingItems.get(index);
            usingItem.iconState = 1;
            usingItem.iconFileName = iconFileName;
            usingItem.loadIcon();
        }
    }

    @Override
    public void onFailure(HttpError error, String content) {
        // Resetting to 0 makes the next loadIcon call, made on each draw while icon is null, try
        // the download again.
        iconState = 0;
    }
}
