/*
 * Bitmap load request that remembers a list position and the holder to update; subclasses give the
 * source name, and results are keyed "image".
 */
package unnamed;

public abstract class ImageTask extends BaseItem2 {
    int position;
    ThemeViewHolder holder;

    public ImageTask(int position, ThemeViewHolder holder) {
        this.position = position;
        this.holder = holder;
    }

    public String getImageKey() {
        return "image";
    }

    @Override
    abstract public String getSourceName();
}
