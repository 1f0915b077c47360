package unnamed;

import android.os.Handler;

import org.w3c.dom.Element;

/**
 * One action_element of a theme action: its type and, for SENDMSG, the handler it sends to.
 */
public class ActionElement {
    private ActionType type;
    private Handler handler;

    public void load(ActionContext context, Element e) throws ActionException {
        try {
            type = ActionType.valueOf(e.getAttribute("type").toUpperCase());
        } catch (IllegalArgumentException ex) {
            throw new ActionException("Unknown action type: " + e.getAttribute("type"));
        }
    }

    public ActionType getType() {
        return type;
    }

    public void bindHandler(Handler handler) {
        this.handler = handler;
    }
}
