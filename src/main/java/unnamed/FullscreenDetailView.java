/*
 * Wallpaper preview activity that adds a fullscreen overlay on top of the gallery. setupLoading
 * shows the overlay for the current item when its bitmap is usable, sets the window fullscreen
 * flag and starts the sensor slider, while hideFullscreen undoes each of these steps. The
 * fullscreen flag is the shared state: back presses, closeSafely and setFullscreenBitmap all check
 * it, so while the overlay is up they act on the overlay instead of the activity. updateViews must
 * run before the overlay methods, since they use the container and apply button it looks up.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.norbelor.launcher.component.themes.wallpaper.component.GalleryImageView;
import com.norbelor.launcher.component.themes.wallpaper.component.WallpaperSensorSlider;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public abstract class FullscreenDetailView<T extends WallpaperItem> extends WallpaperPreviewActivity<T>
        implements OnItemSelectListener, OnPageListener, LockFragmentHost, ShareFileSource {
    /**
     * True only between a successful setupLoading and the next hideFullscreen.
     */
    private boolean fullscreen;
    private View fullscreenContainer;
    TextView applyButton;
    /**
     * One listener serves two views: a tap on the fullscreen image closes the overlay, and a tap
     * on the apply button applies the current item.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == previewImage) {
                hideFullscreen();
            } else if (view == FullscreenDetailView.this.applyButton) {
                applyWallpaper(getCurrentItem());
            }
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While touchBlocked is set, every event is reported as consumed and none reaches the
        // views below.
        if (touchBlocked) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ko;
    }

    @Override
    public void updateViews() {
        this.fullscreenContainer = findViewById(R.id.a5k);
        this.applyButton = (TextView) findViewById(R.id.a5s);
        TextView uploadButton = (TextView) findViewById(R.id.q0);
        // Binds the upload button to a SensorHandler with this activity as both context and lock
        // host; the handler is not kept in a field.
        new SensorHandler(this, new ContextHandler() {
            @Override
            protected Context getContext() {
                return FullscreenDetailView.this;
            }
        }, uploadButton, null, (LockFragmentHost) this, true);
        uploadButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.jb, 0, 0, 0);
        // Tints the left drawable set just above with a fixed color; SRC_IN keeps the drawable's
        // shape and replaces its colors.
        uploadButton.getCompoundDrawables()[0].setColorFilter(-14606047, PorterDuff.Mode.SRC_IN);
        this.previewImage.setOnClickListener(this.clickListener);
        this.previewImage.setSingleScreenSlideEnabled(false);
        this.applyButton.setOnClickListener(this.clickListener);
    }

    @Override
    protected GalleryImageView createImageView() {
        return (GalleryImageView) findViewById(R.id.a5r);
    }

    public void setupLoading() {
        T item = getCurrentItem();
        // With no current item or an unusable bitmap nothing changes and fullscreen stays false.
        if (item != null) {
            Bitmap bitmap = loadBitmap(item);
            if (BitmapUtils.isBitmapUsable(bitmap)) {
                // hideFullscreen clears it.
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                this.fullscreenContainer.setVisibility(View.VISIBLE);
                this.previewImage.setImageBitmap(bitmap);
                // Passes isFullscreen true, so the button is enabled unless the item is already in
                // use.
                updateApplyText(this.applyButton, true, item.isInUse());
                if (this.slideView instanceof WallpaperSensorSlider) {
                    ((WallpaperSensorSlider) this.slideView).startSensor();
                }
                this.fullscreen = true;
            }
        }
    }

    private void hideFullscreen() {
        // Cleared first, so a later back press or closeSafely goes to the superclass.
        this.fullscreen = false;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.slideView.setVisibility(View.GONE);
        if (this.slideView instanceof WallpaperSensorSlider) {
            ((WallpaperSensorSlider) this.slideView).stopSensor();
        }
        // Removing the bitmap from the view drops its reference while the overlay is hidden.
        this.previewImage.setImageBitmap(null);
        this.fullscreenContainer.setVisibility(View.GONE);
    }

    public void setFullscreenBitmap(Bitmap bitmap) {
        // Bitmaps that arrive while the overlay is hidden are ignored.
        if (this.fullscreen) {
            this.previewImage.setImageBitmap(bitmap);
        }
    }

    @Override
    public void closeSafely() {
        // The first close only leaves fullscreen; a second one closes through the superclass.
        if (this.fullscreen) {
            hideFullscreen();
        } else {
            super.closeSafely();
        }
    }

    @Override
    public void onBackPressed() {
        if (this.fullscreen) {
            hideFullscreen();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onSensorUpdate(LockOptionsMenu lockOptionsMenu) {
    }

    @Override
    public boolean supportsSensor() {
        return true;
    }

    @Override
    public void onReady() {
    }

    @Override
    public void setPosition(int position) {
        super.setPosition(position);
        // Resets the scroll offset of each gallery child to its origin after the position changes.
        for (int i = this.gallery.getChildCount() - 1; i >= 0; i--) {
            this.gallery.getChildAt(i).scrollTo(0, 0);
        }
    }

    public void updateApplyText(TextView applyOption, boolean isFullscreen, boolean isInUse) {
        // Three cases: an item in use shows R.string.k disabled; otherwise the apply title is
        // shown, enabled only in fullscreen. For example, isInUse false with isFullscreen true
        // gives an enabled apply button.
        if (isInUse) {
            applyOption.setText(R.string.k);
            applyOption.setEnabled(false);
        } else if (!isFullscreen) {
            applyOption.setText(R.string.theme_applying_wallpaper_title);
            applyOption.setEnabled(false);
        } else {
            applyOption.setText(R.string.theme_applying_wallpaper_title);
            applyOption.setEnabled(true);
        }
    }
}
