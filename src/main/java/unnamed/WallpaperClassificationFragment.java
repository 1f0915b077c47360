/*
 * Shows wallpaper classifications as a one-column paged list of ClassificationOverviewHolder rows.
 * Each row loads only its "code" cover, taken from the banner's cover URL. The fragment is every
 * row's click listener through its holder. A tap opens the classification list screen with the
 * banner's code and name. loadIfNeeded also reports a keyed stat after the superclass load.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norbelor.launcher.component.themes.wallpaper.page.WallpaperStoreClassificationListActivity;

import java.util.ArrayList;
import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class WallpaperClassificationFragment extends BaseListPagingFragment<WallpaperBanner> implements
		View.OnClickListener {

	private String statCode = "11";
	List<String> coverKeys = new ArrayList<String>();

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// The list is cleared before the add, so a re-created fragment still holds a single "code"
		// key. The same list is returned for every cell.
		coverKeys.clear();
		coverKeys.add("code");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View ret = super.onCreateView(inflater, container, savedInstanceState);
		// With clipToPadding false, rows scroll through the top padding instead of being cut off
		// at its edge.
		listView.setPadding(0, ThemeResources.dipToPixels(context, 5), 0, 0);
		listView.setClipToPadding(false);
		return ret;
	}

	@Override
	public String getTitle() {
		return statCode;
	}

	@Override
	protected BaseGridAdapter<WallpaperBanner> createAdapter(Context context) {
		return new BaseGridAdapter<WallpaperBanner>(context) {

			@Override
			public int getColumnCount() {
				return 1;
			}

			@Override
			public int getLayoutId() {
				return R.layout.k1;
			}

			@Override
			public ItemHolder<WallpaperBanner> createHolder(View view) {
				return new ClassificationOverviewHolder(WallpaperClassificationFragment.this, view);
			}

			@Override
			protected List<String> getCoverKeys(WallpaperBanner cell) {
				return coverKeys;
			}

			@Override
			protected AlbumCell createCell(final String field, final int offsetX, final int offsetY,
					final WallpaperBanner banner) {
				// Only the "code" field gets a cell, whose cover key is banner.cover; any other
				// field yields null.
				return "code".equals(field) ? new AlbumCell(this, offsetX, offsetY, banner) {

					@Override
					public String getCoverKey() {
						return banner.cover;
					}

					@Override
					public String getFieldName() {
						return field;
					}
				}
						: null;
			}

			@Override
			public int getItemSpacingH() {
				return 15;
			}

			@Override
			public int getItemSpacingV() {
				return 2;
			}

		};
	}

	@Override
	public void onClick(View view) {
		// Tags that are not a WallpaperBanner, including the null left by recycle, are ignored.
		if (view.getTag() instanceof WallpaperBanner) {
			WallpaperBanner classification = (WallpaperBanner) view.getTag();

			Intent intent = new Intent(activity, WallpaperStoreClassificationListActivity.class);
			intent.putExtra("wallpaper_classification_list_code", classification.code);
			intent.putExtra("wallpaper_classification_list_name", classification.name);
			startActivity(intent);
		}
	}

	@Override
	public void loadIfNeeded() {
		super.loadIfNeeded();
		StatReporter.reportKeyed("H2J", "category");
	}

}
