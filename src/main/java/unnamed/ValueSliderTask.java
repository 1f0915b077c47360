/*
 * Worker task that formats the slider's current value to two decimals, so 0.5 becomes "0.50", sets
 * it as the label text, then waits 20 ms; it marks the slider updating and zeroes its pending
 * count when it starts.
 */
package unnamed;

import java.text.DecimalFormat;

class ValueSliderTask implements FadeCallback {
	
	private final ValueSlider owner;

	ValueSliderTask(ValueSlider owner) {
		this.owner = owner;
	}

	@Override
	public void onFade(FadeRequest request) {
		synchronized (owner.lock) {
			owner.updating = true;
			owner.pendingUpdates = 0;
		}
		try {
			String val = new DecimalFormat("#0.00").format(owner.value);
			owner.valueLabel.setText(val, owner.labelPaint);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		owner.updating = false;
	}
	
}
