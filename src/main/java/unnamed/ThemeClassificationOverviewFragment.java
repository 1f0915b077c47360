package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.norbelor.launcher.component.themes.theme.page.ThemeStoreClassificationListActivity;
import com.norbelor.launcher.component.themes.theme.ui.ThemeOnlineClassificationOverviewItem;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

/**
 * Single-column list of the theme categories (request "15"). Clicking one opens its category list
 * screen with its code and name.
 */
public class ThemeClassificationOverviewFragment extends BaseListPagingFragment<ThemeSection> implements View.OnClickListener {

    @Override
    public String getTitle() {
        return "15";
    }

    @Override
    protected BaseGridAdapter<ThemeSection> createAdapter(Context context) {
        return new BaseGridAdapter<ThemeSection>(context) {
            @Override
            public int getLayoutId() {
                return R.layout.theme_classification_overview_item;
            }

            @Override
            public ItemHolder<ThemeSection> createHolder(final View view) {
                final ThemeOnlineClassificationOverviewItem item = (ThemeOnlineClassificationOverviewItem) view;
                return new ItemHolder<ThemeSection>() {
                    @Override
                    public void bindData(int row, int column, Map<String, Bitmap> images, ThemeSection section) {
                        item.bind(row, images.get("cover"), section);
                        item.setTag(section);
                        item.setOnClickListener(ThemeClassificationOverviewFragment.this);
                    }

                    @Override
                    public void setImage(int row, int column, String key, Bitmap bitmap) {
                        item.setImageBitmap(bitmap);
                    }

                    @Override
                    public void recycle(int row, int column) {
                        item.reset(row);
                        item.setTag(null);
                        item.setOnClickListener(null);
                    }
                };
            }

            @Override
            protected List<String> getKeys(ThemeSection section) {
                return Collections.singletonList("cover");
            }

            @Override
            protected AlbumCell createCell(String key, int row, int column, final ThemeSection section) {
                return new AlbumCell<ThemeSection>(this, row, column, section) {
                    @Override
                    public String getUrl() {
                        return section.cover;
                    }
                };
            }
        };
    }

    @Override
    public void onClick(View view) {
        if (view.getTag() instanceof ThemeSection) {
            ThemeSection section = (ThemeSection) view.getTag();
            Intent intent = new Intent(activity, ThemeStoreClassificationListActivity.class);
            intent.putExtra("theme_classification_list_code", section.code);
            intent.putExtra("theme_classification_list_name", section.name);
            startActivity(intent);
        }
    }
}
