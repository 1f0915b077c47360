/*
 * One feed grid cell pointing at entry index of its album; its id is that entry's image URL and
 * its key is the positional string from FeedGridAdapter.
 */
package unnamed;

class FeedGridItem extends AlbumCell {
    final FeedGridAdapter outer;
    final int index;
    final String key;

    FeedGridItem(FeedGridAdapter o, int row, int column, ImageAlbum a, int i, String k) {
        super(o, row, column, a);
        outer = o;
        index = i;
        key = k;
    }

    @Override
    public String getItemId() {
        return ((ImageAlbum) album).items.get(index).imageUrl;
    }

    @Override
    public String getKey() {
        return key;
    }
}
