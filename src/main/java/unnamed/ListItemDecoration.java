package unnamed;

/**
 * An ItemDecoration of a list fragment.
 */
public abstract class ListItemDecoration extends ItemDecoration {
}
