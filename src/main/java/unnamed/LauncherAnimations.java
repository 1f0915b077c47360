/*
 * Builds the launcher's scale, fade and slide Animation objects. The public scale factories all
 * reach scaleAnimation, which sets the pivot, duration, start offset and fill. The slide sets
 * combine a fade with an eased translation and stagger their start by item index.
 */
package unnamed;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public final class LauncherAnimations {

	public static final Interpolator DECELERATE = new DecelerateInterpolator();

	public static Animation scaleIn(boolean reverse) {
		// Grows the view from 0 to full size over 400 ms with no delay.
		return scaleWithOffset(0, 400, 0, reverse);
	}

	public static Animation scaleInShort(boolean reverse) {
		return scaleWithOffset(0, 200, 0, reverse);
	}

	public static Animation scaleOutShort(boolean reverse) {
		return scaleOutWithOffset(0, 200, reverse);
	}

	private static Animation scaleWithOffset(float s, int duration, int offset,
			boolean reverse) {
		return scaleAnimation(s, 1, duration, offset, reverse);
	}

	public static Animation slideOutDelayed(boolean reverse) {
		return scaleOutDelayed(100, reverse);
	}

	private static Animation scaleOutDelayed(int offset, boolean reverse) {
		return scaleOutWithOffset(offset, 100, reverse);
	}

	private static Animation scaleOutWithOffset(int offset, int duration,
			boolean reverse) {
		int c = 200;
		// Adds a fixed 200 ms to the start offset. So scaleOutShort starts at 200 ms and runs for
		// 200 ms, while slideOutDelayed starts at 300 ms and runs for 100 ms.
		return scaleAnimation(1, 0, duration, offset + c, reverse);
	}

	private static Animation scaleAnimation(float from, float to, int duration,
			int offset, boolean reverse) {
		// The pivot sits on the bottom edge, at the left corner when reverse is true and at the
		// right corner otherwise. fillAfter keeps the end scale once the animation finishes.
		ScaleAnimation scale = new ScaleAnimation(from, to, from, to,
				Animation.RELATIVE_TO_SELF, reverse ? 0 : 1.0f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		scale.setDuration(duration);
		scale.setFillAfter(true);
		scale.setStartOffset(offset);

		return scale;
	}

	public static Animation slideBetween(int index, IntPoint from, IntPoint to,
			boolean enter) {
		AnimationSet set = new AnimationSet(false);
		set.setFillAfter(true);

		set.addAnimation(fadeAnimation(10, false));

		float dx = to.x - from.x;
		float dy = to.y - from.y;
		// The view starts displaced by (-dx, dy) and settles at its own position. For from (0,0)
		// and to (30,40), it starts at (-30,40).
		TranslateAnimation slide = new TranslateAnimation(-dx, 0, dy, 0);
		slide.setDuration(enter ? 0 : 400);
		slide.setInterpolator(new EaseInterpolator());
		set.addAnimation(slide);

		// When entering, the slide has zero duration and the set has no delay, so only the 10 ms
		// fade is visible. Otherwise the start is staggered, so index 3 begins at 230 ms.
		set.setStartOffset(enter ? 0 : index * 10 + 200);
		return set;
	}

	public static Animation fadeSlideOut(int index, IntPoint from, IntPoint to) {
		AnimationSet set = new AnimationSet(false);
		set.setFillAfter(true);

		AlphaAnimation fade = new AlphaAnimation(1f, 0f);
		fade.setDuration(100);
		fade.setStartOffset(200);
		set.addAnimation(fade);

		int dx = to.x - from.x;
		int dy = to.y - from.y;
		// The view moves by (dx, -dy) over 300 ms with the mirrored ease. The fade starts 200 ms
		// into the set, so the item vanishes during the last 100 ms. The whole set is staggered by
		// index*10 ms.
		TranslateAnimation slide = new TranslateAnimation(0, dx, 0, -dy);
		slide.setDuration(300);
		slide.setInterpolator(new EaseInterpolator(true));
		set.addAnimation(slide);

		set.setStartOffset(index * 10);
		return set;
	}

	public static Animation fadeAnimation(int duration, boolean reverse) {
		AlphaAnimation alpha = reverse ? new AlphaAnimation(1f, 0f)
				: new AlphaAnimation(0f, 1f);
		alpha.setDuration(duration);
		return alpha;
	}
}
