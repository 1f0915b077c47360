/*
 * Contract for a drag host: show, hide, refresh and reset it, add items from three lists of
 * intents, longs and serializables, and react to drag enter, exit and end.
 */
package unnamed;

import android.content.Intent;

import java.io.Serializable;
import java.util.List;

public interface DragHost {

    void show();

    void hide();

    void refresh();

    void onDragEnded();

    FolderInfo getFolderInfo();

    void addItems(List<Intent> list, List<Long> list2, List<Serializable> list3);

    void onExit();

    boolean isActive();

    void reset();

    void onEnter();

    void setDraggingViewMargin(boolean enableDelete, int padding);
}
