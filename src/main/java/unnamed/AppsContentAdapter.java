/*
 * Feeds an all-apps list in which each row holds several app icons and the rows sit under section
 * headers. The owner view's section indexer supplies both the row count and each row's contents,
 * so this adapter stores no app data, and refresh only asks the list to query the indexer again.
 * Each filled icon sends clicks and long clicks to the owner, which gets the clicked AppItem2 from
 * the view tag.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norbelor.launcher.component.search.allapps.AppsContentView;
import com.norbelor.launcher.component.search.allapps.AppsListAppIcon;
import com.norbelor.launcher.component.search.allapps.AppsListItem;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public final class AppsContentAdapter extends BaseAdapter {
    final AppsContentView owner;

    public AppsContentAdapter(AppsContentView owner) {
        this.owner = owner;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return AppsContentView.getSectionIndexer(owner).getRowCount();
    }

    @Override
    public Object getItem(int position) {
        // Items are identified only by row position; the apps themselves are reached through the
        // tags on each row's icons.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppsListItem listItem;
        if (convertView == null) {
            listItem = (AppsListItem) LayoutInflater.from(owner.getContext()).inflate(R.layout.a7, null);
        } else {
            listItem = (AppsListItem) convertView;
        }
        // Turns the flat row position into a section and a row within that section; for example,
        // if section 1 starts at row 3, position 4 gives posInSection 1.
        final int sectionIndex = AppsContentView.getSectionIndexer(owner).getSectionForRow(position);
        final int sectionStart = AppsContentView.getSectionIndexer(owner).getFirstRowOfSection(sectionIndex);
        final int posInSection = position - sectionStart;
        final AppItem2 infos[] = AppsContentView.getSectionIndexer(owner).getRowItems(sectionIndex, posInSection);
        AppsListAppIcon icons[] = listItem.getIcons();
        // A recycled row may have a different number of slots than this row needs, so the icons
        // are resized and fetched again before they are indexed.
        if (icons.length != infos.length) {
            listItem.setIconCount(infos.length);
            icons = listItem.getIcons();
        }
        for (int i = 0; i < infos.length; ++i) {
            if (infos[i] != null) {
                icons[i].setText(infos[i].label);
                icons[i].setIcon(infos[i].info.getIcon(IconCache.getInstance(owner.getContext())));
                icons[i].setTag(infos[i]);
                icons[i].setOnClickListener(owner);
                icons[i].setOnLongClickListener(owner);
            } else {
                icons[i].setText(null);
                icons[i].setIcon((Drawable) null);
                icons[i].setTag(null);
                icons[i].setOnClickListener(null);
                icons[i].setOnLongClickListener(null);
            }
        }
        listItem.getIconContainer().setOnClickListener(owner);
        // Only a section's first row shows the header; the first flag is true only for row 0, the
        // top of the whole list.
        if (position == sectionStart) {
            listItem.setSectionHeader(position == 0, AppsContentView.getSectionIndexer(owner).getSectionNames()[sectionIndex]);
        } else {
            listItem.setSectionHeader(false, null);
        }
        return listItem;
    }
}
