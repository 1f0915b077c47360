package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * A strip the finger slides along: reports the slide's start, its position as a fraction of the
 * width (0 left edge, 1 right edge) and its end to the callback.
 */
public class SlideView extends RelativeLayout implements SlideSource {

    private OnPageListener callback;

    public SlideView(Context context) {
        super(context);
    }

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnSlideCallback(OnPageListener callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (callback == null || getWidth() == 0) {
            return super.onTouchEvent(event);
        }
        float fraction = Math.max(0f, Math.min(1f, event.getX() / getWidth()));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                callback.onSlideStart();
                callback.onSlide(fraction);
                break;
            case MotionEvent.ACTION_MOVE:
                callback.onSlide(fraction);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                callback.onSlideEnd();
                break;
        }
        return true;
    }
}
