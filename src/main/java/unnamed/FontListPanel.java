package unnamed;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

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
    private final List<Object[]> pendingLabels = new ArrayList<Object[]>();

    public FontListPanel(SceneEditor editor, byte mode) {
        super(editor, mode);
        this.editor = editor;
        iconSize = (int) (16 * GlobalParams.widthScale);
        previewTop = 10 * GlobalParams.widthScale;
        labelBottom = 6 * GlobalParams.widthScale;
        labelSpacing = 4 * GlobalParams.widthScale;
    }

    /** The editor hands the selected element over here: its fonts are the ones the list sets. */
    @Override
    public void setIndex(int index) {
        super.setIndex(index);
        targetId = index;
    }

    /** Sets label's text on the drawing thread. */
    public void postLabelText(String text, Paint paint, TextLabel label) {
        synchronized (pendingLabels) {
            pendingLabels.add(new Object[]{text, paint, label});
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
            for (Object[] p : pendingLabels) {
                ((TextLabel) p[2]).setText((String) p[0], (Paint) p[1]);
            }
            pendingLabels.clear();
        }
    }
}
