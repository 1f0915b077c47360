/*
 * Shows the boost result as a floating window over the launcher. show builds a PopupLayout, adds
 * it through WindowManager and starts FreedMemoryRunnable on a worker thread to measure the memory
 * freed. It also starts an ad request through AdLoaderRunnable on the calling thread. All these
 * pieces share one PopupState: its popupShown flag enables dismissing, and its adData holds the
 * cover-image loader. While the 60 s cooldown runs, show returns early; if the window cannot be
 * added, the Launcher activity is opened instead.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.norbelor.launcher.Launcher;
import com.dormetix.ad.google.nativead.GGNativeAdAdapter;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class BoostResultPopup {
	/**
	 * Created on the first show and shared by every later popup and reload.
	 */
	static AdLoader popupIcon;
	static CooldownTimer cooldown = new CooldownTimer(60000L);
	
	/**
	 * 在Launcher上展示一个提示框，这是一个添加到WindowManager中的View
	 */
	public static void show(Context launcher) {
		// show does nothing until the cooldown reports ready; PopupLayout starts the cooldown when
		// a popup leaves the window.
		if (!cooldown.isReady())
			return;
		Context context = launcher.getApplicationContext();
		PopupState state = new PopupState();
		WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(
			Context.WINDOW_SERVICE);
		FrameLayout popup = new PopupLayout(context, state, windowManager);
		// With attachToRoot true, inflate returns its root, so view is the PopupLayout itself.
		// That view is what gets added to the window and what the close listener receives.
		View view = LayoutInflater.from(context).inflate(R.layout.i5, popup, true);

		// 创建一个关闭按钮，并将它放在右上角
		ImageView closeImage = new ImageView(context);
		closeImage.setScaleType(ScaleType.CENTER_INSIDE);
		int padding = ThemeResources.dipToPixels(context, 2);
		closeImage.setPadding(padding, padding, padding, padding);
		closeImage.setImageResource(R.drawable.app_uninstall_dialog_close);
		LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
		layoutParams.topMargin = layoutParams.rightMargin = ThemeResources.dipToPixels(context, 8);
		popup.addView(closeImage, layoutParams);
		// The close button stays invisible until ShowResultRunnable reveals it along with the
		// result.
		closeImage.setVisibility(View.INVISIBLE);
		closeImage.setOnClickListener(new WindowCloseClickListener(windowManager, view));

		TextView memoryText = (TextView) view.findViewById(R.id.a1o);
		final View resultInfo = view.findViewById(R.id.a1p);
		ImageView spinnerIcon = (ImageView) view.findViewById(R.id.a1m);
		// The ring drawable is scaled against the launcher's default icon size.
		final RingDrawable spinnerDrawable = new RingDrawable(context, null,
			ThemeResources.dipToPixels(context, 42) * 56 / 49.66f / IconSizeHelper.getDefaultIconSize(launcher));
		spinnerIcon.setImageDrawable(spinnerDrawable);
		spinnerDrawable.setProgress(0);
		final View resultView = view.findViewById(R.id.a1n);
		final ImageView adImage = (ImageView) view.findViewById(R.id.fc);
		final TextView headlineText = (TextView) view.findViewById(R.id.h8);
		final TextView bodyText = (TextView) view.findViewById(R.id.a1q);
		final TextView callToActionText = (TextView) view.findViewById(R.id.en);
		final View adContainer = view.findViewById(R.id.ei);
		final View reopenButton = view.findViewById(R.id.a1r);
		ArcSpinnerDrawable spinnerDrawable1 = new ArcSpinnerDrawable(context);
		spinnerDrawable1.setRunning(true);
		adImage.setScaleType(ScaleType.CENTER_INSIDE);
		// Until an ad image arrives, the ad slot shows a running spinner.
		adImage.setImageDrawable(spinnerDrawable1);

		// FLAG_WATCH_OUTSIDE_TOUCH delivers ACTION_OUTSIDE to PopupLayout, which then dismisses
		// the popup once popupShown is set. FLAG_NOT_TOUCH_MODAL lets outside touches reach the
		// windows behind.
		WindowManager.LayoutParams layout2 = new WindowManager.LayoutParams(LayoutParams.WRAP_CONTENT,
			LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_PHONE,
			WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
			PixelFormat.TRANSLUCENT);

		// Created on the calling thread, so anything the worker thread posts through it runs on
		// that thread's looper.
		final Handler handler = new Handler();
		try {
			windowManager.addView(view, layout2);
		} catch (Throwable e) {
			// If the overlay cannot be added, the boost is opened in the Launcher activity and no
			// popup state is set up.
			openBoostActivity(context);
			return;
		}
		
		// The AdBoostPopup instance is obtained on this thread before the worker thread calls it.
		AdBoostPopup.getInstance(context);
		new Thread(new FreedMemoryRunnable(context, state, handler, spinnerIcon, resultView, memoryText, resultInfo,
			closeImage)).start();

		if (popupIcon == null) {
			// Built with the launcher context given to show, not the application context used for
			// the views.
			popupIcon = new AdLoader(launcher, "boost3");
			popupIcon.setRequirements(true, true);
		}
		
		// A separate Runnable to handle Ad fatch
		final Runnable loaderRunnable = new AdLoaderRunnable(state, handler, reopenButton, adImage,
			view, headlineText, bodyText, callToActionText, adContainer, context, windowManager);
		// load ad again when clicked.
		reopenButton.setOnClickListener(new ReopenClickListener(adImage, reopenButton, state, loaderRunnable));
		// Initial load
		loaderRunnable.run();
	}

	static boolean populateNativeAd(View container, NativeAd nativeAd, TextView mHeadlineView, TextView mBodyView,
		TextView mCallToActionView, ImageView mImageView) {
		GgAdInteraction adInteraction = ((GgAdInteraction) nativeAd.getAdObject());
		// Returns false without touching any view when the ad is not ready; BindAdRunnable then
		// leaves the ad views' visibility unchanged.
		if (!adInteraction.isReady())
			return false;
		mHeadlineView.setText(adInteraction.getHeadline());
		mBodyView.setText(adInteraction.getBody());
		mCallToActionView.setText(adInteraction.getCallToAction());
		// When the ad has no image drawable, the image view keeps its current drawable, such as
		// the loading spinner.
		if (adInteraction.getAdImage() != null && adInteraction.getAdImage().getDrawable() != null) {
			mImageView.setImageDrawable(adInteraction.getAdImage().getDrawable());
		}
		// The same four views are handed to the ad object and attached, and the container is
		// registered for clicks.
		GGNativeAdAdapter.AdViewElements adViewElements = new GGNativeAdAdapter.AdViewElements();
		adViewElements.mCallToActionView = mCallToActionView;
		adViewElements.mHeadlineView = mHeadlineView;
		adViewElements.mBodyView = mBodyView;
		adViewElements.mImageView = mImageView;
		adInteraction.setViewElements(adViewElements);
		adInteraction.attachViews();
		// Register all clickable views to be able to click.
		adInteraction.registerContainer(container);
		return true;
	}

	/**
	 * Fallback for when the overlay window can't be added: it starts the Launcher in a new task
	 * with extras flag 23 and func "boost".
	 */
	private static void openBoostActivity(Context context) {
		Intent intent = new Intent(context, Launcher.class);
		intent.putExtra("flag", 23);
		intent.putExtra("func", "boost");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
