/*
 * Shows a paged, two-column grid of online wallpaper items and opens a preview screen when one is
 * tapped. requestPage builds a URL from getTitle() and the current page and fetches it
 * asynchronously. A JSON body with "success" true is parsed into an AlbumResponse and posted to
 * the handler as message 11; every failure posts message 12. applyPage turns an empty page into a
 * load error, and the adapter splits each item into a "cover" cell and a rounded "avatar" cell
 * drawn by PlazaItemHolder. The preview is started with request code 1, and returning from it
 * redraws the grid.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norbelor.launcher.component.themes.wallpaper.page.WallpaperOnlinePreviewActivity;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class OnlinePlazaFragment extends BaseListPagingFragment<WallpaperItem2> implements View.OnClickListener {
    /**
     * getKeys returns this same list for every item, so each item yields exactly a "cover" cell
     * and then an "avatar" cell; createCell recognises only these two strings.
     */
    ArrayList<String> sectionKeys = new ArrayList(2);
    private int thumbPadding = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.sectionKeys.addAll(Arrays.asList(new String[]{"cover", "avatar"}));
        // 8dp converted to pixels once the fragment's context is available.
        this.thumbPadding = ThemeResources.dipToPixels(this.context, 8.0f);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        int left = this.listView.getPaddingLeft();
        int right = this.listView.getPaddingRight();
        int bottom = this.listView.getPaddingBottom();
        // Only the top padding is replaced, with 2dp; turning off clipping lets rows scroll
        // through that padding instead of being cut at its edge.
        this.listView.setPadding(left, ThemeResources.dipToPixels(this.context, 2.0f), right, bottom);
        this.listView.setClipToPadding(false);
        return v;
    }

    @Override
    protected boolean applyPage(PageResult<WallpaperItem2> pageResult) {
        // A null or empty item list goes to onLoadError and returns true without reaching super,
        // so an empty page is never appended.
        if (pageResult.items == null || pageResult.items.size() == 0) {
            onLoadError();
            return true;
        }
        return super.applyPage(pageResult);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the one onClick uses, so the grid is redrawn on return from the
        // preview whatever resultCode is.
        if (requestCode == 1) {
            this.adapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Only views tagged with a WallpaperItem2 open a preview; other clicks are ignored.
        if (v.getTag() instanceof WallpaperItem2) {
            WallpaperItem2 item = (WallpaperItem2) v.getTag();
            Intent intent = new Intent(this.activity, WallpaperOnlinePreviewActivity.class);
            // The same getTitle() string that builds the page URL is passed as the request type.
            intent.putExtra("REQUEST_TYPE", getTitle());
            intent.putExtra("EXTRA_KEY_STAT_ENTRY", 5);
            intent.putExtra("EXTRA_KEY_ID", item.id);
            intent.putExtra("EXTRA_KEY_DATA", item.data);
            intent.putExtra("EXTRA_THEME_LIKES", item.getLikes(this.context));
            intent.putExtra("EXTRA_KEY_ROUTE", 1);
            IntentLauncher.startActivityForResult(this.activity, intent, 1);
        }
    }

    @Override
    protected void requestPage() {
        // Each call fetches the page number currently held in this.page.
        String requestUrl = UrlBuilder.buildUrl(getTitle(), this.page);
        ResponseCallback<String> callback = new ResponseCallback<String>() {
            @Override
            public void onFailure(Throwable exception) {
                // Failures carry what=12 and arg1=0 and no payload.
                Message msg = handler.obtainMessage(12, 0, 0);
                msg.sendToTarget();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                try {
                    JSONObject json = new JSONObject(content);
                    // The body is parsed twice: here only to check "success", then again from the
                    // raw string by AlbumResponse.parse.
                    if (json.optBoolean("success")) {
                        AlbumResponse result = AlbumResponse.parse(content, OnlinePlazaFragment.this.getTitle());
                        Message msg = Message.obtain();
                        msg.arg1 = 0;
                        msg.what = 11;
                        msg.obj = result;
                        OnlinePlazaFragment.this.handler.sendMessage(msg);
                        return;
                    }
                    // A response without "success" true is reported with its full JSON text; parse
                    // errors reach the same onFailure, so every failed path ends in message 12.
                    onFailure(new Exception(json.toString()));
                } catch (Exception e) {
                    onFailure(e);
                }
            }
        };
        // Results reach the fragment only through the handler messages posted by the callback.
        new LauncherHttpClient(this.context).getAsync(requestUrl, null, callback);
    }

    @Override
    protected BaseGridAdapter<WallpaperItem2> createAdapter(Context context) {
        return new BaseGridAdapter<WallpaperItem2>(context) {
            @Override
            protected ArrayList<String> getKeys(WallpaperItem2 t) {
                return OnlinePlazaFragment.this.sectionKeys;
            }

            @Override
            public int getLayoutId() {
                return R.layout.ka;
            }

            @Override
            protected AlbumCell createCell(final String key, int cardSpan, int columnSpan, WallpaperItem2 rawCell) {
                if ("cover".equals(key)) {
                    return new AlbumCell(this, cardSpan, columnSpan, rawCell) {
                        @Override
                        public String getImageUrl() {
                            // The cover cell loads coverUrl; the avatar cell below loads avatar
                            // and asks to be drawn rounded.
                            return ((WallpaperItem2) this.album).coverUrl;
                        }

                        @Override
                        public String getKey() {
                            return key;
                        }
                    };
                } else if ("avatar".equals(key)) {
                    return new AlbumCell(this, cardSpan, columnSpan, rawCell) {
                        @Override
                        public String getImageUrl() {
                            return ((WallpaperItem2) this.album).avatar;
                        }

                        @Override
                        public String getKey() {
                            return key;
                        }

                        @Override
                        public boolean isRounded() {
                            return true;
                        }
                    };
                } else {
                    return null;
                }
            }

            @Override
            public int getColumnCount() {
                // Two columns match the two item views that PlazaItemHolder looks up per row.
                return 2;
            }

            @Override
            public int getSidePadding() {
                return 32;
            }

            @Override
            public int getItemSpacing() {
                return 8;
            }

            @Override
            public ItemHolder<WallpaperItem2> createHolder(View itemView) {
                return new PlazaItemHolder(OnlinePlazaFragment.this, itemView);
            }
        };
    }

    @Override
    public String getTitle() {
        // This constant both selects the remote list in buildUrl and is sent as REQUEST_TYPE to
        // the preview.
        return "35";
    }
}
