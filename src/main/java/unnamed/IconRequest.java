/*
 * Image request that PictureGridAdapter.createRequest builds for the icon type; the loader reads
 * the item's national flag value, and the type string keys the slot cache.
 */
package unnamed;

class IconRequest extends PictureRequest {
    final PictureGridAdapter owner;
    final String imageType;

    IconRequest(PictureGridAdapter pictureGridAdapter, int position, int column,
            SharePicture show, String type) {
        super(pictureGridAdapter, position, column, show);
        owner = pictureGridAdapter;
        imageType = type;
    }

    @Override
    public String getSourceName() {
        return item.getNationalFlag();
    }

    @Override
    public String getType() {
        return imageType;
    }
}
