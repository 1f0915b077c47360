package unnamed;

/**
 * Told that a row of a LockOptionsMenu was tapped; true when the tap was handled. Each listener
 * overrides the name it knows the call by.
 */
public interface MenuItemClickListener {

    default boolean onMenuItemClick(LockMenuItem item) {
        return false;
    }

    default boolean onItemClick(LockMenuItem item) {
        return false;
    }

    default boolean onClick(LockMenuItem item) {
        return false;
    }
}
