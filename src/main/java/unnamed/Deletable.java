package unnamed;

import android.content.Context;

/**
 * An item the user can remove from the home screen: whether it may go, the label and mode of
 * the removal (0 uninstall, -2 hide, -3 delete), and whether to ask first.
 */
public interface Deletable {

    boolean canDelete(Context context);

    String getDeleteLabel(Context context);

    int getDeleteMode(Context context);

    boolean hasDeleteConfirm(Context context);
}
