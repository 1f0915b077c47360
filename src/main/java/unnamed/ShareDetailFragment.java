/*
 * Shows the details of one shared picture: its name, flag icon, cover image, like count and like
 * toggle, a section about the theme the picture used, and a native ad slot. setThemeData supplies
 * the picture and the favorites listener, and it must be called before onCreateView because
 * updateContent reads themeInfo directly. updateContent fills the views and starts image loads,
 * whose results come back to loaderHandler as messages. It also picks the theme section and resets
 * the ad. A loaded ad is kept in pendingAd until a scroll event, debounced through uiHandler,
 * finds its container in view. onDestroyView recycles bitmaps and releases ads, and onDestroy
 * releases the image loader.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norbelor.launcher.App;
import com.norbelor.launcher.component.themes.diy.ThemeDIYEditActivity;
import com.norbelor.launcher.component.themes.theme.component.CoverImageView;
import com.norbelor.launcher.component.themes.theme.model.local.BuiltinTheme;
import com.norbelor.launcher.component.themes.theme.model.local.Theme;
import com.norbelor.launcher.component.themes.theme.page.ThemeOnlinePreviewActivity;
import com.norbelor.launcher.support.SharePictureActivity;

import java.io.File;
import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class ShareDetailFragment extends Fragment implements View.OnClickListener, BitmapLoadCallback {
	private ViewGroup rootView;

	private ScrollView scrollView;
	/**
	 * The picture being shown. It is replaced by setThemeData and read by nearly every view update
	 * and click.
	 */
	SharePicture themeInfo;
	/**
	 * The first result of the online theme lookup. It is kept so that showing the same theme again
	 * skips the network request, as checked in updateThemeSection.
	 */
	ThemeInfo onlineTheme;
	private CoverImageView coverImage;
	private ImageView iconImage;
	private TextView nameText;
	private ImageView shareButton;
	private BitmapLoader imageLoader;
	private ImageView likeButton;

	private TextView backButton;

	/**
	 * Answers isLiked and setLiked for themeInfo. It drives the like button tint and the like
	 * count.
	 */
	private ItemListener themeFavorites;

	private ViewGroup detailContainer;

	private View previewContainer;

	private TextView authorNameText;
	private TextView authorDescText;

	private View loadingContainer = null;
	private ImageView authorIcon;
	private ImageView diyImage;
	/**
	 * Receives what=1 messages posted by ImageRequest2.notifyLoaded in loadImage. A bitmap is
	 * applied only when the target is an ImageView and BitmapUtils reports the bitmap usable.
	 */
	ContextHandler loaderHandler = new ContextHandler(){

		@Override
		protected Context getContext() {
			return getActivity();
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				ImageRequest2 request = (ImageRequest2) msg.obj;
				if (request.view instanceof ImageView
						&& BitmapUtils.isBitmapUsable(request.bitmap)) {
					ImageView imageView = (ImageView) request.view;
					if (imageView.getScaleType() != ImageView.ScaleType.CENTER_CROP
							&& getActivity() != null)
						imageView.startAnimation(AnimationUtils.loadAnimation(
								getActivity(),
								android.R.anim.fade_in));
					// A CoverImageView takes its two-argument setter with true; any other
					// ImageView gets the plain bitmap.
					if (request.view instanceof CoverImageView) {
						((CoverImageView) request.view).setImageBitmap(
								request.bitmap, true);
					} else {
						((ImageView) request.view)
								.setImageBitmap(request.bitmap);
					}
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				}
				break;
			}
		}
	};
	/**
	 * Time in milliseconds of the last accepted share click, used to drop repeated taps.
	 */
	private long lastClickTime = 0;

	/**
	 * activity is assigned first because the image loader and the ad loader are both built from
	 * it.
	 */
	public ShareDetailFragment(SharePictureActivity activity) {
		super();
		this.activity = activity;
		imageLoader = ImageLoaders.create(this.activity,
				SharePictureActivity.IMAGE_LOADER_KEY, this);
		initAdLoader();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated layout is swapped for its inner R.id.gl group. All later lookups and the
		// returned view use that group.
		rootView = (ViewGroup) inflater.inflate(R.layout.hj, container, false);
		rootView = (ViewGroup) rootView.findViewById(R.id.gl);
		scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
		rootView.findViewById(R.id.d1).setVisibility(View.VISIBLE);
		backButton = (TextView) rootView.findViewById(R.id.cm);
		backButton.setText(R.string.menu_share);
		coverImage = (CoverImageView) rootView.findViewById(R.id.cz);
		iconImage = (ImageView) rootView.findViewById(R.id.a01);
		nameText = (TextView) rootView.findViewById(R.id.em);
		shareButton = (ImageView) rootView.findViewById(R.id.fg);

		diyImage = (ImageView) rootView.findViewById(R.id.a05);

		authorNameText = (TextView) rootView.findViewById(R.id.a07);
		authorDescText = (TextView) rootView.findViewById(R.id.d0);
		authorIcon = (ImageView) rootView.findViewById(R.id.icon);
		detailContainer = (ViewGroup) rootView.findViewById(R.id.a03);
		previewContainer = rootView.findViewById(R.id.a04);

		loadingContainer = rootView.findViewById(R.id.fu);
		likeButton = (ImageView) rootView.findViewById(R.id.fi);
		likeCountText = (TextView) rootView.findViewById(R.id.a02);
		((ProgressBar) loadingContainer.findViewById(R.id.fv))
				.setIndeterminateDrawable(new LoadingDrawable(activity));
		((TextView) rootView.findViewById(R.id.cm)).setText(R.string.menu_share);
		// Tints the share icon grey; the same grey marks the unliked state of the like button.
		shareButton.setColorFilter(0xff858585, PorterDuff.Mode.SRC_IN);
		backButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);

		likeButton.setOnClickListener(this);
		previewContainer.setOnClickListener(this);

		// initAdViews must run before updateContent, which reads adContainer and adArea.
		initAdViews();
		updateContent();
		return rootView;
	}

	/**
	 * If the view already exists, the new data is shown at once. Otherwise onCreateView will show
	 * it.
	 */
	public void setThemeData(SharePicture themeInfo, ItemListener themeFavorites) {
		this.themeInfo = themeInfo;
		this.themeFavorites = themeFavorites;
		if (rootView != null) {
			updateContent();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Frees the bitmaps held by the four image views, then schedules destruction of the ads and
	 * drops the scroll listener.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		recycleImage(coverImage);
		recycleImage(iconImage);
		recycleImage(diyImage);
		recycleImage(authorIcon);
		release();
	}

	/**
	 * Loads url into image unless the activity is gone. An empty url hides the view. The url is
	 * stored as the view's tag so uiHandler can tell whether a finished load still belongs to the
	 * view. getCacheDir picks AppPaths.imageCacheDir when primary is set, AdUtil.CACHE_PATH when
	 * only secondary is set, and null when neither is set: theme previews pass primary, ad images
	 * pass secondary, and the flag and cover pass neither.
	 */
	final void loadImage(final ImageView image, String url,
			final boolean primary, final boolean secondary) {
		if (getActivity() == null || getActivity().isFinishing())
			return;
		if (TextUtils.isEmpty(url)) {
			image.setVisibility(View.GONE);
			return;
		}
		image.setVisibility(View.VISIBLE);
		image.setTag(url);
		ImageRequest2 request = new ImageRequest2(image, null, url) {

			@Override
			public void notifyLoaded() {
				Message msg = Message.obtain(loaderHandler, 1);
				msg.obj = this;
				msg.sendToTarget();
			}

			@Override
			public String getCacheDir() {
				return primary ? AppPaths.imageCacheDir
						: secondary ? AdUtil.CACHE_PATH : null;
			}
		};
		// A non-null return is treated as a bitmap that is ready now and goes through the same
		// handler path. A null return means the load is pending, so a loading placeholder is shown
		// centered until loaderHandler replaces it.
		request = (ImageRequest2) imageLoader.loadBitmap(request);
		if (request != null) {
			request.notifyLoaded();
		} else {
			image.setImageDrawable(getActivity().getResources().getDrawable(
					R.drawable.icon_in_loading));
			image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
	}

	private TextView likeCountText;
	/**
	 * Liked pictures show the like icon untinted and unliked ones grey. If the ad was already
	 * handed to release, its destroy is scheduled there, so it is not destroyed again here.
	 * Clearing boundAd and destroyed lets callbacks for the new ad request be kept rather than
	 * discarded.
	 */
	private void updateContent() {
		nameText.setText(themeInfo.getName());
		loadImage(iconImage, themeInfo.nationalFlag, false, false);
		loadImage(coverImage, themeInfo.getShowUrl(), false,
				false);
		likeCountText.setText(themeInfo.getLikes() + "");
		if (themeFavorites.isLiked(themeInfo)) {
			likeButton.setColorFilter(null);
		} else {
			likeButton.setColorFilter(0xff858585);
		}
		updateThemeSection();
		if (this.boundAd != null && !destroyed) {
			this.boundAd.destroy();
		}
		this.boundAd = null;
		destroyed = false;
		if (boundAd == null) {
			// An ad is requested only when a network is up and the "showdetail2" placement is
			// enabled. adArea stays INVISIBLE until showAd makes it visible.
			if (NetworkUtils3.isNetworkAvailable(activity)
					&& AdConfig.getAdConfig(activity).isEnabled("showdetail2")) {
				loadAdIfAllowed(activity);
				adContainer.setVisibility(View.VISIBLE);
				adArea.setVisibility(View.INVISIBLE);
				setAdSlot(0);
			} else {
				adContainer.setVisibility(View.GONE);
			}
		}
		// Removing the listener before adding it keeps repeated calls from adding it twice.
		unregisterScrollListener();
		registerScrollListener();
	}

	/**
	 * Chooses one of four states for the theme section. A built-in theme or a missing theme hides
	 * it. A DIY picture shows a fixed image that opens the editor. A cached matching online theme
	 * is shown directly. Anything else shows a spinner and asks VoteHelper for the theme by id,
	 * and the handler below receives the answer.
	 */
	private void updateThemeSection() {
		if (isBuiltinTheme()) {
			detailContainer.setVisibility(View.GONE);
		} else if (themeInfo.isDiy()) {
			detailContainer.findViewById(R.id.a06).setVisibility(View.GONE);
			loadImage(diyImage,
					"http://res.themes.example/theme/show_diy_theme.jpg",
					true, false);
			diyImage.setOnClickListener(this);
		} else if (onlineTheme != null
				&& onlineTheme.id.equals(themeInfo.getTheme())) {
			detailContainer.setVisibility(View.VISIBLE);
			showOnlineTheme();
		} else {
			showLoading();
			detailContainer.setVisibility(View.VISIBLE);
			ContextHandler handler = new ContextHandler() {

				@Override
				protected Context getContext() {
					return getActivity();
				}

				@Override
				public void handleMessage(Message msg) {
					// The spinner is hidden whatever the answer. Only a what=11 reply carrying a
					// non-empty ItemListResponse fills onlineTheme from its first item; every
					// other reply hides the section.
					hideLoading();
					switch (msg.what) {
					case 11:
						if (msg.obj instanceof ItemListResponse) {
							ItemListResponse response = (ItemListResponse) msg.obj;
							if (response == null
									|| response.items == null
									|| response.items.size() <= 0) {
								hideOnlineTheme();
							} else {
								onlineTheme = (ThemeInfo) response.items.get(0);
								showOnlineTheme();
							}
						} else {
							hideOnlineTheme();
						}
						break;

					case 12:
						hideOnlineTheme();
						break;
					}
				}
			};
			new VoteHelper(activity).requestPage(
					"6", 1, handler,
					themeInfo.getTheme());
		}
	}

	/**
	 * Returns true when there is no picture or its theme id is empty, so such pictures also hide
	 * the theme section. Otherwise it scans the built-in themes for an equal id.
	 */
	private boolean isBuiltinTheme() {
		List<Theme> builtinThemes = BuiltinTheme.getBuiltinThemes(App.getInstance());
		if (themeInfo != null && !TextUtils.isEmpty(themeInfo.getTheme())) {
			boolean isBuiltin = false;

			if (themeInfo != null) {
				for (Theme theme : builtinThemes) {
					if (theme.getThemeId().equals(themeInfo.getTheme())) {
						isBuiltin = true;
						break;
					}
				}
			}
			return isBuiltin;
		}
		return true;
	}

	/**
	 * diyImage is reused here as the preview image. Both images go to the primary cache directory.
	 */
	final void showOnlineTheme() {
		detailContainer.setVisibility(View.VISIBLE);
		previewContainer.setVisibility(View.VISIBLE);
		authorNameText.setText(onlineTheme.authorName);
		authorDescText.setText(onlineTheme.authorDescription);
		loadImage(diyImage, onlineTheme.previewUrl, true, false);
		loadImage(authorIcon, onlineTheme.icon, true, false);
	}

	final void hideOnlineTheme() {
		detailContainer.setVisibility(View.GONE);
	}

	/**
	 * Clicks are ignored once the activity is gone or finishing.
	 */
	@Override
	public void onClick(View v) {
		if (getActivity() == null || getActivity().isFinishing())
			return;
		if (v == backButton) {
			getActivity().onBackPressed();
		} else if (v == previewContainer) {
			openOnlinePreview();
		} else if (v == shareButton) {
			long clickTime = System.currentTimeMillis();
			// For example, taps at 5000 and 5600 ms: the second is dropped because 600 < 1000, and
			// lastClickTime stays 5000, so a tap at 6100 is accepted (1100 ms).
			if (clickTime - lastClickTime < 1000) {
				return;
			}
			lastClickTime = clickTime;
			// The default text and the share image file come from the host activity. The URL is
			// built from that same default text, every target gets one fixed string, and no
			// subject is given.
			ShareDialog.show(getActivity(), R.string.m3, new ShareContent() {

				@Override
				public String getDefaultText(Context context) {
					return activity.getShareText(themeInfo);

				}

				@Override
				public String getTextFor(Context context, String sharedTo) {
					return context.getString(R.string.yl);
				}

				@Override
				public String getSubject(Context context) {
					return null;
				}

				@Override
				public String getUrlFor(Context context, String sharedTo,
						boolean isSms) {
					return activity.getShareUrl(context, sharedTo, getDefaultText(context));
				}

			}, null, new ShareFileSource() {

				@Override
				public File getFile() {
					return activity.getShareImageFile();
				}

			}, LocaleUtils.alwaysTrue());
		} else if (v == likeButton) {
			// The new state is the inverse of the current one. The count and tint change only if
			// setLiked reports success, and the tint is then read back from isLiked.
			boolean isLike = !themeFavorites.isLiked(themeInfo);
			if (themeFavorites.setLiked(themeInfo, isLike)) {
				themeInfo.changeLikes(isLike);
				if (themeFavorites.isLiked(themeInfo)) {
					likeButton.setColorFilter(null);
				} else {
					likeButton.setColorFilter(0xff858585);
				}

				likeCountText.setText(String.valueOf(themeInfo.getLikes()));
			}
		} else if (v == diyImage && themeInfo.diy) {
			activity.startActivity(new Intent(activity,
					ThemeDIYEditActivity.class));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Pairs with the loader created in the constructor.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		ImageLoaders.release(imageLoader);
	}

	/**
	 * Left empty; loaded bitmaps reach the views through each request's notifyLoaded instead.
	 */
	@Override
	public void onBitmapLoaded(BaseItem2 request) {
	}

	@Override
	public void onBitmapFailed(BaseItem2 request) {
	}

	/**
	 * Posted by scrollListener so that the pending ad is checked once scrolling pauses.
	 */
	Runnable scrollRunnable = new Runnable() {

		@Override
		public void run() {
			showPendingAd();
		}
	};
	/**
	 * The host passed to the constructor. It serves as the context for loaders, ads, sharing and
	 * new activities.
	 */
	SharePictureActivity activity;

	/**
	 * The spinner and the preview area swap places; hideLoading reverses the swap.
	 */
	private void showLoading() {
		loadingContainer.setVisibility(View.VISIBLE);
		previewContainer.setVisibility(View.GONE);
	}

	final void hideLoading() {
		loadingContainer.setVisibility(View.GONE);
		previewContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * Does nothing until the online lookup has filled onlineTheme. The data and request type
	 * extras are added only when the theme carries data.
	 */
	private void openOnlinePreview() {
		if (onlineTheme != null) {
			Intent intent = new Intent(activity,
					ThemeOnlinePreviewActivity.class);
			intent.putExtra("EXTRA_KEY_ID", onlineTheme.id);
			if (onlineTheme.data != null) {
				intent.putExtra("EXTRA_KEY_DATA",
						onlineTheme.data.toString());
				intent.putExtra("REQUEST_TYPE",
						"single_resource");
			}
			activity.startActivity(intent);
		}
	}

	/**
	 * Only BitmapDrawable contents are recycled; any other drawable is left alone.
	 */
	private void recycleImage(ImageView imageView) {
		if (imageView != null
				&& imageView.getDrawable() instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable())
					.getBitmap();
			BitmapUtils.recycleBitmap(bitmap);
		}
	}
	/**
	 * An ad that has loaded but is not shown yet. boundAd below is the ad currently bound to the
	 * view.
	 */
	NativeAd pendingAd;
	NativeAd boundAd;

	// Shows the pending ad once its container has been scrolled into view.
	final boolean showPendingAd() {
		// getTop() > 0 means the container has been laid out. The test passes once the container's
		// top edge reaches the bottom of the viewport: with top 1800 and viewport height 1200 the
		// ad shows once scrollY is at least 600.
		if (pendingAd != null && adContainer.getTop() > 0
				&& adContainer.getVisibility() == View.VISIBLE
				&& scrollView.getScrollY() >= adContainer.getTop()
						- scrollView.getMeasuredHeight()) {
			showAd(activity, pendingAd);
			pendingAd = null;
			return true;
		}
		return false;
	}

	private AdLoader adLoader;

	ViewGroup adArea = null;
	private View adContainer = null;
	private View adLoadingView = null;
	private View adRetryView = null;

	/**
	 * Uses the same placement key that updateContent checks in AdConfig.
	 */
	private void initAdLoader() {
		adLoader = new AdLoader(activity, "showdetail2");
		adLoader.setOptions(false, true);
	}

	/**
	 * The ad views are shown only when a network is available. The retry view requests the ad
	 * again when tapped.
	 */
	private void initAdViews() {
		adArea = (ViewGroup) rootView.findViewById(R.id.fx);
		adLoadingView = rootView.findViewById(R.id.ya);
		adRetryView = rootView.findViewById(R.id.yd);
		adContainer = rootView.findViewById(R.id.fd);
		((ProgressBar) adLoadingView.findViewById(R.id.yb))
				.setIndeterminateDrawable(new LoadingDrawable(activity));

		((TextView) rootView.findViewById(R.id.ye)).setText(R.string.k6);
		if (NetworkUtils3.isNetworkAvailable(activity)) {
			adContainer.setVisibility(View.VISIBLE);
			setAdSlot(0);
		} else {
			adContainer.setVisibility(View.GONE);
		}
		adRetryView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadAdIfAllowed(activity);
			}
		});
	}

	/**
	 * Each scroll event cancels the queued check and posts a new one, so showPendingAd runs 100 ms
	 * after the last scroll change.
	 */
	private ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {

		@Override
		public void onScrollChanged() {
			uiHandler.removeCallbacks(scrollRunnable);
			uiHandler.postDelayed(scrollRunnable, 100);
		}
	};

	/**
	 * Also used to run the debounced scroll check and the delayed ad destroy. Its what=1 case
	 * applies a bitmap only when the view's tag still equals the request url, and recycles the
	 * bitmap when the view has moved on to another url.
	 */
	ContextHandler uiHandler = new ContextHandler() {

		@Override
		protected Context getContext() {
			return getActivity();
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				ImageLoadRequest request = (ImageLoadRequest) msg.obj;
				if (request != null) {

					if (request.getUrl().equals(request.getView().getTag())) {
						setCoverBitmap((CoverImageView) request.getView(),
								request.bitmap);
					} else {
						BitmapUtils.recycleBitmap(request.bitmap);
					}
				}
				break;
			}
		}
	};

	/**
	 * Fades in unless the view is still FIT_XY, then sets CENTER_CROP for later images.
	 */
	private void setCoverBitmap(CoverImageView imageView, Bitmap bitmap) {
		if (imageView.getScaleType() != ImageView.ScaleType.FIT_XY) {
			imageView.startAnimation(AnimationUtils.loadAnimation(activity,
					android.R.anim.fade_in));
		}
		imageView.setImageBitmap(bitmap, true);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}

	private void registerScrollListener() {
		if (scrollView != null && scrollListener != null) {
			scrollView.getViewTreeObserver().addOnScrollChangedListener(
					scrollListener);
		}
	}

	private void unregisterScrollListener() {
		if (scrollView != null && scrollListener != null) {
			scrollView.getViewTreeObserver().removeOnScrollChangedListener(
					scrollListener);
		}
	}

	// Destroys the shown ad after a delay, the pending one at once, and stops listening to scrolling.
	private void release() {
		// Set first so that ad callbacks arriving later destroy their ad instead of showing it.
		// The bound ad is destroyed 3000 ms later through uiHandler, and the pending ad is
		// destroyed at once.
		destroyed = true;
		if (boundAd != null) {
			final NativeAd nativeAd = boundAd;
			uiHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					nativeAd.destroy();
				}
			}, 3000);
		}
		if (pendingAd != null) {
			pendingAd.destroy();
			pendingAd = null;
		}
		unregisterScrollListener();
	}

	boolean destroyed = false;

	/**
	 * Without a network nothing is requested, and the loading and retry views stay as they are.
	 */
	private void loadAdIfAllowed(Context context) {
		if (NetworkUtils3.isNetworkAvailable(context)) {
			requestAd(context);
		}
	}

	private void showAdLoading() {
		adLoadingView.setVisibility(View.VISIBLE);
		adRetryView.setVisibility(View.GONE);
	}

	private void hideAdViews() {
		adLoadingView.setVisibility(View.GONE);
		adRetryView.setVisibility(View.GONE);
	}

	/**
	 * Shown after a failed load; tapping it calls loadAdIfAllowed.
	 */
	final void showAdRetry() {
		adLoadingView.setVisibility(View.GONE);
		adRetryView.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the spinner, then loads through adLoader. A failure shows the retry view. A loaded ad
	 * replaces a bound one at once; with no bound ad it waits as pendingAd and is shown
	 * immediately only if its container is already in view. Either way its cover and icon go to
	 * the ad cache directory through loadImage.
	 */
	private void requestAd(final Context context) {

		showAdLoading();
		adLoader.load(new AdListener() {

			@Override
			public void onAdLoadFailed(NativeAd nativeAd, String message) {
				if (destroyed) {
					nativeAd.destroy();
					return;
				}
				showAdRetry();
			}

			@Override
			public void onAdLoaded(NativeAd nativeAd) {
				if (destroyed) {
					nativeAd.destroy();
					return;
				}
				if (boundAd != null) {
					showAd(context, nativeAd);
				} else {
					pendingAd = nativeAd;
					showPendingAd();
				}
				{
					ImageView cover = (ImageView) adArea.findViewById(R.id.cz);
					loadImage(cover, nativeAd.getCoverUrl(), false, true);
					ImageView icon = (ImageView) adArea.findViewById(R.id.icon);
					loadImage(icon, nativeAd.getIconUrl(), false, true);
				}
			}

			@Override
			public void onAdDataLoaded(NativeAd nativeAd) {
			}

			@Override
			public void onAdClicked(NativeAd nativeAd) {
			}
		});
	}

	/**
	 * Hides the spinner and retry views, makes the ad area visible, and binds the ad's title and
	 * summary before recording it as boundAd.
	 */
	private synchronized void showAd(Context context, NativeAd nativeAd) {
		hideAdViews();
		adArea.setVisibility(View.VISIBLE);
		setAdSlot(1);
		View adView = rootView.findViewById(R.id.a09);
		AdViewBinder.bind(context, nativeAd, adView, 0, false);
		((TextView) adView.findViewById(R.id.em)).setText(nativeAd.getTitle());
		((TextView) adView.findViewById(R.id.en)).setText(nativeAd.getSummary());

		TextView installClick = (TextView) adView.findViewById(R.id.en);
		installClick.setText(nativeAd.getSummary());
		// The pressed state layers drawable a7 over the blue fill. The empty state set matches
		// every other state and must come after it, because a StateListDrawable uses the first
		// matching entry.
		ColorDrawable r = new ColorDrawable(0xff00acff);
		LayerDrawable p = new LayerDrawable(new Drawable[] {
				r,
				context.getResources().getDrawable(
						R.drawable.a7) });
		StateListDrawable d = new StateListDrawable();
		d.addState(new int[] { android.R.attr.state_pressed }, p);
		d.addState(new int[] {}, r);
		installClick.setBackgroundDrawable(d);
		boundAd = nativeAd;
		nativeAd.setCallback(new Runnable() {

			@Override
			public void run() {
			}
		});
	}

	private void setAdSlot(int i) {

	}
}
