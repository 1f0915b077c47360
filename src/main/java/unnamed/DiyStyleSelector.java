/*
 * Offers the time or date layouts listed in the theme's TimeStyle.txt as a horizontally scrolling
 * strip of icons just above the bottom strip of height scale. The constructor fills dateBeans from
 * the file and then builds parallel lists of icon, rectangle and file name, preselecting the saved
 * or first entry. scroller2 owns the strip offset, which the hit test and draw both apply.
 * pressedIndex carries a press from the drag phase to the stop phase. Releasing on an item loads
 * its layout into the selected time/date widget and saves the choice in DiyRmsStore.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

import com.qigame.lock.bean.DiySelfDateBean;
import com.telmerex.flocker.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * selector of diy styles.
 */
public class DiyStyleSelector extends TabBarPanel implements SlideListener {

    /**
     * Index of the ticked item, or -1 when the saved file name matches no entry.
     */
    private int selectedIndex = -1;
    /**
     * Icons, rectangles and file names are parallel lists filled together in initLayout, so one
     * index addresses the same item in all three; draw paints only when icons and rectangles have
     * the same size.
     */
    private List<PooledTexture> itemIcons = new ArrayList<PooledTexture>();
    private List<RectF> itemRects = new ArrayList<RectF>();
    private List<String> itemFilebins = new ArrayList<String>();
    private PooledTexture selectIcon;
    /**
     * Scrolls the style strip independently of the inherited scroller.
     */
    private SlideController scroller2;
    /**
     * Sizes here are base values that initLayout multiplies once by textSize.
     */
    private float selectIconWidth = 24f;
    private float selectIconHeight = 24f;
    private float itemSize = 100f;
    private float itemGap;
    private float barHeight = 0;
    private float padding3 = 3f;

    /**
     * item related with touch event
     */
    private float touchX, touchY;
    /**
     * Item under the start of the current drag, or -1; it is cleared on stop and whenever the
     * strip starts scrolling.
     */
    private int pressedIndex = -1;

    private boolean showingTip;
    private TextLabel tipLabel;

    /**
     * 2 selects time entries and 3 selects date entries; the same value picks the store key.
     */
    private byte styleType = -1;
    private List<DiySelfDateBean> dateBeans = new ArrayList<DiySelfDateBean>();
    private String themeName;

    /**
     * Instantiates styles selector.
     */
    public DiyStyleSelector(SceneEditor screen, byte mode, byte styleType, String themeName) {
        super(screen, mode);
        this.styleType = styleType;
        this.themeName = themeName;
        loadStyles(styleType);
        initLayout();
    }

    /**
     * load time,date styles.
     */
    private void loadStyles(int styleSign) {
        InputStream inputStream = null;
        BufferedReader reader = null;
        try {
            inputStream = ResourceLoader2.openStream(LockerApp.appContext, themeName, "TimeStyle.txt");
            // A theme without the file leaves dateBeans empty, so the strip shows no items.
            if (inputStream == null) {
                return;
            }
            reader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
            String strLine;
            while ((strLine = reader.readLine()) != null) {
                // Blank lines, lines starting with # and lines whose first comma is missing or at
                // position 0 are skipped.
                if (TextUtils.isEmpty(strLine) || strLine.startsWith("#") || strLine.indexOf(",") <= 0) {
                    continue;
                }
                String[] linestring = strLine.split(",");
                // Only lines with exactly four fields count: kind, file name, icon name and id.
                // String.split drops trailing empty fields, so "a,b,c," yields three fields and is
                // ignored.
                if (linestring.length == 4) {
                    DiySelfDateBean dateBean = new DiySelfDateBean();
                    dateBean.filebin = linestring[1];
                    dateBean.iconname = linestring[2];
                    dateBean.id = linestring[3];
                    // The kind field is matched by its lowercase ending, e.g. "ClockTime" is kept
                    // for styleSign 2 and "ShortDate" for 3; any other styleSign keeps nothing.
                    if (styleSign == 2) {
                        if (linestring[0].toLowerCase().endsWith("time")) {
                            dateBeans.add(dateBean);
                        }

                    } else if (styleSign == 3) {
                        if (linestring[0].toLowerCase().endsWith("date")) {
                            dateBeans.add(dateBean);
                        }
                    }

                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * initialize positions and sizes of the items.
     */
    private void initLayout() {
        // These multiplications compound, so initLayout must run only once; with textSize 1.5, an
        // item becomes 150 and the padding 4.5.
        itemSize *= textSize;
        barHeight = itemSize;
        selectIconWidth *= textSize;
        selectIconHeight *= textSize;
        padding3 *= textSize;

        // The strip runs from barHeight plus two paddings above the bottom strip down to that
        // strip's top edge.
        RectF barBounds = new RectF(0, viewHeight - scale - barHeight - padding3 * 2, viewWidth, viewHeight
                - scale);
        scroller2 = new SlideController();
        scroller2.setBounds(barBounds);
        scroller2.setListener(this);
        DiyRmsStore cache = new DiyRmsStore();

        selectIcon = TextureLoader.getOrLoadTexture("IMAGES/ui_item_select.png");

        // Time and date choices are saved under separate keys. Any other styleType leaves filebin
        // null, but dateBeans is then empty, so the loop that compares it never runs.
        String filebin = null;
        // load selections.
        if (styleType == 2) {
            filebin = cache.getValue(9033);
        } else if (styleType == 3) {
            filebin = cache.getValue(9034);
        }

        if (TextUtils.isEmpty(filebin) && !dateBeans.isEmpty()) {
            // With nothing saved, the first loaded style is preselected when dateBeans has at
            // least one entry.
            filebin = dateBeans.get(0).filebin;
        }
        // initialize layout properties of the items.
        int itemCount = dateBeans.size();
        itemGap = 0;
        // the bar scrolls when five or more items are shown.
        if (itemCount >= 5) {
            // Each item takes itemSize plus two paddings, so six 100-wide items with padding 3
            // need 636 and can scroll 636 − 480 = 156 on a 480-wide view.
            float bounceLimit = itemCount * (itemSize + padding3 * 2) - viewWidth;
            scroller2.setBounce(bounceLimit, true);
        } else {
            scroller2.setBounce(0, false);
        }
        for (int i = 0; i < itemCount; i++) {

            DiySelfDateBean dateBean = dateBeans.get(i);
            // If file names repeat, the last matching entry wins.
            if (filebin.equals(dateBean.filebin)) {
                selectedIndex = i;
            }
            PooledTexture dec = ResourceLoader2.loadTexture(LockerApp.appContext, themeName, dateBean.iconname);
            itemIcons.add(dec);
            // Slot i starts at padding3 + i × (itemSize + 2·padding3 + 2·itemGap) + itemGap. With
            // itemSize 100, padding 3 and itemGap 0, item 0 spans 3–103 and item 1 spans 109–209,
            // leaving 6 between items. Each rectangle's bottom sits two paddings above the bottom
            // strip.
            RectF rect = new RectF(padding3 + i * (itemSize + padding3 * 2 + itemGap * 2) + itemGap,
                    viewHeight - scale - barHeight - padding3 * 2, padding3 + itemGap * (i * 2 + 1)
                            + itemSize * (i + 1) + padding3 * 2 * i, viewHeight - scale - padding3 * 2);
            itemRects.add(rect);
            itemFilebins.add(dateBean.filebin);
        }
        cache.close();
    }

    private void drawSelectedItem(GL10 gl, GlCanvas canvas) {
        // The tip box is 150 × textSize high, centred vertically and spanning the short side, with
        // its label centred inside it.
        float tipH = 150 * textSize;
        float shortSide = GlobalParams.shortSide;
        float tipTop = (viewHeight - tipH) / 2.0f;
        canvas.drawRectRgba(gl, 0, 0 + shortSide, tipTop, tipTop + tipH, 0.5f, 0, 0, 0);
        canvas.drawRectOutline(gl, 0, 0 + shortSide, tipTop, tipTop + tipH, 2.0f * textSize, 0.5f, 1, 1, 1);

        if (tipLabel != null) {
            tipLabel.draw(gl, canvas, GlobalParams.shortSide >> 1, tipTop + tipH / 2.0f, 3);
        }
    }

    /**
     * tip text with adjusted text size.
     */
    private void initTip() {
        // The label is built once and kept until onPause releases it.
        if (tipLabel == null) {
            tipLabel = new TextLabel();
            Paint paint = createPaint(Color.WHITE, 21, false, false);
            tipLabel.setText(LockerApp.appContext.getString(R.string.tip_loadmoreapp), paint);
        }
    }

    @Override
    public void update() {
        super.update();

        if (itemIcons.size() > 0 && scroller2 != null) {
            scroller2.settle();
        }
    }

    private boolean handleTouch(TouchTracker tracker) {
        boolean handled = false;
        if (itemIcons.size() > 0) {
            float x, y;
            float offset = 0;

            if (scroller2 != null) {
                // scroller2 sees every touch first. Subtracting its offset turns screen x into
                // strip x, matching the translate(offset) in draw.
                handled = scroller2.handleTouch(tracker);
                offset = scroller2.getOffset();
            }
            if (tracker.isDragging()) {
                x = tracker.getStartPoint().x - offset;
                y = tracker.getStartPoint().y;
                touchX = x;
                touchY = y;

                // A drag that starts in the strip's band is claimed even when no item lies under
                // it.
                if (touchY >= viewHeight - scale - barHeight && touchY <= viewHeight - scale) {
                    handled = true;
                }

                if (touchY >= viewHeight - scale - barHeight && touchY <= viewHeight - scale) {
                    // The press index is strip x divided by the slot width; with a slot width of
                    // 106, x 250 gives item 2. A touch past the last item clears the press.
                    pressedIndex = (int) (touchX / (itemSize + padding3 * 2 + itemGap * 2));
                    // clear pressed state when no item is under the touch
                    if (pressedIndex >= itemFilebins.size()) {
                        pressedIndex = -1;
                    }
                }

            } else if (tracker.isStopped()) {
                // On stop, the y from getVelocity() is tested against the same band; a press whose
                // y falls outside it selects nothing.
                y = tracker.getVelocity().y;
                if (pressedIndex != -1) {
                    if (y >= viewHeight - scale - barHeight && y <= viewHeight - scale) {
                        showingTip = true;
                        initTip();
                        // The tick moves to the pressed item even when the selected element is not
                        // a single time/date widget; in that case nothing is loaded or saved.
                        selectedIndex = pressedIndex;
                        if (styleType == 2) {
                            // A layout is applied only when the selected element is a group with
                            // exactly one child holding a TimeDateWidget.
                            if (screen.selectedElement instanceof ElementGroup) {
                                ElementGroup elementGroup = (ElementGroup) screen.selectedElement;
                                if (elementGroup.getChildren().size() == 1) {
                                    if (elementGroup.getChildren().get(0).getElement() instanceof TimeDateWidget) {
                                        TimeDateWidget tdWidget = (TimeDateWidget) elementGroup
                                                .getChildren().get(0).getElement();

                                        // The group's centre becomes the widget's start point
                                        // before the layout loads, so the new layout is placed
                                        // from where the group sits.
                                        float x1 = elementGroup.getBounds3().centerX();
                                        float y1 = elementGroup.getBounds3().centerY();
                                        tdWidget.setAlignOnLayout(true);
                                        tdWidget.setAnchor(3);
                                        tdWidget.setStartX(x1);
                                        tdWidget.setStartY(y1);

                                        tdWidget.loadLayout(itemFilebins.get(pressedIndex));
                                        DiyRmsStore cache = new DiyRmsStore();
                                        // The choice is saved under the time key, and initLayout
                                        // reads it back on the next build.
                                        cache.setValue(9033, itemFilebins.get(pressedIndex));
                                        cache.close();

                                    }
                                }

                            }
                        } else if (styleType == 3) {
                            // This branch repeats the time branch's steps but saves under the date
                            // key.
                            if (screen.selectedElement instanceof ElementGroup) {
                                ElementGroup elementGroup = (ElementGroup) screen.selectedElement;
                                if (elementGroup.getChildren().size() == 1) {
                                    if (elementGroup.getChildren().get(0).getElement() instanceof TimeDateWidget) {
                                        TimeDateWidget tdWidget = (TimeDateWidget) elementGroup
                                                .getChildren().get(0).getElement();

                                        float x1 = elementGroup.getBounds3().centerX();
                                        float y1 = elementGroup.getBounds3().centerY();
                                        tdWidget.setAlignOnLayout(true);
                                        tdWidget.setAnchor(3);
                                        tdWidget.setStartX(x1);
                                        tdWidget.setStartY(y1);

                                        tdWidget.loadLayout(itemFilebins.get(pressedIndex));
                                        DiyRmsStore cache = new DiyRmsStore();
                                        cache.setValue(9034, itemFilebins.get(pressedIndex));
                                        cache.close();

                                    }
                                }
                            }
                        }

                        showingTip = false;

                    }
                }
                // Every stop clears the press, whether or not an item was chosen.
                if (pressedIndex != -1) {
                    pressedIndex = -1;
                }
            }

        }
        return handled;
    }

    @Override
    public boolean onTouchEvent(TouchTracker tracker) {
        // The inherited tab handling gets the touch first; the strip sees it only when that
        // handling declines.
        boolean handled = super.onTouchEvent(tracker);
        if (!handled) {
            handled = handleTouch(tracker);
        }
        return handled;
    }

    @Override
    public void draw(GL10 gl, GlCanvas canvas) {
        super.draw(gl, canvas);

        if (itemIcons != null && itemIcons.size() > 0 && itemIcons.size() == itemRects.size()) {
            float offset = 0;
            if (scroller2 != null) {
                offset = scroller2.getOffset();
            }
            int size = itemIcons.size();
            // bg
            canvas.drawRect(gl, 0f, viewWidth, itemRects.get(0).top - padding3 * 2,
                    itemRects.get(0).bottom + padding3 * 2, 0x99000000);

            // The translucent backing band is drawn before the translate, so it stays still while
            // the items scroll. Translating back afterwards keeps the tip and any later drawing
            // unshifted.
            canvas.translate(offset, 0);

            for (int i = 0; i < size; i++) {
                // A pressed item gets a darker backing. Each backing also widens by itemGap on
                // both sides, which is zero here.
                canvas.drawRect(gl, itemRects.get(i).left - itemGap, itemRects.get(i).right + itemGap,
                        itemRects.get(i).top, itemRects.get(i).bottom, pressedIndex == i ? 0xb2000000 : 0xb2252525);
                canvas.drawTexture(gl, itemIcons.get(i), itemRects.get(i));

                if (selectedIndex == i) {
                    if (selectIcon != null) {
                        // The tick is anchored at the item's bottom-right corner.
                        canvas.drawTextureAligned(gl, selectIcon, itemRects.get(i).right, itemRects.get(i).bottom,
                                selectIconWidth, selectIconHeight, 40, 1f);
                    }
                }
            }
            canvas.translate(-offset, 0);
        }

        if (showingTip) {
            drawSelectedItem(gl, canvas);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Textures and the label are released and every list is set to null. Because draw checks
        // itemIcons for null, painting after a pause shows no strip.
        if (selectIcon != null) {
            selectIcon.release();
            selectIcon = null;
        }

        if (itemIcons != null && itemIcons.size() > 0) {
            for (PooledTexture dec : itemIcons) {
                dec.release();
            }
            itemIcons = null;
        }

        if (itemRects != null) {
            itemRects.clear();
            itemRects = null;
        }

        if (itemFilebins != null) {
            itemFilebins.clear();
            itemFilebins = null;
        }
        if (tipLabel != null) {
            tipLabel.release();
            tipLabel = null;
        }

        if (dateBeans != null) {
            for (DiySelfDateBean dateBean : dateBeans) {
                dateBean.onDestory();
            }
            dateBeans = null;
        }
    }

    @Override
    public void setActive(boolean active) {
        super.setActive(active);
    }

    @Override
    public void onAttach() {
        super.onAttach();
    }

    @Override
    public float getScrollOffset() {
        // Reports the strip height, barHeight plus two paddings, e.g. 106 with textSize 1.
        return barHeight + padding3 * 2;
    }

    @Override
    public void onPress() {

    }

    @Override
    public void onDrag() {
        // A drag that turns into scrolling drops the press, so releasing after a scroll selects
        // nothing.
        pressedIndex = -1;
    }

    @Override
    public void onSettle() {

    }

}
