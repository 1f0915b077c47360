/*
 * Runs a photo picker. A large preview sits in a scrolling header above a three-column grid of
 * photos from the default album or a chosen one, with a camera tile first when enabled. Picking a
 * photo sets selectedPath and loads its thumbnail off the main thread into the preview, and the
 * done button returns that file. Grid scrolling moves the header through the list's scroll
 * callbacks, taps and flings move it through a FlingScroller, and drags on the preview are
 * forwarded to the grid. Camera captures come back through onActivityResult, which records the
 * file in the media store and finishes with it.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norbelor.launcher.component.themes.base.ui.SimpleCoordinatorLayout;
import com.norbelor.launcher.component.themes.wallpaper.page.WallpaperUploadPickerActivity;

import java.io.File;
import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class WallpaperPickerFragment extends BaseGridFragment<Album>
        implements View.OnClickListener, PopupWindow.OnDismissListener {
    /**
     * This is static, so it applies to every instance. loadItems, replaceItems and PhotoItemHolder
     * all read it to decide whether the first grid item is the camera tile.
     */
    static boolean showCameraItem = true;
    /**
     * Path of the photo shown in the preview. The done button returns it, and PhotoItemHolder
     * compares it to mark the checked cell.
     */
    public String selectedPath;
    /**
     * Sentinel album compared by reference, never by content, to recognise the camera tile in the
     * grid.
     */
    Album cameraItem;
    /**
     * Rounded fill used as the camera tile's background; its shape, color and radius are set in
     * onCreateView.
     */
    GradientDrawable placeholderDrawable = new GradientDrawable();
    WallpaperUploadPickerActivity activity;
    View scrollContainer;
    View progressView;
    ImageView previewImage;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructed the fragment.
     * Message 0 shows the progress spinner. Message 1 hides it and, when obj is a usable bitmap,
     * puts that bitmap in the preview.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive before onCreateView assigns progressView are dropped.
            if (progressView == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    progressView.setVisibility(View.VISIBLE);
                    progressView.invalidate();
                    break;
                case 1:
                    progressView.setVisibility(View.INVISIBLE);
                    if (msg.obj != null) {
                        Bitmap b = (Bitmap) (msg.obj);
                        if (BitmapUtils.isBitmapUsable(b)) {
                            previewImage.setImageBitmap(b);
                        }
                    }
                    break;
            }

        }
    };
    View headerGroup;
    View spacerView;
    /**
     * How far the header may scroll, recomputed on every grid scroll from the spacer's top. It is
     * 0 or less while the spacer's top is not above the list's top.
     */
    int scrollLimit;
    private AlbumProvider albumProvider;
    private View albumSwitcher;
    private TextView selectedAlbumLabel;
    private ImageView arrowIcon;
    private int availableHeight;
    /**
     * null or the provider's default album means all photos are listed.
     */
    public Album selectedAlbum;
    private TextView doneButton;
    private AlbumPopup albumPopup;
    private TextView emptyText;
    /**
     * Filler sentinel that pads the grid to six items; it is also compared by reference.
     */
    Album placeholderItem;
    SimpleCoordinatorLayout coordinatorLayout;
    FlingScroller scrollController;
    ListView gridView;



    public WallpaperPickerFragment(WallpaperUploadPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.kt;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        albumProvider = new AlbumProvider(hostActivity);
        cameraItem = new Album(hostActivity, "camera");
        placeholderItem = new Album(appContext,"palceholder");
        gridView = createGridView();
        scrollContainer = view.findViewById(R.id.a2o);
        emptyText = (TextView) view.findViewById(R.id.a6a);
        placeholderDrawable.setShape(GradientDrawable.RECTANGLE);
        placeholderDrawable.setColor(0xff687aff);
        placeholderDrawable.setCornerRadius(ThemeResources.dipToPixels(getContext(), 4));
        previewImage = (ImageView) view.findViewById(R.id.a2l);
        // A tap on the preview collapses the header. Once the finger moves past the touch slop,
        // the gesture is handed to the grid, starting with a synthesized ACTION_DOWN at the
        // current point, so dragging the preview scrolls the photos.
        this.previewImage.setOnTouchListener(new View.OnTouchListener() {
            // 处理滑动和点击


            int touchSlop = ViewConfiguration.get(appContext).getScaledTouchSlop();
            float downX, downY;
            boolean dragging = false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        dragging = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (!dragging) {
                            float x = event.getX();
                            float y = event.getY();
                            boolean slop = Math.abs(x - downX) > touchSlop ||
                                    Math.abs(y - downY) > touchSlop;
                            if (slop) {
                                dragging = true;
                                MotionEvent cloned = MotionEvent.obtain(event);
                                // The y coordinate is reduced by the container's scroll offset. A
                                // touch at y 400 with the container scrolled 150, for example,
                                // reaches the grid at y 250.
                                cloned.setLocation(event.getX(),
                                        event.getY() - scrollContainer.getScrollY());
                                cloned.setAction(MotionEvent.ACTION_DOWN);
                                gridView.dispatchTouchEvent(cloned);
                            }
                        } else {
                            MotionEvent cloned = MotionEvent.obtain(event);
                            cloned.setLocation(event.getX(),
                                    event.getY() - scrollContainer.getScrollY());
                            gridView.dispatchTouchEvent(cloned);
                        }

                        break;
                    case MotionEvent.ACTION_UP:
                        if (dragging) {
                            MotionEvent cloned = MotionEvent.obtain(event);
                            cloned.setLocation(event.getX(),
                                    event.getY() - scrollContainer.getScrollY());
                            gridView.dispatchTouchEvent(cloned);
                        } else {
                            // Without movement past the slop the gesture counts as a tap and goes
                            // through onClick, where the preview's id collapses the header.
                            onClick(previewImage);
                        }
                        break;
                }
                // Returning true consumes every event, so the preview keeps receiving the whole
                // gesture.
                return true;
            }
        });
        progressView = view.findViewById(R.id.a2p);
        // Keeps the spinner hidden until a photo selection starts loading.
        handler.sendEmptyMessage(1);
        scrollController = new FlingScroller(new ScrollUpdateListener() {
            @Override
            public boolean onScrollUpdate(int direction, int rawDelta, float velocity) {
                boolean continuous = false;
                // delta is the target scroll position: the current offset plus the requested step.
                // Direction -1 caps it at the smaller of scrollLimit and the preview's bottom
                // minus the header height. Direction 1 floors it at 0, and any other direction
                // leaves the container where it is. The return is true only when no bound was hit.
                int delta = rawDelta + scrollContainer.getScrollY();
                if (direction == -1) {
                    int footbarH = (headerGroup == null) ? 0 : headerGroup.getHeight();
                    // For example, scrollLimit 800, a preview bottom of 900 and a header of 150
                    // cap the target at 750. An offset of 700 plus a step of 100 gives 800, so the
                    // container stops at 750 and false is returned.
                    if (delta > Math.min(scrollLimit, previewImage.getBottom() - footbarH)) {
                        delta = Math.min(scrollLimit, previewImage.getBottom() - footbarH);
                    } else {
                        continuous = true;
                    }
                } else if (direction == 1) {
                    if (delta <= 0) {
                        delta = 0;
                    } else {
                        continuous = true;
                    }
                } else {
                    return continuous;
                }
                scrollContainer.scrollTo(0, delta);
                return continuous;
            }
        });


        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private boolean pendingIdle;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // When the grid starts moving while it has scrolled (scrollLimit above 0) and the
                // container is still unscrolled, the header is expanded.
                if (scrollState != SCROLL_STATE_IDLE && scrollLimit > 0
                        && scrollContainer.getScrollY() <= 0) {
                    expandHeader();
                }


                if (pendingIdle) {
                    onScrollIdle();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                int oldLimit = scrollLimit;
                // The limit is the spacer's top negated, so a top of -300 gives 300. Once the
                // first visible position is past 0, the limit is raised to at least the preview's
                // bottom.
                scrollLimit = -spacerView.getTop();
                if (firstVisibleItem > 0 && previewImage != null) {
                    scrollLimit = Math.max(scrollLimit, previewImage.getBottom());
                }
                // The container follows the grid only when no fling is running. If the scroller is
                // reversed, it also follows only while the container is within 2 px of the
                // previous limit; otherwise it keeps its offset.
                if (scrollController == null ||
                        (!scrollController.isAnimating() &&
                                (!scrollController.isReversed() ||
                                        Math.abs(scrollContainer.getScrollY() - oldLimit) <= 2))) {
                    if (scrollContainer != null) {
                        int footbarH = (headerGroup == null) ? 0 : headerGroup.getHeight();
                        // For example, a limit of 300 with a preview bottom of 900 and a header of
                        // 150 scrolls the container to 300. Past the first position it goes
                        // straight to 750.
                        int y = Math.min(scrollLimit, previewImage.getBottom() - footbarH);
                        if (firstVisibleItem > 0) {
                            y = previewImage.getBottom() - footbarH;
                        }
                        scrollContainer.scrollTo(0, y);
                        if (scrollController != null) {
                            scrollController.stopIfIdle();
                        }
                    }
                }
            }
        });

        ImageView pg = (ImageView) view.findViewById(R.id.a2p);
        // The spinner invalidates itself on every draw, so it keeps redrawing while it is visible.
        pg.setImageDrawable(new BaseDrawable() {
            ArcSpinnerDrawable spinner = new ArcSpinnerDrawable(appContext);

            @Override
            public void draw(Canvas canvas) {
                spinner.draw(canvas);
                invalidateSelf();
            }

            @Override
            public int getIntrinsicWidth() {
                return spinner.getIntrinsicWidth();
            }

            @Override
            public int getIntrinsicHeight() {
                return spinner.getIntrinsicHeight();
            }

            @Override
            protected void onBoundsChange(Rect bounds) {
                super.onBoundsChange(bounds);
                spinner.setBounds(bounds);
            }
        });
        pg.setBackgroundColor(0);
        setupHeader(view);
        // availableHeight takes the display width, which computeHeight uses to size the header
        // container.
        availableHeight = DisplayUtils.getDisplayWidth(appContext);
        int headerHeight = computeHeight(availableHeight);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) scrollContainer.getLayoutParams();
        params.height = headerHeight;
        scrollContainer.requestLayout();
        coordinatorLayout = (SimpleCoordinatorLayout) view;

        return view;
    }

    void setupHeader(View rootView) {
        ViewGroup header = (ViewGroup) rootView.findViewById(R.id.d1);
        headerGroup = header;
        header.setVisibility(View.VISIBLE);
        TextView cancelButton = (TextView) header.findViewById(R.id.cm);
        cancelButton.setOnClickListener(this);
        TextView doneButton = (TextView) header.findViewById(R.id.q0);
        this.doneButton = doneButton;
        doneButton.setText(R.string.l7);
        doneButton.setVisibility(View.VISIBLE);
        doneButton.setOnClickListener(this);
        // With a translucent status bar the header grows by the inset and pads its content down by
        // the same amount, so its controls sit below the status bar.
        if (VersionUtils.hasTranslucentStatusBar()) {
            int statusBarH = StatusBarUtils.getStatusBarInset(getContext());
            ViewGroup.LayoutParams params = header.getLayoutParams();
            if (params != null) {
                params.height += statusBarH;
            }
            header.setPadding(0, statusBarH, 0, 0);
        }
        albumSwitcher = header.findViewById(R.id.a67);
        arrowIcon = (ImageView) header.findViewById(R.id.a69);

        Bitmap arrowB = BitmapFactory.decodeResource(getResources(), R.drawable.so);
        arrowIcon.setImageBitmap(arrowB);
        // SRC_IN keeps the arrow bitmap's shape and fills it with the single filter color.
        arrowIcon.setColorFilter(new PorterDuffColorFilter(0xff383838, PorterDuff.Mode.SRC_IN));
        selectedAlbumLabel = (TextView) header.findViewById(R.id.a68);
        albumSwitcher.setOnClickListener(this);
    }

    @Override
    protected List<Album> loadItems() {
        List<Album> photoItems;
        // For all photos the provider is reloaded before listing; a chosen album is listed by its
        // name. The camera item is put first only when the list isn't null.
        if (selectedAlbum == null || selectedAlbum == albumProvider.getDefaultAlbum()) {
            albumProvider.reload();
            photoItems = Album.listAlbums(appContext, albumProvider);
        } else {
            photoItems = Album.listAlbums(appContext, selectedAlbum.getName());
        }
        if (showCameraItem && photoItems != null) {
            photoItems.add(0, cameraItem);
        }
        return photoItems;
    }


    @Override
    protected View createSpacer(LayoutInflater inflater) {
        availableHeight = DisplayUtils.getDisplayWidth(appContext);
        // The spacer is 6 dp taller than the header container, which is sized by computeHeight
        // alone.
        int spacerH = ThemeResources.dipToPixels(appContext, 6) + (computeHeight(availableHeight));
        spacerView = new View(appContext);
        ViewGroup.LayoutParams params = spacerView.getLayoutParams();
        if (params == null) {
            // A fresh View has no layout params, so AbsListView.LayoutParams are created, the type
            // a list child uses.
            params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, spacerH);
        } else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = spacerH;
        }

        spacerView.setPadding(0, 0, 0, 0);
        spacerView.setLayoutParams(params);
        return spacerView;
    }

    /**
     * Subtracts the status bar, 53.33 dp and 1.5 times gridH / 3 from the display height, and
     * gridH / 3 is integer division. For example, gridH 1080, a display height of 1920, a status
     * bar of 72 and 53.33 dp as 160 px give 1920 - 72 - 160 - 540 = 1148.
     */
    private int computeHeight(int gridH) {
        int maxH = (int) (DisplayUtils.getDisplayHeight(appContext)
                - StatusBarUtils.getStatusBarHeight(appContext)
                - ThemeResources.dipToPixels(appContext, 53.33f) - gridH / 3 * 1.5f);
        return maxH;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cm:
                // This branch leaves with a null result.
                activity.setResultIntent(null);
                activity.finish();
                break;
            case R.id.q0:
                // The picker finishes whenever a path is set, but it attaches a result only when
                // the file still exists.
                if (!StringUtils.isEmpty(selectedPath)) {
                    File f = new File(selectedPath);
                    if (f.exists()) {
                        Intent intent = new Intent();
                        intent.setData(Uri.fromFile(f));
                        activity.setResultIntent(intent);
                    }
                    activity.finishPicking();
                }
                break;
            case R.id.a2l:
                collapseHeader();
                break;
            case R.id.a67:
                openAlbumPopup();
                break;

        }
    }

    @Override
    public void replaceItems(List<Album> items) {

        // With the camera tile enabled, index 0 is taken to be the camera item, so the first photo
        // at index 1 is selected. A list holding only that tile shows the empty message instead.
        boolean ok = false;
        if (items != null && items.size() > 0) {
            if (showCameraItem) {
                if (items.size() > 1) {
                    ok = true;
                    selectAlbum(items.get(1));
                } else {
                    emptyText.setVisibility(View.VISIBLE);
                    doneButton.setVisibility(View.INVISIBLE);
                    handler.sendEmptyMessage(1);
                    albumSwitcher.setVisibility(View.GONE);
                    emptyText.setText(getResources().getString(R.string.a2_));
                }
            } else {
                ok = true;
                selectAlbum(items.get(0));
            }
            if (ok) {
                albumProvider.refresh();
                albumSwitcher.setVisibility(View.VISIBLE);
                // The switcher label shows the chosen album's name, or the default album's name
                // when none or the default is chosen.
                if (selectedAlbum != null && selectedAlbum != albumProvider.getDefaultAlbum()) {
                    selectedAlbumLabel.setText(selectedAlbum.getName());
                } else {
                    selectedAlbumLabel.setText(albumProvider.getDefaultAlbum().getName());
                }
            }
            // The list is padded with filler items up to six, two full rows of three. Camera plus
            // two photos (3 items), for example, gets three fillers, so the list must accept add.
            while (items.size() < 6) {
                items.add(placeholderItem);
            }
            super.replaceItems(items);
        } else {
            doneButton.setVisibility(View.INVISIBLE);
            handler.sendEmptyMessage(1);
            albumSwitcher.setVisibility(View.GONE);
            // The error message is set through a post, so it runs later on the UI thread.
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    statusView.setErrorMsg(getResources().getString(R.string.a2_));

                }
            });
        }
    }

    /**
     * A negative container height goes to the scroller; expandHeader passes the positive one.
     */
    final void collapseHeader() {
        scrollHeaderBy(-scrollContainer.getHeight());
    }

    final void expandHeader() {
        scrollHeaderBy(scrollContainer.getHeight());
    }

    private void scrollHeaderBy(int delta) {
        scrollController.startFling(delta);
    }

    /**
     * Records the path at once, shows the spinner and loads the thumbnail on a new thread. The
     * result is posted back and applied only if selectedPath still equals the path captured here.
     * Selecting A and then B before A loads, for example, drops A's bitmap, so the preview ends on
     * B.
     */
    void selectAlbum(final Album album) {
        selectedPath = album.getPath();
        final String path = selectedPath;
        handler.sendEmptyMessage(0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap thumb = album.loadThumbnail();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.equals(path, selectedPath)) {
                            // dispatchMessage handles message 1 directly, since this runnable
                            // already runs on the handler's thread.
                            handler.dispatchMessage(handler.obtainMessage(1, thumb));
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    protected BitmapCacheAdapter<Album> createAdapter(Context context) {
        // Three cells per row of layout ks, each row bound by a PhotoItemHolder that reads this
        // fragment's selection and sentinels.
        return new BitmapCacheAdapter<Album>(context, 40) {
            @Override
            public int getColumnCount() {
                return 3;
            }

            @Override
            public int getLayoutId() {
                return R.layout.ks;
            }

            @Override
            public BitmapTarget<Album> createCellHolder(View cellView) {
                return new PhotoItemHolder(WallpaperPickerFragment.this, cellView);
            }
        };
    }

    @Override
    public void onDestroy() {
        if (albumPopup != null) {
            // The popup adapter's bitmaps are recycled before super.onDestroy() runs.
            albumPopup.release();
        }
        super.onDestroy();
    }

    private void openAlbumPopup() {
        // The popup is created once, anchored to the album switcher, and rebuilt from the provider
        // on every show.
        if (albumPopup == null) {
            this.albumPopup = new AlbumPopup(hostActivity,
                    WallpaperPickerFragment.this, headerGroup.findViewById(R.id.a67), albumProvider);
        }
        this.albumPopup.show();

    }

    public void refreshGrid() {
        reloadData();
    }

    @Override
    public void onDismiss() {
        // When the album list closes, the arrow icon's pivot is set to its center and its alpha to
        // 0.
        ViewAlphaUtils.setPivotX(arrowIcon, arrowIcon.getWidth() * 0.5f);
        ViewAlphaUtils.setPivotY(arrowIcon, arrowIcon.getHeight() * 0.5f);
        ViewAlphaUtils.setAlpha(arrowIcon, 0f);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A path comes back only for request code 0x64 with RESULT_OK. It is added to the media
        // store under its DATA column and returned as a file URI before the picker finishes.
        String capturedPath = CameraHelper
                .getCapturedPath(requestCode, resultCode, data);
        if (capturedPath != null) {
            Intent i = new Intent();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, capturedPath);
            hostActivity.getContentResolver()
                    .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            i.setData(Uri.fromFile(new File(capturedPath)));
            activity.setResultIntent(i);
            activity.finishPicking();
        }

        // The uploader's handler and the base class still get every result, camera ones included.
        WallpaperUploader
                .handleResult(activity, requestCode,
                        resultCode, data);

        super.onActivityResult(requestCode, resultCode, data);
    }
}
