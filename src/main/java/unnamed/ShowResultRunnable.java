/*
 * Reveals the measured result in the popup: the spinner shrinks away, the result view grows in and
 * the freed size is written. It then sets popupShown, so PopupLayout starts honoring back-key and
 * outside-touch dismissal.
 */
package unnamed;

import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

class ShowResultRunnable implements Runnable {
	final FreedMemoryRunnable task;
	final String sizeText;
	
	ShowResultRunnable(FreedMemoryRunnable parent, String sizeText) {
		this.task = parent;
		this.sizeText = sizeText;
	}
	
	@Override
	public void run() {
		// Hide the spinner icon
		Animation a = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
			0.5f);
		a.setDuration(300);
		a.setAnimationListener(new HideAnimationListener(this));
		// Fill-after keeps the spinner at scale 0 until the listener sets it to GONE.
		a.setFillAfter(true);
		task.spinnerIcon.startAnimation(a);

		// Show the memory-freed info
		a = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		a.setDuration(300);
		a.setStartOffset(250);
		// Fill-before holds the result at scale 0 during the 250 ms offset, so it grows only as
		// the 300 ms spinner shrink nears its end.
		a.setFillBefore(true);
		task.resultView.setVisibility(View.VISIBLE);
		task.resultView.startAnimation(a);
		// The size is wrapped in a colored font tag and formatted into the string resource, and
		// the whole text is parsed with Html.fromHtml.
		task.memoryText
			.setText(Html.fromHtml(task.context.getString(R.string.zt, "<font color=\"#00ACFF\">" + sizeText + "</font>")));
		task.resultInfo.setVisibility(View.VISIBLE);
		task.closeButton.setVisibility(View.VISIBLE);
		task.state.popupShown = true;
	}
}
