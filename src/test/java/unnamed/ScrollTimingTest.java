package unnamed;

import static org.junit.Assert.assertEquals;

import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

/** The pager's eased scroll, on a device that has been up for days (the clock is faked there). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "unnamed.ScrollTiming")
public class ScrollTimingTest {

    @Test
    public void aFrameTenMillisecondsLaterEasesByThoseTenMilliseconds() {
        PagedScrollView pane = new PagedScrollView(RuntimeEnvironment.getApplication(), null);
        ShadowSystemClock.advanceBy(Duration.ofDays(3));
        ScrollTiming.smoothScrollTo(pane, 100, 0);
        ShadowSystemClock.advanceBy(Duration.ofMillis(10));
        ScrollTiming.smoothScrollTo(pane, 100, 0);
        // 100 px of gap after 0.01 s at a time constant of -0.05 s: 100 * e^-0.2, about 82.
        assertEquals(82, pane.getScrollX());
    }
}
