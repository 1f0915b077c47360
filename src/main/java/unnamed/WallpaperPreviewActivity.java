/*
 * Serves as the base for full-screen wallpaper preview screens. Subclasses supply the layout,
 * items, bitmap loading and the apply step. This class wires up the gallery (with itself as
 * adapter), the slide view and the close button. The gallery requests pages through onItemClick,
 * which binds a usable bitmap or else a null bitmap plus the bare item. applyWallpaper starts
 * ApplyWallpaperTask, which calls applyInBackground and reports back through resultHandler using
 * the success and fail codes the subclass defines.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norbelor.launcher.component.themes.wallpaper.component.GalleryImageView;
import com.norbelor.launcher.component.themes.wallpaper.component.GalleryView;

import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public abstract class WallpaperPreviewActivity<T extends WallpaperItem> extends BaseActivity implements
		OnItemSelectListener, OnPageListener, ShareFileSource {
	public String[] extraIds = null;
	public String wallpaperId;

	protected SlideView slideView;
	public GalleryView gallery;
	public GalleryImageView previewImage;
	/**
	 * Starts true, so every touch is swallowed from creation until onStart clears it.
	 */
	protected boolean touchBlocked = true;
	public final BitmapCache imageCache = new BitmapCache();
	public List<T> items;
	public int pageCount;
	public int position;
	public int lastPosition;
	public boolean stopped = false;
	public String keyword;
	protected final Object lock = new Object();
	protected Handler resultHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// The codes are read from the subclass for each message, and messages matching neither
			// code are ignored. Both branches dismiss and clear the applyDialog that
			// ApplyWallpaperTask set in onPreExecute.
			if (msg.what == getApplySuccessWhat()) {
				ToastUtils.show(WallpaperPreviewActivity.this, R.string.theme_set_wallpaper_success);
				setLoading(false);
				DialogUtils.dismiss(applyDialog, WallpaperPreviewActivity.this);
				applyDialog = null;
				onApplySuccess();
			} else if (msg.what == getApplyFailWhat()) {
				ToastUtils.show(WallpaperPreviewActivity.this, R.string.theme_set_wallpaper_fail);
				setLoading(true);
				DialogUtils.dismiss(applyDialog, WallpaperPreviewActivity.this);
				applyDialog = null;
				onApplyFail();
			}
		};
	};
	public int mode;
	public LoadingHelper loadingHelper;
	public LoadingDialog loadingDialog;
	protected LoadingDialog applyDialog;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (touchBlocked) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before setContentView, so the window setup and
		// initUi run first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (isFullScreen()) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		WindowHelper.applyWindowStyle(getWindow());

		initUi();

		setContentView(getLayoutId());
		previewImage = createImageView();
		gallery = (GalleryView) findViewById(R.id.a5h);
		slideView = (SlideView) findViewById(R.id.a5k);
		slideView.setOnSlideCallback(this);

		if (!shouldShowSlide()) {
			slideView.setVisibility(View.GONE);
		}
		gallery.setAdapter(this);
		((TextView) findViewById(R.id.cm)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closeSafely();
			}
		});
		// With items present, the gallery shows at once. Otherwise the activity finishes unless
		// hasContent returns true.
		if (items != null && items.size() > 0) {
			showGallery();
		} else {
			if (!hasContent()) {
				finish();
			}
		}
	}

	public void showGallery() {
		if (items == null || items.size() == 0) {
			finish();
			return;
		}
		if (loadingDialog != null) {
			DialogUtils.dismiss(loadingDialog, this);
		}
		onItemsLoaded();
		updateViews();

		setupLoading();

		// Selects the index last stored by setPosition after the views are updated.
		gallery.setSelection(position);
	}

	public void onItemsLoaded() {
	};

	private void setupLoading() {
		loadingHelper = new LoadingHelper();
		View container = findViewById(R.id.a5o);
		ProgressBar progressBar = (ProgressBar) findViewById(R.id.a5p);
		TextView progressText = (TextView) findViewById(R.id.a5q);
		progressBar.setIndeterminateDrawable(new ArcSpinnerDrawable(getApplicationContext()));
		loadingHelper.setViews(container, progressBar, progressText);
	}

	@Override
	public void onStart() {
		super.onStart();
		touchBlocked = false;
		stopped = false;
		int oldCount = getCount();
		int position = gallery.getCurrentPosition();
		if (!hasContent() && oldCount == 0) {
			finish();
		} else {
			// Clamps a stale gallery position to the last index after the list shrinks; for
			// example, 5 items at position 7 selects 4. With zero items but content pending,
			// setSelection is skipped.
			if (oldCount <= gallery.getCurrentPosition()) {
				position = oldCount - 1;
			}
			if (oldCount != 0) {
				gallery.setSelection(position);
			}
		}

	}

	@Override
	public void onStop() {
		super.onStop();
		stopped = true;
	}

	@Override
	public void onBackPressed() {
		closeSafely();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		imageCache.clear();
	}

	public void setLoading(boolean flag) {
		onLoadingChanged(flag, gallery.getCurrentPosition());
	}

	/**
	 * Exceptions from the default back handling are swallowed, so the back key and the close
	 * button do not throw from here.
	 */
	public void closeSafely() {
		try {
			super.onBackPressed();
		} catch (Exception e) {
		}
	}

	public void applyWallpaper(T item) {
		// WallpaperApplier.prepare runs on the UI thread before the task is queued.
		setLoading(false);
		WallpaperApplier.prepare(this);
		new ApplyWallpaperTask(this, this, resultHandler).execute(item);
	}

	public abstract void onBindItem(View view, T item, int drawPosition, int screenPposition);

	public abstract void onBindBitmap(View view, Bitmap bitmap, T item, int drawPosition, int screenPosition);

	public abstract void onLoadingChanged(boolean isLoading, int drawPosition);

	public abstract boolean applyInBackground(T item, Activity context, Handler reslutHandler);

	public abstract Bitmap loadBitmap(T item);

	public abstract void onPageChanged(int position);

	protected boolean shouldShowSlide() {
		return true;
	}

	public abstract void updateViews();

	protected abstract int getLayoutId();

	protected abstract GalleryImageView createImageView();

	public abstract void initUi();

	public abstract boolean hasContent();

	public abstract int getApplySuccessWhat();

	public abstract void onApplySuccess();

	public abstract int getApplyFailWhat();

	public abstract void onApplyFail();

	public abstract boolean isApplied();

	public abstract void onFinishLoad();

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public void onPositionChanged(int position) {
	}

	@Override
	public void onItemClick(View view, int position) {
		// drawIndex is the offset from the gallery's current page; position 6 while on page 5
		// gives 1. Out-of-range positions bind a null bitmap and null item, then call
		// onPositionChanged. An unusable bitmap binds null first and then the item through
		// onBindItem.
		int drawIndex = position - gallery.getCurrentPosition();
		if (position < 0) {
			onBindBitmap(view, null, null, position, drawIndex);
			onPositionChanged(position);
		} else if (position >= getCount()) {
			onBindBitmap(view, null, null, position, drawIndex);
			onPositionChanged(position);
		} else {
			Bitmap bitmap = loadBitmap(items.get(position));
			if (BitmapUtils.isBitmapUsable(bitmap)) {
				onBindBitmap(view, bitmap, items.get(position), position, drawIndex);
			} else {
				onBindBitmap(view, null, items.get(position), position, drawIndex);
				onBindItem(view, items.get(position), position, drawIndex);
			}
		}
	}

	@Override
	public void setPosition(int index) {
		// Out-of-range indexes are ignored, leaving position unchanged and onPageChanged uncalled.
		if (index >= 0 && index < getCount()) {
			this.position = index;
			onPageChanged(position);
		}
	}

	public T getCurrentItem() {
		// Returns null when position is negative or past the end, or when items is null.
		return (position) < 0 || items == null ? null
				: (((position) < items.size()) ? items.get((position)) : null);
	}

	public void onTouchStart() {
		previewImage.onTouchStart();
	}

	public void onScale(float scale) {
		previewImage.onScale(scale);
	}

	public void onTouchEnd() {
		previewImage.onTouchEnd();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 with the "wallpaper_cropped" flag set triggers onCropped; missing
		// data or an unset flag does nothing.
		if (requestCode == 1 && data != null) {
			if (data.getBooleanExtra("wallpaper_cropped", false)) {
				onCropped();
			}
		}
	}

	public abstract void onCropped();

	public boolean isFullScreen() {
		return true;
	}

}
