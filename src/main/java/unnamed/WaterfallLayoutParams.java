/*
 * Standard width and height layout params that also carry a grid column and row.
 */
package unnamed;

import android.view.ViewGroup;

public class WaterfallLayoutParams extends ViewGroup.LayoutParams {
	public int column;
	public int row;
	
	public WaterfallLayoutParams(int w, int h, int col, int r) {
		super(w, h);
		this.column = col;
		this.row = r;
	}
}
