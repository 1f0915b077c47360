/*
 * Shows the boost result tip once a boost run, identified by its start-time token, has finished.
 * Senders broadcast logic-finish and animate-finish intents that carry the token through the local
 * broadcast manager. onReceive accepts an intent only when its token matches
 * CleanController.startTime, no boost or cleaning is running and BoostPrefs.releaseLocks succeeds;
 * it then clears startTime so the tip appears once per run. The tip is built after a GC and a 120
 * ms delay on the main thread, by comparing available memory with CleanController.memoryBefore.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.view.View;

import com.norbelor.launcher.App;
import com.norbelor.launcher.ui.view.FloatTip;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class BoostResultReceiver extends BroadcastReceiver {
	public static final String ACTION_BOOST_LOGIC_FINISH = "ACTION_BOOST_LOGIC_FINISH";
	public static final String ACTION_BOOST_ANIMATE_FINISH = "ACTION_BOOST_ANIMATE_FINISH";
	public static final String TOKEN_NAME = "token";
	
	/**
	 * Shared by every instance: while it is set, further register calls do nothing.
	 */
	private static boolean registered = false;
	
	public static void sendAnimateFinish(long time) {
		App app = App.getInstance();
		Intent intent = new Intent(ACTION_BOOST_ANIMATE_FINISH);
        intent.putExtra(TOKEN_NAME, time);
        LocalBroadcastManager bm = LocalBroadcastManager.getInstance(app);
        bm.sendBroadcast(intent);

	}
	
	public static void sendLogicFinish(long time) {
        App app = App.getInstance();
        Intent intent = new Intent(ACTION_BOOST_LOGIC_FINISH);
        intent.putExtra(TOKEN_NAME, time);
        LocalBroadcastManager bm = LocalBroadcastManager.getInstance(app);
        bm.sendBroadcast(intent);
	}
	
	public void register() {
        try {
            if (!registered) {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(ACTION_BOOST_LOGIC_FINISH);
                intentFilter.addAction(ACTION_BOOST_ANIMATE_FINISH);
                LocalBroadcastManager bm = LocalBroadcastManager.getInstance(App.getInstance());
                bm.registerReceiver(this, intentFilter);
                registered = true;
            }
        } catch (Exception ignore) {}
	}
	
	public void unregister() {	    
        try {
            if (registered) {
                LocalBroadcastManager bm = LocalBroadcastManager.getInstance(App.getInstance());
                bm.unregisterReceiver(this);
                registered = false;
            }
        } catch (Exception ignore) {}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent == null) return;

		String action = intent.getAction();
		// A missing token reads as -1 and so fails the token > 0 check.
		long token = intent.getLongExtra(TOKEN_NAME, -1);
		// releaseLocks comes last in the chain, so it runs only when every other check has passed.
		if ((ACTION_BOOST_LOGIC_FINISH.equals(action)
				|| ACTION_BOOST_ANIMATE_FINISH.equals(action))
				&& token > 0
				&& CleanController.startTime > 0
				&& token == CleanController.startTime
				&& !BoostManager.isBoostRunning()
                && !CleanController.isCleaning()
				&& BoostPrefs.releaseLocks(context, 2)
				) {
			scheduleResultTip(context);
			// Resetting to -1 makes the second finish broadcast of the same run fail the startTime
			// > 0 check, so the tip is shown once.
			CleanController.startTime = -1;
		}
	}

	private static void scheduleResultTip(Context context) {
		// Trigger GC before showing result
		LauncherUtils.runGc();
		new Handler(Looper.getMainLooper()).postDelayed(new ResultTipRunnable(context), 120);
	}

	static void showResultTip(Context context) {
		CharSequence tipText = null;
		CharSequence btnText = null;
		BoostFloatManager manager = CleanController.getCleanState();
		
		DeviceInfo.update();
		long memoryAfter = DeviceInfo.getAvailableMemory(context);			
		long freeMemory = memoryAfter - CleanController.memoryBefore;
		// freeMemory >= memoryAfter holds exactly when memoryBefore is zero or negative; the
		// percent is then fixed at 50 instead of dividing by it. Otherwise, for example, 200 MB
		// freed from 800 MB before gives 25.
		int freePercent = Math.round((freeMemory >= memoryAfter) ? 50.0f : (float) freeMemory * 100 / CleanController.memoryBefore);
		// Above 1 GiB (1024^3 bytes) the size is formatted with decimals, and below it as an
		// integer.
		boolean useDecimal = freeMemory > 1024 * 1024 * 1024;
		String memory = LauncherUtils.formatSize(freeMemory, useDecimal ? LauncherUtils.decimalFormat : LauncherUtils.integerFormat);
		// A zero or negative gain, or a percent that rounds to 0, shows the alternative message
		// and button texts instead.
		if (freeMemory > 0 && freePercent > 0) {
			String memoryStyled = "<b><font color=\"#00aeff\">"
					+ memory
					+ "</font></b>";
			tipText = Html.fromHtml(String.format(
					context.getString(R.string.zt), memoryStyled));
			
			btnText = context.getString(R.string.zu, freePercent + "%");
			
		} else {
			
			tipText = context.getString(R.string.zw);
			btnText = context.getString(R.string.zx);
		}
	
		// A non-null card view switches the tip into card mode, and its tag is cast to the
		// Runnable that runs on dismiss or action.
		View cardView = manager.buildCardView(context);
		boolean showInCard = cardView != null;
		Runnable onDismiss = null;

		if (cardView != null) {
			onDismiss = (Runnable) cardView.getTag();
		}
	
		FloatTipBuilder toast = new FloatTipBuilder(context).setMessage(tipText).setButtonText(btnText.toString())
			.setActionListener(new TipActionListener(onDismiss))
			.setOnClickListener(new TipDismissListener(onDismiss));
			
		if (showInCard) {
			toast.setCardView(cardView);
		}
		
		// Card tips pass 0 to show and plain tips pass 2000. In the card case the tip is then
		// handed to the manager and dismissed by a click on the card.
		FloatTip tip = toast.show(showInCard ? 0L : 2000L);
		
		if (showInCard) {
			manager.setListener(tip);
			cardView.setOnClickListener(new TipViewClickListener(tip, onDismiss));
		}
	}

}
