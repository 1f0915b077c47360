/*
 * Retries the ad request on click. It shows the ad slot again, hides the reopen button that
 * ShowAdRunnable revealed, clears boostFinished and reruns the same AdLoaderRunnable.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

final class ReopenClickListener implements View.OnClickListener {
	final ImageView adImage;
	final View reopenButton;
	final PopupState state;
	final Runnable loaderRunnable;
	
	ReopenClickListener(ImageView adImage, View reopenButton, PopupState state, Runnable loaderRunnable) {
		this.adImage = adImage;
		this.reopenButton = reopenButton;
		this.state = state;
		this.loaderRunnable = loaderRunnable;
	}

	@Override
	public void onClick(View v) {
		adImage.setVisibility(View.VISIBLE);
		reopenButton.setVisibility(View.GONE);
		state.boostFinished = false;
		loaderRunnable.run();
	}
}
