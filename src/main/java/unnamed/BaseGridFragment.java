package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.norbelor.launcher.component.themes.base.ui.OnlineLoadingView;

import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

/**
 * A page showing items of type T in a grid list (BitmapCacheAdapter) under an optional content
 * view, loading the items with loadItems() in the background. The layout (getLayoutResId or
 * getLayoutId) holds the list (R.id.d2) and a status view (R.id.a3_).
 */
public abstract class BaseGridFragment<T extends PlazaItemSource> extends Fragment {

    protected Activity hostActivity;
    protected Context appContext;
    protected View rootView;
    protected ListView gridList;
    protected OnlineLoadingView statusView;
    protected BitmapCacheAdapter<T> adapter;

    protected int getLayoutResId() {
        return getLayoutId();
    }

    protected int getLayoutId() {
        return R.layout.jb;
    }

    protected abstract List<T> loadItems();

    protected abstract BitmapCacheAdapter<T> createAdapter(Context context);

    /** A view shown above the list, or null. */
    protected View createContentView(LayoutInflater inflater) {
        return null;
    }

    /** A spacer above the list's first row, or null. */
    protected View createSpacer(LayoutInflater inflater) {
        return null;
    }

    /** Lets the back key leave the page; subclasses add their own handling. */
    public void initBackNavigation() {
    }

    /** The page's list, with the spacer and adapter set. */
    protected ListView createGridView() {
        return gridList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = getActivity();
        appContext = hostActivity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutResId(), container, false);
        gridList = (ListView) rootView.findViewById(R.id.d2);
        statusView = (OnlineLoadingView) rootView.findViewById(R.id.a3_);
        if (statusView != null) {
            statusView.initialize();
        }
        View content = createContentView(inflater);
        if (content != null && gridList != null) {
            gridList.addHeaderView(content, null, false);
        }
        View spacer = createSpacer(inflater);
        if (spacer != null && gridList != null) {
            gridList.addHeaderView(spacer, null, false);
        }
        if (adapter != null) {
            adapter.release();
        }
        adapter = createAdapter(hostActivity);
        if (gridList != null) {
            adapter.setListView(gridList);
            gridList.setAdapter(adapter);
        }
        reloadData();
        return rootView;
    }

    /** Loads the items again in the background. */
    public void reloadData() {
        if (statusView != null) {
            statusView.showLoading();
        }
        new AsyncTask<Void, Void, List<T>>() {
            @Override
            protected List<T> doInBackground(Void... params) {
                return loadItems();
            }

            @Override
            protected void onPostExecute(List<T> items) {
                if (isAdded()) {
                    if (statusView != null) {
                        statusView.hide();
                    }
                    replaceItems(items);
                }
            }
        }.execute();
    }

    /** The list stopped scrolling: load the visible cells' images. */
    protected void onScrollIdle() {
        adapter.setScrollState(android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        if (gridList != null) {
            adapter.preload(gridList);
        }
    }

    public void replaceItems(List<T> items) {
        adapter.replaceItems(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.release();
        }
    }
}
