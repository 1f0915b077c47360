/*
 * Callback that receives a new float value through onValueChanged.
 */
package unnamed;

public interface FloatCallback{

	public void onValueChanged(float value);
}
