/*
 * Sorts the shared app list into one bucket per section name from AppSectionHelper. The bucket
 * arrays are created once and reused, so regroup must run after the list changes and before
 * getGroups is read. Callers get the live internal arrays, not copies.
 */
package unnamed;

import android.content.Context;

import com.norbelor.launcher.component.search.allapps.AppsContentView;

import java.util.ArrayList;
import java.util.List;

public class AppsItemGrouper implements AppGrouper {

    private final Context context;
    private final ArrayList<AppItem2> items;
    final AppsContentView view;
    
    private final List<AppItem2>[] groups;
    private final String[] sectionNames;
    private final AppSectionHelper categoryHelper;

    /**
     * The items list is held by reference, so the next regroup sees any later changes to it.
     */
    public AppsItemGrouper(AppsContentView v,Context context, ArrayList<AppItem2> items) {
        view=v;
        this.context = context;
        this.items = items;

        categoryHelper = AppSectionHelper.getInstance(context);
        sectionNames = categoryHelper.getSectionNames();

        groups = new List[sectionNames.length];
        for (int i = 0; i < groups.length; i++) {
            groups[i] = new ArrayList<AppItem2>();
        }
    }

    @Override
    public void regroup() {
        for (int i = 0; i < groups.length; i++) {
            groups[i].clear();
        }

        final ArrayList<AppItem2> items = this.items;
        final int size = items.size();
        for (int i = 0; i < size; ++i) {
            final AppItem2 info = items.get(i);
            int groupIndex;
            // Explicit flags override the title-based section and are checked in order, so an item
            // flagged for both the second and third sections lands in bucket 1. These branches
            // need the helper's section list to have at least three entries.
            if (info.inFirstSection) {
                groupIndex = 0;
            } else if (info.inSecondSection) {
                groupIndex = 1;
            } else if (info.inThirdSection) {
                groupIndex = 2;
            } else {
                // The helper picks the bucket from the app title; the index it returns must fall
                // within the section names array.
                groupIndex = categoryHelper.getSectionIndex(context, info.info.getTitle());
            }
            groups[groupIndex].add(info);
        }
    }

    @Override
    public String[] getSectionNames() {
        return sectionNames;
    }

    @Override
    public List<AppItem2>[] getGroups() {
        return groups;
    }
}
