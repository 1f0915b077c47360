/*
 * Base for drawable scene elements. applyBean copies a bean's geometry, type, spacing and source
 * names into fields, scales every length by the scene scale, and links the element to its group.
 * Subclasses load their textures after calling load and use the per-frame size arrays to track the
 * drawn size of each source image; selectFrame copies one of those sizes into width and height.
 * update, draw and release are left to subclasses.
 */
package unnamed;

import com.telmerex.lib.locker.object.json.TimeDateWeekEleExpBean;

import java.util.Iterator;

import javax.microedition.khronos.opengles.GL10;

/**
 * Base class for every element that lives inside a {@link LockerScene}.
 */
abstract class LayoutElement {
    final LockerScene scene;

    // geometry and anchor
    float x, y;
    int anchor;
    float width;
    float height;

    // frame sizes
    float[] frameWidths;
    float[] frameHeights;

    /**
     * Type 10 elements follow the scene's optionalVisible switch and are forced to srcType 2;
     * types 7, 8 and 9 get no frame-size arrays, and 7 and 8 also skip group lookup.
     */
    byte type;
    int primaryIndex;

    // padding & spacing
    float space;
    float padding;
    float alignSpace;
    String[] srcNames;
    String name;
    byte srcType;
    int elementId;
    int alignToId;
    float texWidth;
    float texHeight;

    // reference frame size
    float baseWidth;
    float baseHeight;

    /**
     * Set by a value change and cleared by selectFrame or updateSize once the new size has been
     * applied.
     */
    boolean dirty;
    boolean embedded;
    /**
     * For type 10 elements this also acts as a pending-placement flag that ElementGroup2.layout
     * reads and resets.
     */
    boolean hidden;
    ElementGroup2 group;

    LayoutElement(final LockerScene scene) {
        this.scene = scene;
        space = 0;
    }

    /**
     * Select the active frame size by index.
     */
    void selectFrame(int index) {
        // Index must lie within the frame arrays, which applyBean sizes to the number of source
        // names.
        width = frameWidths[index];
        height = frameHeights[index];
        dirty = false;
    }

    /**
     * Compute the frame size from the uploaded texture.
     */
    void computeFrame(int index, PooledTexture texture) {
        // Scales the base size by the texture's size relative to texWidth and texHeight: with
        // baseWidth 60, texWidth 120 and a texture 100 wide, the frame is 50 wide. texWidth and
        // texHeight must already be set, as NumberElement2.load does.
        frameWidths[index] = baseWidth * texture.getWidth() / texWidth;
        frameHeights[index] = baseHeight * texture.getHeight() / texHeight;
    }

    /**
     * Load element attributes from json bean
     */
    void load(TimeDateWeekEleExpBean bean) {
        applyBean(bean);
    }

    void applyBean(TimeDateWeekEleExpBean bean) {
        if (!scene.isFullScreen()) {
            float offset = GlobalParams.usableLongSide + GlobalParams.statusBarHeight - GlobalParams.baseHeight * scene.getScale();
        }

        x = bean.getX() * scene.getScale();
        y = bean.getY() * scene.getScale();
        anchor = bean.getAnchor();
        // The base size keeps the scaled bean size so computeFrame can rescale it later for each
        // texture.
        width = baseWidth = bean.getWidth() * scene.getScale();
        height = baseHeight = bean.getHeight() * scene.getScale();
        type = bean.getType();
        srcType = bean.getSrctype();
        space = bean.getSpace() * scene.getScale();
        // set by dpi
        if (GlobalParams.shortSide < 720) {
            srcNames = bean.getSrcmdpi();
        } else {
            srcNames = bean.getSrchdpi();
        }

        if (type == 10) {
            srcType = 2;
        }
        name = bean.getmName();
        elementId = bean.getmId();
        alignToId = bean.getmAlignByEleId();
        padding = bean.getmPadding() * scene.getScale();
        alignSpace = bean.getmAlignSpace() * scene.getScale();
        embedded = bean.ismIsEmbedded();

        // One size slot per source name.
        if (type != 9 && type != 8 && type != 7) {
            this.frameWidths = new float[srcNames.length];
            this.frameHeights = new float[srcNames.length];
        }
        // support groups
        if (scene.groups != null && (type != 8) && (type != 7)) {
            group = findGroup(bean.getmGroupId());
        }
    }

    /**
     * Linear search that returns the first group with the id, or null.
     */
    private ElementGroup2 findGroup(int groupId) {
        Iterator iterator = scene.groups.iterator();
        while (iterator.hasNext()) {
            ElementGroup2 group = (ElementGroup2) iterator.next();
            if (group.groupId == groupId) {
                return group;
            }
        }
        return null;
    }

    abstract void update();

    abstract void draw(GL10 gl, GlCanvas canvas);

    abstract void release();
}
