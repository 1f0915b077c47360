/*
 * Second half of a row's icon load: sets the drawable fetched by IconLoadTask onto the row
 * holder's icon view.
 */
package unnamed;

import android.graphics.drawable.Drawable;

class IconApplyTask implements Runnable {
    final IconLoadTask owner;
    final Drawable icon;

    IconApplyTask(IconLoadTask loadTask, Drawable drawable) {
        this.owner = loadTask;
        this.icon = drawable;
    }

    @Override
    public void run() {
        this.owner.owner.iconView.setImageDrawable(icon);
    }
}
