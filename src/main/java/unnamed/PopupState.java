package unnamed;

/**
 * A mutable state object for State sharing between anonymous classes
 */
class PopupState {
	/**
	 * adData is set in BindAdRunnable. boostFinished marks the ad request complete. popupShown
	 * enables dismissal by back key and outside touch.
	 */
	BitmapLoader adData;
	boolean boostFinished;
	boolean popupShown;
}
