/*
 * Drives one native ad card inside a scrolling screen: it finds the spinner, retry label and ad
 * container in the given view, and loads an ad through AdLoader when the retry label is tapped and
 * the network is available. A loaded ad is inflated into a layout showing its title, summary,
 * call-to-action, cover and icon. Images come from a BitmapLoader whose requests carry the
 * handler, and the handler shows a bitmap only if the ImageView's tag still equals its URL. The
 * destroyed flag is shared by the handler and the ad callbacks, so results that arrive after
 * destroy() are dropped or their ad released. An impression is registered at most once, when the
 * container top is inside the visible scroll range; this is checked on bind and on every onResume.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norbelor.launcher.component.themes.theme.component.CoverImageView;
import com.norbelor.launcher.support.ad.AdCoverImageView;
import com.dormetix.ad.mobvista.nativead.CampaignAdapter;

import java.util.ArrayList;
import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class AdCardHolder implements View.OnClickListener, BitmapLoadCallback{

	private View container = null;
	private ScrollView scrollView;
	private Context context = null;
	private BitmapLoader adManager;
	/**
	 * Set by destroy(). The handler and the ad callbacks read it to ignore anything that arrives
	 * afterwards.
	 */
	boolean destroyed = false;
	/**
	 * Set after a load request is issued, and cleared by both the loaded and the failed callbacks.
	 */
	boolean loadingAd = false;
	/**
	 * The ad bound to the card; reportImpression needs it to register views, and destroy needs it
	 * to release the ad.
	 */
	NativeAd nativeAd;

	private View loadingView = null;
	private TextView retryView = null;
	private ViewGroup adContainer = null;
	private AdLoader adLoader = null;

	/**
	 * shown becomes true once the container has been inside the viewport. exposed becomes true
	 * once views are registered with the ad, so registration happens only once.
	 */
	private boolean shown = false;
	private boolean exposed = false;

	/**
	 * Created with no Looper argument, so it runs on the looper of the thread that builds the
	 * holder. Messages with what 1 carry a finished IconLoadRequest.
	 */
	private Handler handler = new Handler(){

		 @Override
		 public void handleMessage(Message msg) {
			    if(destroyed){
			    	return;
			    }
			    switch (msg.what) {
			    case 1:
			    	IconLoadRequest req = (IconLoadRequest)msg.obj;
			    	if(req!=null){
			    	    // loadImage tags the view with the URL. If the tag no longer matches, the
			    	    // view was given another URL since, so the stale bitmap is recycled
			    	    // instead of shown.
			    	    if(req.getUrl().equals(req.getView().getTag())) {
			                setBitmap((ImageView) req.getView(),req.bitmap);
			            } else
			                BitmapUtils.recycleBitmap(req.bitmap);
			    	}
			        break;

			    default:
			        break;
			    }
		}
	 };

	private View adRoot = null;

	/**
	 * The image loader is created before initViews and checkAd. initViews must run before any
	 * load, because it looks up the status views and the container.
	 */
	public AdCardHolder(Context context, View container, ScrollView scrollView) {
		this.context = context;
		this.container = container;
		this.scrollView = scrollView;
		adManager = ImageLoaders.create(this.context , AdUtil.imageCacheName , this);
		initViews();
		checkAd();
	}

	public void checkAd() {
		if (NetworkUtils3.isNetworkAvailable(this.context)) {
		}
	}

	private void showLoading() {
		if (loadingView != null) {
			loadingView.setVisibility(View.VISIBLE);
		}
		if (retryView != null) {
			retryView.setVisibility(View.GONE);
		}
	}

	final void showRetry() {
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
		if (retryView != null) {
			retryView.setVisibility(View.VISIBLE);
		}
	}

	private void hideStatus() {
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
		if (retryView != null) {
			retryView.setVisibility(View.GONE);
		}
	}

	private void loadIfAllowed(Context c) {
		if (NetworkUtils3.isNetworkAvailable(c)) {
			loadAd(c);
		}
	}

	/**
	 * Shows the spinner and creates the loader only once, reusing it for retries, then starts the
	 * request. The failed callback switches to the retry state; the loaded callback binds the ad.
	 */
	private void loadAd(final Context c) {
		showLoading();
		if (adLoader == null) {
			adLoader = new AdLoader(c, "had");
			adLoader.setOptions(false, false);
		}
		adLoader.load(new NativeAdListener() {
			@Override
			public void onAdLoadFailed(NativeAd nativeAd, String arg1) {
				showRetry();
				loadingAd = false;
				// If the holder was destroyed while the request was pending, the ad is released
				// here, because nothing else keeps a reference to it.
				if(destroyed){
					nativeAd.destroy();
				}
			}

			@Override
			public void onAdDataLoaded(NativeAd arg0) {
			}

			@Override
			public void onAdLoaded(final NativeAd nativeAd) {
				loadingAd = false;
				if (destroyed) {
					nativeAd.destroy();
				} else {
					// Stored before binding because bindAd ends with reportImpression, which only
					// registers views when this field is non-null.
					AdCardHolder.this.nativeAd = nativeAd;
					bindAd(c, nativeAd);
				}
			}

			@Override
			public void onAdClicked(NativeAd nativeAd) {

                if(AdUtil.isMobVistaAd(nativeAd)){
					ToastUtils.show(c, R.string.lf);
				}
			}
		});

		loadingAd = true;
	}

	private void bindAd(Context c, NativeAd nativeAd){
		if(AdUtil.isMobVistaAd(nativeAd)){
			MobVistaNativeAd ad = (MobVistaNativeAd)nativeAd.getAdObject();
			List<CampaignAdapter> list = ad.getCampaigns();
			// For ads whose ad object holds a campaign list, at least three campaigns are needed.
			// A null list, or one with two or fewer, shows the retry state and inflates nothing.
			if(list == null || list.size() < 3){
				showRetry();
				return;
			}
		}
		hideStatus();
		// Replaces the fixed height reserved in initViews with wrap_content, so the inflated
		// layout sets the size.
		setLayoutHeight(adContainer,1);

		// Inflated with attachToRoot false, so the layout params come from adContainer but
		// attachAdView adds the view later.
		adRoot = LayoutInflater.from(c).inflate(R.layout.s, adContainer ,false);
		adRoot.setPadding(ThemeResources.dipToPixels(c, 10), ThemeResources.dipToPixels(c, 10),
				ThemeResources.dipToPixels(c, 10), 0);
		TextView action = (TextView) adRoot.findViewById(R.id.en);

		((TextView)adRoot.findViewById(R.id.em)).setText(nativeAd.getTitle());
		((TextView)adRoot.findViewById(R.id.d0)).setText(nativeAd.getSummary());
		action.setText(nativeAd.getCallToAction());

		ImageView cover = (AdCoverImageView)adRoot.findViewById(R.id.cz);
		ImageView icon = (ImageView)adRoot.findViewById(R.id.icon);
		loadImage(cover, nativeAd.getCoverUrl(), false);
		loadImage(icon, nativeAd.getIconUrl(), false);


		if(AdUtil.isCardAd(nativeAd) && action!=null) {
			CardFuture cardFuture = (CardFuture) nativeAd.getAdObject();
			cardFuture.setListener(new CardListener() {

			});
		}
		attachAdView();
		reportImpression();
	}

	/**
	 * The status views must exist in the container's layout, because loadingView and retryView are
	 * used right after lookup. The ad container gets a fixed reserved height before any ad is
	 * bound.
	 */
	private void initViews() {
		loadingView = container.findViewById(R.id.fu);
		retryView = (TextView) container.findViewById(R.id.fw);
		adContainer = (ViewGroup) container.findViewById(R.id.fx);

		((ProgressBar) loadingView.findViewById(R.id.fv)).setIndeterminateDrawable(new ArcSpinnerDrawable(context));
		retryView.setText(R.string.k6);
		retryView.setOnClickListener(this);
		setLayoutHeight(adContainer,0);
	}

	/**
	 * Removes adRoot from any earlier parent first, because addView throws if the child already
	 * has one.
	 */
	private void attachAdView(){
		try {
			ViewGroup parent = (ViewGroup)adRoot.getParent();
			if(parent != null){
				parent.removeView(adRoot);
			}
		} catch (Exception e) {
		}
		adContainer.addView(adRoot);
	}

	/**
	 * Tags the view with the URL so the handler can check that a result still belongs to this
	 * view. When loadBitmap returns a non-null request, deliver() is called on it at once; a null
	 * result leaves a placeholder in the view.
	 */
	private void loadImage(ImageView iv, String url, boolean isTheme) {
		try {
			iv.setTag(url);
			IconLoadRequest loadRequestLow = (IconLoadRequest) adManager.loadBitmap(new IconLoadRequest(iv, url, handler, 1));
			IconLoadRequest loadRequestHigh = (IconLoadRequest) adManager.loadBitmap(new IconLoadRequest(iv, url, handler, 1));
			if (loadRequestHigh != null) {
				loadRequestHigh.deliver();
			} else {
				setPlaceholder(iv, isTheme);
			}
		} catch (Exception e) {
		}
	}

	private void setPlaceholder(ImageView v, boolean isTheme) {
		v.setImageDrawable(context.getResources().getDrawable(isTheme ? R.drawable.icon_in_loading : R.drawable.p4));
		v.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
	}

	/**
	 * Fades the image in unless the view is FIT_XY. Always ends with CENTER_CROP, which replaces
	 * the CENTER_INSIDE set by setPlaceholder.
	 */
	private void setBitmap(ImageView iv, Bitmap bitmap) {
		if (iv.getScaleType() != ImageView.ScaleType.FIT_XY) {
			iv.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
		}
		if (iv instanceof CoverImageView) {
			((CoverImageView) iv).setImageBitmap(bitmap, true);
		} else {
			iv.setImageBitmap(bitmap);
		}
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}

	/**
	 * flag 0 reserves a fixed height, 1 sets wrap_content, and 2 fixes the current measured
	 * height; any other value changes nothing.
	 */
	private void setLayoutHeight(View v,int flag) {
		if(flag==0) {
			ViewGroup.LayoutParams lp = v.getLayoutParams();
			float cr = AdCoverImageView.DEFAULT_RATIO;
			int w = 0;
			// Uses the display width in portrait and the display height otherwise, minus 10dp on
			// each side. Example: 1080px at 3x density gives 1080 - 60 = 1020. That times
			// DEFAULT_RATIO, plus 10dp and the R.dimen.ai size, is the reserved height.
			if(AppFlags.isPortrait){
				w = DisplayUtils.getDisplayWidth(context) - ThemeResources.dipToPixels(context, 10) *2;
			}else{
				w = DisplayUtils.getDisplayHeight(context) - ThemeResources.dipToPixels(context, 10) *2;
			}
			int adviseHeight = (int) (w * cr);
			lp.height = adviseHeight + ThemeResources.dipToPixels(context, 10)
					+ context.getResources().getDimensionPixelSize(R.dimen.ai);
		} else if(flag==1){
			v.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
		} else if(flag==2){
			v.getLayoutParams().height = v.getHeight();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == retryView) {
			loadIfAllowed(context);
		}
	}

	/**
	 * Marks the holder destroyed, releases the image loader, and releases the bound ad 3 seconds
	 * later. Handler runs a posted Runnable directly, not through handleMessage, so the destroyed
	 * check does not stop that release. Exceptions during teardown are swallowed.
	 */
	public void destroy() {
		destroyed = true;
		try {
			if (nativeAd != null) {
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						nativeAd.destroy();
					}
				}, 3000);
			}
			ImageLoaders.release(adManager);
		} catch (Exception e) {
		}
	}

	@Override
	public void onBitmapLoaded(BaseItem2 request) {
	}

	@Override
	public void onBitmapFailed(BaseItem2 request) {
	}

	public void onResume() {
		reportImpression();
	}

	/**
	 * The container counts as shown when its top < scroll view height + scrollY. Example: height
	 * 1600 and scrollY 400 accept any top below 2000. Once the card is shown and both the ad and
	 * adRoot exist, the action label and the root are registered with the ad.
	 */
	private void reportImpression() {
		if (!exposed){
			if(container.getTop() < scrollView.getHeight() + scrollView.getScrollY()){
				shown = true;
			}
			if(shown && nativeAd != null && adRoot != null){
				exposed = true;
				TextView action = (TextView) adRoot.findViewById(R.id.en);
				List<View> list = new ArrayList<View>();
				list.add(action);
				list.add(adRoot);
				nativeAd.registerView(adRoot, list );
			}

		}

	}

}
