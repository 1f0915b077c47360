/*
 * Measures how much memory a boost freed and schedules the result display. It takes the
 * free-memory baseline from AdBoostPopup, runs getScore on this worker thread, and posts a
 * ShowResultRunnable to the popup's handler.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Runs on a worker thread. It measures free memory from before the boost's kill (AdBoostPopup.show)
 * to after getScore and posts the text to the handler.
 */
final class FreedMemoryRunnable implements Runnable {
	final Context context;
	final PopupState state;
	final Handler handler;
	final ImageView spinnerIcon;
	final View resultView;
	final TextView memoryText;
	final View resultInfo;
	final ImageView closeButton;
	
	FreedMemoryRunnable(Context context, PopupState state, Handler handler, ImageView spinnerIcon, View resultView,
		TextView memoryText, View resultInfo, ImageView closeButton) {
		this.context = context;
		this.state = state;
		this.handler = handler;
		this.spinnerIcon = spinnerIcon;
		this.resultView = resultView;
		this.memoryText = memoryText;
		this.resultInfo = resultInfo;
		this.closeButton = closeButton;
	}

	@Override
	public void run() {
		long startFree = AdBoostPopup.getInstance(context).takeFreeBeforeKill(context);
		long start = System.currentTimeMillis();
		AdBoostPopup.getInstance(context).getScore(context);
		long end = System.currentTimeMillis();
		// The difference is never below 1024, and values above 1 GiB use the decimal format.
		long freeDiff = Math.max(DeviceInfo.getFreeMemory(context) - startFree, 1024L);
		String sizeText = LauncherUtils.formatSize(freeDiff, freeDiff > 1024 * 1024 * 1024 ? LauncherUtils.decimalFormat
			: LauncherUtils.integerFormat);
		// Unless state.boostFinished is set, the result waits until 5 s after getScore started. A
		// 1200 ms getScore gives a 3800 ms delay, and a 6000 ms one gives -1000, which is clamped
		// to 0.
		long delayMillis = state.boostFinished ? 0L : 5000L - (end - start);
		handler.postDelayed(new ShowResultRunnable(this, sizeText), Math.max(delayMillis, 0));
	}
}
