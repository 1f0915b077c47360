/*
 * Is a WallpaperOverviewFragment whose getTitle returns the fixed statCode and whose request key
 * is the title passed to the constructor.
 */
package unnamed;

public class StoreCategory extends WallpaperOverviewFragment {

    private String statCode = "8";

    private String title = null;

    public StoreCategory(String title) {
        this.title = title;
    }

    @Override
    public String getTitle() {
        return statCode;
    }

    @Override
    protected String getRequestKey() {
        return title;
    }

}
