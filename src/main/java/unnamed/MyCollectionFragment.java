/*
 * Shows the user's collected wallpaper albums in a two-column list, 10 items per page, under
 * request key "30". requestPage fetches a page asynchronously and posts message 11 with the parsed
 * AlbumResponse, or message 12 on failure, to the base class handler. A broadcast receiver
 * registered in onCreate and removed in onDestroy sets needsRefresh, which loadIfNeeded uses up.
 * Tapping a cell opens the album's online preview.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norbelor.launcher.component.themes.ThemesStore;
import com.norbelor.launcher.component.themes.wallpaper.page.WallpaperAlbumOnlinePreviewActivity;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class MyCollectionFragment extends BaseThemeListFragment<WallpaperAlbum> implements View.OnClickListener {
    /**
     * Returned by getRequestKey and also passed to AlbumResponse.parse.
     */
    private String collectionType = "30";
    /**
     * The only cell key list, returned for every album. onCreate clears it before adding "cover"
     * so the key appears once.
     */
    List<String> tags = new ArrayList<>();
    /**
     * Counts session-refresh retries after status 70001. It is reset to 0 only in onFailure.
     */
    int retryCount = 0;
    private BroadcastReceiver collectionReceiver;
    private IntentFilter receiverFilter;
    /**
     * Set by the collection-changed receiver and cleared by the next loadIfNeeded call.
     */
    boolean needsRefresh;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tags.clear();
        tags.add("cover");
        registerCollectionReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = super.onCreateView(inflater, container, savedInstanceState);
        int verticalPadding = DimenUtils.dipToPixels(context, 10F);
        int horizontalPadding = DimenUtils.dipToPixels(context, 10F);
        // The same 10-unit size is used for the horizontal padding, the vertical padding and the
        // divider height.
        listView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        listView.setDividerHeight(DimenUtils.dipToPixels(context, 10F));
        return result;
    }

    @Override
    public String getRequestKey() {
        return collectionType;
    }

    @Override
    protected ItemAdapter<WallpaperAlbum> createAdapter(Context context) {
        // Each row inflates layout f7 and is bound by a CollectionItemHolder with two columns.
        return new ItemAdapter<WallpaperAlbum>(context) {
            @Override
            public int getColumnCount() {
                return 2;
            }

            @Override
            public ViewHolder<WallpaperAlbum> createHolder(View view) {
                return new CollectionItemHolder(MyCollectionFragment.this, view);
            }

            @Override
            public int getLayoutResId() {
                return R.layout.f7;
            }

            @Override
            protected List<String> getCellKeys(WallpaperAlbum item) {
                return tags;
            }

            @Override
            protected ItemCell createCell(final String key, int row, int column, WallpaperAlbum item) {
                // Only the "cover" key produces a cell, labelled with the album title; any other
                // key yields null.
                if ("cover".equals(key)) {
                    return new ItemCell(this, row, column, item) {
                        @Override
                        public String getLabel() {
                            return ((WallpaperAlbum) item).title;
                        }

                        @Override
                        public String getCacheKey() {
                            return key;
                        }
                    };
                }
                return null;
            }

            @Override
            public int getPageSize() {
                return 10;
            }

            public int getSpanCount() {
                return 2;
            }
        };
    }

    @Override
    public void onClick(View v) {
        // CollectionItemHolder sets this tag when it binds a cell and clears it when it clears
        // one, so a tap on an empty cell does nothing.
        if (v.getTag() instanceof WallpaperAlbum) {
            Intent intent = new Intent(activity, WallpaperAlbumOnlinePreviewActivity.class);
            intent.putExtra("EXTRA_KEY_ID", ((WallpaperAlbum) v.getTag()).code);
            intent.putExtra("EXTRA_VIEW_TYPE", 1);
            intent.putExtra("REQUEST_TYPE", "8");
            activity.startActivity(intent);
        }
    }

    @Override
    protected void requestPage() {
        // Builds the URL from the request key and the base class's current page.
        String requestURL = UrlBuilder.buildUrl(getRequestKey(), page);
        HttpClient2 client = new HttpClient2(context);
        client.getAsync(requestURL, null, new ResponseCallback<String>() {
            @Override
            public void onFailure(Throwable t) {
                retryCount = 0;
                // Message 12 with arg1 0 tells the handler the request failed. Resetting
                // retryCount gives the next request its full retries.
                handler.obtainMessage(12, 0, 0).sendToTarget();
            }

            @Override
            public void onResponse(int statusCode, String response) {
                try {
                    JSONObject responseObject = new JSONObject(response);
                    boolean isSuccess = responseObject.optBoolean("success");
                    if (isSuccess) {
                        // The raw response string is parsed again, along with the request key,
                        // into the page result.
                        AlbumResponse result = AlbumResponse.parse(response, getRequestKey());
                        Message m = Message.obtain();
                        m.arg1 = 0;
                        m.what = 11;
                        m.obj = result;
                        handler.sendMessage(m);
                    } else {
                        int code = responseObject.optInt("statusCode");
                        // The post-increment lets counts 0, 1 and 2 pass, so status 70001 gets up
                        // to three session refreshes and re-requests. A fourth 70001 finds the
                        // count at 3 and falls through to failure.
                        if (code == 70001 && retryCount++ < 3) {
                            ConnectivityUtil.refreshSession(activity);
                            requestPage();
                            return;
                        }
                        onFailure(new Throwable());
                    }
                } catch (Exception e) {
                  // A JSON parse error or any other exception while handling the response takes
                  // the same failure path.
                  onFailure(e);
                }
            }
        });
    }

    @Override
    protected boolean applyPage(ItemListResponse<WallpaperAlbum> response) {
        // && binds tighter than ||, so the loading view hides if this page has items or the
        // adapter already holds some. For example, an empty page 3 after 20 loaded albums still
        // reaches super.applyPage.
        if (response.items != null && response.items.size() != 0 || adapter.getCount() != 0) {
            loadingView.hide();
        } else {
            showLoadMore();
            // Only when both this page and the adapter are empty does the method show the empty
            // panel and return false.
            return false;
        }
        return super.applyPage(response);
    }

    private void showLoadMore() {
        loadingView.setErrorMsg("", getString(R.string.a0d),
                getString(R.string.a0c), false);
        loadingView.setButtonClickListener(new RetryListener() {
            @Override
            public void onRetry() {
                // An empty error code opens ThemesStore with store route 2 and fragment route 2;
                // any other code reloads with lazyLoad.
                if (loadingView.getErrorCode().equals("")) {
                    Intent intent = new Intent(context, ThemesStore.class);
                    intent.putExtra("extra_store_route", 2);
                    intent.putExtra("extra_fragment_route", 2);
                    startActivity(intent);
                } else {
                    lazyLoad();
                }
            }
        });
        loadingView.showError();
        // The list is hidden so only the error panel shows.
        listView.setVisibility(View.GONE);
    }

    @Override
    public void loadIfNeeded() {
        super.loadIfNeeded();

        if (needsRefresh) {
            // The flag is cleared before refreshing, so one broadcast leads to one refresh.
            needsRefresh = false;
            loadMoreRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterCollectionReceiver();
    }

    private void registerCollectionReceiver() {
        // The receiver and filter are created only once and reused on later calls.
        if (collectionReceiver == null) {
            collectionReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if ("com.norbelor.launcher.action.account_collection_data_changed".equals(action)) {
                        needsRefresh = true;
                    }
                }
            };
        }
        if (receiverFilter == null) {
            receiverFilter = new IntentFilter("com.norbelor.launcher.action.account_collection_data_changed");
        }
        try {
            // Any registration exception is swallowed, leaving the fragment without refresh
            // notifications.
            activity.registerReceiver(collectionReceiver, receiverFilter);
        } catch (Exception e) {
        }
    }

    private void unregisterCollectionReceiver() {
        if (collectionReceiver != null) {
            try {
                // Unregistering a receiver that was never registered throws
                // IllegalArgumentException; that case and other exceptions are swallowed here.
                activity.unregisterReceiver(collectionReceiver);
            } catch (Exception e) {
            }
        }
    }
}
