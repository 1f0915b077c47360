package unnamed;

/**
 * Told when charging starts and stops.
 */
public interface ChargingCallback {
	void onChargingStart();

	void onChargingStop();
}
