package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/** The plain level ring drawn inside the icon theme's background and under its foreground. */
public class MaskedLevelCard extends PlainLevelCard {

    public MaskedLevelCard(Context context, LevelView contentView) {
        super(context, contentView);
    }

    @Override
    public void draw(Canvas canvas) {
        IconCache icons = IconCache.getInstance(context);
        Drawable background = icons.getIconBackground();
        Drawable foreground = icons.getIconForeground();
        if (background != null) {
            background.setBounds(getBounds());
            background.draw(canvas);
        }
        drawLevel(canvas, getBounds().width() / 8f);
        if (foreground != null) {
            foreground.setBounds(getBounds());
            foreground.draw(canvas);
        }
    }
}
