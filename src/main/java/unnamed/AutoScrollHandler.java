/*
 * Advances an AutoScrollViewPager when message 0 arrives. It applies the auto-scroll duration
 * scale, scrolls to the next page, restores the idle scale and updates the interval by this
 * scroll's duration. The pager is held weakly: once it is collected, messages are dropped and
 * getContext returns null.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.norbelor.launcher.component.apps.view.autoscrollviewpager.AutoScrollViewPager;

import java.lang.ref.WeakReference;

public class AutoScrollHandler extends ContextHandler {
	private final WeakReference<AutoScrollViewPager> pagerRef;

	@Override
	protected Context getContext() {
		AutoScrollViewPager pager = pagerRef.get();
		return pager == null ? null : pager.getContext();
	}

	public AutoScrollHandler(AutoScrollViewPager pager) {
		pagerRef = new WeakReference<AutoScrollViewPager>(pager);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch ((msg.what)) {
		case 0:
			AutoScrollViewPager pager = pagerRef.get();
			if (pager != null) {
				// The scale is raised only around scrollToNext, so other scrolls run with the idle
				// scale.
				AutoScrollViewPager.getScroller(pager).setDurationScale(AutoScrollViewPager.getDurationScale(pager));
				pager.scrollToNext();
				AutoScrollViewPager.getScroller(pager).setDurationScale(AutoScrollViewPager.getIdleScale(pager));
				// The next move comes after the interval plus this scroll's duration; the interval stays.
				AutoScrollViewPager.setInterval(pager, AutoScrollViewPager.getInterval(pager) + AutoScrollViewPager.getScroller(pager).getDuration());
			}
			break;
		default:
			break;
		}
	}
}
