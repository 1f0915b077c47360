package unnamed;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A T9 key cell, a little wider than tall.
 */
public class T9ItemLayout extends FrameLayout {

    public T9ItemLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(width * 2 / 3, MeasureSpec.EXACTLY));
    }
}
