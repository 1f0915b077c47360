/*
 * Draws a clock-and-date widget built from number and shape elements read from a layout bin, and
 * keeps their values in step with the device clock. parseLayout builds elements and containers
 * from the root bean. requestRefresh then runs a background load that applies style values,
 * refreshes each element and rescales them. On the render thread, drawElement draws the elements,
 * counts down refreshDelay and settleFrames, and reruns layoutElements until every needed element
 * has a size. onStart2 ticks call updateTime, while time broadcasts, visibility changes and
 * TimeFormatObserver reset the tick counter or the 12-hour flag. Element lists are guarded by the
 * widget's monitor, and load state by a separate lock.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateFormat;
import android.text.format.Time;

import com.telmerex.lib.locker.object.json.TimeDateWeekContainerBean;
import com.telmerex.lib.locker.object.json.TimeDateWeekDiyEleExpBean;
import com.telmerex.lib.locker.object.json.TimeDateWeekDiyGroupBean;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

@SuppressLint("WrongCall")
public class TimeDateWidget extends DiyButtonSprite {

    /**
     * Created by parseLayout and set to null by clearLayout and onDestroy2; drawing, clearing and
     * the background load reach it while holding this widget's monitor.
     */
    ArrayList<TimeElement> elements;
    ArrayList<WidgetContainer> containers;
    /**
     * Replaced by updateTime with a fresh instance on the first call, after onReceive clears it,
     * or when the hour has changed.
     */
    private Time time = new Time();

    public TimeDateWidget(String threedw_name) {
        super(threedw_name);
        initObservers();
    }

    /**
     * Runs for the four time broadcasts registered in initObservers. Setting updateTicks to -1
     * makes the next onStart2 tick raise it to 0, a multiple of 5, so updateTime runs at once and
     * builds a new Time.
     */
    @Override
    protected boolean onReceive(Intent intent) {
        time = null;
        updateTicks = -1;
        return true;
    }

    private TimeFormatObserver formatObserver;
    /**
     * True when the system is not in 24-hour format; read in parseLayout and onVisible and kept
     * current by TimeFormatObserver.
     */
    boolean use12Hour;

    /**
     * The observer's handler uses the main looper, so its callbacks arrive on the main thread; any
     * exception here is printed and construction still completes.
     */
    private void initObservers() {
        try {
            registerAction(Intent.ACTION_TIMEZONE_CHANGED, Intent.ACTION_TIME_TICK, Intent.ACTION_TIME_CHANGED,
                    Intent.ACTION_DATE_CHANGED);
            Handler handler = new Handler(Looper.getMainLooper());
            formatObserver = new TimeFormatObserver(this, handler);
            formatObserver.register();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set by layoutElements when an element still has no size; drawElement then calls
     * layoutElements again on the next frame.
     */
    private boolean needsLayout;
    private boolean movable;
    private float startX;
    private float startY;

    public void setStartX(float startX) {
        this.startX = startX;
    }

    public void setStartY(float startY) {
        this.startY = startY;
    }

    /**
     * Scale applied to bean sizes and container positions; it is the sprite's X scale, separate
     * from the style scale field.
     */
    float getScale() {
        return getScaleX();
    }

    /** Positions count from the top (the layout's y is not moved to the bottom of the screen). */
    boolean isScaled() {
        return isTopDown();
    }

    public void setAnchor(int anchor) {
        this.anchor = anchor;
    }

    private int anchor;
    String fontPath = null;
    /**
     * Style scale set by loadStyle; scaleElements multiplies each base position by it, so a base
     * of 20 at scale 1.5 becomes 30.
     */
    float scale = 1f;
    int color = -1;
    float fontSize = 0f;

    int style = -1;
    private RectF bounds5 = new RectF();

    /**
     * Returns the field itself, not a copy. clearLayout replaces bounds5 with a new RectF, so a
     * reference taken before a reload stops tracking the widget.
     */
    public RectF getBounds4() {
        return bounds5;
    }

    private boolean wasTouched;

    @Override
    public void drawElement(GL10 gl, GlCanvas canvas) {
        super.drawElement(gl, canvas);

        try {
            // While refreshDelay is still above zero after decrementing, the frame ends before any
            // element is drawn. On the frame it reaches zero, updateElements runs and drawing
            // resumes. With the 5 set at the end of parseLayout, four frames are skipped and the
            // fifth draws.
            if (refreshDelay > 0) {
                --refreshDelay;
                if (refreshDelay != 0) {
                    return;
                } else {
                    updateElements();
                }
            }
            // Holding this widget's monitor keeps the background load in startLoad from unloading
            // or rescaling elements while they are drawn.
            synchronized (this) {
                if (elements != null)
                    for (int i = 0; i < elements.size(); i++) {
                        elements.get(i).drawElement(gl, canvas);
                    }
            }
            // settleFrames is set to 2 when a background load ends and counts down once per frame.
            // On the frame it equals 1, the second one, the editor's gesture handler is enabled if
            // the editor scene is current.
            if (settleFrames > 0) {
                if (settleFrames == 1) {
                    try {
                        ViewState scene = SceneManager.getInstance().current;
                        if (scene != null) {
                            if ((scene instanceof SceneEditor)) {
                                WidgetEditPage gestureHandler = ((SceneEditor) scene).gestureHandler;
                                if (gestureHandler != null)
                                    gestureHandler.setActive(true);
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                settleFrames--;
            }
            // Retries a layout that layoutElements deferred because some element had no size yet.
            if (needsLayout) {
                needsLayout = false;
                layoutElements();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * updateTicks counts onStart2 calls upward from -1 and stops at 100; lastHour holds the hour
     * read when time was last recreated.
     */
    private int updateTicks, lastHour;

    @Override
    public void onStart2() {
        if (elements != null)
            try {
                // Starts one more load for refreshes that arrived while the previous load ran,
                // once that load has finished.
                if ((pendingRefresh > 0) && (!loading)) {
                    startLoad();
                }
                // updateTime runs at ticks 0, 5, ..., 100, so 21 times after a reset to -1. It
                // then stops until onReceive or onVisible resets the counter.
                if (updateTicks < 100) {
                    updateTicks += 1;
                    if (updateTicks % 5 == 0) {
                        updateTime();
                    }
                }
            } catch (Exception ant) {
                ant.printStackTrace();
            }
    }

    private void updateTime() {
        if (time == null || lastHour != time.hour) {
            time = null;
            time = new Time();
            time.setToNow();
            lastHour = time.hour;
        }
        time.setToNow();
        // Time.month counts from 0, so month here runs from 1 to 12.
        int h = time.hour, min = time.minute, weekday = time.weekDay, year = time.year, month = time.month + 1,
                mday = time.monthDay;
        for (int i = 0; i < elements.size(); i++) {
            TimeElement e = elements.get(i);
            switch (e.elementType) {

                case 1: // hour
                    NumberElement ne = (NumberElement) e;
                    if (use12Hour) {
                        // Converts to 12-hour form: 0 becomes 12, 12 stays 12, and 13 becomes 1.
                        int k = h > 12 ? h - 12 : (h == 0 ? 12 : h);
                        if (ne.getValue() != k)
                            ne.setValue(k);
                        break;
                    } else {
                        if (ne.getValue() != h)
                            ne.setValue(h);
                    }
                    break;
                case 2: // minute
                    ne = (NumberElement) e;
                    if (ne.getValue() != min)
                        ne.setValue(min);
                    break;
                case 4: // month
                    ne = (NumberElement) e;
                    // An element with text gets the zero-based month (March gives 2); any other
                    // element gets 1 to 12 (March gives 3).
                    int m = ne.text != null ? month - 1 : month;
                    if (ne.getValue() != m)
                        ne.setValue(m);
                    break;
                case 5: // year
                    ne = (NumberElement) e;
                    if (ne.getValue() != year)
                        ne.setValue(year);
                    break;
                case 3: // day of month
                    ne = (NumberElement) e;
                    if (ne.getValue() != mday)
                        ne.setValue(mday);
                    break;
                case 6: // day of week
                    ne = (NumberElement) e;
                    // Time.weekDay runs from 0 to 6, with 0 for Sunday.
                    if (ne.getValue() != weekday)
                        ne.setValue(weekday);
                    break;
                case 10: // am/pm, only shown in 12-hour mode
                    // Gives 0 before noon and 1 from 12:00 on; in 24-hour mode the element keeps
                    // whatever value it had.
                    if (use12Hour) {
                        int z;
                        if (h < 12) {
                            z = 0;
                        } else {
                            z = 1;
                        }
                        ne = (NumberElement) e;
                        if (ne.getValue() != z)
                            ne.setValue(z);
                    }
                    break;
            }
        }
    }

    @Override
    public void moveBy(float dx, float dy) {
        // onLoaded then records the moved position as the new origin.
        super.moveBy(dx, dy);
        onLoaded();
    }

    @Override
    public boolean onTouch(TouchTracker tracker) {
        // Gestures are handled only while the sprite is pressed. During a drag, the gesture is
        // claimed only if its start point lies inside bounds5, and diy mode follows that result.
        // When the gesture stops, a claimed gesture sets wasTouched on a movable widget and clears
        // onTouch.
        if (this.isPressed()) {
            if (tracker.isDragging()) {
                wasTouched = false;
                onTouch = containsPoint(tracker.getStartPoint().x, tracker.getStartPoint().y);
                setDiyMode(onTouch);
                return onTouch;
            } else if (tracker.isStopped()) {
                if (onTouch) {
                    if (movable)
                        wasTouched = onTouch;
                    onTouch = false;
                    if (!tracker.isConsumed() && containsPoint(tracker.getVelocity().x, tracker.getVelocity().y))
                        return true;
                }
            }
            return onTouch;
        }
        return false;
    }

    private boolean containsPoint(float x, float y) {
        return bounds5.contains(x, y);
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        try {
            if (elements != null) {
                for (int i = 0; i < elements.size(); i++) {
                    elements.get(i).release();
                }
                elements = null;
            }
            if (this.containers != null) {
                for (WidgetContainer c : containers)
                    c.release();
                containers = null;
            }
            formatObserver.unregister();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A separate try block, so the loader is shut down even if releasing elements or
        // unregistering the observer throws.
        try {
            if (loader != null) {
                loader.shutdown();
                loader = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoaded() {
        super.onLoaded();
        // The current position becomes the origin after each load, move and completed layout.
        setOriginX(getPosX());
        setOriginY(getPosY());
    }

    /**
     * Computes where a box of bounds5's size belongs for startX/startY under the anchor. It then
     * shifts the whole widget, and bounds5 with it, by the difference from bounds5's current
     * top-left.
     */
    private void alignToAnchor() {
        PointF point = alignPoint(startX, startY, anchor, bounds5.width(), bounds5.height());
        moveBy(point.x - bounds5.left, point.y - bounds5.top);
        bounds5.offsetTo(point.x, point.y);
    }

    final void layoutElements() {
        if (elements == null)
            return;
        // Extreme starting values let the first sized element set all four limits.
        float xMin = 100000000, xMax = -1000000000, yMin = 100000000, yMax = -100000000;
        for (TimeElement e : elements)
            if (e.width == 0 || e.height == 0) {
                if (!use12Hour && e.elementType == 10)
                    continue;
                e.needsRefresh = true;
                needsLayout = true;
                return;
            }
        // bounds5 becomes the union of the element rectangles offset by the widget position.
        // Example: a widget at (100, 50) with elements at (10, 5) sized 40x20 and (60, 5) sized
        // 30x20 gives left 110, top 55, right 190, bottom 75.
        for (TimeElement ex : elements) {
            if (ex.width == 0 || ex.height == 0)
                continue;
            if (xMin > ex.getPosX() + getPosX()) {
                xMin = ex.getPosX() + getPosX();
            }
            if (xMax < ex.getPosX() + getPosX() + ex.width) {
                xMax = ex.getPosX() + getPosX() + ex.width;
            }
            if (yMin > ex.getPosY() + getPosY()) {
                yMin = ex.getPosY() + getPosY();
            }
            if (yMax < ex.getPosY() + getPosY() + ex.height) {
                yMax = ex.getPosY() + getPosY() + ex.height;
            }
        }
        bounds5.left = xMin;
        bounds5.top = yMin;
        bounds5.right = bounds5.left + (xMax - xMin);
        bounds5.bottom = bounds5.top + (yMax - yMin);

        // Alignment happens only on a pass that reaches this point; the flag is then cleared.
        if (alignOnLayout) {
            alignToAnchor();
            alignOnLayout = false;
        }
        onLoaded();
    }

    /**
     * Linear search on elementId that returns the first match, or null when there is none or
     * elements is null.
     */
    TimeElement findElement(int id) {
        if (elements != null) {
            for (TimeElement e : elements)
                if (e.elementId == id)
                    return e;
        }
        return null;
    }

    /**
     * Linear search on container id that returns the first match, or null when there is none or
     * containers is null.
     */
    WidgetContainer findContainer(int id) {
        if (containers != null) {
            for (WidgetContainer w : containers)
                if (w.id == id)
                    return w;
        }
        return null;
    }

    private boolean alignOnLayout;

    public void setAlignOnLayout(boolean alignOnLayout) {
        this.alignOnLayout = alignOnLayout;
    }

    /**
     * Rebuilds the widget from another layout bin: clears the old lists, parses, lays out, then
     * queues a background style load.
     */
    public void loadLayout(String binName) {
        clearLayout();

        // alignOnLayout is restored after parsing, so any change made during parseLayout or
        // layoutElements does not carry over.
        boolean b = alignOnLayout;
        parseLayout(binName);
        layoutElements();
        alignOnLayout = b;

        requestRefresh();
    }

    private void clearLayout() {
        findElement(getObjId2());
        findContainer(getObjId2());
        pendingRefresh = 0;
        // bounds5 is replaced rather than reset, and refreshes still queued are dropped.
        bounds5 = new RectF();
        try {
            // Releasing under the widget monitor lets a draw already in progress finish first.
            synchronized (this) {
                if (elements != null) {
                    for (int i = 0; i < elements.size(); i++) {
                        elements.get(i).release();
                    }
                    elements = null;
                }
                if (containers != null) {
                    for (WidgetContainer ww : containers)
                        ww.release();
                    containers = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts refreshes requested during a load; any value above zero makes onStart2 start one more
     * load, not one per request.
     */
    int pendingRefresh;
    boolean loading;
    private DaemonPool loader;

    /**
     * lock is created on the first call; the background callback in startLoad also synchronizes on
     * it.
     */
    public synchronized void requestRefresh() {
        if (lock == null)
            lock = new Object();
        synchronized (lock) {
            if (!loading) {
                startLoad();
            } else
                pendingRefresh++;
        }
    }

    /**
     * Posts the work to a background DaemonPool created on first use. The callback marks loading
     * and clears pendingRefresh. It then reloads the style, unloads and refreshes every element,
     * and rescales, all under the widget monitor. Afterwards, even after an exception, it clears
     * loading and sets settleFrames.
     */
    private void startLoad() {
        if (loader == null)
            loader = new DaemonPool(1, 12);
        loader.post(null, new FadeCallback() {
            @Override
            public void onFade(FadeRequest request) {
                synchronized (lock) {
                    loading = true;
                    pendingRefresh = 0;
                }
                try {
                    synchronized (TimeDateWidget.this) {
                        loadStyle();
                        for (TimeElement le : elements)
                            le.unload();
                        for (TimeElement e : elements) {
                            e.refresh();
                            e.needsRefresh = true;
                        }
                        scaleElements();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                loading = false;
                settleFrames = 2;
            }
        });
    }

    private boolean useAltStyle = false;
    private Object lock = null;

    /**
     * Elements without a size are hidden. The rest get their base position times scale, except on
     * an axis that is locked or fixed by container alignment, so aligned positions survive
     * rescaling.
     */
    final void scaleElements() {
        for (TimeElement e : elements) {
            if (e.width == 0 || e.height == 0) {
                e.hide();
                continue;
            }
            if (!e.fixedX && !e.locked)
                e.x = e.baseX * scale;
            if (!e.fixedY && !e.locked)
                e.y = e.baseY * scale;
        }
        // Containers without a size lay out their children instead; the rest rescale on each axis
        // not set by alignment.
        if (this.containers != null) {
            for (WidgetContainer w : containers) {
                if (w.width == 0 || w.height == 0) {
                    w.layoutChildren();
                    continue;
                }
                if (!w.alignX)
                    w.x = w.baseX * scale;
                if (!w.alignY)
                    w.y = w.baseY * scale;
            }
        }
    }

    int settleFrames;

    /**
     * useAltStyle picks DiyRmsStore over DiyConfig. Each value is read for this widget's object
     * type, and the config is released afterwards.
     */
    final void loadStyle() {
        DiyConfig config;
        if (useAltStyle)
            config = new DiyRmsStore();
        else
            config = new DiyConfig();
        fontPath = config.getFontPath(getObjType2());
        color = config.getColor(getObjType2());
        scale = config.getScale(getObjType2());
        style = config.getStyle(getObjType2());
        fontSize = config.getFontSize(getObjType2());
        config.release();
    }

    @Override
    public void runLoad(GL10 gl) {
        super.runLoad(gl);
        // Parses the layout from the bin name already stored on the sprite.
        parseLayout(getBinName());
    }

    /**
     * Frames left before drawElement draws again: 50 while parsing, 5 afterwards.
     */
    private byte refreshDelay = 0;

    /**
     * Runs on the frame refreshDelay reaches zero: refreshes and rescales the elements, then flags
     * each one for redraw, without reloading the style.
     */
    private void updateElements() {
        try {
            for (TimeElement e : elements) {
                e.refresh();
            }
            scaleElements();
            for (TimeElement e : elements) {
                e.needsRefresh = true;
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    private void parseLayout(String binName) {
        setBinName(binName);
        try {
            // Drawing is held off for 50 frames during parsing. A missing root bean shortens that
            // to 5 and leaves the current lists as they are.
            refreshDelay = 50;
            TimeDateWeekDiyGroupBean parent = loadRootBin(TimeDateWeekDiyGroupBean.class);
            if (parent == null) {
                refreshDelay = 5;
                return;
            }
            applyBean(parent);
            // The widget's size is the bean's size times the sprite scale.
            setWidth(parent.getWidth() * getScale());
            setHeight(parent.getHeight() * getScale());
            onLoaded();
            loadStyle();
            use12Hour = !DateFormat.is24HourFormat(LockerApp.appContext);
            List<TimeDateWeekDiyEleExpBean> childData = parent.getmEleList();
            elements = new ArrayList<TimeElement>(4);

            // Containers are built before the elements, and each container bean is destroyed once
            // its data is copied. Their child lists are resolved later by rebuildChildren, after
            // all elements exist.
            if (parent.getmContainerList() != null) {
                containers = new ArrayList<WidgetContainer>(parent.getmContainerList().size());
                for (TimeDateWeekContainerBean ccc : parent.getmContainerList()) {
                    WidgetContainer w = new WidgetContainer(this);
                    containers.add(w);
                    w.loadFrom(ccc);
                    ccc.onDestroy();
                }
            }

            parent.setmContainerList(null);

            for (int i = 0; i < childData.size(); ++i) {
                TimeElement element = null;
                // Types 1 to 6 and 10 become number elements, matching the cases in updateTime,
                // and type 9 becomes a shape. Any other type adds no element, but its bean is
                // still destroyed.
                switch (childData.get(i).getType()) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 10:
                        element = new NumberElement(this);
                        element.applyBean(childData.get(i));
                        break;
                    case 9:
                        element = new ShapeElement(this);
                        element.applyBean(childData.get(i));
                        break;
                }
                if (element != null)
                    elements.add(element);
                childData.get(i).onDestroy();
            }

            if (childData != null)
                childData.clear();

            if (this.containers != null) {
                for (WidgetContainer c : containers)
                    c.rebuildChildren();
            }

            // onStart2 may start a queued load and advances the tick counter. updateTime then
            // fills every number element with current values before drawing resumes 5 frames
            // later.
            onStart2();

            parent.setmEleList(null);

            updateTime();
            refreshDelay = 5;
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.exception(e);
        }
    }

    @Override
    public void onLoadStarted() {
        super.onLoadStarted();
    }

    boolean onTouch;

    @Override
    public void onVisible(boolean visible) {
        // Rereads the 12/24-hour setting and resets the tick counter, so updateTime runs on the
        // next onStart2 tick and then every fifth tick until the counter reaches 100.
        use12Hour = !DateFormat.is24HourFormat(LockerApp.appContext);
        updateTicks = -1;
    }

    public void setUseAltStyle(boolean useAltStyle) {
        // Takes effect on the next loadStyle call.
        this.useAltStyle = useAltStyle;
    }
}
