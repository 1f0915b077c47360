/*
 * Pages wallpaper items from the server into a two-column staggered grid. loadPage requests a page
 * for getTitle() and hands the handler either the parsed AlbumResponse (message 11) or a failure
 * (message 12); an expired-token status triggers a token refresh and a retry. Taps open the online
 * preview and long presses offer deletion. A refresh broadcast named by the subclass sets
 * needsRefresh, so the next loadIfNeeded restarts paging. keys, filled once from getCachedKeys,
 * tells the adapter which image slots each item loads.
 */
package unnamed;

import android.support.v7.widget.RecyclerView.LayoutManager;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norbelor.launcher.component.themes.wallpaper.page.WallpaperOnlinePreviewActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ItemDecoration;
import android.support.v7.widget.StaggeredGridLayoutManager;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public abstract class OnlineWallpaperListFragment extends BaseRecyclerPagingFragment<WallpaperItem2> implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Image slot names shared by every item; getImageUrl resolves only "cover" and "avatar".
     */
    ArrayList<String> keys = new ArrayList<>(2);
    /**
     * Buffer for the last visible position of each of the grid's two columns.
     */
    private int[] lastPositions = new int[2];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        keys.addAll(getCachedKeys());
        registerRefreshReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // 15dp at the sides and 5dp on top; with the 5dp item offsets below, items sit 20dp from
        // the screen edge and 10dp apart between columns. Turning clipToPadding off lets items
        // scroll under the padding.
        recyclerView.setPadding(ThemeResources.dipToPixels(context, 15.0F), ThemeResources.dipToPixels(context, 5.0F),
                ThemeResources.dipToPixels(context, 15.0F), 0);
        recyclerView.setClipToPadding(false);
        return v;
    }

    /**
     * Counts token-refresh retries across recursive loadPage calls. It is reset in onFailure and on success.
     */
    int retryCount = 0;

    @Override
    public void loadIfNeeded() {
        super.loadIfNeeded();
        // A refresh broadcast only sets the flag; paging restarts here, after the base load step
        // has run.
        if (needsRefresh) {
            needsRefresh = false;
            resetPaging();
        }
    }

    protected abstract boolean showLoadMore();

    protected abstract List<String> getCachedKeys();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Views carry their WallpaperItem2 in the tag, and other views are ignored. The preview
        // gets the fragment title as request type, the item type as data and route 1.
        if (v.getTag() instanceof WallpaperItem2) {
            WallpaperItem2 item = (WallpaperItem2) v.getTag();
            Intent intent = new Intent(activity, WallpaperOnlinePreviewActivity.class);
            intent.putExtra("REQUEST_TYPE", this.getTitle());
            intent.putExtra("EXTRA_KEY_ID", item.id);
            intent.putExtra("EXTRA_KEY_DATA", item.type);
            intent.putExtra("EXTRA_KEY_ROUTE", 1);
            activity.startActivity(intent);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returns true so a handled long press is consumed. Dialog item 0 is delete, and item 1
        // only closes the dialog.
        if (v.getTag() instanceof WallpaperItem2) {
            final WallpaperItem2 item = (WallpaperItem2) v.getTag();
            DialogBuilder builder = new DialogBuilder(getActivity());
            builder.setTitle("");
            builder.setItems(new String[]{getString(R.string.global_delete), getString(R.string.cancel)}, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (i == 0) {
                        // With no network a toast is shown and nothing is sent.
                        if (!NetworkUtils3.isConnected(getActivity())) {
                            ToastUtils.show(getActivity(), R.string.l6);
                        } else {
                            final ProgressDialog2 progress = DialogUtils.showProgress(getActivity(), getString(R.string.lb), true, false);
                            // The host is captured before the thread starts, so the worker and its
                            // UI callback use it instead of calling getActivity() later.
                            final Activity host = getActivity();
                            new Thread() {
                                @Override
                                public void run() {
                                    // The delete runs off the UI thread; back on the UI thread,
                                    // success resets paging and failure shows a toast.
                                    final boolean success = WallpaperUploader.deleteUpload(host, item.id);
                                    host.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            DialogUtils.dismissProgress(progress, host);
                                            if (success) {
                                                resetPaging();
                                            } else {
                                                ToastUtils.show(host, R.string.lc);
                                            }
                                        }
                                    });
                                }
                            }.start();
                        }
                    }
                }
            });
            builder.create().show();
            return true;
        }
        return false;
    }

    @Override
    protected void loadPage() {
        // page is the base class's current page index; the URL is built from it and the title.
        String url = UrlBuilder.buildUrl(getTitle(), page);
        ResponseCallback<String> callback = new ResponseCallback<String>() {
            @Override
            public void onFailure(Throwable error) {
                retryCount = 0;
                // arg1 is 0 for both outcomes; message 12 reports the failure.
                handler.obtainMessage(12, 0, 0).sendToTarget();
            }

            @Override
            public void onResponse(int statusCode, String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // Only success true counts. Anything else ends in onFailure unless the status
                    // is 70001, and that includes a body that is not JSON, through the catch
                    // below.
                    if (json.optBoolean("success")) {
                        retryCount = 0;
                        AlbumResponse wrap = AlbumResponse.parse(response, getTitle());
                        Message msg = Message.obtain();
                        msg.arg1 = 0;
                        msg.what = 11;
                        msg.obj = (Object) wrap;
                        handler.sendMessage(msg);
                    } else {
                        int statusCode2 = json.optInt("statusCode");
                        // Refresh the account and retry a limited number of times
                        if (statusCode2 == 70001) {
                            // The count is compared before it is raised: values 0, 1 and 2 each
                            // refresh and retry, so a fourth 70001 reply gives up through
                            // onFailure, which resets the count. Each retry is a new request.
                            if (retryCount++ < 3) {
                                AccountHelper.refreshToken(activity);
                                loadPage();
                            } else {
                                onFailure(new Throwable());
                            }
                        } else {
                            onFailure(new Throwable());
                        }
                    }
                } catch (Exception e) {
                    onFailure(e);
                }
            }
        };
        LauncherHttpClient client = new LauncherHttpClient(context);
        client.getAsync(url, null, callback);
    }

    protected abstract String getRefreshAction();

    @Override
    protected AbstractAdapter<WallpaperItem2> createAdapter(Context context) {
        return new AbstractAdapter<WallpaperItem2>(context) {
            @Override
            protected ArrayList<String> getKeys(WallpaperItem2 data) {
                return keys;
            }

            @Override
            protected String getImageUrl(String key, WallpaperItem2 data) {
                // Any other key gives no URL.
                return "cover".equals(key) ? data.cover : "avatar".equals(key) ? data.avatar : null;
            }

            @Override
            public int getItemLayoutId() {
                return R.layout.k_;
            }

            @Override
            protected BaseViewHolder<WallpaperItem2> createViewHolder(View view) {
                return new WallpaperItemViewHolder(OnlineWallpaperListFragment.this, view);
            }
        };
    }

    @Override
    protected LayoutManager createLayoutManager() {
        // 2 spans, with orientation 1 being vertical.
        return new StaggeredGridLayoutManager(2, 1);
    }

    @Override
    protected ItemDecoration createItemDecoration() {
        final int sep = ThemeResources.dipToPixels(context, 5.0F);
        return new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
                rect.set(sep, sep, sep, sep);
            }
        };
    }

    // True when either column's last visible position is within the last two items
    @Override
    protected boolean acceptsLayoutManager(LayoutManager lm) {
        StaggeredGridLayoutManager slm = (StaggeredGridLayoutManager) lm;
        // Fills lastPositions for both columns. With 10 items the threshold is 8, so the result is
        // true only once a column's last visible position reaches 9, the final item.
        slm.findLastVisibleItemPositions(lastPositions);
        int visibleItemCount = slm.getItemCount();
        return lastPositions[0] > visibleItemCount - 2 || lastPositions[1] > visibleItemCount - 2;
    }

    boolean needsRefresh;

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterRefreshReceiver();
    }

    private BroadcastReceiver receiver;
    private IntentFilter refreshFilter;

    private void registerRefreshReceiver() {
        // A null action from the subclass means no receiver is registered, and broadcasts never
        // set needsRefresh.
        String refreshAction = getRefreshAction();
        if (refreshAction != null) {
            final String act = refreshAction;
            if (receiver == null) {
                receiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if (act.equals(intent.getAction())) {
                            needsRefresh = true;
                        }
                    }
                };
            }
            if (refreshFilter == null) {
                refreshFilter = new IntentFilter(refreshAction);
            }

            try {
                // Registered on the host activity, the same one used to unregister in onDestroy;
                // failures are ignored.
                activity.registerReceiver(receiver, refreshFilter);
            } catch (Exception ignored) {
            }
        }
    }

    private void unregisterRefreshReceiver() {
        if (receiver != null) {
            try {
                activity.unregisterReceiver(receiver);
            } catch (Exception ignore) {
            }
        }
    }

}
