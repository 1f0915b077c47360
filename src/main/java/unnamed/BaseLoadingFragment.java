/*
 * Base for fragments that fetch online content behind an OnlineLoadingView that has loading, error
 * and retry states. onCreate fills activity, context and voteHelper before any view exists.
 * onCreateView then inflates the subclass layout and calls initViews, so an overriding initViews
 * can rely on rootView and must call super to get loadingView. The shared loading flag is left for
 * subclasses to set and clear around their requests.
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

public abstract class BaseLoadingFragment extends LazyFragment {

    protected Activity activity;
    protected Context context;
    protected ViewGroup rootView;
    protected VoteHelper voteHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        context = activity;
        // Built here so it exists before any view is created or any page is requested.
        voteHelper = new VoteHelper(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup)inflater.inflate(getLayoutResId(), container, false);
        initViews();
        return rootView;
    }

    @Override
    public void loadIfNeeded() {
        super.loadIfNeeded();
        // A retry happens on its own only when the last attempt ended on the error view and the
        // network is available again.
        if (loadingView != null && loadingView.isErrorShown()
                && NetworkUtils3.isNetworkAvailable(activity)) {
            lazyLoad();
        }
    }
    
    @Override
    public void refreshVisibleItems() {
        
    }

    protected void initViews() {
        loadingView = (OnlineLoadingView)rootView.findViewById(R.id.a3_);
        loadingView.initialize();
        // The retry button reruns lazyLoad, whose own guards decide whether a request is made.
        loadingView.setButtonClickListener(new RetryListener() {
            @Override
            public void onRetry() {
                lazyLoad();
            }
        });
    }

    protected boolean loading = false;
    protected abstract int getLayoutResId();
    protected OnlineLoadingView loadingView;

    protected void startLoading() {
        loadingView.showLoading();
    }
    
    public abstract String getTitle();

    public void onItemSelected(int color) {
        
    }
}
