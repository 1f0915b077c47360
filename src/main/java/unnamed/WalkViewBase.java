package unnamed;

import android.content.Context;
import android.util.AttributeSet;

import com.norbelor.launcher.features.boostplus.RandomCircleWalkView;

/**
 * The cleaning bubbles' walk view, shown in the boost screen; floating variants report floating
 * mode.
 */
public class WalkViewBase extends RandomCircleWalkView {
	public WalkViewBase(Context context) {
		super(context);
	}

	public WalkViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected boolean isFloatingMode() {
		return false;
	}
}
