package unnamed;

/**
 * The item a drag takes from a workspace page (DragObject.pageItem); page listeners hear of it
 * through LauncherPageListener.onItemChanged.
 */
public class PageItem {
}
