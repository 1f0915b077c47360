package unnamed;

import java.util.List;

/**
 * Sorts the all-apps list into sections.
 */
public interface AppGrouper {

    void regroup();

    String[] getSectionNames();

    List<AppItem2>[] getGroups();
}
