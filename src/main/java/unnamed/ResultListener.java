/*
 * Callbacks for a loaded item, a failed page load and a changed item.
 */
package unnamed;

public interface ResultListener {
  void onItemLoaded(BaseItem item);

  void onLoadFailed(String code, int page);

  void onItemChanged(BaseItem item);
}
