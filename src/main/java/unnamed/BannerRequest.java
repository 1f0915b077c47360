/*
 * Image request that PictureGridAdapter.createRequest builds for the banner type; the loader reads
 * the item's show URL, and the type string keys the slot cache when the bitmap arrives.
 */
package unnamed;

class BannerRequest extends PictureRequest {
    final PictureGridAdapter owner;
    final String imageType;

    BannerRequest(PictureGridAdapter pictureGridAdapter, int position, int column,
            SharePicture show,String type) {
        super(pictureGridAdapter, position, column, show);
        owner = pictureGridAdapter;
        imageType = type;
    }

    @Override
    public String getSourceName() {
        return item.getShowUrl();
    }

    @Override
    public String getType() {
        return imageType;
    }
}
