/*
 * Callback invoked by TipPopup.dismiss once the popup is closed.
 */
package unnamed;

public interface TipPopupListener {

	void onDismissed (TipPopup view);
}
