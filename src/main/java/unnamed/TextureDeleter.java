package unnamed;

/**
 * Takes GL texture ids to delete on the render thread.
 */
public interface TextureDeleter {
    void queueTextureDelete(int[] textureIds);
}
