package com.norbelor.launcher.features.functional.powercenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dormetix.charging.model.Battery;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;
import unnamed.BatteryEstimateListener;
import unnamed.BatteryMonitor;
import unnamed.BatteryTextFormatter;
import unnamed.BatteryTimeEstimator;
import unnamed.StatsTracker;

/**
 * Battery saver: shows the battery time left and how much longer it would last once the saving
 * steps run (BatteryTimeEstimator); the optimise button runs them.
 */
public class BatterySaverActivity extends Activity implements BatteryEstimateListener {
	BatteryTimeEstimator estimator;
	TextView remainText;
	TextView estimateText;
	View optimizeButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.battery_saver_activity);
		remainText = (TextView) findViewById(R.id.battery_saver_remain);
		estimateText = (TextView) findViewById(R.id.battery_saver_estimate);
		optimizeButton = findViewById(R.id.battery_saver_optimize);
		optimizeButton.setEnabled(false);
		optimizeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				optimize();
			}
		});

		Battery battery = BatteryMonitor.getBattery(this);
		int level = battery == null ? 100 : battery.level;
		if (battery != null) {
			remainText.setText(getString(R.string.ja,
					BatteryTextFormatter.format(this, BatteryTextFormatter.estimateMinutes(this, battery, 1.0f))));
		}
		estimator = new BatteryTimeEstimator(this);
		// The time gained is counted for a full battery, scaled to the charge left.
		estimator.startEstimate(this, level);
	}

	@Override
	public void onEstimated(long millis) {
		estimateText.setText(estimator.formatDuration(millis / 1000));
		optimizeButton.setEnabled(millis > 0);
	}

	void optimize() {
		StatsTracker.logEvent("battery_saver", "optimize", "click");
		BatteryTimeEstimator.lastEstimateTime = System.currentTimeMillis();
		estimator.dismiss();
		finish();
	}
}
