/*
 * Wallpaper preview activity with an action row (share, download, like, more, apply) and two extra
 * image views that follow the main image. updateViews looks up every view and installs the click,
 * touch and gesture handlers, so it has to run before any of them fire. A double tap on the
 * gallery switches the three image views between modes 0 and 1 and hides or shows the slider to
 * match; onLoadingChanged and setPosition keep the buttons, icon tints and source label in step
 * with the current item. Download and like are empty hooks, and subclasses supply image binding
 * through onBindImage.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbelor.launcher.component.themes.wallpaper.component.GalleryImageView;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public abstract class WallpaperDetailView<T extends WallpaperItem> extends WallpaperPreviewActivity<T>
        implements OnItemSelectListener, OnPageListener, View.OnClickListener, View.OnTouchListener, ShareFileSource {
    /**
     * Kept in the same mode as previewImage and hidden for the duration of a touch.
     */
    protected GalleryImageView previewView;
    protected GalleryImageView thumbView;
    protected TextView applyButton;
    protected GestureDetector gestureDetector;
    protected ImageView primaryIcon;
    protected ImageView secondaryIcon;
    protected ImageView likeButton;
    protected ImageView moreButton;
    protected TextView sourceView;
    /**
     * A double tap toggles modes: from 0 all three views go to 1 and the slider hides, and from 1
     * they return to 0 and the slider shows; any other mode returns false so the tap is not
     * consumed.
     */
    private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDoubleTap(MotionEvent motionEvent) {
            if (touchBlocked) {
                return false;
            }
            // Without a slider to show, the double tap is ignored, so a slider hidden in
            // updateViews stays hidden.
            if (!shouldShowSlide()) {
                return false;
            }
            if (previewImage.getMode() == 0) {
                previewImage.setMode(1);
                previewView.setMode(1);
                thumbView.setMode(1);
                slideView.setVisibility(View.GONE);
                return true;
            } else if (previewImage.getMode() != 1) {
                return false;
            } else {
                previewImage.setMode(0);
                previewView.setMode(0);
                thumbView.setMode(0);
                slideView.setVisibility(View.VISIBLE);
                return true;
            }
        }
    };

    @Override
    public void updateViews() {
        previewView = (GalleryImageView) findViewById(R.id.a5i);
        this.thumbView = (GalleryImageView) findViewById(R.id.a5j);
        this.primaryIcon = (ImageView) findViewById(R.id.a0b);
        // Clicks on these container views are dispatched by id in onClick; the icons inside them
        // are only tinted.
        findViewById(R.id.fg).setOnClickListener(this);
        // Same tint that onLoadingChanged gives the primary icon while loading.
        this.primaryIcon.setColorFilter(-1, PorterDuff.Mode.SRC_IN);
        this.secondaryIcon = (ImageView) findViewById(R.id.a3i);
        findViewById(R.id.fi).setOnClickListener(this);
        this.likeButton = (ImageView) findViewById(R.id.sn);
        this.likeButton.setImageResource(R.drawable.qb);
        this.likeButton.setOnClickListener(this);
        this.moreButton = (ImageView) findViewById(R.id.a5m);
        this.moreButton.setOnClickListener(this);
        this.sourceView = (TextView) findViewById(R.id.a5n);
        // A click on the cm view, whose text is cleared here, goes to closeSafely in onClick.
        findViewById(R.id.d1).setBackgroundColor(0);
        ((TextView) findViewById(R.id.cm)).setText("");
        this.applyButton = (TextView) findViewById(R.id.o2);
        this.applyButton.setOnClickListener(this);
        if (!shouldShowSlide()) {
            this.slideView.setVisibility(View.GONE);
        }
        // Created before the gallery touch listener that feeds it, so onTouch never sees a null
        // detector.
        this.gestureDetector = new GestureDetector(this, this.gestureListener);
        this.gallery.setOnTouchListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.kn;
    }

    @Override
    protected GalleryImageView createImageView() {
        return (GalleryImageView) findViewById(R.id.cz);
    }

    @Override
    public void onLoadingChanged(boolean isLoading, int position) {
        // The more button shows only when loading is true and the wallpaper is applied; for
        // example, isLoading true with isApplied false hides it.
        boolean showMore = true;
        if (this.moreButton != null) {
            View view = this.moreButton;
            if (!isLoading || !isApplied()) {
                showMore = false;
            }
            view.setVisibility(showMore ? View.VISIBLE : View.GONE);
        }
        // An empty list or a position outside it skips the button and tint updates.
        if (!CollectionUtil.isEmpty(this.items) && position >= 0 && position < this.items.size()) {
            // Same three states as the fullscreen apply text: in use wins, and otherwise the
            // button is enabled only while loading is true.
            if (((WallpaperItem) this.items.get(position)).isInUse()) {
                this.applyButton.setText(R.string.k);
                this.applyButton.setEnabled(false);
            } else if (!isLoading) {
                this.applyButton.setText(R.string.theme_applying_wallpaper_title);
                this.applyButton.setEnabled(false);
            } else {
                this.applyButton.setText(R.string.theme_applying_wallpaper_title);
                this.applyButton.setEnabled(true);
            }
            // In the loading state the primary icon gets the fixed tint and the secondary loses
            // its filter; otherwise both get another fixed tint.
            if (isLoading) {
                this.primaryIcon.setColorFilter(-1, PorterDuff.Mode.SRC_IN);
                this.secondaryIcon.setColorFilter(null);
                return;
            }
            this.primaryIcon.setColorFilter(-7763575, PorterDuff.Mode.SRC_IN);
            this.secondaryIcon.setColorFilter(-7763575, PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    public void onClick(View view) {
        // The like button is matched by reference before the id dispatch below.
        if (this.likeButton == view) {
            onLikeClick();
            return;
        }
        int id = view.getId();
        if (id == R.id.cm) {
            closeSafely();
        } else if (id == R.id.o2) {
            // Uses the gallery's position rather than getCurrentItem; an out-of-range position
            // does nothing.
            int position = this.gallery.getCurrentPosition();
            if (position >= 0 && position < this.items.size()) {
                // When there is content and media storage is not writable, a confirm dialog is
                // shown instead of applying.
                if (!hasContent() || LauncherUtils.isMediaWritable()) {
                    applyWallpaper(this.items.get(position));
                } else {
                    LauncherUtils.showConfirmDialog(this);
                }
            }
        } else if (id == R.id.fg) {
            setupLoading();
        } else if (id == R.id.fi) {
            onDownloadClick();
        } else if (id == R.id.a5m) {
            onFinishLoad();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returns the detector's result, so the event is reported as handled only when the
        // detector handled it.
        return this.gestureDetector.onTouchEvent(event);
    }

    @Override
    public void onBindItem(View view, T item, int w, int h) {
        // Binding is left to the abstract onBindImage; onBindBitmap below only sets a bitmap that
        // is already loaded.
        onBindImage((ImageView) view, item, w, h);
    }

    @Override
    public void onBindBitmap(View view, Bitmap bitmap, T item, int w, int h) {
        ((ImageView) view).setImageBitmap(bitmap);
    }

    @Override
    public void setPosition(int position) {
        WallpaperItem item;
        super.setPosition(position);
        if (this.likeButton != null) {
            item = (WallpaperItem) getCurrentItem();
            if (item == null) {
                this.likeButton.setVisibility(View.GONE);
            } else {
                // Visible only for items that can be deleted; WallpaperItem2 always answers false,
                // so its like button stays hidden.
                this.likeButton.setVisibility(item.canDelete() ? View.VISIBLE : View.GONE);
            }
        }
        if (this.sourceView != null) {
            item = (WallpaperItem) getCurrentItem();
            if (item == null) {
                this.sourceView.setVisibility(View.GONE);
                return;
            }
            // The label uses the title and falls back to the key; with both empty it is hidden.
            // For a WallpaperItem2 with an empty originSite and author abc, the label reads the
            // locale's prefix string followed by abc.
            String title = item.getTitle();
            if (TextUtils.isEmpty(title)) {
                title = item.getKey();
            }
            if (TextUtils.isEmpty(title)) {
                this.sourceView.setVisibility(View.GONE);
                return;
            }
            this.sourceView.setVisibility(View.VISIBLE);
            TextView textView = this.sourceView;
            // The prefix resource is chosen by whether the locale is Chinese.
            textView.setText(title == null ? ""
                    : new StringBuilder().append(getString(LauncherUtils.isChineseLocale(this) ? R.string.a9r : R.string.a1_))
                    .append(title).toString());
        }
    }

    @Override
    public void onTouchStart() {
        super.onTouchStart();
        // The extra image views hide on touch start and return on touch end, so only the main
        // image shows during a touch.
        this.previewView.setVisibility(View.GONE);
        this.thumbView.setVisibility(View.GONE);
    }

    @Override
    public void onTouchEnd() {
        super.onTouchEnd();
        this.previewView.setVisibility(View.VISIBLE);
        this.thumbView.setVisibility(View.VISIBLE);
    }

    protected void setupLoading() {
        // Opens the share dialog with a fixed text resource; the link is chosen per target
        // package.
        ShareDialog.show(this, R.string.m3, new ShareContent() {
            @Override
            public String getTextFor(Context context, String str) {
                return context.getString(R.string.a3i);
            }

            @Override
            public String getUrlFor(Context context, String packageName, boolean isOnline) {
                // Under a Chinese locale three package names get their own link resources; every
                // other case gets the default link.
                if (LauncherUtils.isChineseLocale(context)) {
                    if ("com.qzone".equals(packageName)) {
                        return context.getString(R.string.a9t);
                    }
                    if ("com.tencent.mm".equals(packageName)) {
                        return context.getString(R.string.a9v);
                    }
                    if ("com.sina.weibo".equals(packageName)) {
                        return context.getString(R.string.a9u);
                    }
                }
                return context.getString(R.string.a3h);
            }

            @Override
            public String getDefaultText(Context context) {
                // No default text or subject is supplied.
                return null;
            }

            @Override
            public String getSubject(Context context) {
                return null;
            }
        }, null, (ShareFileSource) this, LauncherUtils.alwaysTrue());
    }

    /**
     * Empty hooks for subclasses; onClick calls them from the download and like buttons.
     */
    protected void onDownloadClick() {
    }

    public void onLikeClick() {
    }

    public abstract void onBindImage(ImageView imageView, T item, int width, int height);
}
