/*
 * Tip action callback that runs the optional runnable taken from the card view's tag; with null it
 * does nothing.
 */
package unnamed;

final class TipActionListener implements FloatTipActionListener {
	final Runnable onAction;
	
	TipActionListener(Runnable onAction) {
		this.onAction = onAction;
	}
	
	@Override
	public void onAction() {
		if (onAction != null) {
			onAction.run();
		}
	}
}
