/*
 * Builds five dots once, converting dp pairs to pixels with the view's context, and hands out
 * subsets of them chosen by an integer.
 */
package unnamed;

import com.norbelor.launcher.features.functional.powercenter.ui.CircleProgressView;

public class CircleDotsFactory{

	final CircleProgressView progressView;
	private float[] dotRadii;
	private float[] dotOffsets;
	private CircleDot[] dots;

    public CircleDotsFactory(CircleProgressView view){
        this.progressView = view;
        dotRadii = new float[]{7.6f, 9.1f, 10.6f, 13.6f, 16.6f};
        dotOffsets = new float[]{11.7f, 13.2f, 14.7f, 11.7f, 8.7f};
        dots = new CircleDot[5];
        for (int i = 0; i < 5; ++i) {
            // The dotRadii value becomes offsetX and the dotOffsets value becomes offsetY.
            dots[i] = new CircleDot(view, DimenUtils.dipToPixels(view.getContext(), dotRadii[i]), DimenUtils.dipToPixels(view.getContext(), dotOffsets[i]));
        }
    }

	/**
	 * Example mapping: 0 or less returns null, 1 returns dots 0 and 1, 2 returns dots 0 and 2, 3
	 * or 4 returns dots 0, 2 and that index. Values above 4 throw ArrayIndexOutOfBoundsException.
	 */
	public CircleDot[] getDotsFor(int color){
		if (color <= 0) {
			return null;
		} else if (color <= 2) {
			return new CircleDot[]{dots[0], dots[color]};
		}
		return new CircleDot[]{dots[0], dots[2], dots[color]};
	}
}
