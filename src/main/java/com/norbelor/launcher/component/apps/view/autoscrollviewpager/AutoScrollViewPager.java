package com.norbelor.launcher.component.apps.view.autoscrollviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;

import java.lang.reflect.Field;

import unnamed.AutoScrollHandler;
import unnamed.DurationScroller;

/**
 * A pager that moves to its next page every interval while auto scroll runs, wrapping to the
 * first page after the last. Its scroller slows automatic moves by durationScale; other moves use
 * idleScale.
 */
public class AutoScrollViewPager extends ViewPager {
    private final DurationScroller scroller;
    private final AutoScrollHandler handler = new AutoScrollHandler(this);
    private double durationScale = 4.0;
    private double idleScale = 1.0;
    private long interval = 3000;
    private boolean autoScroll;

    public AutoScrollViewPager(Context context) {
        this(context, null);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new DurationScroller(context, new DecelerateInterpolator());
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(this, scroller);
        } catch (Exception e) {
        }
    }

    public static DurationScroller getScroller(AutoScrollViewPager pager) {
        return pager.scroller;
    }

    public static double getDurationScale(AutoScrollViewPager pager) {
        return pager.durationScale;
    }

    public static double getIdleScale(AutoScrollViewPager pager) {
        return pager.idleScale;
    }

    public static long getInterval(AutoScrollViewPager pager) {
        return pager.interval;
    }

    /**
     * While auto scroll runs, schedules the next automatic move after delay (the interval plus the
     * time the last move takes, as the handler passes it); the base interval stays.
     */
    public static void setInterval(AutoScrollViewPager pager, long delay) {
        if (pager.autoScroll) {
            pager.handler.removeMessages(0);
            pager.handler.sendEmptyMessageDelayed(0, delay);
        }
    }

    public void startAutoScroll() {
        autoScroll = true;
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, interval);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        handler.removeMessages(0);
    }

    public void scrollToNext() {
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        if (count <= 1) {
            return;
        }
        int next = getCurrentItem() + 1;
        setCurrentItem(next >= count ? 0 : next, true);
    }
}
