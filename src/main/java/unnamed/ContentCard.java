package unnamed;

import android.content.Context;
import android.graphics.Paint;

/**
 * The drawable of a level view (the task manager's icon): square, of the size set, drawing the
 * view's level. Subclasses draw it plain, masked by the icon theme, or as water.
 */
public abstract class ContentCard extends BaseDrawable {

    protected final Context context;
    protected final LevelView contentView;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected int size;
    protected int level;

    public ContentCard(Context context, LevelView contentView) {
        this.context = context;
        this.contentView = contentView;
    }

    public void setSize(int size) {
        this.size = size;
        setBounds(0, 0, size, size);
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    /** Shows a level; immediate is false while an animation is still to run to it. */
    public void setLevel(int level, boolean immediate) {
        this.level = level;
        invalidateSelf();
    }

    public boolean canAnimate() {
        return true;
    }

    public void onAnimationStart(int targetLevel) {
    }

    public void onAnimationEnd(int targetLevel) {
        setLevel(targetLevel, true);
    }

    /** Drops bitmaps kept for drawing. */
    public void clearCache(int task) {
    }
}
