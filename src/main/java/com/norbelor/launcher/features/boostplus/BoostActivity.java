package com.norbelor.launcher.features.boostplus;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.norbelor.launcher.util.runningapp.RunningApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;
import unnamed.BoostAppsListener;
import unnamed.BoostAppsLoader;
import unnamed.BoostListener;
import unnamed.BoostManager;
import unnamed.KillProcessesTask;
import unnamed.StatsTracker;

/**
 * Boost+: lists the running apps and the memory they hold, and on the start button kills them one
 * tick at a time, then shows the memory freed and the function entries.
 */
public class BoostActivity extends Activity implements BoostPlusCleaningPanel {

	/**
	 * Shows the boost progress: done of total apps.
	 */
	public class ProgressView {
		public void setProgress(int done, Runnable next) {
			sizeView.setPercent(totalCount == 0 ? 1f : done / (float) totalCount);
			walkView.popBubble();
			if (done >= totalCount) {
				onBoostFinished();
			} else {
				next.run();
			}
		}
	}

	private final Handler handler = new Handler();
	private final List<RunningApp> appsToKill = new ArrayList<RunningApp>();
	private final List<RunningApp> pendingApps = new ArrayList<RunningApp>();
	private int totalCount;
	private boolean stopped;
	private final ProgressView progressView = new ProgressView();

	RandomCircleWalkView walkView;
	BoostPlusAppsSizeTextView sizeView;
	BoostPlusStartUpBtn startButton;
	CleanUpFunctionListLayout functionList;

	private final BoostAppsListener appsListener = new BoostAppsListener() {
		@Override
		public void onStart() {
		}

		@Override
		public void onLoaded(List<RunningApp> apps) {
			showApps(apps);
		}

		@Override
		public void onRefreshed(List<RunningApp> apps) {
			showApps(apps);
		}
	};

	public static List<RunningApp> getAppsToKill(BoostActivity activity) {
		return activity.appsToKill;
	}

	public static List<RunningApp> getPendingApps(BoostActivity activity) {
		return activity.pendingApps;
	}

	public static Handler getHandler(BoostActivity activity) {
		return activity.handler;
	}

	public static boolean isStopped(BoostActivity activity) {
		return activity.stopped;
	}

	public static ProgressView getProgressView(BoostActivity activity) {
		return activity.progressView;
	}

	public static int getTotalCount(BoostActivity activity) {
		return activity.totalCount;
	}

	/**
	 * The packages a boost spares.
	 */
	public static void loadWhitelist(Context context, Set<String> pkgNames) {
		pkgNames.clear();
		pkgNames.addAll(BoostManager.collectProtectedPackages(context));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boost_plus_activity);
		walkView = (RandomCircleWalkView) findViewById(R.id.boost_walk);
		sizeView = (BoostPlusAppsSizeTextView) findViewById(R.id.boost_size);
		startButton = (BoostPlusStartUpBtn) findViewById(R.id.boost_start);
		functionList = (CleanUpFunctionListLayout) findViewById(R.id.boost_functions);
		functionList.setBoostPlusCleaningPanel(this);
		for (int i = 0; i < functionList.getChildCount(); i++) {
			functionList.getChildAt(i).setOnClickListener(functionList);
		}
		startButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startBoost();
			}
		});
		StatsTracker.logEvent("boost+", "open", "activity");
		new BoostAppsLoader(this).setListener(appsListener);
	}

	@Override
	protected void onStart() {
		super.onStart();
		stopped = false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		stopped = true;
	}

	void showApps(List<RunningApp> apps) {
		if (!pendingApps.isEmpty()) {
			return;
		}
		appsToKill.clear();
		appsToKill.addAll(apps);
		sizeView.setMemoryStr(formatMb(getMemory(appsToKill)), false);
		startButton.animateShow();
	}

	void startBoost() {
		if (!pendingApps.isEmpty()) {
			return;
		}
		StatsTracker.logEvent("boost+", "boost", "click");
		pendingApps.addAll(appsToKill);
		totalCount = pendingApps.size();
		walkView.accelerateWalk();
		new KillProcessesTask(this).execute(getApplicationContext());
		if (totalCount == 0) {
			progressView.setProgress(0, null);
		} else {
			new BoostListener(this).onProgressTick(true, 0);
		}
	}

	void onBoostFinished() {
		walkView.slowWalk();
		sizeView.setMemoryStr(formatMb(getMemory(appsToKill)), true);
		startButton.animateHide();
		functionList.setVisibility(View.VISIBLE);
	}

	@Override
	public void onFunctionClicked() {
		finish();
	}

	private static long getMemory(List<RunningApp> apps) {
		long memory = 0;
		for (RunningApp app : apps) {
			memory += app.memory;
		}
		return memory;
	}

	private static String formatMb(long bytes) {
		return String.format(Locale.US, "%.2f", bytes / (1024f * 1024f));
	}
}
