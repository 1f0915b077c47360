/*
 * Builds and runs the app-lock screen. createView wires the layout, lock container and countdown
 * runnable, and when the "lock" ad config is enabled, initLockPages either switches to ad mode or
 * fills a pager with a blank page, a word card and ad pages. showPage must come after createView:
 * it swaps in a number or screen lock view according to the stored pass type, posts messages 1 and
 * 2 to handleMessage, and on its first call after createView may start fingerprint unlock. Success
 * through onResume resets the lock view, updates the detect service and calls host.launch. In ad
 * mode, a stored "day,count,clicked" trigger decides whether a tap-to-load ad guide replaces the
 * lock screen.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.norbelor.launcher.App;
import com.norbelor.launcher.Launcher;
import com.norbelor.launcher.features.privacyace.GuardLockActivity;
import com.norbelor.launcher.features.privacyace.widget.MainRelativeLayout;
import com.norbelor.launcher.features.privacyace.widget.numberlock.NumberLockView;
import com.norbelor.launcher.features.privacyace.widget.screenlock.ScreenLockView;
import com.norbelor.launcher.support.ad.AdCoverImageView;
import com.norbelor.launcher.view.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

//Main page of the App locker.
public class AppLockPage implements Handler.Callback, FingerprintErrorListener {
   private static String TAG = "Launcher.Privacyace.LoginPageImp";
   MainRelativeLayout rootLayout;

	static final String PRIVACY = StoragePaths.getLaunchTestPath("privacy");
	private LockIndicator indicator;
	protected LockKeypadView lockView;
	private FrameLayout lockContainer;
    LockHost host;
	private String pathInfo;

	/**
	 * Stays -1 until updateLockView reads the pass type: 1 selects the number lock, 0 the screen
	 * lock.
	 */
	private int lockType = -1;
	/**
	 * Picks one of two loading hint strings in showAd.
	 */
	private Random random = new Random(System.currentTimeMillis());

	/**
	 * The page is both the callback and the context source, so every message sent here ends in
	 * handleMessage.
	 */
	ContextHandler handler = new PageHandler(this, this);

	/**
	 * Static, so every page instance shares one generator; triggerAd uses it as a coin flip.
	 */
	private static Random sRandom = new Random(System.currentTimeMillis());

	Activity activity;

	Runnable timerTask;

	private HotWordsView wordHelper;
	private LockAdManager firstPosition;
	private LockAdManager secondPosition;

	/**
	 * Static and created lazily in initLockPages, so one loader is shared by both ad positions and
	 * by every later page instance.
	 */
	static AdLoader adManager;

	/**
	 * Set by createView and cleared by the next showPage, so fingerprint unlock starts at most
	 * once per created view.
	 */
	boolean initialized = false;

    private ErrorFeedback[] listeners;
    Vibrator vibrator;

	/**
	 * showPage downloads its bitmap; addAdView only builds the promo card when that bitmap is
	 * usable.
	 */
	AdImageCache capture;

	/**
	 * Pager content in display order; index 0 is always the transparent dismiss page, and the
	 * adapter reads this list live.
	 */
	List<View> pages = new ArrayList<>();

	/**
	 * activity stays null until createView, so getResources and getActivity need createView to run
	 * first.
	 */
	public AppLockPage(LockHost host) {
	     this.host = host;
	     capture = new AdImageCache(this);
	}

	Resources getResources(){
        return activity.getResources();
    }

    Activity getActivity(){
        return activity;
    }

	/**
	 * Takes the activity from the host here, so every later call depends on this one having run.
	 */
	public View createView(MainRelativeLayout rootLayout) {
		StatReporter.reportAction("NP");
		StatReporter.reportKeyed("H2S", "applock:" + (NetworkUtils3.isActive(App.getInstance()) ? 1 : 0));
		this.rootLayout = rootLayout;
		activity = host.getActivity();
		lockContainer = (FrameLayout) rootLayout.findViewById(R.id.b5);
		indicator = new LockIndicator(rootLayout.findViewById(R.id.dm));

		pathInfo = host.getPathInfo();

		// Counts the stored remaining seconds down by one per second, reposting itself on the main
		// looper until the count reaches zero.
		timerTask = new Runnable() {
         @Override
         public void run(){
             // The count is read from and written back to AppLockManager on each tick, so it
             // persists outside this object.
             int remaining = AppLockManager.getAttemptLockedTime(activity);
             if (remaining <= 0) {
                 if (host.isDetached()) {
                 }
             } else {
                 AppLockManager.setAttemptLockedTime(activity, remaining - 1);
                 // Each tick posts the next one on a fresh main-looper handler whose context is
                 // this page's activity.
                 new ContextHandler(Looper.getMainLooper()) {
                     @Override
                     protected Context getContext() {
                         return getActivity();
                     }
                 }.postDelayed(timerTask, 1000);
             }
         }
     };
		rootLayout.setBackgroundColor(0);
		// Without the lock ad config, wordHelper and both ad positions stay null, and release
		// skips them.
		if (ConfigManager.getAdConfig(getActivity()).isEnabled("lock")) {
			initLockPages();
		}
		vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
		// onStateChanged sends each failure state to every entry; the only one is a shake
		// feedback.
		listeners = new ErrorFeedback[] { new ShakeErrorFeedback(this)};
		initialized = true;
		// In ad mode, the container is created here but attached in showPage; the guide view goes
		// into it on the first ad click.
		if (adMode) {
            adContainer = new FrameLayout(activity);
            return rootLayout;
		}

		return rootLayout;
	}

	public void showPage() {
		updateLockView();
		if (adMode) {
			// The ad layout lies outside rootLayout, so it is found from the root view; clearing
			// it first detaches adContainer from an earlier showPage, because addView throws when
			// the child still has that parent.
			RelativeLayout adLayout = (RelativeLayout) ((ViewGroup) rootLayout.getRootView()).findViewById(R.id.dw);
			adLayout.removeAllViews();
			// The container fills the ad layout and is centered.
			adLayout.addView(adContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			((RelativeLayout.LayoutParams) adContainer.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
		}

      View v = rootLayout.findViewById(R.id.dj);
      if (v != null) {
          v.setVisibility(View.GONE);
      }
		// Message 1 (clear background) is deferred through the app's shared-state post, while
		// message 2 (show the locked app's icon) is sent at once.
		App.getInstance().getSharedState().post(new Runnable() {
			@Override
			public void run() {
				Message msg = Message.obtain();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		});

		handler.sendEmptyMessage(2);
		capture.download();

		if (initialized) {
			initialized = false;
			if (AppLockManager.isFingerprintEnabled(App.getInstance())) {
                View fingerBg = rootLayout.findViewById(R.id.dn);
                fingerBg.setVisibility(View.VISIBLE);
                View view = rootLayout.findViewById(R.id.e1);
				// In ad mode, null is passed instead of the e1 view, which showAd hides; the
				// success Runnable goes through onResume, which launches the locked target.
				FingerprintHelper.showFingerprintLock(activity, adMode ? null : view, new Runnable() {
					@Override
					public void run() {
						onResume();
					}
				}, this);
				// Records that fingerprint listening was started, so that cancelAd has something
				// to cancel.
				adShowing = true;
			}
		}
	}

	/**
	 * Cancels only what showPage started and clears the flag, so a second call does nothing.
	 */
	public void cancelAd() {
		if (adShowing) {
			FingerprintHelper.cancelFingerprint();
			adShowing = false;
		}
	}

	/**
	 * Assumes createView ran, since vibrator is set there. The native ad is destroyed only after
	 * refreshGuide has bound it (adPrepared); otherwise only its bitmaps are recycled and the
	 * reference is kept.
	 */
	public void release() {
		vibrator.cancel();
		if (wordHelper != null) {
			wordHelper.release();
		}
		if (firstPosition != null) {
			firstPosition.release();
		}
		if (secondPosition != null) {
			secondPosition.release();
		}
		if (nativeAd != null) {
			if (adPrepared) {
				nativeAd.destroy();
				nativeAd = null;
			} else {
				nativeAd.recycleBitmaps();
			}
		}
	}

	/**
	 * Appends a promo card page built from the downloaded bitmap; when the bitmap is not usable,
	 * pages is left as it was.
	 */
	void addAdView(List<View> pages) {
		final Bitmap bitmap = capture.getBitmap();
		if (BitmapUtils.isBitmapUsable(bitmap)) {
			FrameLayout container = new FrameLayout(activity);

            View layout = LayoutInflater.from(activity).inflate(R.layout.f8, null);
            ((ImageView) layout.findViewById(R.id.cz)).setImageBitmap(bitmap);
            ((ImageView) layout.findViewById(R.id.icon)).setImageResource(R.drawable.app_com_autumn_privacyace);
			TextView title = (TextView) layout.findViewById(R.id.em);
			TextView appDesc = (TextView) layout.findViewById(R.id.d0);
			TextView btn = (TextView) layout.findViewById(R.id.en);
			title.setText(R.string.a5a);
			appDesc.setText(R.string.a5_);
			btn.setText(R.string.a59);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			// 5dp above and below the card inside its page container.
			params.topMargin = params.bottomMargin = ThemeResources.dipToPixels(activity, 5.0F);
			container.addView(layout, params);
			layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Falls back to the plain market open when the enabled-check variant returns
					// false.
					if (!ExternalLinks.openMarketIfEnabled(activity, "com.autumn.privacyace", null)) {
					   ExternalLinks.openMarket(activity, "com.autumn.privacyace");
					}
				}
			});

			pages.add(container);
		}
	}

	protected void initLockPages() {
		// Created once per process with preload on and a count of 2, one for each ad position.
		if (adManager == null) {
			adManager = new AdLoader(App.getInstance(), "lock");
			adManager.setOptions(true, false);
			adManager.setPreload(true);
			adManager.setCount(2);
		}
		final Activity activity = this.activity;
		// loadAd gates both ad mode and fetching for each position. shouldShowAd is checked second
		// and can persist a trigger and call showAd as a side effect.
		boolean loadAd = LockAdManager.shouldShowAd(this.activity);
		if (loadAd && shouldShowAd(this.activity)) {
			adMode = true;
			StatsTracker.logEvent("应用锁", "触发广告", "显示");
		} else {
			wordHelper = new HotWordsView(activity, "lock");
			final LinearLayout layout = (LinearLayout) rootLayout.findViewById(R.id.e0);
			layout.setLayoutAnimation(createLayoutAnimation());
			layout.removeAllViews();
			final ViewPager pager = (ViewPager) LayoutInflater.from(activity).inflate(R.layout.fv, null);
			LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			layoutParam.rightMargin = layoutParam.leftMargin = activity.getResources().getDimensionPixelSize(R.dimen.aa);
			layout.addView(pager, layoutParam);
			// Defaults to 2; at the end, 2 selects pager index 1, so the pager opens past the
			// blank page, and any other value opens on the blank page.
			int page = (int) ConfigManager.getAdConfig(activity).getPage("lock", 2L);
			pager.setPageMargin(ThemeResources.dipToPixels(activity, 15.0F));
			View view = null;
			// A value of 1 or 2 puts the word card in that slot; any other value leaves both slots
			// to ads.
			long wordHelperPos = ConfigManager.getAdConfig(activity).getLong("lock", "wordPos", 1L);
			if (wordHelperPos == 1 || wordHelperPos == 2) {
				// The card fills the pager's width scaled by the cover aspect ratio; e.g. a 1080px
				// display with 40px margins gives (1080 - 80) * ASPECT_RATIO.
				int width = (int) ((DisplayUtils.getDisplayWidth(activity) - layoutParam.rightMargin * 2) * AdCoverImageView.ASPECT_RATIO);
				view = wordHelper.createCard(width);
				StatsTracker.logEvent("应用锁", "热词", "显示" + wordHelperPos);
			}
			// While the blank page is shown, lifting a finger anywhere on the layout moves to page
			// 1 and consumes the event; otherwise the event goes to the pager, so swipes outside
			// it still page.
			layout.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					boolean slideup = false;
					if (pager.getCurrentItem() == 0 && event.getAction() == MotionEvent.ACTION_UP) {
						pager.setCurrentItem(1, true);
						slideup = true;
					} else {
						slideup = pager.dispatchTouchEvent(event);
					}
					return slideup;
				}
			});
			// Cleared so that a repeated call does not append a second set of pages.
			pages.clear();
			// Dissmiss page
			View blank = new View(activity);
			blank.setBackgroundColor(0);
			blank.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(1, true);
				}
			});
			pages.add(blank);

			// Counts filled slots, from 0 to 2.
			int enabled = 0;
			String position1Title = null;
			String position1Package = null;
			NativeAd adViewdata = null;
			if (view != null && wordHelperPos == 1) {
				pages.add(view);
				++enabled;
			} else {
				firstPosition = new LockAdManager(activity, "pos1", adManager);
				if (loadAd) {
					adViewdata = firstPosition.getAd(activity);
				}
				// Expired ads are skipped; the title and app package of a shown ad are kept so
				// that slot 2 can reject a duplicate.
				if (adViewdata != null && !adViewdata.isExpired()) {
					if (AdUtil.isAppAd(adViewdata)) {
						position1Package = ((AppAdData) adViewdata.getAdObject()).getPackageName();
					}
					CharSequence t = adViewdata.getTitle();
					if (t != null) {
						position1Title = t.toString();
					}
					AdContainerView adView = firstPosition.buildView(adViewdata);
					if (adView != null) {
					   pages.add(adView);
					   ++enabled;
					}
				}
			}

			if (view != null && wordHelperPos == 2) {
				pages.add(view);
				++enabled;
			} else {
				secondPosition = new LockAdManager(activity, "pos2", adManager);
				NativeAd position2AdData = null;
				if (loadAd) {
					position2AdData = secondPosition.getAd(activity);
				}
				// The same object as slot 1 is dropped; this branch also runs when both fetches
				// returned null, e.g. when loadAd is false.
				if (position2AdData == adViewdata) {
					secondPosition.clearSlot();
				} else if (position2AdData != null && !position2AdData.isExpired()) {
					CharSequence t = position2AdData.getTitle();
					// Skip the second ad when it repeats the first one
					if (t != null && t.toString().equals(position1Title)) {
						secondPosition.clearSlot();
						position2AdData = null;
					}
					else if (AdUtil.isAppAd(position2AdData)
							&& position1Package != null
							&& position1Package.equals(((AppAdData) position2AdData.getAdObject()).getPackageName())
					) {
						secondPosition.clearSlot();
						position2AdData = null;
						}
						if (position2AdData != null) {
							AdContainerView adView = secondPosition.buildView(position2AdData);
							if (adView != null) {
								pages.add(adView);
								++enabled;
							}
						}
					}
			}

			// With exactly one filled slot, the promo card becomes an extra page; with zero or
			// two, recordLock is called instead.
			if (enabled == 1) {
				addAdView(pages);
			} else {
				LockAdManager.recordLock(activity);
			}
			if (pages.size() == 0) {
				pager.removeAllViews();
			} else {
				// instantiateItem detaches the child before adding it, so a page the pager asks
				// for again does not throw for already having a parent.
				pager.setAdapter(new PagerAdapter() {
					@Override
					public boolean isViewFromObject(View arg0, Object arg1) {
						return arg0 == arg1;
					}
					@Override
					public int getCount() {
						return pages.size();
					}
					@Override
					public Object instantiateItem(ViewGroup container, int position) {
						View child = pages.get(position);
						container.removeView(child);
						container.addView(child);
						return child;
					}
					@Override
					public void destroyItem(ViewGroup container, int position, Object object) {
					}
				});
				pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					private boolean scrolling = false;
					private int getContentWidth() {
						return pager.getMeasuredWidth() - pager.getPaddingLeft() - pager.getPaddingRight();
					}
					@Override
					public void onPageSelected(int position) {
						View view = pages.get(position);
						if (view != null && view instanceof AdContainerView) {
							((AdContainerView) view).register();
						}
					}
					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
						// translateX is each child's offset from the scroll position in page
						// widths, and scale is |1 - |translateX||: a centered child (0) is drawn
						// at 1.0, and a child one page away (±1) at 0.85, shrinking toward its
						// inner edge.
						int width = pager.getScrollX();
						float translateX;
						int childCount = pager.getChildCount();
						for (int i = 0; i < childCount; i++) {
							View view = pager.getChildAt(i);
							translateX = (float) (view.getLeft() - width) / getContentWidth();
							float scale = Math.abs(Math.abs(translateX) - 1);
							if (translateX > 0) {
								ViewAlphaUtils.setPivotX(view, 0);
							} else {
								ViewAlphaUtils.setPivotX(view, view.getWidth());
							}
							ViewAlphaUtils.setPivotY(view, view.getHeight() * 0.5F);
							ViewAlphaUtils.setScaleX(view, 0.85F + scale * 0.15F);
							ViewAlphaUtils.setScaleY(view, 0.85F + scale * 0.15F);
						}
						// While a drag or settle is running, the parent is redrawn so the scaled
						// children update.
						if (scrolling) {
						   if (pager != null && pager.getParent() != null) {
								((View) pager.getParent()).invalidate();
						   }
						}
					}
					@Override
					public void onPageScrollStateChanged(int state) {
						scrolling = state != ViewPager.SCROLL_STATE_IDLE;
					}
				});
				pager.setCurrentItem(page == 2 ? 1 : 0);
			}
		}
	}

	/**
	 * Children slide in from two of their own widths to the right, overshooting, over 500ms after
	 * a 300ms delay.
	 */
	private LayoutAnimationController createLayoutAnimation() {
		AnimationSet set = new AnimationSet(false);
		TranslateAnimation translateAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 2.0F, TranslateAnimation.RELATIVE_TO_SELF, 0.0F,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0F, TranslateAnimation.RELATIVE_TO_SELF, 0.0F);
		translateAnim.setInterpolator(new OvershootInterpolator(1.0F));
		set.addAnimation(translateAnim);
		set.setDuration(500L);
		set.setStartOffset(300L);
		LayoutAnimationController layoutAnimController = new LayoutAnimationController(set);
		layoutAnimController.setAnimation(set);
		return layoutAnimController;
	}

	/**
	 * Rebuilds the lock view on each show; a failure while removing the old view is ignored so the
	 * new one is still added.
	 */
	private void updateLockView() {
		if (lockView != null) {
			try {
				lockContainer.removeView(lockView);
				lockView = null;
			} catch (Throwable ignored) {
			}
		}

		lockType = AppLockManager.getPassType(activity.getApplicationContext());
		// Type 1 uses the number keypad, which drives the indicator, so the indicator is shown.
		if (lockType == 1) {
			if (lockView == null) {
				lockView = (NumberLockView) LayoutInflater.from(activity).inflate(R.layout.l7, null);
				NumberLockView numberLockView = (NumberLockView) lockView;
				numberLockView.setup(this, rootLayout);
				numberLockView.setIndicator(indicator);
				indicator.getView().setVisibility(View.VISIBLE);
				lockContainer.addView(lockView);
			}
			indicator.getView().setVisibility(View.VISIBLE);
		} else if (lockType == 0) {
			if (lockView == null) {
				lockView = (ScreenLockView) LayoutInflater.from(activity).inflate(R.layout.l8, null);
				((ScreenLockView) lockView).setup(this, rootLayout);
				indicator.getView().setVisibility(View.INVISIBLE);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
				params.bottomMargin = ThemeResources.dipToPixels(activity, 20.0F);
				lockContainer.addView(lockView, params);
			}
			indicator.getView().setVisibility(View.GONE);
		}
		// Every show starts from a reset view in style 1.
		lockView.reset(true);
		lockView.setStyle(1);
	}

	private void onDone() {
		host.launch();
	}

	/**
	 * Reached both from the fingerprint success Runnable and as the error listener's resume
	 * callback; it resets state, then launches the host's target.
	 */
	@Override
	public void onResume() {
		resumeAd();
		onDone();
	}

	/**
	 * For full-screen hosts, the third-party flag is set once and the path is sent to the detect
	 * service; loaded is false only while that runs.
	 */
	void resumeAd() {
		lockView.reset(true);
		loaded = false;
		if (host.isFullScreen()) {
		   if (!AppLockManager.isVerifiedThirdApp(activity.getApplicationContext())) {
		       AppLockManager.setVerifiedThirdApp(activity.getApplicationContext(), true);
		   }
		   DetectServiceClient.getInstance(activity.getApplicationContext()).sendToRemote(pathInfo);
		}
		loaded = true;
		// With the detect feature on, it is switched off, the mode is set, a version toast appears
		// unless the mode is 3, and a temporary-unlock notification is shown; otherwise the
		// service is only refreshed.
		if (DetectServiceClient.getInstance(App.getInstance()).isFeatureOn()) {
			DetectServiceClient.getInstance(App.getInstance()).setEnabled(false);
			DetectServiceClient.getInstance(App.getInstance()).setMode(true);

			if (DetectServiceClient.getInstance(App.getInstance()).getMode() != 3) {
				String verName = DetectServiceClient.getInstance(App.getInstance()).getVersionName();
				if (!StringUtils.isEmpty(verName)) {
					ToastUtils.show(getActivity(), getResources().getString(R.string.a2w, verName));
				}
			}
			LockNotifier.showTemporaryUnlockNotification(getActivity());
		} else {
			DetectServiceClient.getInstance(App.getInstance()).refresh();
		}
	}

	/**
	 * Returns the second "/" segment of pathInfo: "pkg/Main" gives "Main", "a/b/c" gives "b", and
	 * "pkg" or null gives "".
	 */
	String getPathSuffix() {
		String suffix;
		if (pathInfo == null) {
			suffix = "";
		} else {
			String[] paths = pathInfo.split("/");
			suffix = paths != null && paths.length > 1 ? paths[1] : "";
		}
		return suffix;
	}

	/**
	 * Forwards a failed attempt's state to each feedback.
	 */
	@Override
	public void onStateChanged(int state) {
		for (ErrorFeedback feedback : listeners) {
		   feedback.onFailure(state);
		}
	}

	/**
	 * Always returns true, so the handler treats every message as handled.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			rootLayout.setBackgroundColor(0);
			break;
		case 2:// Show the locked app's icon
                android.widget.ImageView view = (android.widget.ImageView) rootLayout.findViewById(R.id.dz);
                // Only these two hosts resolve the real icon, the activity icon when the path has
                // a suffix and otherwise the app icon; other hosts get a fixed drawable.
                if ((activity instanceof GuardLockActivity) || (activity instanceof Launcher)) {
                    if (!getPathSuffix().equals("")) {
                        view.setImageDrawable(ExternalLinks.getActivityIcon(activity, host.getPathInfo(), getPathSuffix()));
                    } else {
                        view.setImageDrawable(ExternalLinks.getAppIcon(activity, host.getPathInfo()));
                    }
                } else {
                    view.setImageResource(R.drawable.np);
                }

                break;
		}
		return true;
	}

	/**
	 * Set by initLockPages when the trigger fires; it changes createView, showPage and the
	 * fingerprint call.
	 */
	private boolean adMode = false;

	boolean loaded = false;

	/**
	 * The ad loaded after a guide click; later clicks reuse it, and a failed load resets it to
	 * null.
	 */
	NativeAd nativeAd = null;

	/**
	 * Needs the config enabled and either an existing ad or a ready loader; triggerAd then
	 * decides, and it may persist state and show the entry point.
	 */
	private boolean shouldShowAd(Context context) {
		if (ConfigManager.getAdConfig(context).isEnabled("lock") && (nativeAd != null || adManager.isReady())) {
			if (triggerAd(context)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Fires, on a coin flip, if the ad was clicked and more than 3 days have passed, or, when not
	 * clicked, if fewer than 3 shows happened or more than 1 day has passed. E.g. with
	 * "10,2,false" on day 10, 2 < 3 passes and a hit saves "10,3,false"; later that day 3 fails
	 * and 10 > 11 fails, so nothing shows.
	 */
	private boolean triggerAd(Context context) {
		// Stored as "day,count,clicked"
		Object[] values = loadTrigger(context);
		int today = LockAdManager.currentYearDay();
		int lastTrigger = (Integer) values[0];
		int count = (Integer) values[1];
		boolean required = (Boolean) values[2];
		// Handles the year wrap: a last day of 364 on day 2 becomes -1, so 2 > -1 + 1 holds.
		if (lastTrigger > today) {
			lastTrigger -= 365;
		}
		if (required ? today > lastTrigger + 3 : count < 3 || today > lastTrigger + 1) {
			if (!sRandom.nextBoolean()) {
				if (lastTrigger == today) {
					++count;
				} else {
					count = 1;
					lastTrigger = today;
					required = false;
				}
				PreferenceHelper.putString(context, "app_lock", "pref_trigger_ads", lastTrigger + "," + count + "," + required);
				showAd(context);
				return true;
			}
		}
		return false;
	}

	/**
	 * Hides the e1 view and shows the dn and e2 views with an animated loading hint; tapping e2
	 * starts the ad guide.
	 */
	private void showAd(Context context) {
		rootLayout.findViewById(R.id.e1).setVisibility(View.GONE);
		rootLayout.findViewById(R.id.dn).setVisibility(View.VISIBLE);
		rootLayout.findViewById(R.id.e2).setVisibility(View.VISIBLE);
		LoadingHintDrawable drawable = new LoadingHintDrawable(context, context.getResources().getDrawable(R.drawable.ob),
				context.getString(random.nextBoolean() ? R.string.qb : R.string.qc), 14);
		((android.widget.ImageView) rootLayout.findViewById(R.id.e3)).setImageDrawable(drawable);
		drawable.start();
		rootLayout.findViewById(R.id.e2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatsTracker.logEvent("应用锁", "触发广告", "点击");
				// Marks the trigger as clicked, so the next automatic show needs a gap of more
				// than 3 days.
				saveTrigger(activity);
				// Only one ad load runs at a time; later clicks reuse the pending or loaded ad,
				// and a failed load is started again.
				if (nativeAd == null) {
					nativeAd = adManager.load(new NativeAdListener() {
						@Override
						public void onAdLoaded(NativeAd ad) {
							adClicked = false;
							refreshGuide();
						}
						@Override
						public void onAdLoadFailed(NativeAd ad, String errorMessage) {
							adClicked = false;
							nativeAd = null;
							refreshGuide();
						}
						@Override
						public void onAdClicked(NativeAd ad) {
						}
						@Override
						public void onAdDataLoaded(NativeAd ad) {
						}
					});
				}

				// Keeps the guide in its loading state until a load callback clears this flag and
				// refreshes.
				adClicked = true;

				// The guide is built once per page and placed in adContainer, which showPage
				// attached to the ad layout.
				if (tipView == null) {
					tipView = createGuideView();
					adContainer.addView(tipView);
				}
				((ViewSwitcher) ((ViewGroup) rootLayout.getRootView()).findViewById(R.id.ds)).showNext();
				tipView.setVisibility(View.VISIBLE);
				// The lock screen fades out and is then gone, while the guide fades in over the
				// same 500ms; toggleVisibility reverses this.
				ViewLayerUtils.animateAlpha(rootLayout, 1, 0, 500, new Runnable() {
					@Override
					public void run() {
						rootLayout.setVisibility(View.GONE);
					}
				});
				ViewLayerUtils.animateAlpha(tipView, 0, 1, 500, null);
			}
		});
	}

	/**
	 * Keeps the stored day and count and sets clicked; with nothing valid stored, it writes
	 * "-1,0,true".
	 */
	final void saveTrigger(Context context) {
		Object[] data = loadTrigger(context);
		data[2] = true;
		PreferenceHelper.putString(context, "app_lock", "pref_trigger_ads", "" + data[0] + "," + data[1] + "," + data[2]);
	}

	/**
	 * Any parse failure (empty string, fewer than three fields, a non-number) yields -1,0,false,
	 * which passes triggerAd's count check; the third field is true only for "true", ignoring
	 * case.
	 */
	private Object[] loadTrigger(Context context) {
		Object[] data = new Object[3];
		String trigger = PreferenceHelper.getString2(context, "app_lock", "pref_trigger_ads", "");
		try {
			String[] split = trigger.split(",");
			int dayHash = Integer.parseInt(split[0]);
			int count = Integer.parseInt(split[1]);
			boolean required = Boolean.parseBoolean(split[2]);
			data[0] = dayHash;
			data[1] = count;
			data[2] = required;
		} catch (Exception e) {
			data[0] = -1;
			data[1] = 0;
			data[2] = false;
		}
		return data;
	}

	/**
	 * True while showPage's fingerprint listening is active.
	 */
	boolean adShowing = false;
	View tipView;
	FrameLayout adContainer;
	boolean adClicked = false;
	/**
	 * Set once an ad is bound into the guide; release then destroys the ad instead of only
	 * recycling its bitmaps.
	 */
	private boolean adPrepared = false;

	/**
	 * Also assigns tipView itself. The listener is set on the root too, but only a click on the
	 * R.id.he view toggles back.
	 */
	final View createGuideView() {
		tipView = LayoutInflater.from(activity).inflate(R.layout.ep, null);

		View.OnClickListener guideListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.he:
					toggleVisibility();
					break;
				}
			}
		};
		tipView.findViewById(R.id.he).setOnClickListener(guideListener);
		tipView.setOnClickListener(guideListener);

		((android.widget.ImageView) tipView.findViewById(R.id.he)).getBackground().setColorFilter(0x77ffffff, PorterDuff.Mode.SRC_IN);

		((ProgressBar) tipView.findViewById(R.id.fv)).setIndeterminateDrawable(new ArcSpinnerDrawable(activity));

		refreshGuide();
		return tipView;
	}

	/**
	 * Does nothing before the guide exists. Otherwise it shows a loading state while clicked, the
	 * bound ad once nativeAd has one, and the empty fw view otherwise.
	 */
	final void refreshGuide() {
		if (tipView != null) {
			if (adClicked) {
				updateAdView();
			} else if (nativeAd != null && nativeAd.hasAd()) {
				setAdVisible(activity, true);
				AdViewBinder.bind(activity, nativeAd, tipView.findViewById(R.id.fx), 0, false);
				adPrepared = true;
			} else {
				setAdVisible(activity, false);
			}
		}
	}

	private void updateAdView() {
		View view = tipView;
		if (view != null) {
			view.findViewById(R.id.fu).setVisibility(View.VISIBLE);
			view.findViewById(R.id.fw).setVisibility(View.GONE);
		}
	}

	/**
	 * Always hides the loading view; the empty listener makes fw clickable, so taps on it stop
	 * there instead of reaching the tip root.
	 */
	private void setAdVisible(Context context, boolean visible) {
		View view = tipView;
		if (view != null) {
			view.findViewById(R.id.fu).setVisibility(View.GONE);
			if (visible) {
				view.findViewById(R.id.fx).setVisibility(View.VISIBLE);
				view.findViewById(R.id.fw).setVisibility(View.GONE);
			} else {
				view.findViewById(R.id.fx).setVisibility(View.GONE);
				view.findViewById(R.id.fw).setVisibility(View.VISIBLE);
				view.findViewById(R.id.fw).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
			}
		}
	}

	/**
	 * Does nothing and returns false unless the lock screen is currently gone; otherwise it fades
	 * the lock screen back in and the guide out, then switches the ViewSwitcher back.
	 */
	public boolean toggleVisibility() {
		if (rootLayout.getVisibility() == View.GONE) {
			rootLayout.setVisibility(View.VISIBLE);
			ViewLayerUtils.animateAlpha(rootLayout, 0, 1, 500, null);
			ViewLayerUtils.animateAlpha(tipView, 1, 0, 500, new Runnable() {
				@Override
				public void run() {
					tipView.setVisibility(View.GONE);
					((ViewSwitcher) ((ViewGroup) rootLayout.getRootView()).findViewById(R.id.ds)).showPrevious();
				}
			});
			return true;
		}
		return false;
	}
}
