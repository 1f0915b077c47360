/*
 * Its single method receives the RippleView instance that raised the click.
 */
package unnamed;

import com.norbelor.launcher.features.functional.ui.RippleView;

/**
 * RippleView的OnClick监听
 */
public interface RippleClickListener {
	public void onRippleClick(RippleView v);
}
