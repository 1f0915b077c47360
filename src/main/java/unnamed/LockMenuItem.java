package unnamed;

/**
 * A row of a LockOptionsMenu: its title and what a tap does.
 */
public class LockMenuItem {
    final CharSequence title;
    private MenuItemClickListener listener;

    LockMenuItem(CharSequence title) {
        this.title = title;
    }

    public CharSequence getTitle() {
        return title;
    }

    public LockMenuItem setOnClickListener(MenuItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    /** Runs the row's listener; true when it handled the tap. */
    public boolean performClick() {
        return listener != null
                && (listener.onMenuItemClick(this) || listener.onItemClick(this) || listener.onClick(this));
    }
}
