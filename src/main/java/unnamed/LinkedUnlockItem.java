package unnamed;

import android.graphics.RectF;

/**
 * An unlock item of CommonUnlockElement. When the script gives it an effective drag area, that
 * area, not the start area, is where a drop counts. It also carries its action-link group, its
 * replay flag and the index of its sound.
 */
public class LinkedUnlockItem extends TouchableSprite {
    final CommonUnlockElement owner;
    int groupLinks;
    boolean isRePlay;
    RectF effectiveRect;
    int midIndex;

    public LinkedUnlockItem(CommonUnlockElement owner) {
        super(owner.getScaleX(), owner.topDown2, owner.isSequential);
        this.owner = owner;
    }

    @Override
    public boolean containsPoint(float x, float y) {
        return effectiveRect != null ? effectiveRect.contains(x, y) : super.containsPoint(x, y);
    }
}
