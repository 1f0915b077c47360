/*
 * Shows a circular GridGallery with one item per page, fed by a PredictionGalleryController, and
 * pins a footer to the bottom of the container. On view creation it starts a request if the
 * network is connected; otherwise it shows the error state and hides the gallery. Retry and lazy
 * loads request again. As the controller's listener, it toggles the loading view on selection and
 * shows or hides the footer. It also passes positions to an optional highlight view and, when
 * hints are on, to the host activity's tab color, and opens the detail screen for a bound app.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.norbelor.launcher.component.apps.activity.AppDetailActivity;
import com.norbelor.launcher.component.apps.activity.AppListActivity;
import com.norbelor.launcher.ui.view.GridGallery;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class GalleryFragment extends BaseThemeFragment implements BitmapLoadCallback, CardController {
    private ViewGroup container;
    private GridGallery gallery;
    private View footer;
    private View highlightView;

    private BitmapLoader loader;
    private PredictionGalleryController galleryController;
    private boolean showHint = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate and released in onDestroy, so the loader lives for the whole
        // fragment, not just its view.
        loader = ImageLoaders.createLoader(activity, AppListActivity.GALLERY_LOADER_KEY, this);
        showHint = AppListActivity.shouldShowHint(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ai;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ImageLoaders.releaseLoader(loader);
        galleryController.destroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass inflates R.layout.ai and adds loadingView; the rest of this method
        // depends on both.
        View root = super.onCreateView(inflater, container, savedInstanceState);
        this.container = (ViewGroup) root.findViewById(R.id.gl);
        gallery = (GridGallery) root.findViewById(R.id.gj);

        gallery.setCircular(true);
        gallery.setLayout(1, 1);
        gallery.setSideBufferCount(1);
        gallery.setHorizontalScrollBarEnabled(false);
        gallery.setOrientation(false);

        galleryController = new PredictionGalleryController(activity.getApplicationContext(), gallery);
        galleryController.setListener(this);

        // Inflated against the container to get layout params but not attached, so the params can
        // be cast to RelativeLayout.LayoutParams and given the bottom rule before addView. The
        // cast needs a RelativeLayout container.
        footer = LayoutInflater.from(activity).inflate(R.layout.ja, this.container, false);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) footer.getLayoutParams();
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
        footer.setLayoutParams(lp);
        this.container.addView(footer);

        // When offline, this goes straight to onRefresh, which shows the error view; its retry
        // button then calls lazyLoad.
        if (NetworkUtils3.isConnected(activity.getApplicationContext())) {
            loadingView.showLoading();
            galleryController.requestMore(true);
        } else {
            onRefresh();
        }
        return root;
    }

    public void setHighlightView(View highlightView) {
        this.highlightView = highlightView;
    }

    @Override
    public void onBitmapLoaded(BaseItem2 item) {
    }

    @Override
    public void onBitmapFailed(BaseItem2 item) {
    }

    @Override
    public BitmapLoader getLoader() {
        return loader;
    }

    @Override
    public void onShow() {
        loadingView.showLoading();
    }

    @Override
    protected void lazyLoad() {
        galleryController.requestMore(true);
    }

    @Override
    public void setSelected(boolean selected) {
        if (selected) {
            loadingView.hide();
        } else {
            loadingView.showError();
        }
    }

    @Override
    public void onHide() {
        footer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRecycle() {
        footer.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh() {
        loadingView.showError();
        gallery.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setPosition(final int position) {
        if (highlightView != null) {
            // The position int is passed straight through as the background color value.
            highlightView.setBackgroundColor(position);
        }
        if (showHint) {
            // showHint is read once in onCreate. applyTabColor does nothing unless the host is an
            // AppListActivity.
            applyTabColor(position, false);
        }
    }

    private void applyTabColor(int position, boolean prediction) {
        if (activity instanceof AppListActivity) {
            ((AppListActivity) activity).applyTabColor(0, position, prediction);
        }
    }

    @Override
    public View getHighlightView() {
        return highlightView;
    }

    @Override
    public void bind(AppInfo3 item) {
        AppDetailActivity.start(activity, item);
        // Sets R.anim.i as the enter animation with no exit animation; it is called right after
        // the start so that it applies to that transition.
        activity.overridePendingTransition(R.anim.i, 0);

    }

    @Override
    public void onUnload() {
    }

}
