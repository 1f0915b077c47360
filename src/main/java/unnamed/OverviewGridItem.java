/*
 * One overview cell pointing at entry index of its WallpaperAlbum; its id is that entry's cover
 * URL and its key is the positional string it was built with.
 */
package unnamed;

class OverviewGridItem extends AlbumCell {
    final OverviewGridAdapter outer;
    final int index;
    final String key;

    OverviewGridItem(OverviewGridAdapter o, int row, int column, WallpaperAlbum a, int i, String k) {
        super(o, row, column, a);
        outer = o;
        index = i;
        key = k;
    }

    @Override
    public String getItemId() {
        return ((WallpaperAlbum) album).items.get(index).coverUrl;
    }

    @Override
    public String getKey() {
        return key;
    }
}
