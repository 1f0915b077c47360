package unnamed;

import android.graphics.Color;

/**
 * The tint the launcher's texts take from the wallpaper: DEFAULT (white text, for dark or busy
 * wallpapers) or LIGHT (black text, for light wallpapers). Tints are compared by value.
 */
public enum ColorTint {
    DEFAULT(0, Color.WHITE),
    LIGHT(1, Color.BLACK);

    private final int value;
    private final int color;

    ColorTint(int value, int color) {
        this.value = value;
        this.color = color;
    }

    public int getValue() {
        return value;
    }

    /**
     * The text colour of this tint.
     */
    public int getColor() {
        return color;
    }
}
