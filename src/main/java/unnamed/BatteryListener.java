/*
 * Callback contract for battery monitoring: start, each Battery change, then stop.
 */
package unnamed;

import com.dormetix.charging.model.Battery;

public interface BatteryListener {

	void onStart();

	void onBatteryChanged(Battery battery);
	
	void onStop();

}
