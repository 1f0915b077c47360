package unnamed;

/**
 * An ItemDecoration of a list fragment.
 */
public abstract class RecyclerItemDecoration extends ItemDecoration {
}
