/*
 * A share entry whose selection runs code rather than launching an activity.
 */
package unnamed;

public abstract class ActionItem extends ShareItem {
    public abstract void perform();
}
