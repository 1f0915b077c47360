package unnamed;

/**
 * One key of the T9 keyboard: a label such as "2ABC" (its digit first), or an icon when the label
 * is empty.
 */
public class T9Item {
    public final String text;
    public final int iconResId;

    public T9Item(String text, int iconResId) {
        this.text = text;
        this.iconResId = iconResId;
    }
}
