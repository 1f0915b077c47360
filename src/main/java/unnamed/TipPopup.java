/*
 * Shows a small floating tip window in one of two modes and tears it down again. show inflates the
 * layout into a TipPopupLayout and fills it with either a paged row of app items plus volume
 * sliders or a time message, then adds it as an overlay. dismiss can be reached from the timer, an
 * outside touch, the back key, an item click or an ad click; it removes the window and notifies
 * the listener. showing, popupView and volumeReceiver are shared by these paths, and the slider
 * receiver is unregistered on dismiss or when adding the overlay fails.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.media.AudioManager;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norbelor.launcher.App;
import com.norbelor.launcher.Launcher;
import com.norbelor.launcher.features.headsettip.HeadSetPlugIndicator;

import java.util.HashMap;
import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class TipPopup implements View.OnClickListener {

	private TipPopupListener listener;
	private long durationMillis;
	
	/**
	 * Set only after the overlay is added and cleared at the start of dismiss; the ad callbacks
	 * check it to see whether the window is still up.
	 */
	boolean showing;
	View popupView;
	VolumeChangeReceiver volumeReceiver;
	
	Handler handler = new Handler();
	/**
	 * Filled by the pager as pages are instantiated, so it only holds items on pages built so far;
	 * hideItemTitles walks it.
	 */
	HashMap<LaunchableItem, ViewGroup> itemViews = new HashMap<LaunchableItem, ViewGroup>();
	private boolean volumeMode;
	private boolean dimmed = false;
	
	/**
	 * Posted with a 2000 ms delay for the plain tip and removed when an ad loads, so an ad keeps
	 * the window open.
	 */
	Runnable dismissTask = new Runnable() {
		
		@Override
		public void run() {
			dismiss();
		}
	};

	public TipPopup (boolean volumeMode) {
	    this.volumeMode = volumeMode;
	}

	public void setDurationMillis(long durationMillis) {
		this.durationMillis = durationMillis;
	}

	public void setListener(TipPopupListener listener) {
		this.listener = listener;
	}

	public void show(Context context, List<LaunchableItem> items){
		
		// The popup becomes a panel inside the launcher window only when the context is the
		// launcher and its workspace is hidden; otherwise it is a dimmed system alert window.
		boolean toAttachToLauncher = false;
		Launcher launcher = null;

		if (context instanceof Launcher) {

		    launcher = (Launcher) context;

			if (!launcher.isWorkspaceVisible()) {
				toAttachToLauncher = true;
			}
		}

		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.dp, null);
		
		TipPopupLayout popupLayout = new TipPopupLayout(this, context);
		popupLayout.addView(view, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		
		popupView = popupLayout;

		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		if (toAttachToLauncher) {
			params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
			// A panel window needs its parent window's token, taken here from the launcher's drag
			// layer.
			params.token = launcher.getDragLayer().getWindowToken();

		} else {
			// This must be set before adjustWindowFlags runs below, because that method reads it
			// to add the dim flag that makes dimAmount take effect.
			dimmed = true;
			params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;

			params.dimAmount = 0.3f;
		}

		params.gravity = 
				Gravity.TOP | Gravity.CENTER_HORIZONTAL | Gravity.DISPLAY_CLIP_VERTICAL;
		
		// The window sits 7.8% of the display height below the top, truncated to int; for example
		// 156 px on a 2000 px display.
		params.y = (int) (DisplayUtils.getDisplayHeight(context) * 0.078f);

		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.width = ThemeResources.dipToPixels(context, 300f);
		params.flags = adjustWindowFlags(params.flags);

		params.windowAnimations = R.style.ch;
		params.format = PixelFormat.TRANSLUCENT;

		TextView title = (TextView) popupView.findViewById(R.id.s1);
		TextView message = (TextView) popupView.findViewById(R.id.s2);
		View volumePanel = popupView.findViewById(R.id.s3);
		TextView actionButton = (TextView) popupView.findViewById(R.id.s0);
		TextView buttonLabel = (TextView) popupView.findViewById(R.id.ry);
        
        boolean recommendFeatureEnabled = RecommendAppHelper.isFeatureEnabled(context);

		// In volume mode, a true result from requestVolumeAccess means the volume sliders and
		// their receiver are not set up.
		boolean controlsAppended = false;
		
		if (volumeMode) {
			
			if (recommendFeatureEnabled) {
				
				controlsAppended = requestVolumeAccess(context);
			}

	        message.setVisibility(View.GONE);
	        
	        volumePanel.setVisibility(View.VISIBLE);

			title.setText(R.string.ml);
			actionButton.setText(R.string.mm);

			setupPager(items);
			
			buttonLabel.setTextColor(0xff00aeff);
			
			if(!controlsAppended){
				setupVolumeSliders(context, view, volumeMode);
			}

		} else {

			// In plain-tip mode the request is made only when the feature check is false, and its
			// result is not used.
			if (!recommendFeatureEnabled) {
				
				requestVolumeAccess(context);
			}
			
	        message.setVisibility(View.VISIBLE);
	        volumePanel.setVisibility(View.GONE);
	        
	        message.setText(buildMessage(context));
			
			title.setText(R.string.mw);
			actionButton.setText(R.string.mn);

			ImageView uninstallIcon = (ImageView) popupView.findViewById(R.id.lo);
			uninstallIcon.setImageResource(R.drawable.mz);
			
			TextView mainLabel = (TextView) popupView.findViewById(R.id.rz);
			mainLabel.setText(R.string.mv);
	        
	        buttonLabel.setTextColor(0xff757575);
	        
		}
		
		// The overlay is added through the application context. If adding fails, showing stays
		// false and dismiss would skip cleanup, so the receiver that setupVolumeSliders may have
		// registered is unregistered here.
		boolean added = OverlayHelper.addOverlay(context.getApplicationContext(), popupView, params);
		if (!added) {
			unregisterVolumeReceiver(context);
		}
		if(added){
			
			showing = true;

			AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
			anim.setDuration(400L);
			popupView.startAnimation(anim);

			// Only the plain tip closes itself after a short delay
			if (!volumeMode) {
			    
				handler.postDelayed(dismissTask, 2000L);
			}
		}			
	}

	/**
	 * Picks a format by size. Above one hour it passes hours and leftover minutes, so 5,400,000 ms
	 * gives 1 and 30. Above one minute it passes whole minutes, so exactly 3,600,000 ms gives 60.
	 * Otherwise it passes whole seconds, raised to 1 so that anything under a second never reads
	 * as 0.
	 */
	private String buildMessage(Context context) {

		String timeText = "";

		if(durationMillis > 3600000L){

			timeText = context.getString(R.string.mr, 
					"" + (durationMillis / 3600000L), 
					"" + ((durationMillis % 3600000L ) / 60000L));

		} else if(durationMillis > 60000L){

			timeText = context.getString(R.string.ms, 
					"" + (durationMillis / 60000L));

		} else {

            long seconds = durationMillis / 1000L;
            if (seconds == 0) seconds = 1;

			timeText = context.getString(R.string.mt, 
					"" + seconds);				
		}

		return timeText;
	}

	private View createAppItem(Context context, LaunchableItem item) {
		LayoutInflater inflater = LayoutInflater.from(context);
		LinearLayout appItem = (LinearLayout) inflater.inflate(R.layout.tip_popup_item, null);
		
		ImageView icon = (ImageView) appItem.findViewById(R.id.hf);
		icon.setImageDrawable(item.getIcon(IconCache.getInstance(context)));

		TextView text = (TextView) appItem.findViewById(R.id.d5);
		text.setText(item.getTitle());

		// The tag carries the item to onClick, which ignores views whose tag is not a
		// LaunchableItem.
		appItem.setTag(item);
		appItem.setOnClickListener(this);
		
		return appItem;
	}
	
	void setupPager(final List<LaunchableItem> items) {

		final HeadSetPlugIndicator indicator = (HeadSetPlugIndicator) popupView
				.findViewById(R.id.gp);

		// Four items per page
		int pageCount = items.size() / 4 + (items.size() % 4 != 0 ? 1 : 0);
		// The page count uses ceiling division, so 9 items give 2 + 1 = 3 pages; with one page or
		// none the indicator is hidden.
		if (pageCount > 1) {
			indicator.init(0, pageCount);
		} else {
			indicator.setVisibility(View.GONE);
		}

		ViewPager viewPager = (ViewPager) popupView.findViewById(R.id.s4);

		viewPager.setAdapter(new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				// This must give the same count as pageCount above so that the indicator and the
				// pager agree.
				return items.size() / 4 + (items.size() % 4 != 0 ? 1 : 0);
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {

				LinearLayout pageView = new LinearLayout(container.getContext());

				// Every page gets four equal-weight slots, and slots past the end of the list get
				// empty spacers so items keep the same width. For 9 items, page 2 holds item 8 and
				// three spacers.
				for(int i = position * 4; i < (position + 1) * 4; i++){

					if(i < items.size()){
						View appItem = createAppItem(container.getContext(), 
								items.get(i));

						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								0, LinearLayout.LayoutParams.WRAP_CONTENT);
						params.weight = 1f;

						pageView.addView(appItem, params);

						// Records the view for hideItemTitles; the map is keyed by item, so a page
						// that is built again replaces the earlier entry.
						itemViews.put(items.get(i), (ViewGroup) appItem);
						
					} else {

						View spacer = new View(container.getContext());

						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								0, LinearLayout.LayoutParams.WRAP_CONTENT);
						params.weight = 1f;

						pageView.addView(spacer, params);
					}
				}

				container.addView(pageView);

				return pageView;
			}
		});
		
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				indicator.setCurrentPage(arg0);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
	}

	public boolean isShowing () {
		return showing;
	}
	
	public void dismiss () {

		// The guard makes repeat calls do nothing, because the first call clears showing; the
		// timer, touch, back-key and click paths can all reach here.
		if(isShowing() && popupView != null){

			showing = false;

			if (listener != null) {
				// The listener is told before the window is removed, while popupView is still set.
				listener.onDismissed(this);
			}
			
			unregisterVolumeReceiver(popupView.getContext());

			// popupView is cleared even if removal throws, so later ad callbacks see no window;
			// the exception itself still propagates.
			try {
			    
				OverlayHelper.removeOverlay(popupView.getContext(), popupView);
				
			} finally {
				
				popupView = null;
			}
		}
	}
	
	/**
	 * Outside-touch reporting is always added, which lets TipPopupLayout receive ACTION_OUTSIDE
	 * and dismiss; dim-behind is added only when dimmed is set.
	 */
	int adjustWindowFlags (int flags){
		
		if (dimmed) {
			flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		}
		
	    return flags | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
	}
	
	@Override
	public void onClick(View v) {
		if (v.getTag() instanceof LaunchableItem) {
			LaunchableItem item = (LaunchableItem) v.getTag();

			boolean isLaunched = IntentLauncher.start(v.getContext(), 
					item.getIntent());

			// The controller call and stat report run only when the launch succeeded, but the
			// popup is dismissed either way.
			if (isLaunched) {
				App.getInstance().getController().launch(item.getIntent());
				StatReporter.reportKeyed("H16", "clickApp");
			}

			dismiss();
		}
	}
	
	/**
	 * Called when an ad is shown; only item views built so far are affected.
	 */
	final void hideItemTitles () {
		
		if (popupView != null) {
			
			for (ViewGroup item : itemViews.values()) {

				View label = item.findViewById(R.id.d5);
				label.setVisibility(View.GONE);
			}
		}
	}
	
	public boolean requestVolumeAccess (Context context) {

		// The callbacks may arrive after the window is gone, so onAdLoaded checks popupView and
		// showing before touching any views.
		return RecommendAppHelper.maybeShow(context, new NativeAdListener() {
			
			@Override
			public void onAdLoadFailed(NativeAd nativeAd, String message) {}
			
			@Override
			public void onAdLoaded(NativeAd nativeAd) {

				if (popupView != null && showing) {

					// Cancels the plain tip's auto-dismiss so the ad stays visible until another
					// dismiss path runs.
					handler.removeCallbacks(dismissTask);
					
					View adContainer = popupView.findViewById(R.id.s5);
					
					adContainer.setVisibility(View.VISIBLE);
					
					hideItemTitles();

					RecommendAppHelper.bindAdView(nativeAd, (ViewGroup) adContainer);

					// Slides the ad container down from one of its own heights above its place,
					// with a slight overshoot, over 500 ms.
					TranslateAnimation adAnim = new TranslateAnimation(
							Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
							Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f);
					
					adAnim.setInterpolator(new OvershootInterpolator(1f));
					
					adAnim.setDuration(500L);
					
					adContainer.startAnimation(adAnim);
					
				} else {

					// With no visible window, the loaded ad is handed to
					// RecommendAppHelper.setCallback instead of being bound.
					RecommendAppHelper.setCallback(nativeAd);
				}
			}
			
			@Override
			public void onAdDataLoaded(NativeAd nativeAd) {}
			
			@Override
			public void onAdClicked(NativeAd nativeAd) {

				dismiss();
			}
		});
	}
	
	private void setupVolumeSliders (Context context, View rootView, boolean volumeMode) {
		
		View volumePanel = rootView.findViewById(R.id.s9);
		
		SeekBar mediaVolumeBar = (SeekBar) volumePanel.findViewById(R.id.s_);
		styleSeekBar(mediaVolumeBar, context);
		
		SeekBar callVolumeBar = (SeekBar) volumePanel.findViewById(R.id.sa);
        styleSeekBar(callVolumeBar, context);
		
		volumePanel.setVisibility(View.VISIBLE);

		// Each bar is bound to its own audio stream; VolumeChangeReceiver looks up the same two
		// ids to keep them in sync.
		initVolumeBar(volumePanel, R.id.s_, AudioManager.STREAM_MUSIC);
		initVolumeBar(volumePanel, R.id.sa, AudioManager.STREAM_VOICE_CALL);

		// The matching unregister happens in dismiss, or in show when adding the overlay fails.
		registerVolumeReceiver(volumePanel.getContext(), volumePanel);
	}
	
	private void styleSeekBar (SeekBar seekBar, Context context) {

		TrackDrawable background = new TrackDrawable(context, 0xffd8d8d8);
		TrackDrawable foreground = new TrackDrawable(context, 0xff00bff1);

		// The colored layer is clipped horizontally from the left and registered as the progress
		// layer, so the filled part grows with the seek bar's level over the background layer.
		ClipDrawable clip = new ClipDrawable(foreground, Gravity.LEFT, 
				ClipDrawable.HORIZONTAL);

		LayerDrawable track = new LayerDrawable(new Drawable[] {background, 
				clip});

		track.setId(0, android.R.id.background);
		track.setId(1, android.R.id.progress);
		
		seekBar.setProgressDrawable(track);
		
		// The normal color comes first and the pressed-halo color second, matching the order of
		// ThumbDrawable's constructor.
		ThumbDrawable thumb = new ThumbDrawable(context, 0xff00bff1, 0x327a7a7a);
		
		seekBar.setThumb(thumb);
	}
	
	private void initVolumeBar (View rootView, int seekbarId, final int streamType) {

		final AudioManager audioManager = (AudioManager) rootView.getContext()
				.getSystemService(Context.AUDIO_SERVICE);

		final SeekBar seekBar = (SeekBar) rootView.findViewById(seekbarId);

		int maxVolume = audioManager.getStreamMaxVolume(streamType);
		int currentVolume = audioManager.getStreamVolume(streamType);

		// The bar's range runs from 0 to the stream's maximum, so the progress value equals the
		// volume index directly.
		seekBar.setMax(maxVolume);
		seekBar.setProgress(currentVolume);

		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar changedBar) {}

			@Override
			public void onStartTrackingTouch(SeekBar changedBar) {}

			@Override
			public void onProgressChanged(SeekBar changedBar, int progress, boolean fromUser) {

				// fromUser is not checked, so progress set by VolumeChangeReceiver also goes
				// through setStreamVolume; any failure from that call is swallowed.
				if (changedBar == seekBar) {
					
					try {
						
						audioManager.setStreamVolume(streamType, progress, 
								AudioManager.FLAG_PLAY_SOUND);
						
					} catch (Throwable t) {}
				}
			}
		});
	}

	private void registerVolumeReceiver(Context context, View volumePanel) {

		try {
			volumeReceiver = new VolumeChangeReceiver(this, volumePanel);

			IntentFilter filter = new IntentFilter();
			// Listens for the volume-changed broadcast so the bars follow volume changes made
			// outside the popup.
			filter.addAction("android.media.VOLUME_CHANGED_ACTION");

			context.registerReceiver(volumeReceiver, filter);

		} catch (Throwable t) {}
	}
	
	private void unregisterVolumeReceiver (Context context) {
		
		try {
			
			// volumeReceiver is set only once setupVolumeSliders has run; without it this does
			// nothing, and a failure to unregister is swallowed.
			if (volumeReceiver != null) {
				
			    context.unregisterReceiver(volumeReceiver);
			}
			
		} catch (Throwable t) {}
	}
	
}
