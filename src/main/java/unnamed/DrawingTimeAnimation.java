/*
 * Times the animation by the dependent view's drawing time rather than the wall clock, so progress
 * follows the view's frames.
 */
package unnamed;

import android.view.View;

/**
 * 基于view重绘的动画
 *
 */
public class DrawingTimeAnimation extends TimedAnimation {

    private View view;

    public DrawingTimeAnimation(View dependentView) {
        this.view = dependentView;
    }

    @Override
    protected long getCurrentTime() {
        return view.getDrawingTime();
    }

}
