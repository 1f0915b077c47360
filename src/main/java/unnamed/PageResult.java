package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of an online list: its items and the paging figures of the response. list is the
 * same list as items.
 */
public class PageResult<T> {
    public List<T> items = new ArrayList<T>();
    public List<T> list = items;
    public int page = 1;
    public int pageCount = 1;
    public int totalPages = 1;
    public int pageSize;
    public int total;
    public int rowCount = 1;
    public int colCount = 1;
}
