/*
 * Single-method callback that receives only an int index value.
 */
package unnamed;

public interface OnIndexChangeListener {
	void onIndexChanged(int index);
}
