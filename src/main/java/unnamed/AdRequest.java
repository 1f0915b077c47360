package unnamed;

import android.app.Dialog;

/**
 * One request for a popup's reward card (an ad or a theme). The loader marks it timed out when no
 * card came in time; the popup marks it cancelled when it closes. onShown is told of the dialog
 * that shows the card.
 */
public abstract class AdRequest {
	public volatile boolean timedOut = false;
	public volatile boolean cancelled = false;

	public abstract void onShown(Dialog dialog);
}
