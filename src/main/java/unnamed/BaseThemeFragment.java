/*
 * Abstract lazy-loading fragment that inflates a layout chosen by its subclass and lays a
 * full-size loading and error view over it. onCreate stores the activity as both activity and
 * context, and onCreateView later inflates the layout and adds the loading view, so onCreate must
 * run first. The loading view's retry button and loadIfNeeded both lead to lazyLoad. loadIfNeeded
 * only does so when an error is showing and the network is connected.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norbelor.launcher.component.themes.base.ui.OnlineLoadingView;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public abstract class BaseThemeFragment extends LazyFragment {
    protected Activity activity;
    protected Context context;
    protected ViewGroup rootView;
    protected OnlineLoadingView loadingView;
    protected boolean loaded10 = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        context = activity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(getLayoutResId(), container, false);
        setupLoadingView();
        return rootView;
    }

    @Override
    public void loadIfNeeded() {
        super.loadIfNeeded();
        // No reload happens before onCreateView has created loadingView, while no error is shown,
        // or while offline.
        if (loadingView != null && loadingView.isErrorShown() && NetworkUtils3.isConnected(activity)) {
            lazyLoad();
        }
    }

    @Override
    public void onUnload() {
    }

    protected abstract int getLayoutResId();

    protected void setupLoadingView() {
        // Inflated with a null parent, so its size comes from the MATCH_PARENT params given to
        // addView below. rootView must already exist, which is why this runs from onCreateView
        // after inflation.
        loadingView = (OnlineLoadingView) LayoutInflater.from(context).inflate(R.layout.jc, null);
        loadingView.initialize();
        loadingView.setButtonClickListener(new RetryListener() {
            @Override
            public void onRetry() {
                lazyLoad();
            }
        });
        rootView.addView(loadingView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    protected void onShow() {
        loadingView.showLoading();
    }
}
