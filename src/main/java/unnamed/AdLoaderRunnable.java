/*
 * Holds the popup's views and shared state so an ad request can be started and started again:
 * BoostResultPopup.show runs it once directly, and ReopenClickListener runs it again on each
 * click. The ad load callbacks reach these fields through PopupAdLoadListener, which keeps this
 * object as its loader.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

final class AdLoaderRunnable implements Runnable {
	final PopupState state;
	final Handler handler;
	final View reopenButton;
	final ImageView adImage;
	final View popupView;
	final TextView headlineText;
	final TextView bodyText;
	final TextView callToActionText;
	final View adContainer;
	final Context context;
	final WindowManager windowManager;

	AdLoaderRunnable(PopupState state, Handler handler, View reopenButton, ImageView adImage, View popupView,
		TextView headlineText, TextView bodyText, TextView callToActionText, View adContainer, Context context,
		WindowManager windowManager) {
		this.state = state;
		this.handler = handler;
		this.reopenButton = reopenButton;
		this.adImage = adImage;
		this.popupView = popupView;
		this.headlineText = headlineText;
		this.bodyText = bodyText;
		this.callToActionText = callToActionText;
		this.adContainer = adContainer;
		this.context = context;
		this.windowManager = windowManager;
	}

	@Override
	public void run() {
		// popupIcon is the static AdLoader that BoostResultPopup.show creates before its first
		// run, so each run issues a new request on that shared loader.
		BoostResultPopup.popupIcon.loadAd(new PopupAdLoadListener(this));
	}
}
