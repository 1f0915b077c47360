package unnamed;

import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

/**
 * One ad card of the charging screen's panel. It loads its ad once, when first asked; it shows
 * the ad when one comes and stays hidden otherwise. A sideways fling swipes it away.
 */
public class AdCard extends FrameLayout {
	static AdLoader loader;

	final PanelListener listener;
	NativeAd ad;
	boolean requested = false;
	boolean swiped = false;
	private final GestureDetector gestureDetector;

	public AdCard(Context context, PanelListener listener) {
		super(context);
		this.listener = listener;
		setVisibility(View.GONE);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (Math.abs(velocityX) > Math.abs(velocityY)) {
					AdCard.this.listener.onCardSwiped(AdCard.this, velocityX > 0);
					return true;
				}
				return false;
			}
		});
	}

	public boolean isSwiped() {
		return swiped;
	}

	public void markSwiped() {
		swiped = true;
		setVisibility(View.GONE);
	}

	public void load() {
		if (requested) {
			return;
		}
		requested = true;
		if (loader == null) {
			loader = new AdLoader(getContext().getApplicationContext(), "charge");
			loader.setRequirements(true, true);
		}
		loader.load(new NativeAdListener() {
			@Override
			public void onAdLoaded(NativeAd loaded) {
				if (swiped) {
					loader.release(loaded);
					return;
				}
				ad = loaded;
				View view = LayoutInflater.from(getContext()).inflate(R.layout.s, AdCard.this, false);
				addView(AdViewBinder.bind(getContext(), loaded, view, 0, false));
				setVisibility(View.VISIBLE);
				listener.setShown(true);
			}

			@Override
			public void onAdLoadFailed(NativeAd failed, String err) {
				setVisibility(View.GONE);
			}

			@Override
			public void onAdClicked(NativeAd clicked) {
			}

			@Override
			public void onAdDataLoaded(NativeAd data) {
			}
		});
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return gestureDetector.onTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return gestureDetector.onTouchEvent(ev) || super.onTouchEvent(ev);
	}

	public void release() {
		if (ad != null) {
			ad.destroy();
			ad = null;
		}
	}
}
