/*
 * Base activity that can tell which screen opened it through the extra_src intent extra. When a
 * subclass's shouldTrack returns true, a SystemDialogWatcher runs from onStart to onStop and calls
 * the onActivityReady hook through AttachRunnable. StatsTracker starts and stops tracking over the
 * same span.
 */
package unnamed;

import android.app.Activity;

/**
 * 需要统计来源activity可以继承此类
 */
public class SourceActivity extends BaseActivity {
	private SystemDialogWatcher tracker = new SystemDialogWatcher();

	protected String source;

	/**
	 * The source is read from the intent the first time it is needed and kept; an empty or missing
	 * extra never matches.
	 */
	public boolean isSource(String src) {
		if (StringUtils.isEmpty(source)) {
			source = getIntent().getStringExtra("extra_src");
		}

		return !StringUtils.isEmpty(source) && source.equals(src);
	}

	@Override
	protected void onStart() {
		// The watcher starts before super.onStart and stops before super.onStop.
		if (shouldTrack()) {
			tracker.start(getApplicationContext(), new AttachRunnable(this));
		}

		super.onStart();
		StatsTracker.startTracking(this);
	}

	public boolean shouldTrack() {
		return false;
	}

	public void onActivityReady(Activity activity) {
	}

	@Override
	protected void onStop() {
		if (shouldTrack()) {
			tracker.stop(getApplicationContext());
		}

		super.onStop();
		StatsTracker.stopTracking(this);
	}

	public SourceActivity getSelf() {
		return this;
	}
}
