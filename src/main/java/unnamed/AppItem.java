package unnamed;

/**
 * An app card of an app list page (as AdUrlLoader reports it, an AppInfo2): titles, rating,
 * detail line and the urls of its icon, image and cover. A card without a cover url shows no
 * cover; one with an overlay url shows it over the cover.
 */
public class AppItem extends AppInfo2 {
    public String title;
    public String subtitle;
    public String detail;
    public float rating;
    public String iconUrl;
    public String imageUrl;
    public String coverUrl;
    public String overlayUrl;

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDetail() {
        return detail;
    }

    /**
     * The rating as a fraction of full marks, 0 to 1.
     */
    public float getRating() {
        return rating;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public boolean hasCover() {
        return coverUrl != null && coverUrl.length() > 0;
    }

    public boolean hasOverlay() {
        return overlayUrl != null && overlayUrl.length() > 0;
    }
}
