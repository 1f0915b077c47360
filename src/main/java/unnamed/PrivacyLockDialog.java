package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norbelor.launcher.App;
import com.norbelor.launcher.features.privacyace.widget.SectionSeekBar;

import java.util.Collection;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

/**
 * Shows the temporary-unlock dialog. The live dialog is kept in `dialog` until OK or cancel sets
 * it back to null.
 */
class PrivacyLockDialog {

	BaseAlertDialog dialog;

	public void show(final Context context, DialogInterface.OnDismissListener dismissListener) {

		// Runs on the OK action. It stores the seek bar choice as the level. Only when getMode()
		// is not -1 does it push the unlock settings and show the toast.
		DialogInterface.OnClickListener restoreAllowedAppsListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int i) {

				Context appContext = context.getApplicationContext();
				// seekBar is assigned in createContentView, which runs when the dialog is built.
				// The null check keeps a click from throwing if that never happened.
				if (seekBar != null) {
					DetectServiceClient.getInstance(appContext).setLevel(seekBar.getChecked());
				}
				if (DetectServiceClient.getInstance(appContext).getMode() != -1) {
					DetectServiceClient.getInstance(appContext).setVisible(true);
					DetectServiceClient.getInstance(appContext).setMode(false);
					DetectServiceClient.getInstance(appContext).setTimeout(getElapsedTime());
					DetectServiceClient.getInstance(appContext).setEnabled(true);
					DetectServiceClient.getInstance(appContext).setDebug(false);
					ToastUtils.show(context, R.string.a2u);
				}
				PrivacyLockDialog.this.dialog = null;
				StatsTracker.trackEvent("隐私锁", "临时解锁", "click");
			}
		};


		// The second OK press on the first-run path does the same work as a normal OK press.
		DialogInterface.OnClickListener onOkListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int arg1) {
				restoreAllowedAppsListener.onClick(dialog, arg1);
			}
		};

		// The first OK press on the first-run path marks the guide as shown and swaps in the
		// explanation text. It hides the seek bar (oj) and the Cancel button and relabels OK. The
		// dialog stays open.
		DialogInterface.OnClickListener onResetListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int arg1) {
				AppLockManager.setTempUnlockGuide(context, true);
				BaseAlertDialog alertDialog = (BaseAlertDialog)dialog;
				((TextView)alertDialog.getWindow().findViewById(R.id.ol)).setText(R.string.a03);
				alertDialog.getWindow().findViewById(R.id.oi).setVisibility(View.VISIBLE);
				alertDialog.getWindow().findViewById(R.id.oj).setVisibility(View.GONE);
				Button negativeBtn = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
				Button positiveBtn = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
				negativeBtn.setVisibility(View.GONE);
				positiveBtn.setText(R.string.a01);
			}
		};


		Resources resources = context.getResources();

		DialogBuilder builder = new DialogBuilder(context);
		builder.setTitle(resources.getString(R.string.a05));
		builder.setNegativeButton(context.getString(android.R.string.cancel), null);
		builder.setView(createContentView(context));
		// Cancel calls cancel(), so the OnCancelListener below runs for it, just as for back
		// presses and outside touches.
		builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.cancel();
			}
		});
		// This is read before show(). When it is false, OK gets the two-step handler installed
		// below.
		final boolean locked = AppLockManager.isTempUnlockGuide(context);
		builder.setPositiveButton(android.R.string.ok, restoreAllowedAppsListener);

		final BaseAlertDialog lockDialog = builder.create();
		lockDialog.setCanceledOnTouchOutside(true);
		lockDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
                DetectServiceClient.getInstance(App.getInstance()).setLevel(-1);

				final long currTime = getElapsedTime();
				long promptTime = DetectServiceClient.getInstance(App.getInstance()).getTimestamp();
				if (DetectServiceClient.getInstance(App.getInstance()).isReady()) {
					// 距上次记录超过24小时才更新
					if (currTime - promptTime > 24 * 60 * 60 * 1000) {
						DetectServiceClient.getInstance(App.getInstance()).setDelay(getElapsedTime());
					}
				} else {
					DetectServiceClient.getInstance(App.getInstance()).setDebug(true);
					DetectServiceClient.getInstance(App.getInstance()).setDelay(getElapsedTime());
				}
				PrivacyLockDialog.this.dialog = null;
			}
		});
		if (dismissListener != null) {
			lockDialog.setOnDismissListener(dismissListener);
		}
		StatsTracker.trackEvent("隐私锁", "临时解锁", "enter");
		// The positive button is fetched after show(), once the dialog's buttons exist.
		lockDialog.show();
		if (!locked) {
			Button okBtn = lockDialog.getButton(DialogInterface.BUTTON_POSITIVE);
			okBtn.setText(R.string.a02);
			// This replaces the default handler, so OK no longer dismisses on its own. The first
			// press shows the guide; the second applies the choice and dismisses explicitly.
			// `clicked` belongs to this listener instance, so it starts false on every show().
			okBtn.setOnClickListener(new View.OnClickListener() {

				boolean clicked;

				@Override
				public void onClick(View v) {
					if (!clicked) {
						onResetListener.onClick(lockDialog, DialogInterface.BUTTON_POSITIVE);
						clicked = true;
					} else {
						onOkListener.onClick(lockDialog, DialogInterface.BUTTON_POSITIVE);
						lockDialog.dismiss();
					}
				}
			});
		}
		dialog = lockDialog;
		DetectServiceClient.getInstance(App.getInstance()).reset();
	}


	SectionSeekBar seekBar;
	private View createContentView(final Context appCtx) {
		View view = LayoutInflater.from(appCtx).inflate(R.layout.cl, null);
		// R.id.oj is both the seek bar here and the view hidden by the guide step.
		seekBar = (SectionSeekBar) view.findViewById(R.id.oj);
		// LinkedHashMap keeps insertion order, so seek bar position i matches option key i (0..3).
		Collection<LockTimeOption> options = LockManager.getInstance().getOptions().values();
		String[] names = new String[options.size()];
		int i = 0;
		for (LockTimeOption option : options) {
			names[i] = option.label;
			i++;
		}
		seekBar.setData(names);


		int lastChecked = AppLockManager.getTempUnlockPos(appCtx);
		// A stored value outside 0..names.length-1 falls back to 0. For example, a stored 5 with 4
		// options gives 0.
		final int finalChecked = (lastChecked >= 0 && lastChecked < names.length)? lastChecked : 0; // 范围0~3
		seekBar.setChecked(finalChecked);

		seekBar.setOnItemClickListener(new SectionItemClickListener() {
			@Override
			public void onItemClick(SectionSeekBar seekBar, int checked) {
				// Each tap is saved at once, even if the dialog is then cancelled.
				AppLockManager.setTempUnlockPos(appCtx, checked);
			}
		});

		return view;
	}


	/**
	 * Milliseconds since boot. This is unaffected by wall-clock changes and restarts from zero
	 * after a reboot.
	 */
	final long getElapsedTime() {
		return SystemClock.elapsedRealtime();
	}
}
