/*
 * Shows a card with a battery level message, an estimated remaining time and a battery icon, and
 * opens BatterySaverActivity when tapped. Battery data comes from BatteryMonitor. A listener is
 * registered in onStart and onResume and removed in onPause, onHide and onDestroy, and each
 * battery change redraws the views. Visibility is decided by shouldShow, which reads and writes
 * the static state of BatteryTimeEstimator, so an estimate made elsewhere can keep the card hidden
 * for five minutes.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norbelor.launcher.features.functional.powercenter.BatterySaverActivity;
import com.norbelor.launcher.features.functional.powercenter.ui.BatteryIconView;
import com.norbelor.launcher.features.functional.ui.RefreshLinearLayout;
import com.dormetix.charging.model.Battery;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class BatteryCardView extends RelativeLayout implements View.OnClickListener, BatteryCardCallback {
    Context context;

    private final BatteryMonitor batteryManager;
    /**
     * A new battery snapshot redraws the text and icon, a stop hides the card, and a start re-runs
     * shouldShow to pick visibility.
     */
    private final BatteryListener batteryListener = new BatteryListener() {
        public void onBatteryChanged(Battery battery) {
            BatteryCardView.this.battery = battery;
            BatteryCardView.this.updateViews();
        }

        public void onStop() {
            BatteryCardView.this.setVisibility(View.GONE);
        }

        public void onStart() {
            if (BatteryCardView.shouldShow(BatteryCardView.this.context)) {
                BatteryCardView.this.setVisibility(View.VISIBLE);
            } else {
                BatteryCardView.this.setVisibility(View.GONE);
            }
        }
    };
    private TextView percentText;
    private TextView remainText;
    private BatteryIconView batteryView;

    private RefreshLinearLayout refreshLayout;


    /**
     * Latest snapshot; while it is null, updateViews leaves every view untouched.
     */
    Battery battery;

    /**
     * The card is added hidden, and the lifecycle methods decide when it shows; the method always
     * returns true.
     */
    public static boolean addCardTo(Context context, ViewGroup container) {
        BatteryCardView view = new BatteryCardView(context);
        container.addView(view);
        view.setVisibility(View.GONE);
        return true;
    }

    /**
     * True only for a known, discharging battery when at least 300000 ms (five minutes) have
     * passed since the last estimate; while lastEstimateTime is still 0 the time test passes at
     * once. A true result also clears the shared dismissed flag, so calling this has a side
     * effect.
     */
    public static boolean shouldShow(Context context) {
        boolean res = false;

        if (context != null) {
            Battery mBattery = BatteryMonitor.getBattery(context);
            if (mBattery != null
                    && !mBattery.isCharging()
                    && System.currentTimeMillis() - BatteryTimeEstimator.lastEstimateTime >= 300000) {
                res = true;
            }

            if (res)
                BatteryTimeEstimator.dismissed = false;
        }
        return res;
    }

    public BatteryCardView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.bc, this);
        this.percentText = (TextView) findViewById(R.id.cm);
        this.remainText = (TextView) findViewById(R.id.jg);
        this.batteryView = (BatteryIconView) findViewById(R.id.je);

        this.refreshLayout = (RefreshLinearLayout) findViewById(R.id.jf);

        // When the refresh animation ends, the card shows again if shouldShow now passes;
        // otherwise it hides after 700 ms, so the end of the animation stays on screen briefly
        // first.
        this.refreshLayout.setOnRefreshListener(new RefreshAnimationListener() {
            public void onAnimationEnd() {
                if (BatteryCardView.shouldShow(BatteryCardView.this.getContext())) {
                    BatteryCardView.this.setVisibility(View.VISIBLE);
                } else {
                    BatteryCardView.this.postDelayed(new Runnable() {
                        public void run() {
                            BatteryCardView.this.setVisibility(View.GONE);
                        }
                    }, 700);
                }
            }

            public void onAnimationStart() {
            }
        });


        this.batteryManager = BatteryMonitor.getInstance();

        // Read the battery at once so the card has content before any listener event arrives.
        this.battery = BatteryMonitor.getBattery(context);
        updateViews();

        setOnClickListener(this);
        // The child with id go gets the same handler as the whole card, so tapping either opens
        // the same screen.
        findViewById(R.id.go).setOnClickListener(this);
    }

    public void onClick(View v) {
        StatReporter.reportKeyed("H2M", "battery");
        Intent intent = new Intent(getContext(), BatterySaverActivity.class);
        IntentLauncher.start(getContext(), intent);
    }

    /**
     * The snapshot may be stale after the view was detached, so it is read again on each attach.
     */
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.battery = BatteryMonitor.getBattery(getContext());
        updateViews();
    }

    /**
     * Picks the message by range, 90 and up, below 30, or in between: level 95 uses jb, 50 uses jd
     * and 29 uses jc.
     */
    final void updateViews() {
        if (this.battery != null) {
            if (this.battery.level >= 90) {
                this.percentText.setText(R.string.jb);
            } else if (this.battery.level < 30) {
                this.percentText.setText(R.string.jc);
            } else {
                this.percentText.setText(R.string.jd);
            }

            // Minutes are the formatter's estimate plus BatteryTimeEstimator's recent extra,
            // converted from milliseconds; e.g. 120 minutes plus 900000 ms gives 120 + 15 = 135.
            long time = BatteryTextFormatter.estimateMinutes(getContext(), this.battery, 1.0f) + (BatteryTimeEstimator.getEstimatedMillis() / 60000);
            this.remainText.setText(this.context.getString(R.string.ja, BatteryTextFormatter.format(getContext(), time)));
            this.batteryView.setPercent(this.battery.level);
        }
    }

    public void onResume() {
        this.batteryManager.register(this.context, this.batteryListener);
        updateViews();

        if (shouldShow(context)) {
            // The first keyed event is reported only when the card goes from hidden to shown; the
            // second on every resume that shows it.
            if (getVisibility() == GONE)
                StatReporter.reportKeyed("H2P", "battery");

            StatReporter.reportKeyed("H2Q", "battery");
            setVisibility(View.VISIBLE);
            return;
        }

        // shouldShow clears dismissed whenever it returns true, so this point is reached only
        // after a false result; after a dismissal the refresh animation runs and its end listener
        // decides visibility.
        if (BatteryTimeEstimator.dismissed) {
            refreshLayout.startRefresh();
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * onPause, onHide and onDestroy all unregister the same listener, so no battery updates reach
     * the card after any of them.
     */
    public void onPause() {
        this.batteryManager.unregister(this.batteryListener);
    }

    /**
     * Same registration as onResume, but without the redraw or the keyed events.
     */
    public void onStart() {
        this.batteryManager.register(this.context, this.batteryListener);

        if (shouldShow(context)) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    public void onHide() {
        this.batteryManager.unregister(this.batteryListener);
    }

    public void onDestroy() {
        this.batteryManager.unregister(this.batteryListener);
    }
}
