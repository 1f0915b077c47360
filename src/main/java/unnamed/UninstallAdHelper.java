package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norbelor.launcher.App;
import com.norbelor.launcher.Launcher;
import com.norbelor.launcher.component.themes.theme.component.CoverImageView;
import com.norbelor.launcher.features.functional.AppManagerActivity;
import com.dormetix.ad.mobvista.nativead.CampaignAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

/**
 * Shows a dialog with an app's size and an ad. A bitmap loader is created per dialog and released
 * on dismiss or on ad failure.
 */
public class UninstallAdHelper implements DialogInterface.OnDismissListener {

	/**
	 * Filled by cacheAppSize; showSizeDialog consumes each entry at most once.
	 */
	private static Map<String, Long> sizeCache = new HashMap<String, Long>();

	Context context;

	private BitmapLoader bitmapLoader;
	
	static AdLoader adManager;
	
	private Random random = new Random();
	
	/**
	 * Messages with what 1 carry an IconLoadRequest. The bitmap is shown only if the view's tag
	 * still equals its url; otherwise it is recycled, so a reused view never shows a stale image.
	 */
	private Handler imageHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				IconLoadRequest item = (IconLoadRequest) msg.obj;
				if (item != null) {
					if (item.getSourceName().equals(item.getTargetView().getTag())) {
						ImageView itemView = (ImageView)item.getTargetView();
						showBitmap(itemView, item.bitmap);
					} else {
						BitmapUtils.recycleBitmap(item.bitmap);
					}
				}
				break;
			}
		}
	};
	
	/**
	 * Here the target is a container: the image goes into a child, and the child hidden by
	 * loadCoverImage is made visible again.
	 */
	private Handler iconHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				IconLoadRequest item = (IconLoadRequest) msg.obj;
				if (item != null) {
					if (item.getSourceName().equals(item.getTargetView().getTag())) {
						ViewGroup itemView = (ViewGroup) item.getTargetView();
						ImageView icon = (ImageView) itemView.findViewById(R.id.cz);
						icon.setBackgroundColor(0xffffff);
						showBitmap(icon, item.bitmap);
						itemView.findViewById(R.id.ei).setVisibility(View.VISIBLE);
					} else {
						BitmapUtils.recycleBitmap(item.bitmap);
					}
				}
				break;
			}
		};
	};

	public UninstallAdHelper(Context context) {
		this.context = context;
	}

	public void showSizeDialog(String packageName) {
		// remove, not get: a cached size is used once; without one the size is computed now.
		Long sizeObject = sizeCache.remove(packageName);
		if (sizeObject == null) {
			sizeObject = new Long(getAppSize(context, packageName));
		}
		long size = sizeObject;
		// nextInt(15) gives 0 to 14, so the range is 30 to 44 MiB, e.g. 5 gives 36700160 bytes.
		if (size <= 0) {
			// if the size can't be read, use a random one.
			size = (30 + random.nextInt(15)) * 1024 * 1024;
		}
		
		final long sizeBytes = size;
		// Must run before addAdView, whose icon and cover loading use the loader.
		initLoader();
		final Dialog dialog = new Dialog(context, R.style.bc);
		getAdManager(context).loadAd(new NativeAdListener() {

			@Override
			public void onAdLoaded(NativeAd ad) {
				if (AppFlags.adsDisabled || AppFlags.uninstallDisabled) {
					return;
				}
				
				ViewGroup contentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.ah, null);
				ViewGroup ad_layout = (ViewGroup) contentView.findViewById(R.id.gj);
				// No dialog is shown when addAdView returns false, as for a campaign ad without
				// campaigns.
				if (addAdView(ad_layout, ad)) {
					// don't show the dialog over a finishing launcher
					if (context instanceof Launcher) {
						Launcher l = (Launcher) context;
						if (l.isFinishing()) {
							return;
						}
					}
					contentView.findViewById(R.id.gk).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					TextView textView = (TextView) contentView.findViewById(R.id.d0);
					long divisor = 1024 * 1024;
					// Integer division truncates, e.g. 36700160 gives 35 and anything under 1 MiB
					// gives 0.
					long sizeMb = sizeBytes / divisor;
					String description = context.getString(R.string.z, "" + sizeMb);
					SpannableString spString = new SpannableString(description);
					// Colors from the last occurrence of the number to the end of the text.
					int numberStart = description.lastIndexOf("" + sizeMb);
					spString.setSpan(new ForegroundColorSpan(0xFF009DFF), numberStart, description.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					textView.setText(spString);
					dialog.setContentView(contentView);
					// The listener is attached only once show is reached, so release runs on
					// dismiss.
					try {
						dialog.show();
						dialog.setOnDismissListener(UninstallAdHelper.this);
						dialog.getWindow().setBackgroundDrawableResource(R.drawable.gm);
					} catch (Throwable e) {
					}
				}
			}

			@Override
			public void onAdLoadFailed(NativeAd ad, String msg) {
				// No dialog will be dismissed, so the loader is released at once.
				release();
			}

			@Override
			public void onAdClicked(NativeAd ad) {
				dialog.dismiss();
			}

			@Override
			public void onAdDataLoaded(NativeAd ad) {
			}

		});
	}

	private void initLoader() {
		this.bitmapLoader = ImageLoaders.createLoader(context, AdUtil.placement, new LoaderOptions());
	}

	final void release() {
		ImageLoaders.release(bitmapLoader);
		bitmapLoader = null;
		App.getInstance().watchLeak(this);
	}

	private boolean addAdView(ViewGroup ad_layout, NativeAd ad) {
		List<CampaignAdapter> mobvistaAds = null;
		// Campaign ads without campaigns return false.
		if (AdUtil.isCampaignAd(ad)) {
			MobVistaNativeAd mobVistaNativeCampaignAd = ((MobVistaNativeAd) ad.getAdObject());
			mobvistaAds = mobVistaNativeCampaignAd.getCampaigns();
			if (mobvistaAds == null || mobvistaAds.size() <= 0) {
				return false;
			}
		}
		boolean result = true;
		// mobvista campaign ad
		if (mobvistaAds != null) {
			MobVistaNativeAd mobVistaNativeCampaignAd = (MobVistaNativeAd) ad.getAdObject();

			Context context = this.context;

			LinearLayout items = new LinearLayout(this.context);
			items.setOrientation(LinearLayout.VERTICAL);

			LinearLayout row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			// One campaign gets the detailed layout; otherwise up to three share one row.
			if (mobvistaAds.size() == 1) {
				//三联广告一行只能显示一个，显示一个则显示详细写的信息
				CampaignAdapter mobvistaAd = mobvistaAds.get(0);
				LayoutInflater inflater = LayoutInflater.from(context);
				View convertView = inflater.inflate(R.layout.ag, null);
				((TextView) convertView.findViewById(R.id.em)).setText(mobvistaAd.getAppName());
				((TextView) convertView.findViewById(R.id.d0)).setText(mobvistaAd.getAppDesc());
				TextView installBtn = (TextView) convertView.findViewById(R.id.en);
				installBtn.setText(TextUtils.isEmpty(mobvistaAd.getAdCall()) ? context.getString(R.string.kx) : mobvistaAd.getAdCall());
				installBtn.setBackgroundResource(R.drawable.dh);
				ImageView iconView = (ImageView) convertView.findViewById(R.id.icon);
				loadIcon(iconView, mobvistaAd.getIconUrl(), true);
				mobVistaNativeCampaignAd.registerCampaignView(convertView, mobvistaAd);
				row.addView(convertView);
			} else {
				for (int i = 0; i < mobvistaAds.size() && i < 3; i++) {
					CampaignAdapter mobvistaAd = mobvistaAds.get(i);
					LayoutInflater inflater = LayoutInflater.from(context);
					View convertView = inflater.inflate(R.layout.af, null);
					((TextView) convertView.findViewById(R.id.d5)).setText(mobvistaAd.getAppName());
					ImageView iconView = (ImageView) convertView.findViewById(R.id.icon);
					loadIcon(iconView, mobvistaAd.getIconUrl(), true);
					mobVistaNativeCampaignAd.registerCampaignView(convertView, mobvistaAd);
					// Width 0 with weight 1 splits the row equally between items.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
					params.weight = 1;
					row.addView(convertView, params);
				}
			}

			View title = createDivider();
			items.addView(title);
			// Params are read after addView, since only then does the title carry LinearLayout
			// params to cast.
			LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) title.getLayoutParams();
			titleParams.topMargin = ThemeResources.dipToPixels(context, 27.0f);
			titleParams.bottomMargin = ThemeResources.dipToPixels(context, 24.0f);

			items.addView(row);
			LinearLayout.LayoutParams rowParams = (LinearLayout.LayoutParams) row.getLayoutParams();
			rowParams.bottomMargin = ThemeResources.dipToPixels(context, 18.0f);

			ad_layout.addView(items, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		} else {
			// single ad
			LayoutInflater inflater = LayoutInflater.from(context);
			View view = inflater.inflate(R.layout.ae, null);
			((TextView) view.findViewById(R.id.em)).setText(ad.getTitle());
			((TextView) view.findViewById(R.id.d0)).setText(ad.getSummary());
			((TextView) view.findViewById(R.id.en)).setText(ad.getCallToAction());
			TextView installBtn = (TextView) view.findViewById(R.id.en);
			installBtn.setText(ad.getCallToAction());
			loadCoverImage(view, ad.getCoverUrl());
			List<View> clickList = new ArrayList<View>();
			clickList.add(installBtn);
			clickList.add(view);
			ad.registerView(view, clickList);
			ad_layout.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// addView with width and height lets ad_layout create the params; the cast needs them
			// to support margins.
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
			params.topMargin = ThemeResources.dipToPixels(context, 27.0f);
		}
		return result;
	}

	/**
	 * A centered label over a 1 px horizontal line; the white text background hides the line
	 * behind the label.
	 */
	private View createDivider() {
		TextView text = new com.norbelor.launcher.view.TextView(context);
		text.setText(R.string.m4);
		text.setTextSize(14);
		text.setTextColor(0xFFBABABA);
		text.setGravity(Gravity.CENTER);
		text.setBackgroundColor(Color.WHITE);
		text.setPadding(ThemeResources.dipToPixels(context, 8), 0, ThemeResources.dipToPixels(context, 8), 0);

		RelativeLayout layout = new RelativeLayout(context);
		View line = new View(context);
		line.setBackgroundColor(0xFFD8D8D8);
		RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
		lineParams.addRule(RelativeLayout.CENTER_VERTICAL);
		layout.addView(line, lineParams);

		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params2.addRule(RelativeLayout.CENTER_IN_PARENT);
		layout.addView(text, params2);
		return layout;
	}

	/**
	 * loading chooses the in-loading icon; otherwise the other placeholder is shown.
	 */
	private void setPlaceholder(ImageView view, boolean loading) {
		view.setImageDrawable(context.getResources().getDrawable(loading ? R.drawable.icon_in_loading : R.drawable.p4));
		view.setScaleType(ScaleType.CENTER_INSIDE);
	}

	private void loadIcon(ImageView view, String url,boolean first) {
		try {
			// The tag must equal the url before loading, since the handler compares it to decide
			// whether to show the bitmap.
			view.setTag(url);
			IconLoadRequest item = new IconLoadRequest(view, url, imageHandler, 1);
			IconLoadRequest request = (IconLoadRequest) bitmapLoader.loadBitmap(item);
			IconLoadRequest item1 = new IconLoadRequest(view, url, imageHandler, 1);
			request = (IconLoadRequest) bitmapLoader.loadBitmap(item1);
			if (request != null) {
				request.onReset();
			} else {
				setPlaceholder(view, first);
			}
		} catch (Exception e) {
		}
	}

	private void loadCoverImage(View view, String url) {
		try {
			view.findViewById(R.id.cz).setBackgroundColor(0xFFDBDBDB);
			view.setTag(url);
			IconLoadRequest item = new IconLoadRequest(view, url, iconHandler, 1);
			IconLoadRequest request = (IconLoadRequest) bitmapLoader.loadBitmap(item);
			IconLoadRequest item1 = new IconLoadRequest(view, url, iconHandler, 1);
			request = (IconLoadRequest) bitmapLoader.loadBitmap(item1);
			if (request != null) {
				request.onReset();
			} else {
				// Stays hidden until iconHandler shows the loaded cover.
				view.findViewById(R.id.ei).setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}
	}

	private void showBitmap(ImageView imageView, Bitmap bitmap) {
		// Fade-in is skipped for FIT_XY; the scale type is then always set to CENTER_CROP,
		// replacing the placeholder's CENTER_INSIDE.
		if (imageView.getScaleType() != ScaleType.FIT_XY) {
			imageView.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
		}
		if (imageView instanceof CoverImageView) {
			((CoverImageView) imageView).setImageBitmap(bitmap,true);
		} else {
			imageView.setImageBitmap(bitmap);
		}
		imageView.setScaleType(ScaleType.CENTER_CROP);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		release();
	}

	/**
	 * Built once and shared statically, using the application context.
	 */
	private static AdLoader getAdManager(Context context) {
		if (adManager == null) {
			adManager = new AdLoader(context.getApplicationContext(), "uninstall");
			adManager.setRequirements(true, true);
			adManager.setCacheEnabled(false);
			adManager.setDisplayOptions(true, true);
		}
		return adManager;
	}
	
	public static void showUninstallDialog(AppDataLoader loader, String packageName) {
		// Nothing is shown while AppManagerActivity is active, or unless callbacks holds a
		// Launcher.
		if (!AppManagerActivity.isActive) {
			try {
				if (loader.callbacks == null) {
					return;
				}
				if (loader.callbacks.get() instanceof Launcher) {
					Launcher l = (Launcher) loader.callbacks.get();
					if (l != null) {
						new UninstallAdHelper(l).showSizeDialog(packageName);
					}
				}
			} catch (Throwable e) {
			}
		}
	}
	
	/**
	 * Stores the size so showSizeDialog can use it once instead of computing it.
	 */
	public static void cacheAppSize(Context context, String packageName) {
		long size = getAppSize(context, packageName);
		sizeCache.put(packageName, size);
	}
	
	/**
	 * Recursive. A null listFiles, such as for an unreadable directory, counts as 0.
	 */
	private static long getDirSize(File dir) {
		long size = 0;
		if (dir.listFiles() != null) {
			for (File file : dir.listFiles()) {
				if (file.isFile()) {
					size += file.length();
				} else {
					size += getDirSize(file);
				}
			}
		}
		return size;
	}

	public static long getAppSize(Context context, String packageName) {
		long size = 0;
		PackageManager pm = context.getPackageManager();
		try {
			ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
			String packageLoc = info.sourceDir; // apk location
			File outSide = new File(packageLoc);
			File parentDir = outSide.getParentFile();
			File pkg = parentDir.getAbsoluteFile();
			File dataBaseDir = new File("/data/data/" + packageName);
			// The apk directory counts twice, plus the data directory, e.g. 10 MB and 4 MB give 24
			// MB. Any exception leaves 0, which showSizeDialog replaces with its fallback.
			size = getDirSize(pkg) * 2 + getDirSize(dataBaseDir);
		} catch (Exception e) {
		}
		return size;
	}
}
