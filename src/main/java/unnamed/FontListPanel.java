package unnamed;

import android.graphics.Paint;
import android.graphics.RectF;

import com.telmerex.flocker.api.dtd.font.FontData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * The font list of the lock screen editor: a scrolling panel of FontItems for the element
 * targetId (-100 all texts). It keeps the download queue (at most two fonts download at once) and
 * hands label changes from download threads over to the drawing thread.
 */
public class FontListPanel extends DiyIndexedPanel {

    static final int MAX_DOWNLOADS = 2;

    /** The editor the fonts apply to. */
    public final SceneEditor editor;
    /** Fonts downloading or waiting to, in order. */
    public final List<FontItem> downloadQueue = new ArrayList<FontItem>();
    public int downloadingCount;
    public int targetId;
    public String selectedFont;
    public boolean scrolling;
    public int iconSize;
    public float previewTop;
    public float labelBottom;
    public float labelSpacing;
    /** Badge drawn on fonts with an update. */
    public Object updateIcon;
    private final List<PendingLabel> pendingLabels = new ArrayList<PendingLabel>();
    /** The tiles: the installed fonts (in the font folder), then the font library's others. */
    public final List<FontItem> fonts = new ArrayList<FontItem>();
    private final Paint labelPaint = createPaint(0xffffffff, 20, false, false);
    private final Paint textPaint = createPaint(0xffffffff, 10, false, false);

    public FontListPanel(SceneEditor editor, byte mode) {
        super(editor, mode);
        this.editor = editor;
        iconSize = (int) (16 * GlobalParams.widthScale);
        previewTop = 10 * GlobalParams.widthScale;
        labelBottom = 6 * GlobalParams.widthScale;
        labelSpacing = 4 * GlobalParams.widthScale;
        // One row of square tiles in the bar at the bottom, as the other editor panels.
        itemWidth = scale;
        itemHeight = scale;
        scroller.setBounds(new RectF(0, viewHeight - scale, viewWidth, viewHeight));
    }

    /** Lists the installed fonts at once and asks the font library for the rest. */
    @Override
    public void onAttach() {
        super.onAttach();
        String[] installed = new File(ResourceLoader2.getFontDir()).list();
        for (int i = 0; installed != null && i < installed.length; i++) {
            if (installed[i].endsWith(".ttf")) {
                addFont(0, null, installed[i]);
            }
        }
        WidgetApi.fetchFonts(new FontListCallback() {
            @Override
            public void onFontsLoaded(List<FontData> list) {
                for (int i = 0; list != null && i < list.size(); i++) {
                    FontData font = list.get(i);
                    if (!new File(ResourceLoader2.getFontDir() + font.ttfName).exists()) {
                        addFont(font.fontlibSize, font.fontlibUrl, font.ttfName);
                    }
                }
            }
        });
    }

    /** A tile in the next place of the row. */
    void addFont(long size, String url, String fileName) {
        synchronized (fonts) {
            float x = fonts.size() * (itemWidth + gap);
            fonts.add(new FontItem(this, x, viewHeight - itemHeight, new Paint(labelPaint), textPaint, size, url, fileName, fileName));
            float overflow = x + itemWidth - viewWidth;
            scroller.setBounce(Math.max(0, overflow), overflow > 0);
        }
    }

    @Override
    public void onPress() {
        scrolling = false;
    }

    @Override
    public void onDrag() {
        scrolling = true;
    }

    @Override
    public boolean onTouchEvent(TouchTracker touch) {
        boolean changed = super.onTouchEvent(touch);
        synchronized (fonts) {
            for (FontItem item : fonts) {
                changed |= item.onTouch(touch);
            }
        }
        return changed;
    }

    @Override
    public void draw(GL10 gl, GlCanvas canvas) {
        synchronized (fonts) {
            for (FontItem item : fonts) {
                item.draw(gl, canvas);
            }
        }
    }

    @Override
    public void onPause() {
        synchronized (fonts) {
            for (FontItem item : fonts) {
                item.release();
            }
            fonts.clear();
        }
        super.onPause();
    }

    /** The editor hands the selected element over here: its fonts are the ones the list sets. */
    @Override
    public void setIndex(int index) {
        super.setIndex(index);
        targetId = index;
    }

    /** Sets label's text on the drawing thread. */
    public void postLabelText(String text, Paint paint, TextLabel label) {
        PendingLabel pending = new PendingLabel(this);
        pending.text = text;
        pending.paint = paint;
        pending.label = label;
        synchronized (pendingLabels) {
            pendingLabels.add(pending);
        }
    }

    /** Starts waiting downloads while fewer than MAX_DOWNLOADS run. */
    public void refreshDownloads() {
        for (FontItem item : new ArrayList<FontItem>(downloadQueue)) {
            if (downloadingCount >= MAX_DOWNLOADS) {
                break;
            }
            if (item.state == 6) {
                item.startDownload();
            }
        }
    }

    @Override
    public void update() {
        super.update();
        synchronized (pendingLabels) {
            for (PendingLabel p : pendingLabels) {
                p.label.setText(p.text, p.paint);
            }
            pendingLabels.clear();
        }
    }
}
