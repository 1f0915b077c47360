/*
 * Runs the unlock widget of a DIY lock screen as one movable element: runLoad reads a binary
 * description of the widget, builds one main unlock sprite ("embed") plus any decorative
 * DiyButtonSprite children, and restores saved position, scale, rotation and colour from a
 * key-value store. The store is a DiyRmsStore when "local" (editor) mode is on and a DiyConfig
 * otherwise, and every read and write path picks between them the same way. Moves, state changes,
 * lifecycle calls and layout are fanned out from this element to the embed and the children, so
 * all three stay aligned after each change. Touches go first to the edit frame when the element is
 * pressed, otherwise to the embed, then to the children in sorted order. Action and frame link
 * callbacks are routed to children found by object type and id.
 */
package unnamed;

import android.graphics.RectF;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telmerex.flocker.R;
import com.telmerex.lib.locker.object.json.ActionLinkBean;
import com.telmerex.lib.locker.object.json.DiyUnlockV10Bean;
import com.telmerex.lib.locker.object.json.FrameLinkBean;
import com.telmerex.lib.locker.object.json.JsonDiyElement;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * Acts as the host for the embed and children: it is their element player, their ActionSpriteLayer
 * host, and the resolver for their action and frame links.
 */
public class DiyUnlockEmbed extends SlideUnlockView implements ActionLinkResolver, FrameLinkListener {
    /**
     * Store keys under which rotation, scale and colour state are saved and read back; the
     * position is stored separately under the version string.
     */
    public static String KEY_ROTATE = "DIY_UNLOCK_ROTATE_KEY";
    public static String KEY_SCALE = "DIY_UNLOCK_SCALE_KEY";
    public static String KEY_COLOR = "DIY_UNLOCK_COLOR_KEY";
    /**
     * Stored by the EmbedCallback overload of setCallback and told about every pressed-flag change
     * through notifyPressed.
     */
    private EmbedCallback callback;
    /**
     * Built by SpriteFactory in runLoad; null until a load succeeds and again after onDestroy2.
     */
    private EmergencyUnlockElement embed;
    /**
     * Null until runLoad finds element file names, and cleared to null in onDestroy2; kept sorted
     * by SortUtil's comparator so touch and lookup order are fixed.
     */
    private ArrayList<DiyButtonSprite> children = null;
    /**
     * False during runLoad and after a failed load; set true only as the very last step of a
     * successful load.
     */
    private boolean loaded6 = false;
    /**
     * Within edit mode, true while a touch is being handled by the frame and cleared when the
     * touch stops; picks the darker or lighter overlay fill.
     */
    private boolean pressed4;
    /**
     * Reused each frame for the overlay rotation instead of allocating a new matrix.
     */
    Matrix2 transform = new Matrix2();
    /**
     * Chooses the editor side (DiyRmsStore, editor scene, temp directory copy) over the
     * lock-screen side (DiyConfig, lock scene, cached number-unlock flag).
     */
    private boolean local = false;
    /**
     * Receives onBack while the element is dragged in edit mode.
     */
    private Lifecycle listener;
    /**
     * When set together with local, runLoad skips copying the scene directory into the temp
     * directory.
     */
    private boolean preview = false;
    /**
     * Set by onSelected to stop drawing this element; no method here sets it back to false.
     */
    private boolean locked;

    public DiyUnlockEmbed(String name) {
        super(name);
    }

    @Override
    protected void onBeforeUnlock() {
    }

    @Override
    protected void onUnlocked() {
    }

    @Override
    public void setHintVisible(boolean visible) {
        // Hint visibility, unlock listener and frame callback are forwarded only once an embed
        // exists; calls made before runLoad are dropped, not queued.
        if (embed != null) {
            embed.setHintVisible(visible);
        }
    }

    @Override
    public void setCallback(FrameLinkListener callbackListener) {
        // Only embeds that are themselves SlideUnlockView accept a FrameLinkListener; other embed
        // types ignore it.
        if (embed instanceof SlideUnlockView) {
            ((SlideUnlockView) embed).setCallback(callbackListener);
        }
    }

    @Override
    public void setUnlockListener(ActionListener actionListener) {
        if (embed != null) {
            embed.setUnlockListener(actionListener);
        }
    }

    public boolean isLoaded6() {
        return loaded6;
    }

    public EmergencyUnlockElement getEmbed() {
        return embed;
    }

    /**
     * Overload distinct from the FrameLinkListener one above: this callback is kept here and used
     * for pressed-state notifications.
     */
    public void setCallback(EmbedCallback embedCallback) {
        callback = embedCallback;
    }

    @Override
    public void drawElement(GL10 gl, GlCanvas canvas) {
        // Once onSelected has locked the element, neither content nor edit overlay is drawn.
        if (locked)
            return;

        // Centre taken before drawing, used as the pivot of the overlay rotation below.
        float x = getOriginX() + getWidth() / 2;
        float y = getOriginY() + getHeight() / 2;

        // Drawing errors are printed and swallowed so the overlay below can still be drawn for the
        // frame.
        try {
            if (embed != null) {
                if (embed.bounds != null) {
                    embed.bounds.set(getOriginX(), getOriginY(), getRight(), getBottom());
                }
                // While pressed during an active selection, hidden elements are drawn at half
                // opacity; the matching reset after embed.drawElement keeps the dimming from
                // leaking into later elements.
                if (isPressed()) {
                    boolean selectionActive = SceneManager.getInstance().currentScene.isSelectionActive();
                    if (selectionActive) {
                        canvas.setOpacity(isShown() ? 1 : 0.5f);
                    }
                }
                // Children are drawn before the embed, so the embed appears on top of them.
                if (children != null && children.size() > 0) {
                    for (DiyButtonSprite diyButtonSprite : children) {
                        if (diyButtonSprite.bounds != null) {
                            diyButtonSprite.bounds.set(getOriginX(), getOriginY(), getRight(), getBottom());
                        }
                        diyButtonSprite.drawElement(gl, canvas);
                    }
                }
                embed.drawElement(gl, canvas);

                if (isPressed()) {
                    boolean selectionActive = SceneManager.getInstance().currentScene.isSelectionActive();
                    if (selectionActive) {
                        canvas.resetOpacity();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The edit overlay (tinted box, outline and three corner buttons) is drawn only while
        // pressed and shown, rotated by the element's rotation about its centre.
        if (isPressed() && isShown()) {
            transform.reset();
            canvas.rotateAround(transform, x, y, rotation, 1, 1);

            // Both the GL stack and the canvas stack are pushed here and popped in finally, so a
            // failing draw call still leaves the stacks balanced.
            gl.glPushMatrix();
            canvas.pushMatrix(gl, transform);
            try {
                // The box is bounds2 shrunk by half a button on each side, so the corner buttons
                // sit centred on bounds2's corners; fill is 0x2A000000 while pressed4 holds and
                // 0x2AFFFFFF otherwise.
                canvas.drawRect(gl,
                        bounds2.left + buttonWidth / 2, bounds2.right - buttonWidth / 2, // left & right
                        bounds2.top + buttonHeight / 2, bounds2.bottom - buttonHeight / 2, // top & bottom
                        pressed4 ? 0x2A000000 : 0x2AFFFFFF);
                // Outline width scales with the element: at scaleX 1.5 it is 3 units.
                canvas.drawRectOutline(gl,
                        bounds2.left + buttonWidth / 2, bounds2.right - buttonWidth / 2, // left & right
                        bounds2.top + buttonHeight / 2, bounds2.bottom - buttonHeight / 2, // top & bottom
                        2 * getScaleX(), 0x80FFFFFF);
                // Change, close and extra buttons go to the bottom-right, top-left and top-right
                // corners of bounds2.
                drawChangeButton(gl, canvas, bounds2.right, bounds2.bottom);
                drawCloseButton(gl, canvas, bounds2.left, bounds2.top);
                drawExtraButton(gl, canvas, bounds2.right, bounds2.top);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                canvas.popMatrix(gl);
                gl.glPopMatrix();
            }
        }
    }

    @Override
    public void onSelected() {
        // The work runs as a posted task on the secondary pool, not on the caller's thread.
        GlobalParams.secondaryPool.post(null, new FadeCallback() {
            @Override
            public void onFade(FadeRequest request) {
                // The store is set to version "200000" with the default file name and committed at
                // the end even when the current scene is not a SceneEditor.
                DiyRmsStore rmsManager = new DiyRmsStore();
                rmsManager.setVersion("200000");
                rmsManager.setFileName("diy_unlock_v10.bin");

                if (SceneManager.getInstance().currentScene != null && SceneManager.getInstance().currentScene instanceof SceneEditor) {

                    // Locking first stops drawElement from drawing this element while the editor
                    // reloads the unlock element.
                    DiyUnlockEmbed.this.locked = true;

                    SceneManager.getInstance().currentScene.setDrawingEnabled(true);

                    SceneEditor scene = SceneManager.getInstance().currentScene;

                    scene.cancelPending();
                    scene.setSelected(null);
                    if (scene.getTabType() == 17) {
                        scene.selectTool((byte) 1);
                    }
                    // Only when the editor reports a reload does the layout get written out and
                    // the global default version code switched to "200000".
                    boolean reloadUnlockElements = scene.reloadUnlockElement();
                    if (reloadUnlockElements) {
                        new DiyUnlockWriter(LockerApp.appContext).save();
                        GlobalParams.defaultVersionCode = "200000";
                    }
                    SceneManager.getInstance().currentScene.setSelected(null);

                    // Keeps an open DiyWidgetList in step with the new default by selecting id
                    // "200000" and rebuilding its layout.
                    if (scene.overlayTool != null && scene.overlayTool instanceof DiyWidgetList) {
                        DiyWidgetList list = (DiyWidgetList) scene.overlayTool;
                        list.selectedId = "200000";
                        list.initLayout();
                    }
                    SceneManager.getInstance().currentScene.setDrawingEnabled(false);
                }
                rmsManager.commit();
            }
        });
    }

    @Override
    protected void onDeselected() {

    }

    @Override
    public void updateBounds2() {
    }

    /**
     * The edit mode (frame and buttons) follows the pressed flag, as the other elements' edit mode
     * follows their touch; listeners are told too. clearPressed keeps position and saved state.
     */
    private void notifyPressed(boolean pressed) {
        setDiyMode(pressed);
        if (callback != null) {
            callback.onPressedChanged(pressed);
        }
    }

    public void clearPressed() {
        // Clearing the flag also switches diy mode off on this element and its embed through
        // setDiyMode.
        pressed4 = false;
        notifyPressed(pressed4);
    }

    @Override
    public void onStart2() {
        // Start order is this element, then each child in sorted order, then the embed.
        super.onStart2();
        if (children != null && children.size() > 0) {
            for (DiyButtonSprite sprite : children) {
                sprite.onStart2();
            }
        }
        if (embed != null) {
            embed.onStart2();
        }
    }

    @Override
    public boolean onTouch(TouchTracker touch) {
        // Edit-mode branch: the frame gets the touch through super.onTouch; pressed4 is reset
        // first so it is true only when that call consumes the touch.
        if (isPressed()) {
            pressed4 = false;
            if (super.onTouch(touch)) {
                pressed4 = true;
                notifyPressed(pressed4);
                // Drag events tell the listener -100 for a ProgressPasswordView embed and -1 for
                // any other.
                if (listener != null && touch.isDragging()) {
                    listener.onBack(embed instanceof ProgressPasswordView ? -100 : -1);
                }
                // When the touch stops, pressed4 drops back and position, scale and rotation are
                // written out; the callback was already told true above and is not told false
                // here.
                if (touch.isStopped()) {
                    pressed4 = false;
                    this.saveState();
                }
                // Re-runs layout so embed and children pick up any move, zoom or rotation from the
                // touch.
                onLoaded();
                return true;
            }
            return false;
        } else if (embed != null && embed.onTouch(touch)) {
            // Touches consumed by the embed count drags in the shared static
            // LockSceneBase.clickCount; a stopped touch at a count of five or more resets it to
            // zero.
            if (touch.isDragging()) {
                ++LockSceneBase.clickCount;
                if (AppPaths2.debugEnabled) {
                    Logger.debug("Zero", "mNoUnlockCount..........." + LockSceneBase.clickCount);
                }

            }
            if (touch.isStopped() && LockSceneBase.clickCount >= 5) {
                LockSceneBase.clickCount = 0;
                if (AppPaths2.debugEnabled) {
                    Logger.debug("Zero", "解锁难...........");
                }
            }
            return true;
        } else {
            // A drag not consumed by the embed resets the shared counter before the children get
            // the touch.
            if (touch.isDragging()) {
                LockSceneBase.clickCount = 0;
                if (AppPaths2.debugEnabled) {
                    Logger.debug("Zero", "mNoUnlockCount======" + LockSceneBase.clickCount);
                }
            }
            // The first child in sorted order that consumes the touch ends the search; later
            // children do not see it.
            if (children != null && children.size() > 0) {
                for (DiyButtonSprite sprite : children) {
                    if (sprite.onTouch(touch)) {
                        onLoaded();
                        return true;
                    }
                }
            }
        }
        onLoaded();
        return false;
    }


    @Override
    public void onDestroy2() {
        // Teardown order is super, then children (destroyed, cleared, nulled), then the transform,
        // listeners and finally the embed.
        super.onDestroy2();
        if (children != null && children.size() > 0) {
            for (DiyButtonSprite sprite : children) {
                sprite.onDestroy2();
            }
            children.clear();
            children = null;
        }
        if (transform != null) {
            transform.reset();
            transform = null;
        }
        callback = null;
        listener = null;
        if (embed != null) {
            embed.onDestroy2();
            embed = null;
        }
    }

    @Override
    public void onLoaded() {
        // Layout is recomputed from the current position: origin follows pos, then bounds span
        // origin to right and bottom.
        super.onLoaded();
        try {
            setOriginX(getPosX());
            setOriginY(getPosY());

            if (bounds != null) {
                bounds.set(getOriginX(), getOriginY(), getRight(), getBottom());
            }
            // The box is zoomed about the bounds centre and padded by half a button; with centre x
            // 200, width 100, zoom 1.5 and buttonWidth 40, left is 200 - 75 - 20 = 105 and right
            // is 295.
            float cx = bounds.centerX();
            float cy = bounds.centerY();
            float width = bounds.width();
            float height = bounds.height();
            setLeft(cx - zoom * width / 2 - buttonWidth / 2);
            setTop(cy - zoom * height / 2 - buttonHeight / 2);
            setRight(cx + zoom * width / 2 + buttonWidth / 2);
            setBottom(cy + zoom * height / 2 + buttonHeight / 2);

            // The embed and each child get the same zoom, rotation, bounds and a copy of this
            // element's bounds2, so their hit and draw areas match the frame.
            RectF temp = bounds;
            if (embed != null) {
                embed.zoom = zoom;
                embed.rotation = rotation;
                if (embed.bounds != null) {
                    embed.bounds.set(getOriginX(), getOriginY(), getRight(), getBottom());
                }
                temp = embed.getBounds2();
            }

            if (temp != null)
                temp.set(getBounds2());
            if (children != null) {
                for (DiyButtonSprite child : children) {
                    child.zoom = zoom;
                    child.rotation = rotation;
                    if (child.bounds != null) {
                        child.bounds.set(getOriginX(), getOriginY(), getRight(), getBottom());
                    }
                    temp = child.getBounds2();
                    if (temp != null)
                        temp.set(getBounds2());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpdate() {
        DiyConfig diyManager = null;
        // The colour value state2 goes to the store chosen by local, then is committed.
        if (local) {
            diyManager = new DiyRmsStore();
        } else {
            diyManager = new DiyConfig();
        }
        // For a ProgressPasswordView the colour is written with saveColor only in the editor with
        // a SceneModeSetting overlay; in any other scene nothing is written before the commit.
        if (embed instanceof ProgressPasswordView) {
            if (SceneManager.getInstance().currentScene != null && SceneManager.getInstance().currentScene instanceof SceneEditor) {
                SceneEditor scene = SceneManager.getInstance().currentScene;
                scene.getSceneDir();
                if (scene.overlayTool != null && scene.overlayTool instanceof SceneModeSetting) {
                    int state = state2;
                    diyManager.saveColor(state);
                }
            }
        } else {
            // Other embeds store the colour as a plain int under KEY_COLOR, the key runLoad reads
            // back.
            int state = state2;
            diyManager.putInt(KEY_COLOR, state);
        }
        diyManager.commit();
    }

    @Override
    public int getState2() {
        // A ProgressPasswordView reports its digit count as state, but only in the editor with a
        // SceneModeSetting overlay; elsewhere it reports 0 and never falls back to super.
        if (embed instanceof ProgressPasswordView) {
            int length = 0;
            ProgressPasswordView progressPasswordView = (ProgressPasswordView) embed;
            if (SceneManager.getInstance().currentScene != null && SceneManager.getInstance().currentScene instanceof SceneEditor) {
                SceneEditor scene = SceneManager.getInstance().currentScene;
                if (scene.overlayTool != null && scene.overlayTool instanceof SceneModeSetting) {
                    length = (progressPasswordView).getPasswordController().getDigitCount();
                }
            }
            return length;
        }
        return super.getState2();
    }

    @Override
    public void setState(int state) {
        // State is applied here first, then to the embed, then to every child.
        super.setState(state);

        // A ProgressPasswordView takes the value as password input under a SceneModeSetting
        // overlay and as a delete under a DiyUnlockButton overlay; outside the editor it is not
        // told at all.
        if (embed instanceof ProgressPasswordView) {
            ProgressPasswordView progressPasswordView = (ProgressPasswordView) embed;
            if (SceneManager.getInstance().currentScene != null && SceneManager.getInstance().currentScene instanceof SceneEditor) {
                SceneEditor scene = SceneManager.getInstance().currentScene;
                if (scene.overlayTool != null) {
                    if (scene.overlayTool instanceof SceneModeSetting) {
                        progressPasswordView.getPasswordController().onPasswordInput(state);
                    } else if (scene.overlayTool instanceof DiyUnlockButton) {
                        progressPasswordView.getPasswordController().onPasswordDelete(state);
                    }

                }
            }
        } else if (embed != null) {
            embed.setState(state);
        }

        if (children != null) {
            for (DiyButtonSprite child : children) {
                child.setState(state);
            }
        }
    }

    @Override
    public void onLoadStarted() {
        super.onLoadStarted();
    }

    @Override
    public void onVisible(boolean visible) {
        super.onVisible(visible);
    }

    @Override
    public void moveBy(float dx, float dy) {
        // Moves whose deltas both truncate to zero are dropped, e.g. dx 0.7 and dy -0.4, so tiny
        // jitter does not trigger a relayout.
        if ((int) dx == 0 && (int) dy == 0) {
            return;
        }

        // Old position is kept so the clamped movement, not the requested one, can be passed on
        // below.
        float x = getPosX();
        float y = getPosY();
        super.moveBy(dx, dy);

        //限制可拖动区域
        if (getPosX() < 0 - getWidth() / 2) {
            setPosX(0 - getWidth() / 2);
        } else if (getPosX() > GlobalParams.shortSide - getWidth() / 2) {
            setPosX(GlobalParams.shortSide - getWidth() / 2);
        }
        if (getPosY() < -getHeight() / 2) {
            setPosY(-getHeight() / 2);
        } else if (getPosY() > GlobalParams.usableLongSide + GlobalParams.statusBarHeight - getHeight() / 2 - GlobalParams.widthScale * 60) {
            setPosY(GlobalParams.usableLongSide + GlobalParams.statusBarHeight - getHeight() / 2 - GlobalParams.widthScale * 60);
        }

        // Children and the embed move by the clamped delta: with width 200 and shortSide 1080, pos
        // x stays within -100 to 980, so a move past that edge is shortened to what this element
        // actually moved.
        float diffX = getPosX() - x;
        float diffY = getPosY() - y;

        if (children != null) {
            for (DiyButtonSprite sprite : children) {
                sprite.moveBy(diffX, diffY);
            }
        }

        if (embed != null) {
            embed.moveBy(diffX, diffY);
        }

        onLoaded();
    }

    @Override
    public void runLoad(GL10 gl) {
        try {
            // Reset first so callers see the element as not loaded while it reloads or if any step
            // below throws.
            loaded6 = false;
            boolean isVersionUpdate = false;
            DiyConfig diyManager = null;
            if (local) {
                diyManager = new DiyRmsStore();
            } else {
                diyManager = new DiyConfig();
            }
            // Version "210000" is rewritten from the stored file name: the character just before
            // the last dot is appended to "21000", so "x3.bin" gives "210003".
            String version = diyManager.getVersion();
            if (version.equals("210000")) {
                isVersionUpdate = true;
                String fileName = diyManager.getFileName();
                int ll = fileName.lastIndexOf(".");
                version = "21000" + fileName.substring(ll - 1, ll);
            }

            setResId(version);
            DiyUnlockV10Bean data = loadRootBin(DiyUnlockV10Bean.class);
            // On a missing resource the version-derived case only shows a toast, while the plain
            // case also resets the stored version to "200000"; both then retry with the "200000"
            // resource.
            if (data == null) {
                if (isVersionUpdate) {
                    ToastUtils.showToast(LockerApp.appContext, R.string.numberLockLose);
                } else {
                    diyManager.setVersion("200000");
                    ToastUtils.showToast(LockerApp.appContext, R.string.widget_file_no_find);
                    if (AppPaths2.debugEnabled) Logger.error("err", "资源缺失:" + version);
                }
                // fall back to the default unlock resource
                version = "200000";
                setResId(version);
                data = loadRootBin(DiyUnlockV10Bean.class);
            }
            // If the fallback load also returns null nothing below runs and loaded6 stays false.
            if (data != null) {
                applyBean(data);

                setOriginX(getPosX());
                setOriginY(getPosY());
                // Width and height are both scaled by scaleX, keeping the widget's aspect ratio
                // from the data.
                setWidth(data.getmWidth() * getScaleX());
                setHeight(data.getmHeight() * getScaleX());
                setSize(getWidth(), getHeight());
                // Colour, zoom and rotation are read before the embed and children exist; they are
                // passed on later through setState and moveBy's relayout.
                state2 = diyManager.getInt(KEY_COLOR);
                zoom = diyManager.getScale(KEY_SCALE);
                rotation = diyManager.getRotation(KEY_ROTATE);

                // In local mode the temp directory is emptied and, unless previewing, refilled
                // from the current scene's directory before SpriteFactory builds the embed from
                // those files.
                if (local) {
                    File tempDir = ResourcePaths.getTempDir(LockerApp.appContext);
                    try {
                        FileUtils3.deleteDirectory(tempDir);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (!preview) {
                        FileUtils3.copyRecursively(ResourcePaths.getScenePath(LockerApp.appContext, SceneManager.getInstance().currentScene.getSceneDir()), ResourcePaths.getTempDir(LockerApp.appContext));
                    }
                }
                embed = SpriteFactory.createSprite(gl, data.getMode(), getResPath(), data.getmUnlockFileName(), local, preview);
                // On the lock screen the cached number-unlock flag is set true exactly when the
                // data's mode is 9, and false for any other mode.
                if (!local) {
                    if (data.getMode() == 9) {
                        LockerUtils.putCached("key_number_unlock", true);
                    } else {
                        LockerUtils.putCached("key_number_unlock", false);
                    }
                }
                setLayer(9888006);
                // The embed cannot be dragged on its own; this element moves it through moveBy.
                if (embed != null) {
                    embed.setCanMove(false);
                    embed.setLoaded(false);

                    // A password view takes edit mode from local and is placed at this element's
                    // position and laid out at once.
                    if (embed instanceof ProgressPasswordView) {
                        ((ProgressPasswordView) embed).setEditMode(local);
                        embed.setPosX(getPosX());
                        embed.setPosY(getPosY());
                        embed.onLoaded();
                    }

                    embed.setElementPlayer(this);
                    if (embed instanceof ActionSpriteLayer) {
                        ((ActionSpriteLayer) embed).setHost(this);
                    }
                }
                // mEleTypes is read by the same index as mEleFileNames, so both arrays must be at
                // least as long as the file name list.
                String[] mEleFileNames = data.getmEleFileNames();
                int[] mEleTypes = data.getmEleTypes();
                if (mEleFileNames != null && mEleFileNames.length > 0) {
                    children = new ArrayList<DiyButtonSprite>(mEleFileNames.length);
                    for (int i = 0; i < mEleFileNames.length; i++) {
                        DiyButtonSprite sprite = null;
                        // Children come from the editor scene in local mode and from the lock
                        // scene otherwise; a null result is skipped.
                        if (local) {
                            sprite = SceneManager.getInstance().currentScene.createElement(mEleFileNames[i], mEleTypes[i]);
                        } else {
                            sprite = ActivityRouter.getInstance().lockScene.createElement(mEleFileNames[i], mEleTypes[i]);
                        }
                        if (sprite != null) {
                            // Children use the version after any fallback, so they load from the
                            // same resource as the embed, and they are loaded synchronously here.
                            sprite.setResId(version);
                            sprite.setCanMove(false);
                            sprite.setLoaded(false);
                            children.add(sprite);
                            //加载
                            sprite.runLoad(gl);
                            sprite.didLoad();
                            sprite.setElementPlayer(this);
                        }
                    }
                    Collections.sort(children, SortUtil.createComparator(false));
                }

                // The saved position is keyed by version; a version above 210000 and below 210006
                // with no entry falls back to the "210000" entry, e.g. "210003".
                String json = diyManager.getElementJson(version);
                //处理新老版本的过度
                if (TextUtils.isEmpty(json) && parseIntOrZero(version) > parseIntOrZero("210000") &&
                        parseIntOrZero(version) < 210006) {
                    json = diyManager.getElementJson("210000");
                }
                // Moving by the difference, rather than setting pos directly, clamps the saved
                // position and carries the embed and children along.
                if (!TextUtils.isEmpty(json)) {
                    JsonDiyElement info = new Gson().fromJson(json, JsonDiyElement.class);
                    float posX = info.getX();
                    float posY = info.getY();
                    moveBy(posX - getPosX(), posY - getPosY());
                }
                // The stored colour is applied last, once the embed and children all exist.
                setState(diyManager.getInt(KEY_COLOR));
                diyManager.commit();

                // Released only after every value has been taken from it.
                data.onDestroy();
                loaded6 = true;
            }
        } catch (JsonParseException e) {
            // A malformed saved position ends the load here, leaving loaded6 false.
            Logger.error("JsonParseException:", e.getMessage());
            StatsReporter.reportNothing("MEleTimeDateEmbed runLoad");
        } catch (Exception e) {
            Logger.info("loadRootBin failed,type:" + getObjType2());
            Logger.info("loadRootBin failed,name:" + getName());
            Logger.info("loadRootBin failed, bin:" + getBinName());
            Logger.info("loadRootBin failed to runLoad MUnLockEmbed");
            Logger.logException(e);
            e.printStackTrace();
        }
    }

    public static int parseIntOrZero(String str) {
        // Null or empty text gives 0; any other non-numeric text still throws
        // NumberFormatException.
        return TextUtils.isEmpty(str) ? 0 : Integer.parseInt(str);
    }

    public void saveState() {
        try {
            DiyConfig diyManager = null;
            if (local) {
                diyManager = new DiyRmsStore();
            } else {
                diyManager = new DiyConfig();
            }
            // The position is keyed by the store's current version, the same key runLoad looks up
            // with getElementJson.
            String resId = diyManager.getVersion();
            JsonDiyElement info = new JsonDiyElement();
            info.setX(getPosX());
            info.setY(getPosY());
            diyManager.putString(resId, new Gson().toJson(info));
            diyManager.putScale(KEY_SCALE, zoom, 13);
            diyManager.putRotation(KEY_ROTATE, rotation, 13);

            diyManager.commit();

            // After saving, the embed's main view, if any, is set to state 1.
            if (embed.mainView != null) {
                embed.mainView.setState(1);
            }
        } catch (JsonParseException e) {
            Logger.error("JsonParseException:", e.getMessage());
            StatsReporter.reportNothing("MEleTimeDateEmbed onSave");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setLayer(int layer) {
        super.setLayer(layer);
    }

    public void setListener(Lifecycle listener) {
        this.listener = listener;
    }

    @Override
    public Map<DiyButtonSprite, String> resolveActionLinks(ActionLinkBean[] actions) {
        // Returns null for a null array, otherwise a map that may be empty; a sprite named twice
        // keeps only the last resolved action.
        Map<DiyButtonSprite, String> map = null;
        if (actions != null) {
            map = new HashMap<DiyButtonSprite, String>();
            DiyButtonSprite sprite = null;
            for (int i = 0; i < actions.length; i++) {
                // Entries whose type and id match no child, or whose source resolves to null, are
                // skipped.
                sprite = findChild(actions[i].getObjType(), actions[i].getObjId());
                if (sprite != null) {
                    String resolveAction = sprite.resolveSource(actions[i].getActionIds(), actions[i].isRepeat());
                    if (resolveAction != null) {
                        map.put(sprite, resolveAction);
                    }
                }
            }
        }
        return map;
    }

    @Override
    public void bindActionLinks(ActionLinkBean[] actions) {
        // Resolves the same way as resolveActionLinks but applies each result to its sprite at
        // once instead of returning it.
        if (actions != null) {
            DiyButtonSprite sprite = null;
            for (int i = 0; i < actions.length; i++) {
                sprite = findChild(actions[i].getObjType(), actions[i].getObjId());
                if (sprite != null) {
                    String resolveAction = sprite.resolveSource(actions[i].getActionIds(), actions[i].isRepeat());
                    if (resolveAction != null) {
                        sprite.onNamed(resolveAction);
                    }
                }
            }
        }
    }

    public DiyButtonSprite findChild(int objType, int objId) {
        // Returns the first child in sorted order whose object type and sub-type match, or null
        // before a load or after onDestroy2.
        if (children != null) {
            try {
                for (DiyButtonSprite sprite : children) {
                    if (sprite != null && sprite.getObjType2() == objType && sprite.getSubType() == objId) {
                        return sprite;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void onFrameChanged(FrameLinkBean target, int frameIndex) {
        // objType, objId, action and frame are parallel arrays read with the same index i.
        if (target != null && target.getObjType() != null) {
            int index = 0;
            DiyButtonSprite sprite = null;
            for (int i = 0; i < target.getObjType().length; i++) {
                index = 0;
                sprite = findChild(target.getObjType()[i], target.getObjId()[i]);
                if (sprite != null) {
                    // A frameIndex of -1 shows frame 0; otherwise the frame comes from the
                    // per-object table, e.g. frameIndex 2 with frame[i] of {5, 6, 7} gives 7.
                    if (frameIndex == -1) {
                        index = 0;
                    } else {
                        index = target.getFrame()[i][frameIndex];
                    }
                    sprite.onTextAt(target.getAction()[i], index);
                }
            }
        }
    }

    @Override
    public void onFrameSelected(FrameLinkBean target) {
        // Every matched child is reset; unmatched entries are skipped.
        if (target != null && target.getObjType() != null) {
            DiyButtonSprite sprite = null;
            for (int i = 0; i < target.getObjType().length; i++) {
                sprite = findChild(target.getObjType()[i], target.getObjId()[i]);
                if (sprite != null) {
                    sprite.onReset();
                }
            }
        }
    }

    @Override
    public void onActionsLoaded(ActionLinkBean[] actions) {
        // Each matched child gets its action ids and repeat flag as its new play list.
        if (actions != null) {
            DiyButtonSprite sprite = null;
            for (int i = 0; i < actions.length; i++) {
                sprite = findChild(actions[i].getObjType(), actions[i].getObjId());
                if (sprite != null) {
                    sprite.onPlayListChanged(actions[i].getActionIds(), actions[i].isRepeat());
                }
            }
        }
    }

    @Override
    public void onActionsUpdated(ActionLinkBean[] actions) {
        if (actions != null) {
            DiyButtonSprite sprite = null;
            // The try wraps the whole loop, so an exception from one child stops the rest of the
            // entries too.
            try {
                for (int i = 0; i < actions.length; i++) {
                    sprite = findChild(actions[i].getObjType(), actions[i].getObjId());
                    if (sprite != null) {
                        sprite.onSoundsChanged(actions[i].getActionIds());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    @Override
    public void setDiyMode(boolean active) {
        super.setDiyMode(active);
        // Diy mode reaches the embed but not the children.
        if (embed != null) {
            embed.setDiyMode(active);
        }
    }

    public void setPreview(boolean preview) {
        this.preview = preview;
    }
}
