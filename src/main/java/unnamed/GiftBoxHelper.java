/*
 * Hides a dice gift result behind a tappable gift box. This only happens for logged-in users whose
 * source.resultCache holds bitmaps not yet marked loaded. getView returns either the plain gift
 * view or a container built once. Tapping the idle box starts both the drawable's opening and this
 * class's reveal animation. With a nonzero delta, the score is added to the source, a "+n" or "-n"
 * label with a dice icon pops up, and after 2 s the label is hidden and the gift view fades in.
 * With a zero delta, the gift view scales in directly.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class GiftBoxHelper {

	private DicePopup source;
	View giftView;
	View countView;
	private View container;
	private int delta;

	public GiftBoxHelper(View giftView, int delta, DicePopup source) {
		this.giftView = giftView;
		this.delta = delta;
		this.source = source;
	}

	/**
	 * The container is built on the first call that needs it and then reused.
	 */
	public View getView() {
		if (!AccountHelper.isLoggedIn(giftView.getContext())) {
			return giftView;
		} else if (source.resultCache != null && !source.resultCache.isLoaded()) {
			if (container == null) {
				buildViews();
			}
			return container;
		} else {
			return giftView;
		}
	}

	private void buildViews() {
		final Context context = giftView.getContext();
		final GiftBoxDrawable giftBoxDrawable = new GiftBoxDrawable(context,
				source.resultCache, delta >= 0);
		View box = new View(context);
		box.setBackgroundDrawable(giftBoxDrawable);
		FrameLayout boxContainer = new FrameLayout(context);
		LayoutParams boxLp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				giftBoxDrawable.getIntrinsicHeight());
		boxLp.gravity = Gravity.CENTER;
		boxContainer.addView(box, boxLp);
		box.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only an idle box reacts, so repeated taps open it only once.
				if (giftBoxDrawable.state == GiftBoxDrawable.STATE_IDLE) {
					giftBoxDrawable.start();
					startOpenAnimation();
				}
			}
		});
		// countView exists only when delta is nonzero, which is the only case where
		// startOpenAnimation uses it.
		if (delta != 0) {
			TextView count = new TextView(context);
			// For example, delta 5 shows "+5" in yellow, while delta -3 shows "-3" in white, since
			// toString already includes the minus sign.
			if (delta > 0) {
				count.setText("+" + delta);
				count.setTextColor(0xffffe017);
			} else {
				count.setText(Integer.toString(delta));
				count.setTextColor(0xffffffff);
			}
			count.setTextSize(25);
			count.setCompoundDrawablePadding(ThemeResources.dipToPixels(
					context, 6));
			Drawable dice = context.getResources().getDrawable(R.drawable.mu);
			dice.setBounds(0, 0, ThemeResources.dipToPixels(context, 25),
					ThemeResources.dipToPixels(context, 25));
			count.setCompoundDrawables(dice, null, null, null);
			count.setVisibility(View.INVISIBLE);
			LayoutParams countLp = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			countLp.gravity = Gravity.CENTER;
			boxContainer.addView(count, countLp);
			countView = count;
		}
		LinearLayout boxWrapper = new LinearLayout(context);
		boxWrapper.setGravity(Gravity.CENTER);
		boxWrapper.setClipChildren(false);
		boxWrapper.addView(giftView);
		// The gift view sits over the box, hidden until startOpenAnimation reveals it.
		giftView.setVisibility(View.INVISIBLE);
		LayoutParams boxWrapperLp = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		boxWrapperLp.gravity = Gravity.CENTER;
		boxContainer.addView(boxWrapper, boxWrapperLp);
		container = boxContainer;
		StatsTracker.logEvent("dice", "gift", "show");
	}

	final void startOpenAnimation() {
		StatsTracker.logEvent("dice", "gift", "open");
		ScaleAnimation as;
		if (delta != 0) {
			// The pivot is at twice the label's height for a gain and at its bottom edge for a
			// loss. setFillBefore keeps the label at scale 0 during the 133 ms start offset.
			source.addScore(delta);
			as = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, delta > 0 ? 2.0f : 1.0f);
			as.setDuration(300);
			as.setStartOffset(133);
			as.setInterpolator(new OvershootInterpolator2(1.2f));
			as.setFillBefore(true);
			countView.setVisibility(View.VISIBLE);
			countView.startAnimation(as);
			// After 2000 ms the label is hidden and the gift view fades in over 500 ms.
			container.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (countView != null)
						countView.setVisibility(View.GONE);
					AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
					aa.setDuration(500);
					giftView.setVisibility(View.VISIBLE);
					giftView.startAnimation(aa);
				}
			}, 2000);
		} else {
			as = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			// With no score change, the gift view scales in from its center over 400 ms.
			as.setDuration(400);
			as.setStartOffset(133);
			as.setFillBefore(true);
			giftView.setVisibility(View.VISIBLE);
			giftView.startAnimation(as);
		}
	}
}
