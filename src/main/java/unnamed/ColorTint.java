package unnamed;

/**
 * A text colour the widgets take from the wallpaper or the theme, in place of their default.
 */
public class ColorTint {
    private final int color;

    public ColorTint(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
