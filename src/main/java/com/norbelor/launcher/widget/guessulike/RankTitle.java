package com.norbelor.launcher.widget.guessulike;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The tab strip over the rank pages: an indicator under the page shown, following the pager as it
 * scrolls; a tap on a tab turns to that page. Its border fades as the panel rises (setRatio).
 */
public class RankTitle extends View {
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint();
    private ViewPager viewPager;
    private float pageOffset;
    private float ratio;

    public RankTitle(Context context) {
        this(context, null);
    }

    public RankTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        indicatorPaint.setColor(0xff40a621);
        borderPaint.setColor(0x33000000);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        invalidate();
    }

    public void setPageOffset(float pageOffset) {
        this.pageOffset = pageOffset;
        invalidate();
    }

    public void setRatio(float ratio) {
        this.ratio = Math.max(0f, Math.min(1f, ratio));
        invalidate();
    }

    private int getPageCount() {
        return viewPager != null && viewPager.getAdapter() != null ? Math.max(1, viewPager.getAdapter().getCount()) : 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && viewPager != null && getWidth() > 0) {
            viewPager.setCurrentItem((int) (event.getX() * getPageCount() / getWidth()));
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float tabWidth = getWidth() / (float) getPageCount();
        float barHeight = Math.max(2f, getHeight() / 12f);
        borderPaint.setAlpha((int) ((1 - ratio) * 0x33));
        canvas.drawRect(0, getHeight() - 1, getWidth(), getHeight(), borderPaint);
        float left = pageOffset * tabWidth;
        canvas.drawRect(left, getHeight() - barHeight, left + tabWidth, getHeight(), indicatorPaint);
    }
}
