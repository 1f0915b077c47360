package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The photo albums of the device's gallery for the wallpaper picker: the default album (all
 * photos) followed by one album per gallery bucket, each with its newest photo as cover.
 */
public class AlbumProvider {

    private final Context context;
    private final Album defaultAlbum;
    private final List<Album> albums = new ArrayList<Album>();

    public AlbumProvider(Context context) {
        this.context = context;
        this.defaultAlbum = new Album(context, context.getString(launcher.samsung.galaxy.s7.edge.s8.theme.R.string.wallpaper_album_all));
    }

    public Album getDefaultAlbum() {
        return defaultAlbum;
    }

    /** Reads the albums again. */
    public synchronized void reload() {
        Map<String, Album> byName = new LinkedHashMap<String, Album>();
        for (Album photo : Album.queryPhotos(context, null)) {
            Album album = byName.get(photo.getName());
            if (album == null) {
                byName.put(photo.getName(), new Album(context, photo.getName(), photo.getPath(), 1));
            } else {
                album.setCount(album.getCount() + 1);
            }
        }
        albums.clear();
        albums.addAll(byName.values());
    }

    public void refresh() {
        reload();
    }

    /** The default album, then the gallery's albums. */
    public synchronized void fillAlbums(List<Album> list) {
        list.add(defaultAlbum);
        list.addAll(albums);
    }
}
