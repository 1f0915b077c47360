package unnamed;

/**
 * One page of an online item list as the theme lists name it: a PageResult, with the number of
 * the page it is.
 */
public class ItemListResponse<T> extends PageResult<T> {
    public int currentPage;
}
