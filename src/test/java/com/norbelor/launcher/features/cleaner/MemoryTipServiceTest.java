package com.norbelor.launcher.features.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.norbelor.launcher.component.search.SearchAppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;

import unnamed.MemoryTipView;

/**
 * The memory tip: the app's start starts MemoryTipService; text copied to the clipboard then shows
 * the floating tip (MemoryTipView) with that text, and a tap on it opens the search for it.
 */
@RunWith(RobolectricTestRunner.class)
public class MemoryTipServiceTest {

    @Test
    public void copiedTextShowsTheTipAndATapSearchesIt() {
        Application app = RuntimeEnvironment.getApplication();
        Intent started;
        do {
            started = Shadows.shadowOf(app).getNextStartedService();
        } while (started != null && !MemoryTipService.class.getName().equals(started.getComponent().getClassName()));
        assertNotNull(started);
        Robolectric.buildService(MemoryTipService.class, started).create();

        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("copied", " galaxy wallpaper "));
        MemoryTipView tip = null;
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View root = WindowManagerGlobal.getInstance().getRootView(name);
            if (root instanceof MemoryTipView) {
                tip = (MemoryTipView) root;
            }
        }
        assertNotNull(tip);
        assertEquals("galaxy wallpaper", ((TextView) tip.getChildAt(0)).getText().toString());

        long now = SystemClock.uptimeMillis();
        tip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        tip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        Intent search = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(SearchAppActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("galaxy wallpaper", search.getStringExtra(SearchAppActivity.EXTRA_KEYWORD));
    }

    private static MemoryTipView shownTip() {
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View root = WindowManagerGlobal.getInstance().getRootView(name);
            if (root instanceof MemoryTipView) {
                return (MemoryTipView) root;
            }
        }
        return null;
    }

    @Test
    public void aTipShownSoonAfterATappedOneStaysItsFourSeconds() {
        Application app = RuntimeEnvironment.getApplication();
        Intent started;
        do {
            started = Shadows.shadowOf(app).getNextStartedService();
        } while (started != null && !MemoryTipService.class.getName().equals(started.getComponent().getClassName()));
        Robolectric.buildService(MemoryTipService.class, started).create();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);

        clipboard.setPrimaryClip(ClipData.newPlainText("copied", "first"));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        MemoryTipView first = shownTip();
        long now = SystemClock.uptimeMillis();
        first.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        first.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNull(shownTip());

        // Two seconds on, a second copy shows a new tip; the first tip's timer (four seconds from its
        // showing) must not take it down.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        clipboard.setPrimaryClip(ClipData.newPlainText("copied", "second"));
        MemoryTipView second = shownTip();
        assertNotNull(second);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertSame(second, shownTip());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shownTip());
    }
}
