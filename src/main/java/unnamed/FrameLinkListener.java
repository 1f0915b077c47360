package unnamed;

import com.telmerex.lib.locker.object.json.ActionLinkBean;
import com.telmerex.lib.locker.object.json.FrameLinkBean;

/**
 * Told when an unlock sprite changes frame or starts its actions, so linked elements follow.
 */
public interface FrameLinkListener {
    void onFrameChanged(FrameLinkBean link, int index);

    void onFrameSelected(FrameLinkBean link);

    void onActionsLoaded(ActionLinkBean[] actions);

    void onActionsUpdated(ActionLinkBean[] actions);
}
