/*
 * ImageAlbum subclass whose only constructor passes a null JSON object upward.
 */
package unnamed;

public class EmptyAlbum extends ImageAlbum {
    protected EmptyAlbum() {
        super(null);
    }
}
