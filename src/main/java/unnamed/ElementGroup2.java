/*
 * Lays out a set of scene elements as one block. load reads the group's id, orientation, scaled
 * position, anchor and member ids from a bean, and resolveElements turns the ids into element
 * objects through the owner scene. layout first sizes the block from its members and then places
 * each member inside it: orientation 2 stacks members along y, and any other value lines them up
 * along x. Elements call refresh when their own size changes, which runs layout again with the new
 * sizes. clear drops both lists, so layout does nothing until load and resolveElements run again.
 */
package unnamed;

import android.graphics.PointF;

import com.telmerex.lib.locker.object.json.TimeDateWeekContainerBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the layout group state used by {@link LockerScene}.
 * A group contains multiple elements and can be repositioned as a whole.
 */
class ElementGroup2 {
    /**
     * Scene that supplies element lookup, scale, the optionalVisible switch and the anchor math
     * used to place the block.
     */
    final LockerScene owner;

    /**
     * Matched against each element's bean group id by LayoutElement.findGroup.
     */
    int groupId;           // grouping id
    private int orientation;
    /**
     * Anchor point of the block, already multiplied by the scene scale in load.
     */
    private float x, y;
    /**
     * Size of the whole block, recomputed on every layout call.
     */
    private float width, height;
    private int anchor;
    /**
     * Member ids in bean order; elements keeps the same order, minus any id the scene could not
     * find.
     */
    private List<Integer> elementIds;
    private List<LayoutElement> elements;

    ElementGroup2(LockerScene owner) {
        this.owner = owner;
    }

    /**
     * Refresh the layout size (e.g. after frames change)
     */
    void refresh() {
        layout();
    }

    /**
     * Position elements inside the group.
     */
    void layout() {
        // First pass: sum sizes along the stacking axis and keep the largest cross-axis size plus
        // padding. Horizontal example: widths 40 and 30 with the second aligned (alignSpace 5),
        // heights 20 and 24 and no padding give a 75 by 24 block.
        float groupWidth = 0;
        float groupHeight = 0;
        if (elements != null) {
            // resolve group size
            for (LayoutElement e : elements) {
                // type 10 elements only count while visible or flagged by a value change
                if (e.type == 10 && !owner.optionalVisible) {
                    if (!e.hidden) {
                        continue;
                    }
                }

                if (orientation == 2) {
                    groupHeight += e.height;
                    // alignSpace only adds to the block size when the element aligns to another
                    // id.
                    groupHeight += e.alignToId > 0 ? e.alignSpace : 0;
                    float w = e.width;
                    if (e.padding > 0) {
                        w += e.padding;
                    }
                    groupWidth = (groupWidth < w) ? w : groupWidth;
                } else {
                    groupWidth += e.width;
                    groupWidth += e.alignToId > 0 ? e.alignSpace : 0; // shift when aligning to previous
                    float h = e.height;
                    if (e.padding > 0) {
                        h += e.padding;
                    }
                    groupHeight = (groupHeight < h) ? h : groupHeight;
                }
            }
            width = groupWidth;
            height = groupHeight;
            // The block's top-left comes from the scene's anchor math on the group point and the
            // size just computed, so the size pass must finish first.
            PointF pointF = owner.getAnchoredPosition(x, y, anchor, width, height);
            float offsetX = pointF.x;
            float offsetY = pointF.y;
            for (LayoutElement e : elements) {
                // The hidden flag is consumed here: a flagged or visible optional element is
                // placed and its flag reset, and an unflagged one is skipped while optional
                // elements are off.
                if (e.type == 10) {
                    if (!owner.optionalVisible && !e.hidden) {
                        e.hidden = false;
                        continue;
                    }
                    e.hidden = false;
                }

                if (orientation == 2) {
                    // Each member starts where the previous one ended; the cursor then moves on by
                    // this member's height plus its alignSpace.
                    e.y = offsetY;
                    offsetY += e.height + e.alignSpace;

                    // Cross-axis placement: case 4 uses the block's left edge plus padding, case 1
                    // centres in the block width (block 80, element 50, padding 0 gives an offset
                    // of 15), case 8 puts the element's right edge padding in from the block's
                    // right edge, and any other value falls back to left edge plus padding.
                    switch (e.anchor) {
                        case 4:
                            e.x = offsetX + e.padding;
                            break;
                        case 1:
                            e.x = offsetX + (width - e.width + e.padding) / 2;
                            break;
                        case 8:
                            e.x = offsetX + width - e.padding - e.width;
                            break;
                        default:
                            e.x = offsetX + e.padding;
                            break;
                    }
                } else {
                    // Same idea on y: case 16 top plus padding, case 2 centred in the block height
                    // (block 24, element 20 gives 2), case 32 bottom minus padding, others top
                    // plus padding.
                    e.x = offsetX;
                    offsetX += e.width + e.alignSpace;

                    switch (e.anchor) {
                        case 16:
                            e.y = offsetY + e.padding;
                            break;
                        case 2:
                            e.y = offsetY + (height - e.height + e.padding) / 2;
                            break;
                        case 32:
                            e.y = offsetY + height - e.padding - e.height;
                            break;
                        default:
                            e.y = offsetY + e.padding;
                            break;
                    }
                }
            }
        }
    }

    /**
     * Match elements with ids.
     */
    void resolveElements() {
        // Rebuilds the list from scratch on every call; ids with no element in the scene are
        // dropped silently, so the scene's elements must exist before this runs.
        if (elementIds != null) {
            elements = new ArrayList<LayoutElement>();
            for (Integer e: elementIds) {
                LayoutElement object = owner.findElement(e);
                if (object != null) {
                    elements.add(object);
                }
            }
        }
    }

    /**
     * Load group attributes from the bean.
     */
    void load(TimeDateWeekContainerBean containerBean) {
        // Position is scaled by the scene factor here, but member ids are only stored;
        // resolveElements must follow before layout has anything to place.
        groupId = containerBean.getmId();
        orientation = containerBean.getmOrientation();
        if (!owner.isFullScreen()) {
            float offset = GlobalParams.usableLongSide + GlobalParams.statusBarHeight - GlobalParams.baseHeight * owner.getScale();
        }
        x = containerBean.getX() * owner.getScale();
        y = containerBean.getY() * owner.getScale();
        anchor = containerBean.getmAnchor();
        elementIds = containerBean.getmIds();
    }

    /**
     * Afterwards both lists are null, so layout and resolveElements are no-ops until load supplies
     * ids again.
     */
    void clear() {
        // recycle
        if (elementIds != null) {
            elementIds.clear();
            elementIds = null;
        }
        if (elements != null) {
            elements.clear();
            elements = null;
        }
    }
}
