package unnamed;

/** A tap on a page of a page indicator. */
public interface IndicatorClickListener {
    void onPageClick(int page);
}
