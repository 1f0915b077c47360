/*
 * Draws a track with a thumb that covers one page slot and slides with scrolling, and turns short
 * taps into page clicks. Slots run horizontally in portrait and vertically in landscape, each
 * being the view's width or height divided by pageCount. updatePosition stores the page data and
 * reports whether it changed, and onDraw uses that data. Touch handling records the down point and
 * time, cancels the tap once movement passes the touch slop, and on lift calls the listener with
 * the page under the finger.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class ScrollHighlightView extends View {
    /**
     * Set to null on detach, after which nothing is drawn until setDrawables provides a new one.
     */
    private Drawable thumb;
    private int pageCount;
    private int currentPage;
    /**
     * Fractional scroll progress added to currentPage when placing the thumb.
     */
    private float pageOffset;
    private RectF bounds = new RectF();
    private float downX;
    private boolean isTap;
    private long downTime;
    private float downY;
    /**
     * Movement in pixels beyond which a gesture no longer counts as a tap.
     */
    private int touchSlop;
    private IndicatorClickListener listener;

    public ScrollHighlightView(Context context, Drawable thumb, Drawable background, int pageCount, int currentPage, IndicatorClickListener listener) {
        super(context);
        this.thumb = thumb;
        this.pageCount = pageCount;
        this.currentPage = currentPage;
        this.listener = listener;
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        setBackgroundDrawable(background);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The thumb is placed (currentPage + pageOffset) slots along the axis; with width 300, 5
        // pages, page 2 and offset 0.5, the slot is 60 and translateX is 150.
        if (thumb != null) {
            float thumbW, thumbH;
            float translateX = 0f;
            float translateY = 0f;
            if (LauncherUtils.isPortraitMode(mContext)) {
                thumbW = 1f * getWidth() / pageCount;
                thumbH = getHeight();
                translateX += ((currentPage + pageOffset) * thumbW);
            } else {
                thumbW = getWidth();
                thumbH = 1f * getHeight() / pageCount;
                translateY += ((currentPage + pageOffset) * thumbH);
            }
            // If the thumb's minimum width fits the slot, it is stretched to the slot; otherwise a
            // rounded rectangle of fixed colour is drawn instead.
            if (thumb.getMinimumWidth() <= thumbW) {
                thumb.setBounds(0, 0, (int) thumbW, (int) thumbH);
                // The canvas is translated back after drawing so that later drawing is not
                // shifted.
                canvas.translate(translateX, translateY);
                thumb.draw(canvas);
                canvas.translate(-translateX, -translateY);
            } else {
                // The fallback rectangle is inset 3.5 dp from the slot's top and 9 dp from its
                // bottom.
                bounds.left = translateX;
                bounds.top = translateY + ThemeResources.dipToPixels(mContext, 3.5f);
                bounds.right = thumbW + translateX;
                bounds.bottom = translateY + thumbH - ThemeResources.dipToPixels(mContext, 9f);
                Paint paint = DrawPaints.plainPaint;
                paint.setColor(0xfff6f9fc);
                canvas.drawRoundRect(bounds, 4, 4, paint);
                // The paint is shared through DrawPaints, so its colour is reset after use.
                paint.reset();
            }
        }
    }

    /**
     * Returns true when any value differs, with offsets closer than 0.001 counted as equal; it
     * does not invalidate, so the caller must redraw.
     */
    public boolean updatePosition(int pageCount, int currentPage, float pageOffset) {
        boolean changed;
        if (pageCount == this.pageCount && currentPage == this.currentPage && Math.abs(pageOffset - this.pageOffset) < 0.001f) {
            changed = false;
        } else {
            changed = true;
            this.pageCount = pageCount;
            this.currentPage = currentPage;
            this.pageOffset = pageOffset;
        }
        return changed;
    }

    public void setDrawables(Drawable normal, Drawable back) {
        this.thumb = normal;
        setBackgroundDrawable(back);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = true;
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        // With more than one pointer the gesture stops counting as a tap, except on ACTION_DOWN,
        // and the event goes to View's default handling.
        if (event.getPointerCount() > 1) {
            if (action != MotionEvent.ACTION_DOWN) {
                reset();
            }
            handled = super.onTouchEvent(event);
        } else {
            float x = event.getX(), y = event.getY();

            switch (action) {
                // A single-pointer gesture is consumed from ACTION_DOWN on, so this view receives
                // the whole gesture.
                case MotionEvent.ACTION_DOWN:
                    downX = x;
                    downY = y;
                    downTime = System.currentTimeMillis();
                    isTap = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Compares the distances of the two points from the view's origin, not the
                    // distance between them: from (3,4) to (4,3) both are 5, so it stays a tap.
                    if (Math.abs(distance(x, y) - distance(downX, downY)) > touchSlop) {
                        isTap = false;
                        if (pageForX(x) != currentPage) {
                        }
                    }
                    break;
                // ACTION_CANCEL is handled the same way as ACTION_UP.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    int page = LauncherUtils.isPortraitMode(mContext) ? pageForX(x) : pageForY(y);
                    // A click needs no movement past the slop and at most 200 ms between down and
                    // lift.
                    if (isTap && (System.currentTimeMillis() - downTime <= 200)) {
                        if (listener != null) {
                            listener.onPageClick(page);
                        }
                    } else if (page != currentPage) {
                    }
                    reset();
                    break;
            }
        }
        return handled;
    }

    /**
     * Distance of (x, y) from the origin, truncated to whole pixels.
     */
    private int distance(float x, float y) {
        return (int) Math.sqrt(x * x + y * y);
    }

    private int pageForX(float x) {
        // Uses the slot width; x is relative to the view. With a width of 300 and 5 pages, x = 130
        // gives 130 / 60 = 2.
        return (int) (x / (1f * getWidth() / pageCount));
    }

    /**
     * Landscape counterpart of pageForX, dividing by the slot height.
     */
    private int pageForY(float y) {
        return (int) (y / (1f * getHeight() / pageCount));
    }

    private void reset() {
        downX = 0;
        downY = 0;
        // Setting downTime to -1 marks that no gesture is in progress.
        downTime = -1;
        isTap = false;
    }

    /**
     * Drops the thumb and the background; setDrawables must be called again after the view is
     * reattached.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        thumb = null;
        setBackgroundDrawable(null);
    }
}
