package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.dormetix.charging.model.Battery;
import com.dormetix.charging.view.ChargingView;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

/**
 * The charging locker: shows the charging screen (ChargingView) with the battery level and the
 * charging screen's lucky ad while active, and unlocks on a long upward swipe that the charging
 * screen does not take. The context that opens it hosts the charging screen (ChargingDelegate).
 */
public class TouchDispatcher extends LockerView {
	private final ChargingView chargingView;
	private final LuckyAdController luckyAd = LuckyAdController.createByType(0);
	private float downY;
	private final BatteryListener batteryListener = new BatteryListener() {
		@Override
		public void onStart() {
		}

		@Override
		public void onBatteryChanged(Battery battery) {
			chargingView.setPercent(battery.level, battery);
			chargingView.postBatteryUpdate(battery);
		}

		@Override
		public void onStop() {
		}
	};

	public TouchDispatcher(Context context) {
		super(context);
		chargingView = (ChargingView) LayoutInflater.from(context).inflate(R.layout.charging_view, this, false);
		addView(chargingView);
		chargingView.setDelegate((ChargingDelegate) context);
		chargingView.setAdHelper(luckyAd);
		luckyAd.setDismissListener(new LuckyAdController.DismissListener() {
			@Override
			public void onDismiss() {
				chargingView.hideAd();
			}
		});
		ActivityRouter.getInstance().attach(this);
		Battery battery = BatteryMonitor.getBattery(context);
		if (battery != null) {
			batteryListener.onBatteryChanged(battery);
		}
	}

	@Override
	public void setActive(boolean active) {
		if (active) {
			BatteryMonitor.getInstance().register(getContext(), batteryListener);
			chargingView.resumeUpdates();
			chargingView.onEnter();
			luckyAd.show(new LuckyAdController.ShowListener() {
				@Override
				public void onAdReady(NativeAd ad) {
					chargingView.setAdWithImage(ad, luckyAd.getBitmap());
				}
			});
		} else {
			chargingView.onExit();
			chargingView.pauseUpdates();
			BatteryMonitor.getInstance().unregister(batteryListener);
		}
		super.setActive(active);
	}

	@Override
	public void release() {
		ActivityRouter.getInstance().detach(this);
		luckyAd.release();
		super.release();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		}
		boolean handled = super.dispatchTouchEvent(ev);
		if (ev.getActionMasked() == MotionEvent.ACTION_UP && downY - ev.getY() > getHeight() / 3
				&& downY - ev.getY() > ViewConfiguration.get(getContext()).getScaledTouchSlop()
				&& !chargingView.hideMenuIfShown()) {
			unlock();
		}
		return handled;
	}
}
