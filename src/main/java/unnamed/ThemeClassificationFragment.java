/*
 * Shows one theme category as a paged two-column grid of cover images, with pages keyed by the
 * classification string. The classification comes from the constructor or, when the fragment is
 * recreated through the no-argument constructor, from the saved state bundle. Each row uses
 * ClassificationPairHolder, which routes clicks back here. onClick opens the preview activity with
 * request code 1, and a matching result triggers a redraw.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norbelor.launcher.component.themes.theme.page.ThemeOnlinePreviewActivity;

import java.util.ArrayList;
import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class ThemeClassificationFragment extends BaseListPagingFragment<ThemeInfo> implements View.OnClickListener {
    /**
     * Returned as the title and sent as REQUEST_TYPE to the preview screen.
     */
    private String requestType = "16";
    List<String> previewKeys = new ArrayList<String>();
    private String classification;

    public ThemeClassificationFragment(String classification) {
        this.classification = classification;
    }

    public ThemeClassificationFragment() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("classification", classification);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The saved value is used only when no constructor argument was given, and it is restored
        // before super.onCreate runs.
        if (classification == null && savedInstanceState != null) {
            classification = savedInstanceState.getString("classification");
        }
        super.onCreate(savedInstanceState);
        // Each item gets a single key, so only a cover image is fetched per card.
        previewKeys.clear();
        previewKeys.add("cover");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // 12 dp of top padding with clipToPadding off lets rows scroll into the padding instead of
        // being cut at its edge.
        listView.setPadding(0, ThemeResources.dipToPixels(context, 12), 0, 0);
        listView.setClipToPadding(false);
        return v;
    }

    @Override
    public String getTitle() {
        return requestType;
    }

    @Override
    protected String getRequestKey() {
        return classification;
    }

    @Override
    protected BaseGridAdapter<ThemeInfo> createAdapter(Context context) {
        return new BaseGridAdapter<ThemeInfo>(context) {
            @Override
            public int getColumnCount() {
                // Two columns, which matches the two child views held by ClassificationPairHolder.
                return 2;
            }

            @Override
            public int getRowCount() {
                return 3;
            }

            @Override
            public int getMaxCount() {
                return 30;
            }

            @Override
            public int getLayoutResId() {
                return R.layout.jr;
            }

            @Override
            public ItemHolder<ThemeInfo> createHolder(View itemView) {
                return new ClassificationPairHolder(ThemeClassificationFragment.this, itemView);
            }

            @Override
            protected List<String> getKeys(ThemeInfo item) {
                // Every item shares this one list, so each gets only the cover cell.
                return previewKeys;
            }

            @Override
            protected String getSectionKey() {
                return AppPaths.themeCacheDir;
            }

            @Override
            protected AlbumCell createCell(final String key, final int row, final int column, final ThemeInfo item) {
                if ("cover".equals(key)) {
                    return new AlbumCell(this, row, column, item) {
                        @Override
                        public String getUrl() {
                            return item.coverUrl;
                        }

                        @Override
                        public String getKey() {
                            return key;
                        }
                    };
                }
                // Any key other than cover yields no cell.
                return null;
            }
        };
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof ThemeInfo) {
            ThemeInfo item = (ThemeInfo) v.getTag();
            Intent intent = new Intent(activity, ThemeOnlinePreviewActivity.class);
            intent.putExtra("REQUEST_TYPE", getTitle());
            intent.putExtra("EXTRA_KEY_ID", item.themeId);
            intent.putExtra("EXTRA_KEY_DATA", item.data);
            // Likes are read through getLikes(activity), while the recommend page passes the raw
            // likes field.
            intent.putExtra("EXTRA_THEME_LIKES", item.getLikes(activity));
            activity.startActivityForResult(intent, 1);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            // Request code 1 matches the one used in onClick. Redrawing shows any change made on
            // the preview screen.
            adapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
