/*
 * Maps a category string to the OnlineItem subtype built from the given JSON object. It returns
 * null for unknown categories and for BaseItem results flagged hidden. Several categories share
 * one subtype, such as WallpaperItem2 for the first group and for "12", and ThemeInfo for its
 * group and "16".
 */
package unnamed;

import org.json.JSONObject;

public class ItemFactory {
  public static OnlineItem create(JSONObject o, String category) {
	  OnlineItem item = null;
	  if ("2".equals(category) || "7".equals(category) || "28".equals(category) || "31".equals(category) || "33".equals(category) || "34".equals(category) || "35".equals(category)) {
      item = new WallpaperItem2(o);
    } else if ("3".equals(category) || "32".equals(category)) {
      item = new PendingFontInfo(o);
    } else if ("1".equals(category) || "6".equals(category) || "25".equals(category) || "26".equals(category) || "36".equals(category)) {
      item = new ThemeInfo(o);
    } else if ("4".equals(category) || "8".equals(category) || "27".equals(category) || "30".equals(category)) {
      item = new WallpaperAlbum(o);
    } else if ("11".equals(category)) {
      item = new WallpaperBanner(o);
    } else if ("12".equals(category)) {
      item = new WallpaperItem2(o);
    } else if ("13".equals(category)) {
      item = new SceneItem(o);
    } else if ("17".equals(category)) {
      item = new IconPack(o);
    } else if ("15".equals(category)) {
      item = new ThemeSection(o);
    } else if ("16".equals(category)) {
      item = new ThemeInfo(o);
    } else if ("18".equals(category)) {
      item = new CoverItem(o);
    } else if ("24".equals(category)) {
      item = new ThemeCollection(o);
    } else if ("29".equals(category)) {
      item = new ImageAlbum(o);
    }
    // A result that is not a BaseItem passes through unchanged, and so does null from an unmatched
    // category. A BaseItem is dropped whenever BaseItem.isHidden reports true.
    return (!(item instanceof BaseItem) || !BaseItem.isHidden((BaseItem) item)) ? item : null;
  }
}
