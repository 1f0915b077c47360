/*
 * Promotes nextIcon to currentIcon and shows it on the icon view; with nothing pending or a
 * repeated bitmap, running it again does nothing.
 */
package unnamed;

class SwapBitmapTask implements Runnable {

    final FloatingTipView owner;

    SwapBitmapTask(FloatingTipView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.nextIcon != null
                && owner.currentIcon != owner.nextIcon) {
            owner.currentIcon = owner.nextIcon;
            owner.nextIcon = null;
            owner.iconView.setImageBitmap(owner.currentIcon);
        }
    }
}
