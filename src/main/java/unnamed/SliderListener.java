/*
 * Receives the slider's new value each time a touch changes it.
 */
package unnamed;

public interface SliderListener {

	void onValueChanged(float value);
}
