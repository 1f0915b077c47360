package unnamed;

/**
 * Called for each step of the boost progress.
 */
public interface ProgressTickListener {
	void onProgressTick(boolean running, int currentIndex);
}
