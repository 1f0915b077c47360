/*
 * Groups time elements by id into a row or column, sizes the group from its children, and places
 * it from an anchor point through the owner's alignPoint. It can also move other elements or
 * containers flush against its edges, with padding, and mark them fixed so the owner's
 * scaleElements leaves those positions alone. loadFrom reads the bean, and rebuildChildren must
 * then resolve ids once the owner's elements exist. Every layout pass ends in
 * owner.layoutElements, so the widget's bounds follow.
 */
package unnamed;

import android.graphics.PointF;

import com.telmerex.lib.locker.object.json.TimeDateWeekContainerBean;

import java.util.ArrayList;
import java.util.List;

class WidgetContainer {

    float x, y;
    float baseX, baseY;
    /**
     * Ids of elements or containers placed to the left of this container; the next three lists do
     * the same for right, top and bottom.
     */
    private List<Integer> alignLeftIds;
    private List<Integer> alignRightIds;
    private List<Integer> alignTopIds;
    private List<Integer> alignBottomIds;

    /**
     * Set when another container's alignment fixed this position; scaleElements then keeps that
     * axis unchanged.
     */
    boolean alignX, alignY;

    int id;

    private List<Integer> ids;
    private List<TimeElement> children;
    private int orientation;
    private int anchor;

    float width, height;

    private float paddingLeft, paddingRight, paddingTop, paddingBottom;

    /**
     * Padding was already multiplied by getScale in loadFrom, and is multiplied here by the
     * owner's style scale.
     */
    float getScaledPaddingLeft() {
        return this.paddingLeft * owner.scale;
    }

    float getScaledPaddingRight() {
        return this.paddingRight * owner.scale;
    }

    float getScaledPaddingTop() {
        return this.paddingTop * owner.scale;
    }

    float getScaledPaddingBottom() {
        return this.paddingBottom * owner.scale;
    }

    /**
     * baseX moves too, so a position later rebuilt from baseX keeps the shift; every child moves
     * by the same amount.
     */
    void moveX(float dX) {
        this.x += dX;
        this.baseX += dX;
        for (TimeElement e : children)
            e.moveX(dX);
    }

    /**
     * Converts the anchor x into the left edge. Example: x 200 and width 80 give 160 for the
     * centred anchors, 120 for the right-aligned ones and 200 otherwise.
     */
    float getLeftEdge() {
        float xxx;
        switch (anchor) {
            // horizontally centered anchors
            case 3:
            case 17:
            case 33:
                xxx = x - width / 2;
                break;
            // right-aligned anchors
            case 10:
            case 24:
            case 40:
                xxx = x - width;
                break;
            default:
                xxx = x;
                break;
        }
        return xxx;
    }

    /**
     * Converts the anchor y into the top edge. Example: y 100 and height 40 give 80 for the
     * centred anchors, 60 for the bottom ones and 100 otherwise.
     */
    float getTopEdge() {
        float yy;
        switch (anchor) {
            // vertically centered anchors
            case 3:
            case 6:
            case 10:
                yy = y - height / 2;
                break;
            // bottom-aligned anchors
            case 33:
            case 36:
            case 40:
                yy = y - height;
                break;
            default:
                yy = y;
                break;
        }
        return yy;
    }

    void moveY(float dY) {
        this.y += dY;
        this.baseY += dY;
        for (TimeElement e : children)
            e.moveY(dY);
    }

    final TimeDateWidget owner;

    WidgetContainer(TimeDateWidget owner) {
        this.owner = owner;
    }

    /**
     * Lays out its own children first, so width and height are current before neighbours are
     * placed against them. Each id is looked up as an element first, then as a container.
     */
    void relayoutAligned() {
        layoutChildren();
        if (alignLeftIds != null) {
            for (Integer i : alignLeftIds) {
                TimeElement e = owner.findElement(i);
                if (e == null) {
                    WidgetContainer w = owner.findContainer(i);
                    if (w != null) {
                        // A target container without a size is laid out instead of moved; a target
                        // element without a size is hidden.
                        if (w.width == 0 || w.height == 0)
                            w.layoutChildren();
                        else {
                            float xx = w.getLeftEdge() + w.width;
                            w.alignX = true;
                            // Puts the target's right edge the scaled padding to the left of this
                            // left edge. Example: left edge 100, padding 10, element at 50 with
                            // width 30: xx is 80, it moves by 10 and spans 60 to 90.
                            w.moveX(getLeftEdge() - getScaledPaddingLeft() - xx);
                        }
                    }
                    continue;
                }
                if (e.width == 0 || e.height == 0)
                    e.hide();
                else {
                    float xx = e.getPosX() + e.width;
                    // fixedX stops scaleElements from resetting this x from baseX.
                    e.fixedX = true;
                    e.moveX(getLeftEdge() - getScaledPaddingLeft() - xx);
                }
            }
        }
        if (alignRightIds != null) {
            for (Integer i : alignRightIds) {
                TimeElement e = owner.findElement(i);
                if (e == null) {
                    WidgetContainer w = owner.findContainer(i);
                    if (w != null) {
                        if (w.width == 0 || w.height == 0)
                            w.layoutChildren();
                        else {
                            float xx = w.getLeftEdge();
                            w.alignX = true;
                            // Puts the target's left edge at this right edge plus the right
                            // padding.
                            w.moveX(getLeftEdge() + this.width + getScaledPaddingRight() - xx);
                        }
                    }
                    continue;
                }
                if (e.width == 0 || e.height == 0)
                    e.hide();
                else {
                    float xx = e.getPosX();
                    e.fixedX = true;
                    e.moveX(getLeftEdge() + this.width + getScaledPaddingRight() - xx);
                }
            }
        }
        if (alignTopIds != null) {
            for (Integer i : alignTopIds) {
                TimeElement e = owner.findElement(i);
                if (e == null) {
                    WidgetContainer w = owner.findContainer(i);
                    if (w != null) {
                        if (w.width == 0 || w.height == 0)
                            w.layoutChildren();
                        else {
                            float yy = w.getTopEdge() + w.height;
                            w.alignY = true;
                            // Same rule vertically: the target's bottom goes the top padding above
                            // this top edge.
                            w.moveY(getTopEdge() - getScaledPaddingTop() - yy);
                        }
                    }
                    continue;
                }
                if (e.width == 0 || e.height == 0)
                    e.hide();
                else {
                    float yy = e.getPosY() + e.height;
                    e.fixedY = true;
                    e.moveY(getTopEdge() - getScaledPaddingTop() - yy);
                }
            }
        }
        if (alignBottomIds != null) {
            for (Integer i : alignBottomIds) {
                TimeElement e = owner.findElement(i);
                if (e == null) {
                    WidgetContainer w = owner.findContainer(i);
                    if (w != null) {
                        if (w.width == 0 || w.height == 0)
                            w.layoutChildren();
                        else {
                            float yy = w.getTopEdge();
                            w.alignY = true;
                            // The target's top goes the bottom padding below this bottom edge.
                            w.moveY(getTopEdge() + this.height + getScaledPaddingBottom() - yy);
                        }
                    }
                    continue;
                }
                if (e.width == 0 || e.height == 0)
                    e.hide();
                else {
                    float yy = e.getPosY();
                    e.fixedY = true;
                    e.moveY(getTopEdge() + this.height + getScaledPaddingBottom() - yy);
                }
            }
        }
        // Recomputes the widget bounds from the new positions.
        owner.layoutElements();
    }

    void layoutChildren() {
        // Does nothing until rebuildChildren has set children. Orientation 2 stacks the children
        // in a column; any other value lays them in a row.
        if (children != null) {
            float mw = 0, mh = 0;
            float ew, eh;
            // In 24-hour mode an am/pm child counts toward the size only when its hidden flag is
            // set.
            for (TimeElement e : children) {
                // the am/pm element takes no space in 24-hour mode
                if (e.elementType == 10 && !owner.use12Hour && !(!owner.use12Hour && e.hidden))
                    continue;
                // Column: heights add up and width is the widest child plus its shadow offset;
                // extra space is added only for children whose childCount is above 0.
                if (orientation == 2) {
                    eh = e.height;
                    if (e.childCount > 0)
                        eh += e.getExtraSpace();
                    ew = e.width;
                    if (e.getShadowOffset() > 0) {
                        ew += e.getShadowOffset();
                    }
                    if (mw < ew) {
                        mw = ew;
                    }
                    mh += eh;
                } else {
                    // Row: widths add up and height is the tallest child. Example: widths 40 and
                    // 30 with heights 20 and 24, no extras or shadow, give 70 by 24.
                    ew = e.width;
                    if (e.childCount > 0)
                        ew += e.getExtraSpace();
                    eh = e.height;
                    if (e.getShadowOffset() > 0) {
                        eh += e.getShadowOffset();
                    }
                    if (mh < eh) {
                        mh = eh;
                    }
                    mw += ew;
                }
            }
            this.width = mw;
            this.height = mh;
            // alignPoint turns the anchor point into the top-left corner the children are placed
            // from.
            PointF point = owner.alignPoint(this.x, this.y, this.anchor, this.width,
                    this.height);
            float px = point.x, py = point.y;
            for (TimeElement e : children) {
                // In 24-hour mode an am/pm child whose hidden flag is unset gets no position;
                // otherwise it is placed. Either way its hidden flag ends up false.
                if (e.elementType == 10) {
                    if (!owner.use12Hour && !(!owner.use12Hour && e.hidden)) {
                        e.hidden = false;
                        continue;
                    } else
                        e.hidden = false;
                }
                if (orientation == 2) {
                    e.y = py;
                    // Each child moves the cursor down by its height plus its extra space.
                    py += e.height + e.getExtraSpace();
                    switch (e.alignMode) {
                        case 1:
                            // alignMode 1 centres the child across the column: width 70, child
                            // width 30 and no shadow give px + 20.
                            e.x = px + ((width - e.width + e.getShadowOffset()) / 2);
                            break;
                        case 4:
                            e.x = px + e.getShadowOffset();
                            break;
                        case 8:
                            e.x = px + width - e.getShadowOffset() - e.width;
                            break;
                        default:
                            e.x = px + e.getShadowOffset();
                            break;
                    }
                } else {
                    e.x = px;
                    px += e.width + e.getExtraSpace();
                    switch (e.alignMode) {
                        case 2:
                            // alignMode 2 centres the child within the row height.
                            e.y = py + ((height - e.height + e.getShadowOffset()) / 2);
                            break;
                        case 16:
                            e.y = py + e.getShadowOffset();
                            break;
                        case 32:
                            e.y = py + height - e.getShadowOffset() - e.height;
                            break;
                        default:
                            e.y = py + e.getShadowOffset();
                            break;
                    }
                }
            }
            owner.layoutElements();
        }
    }

    void rebuildChildren() {
        // Resolves ids against the owner's current elements and drops any id without a match; with
        // no ids, the previous list is kept.
        if (ids != null) {
            children = new ArrayList<TimeElement>();
            for (Integer i : ids) {
                TimeElement e = owner.findElement(i);
                if (e != null)
                    children.add(e);
            }
        }
    }

    void loadFrom(TimeDateWeekContainerBean wt) {
        id = wt.getmId();
        alignBottomIds = wt.getAlignbottombyid();
        alignLeftIds = wt.getAlignleftbyid();
        alignRightIds = wt.getAlignrightbyid();
        alignTopIds = wt.getAligntopbyid();
        alignX = wt.isIsalignx();
        alignY = wt.isIsaligny();
        orientation = wt.getmOrientation();
        // Positions and padding are multiplied by owner.getScale; baseX and baseY keep the loaded
        // position that scaleElements multiplies by the style scale.
        if (!owner.isScaled()) {
            float ret = GlobalParams.usableLongSide + GlobalParams.statusBarHeight - GlobalParams.baseHeight * owner.getScale();
        }
        x = wt.getX() * owner.getScale();
        y = wt.getY() * owner.getScale();
        baseX = x;
        baseY = y;
        anchor = wt.getmAnchor();
        ids = wt.getmIds();
        paddingLeft = wt.getPaddingleft() * owner.getScale();
        paddingRight = wt.getPaddingright() * owner.getScale();
        paddingTop = wt.getPaddingtop() * owner.getScale();
        paddingBottom = wt.getPaddingbottom() * owner.getScale();
    }

    /**
     * Empties and drops the id and child lists; the elements themselves are released by the owner
     * in clearLayout and onDestroy2.
     */
    void release() {
        if (ids != null) {
            ids.clear();
            ids = null;
        }
        if (children != null) {
            children.clear();
            children = null;
        }
    }

}
