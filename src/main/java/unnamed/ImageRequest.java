package unnamed;

/**
 * A load of one image of a list item: the item, the image's key among the item's images, and its
 * url. The bitmap arrives in the request.
 */
public class ImageRequest extends BaseItem2 {
    public final Object item;
    public final String key;
    public final String url;

    public ImageRequest(Object item, String key, String url) {
        this.item = item;
        this.key = key;
        this.url = url;
    }

    @Override
    public String getSourceName() {
        return url;
    }
}
