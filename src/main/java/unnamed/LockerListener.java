package unnamed;

/**
 * Told of a locker view's states: shown (onResume), hidden (onPause), unlocked by the user and
 * locked again. Each does nothing unless overridden.
 */
public abstract class LockerListener {
	public void onResume(LockerView v) {
	}

	public void onPause(LockerView v) {
	}

	public void onUnlock(LockerView v) {
	}

	public void onLocked(LockerView v) {
	}
}
