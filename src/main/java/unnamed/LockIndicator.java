package unnamed;

import android.view.View;
import android.view.ViewGroup;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

/**
 * The row of dots over the number pad: one dot per digit entered, up to four.
 */
public class LockIndicator {
    public static final int LENGTH = 4;
    private final View view;

    public LockIndicator(View view) {
        this.view = view;
        if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() == 0) {
            for (int i = 0; i < LENGTH; i++) {
                View dot = new View(view.getContext());
                dot.setBackgroundResource(R.drawable.ob);
                if (i == 0) {
                    // The error shake measures its swing by one dot.
                    dot.setId(R.id.wp);
                }
                int size = ThemeResources.dipToPixels(view.getContext(), 12);
                ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(size, size);
                lp.leftMargin = lp.rightMargin = size / 2;
                ((ViewGroup) view).addView(dot, lp);
            }
        }
        setCount(0);
    }

    public View getView() {
        return view;
    }

    public void setCount(int count) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                group.getChildAt(i).setAlpha(i < count ? 1f : 0.3f);
            }
        }
    }
}
