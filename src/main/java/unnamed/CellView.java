/*
 * A 1x1 task-manager widget that shows a TaskManagerContent view and drives a TaskController for
 * memory polling and boosting. Resuming registers the controller, refreshes memory and checks for
 * a new animation config. Pausing, removal and destroy unregister the controller and cancel
 * polling, and window visibility starts or stops polling. A click reports the action, starts a
 * boost and creates a shortcut on first use. Touches play press animations, and coming on screen
 * may pulse the icon.
 */
package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;

import com.norbelor.launcher.Launcher;
import com.norbelor.launcher.apps.components.IconView;
import com.norbelor.launcher.widget.taskmanager.DefaultContentView;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class CellView extends ThemeableWidget implements View.OnClickListener, View.OnLongClickListener, WidgetCallback {
	private TaskManagerContent content;
	/**
	 * Starts true so the first onResume or onAdded runs the resume setup; the flag stops pause and
	 * resume from repeating their work.
	 */
	boolean paused = true;

	private boolean longPressed = false;
	private boolean pressed = false;

	private TaskController controller;

	public CellView(Activity activity) {
		super(activity);
		content = new TaskManagerContent(activity);
		controller = new TaskController(activity, this, this);
	}

	@Override
	public void init(final AppListHost hostCallback) {
		super.init(hostCallback);
		refreshContent();
	}

	private boolean refreshContent() {
		final TaskManagerContent content = this.content;
		final View contentView = content.getView();

		// Replaces any previous child so only the content view is shown.
		removeAllViews();
		addView(contentView);

		updateController(content);

		return true;
	}

	private void updateController(TaskManagerContent content) {
		// Progress is 100 minus current memory as a percentage of start memory, truncated; for
		// example, 300 of 1000 gives 70.
		content.setProgress((int) (100 - controller.getCurrentMemory() * 100.0 / controller.getStartMemory()));
		content.setListener(this);
	}

	public void setTextHidden(boolean hide) {
		if(content != null) {
			content.setTextHidden(hide);
		}
	}

	public void applyTone(WallpaperTone tone) {
		if(content != null) {
			content.applyTone(tone);
		}
	}

	@Override
	public String getLabel() {
		return getContext().getString(R.string.zy);
	}

	@Override
	public int getSpanX() {
		return 1;
	}

	@Override
	public int getSpanY() {
		return 1;
	}

	@Override
	public void onPause() {
		pauseBoost();
	}

	@Override
	public void onResume() {
		resumeBoost();
	}

	@Override
	public void onAdded(boolean inFolder) {
		final View iconView = this;
		iconView.setOnClickListener(this);
		resumeBoost();
	}

	@Override
	public void onRemoved(boolean removeFromHome) {
		controller.unregister();
		controller.cancelPoll();
		// Marks the widget paused without stopping the content animation, so a later resumeBoost
		// registers the controller again.
		paused = true;
	}

	@Override
	protected boolean onWindowShown() {
		controller.schedulePoll();
		return super.onWindowShown();
	}

	@Override
	protected boolean onWindowHidden() {
		controller.cancelPoll();
		return super.onWindowHidden();
	}

	@Override
	public void onDestroy() {
		controller.unregister();
		controller.cancelPoll();
		content = null;
	}

	@Override
	public void onClick(View v) {
		StatReporter.reportAction("H0");
		EventLogger.logEvent(mContext, "TaskManagerClick");

		controller.startBoost();

		showShortcutIfNeeded();
	}

	// Creates the boost home-screen shortcut once, on the first click
	private void showShortcutIfNeeded() {
		if(PreferenceHelper.getBoolean3(mContext, "pref_send_boost_shortcut", true)) {
			// The preference is cleared before the shortcut is created, so creation is not retried
			// even if it fails.
			PreferenceHelper.putBoolean(mContext, "pref_send_boost_shortcut", false);

			ComponentName componentName = new ComponentName("launcher.samsung.galaxy.s7.edge.s8.theme", Launcher.class.getName());

			Bundle extras = new Bundle();
			extras.putInt("flag", 0x17);
			extras.putBoolean("fromshortcut", true);
			extras.putString("func", "boost");

			IntentLauncher.createShortcut(mContext, componentName,
					R.string.zy, R.drawable.rg, extras);

			StatReporter.reportKeyed("H3K", "boost-create");
		}
	}

	@Override
	public boolean onLongClick(View v) {
		return performLongClick();
	}

	@Override
	public void onScreenOn() {
	}

	@Override
	public void onScreenOff() {
	}

	private void pauseBoost() {
		if(!paused) {
			paused = true;
			if(content != null) {
				content.stopAnimation();
			}

			controller.unregister();
			controller.cancelPoll();
		}
	}

	private void resumeBoost() {
		if(paused) {
			paused = false;
			controller.register();
			controller.refreshMemory();

			BoostPrefs.refreshAnimationConfig(getContext());
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean ret = super.dispatchTouchEvent(event);
		if(ret) {
			// Press feedback runs only when the superclass consumed the event.
			switch(event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				if(IconView.pressAnimationEnabled) {
					animatePress(true);
				}
				break;
			case MotionEvent.ACTION_UP:
				cancelLongPress();
				if(IconView.pressAnimationEnabled) {
					animatePress(false);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				cancelLongPress();
				longPressed = false;
				clearAnimation();
				break;
			}
		}
		return ret;
	}

	private void animatePress(boolean press) {
		if(press) {
			pressed = true;
		} else {
			// A release after a long press, or one without a recorded press, skips the release
			// animation and resets longPressed for the next gesture.
			if(!pressed || longPressed) {
				longPressed = false;
				return;
			}
			pressed = false;
		}

		clearAnimation();
		Animation anim = IconAnimations.createPressAnimation(press);
		startAnimation(anim);
	}

	@Override
	public boolean performLongClick() {
		// Set before the superclass long click so the following ACTION_UP skips the release
		// animation.
		longPressed = true;
		clearAnimation();
		return super.performLongClick();
	}

	@Override
	public boolean isDifferentItem(int itemId) {
		ItemInfo itemInfo = (ItemInfo) getTag();
		// An id of -1 or a missing tag counts as different, so an unset item never matches.
		return itemId == -1 || itemInfo == null || itemId != itemInfo.id;
	}

	@Override
	public int getItemId() {
		return ((ItemInfo) getTag()).id;
	}

	@Override
	public ContentHolder getContentHolder() {
		return content;
	}

	@Override
	public Drawable getIconDrawable() {
		final DefaultContentView contentView = content.getContentView();
		return contentView == null ? null : contentView.getIcon();
	}

	@Override
	public void onProgress(long current, long total) {
	}

	@Override
	public void refresh() {
		controller.refreshMemory();
		destroyDrawingCache();
		invalidate();
	}

	@Override
	public boolean isPaused() {
		return paused;
	}

	@Override
	public String getWidgetViewType() {
		return "taskmanager";
	}

	@Override
	public void applyTheme(ThemeConfig theme) {
		if(content != null) {
			content.updateTheme(theme);
		}
	}

	@Override
	protected boolean allowsTouch() {
		return true;
	}

	@Override
	public void screenIn() {
		super.screenIn();
		startPulseIfIdle();
	}

	/**
	 * Time of the last pulse in ms; it starts at 0, so only the recent-clear time can block the
	 * first pulse.
	 */
	private long lastPulseTime;

	// Pulses the icon when memory usage is low and no clear or pulse happened in the last 8 hours
	private void startPulseIfIdle() {
		if(AppConfig4.lowPower) {
			return;
		}

		final float progress = controller.getCurrentMemory() * 1.0f / (float) controller.getStartMemory();
		// The negated <= also returns on a NaN ratio, as from zero start memory; for example, 80
		// of 1000 gives 0.08 and continues.
		if(!(progress <= 0.1f)) {
			return;
		}

		final long now = System.currentTimeMillis();
		// 8 hours is 28,800,000 ms, and a clear exactly 8 hours ago still blocks the pulse.
		if(now - BoostPrefs.getRecentClearTime(getContext()) <= 1000 * 60 * 60 * 8) {
			return;
		}

		if(now - lastPulseTime <= 1000 * 60 * 60 * 8) {
			return;
		}

		lastPulseTime = now;

		Animation anim = new BoostPulseAnimation(this);
		anim.setDuration(500);
		// A repeat count of 2 plays three 500 ms cycles, 1.5 s in total.
		anim.setRepeatCount(2);
		anim.setInterpolator(new PulseInterpolator(this));
		startAnimation(anim);
	}
}
