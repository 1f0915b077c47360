/*
 * A placeholder cell for DiyWidgetList that draws only the cell background and a loading spinner
 * at its center, shifted by the active scroller's offset. Its click, icon release and current-flag
 * hooks do nothing. resetIconLoading frees the spinner sprite.
 */
package unnamed;

import javax.microedition.khronos.opengles.GL10;

class LoadingResourceItem extends ResourceItem2 {
    final DiyWidgetList owner4;
    Sprite2 loadingAnim;

    public LoadingResourceItem(DiyWidgetList owner) {
        super(owner);
        this.owner4 = owner;
        this.loadingAnim = SpriteFactory2.createSprite(LockerApp.appContext, "LOC_SPRITE/",
                "cjdiy_loading.bin", -1, (int[][]) null, true);
    }

    @Override
    void onClick() {
    }

    @Override
    void releaseIcon() {
    }

    @Override
    void updateCurrentFlag() {
    }

    @Override
    void resetIconLoading() {
        // Once the sprite is set to null, draw skips the spinner and shows only the background.
        this.loadingAnim.release();
        this.loadingAnim = null;
    }

    @Override
    void draw(GL10 gl, GlCanvas renderer, float x, float y) {
        float offsetX = 0.0f;
        // On the using tab the offset comes from usingScroller, and otherwise from onlineScroller.
        // A missing scroller leaves the offset at 0.
        if (this.owner4.usingTab) {
            if (this.owner4.usingScroller != null) {
                offsetX = this.owner4.usingScroller.getOffset();
            }
        } else if (this.owner4.onlineScroller != null) {
            offsetX = this.owner4.onlineScroller.getOffset();
        }
        float iconX = x + offsetX;
        renderer.drawRect(gl, iconX, iconX + this.owner4.itemWidth2, y,
                y + this.owner4.itemHeight2, -1306188507);
        if (this.loadingAnim != null) {
            this.loadingAnim.draw(gl, renderer, iconX
                            + (this.owner4.itemWidth2 / 2.0f), y
                            + (this.owner4.itemHeight2 / 2.0f));
            this.loadingAnim.advance();
        }
    }
}
