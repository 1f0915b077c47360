/*
 * Callbacks from SlideController for press, drag, touch, settle and overscroll.
 */
package unnamed;

public interface SlideListener {

	void onPress();

	void onDrag();

	boolean onTouch(TouchTracker touchTracker, boolean dragged);

	void onSettle();

	void onOverscrollTop();

	void onOverscrollBottom();

}
