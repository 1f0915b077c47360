package unnamed;

import com.telmerex.lib.locker.object.json.ActionLinkBean;

import java.util.Map;

/**
 * Runs action links: each link names elements by type and id and the actions they play.
 * resolveActionLinks gives the action each linked element would play; bindActionLinks plays them.
 */
public interface ActionLinkResolver {
    Map<DiyButtonSprite, String> resolveActionLinks(ActionLinkBean[] links);

    void bindActionLinks(ActionLinkBean[] links);
}
