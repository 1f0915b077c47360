/*
 * Pages online wallpapers into a two-column staggered grid. loadPage builds the URL from getTitle,
 * the page number and a request key made of the base URL plus the access token. It fetches
 * asynchronously and posts message 11 with the parsed WallpaperPage, or message 12 on failure.
 * applyPage keeps the album from the first page that carries one and writes its name into the
 * activity's header. A tap on a tile opens the online preview with the item, its likes and any
 * album. The image loader created in onCreate is released in onDestroy.
 */
package unnamed;

import android.support.v7.widget.RecyclerView.LayoutManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norbelor.launcher.component.themes.wallpaper.page.WallpaperOnlinePreviewActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ItemDecoration;
import android.support.v7.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class WallpaperOnlineListFragment extends BaseRecyclerPagingFragment<WallpaperItem2> implements
		View.OnClickListener, BitmapLoadCallback {
	ArrayList<String> coverKeys = new ArrayList<String>();
	private BitmapLoader subscription;
	private String baseUrl;
	private WallpaperAlbum album;
	/**
	 * Holds one last-visible position per span; its size of 2 matches the two spans from
	 * createLayoutManager.
	 */
	private int[] visiblePositions = new int[2];
	private View headerView;

	public WallpaperOnlineListFragment(String url) {
		this.baseUrl = url;
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		loginHelper = new LoginPromptDialog(getActivity());
		coverKeys.add("cover");
		subscription = ImageLoaders.createLoader(getActivity(), AppPaths.imageCacheDir, this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View ret = super.onCreateView(inflater, container, savedInstanceState);
		// The header belongs to the hosting activity, not this fragment. It may be null here, in
		// which case bindAlbumHeader looks it up again.
		headerView = activity.findViewById(R.id.d1);
		int padding = ThemeResources.dipToPixels(context, 15.0f);
		recyclerView.setPadding(padding, ThemeResources.dipToPixels(context, 5.0f), padding, 0);
		recyclerView.setClipToPadding(false);
		return ret;
	}

	@Override
	protected ItemDecoration createItemDecoration() {
		final int margin = ThemeResources.dipToPixels(context, 5f);
		return new ItemDecoration() {

			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				outRect.set(margin, margin, margin, margin);
			}
		};
	}

	@Override
	protected boolean acceptsLayoutManager(LayoutManager layout) {
		StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) layout;
		manager.findLastVisibleItemPositions(visiblePositions);

		// lastPosition is the item count, one past the last index. With 20 items, last-visible
		// positions 17 and 19 give true because 19 > 18; positions 17 and 18 give false.
		int lastPosition = manager.getItemCount();
		// true once either column shows one of the last two items
		if (visiblePositions[0] <= lastPosition - 2 && visiblePositions[1] <= lastPosition - 2) {
			return false;
		}
		return true;
	}

	private boolean bindAlbumHeader(WallpaperAlbum addInfo) {
		// Returns true whenever an album is present, even if no header view was found, so
		// applyPage still stores the album.
		if (addInfo == null) {
			return false;
		}
		if (headerView == null) {
			headerView = activity.findViewById(R.id.d1);
		}
		if (headerView != null) {
			TextView textView = (TextView) headerView.findViewById(R.id.cm);
			textView.setText(addInfo.name);
		}
		return true;
	}

	@Override
	public void onBitmapLoaded(BaseItem2 item) {
	}

	@Override
	public void onBitmapFailed(BaseItem2 item) {
	}

	@Override
	public void onClick(View view) {
		if (view.getTag() instanceof WallpaperItem2) {
			WallpaperItem2 item = (WallpaperItem2) view.getTag();
			String itemData = String.valueOf(item.rawJson);
			Intent intent = new Intent(activity, WallpaperOnlinePreviewActivity.class);
			intent.putExtra("REQUEST_TYPE", getTitle());
			intent.putExtra("EXTRA_KEY_STAT_ENTRY", 4);
			// The base URL is sent as a one-element array. The album extras are added only after
			// applyPage has found an album.
			intent.putExtra("REQUEST_PARAM", new String[] { baseUrl });
			intent.putExtra("EXTRA_KEY_ID", item.id);
			intent.putExtra("EXTRA_KEY_DATA", itemData);
			intent.putExtra("EXTRA_THEME_LIKES", item.getLikes(context));
			if (album != null) {
				intent.putExtra("EXTRA_KEY_ALBUM_CODE", album.code);
				intent.putExtra("EXTRA_KEY_ALBUM_NAME", album.name);
				intent.putExtra("EXTRA_KEY_ALBUM_COVER", album.coverUrl);
			}
			activity.startActivity(intent);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Forwards results to the login prompt created in onCreate.
		loginHelper.onActivityResult(requestCode, resultCode, intent);
	}

	private LoginPromptDialog loginHelper;

	@Override
	protected BaseItemAdapter<WallpaperItem2> createAdapter(Context context) {
		return new BaseItemAdapter<WallpaperItem2>(context) {

			@Override
			public int getLayoutId() {
				return R.layout.jz;
			}

			@Override
			protected BaseViewHolder<WallpaperItem2> createViewHolder(View view) {
				return new WallpaperOnlineViewHolder(WallpaperOnlineListFragment.this, view);
			}

			@Override
			protected ArrayList<String> getCoverKeys(WallpaperItem2 cell) {
				return coverKeys;
			}

			@Override
			protected String getCoverUrl(String key, WallpaperItem2 cell) {
				return "cover".equals(key) ? cell.cover : null;
			}
		};
	}

	@Override
	protected LayoutManager createLayoutManager() {
		// Two spans laid out vertically; orientation 1 is StaggeredGridLayoutManager.VERTICAL.
		return new StaggeredGridLayoutManager(2, 1);
	}

	@Override
	public String getTitle() {
		return "27";
	}

	@Override
	protected void loadPage() {
		String url = UrlBuilder.buildUrl(getTitle(), page, getRequestKey());
		ResponseCallback<String> callback = new ResponseCallback<String>() {

			@Override
			public void onFailure(Throwable error) {
				// onSuccess also routes parse errors here, so a bad response and a network error
				// both reach the handler as message 12.
				handler.obtainMessage(12, 0, 0).sendToTarget();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					WallpaperPage page = WallpaperPage.parse(content);
					Message message = Message.obtain();
					message.arg1 = 0;
					message.what = 11;
					message.obj = page;
					handler.sendMessage(message);
				} catch (Exception e) {
					onFailure(e);
				}
			}
		};
		LauncherHttpClient client = new LauncherHttpClient(context);
		client.getAsync(url, null, callback);
	}

	@Override
	protected boolean applyPage(PageResult<WallpaperItem2> wallpaperPage) {
		WallpaperPage page = (WallpaperPage) wallpaperPage;
		// The null check runs first and short-circuits, so once an album is set, later pages
		// neither replace it nor rebind the header.
		if (album == null && bindAlbumHeader(page.result)) {
			album = page.result;
		}
		return super.applyPage(wallpaperPage);
	}

	@Override
	protected String getRequestKey() {
		// The token is read on every call, so each page request carries the current value.
		return baseUrl + "&accessToken=" + AccountHelper.getAccessToken();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ImageLoaders.release(subscription);
	}

}
