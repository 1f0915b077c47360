/*
 * Holds a progress view plus two pixel offsets that CircleDotsFactory sets at construction; the
 * public offsets can be reassigned later.
 */
package unnamed;

import com.norbelor.launcher.features.functional.powercenter.ui.CircleProgressView;

public class CircleDot{

	final CircleProgressView progressView;
	public float offsetX;
	public float offsetY;

    CircleDot(CircleProgressView view, float x, float y){
        this.progressView = view;
        this.offsetX = x;
        this.offsetY = y;
    }
}
