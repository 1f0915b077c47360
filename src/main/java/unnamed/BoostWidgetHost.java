package unnamed;

/**
 * The boost widget that a BoostController drives: which screen it is on, whether it is off, the
 * view that flashes and shows the memory in use, and where the result of a boost goes.
 */
public interface BoostWidgetHost {
	int getScreenId();

	boolean matchesScreen(int screenId);

	boolean isDisabled();

	BoostFlashView getCallback();

	void recordResult(long freeMemory, long totalMemory);

	void onBoostFinished();
}
