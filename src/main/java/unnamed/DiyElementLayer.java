/*
 * Manages a layer of user-made text items drawn on a GL canvas, whose ids and settings are
 * persisted through DiyConfig, or DiyRmsStore when newStorage is set. runLoad rebuilds the items
 * from the stored comma list and clamps each one onto the screen, and onLoaded recomputes the
 * layer rectangle as the union of the items. createItem followed by commitNewItem adds an item,
 * while removeItem, reloadItem and updateItemText edit stored ones. Relayout goes through a queue:
 * enqueueLoad adds a TextItemConfig, and startLoading posts one callback to a lazily made
 * DaemonPool that lays out only the newest queued config. onTouch moves the selected item on a
 * small drag, or moves the whole layer after a 500 ms hold.
 */
package unnamed;

import android.graphics.Paint;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telmerex.lib.locker.object.json.JsonDiyElement;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class DiyElementLayer extends DiyButtonSprite {

    /**
     * onDestroy2 sets this to null; the drawing, touch, bounds and lookup code check for that.
     */
    private List<DiyTextItem> items = new ArrayList<DiyTextItem>(4);

    public DiyElementLayer(String name) {
        super(name);
    }

    /**
     * False while runLoad rebuilds the items; drawElement draws nothing until it is true.
     */
    private boolean loaded3 = false;
    private int initialId = -1;
    /**
     * Created by startLoading on first use and shut down in onDestroy2.
     */
    private DaemonPool loader;
    /**
     * Set after a 500 ms hold in onTouch; while it is set, drags move the whole layer and
     * drawElement highlights it.
     */
    private boolean longPressed;

    @Override
    public void drawElement(GL10 gl, final GlCanvas canvas) {
        if (loaded3 && items != null) {
            if (isShown()) {
                if (longPressed) {
                    // A pressed layer gets a dark translucent fill and an unpressed one a light
                    // fill, both with alpha 0x2A. A half-opaque white outline with a stroke of 2 *
                    // scaleX is then drawn over it.
                    int pstrokeColor = pressed2 ? 0x2A000000 : 0x2AFFFFFF;
                    int strokeColor = 0x80FFFFFF;

                    canvas.drawRect(gl, getOriginX(), getRight(), getOriginY(), getBottom(), pstrokeColor);
                    canvas.drawRect(gl, getOriginX(), getRight(), getOriginY(), getBottom(), 2 * getScaleX(), strokeColor);
                }
            }

            // Items are drawn even when the layer is not shown; only the long-press highlight
            // depends on isShown.
            for (DiyTextItem item : items) {
                item.drawElement(gl, canvas);
            }
        }
    }

    Matrix2 textureCache = new Matrix2();

    public void showState() {
        pressed2 = false;
        setDiyMode(pressed2);
    }

    /**
     * String ids in the order they were added, saved together with idCounter by saveItemIds.
     * commitNewItem, removeItem and runLoad keep it in step with items.
     */
    private List<String> itemIds = new ArrayList<String>();

    public int getSelectedId() {
        // Returns -1 when nothing is selected.
        return selectedItem == null ? -1 : selectedItem.itemIndex;
    }

    /**
     * Set by createItem and cleared when the item is committed, so a second commitNewItem does not
     * add the same item twice.
     */
    private boolean pendingNew;
    DiyTextItem selectedItem;
    /**
     * Chooses DiyRmsStore instead of DiyConfig in every method here that opens storage.
     */
    boolean newStorage = false;

    /**
     * Must follow createItem. It adds the pending selectedItem and saves the id list with the
     * current counter. It then re-sorts smallest-first by area and recomputes bounds, even when
     * nothing was pending.
     */
    public void commitNewItem() {
        if (pendingNew) {
            pendingNew = false;
            items.add(selectedItem);
            itemIds.add(String.valueOf(selectedItem.itemIndex));
            DiyConfig config;
            if (newStorage) {
                config = new DiyRmsStore();
            } else {
                config = new DiyConfig();
            }
            config.saveItemIds(idCounter, itemIds);
            config.commit();
        }
        sortItems(items, false);
        onLoaded();
    }

    @Override
    public void onStart2() {
        super.onStart2();
        // Resumes queued layouts that were added while no load was running.
        if (!isQueueEmpty() && !loading) {
            startLoading();
        }
    }

    /**
     * Builds one visible, non-selectable ElementInfo per item, indexed by item id. After
     * onDestroy2 it returns an empty list.
     */
    public List<ElementInfo> getItemInfos() {
        List<ElementInfo> list = new ArrayList<ElementInfo>();
        if (items != null) {
            for (DiyTextItem item : items) {
                ElementInfo elementInfo = new ElementInfo();
                // Bounds are rebuilt from the item's stored size and then moved to its position,
                // so the reported area is width2 * height2.
                item.bounds3.set(0, 0, item.width2, item.height2);
                item.bounds3.offsetTo(item.posX2, item.posY2);
                item.onLoaded();
                elementInfo.key = item.getInfoKey();
                elementInfo.element = elementInfo.item = item;
                elementInfo.bounds = item.bounds3;
                elementInfo.selectable = false;
                elementInfo.area = item.bounds3.width() * item.bounds3.height();
                elementInfo.index = item.itemIndex;
                elementInfo.visible = true;
                list.add(elementInfo);
            }
        }
        return list;
    }

    // orders the items by area: largest first when asc is set, smallest first otherwise
    private void sortItems(List<DiyTextItem> list, boolean asc) {
        try {
            if (list == null || list.size() == 0) {
                return;
            }
            // An exchange sort: for each slot i, every later item that beats it is swapped in. For
            // example, sorting smallest-first on areas 30, 10, 20 gives 10, 30, 20 after i = 0 and
            // 10, 20, 30 after i = 1.
            for (int i = 0; i < list.size() - 1; i++) {
                for (int j = i + 1; j < list.size(); j++) {
                    DiyTextItem tmp = list.get(j);
                    if (asc) {
                        float s1 = tmp.bounds3.width() * tmp.bounds3.height();
                        float s2 = list.get(i).bounds3.width() * list.get(i).bounds3.height();
                        if (s1 > s2) {
                            list.set(j, list.get(i));
                            list.set(i, tmp);
                        }
                    } else {
                        float s1 = tmp.bounds3.width() * tmp.bounds3.height();
                        float s2 = list.get(i).bounds3.width() * list.get(i).bounds3.height();
                        if (s1 < s2) {
                            list.set(j, list.get(i));
                            list.set(i, tmp);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Result of the base class hit test on the last drag; drawElement uses it to pick the fill
     * colour.
     */
    boolean pressed2;

    @Override
    public boolean onTouch(final TouchTracker tracker) {
        if (!isShown() || items == null) {
            return false;
        }
        boolean consumed = false;
        // On a drag, the flags are reset, the base class decides whether the layer is hit, and
        // every item selection is cleared. The first item that accepts the touch becomes
        // selectedItem. A hit that no item accepts still returns true.
        if (tracker.isDragging()) {
            pressed2 = false;
            longPressed = false;
            pressed2 = super.onTouch(tracker);
            for (DiyTextItem item : items) {
                item.selected = false;
            }
            if (pressed2) {
                for (DiyTextItem item : items) {
                    if (item.onTouch(tracker)) {
                        selectedItem = item;
                        return pressed2;
                    }
                }
                return true;
            } else {
                return pressed2;
            }
        } else if (tracker.isStopped()) {
            // On release, consumption is decided by the long-press and pressed flags before they
            // are cleared, and every item saves its state.
            consumed = longPressed || pressed2;
            pressed2 = false;
            for (DiyTextItem item : items) {
                item.saveState();
            }

            // Without a long press, each item receives the release in turn, and the loop stops at
            // the first item that accepts it while consumed is already true; the loop never
            // changes consumed.
            if (!longPressed) {
                outter:
                for (DiyTextItem item : items) {
                    if (item.onTouch(tracker)) {
                        if (consumed) {
                            consumed = true;
                            break outter;
                        }
                    }
                }
            }
            longPressed = false;
        } else {
            // A hold of 500 ms, judged with the screen scale factors, enters long-press mode only
            // once per gesture, because the flag is checked first.
            if (!longPressed && tracker.isLongPress(
                    500L, GlobalParams.widthScale, GlobalParams.heightScale)) {
                tracker.reset();
                longPressed = true;
            }
            if (tracker.isPressed()) {
                // In long-press mode, every item and the layer move by the same delta, and moveBy
                // then recomputes the bounds.
                if (longPressed) {
                    for (DiyTextItem item : items) {
                        item.moveBy(tracker.getDx(), tracker.getDy());
                    }
                    moveBy(tracker.getDx(), tracker.getDy());
                    return true;
                } else if (selectedItem != null && selectedItem.selected) {
                    float dx = Math.abs(tracker.deltaX());
                    float dy = Math.abs(tracker.deltaY());

                    if (dx > 2 || dy > 2) {
                        tracker.reset();
                        tracker.setConsumed(true);

                        selectedItem.moveBy(tracker.getDx(), tracker.getDy());
                        return true;
                    }
                }
            }
            consumed = pressed2;
        }
        return consumed;
    }

    @Override
    public void onDestroy2() {
        // Destroys each item, shuts down the loader and releases the texture cache; each field is
        // nulled, so a repeated call skips it.
        super.onDestroy2();
        if (items != null) {
            for (DiyTextItem view : items) {
                view.onDestroy2();
            }
            items = null;
        }
        if (loader != null) {
            loader.shutdown();
            loader = null;
        }
        if (textureCache != null) {
            textureCache.release();
            textureCache = null;
        }
    }

    @Override
    public void moveBy(float dx, float dy) {
        super.moveBy(dx, dy);
        // Recomputing after each move keeps the layer rectangle wrapped around its items.
        onLoaded();
    }

    @Override
    public void onLoaded() {
        super.onLoaded();
        if (null == items) {
            return;
        }
        // Bounds are the union of the item rectangles. For example, items at (10, 20) sized 50x30
        // and at (40, 5) sized 100x10 give position (10, 5), width 130 and height 45.
        float minX = 1E8f;
        float maxX = -1E9f;
        float minY = 1E8f;
        float maxY = -1E8f;
        for (DiyTextItem view : items) {
            if (minX > view.posX2) {
                minX = view.posX2;
            }
            if (maxX < view.posX2 + view.width2) {
                maxX = view.posX2 + view.width2;
            }
            if (minY > view.posY2) {
                minY = view.posY2;
            }
            if (maxY < view.posY2 + view.height2) {
                maxY = view.posY2 + view.height2;
            }
        }
        setPosX(minX);
        setPosY(minY);
        setOriginX(getPosX());
        setOriginY(getPosY());
        setWidth(maxX - minX);
        setHeight(maxY - minY);
    }


    @Override
    public void setPressed(boolean flag) {
        // Forwards the flag to every non-null item; a release also zeroes each item's press count.
        if (items != null && items.size() > 0) {
            for (DiyTextItem item : items) {
                if (item != null) {
                    item.setPressed(flag);
                    item.pressedFlag = flag;
                    if (!item.pressedFlag) {
                        item.pressedCount = 0;
                    }
                }
            }
        }
    }


    @Override
    public void runLoad(GL10 gl) {
        super.runLoad(gl);
        // Before items are rebuilt, the layer is made unloaded, immovable and untouchable on a
        // fixed layer, with no item pressed.
        setLoaded(false);
        setCanMove(false);
        setCanTouch(false);
        setLayer(9888003);
        setPressed(false);

        loaded3 = false;
        DiyConfig config;
        if (newStorage) {
            config = new DiyRmsStore();
        } else {
            config = new DiyConfig();
        }
        // The stored list is the id counter followed by item ids, comma separated. For example,
        // "7,3,5" sets idCounter to 7 and loads items 3 and 5.
        if (config.hasItemList()) {
            String itemList = config.getItemList();
            idCounter = 0;
            if (!TextUtils.isEmpty(itemList)) {
                String[] parts = itemList.split(",");
                idCounter = ParseUtils.parseInt(parts[0]);

                itemIds.clear();
                items.clear();
                if (parts.length > 1) {
                    for (int i = 1; i < parts.length; ++i) {
                        // Ids that do not parse become -1 and are skipped. An id with an empty
                        // font name is removed from the layer and from storage, and a repeated id
                        // is loaded only once.
                        int itemId = ParseUtils.parseInt(parts[i], -1);
                        if (itemId >= 0) {
                            String fontName = config.getItemFontName(itemId);
                            if (TextUtils.isEmpty(fontName)) {
                                removeItem(itemId);
                                config.removeItem(itemId);
                            } else if (!itemIds.contains(parts[i])) {
                                itemIds.add(parts[i]);
                                float scale = config.getItemScale(itemId);
                                int color = config.getItemShadowColor(itemId);
                                int fontSize = config.getItemFontSize(itemId);
                                int align = config.getItemAlignment(itemId);
                                float rotate = config.getItemBlur(itemId);
                                int index = config.getItemIndex(itemId);
                                String text = config.getItemText(itemId);

                                DiyTextItem view = new DiyTextItem(this);
                                view.itemIndex = itemId;
                                // The item stays locked2 while its position and layout are set up,
                                // and is unlocked at the end.
                                view.locked2 = true;
                                // saved position of the item, stored as JSON
                                String xy = config.getXyValue("DIY_ITEMVIEW_XY_KEY_" + itemId);
                                // Without a saved position the item keeps its default one; a
                                // malformed JSON value is logged and reported, and loading goes
                                // on.
                                if (!TextUtils.isEmpty(xy)) {
                                    try {
                                        Gson parser = new Gson();
                                        JsonDiyElement bean = parser.fromJson(xy, JsonDiyElement.class);
                                        view.posX2 = bean.getX();
                                        view.posY2 = bean.getY();
                                    } catch (JsonParseException e) {
                                        e.printStackTrace();
                                        Logger2.error("JsonParseException:", e.getMessage());
                                        StatisticsAgent.reportNothing("MEleDiyTexture runLoad");
                                    }
                                }
                                view.setWidth(color);
                                view.setHeight(index);
                                float wordScale = config.getWordScale("DIY_WORD_SCALE_KEY_" + itemId);
                                view.zoom = wordScale;
                                float wordRotate = config.getWordRotate("DIY_WORD_ROTATE_KEY_" + itemId);
                                view.rotation = wordRotate;
                                TextLayout textLayout;
                                textLayout = view.layoutText(fontName, text, scale, color, fontSize, align, rotate, index);
                                view.textLayout = textLayout;
                                items.add(view);
                                // bounds3 is shifted by the item position before the clamps below
                                // use its size.
                                view.bounds3.offset(view.posX2, view.posY2);
                                // 防止view被拖入不可访问的区域
                                if (view.posX2 + view.bounds3.width() / 2 < 0) {
                                    // Moved so that half of the bounds width lies left of 0. For
                                    // example, with a width of 100, an item at x = -80 becomes
                                    // -50.
                                    view.posX2 = 0 - view.bounds3.width() / 2;
                                } else if (view.posX2 + view.width2 - view.bounds3.width() / 2 > GlobalParams.shortSide) {
                                    view.posX2 = GlobalParams.shortSide - view.width2 + view.bounds3.width() / 2;
                                }
                                // Vertically, the same half-bounds rule applies against a top
                                // margin of 32 * scaleX and a bottom limit of usableLongSide +
                                // statusBarHeight - 60 * widthScale.
                                if (view.posY2 + view.bounds3.height() / 2 < 32 * getScaleX()) {
                                    view.posY2 = 32 * getScaleX() - view.bounds3.height() / 2;
                                } else if (view.posY2 + view.height2 - view.bounds3.height() / 2 > GlobalParams.usableLongSide + GlobalParams.statusBarHeight - 60 * GlobalParams.widthScale) {
                                    view.posY2 = GlobalParams.usableLongSide + GlobalParams.statusBarHeight - 60 * GlobalParams.widthScale - view.height2 + view.bounds3.height() / 2;
                                }
                                view.locked2 = false;
                            }
                        }
                        // Re-sorted smallest-first after each id, so the loops in drawElement and
                        // onTouch visit smaller items first.
                        sortItems(items, false);
                    }
                    // 清除垃圾id
                    if (itemIds.size() < parts.length - 1) {
                        // The list is rewritten only when entries were dropped. For example,
                        // "7,3,3,x" keeps one id out of three entries, assuming item 3 has a font
                        // name.
                        config.saveItemIds(idCounter, itemIds);
                    }
                    onLoaded();
                }
            }
        }
        // Commit runs even when no list is stored, and loaded3 is set afterwards so drawing
        // resumes.
        config.commit();
        loaded3 = true;
    }

    /**
     * Maps 0, 1 and 2 to left, centre and right; other values leave the paint unchanged.
     */
    public void setTextAlignment(Paint p, int align) {
        switch (align) {
            case 0:
                p.setTextAlign(Paint.Align.LEFT);
                break;
            case 1:
                p.setTextAlign(Paint.Align.CENTER);
                break;
            case 2:
                p.setTextAlign(Paint.Align.RIGHT);
                break;
            default:
                break;
        }
    }

    Touchable callback;

    public void setCallback(Touchable callback) {
        this.callback = callback;
    }


    /**
     * Does nothing for an unknown id. Otherwise the saved position is blanked and the scale and
     * rotation are reset to 1 and 0 before the item is destroyed; the id list is not saved here.
     */
    public void removeItem(int index) {
        DiyTextItem view = findItem(index);
        if (view != null) {
            items.remove(view);
            itemIds.remove(String.valueOf(index));
            DiyConfig config;
            if (newStorage) {
                config = new DiyRmsStore();
            } else {
                config = new DiyConfig();
            }
            config.putString("DIY_ITEMVIEW_XY_KEY_" + index, "");
            config.putWordScale("DIY_WORD_SCALE_KEY_" + index, 1.0f);
            config.putWordRotate("DIY_WORD_ROTATE_KEY_" + index, 0.0f);
            config.commit();

            view.onDestroy2();

        }
    }


    /**
     * Also cancels a pending createItem, so a following commitNewItem adds nothing.
     */
    public void clearSelection() {
        pendingNew = false;
        longPressed = false;
        if (selectedItem != null) {
            selectedItem.selected = false;
        }
        selectedItem = null;
    }


    /**
     * Empty font names are ignored. A load starts here only when the queue was empty and no
     * callback is running; otherwise the config is just queued, and onStart2 starts loading for a
     * non-empty queue.
     */
    private void enqueueLoad(String fontName, String text, float scale, int color, int fontSize, int align, float rotate, int index, DiyTextItem view) {
        if (TextUtils.isEmpty(fontName)) {
            return;
        }
        TextItemConfig ic = new TextItemConfig(this);
        ic.fontSize = fontSize;
        ic.shadowColor = color;
        ic.scale = scale;
        ic.fontName = fontName;
        ic.alignment = align;
        ic.blur = rotate;
        ic.index = index;
        ic.text = text;
        ic.view = view;
        if (isQueueEmpty() && !loading) {
            enqueue(ic);
            startLoading();
        } else {
            enqueue(ic);
        }
    }


    /**
     * Re-reads every stored setting of the item and queues a relayout, returning -1 for an unknown
     * id. With no stored font name, the current layout is released instead.
     */
    public int reloadItem(final int itemId) {
        DiyTextItem view = null;
        if (null != selectedItem && selectedItem.itemIndex == itemId) {
            view = selectedItem;
        } else {
            view = findItem(itemId);
        }
        if (null == view) {
            return -1;
        }
        DiyConfig config;
        if (newStorage) {
            config = new DiyRmsStore();
        } else {
            config = new DiyConfig();
        }
        String fontName = config.getItemFontName(itemId);
        if (TextUtils.isEmpty(fontName)) {
            if (null != view) {
                view.textLayout.release();
            }
            config.commit();
        } else {
            float scale = config.getItemScale(itemId);
            int color = config.getItemShadowColor(itemId);
            int fontSize = config.getItemFontSize(itemId);
            int align = config.getItemAlignment(itemId);
            float rotate = config.getItemBlur(itemId);
            int index = config.getItemIndex(itemId);
            String text = config.getItemText(itemId);
            config.commit();
            enqueueLoad(fontName, text, scale, color, fontSize, align, rotate, index, view);
        }
        return view.itemIndex;
    }

    /** Every text item takes the given font (updateItemText for each). */
    public void updateItemsFont(String fontName) {
        for (DiyTextItem item : new ArrayList<DiyTextItem>(items)) {
            updateItemText(fontName, item.itemIndex);
        }
    }

    /**
     * Works like reloadItem but uses the given font instead of the stored one. An empty font
     * releases the item's layout without opening storage.
     */
    public int updateItemText(String fontName, int itemId) {

        DiyTextItem view = null;
        if (null != selectedItem && selectedItem.itemIndex == itemId) {
            view = selectedItem;
        } else {
            view = findItem(itemId);
        }
        if (null == view) {
            return -1;
        }
        if (TextUtils.isEmpty(fontName)) {
            if (null != view) {
                view.textLayout.release();
            }
        } else {
            DiyConfig config;
            if (newStorage) {
                config = new DiyRmsStore();
            } else {
                config = new DiyConfig();
            }
            float scale = config.getItemScale(itemId);
            int color = config.getItemShadowColor(itemId);
            int fontSize = config.getItemFontSize(itemId);
            int align = config.getItemAlignment(itemId);
            float rotate = config.getItemBlur(itemId);
            int index = config.getItemIndex(itemId);
            String text = config.getItemText(itemId);
            config.commit();
            enqueueLoad(fontName, text, scale, color, fontSize, align, rotate, index, view);
        }
        return view.itemIndex;
    }

    private int idCounter;

    /**
     * New ids continue from the counter restored by runLoad, so a stored "7,3,5" gives 8. The item
     * is not in items until commitNewItem.
     */
    public int createItem() {
        idCounter++;
        pendingNew = true;
        selectedItem = new DiyTextItem(this);
        selectedItem.itemIndex = idCounter;
        return idCounter;
    }

    /**
     * Linear search by id; returns null when no item matches or after onDestroy2.
     */
    private DiyTextItem findItem(int itemId) {
        if (items != null) {
            for (DiyTextItem item : items) {
                if (item.itemIndex == itemId) {
                    return item;
                }
            }
        }
        return null;
    }

    @Override
    public void didLoad() {
        super.didLoad();
    }

    @Override
    public void onLoadStarted() {
        super.onLoadStarted();
    }

    @Override
    public void onVisible(boolean v) {
        super.onVisible(v);
    }


    /**
     * True while the worker callback runs; enqueueLoad and onStart2 check it before starting
     * another load.
     */
    boolean loading;
    /**
     * Created on the first enqueue. enqueue, isQueueEmpty and the callback's drain all synchronize
     * on the layer.
     */
    List<TextItemConfig> loadQueue;

    /**
     * Removes the head of the queue as a fallback config and posts the callback. The callback
     * prefers the last config still queued and clears the rest. For example, with A, B and C
     * queued, A is removed here, C is laid out, and A and B are dropped.
     */
    private void startLoading() {
        if (isQueueEmpty()) {
            return;
        }
        if (loader == null) {
            loader = new DaemonPool(1, 4);
        }
        FadeRequest msg = new FadeRequest();
        msg.player = loadQueue.remove(0);

        FadeCallback callback = new FadeCallback() {
            @Override
            public void onFade(FadeRequest msg) {
                try {
                    loading = true;
                    TextItemConfig tmpIc = null;
                    // only the newest queued request is laid out, older ones are dropped
                    synchronized (DiyElementLayer.this) {
                        if (loadQueue.size() > 0) {
                            tmpIc = loadQueue.get(loadQueue.size() - 1);
                            loadQueue.clear();
                        } else {
                            tmpIc = (TextItemConfig) msg.player;
                        }
                    }
                    // The old layout is released only after the new one has been assigned to the
                    // item.
                    TextLayout lastLayout = tmpIc.view.textLayout;
                    tmpIc.view.textLayout = tmpIc.view.layoutText(tmpIc.fontName, tmpIc.text, tmpIc.scale, tmpIc.shadowColor, tmpIc.fontSize, tmpIc.alignment, tmpIc.blur, tmpIc.index);
                    if (lastLayout != null) {
                        lastLayout.release();
                    }
                    // Bounds are recomputed after each relayout, followed by a 50 ms pause.
                    onLoaded();
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // loading is cleared even when layout throws, so a later enqueueLoad can start
                    // a new load.
                    loading = false;
                }
            }
        };

        // The task name carries the number of configs left in the queue.
        loader.postNamed(msg, "startLoad " + loadQueue.size(), callback);
    }


    private synchronized void enqueue(TextItemConfig msg) {
        if (loadQueue == null) {
            loadQueue = new ArrayList<TextItemConfig>();
        }
        synchronized (loadQueue) {
            loadQueue.add(msg);
        }
        if (AppPaths2.debugEnabled)
            Logger2.debug("msg", "addLoadMsg msg size:" + loadQueue.size());
    }

    private synchronized boolean isQueueEmpty() {
        return loadQueue == null || loadQueue.size() == 0;
    }

    /**
     * Takes effect for storage opened after the call, so set it before runLoad and any edits.
     */
    public void setNewStorage(boolean newStorage) {
        this.newStorage = newStorage;
    }

}
