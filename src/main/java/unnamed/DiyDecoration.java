/*
 * Runs a decoration in a lock-screen scene that the user can edit when its sub-type lies between
 * 100000 and 10000000. In that case it can be dragged, and its position, zoom, rotation and tint
 * are saved under per-sub-type keys in a store. onLoaded clamps the drawn size and derives the
 * edit bounds, and drawElement renders the content rotated and zoomed about the bounds centre,
 * plus an edit frame with buttons. onTouch hit-tests in that rotated frame, moves the node through
 * moveBy and saves on release. onPostLoad restores the saved state, advanceModelAction writes
 * defaults back, and legacyStorage selects which store class each of these calls creates.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.PointF;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telmerex.lib.locker.object.json.BaseDecorationElementBean;
import com.telmerex.lib.locker.object.json.JsonDiyElement;

import javax.microedition.khronos.opengles.GL10;

@SuppressLint({ "FloatMath", "WrongCall" })
public class DiyDecoration extends DecorationWidget {
    
    // Reused for both the content pass and the frame pass in drawElement; reset before each use.
    Matrix2 transform = new Matrix2();

    // Each prefix is joined with getSubType() to form one store key per decoration.
    private static String xyKeyPrefix = "DIY_DECORATION_X_Y_KEY_";

    private static String rotateKeyPrefix = "DIY_DECORATION_ROTATE_KEY_";

    private static String scaleKeyPrefix = "DIY_DECORATION_SCALE_KEY_";
    // Set once removal starts in onSelected; from then on drawElement draws nothing.
    private boolean locked;

    private static String colorKeyPrefix = "DIY_DECORATION_COLOR_KEY_";

    // Half of the height trimmed by the 320 limit in onLoaded; updateBounds and onTouch use it to
    // shift the hit box down so it stays centred on the full image.
    private float overflowOffset;

    // Chooses DiyRmsStore over DiyConfig. Each store operation creates a new instance, so a change
    // takes effect for every later call.
    private boolean legacyStorage = false;
    
    // Drawn size after clamping to 320 times scaleX in onLoaded; every bounds computation here
    // starts from it.
    private float width3;
    
    private float height3;

    // Picks the fill colour of the edit frame; true only while a touch on this decoration is
    // consumed and not yet released.
    private boolean selected;

    private SceneEditor editor;

    public DiyDecoration(String objName) {
        super(objName);
    }

    // Clamps each side to 320 times scaleX: with scaleX 1.5 the limit is 480, so a 600-high image
    // keeps height3 480 and overflowOffset 60. The bounds take the zoomed size plus half a button
    // on each side, leaving room for the corner buttons. A sprite centres on its origin plus half
    // the clamped size. An animation centres horizontally on posX and vertically on origin plus
    // half its unclamped height, then refreshes the hit box.
    @Override
    public void onLoaded() {
        try {
            super.onLoaded();
            if (sprite != null) {
                width3 = getWidth();
                height3 = getHeight();
                float maxSize = 320f * getScaleX();
                if (width3 > maxSize) {
                    width3 = maxSize;
                }
                if (height3 > maxSize) {
                    overflowOffset = (height3 - maxSize) / 2f;
                    height3 = maxSize;
                }
                setSize(width3, height3);
                final float centerX = getOriginX() + width3 / 2;
                final float centerY = getOriginY() + height3 / 2;
                setLeft(centerX - width3 * zoom / 2 - buttonWidth / 2);
                setTop(centerY - height3 * zoom / 2 - buttonHeight / 2);
                setRight(centerX + width3 * zoom / 2 + buttonWidth / 2);
                setBottom(centerY + height3 * zoom / 2 + buttonHeight / 2);
            } else if (animation != null) {
                final float m03 = animation.getFrameWidth(0, 0);
                // Animation frame sizes are multiplied by scaleX only when GlobalParams.isEnabled
                // is set.
                float w = GlobalParams.isEnabled? m03 * (getScaleX()) :m03;
                final float m04 = animation.getFrameHeight(0, 0);
                 float h =GlobalParams.isEnabled? m04 * (getScaleX()): m04;
                width3 = w;
                height3 = h;
                float maxSize = 320f * getScaleX();
                if (width3 > maxSize) {
                    width3 = maxSize;
                }
                if (height3 > maxSize) {
                    overflowOffset = (height3 - maxSize) / 2f;
                    height3 = maxSize;
                }
                setSize( width3, height3);
                final float centerX = getPosX();
                final float centerY = getOriginY() + h / 2;
                setLeft(centerX - width3 * zoom / 2 - buttonWidth / 2);
                setTop(centerY - height3 * zoom / 2 - buttonHeight / 2);
                setRight(centerX + width3 * zoom / 2 + buttonWidth / 2);
                setBottom(centerY + height3 * zoom / 2 + buttonHeight / 2);
                updateBounds();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void drawElement(GL10 gl, GlCanvas renderer) {
        if (locked) {
            return;
        }
        try{
        // preRotate
        transform.reset();
        // Rotation and zoom pivot on the hit-box centre, so the image turns around the same point
        // onTouch uses.
        renderer.rotateAround(transform, bounds.centerX(), bounds.centerY(), rotation, zoom, zoom);

        gl.glPushMatrix();
        renderer.pushMatrix(gl, transform);
        // Dimmed to half opacity while pressed during an active selection, unless releaseIfIdle
        // reports true.
        if (isPressed() && SceneManager.getInstance().currentScene.isSelectionActive() &&
                getSubType() >= 100000 &&
                getSubType() < 10000000) {
            renderer.setOpacity(releaseIfIdle() ? 1f : 0.5f);
        }
        try{
        // 换肤色
        renderer.setTint(state2);
        super.drawElement(gl, renderer);
        renderer.resetTint();
        }catch (Exception e) {
            e.printStackTrace();
        }finally{
        // The finally block repeats the opacity condition and pops both matrix stacks, so the GL
        // and renderer stacks stay balanced even if drawing throws.
        if (isPressed() && SceneManager.getInstance().currentScene.isSelectionActive() &&
                getSubType() >= 100000 && getSubType() < 10000000) {
            renderer.resetOpacity();
        }
        renderer.popMatrix(gl);
        gl.glPopMatrix();
        }
        // The frame and buttons appear only for a pressed, editable decoration when releaseIfIdle
        // is true.
        if (isPressed() && getSubType() >= 100000
                && getSubType() < 10000000 && releaseIfIdle()) {
            // 画边框
            transform.reset();
            // Scale 1 here because bounds2 already includes zoom from onLoaded; applying zoom
            // again would enlarge the frame twice.
            renderer.rotateAround(transform, bounds.centerX(), bounds.centerY(), rotation, 1, 1);
            gl.glPushMatrix();
            renderer.pushMatrix(gl, transform);
           try{
            // Insetting by half a button on each side makes the rectangle match the zoomed
            // content. The change button sits on the bottom-right corner and the close button on
            // the top-left.
            renderer.drawRect(gl, bounds2.left + buttonWidth / 2, bounds2.right
                    - buttonWidth / 2, bounds2.top + buttonHeight / 2, bounds2.bottom
                    - buttonHeight / 2, selected ? 0x2a000000 : 0x2affffff);
            renderer.strokeRect(gl, bounds2.left + buttonWidth / 2, bounds2.right
                    - buttonWidth / 2, bounds2.top + buttonHeight / 2, bounds2.bottom
                    - buttonHeight / 2, 2f*getScaleX(), 0x80ffffff);
            drawChangeButton(gl, renderer, bounds2.right, bounds2.bottom);
            drawCloseButton(gl, renderer, bounds2.left, bounds2.top);
           }catch (Exception e) {
            e.printStackTrace();
        }finally{
            renderer.popMatrix(gl);
            gl.glPopMatrix();
           }
        }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSelected() {
        // Removal runs later in a fade callback and only if the current scene is an editor. locked
        // stops drawing first, advanceModelAction resets the stored state, and pending work and
        // selection are cleared before the element leaves the scene.
        GlobalParams.fadePool.post(null, new FadeCallback() {

            @Override
            public void onFade(FadeRequest request) {
                if (SceneManager.getInstance().currentScene != null && SceneManager.getInstance().currentScene instanceof SceneEditor) {
                    // 恢复初始状态
                    locked = true;
                    SceneManager.getInstance().currentScene.setDrawingEnabled(true);
                    advanceModelAction();
                    SceneEditor scene = SceneManager.getInstance().currentScene;
                    scene.cancelPending();
                    scene.setSelected((DiyButtonSprite) null);
                    scene.removeElement(DiyDecoration.this);
                    scene.gestureHandler.setChanged(true);
                    SceneManager.getInstance().currentScene.setDrawingEnabled(false);
                }
            }
        });
    }

    // 保存旋转 缩放 平移数据
    private void saveToStore() {
        // Writes the position as JSON, then zoom and rotation; nothing is persisted until commit.
        // A JSON error is logged and reported, and any other failure is only printed.
        try {
            DiyConfig storage;
            if( legacyStorage ) {
                storage = new DiyRmsStore();
            } else {
                storage = new DiyConfig();
            }

            JsonDiyElement diyElement = new JsonDiyElement();
            diyElement.setX(getPosX());
            diyElement.setY(getPosY());
            Gson jsonParser = new Gson();
            storage.putString(xyKeyPrefix + getSubType(),
                    jsonParser.toJson(diyElement));
            storage.putScale(scaleKeyPrefix + getSubType(),
                    zoom);
            storage.putRotation(rotateKeyPrefix
                    + getSubType(), rotation);
            storage.commit();
        } catch (JsonParseException e) {
            Logger.e("JsonParseException:", e.getMessage());
            StatsReporter.e("MEleDecoration onSave");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpdate() {
        // Persists only the tint value state2 under the colour key.
        DiyConfig storage;
        if( legacyStorage ) {
            storage = new DiyRmsStore();
        } else {
            storage = new DiyConfig();
        }
        storage.putColor(colorKeyPrefix + getSubType(), state2);
        storage.commit();
    }

    // Rebuilds the edit bounds from the clamped size, centring horizontally on posX. The vertical
    // centre uses the sprite height times scaleX or the first animation frame height, not height3.
    // With neither present, that height is 0 and the centre falls on the origin Y.
    @Override
    public void updateBounds2() {
        float w = 0f;
        if (sprite != null) {
            w = sprite.getHeight() * (getScaleX());
        } else if (animation != null) {
            final float m03 = animation.getFrameHeight(0, 0);
            float w1 = GlobalParams.isEnabled ? m03 * (getScaleX()) : m03;
            w = w1;
        }
        
        setSize(width3, height3);
        final float centerX = getPosX();
        final float centerY = getOriginY() + w / 2;
        setLeft(centerX - width3 * zoom / 2 - buttonWidth / 2);
        setTop(centerY - height3 * zoom / 2 - buttonHeight / 2);
        setRight(centerX + width3 * zoom / 2 + buttonWidth / 2);
        setBottom(centerY + height3 * zoom / 2 + buttonHeight / 2);
    }

    @Override
    public void updateBounds() {
        // Hit box centred horizontally on posX, with its top moved down by overflowOffset. For
        // example, origin Y 100, overflowOffset 60 and height3 480 give top 160 and bottom 640.
        bounds.left = getPosX() - width3/2;
        bounds.right = getPosX() + width3/2 ;
        bounds.top = getOriginY() + overflowOffset ;
        bounds.bottom = getOriginY() + overflowOffset + height3;
    }

    @Override
    public boolean onTouch(TouchTracker touch) {
        boolean consumed = false;
        boolean dec = false;
        // While a gesture handled by onTouch2 is still running, it is claimed outright. On its
        // final event the method falls through with consumed and dec set, so the remaining logic
        // still runs.
        if (isPressed() && active && releaseIfIdle() &&onTouch2(touch)) {
            if (!touch.isStopped()) {
                return true;
            } else {
                dec = true;
                consumed = true;
            }
        }
        if (isPressed() && (getSubType() >= 100000
                && getSubType() < 10000000)) {
            if (!isCanTouch()) {
                return false;
            }
            // The hit box is refreshed here because the node may have moved since the last
            // updateBounds.
            bounds.left = getPosX() - width3/2;
            bounds.right = getPosX() + width3/2 ;
            bounds.top = getOriginY() + overflowOffset ;
            bounds.bottom = getOriginY() + overflowOffset + height3;
            PointF point = null;
            // The start point is mapped into the unrotated, unzoomed frame of the box before the
            // containment test. While a touch is held the test is skipped, so point stays null
            // without being read.
            if (!isTouchHeld()) {
                point = LockerUtils.transformPoint(touch.getStartPoint().x, touch.getStartPoint().y,
                        bounds.centerX(), bounds.centerY(), rotation, zoom, zoom);
            }
            if (isTouchHeld() || bounds.contains(point.x, point.y)) {
                // A drag releases the hold and dims the decoration. A still-pressed touch, when
                // moving is allowed, then re-establishes the hold and moves the node by the touch
                // delta.
                if (touch.isDragging()) {
                    setTouchHeld(false);
                    if (isPressed()) {
                        setAlpha(0.5f);
                    }
                }
                if (touch.isStopped()) {
                    setTouchHeld(false);
                } else if (touch.isPressed() && isCanMove() && isPressed()) {
                    if (getAlpha() > 0.5f) {
                        setAlpha(0.5f);
                    }
                    setTouchHeld(true);
                    setTouchMoved(true);
                    moveBy(touch.getDx(), touch.getDy());
                }
                consumed = true;
            }
            // Alpha goes back to 1 once the event is processed.
            setAlpha(1.0f);
            
        } else {
            // Outside the editable case the base class decides, and a finished onTouch2 gesture
            // still counts as consumed.
            consumed = super.onTouch(touch) || dec;
        }
       
        if (isPressed() && getSubType() >= 100000
                && getSubType() < 10000000) {
            // Selection, diy mode and active all follow whether this event was consumed; losing it
            // also clears pressedIndex.
            selected = consumed;
            setDiyMode(selected);
            active = selected;
            if (!active) {
                pressedIndex = 0;
            }
            // The final event of a consumed touch ends selection and writes position, zoom and
            // rotation to the store.
            if (consumed && touch.isStopped()) {
                selected = false;
                // 保存旋转 缩放 平移数据
                saveToStore();
            }
        }
        
        return consumed;
    }

    @Override
    public void moveBy(float deltaX, float deltaY) {
        if (isPressed() && (getSubType() >= 100000
                && getSubType() < 10000000)) {
            // Deltas are truncated to int only for this test. Moves where both truncate to 0, such
            // as (0.7, -0.4), are ignored, but larger ones are applied with their fractional
            // parts.
            int addX = (int) deltaX, addY = (int) deltaY;
            if (addX == 0 && addY == 0) {
                return;
            }
            super.moveBy(deltaX, deltaY);
            float posX = getPosX(), offsetHeight;
            // Keeps posX between 0 and the screen's short side.
            if (posX < 0) {
                setPosX(0);
            } else if (posX > GlobalParams.shortSide) {
                setPosX(GlobalParams.shortSide);
            }
            // offsetHeight is the distance from origin to position. posY minus half of it is kept
            // between 0 and usableLongSide minus 60 times widthScale.
            offsetHeight = getPosY() - getOriginY();
            if (getPosY() - offsetHeight / 2 < 0) {
                setPosY(offsetHeight / 2 );
            } else if (getPosY() - offsetHeight / 2 > GlobalParams.usableLongSide
                    - GlobalParams.widthScale* 60) {
                setPosY((offsetHeight / 2) + 
                        (GlobalParams.usableLongSide
                                - GlobalParams.widthScale* 60));
            }
            // Recomputes size and edit bounds at the new position.
            onLoaded();
        } else {
            super.moveBy(deltaX, deltaY);
        }
    }

    @Override
    protected void onPrepareDecoration(BaseDecorationElementBean decData) {
        if( decData.getObjId() >= 100000
                && decData.getObjId() < 10000000) {
            DiyConfig storage;
            if( legacyStorage ) {
                storage = new DiyRmsStore();
            } else {
                storage = new DiyConfig();
            }
            // The layer is maxLayer minus objId plus 1, or 0 when the store reports -1. For
            // example, maxLayer 100005 and objId 100002 give layer 4.
            int maxLayer = storage.getMaxLayer(getBinName());
            setSceneLayer( maxLayer != -1 ? maxLayer - decData.getObjId() + 1 : 0);
            storage.commit();
        }
    }

    @Override
    protected void onPostLoad() {
        // Only editable decorations restore saved state after loading.
        if (getSubType() >= 100000
                && getSubType() < 10000000) {
            releaseResources();
        }
    }

    // Restores zoom, startScale, rotation, tint and position from the store for this sub-type; an
    // empty position string leaves the node where it is. The move goes through super.moveBy, so
    // the target is reached exactly without this class's threshold and clamps.
    public void releaseResources() {
        DiyConfig st;
        if( legacyStorage ) {
            st = new DiyRmsStore();
        } else {
            st = new DiyConfig();
        }
        String xYJson = st.getString(xyKeyPrefix + getSubType());
        zoom = st.getScale(scaleKeyPrefix + getSubType());
        startScale = zoom;
        rotation = st.getRotation(rotateKeyPrefix + getSubType());

        state2 = st.getColor(colorKeyPrefix + getSubType());
        JsonDiyElement diyElement;
        Gson jsonParser;
        try {
            if (!TextUtils.isEmpty(xYJson)) {
                jsonParser = new Gson();
                diyElement = jsonParser.fromJson(xYJson, JsonDiyElement.class);
                float w = diyElement.getX();
                float h = diyElement.getY();
                int posX = (int) w;
                int posY = (int) h;
                // When getObjId2() is 1, the stored position is clamped with the same limits as
                // moveBy. The tests use int-truncated values, while the applied target keeps the
                // floats.
                if (getObjId2() == 1) {
                    if (posX < 0) {
                        w = 0;
                    } else if (posX > GlobalParams.shortSide) {
                        w = GlobalParams.shortSide;
                    }
                    final float offsetHeight = getPosY() - getOriginY();
                    if (posY - offsetHeight / 2 < 0) {
                        h = offsetHeight / 2;
                    } else if (posY - offsetHeight / 2 >
                    GlobalParams.usableLongSide
                            - 60*GlobalParams.widthScale) {
                        h = GlobalParams.usableLongSide
                                - 60*GlobalParams.widthScale
                                + offsetHeight / 2;
                    }
                }
                // Moving by the difference from the current position places the node at the stored
                // coordinates.
                super.moveBy(w - getPosX(), h - getPosY());
            }
        } catch (JsonParseException e) {
            e.printStackTrace();
            Logger.e("JsonParseException:", e.getMessage());
            StatsReporter.e("MEleDecoration setDiyRmsXY");
        }
        // Size and bounds are recomputed after zoom and position change.
        onLoaded();
    }

    // Writes default values: an empty position, rotation 0, zoom 1 and a default colour, then
    // records the sub-type in the group entry for this bin. The empty position makes a later
    // releaseResources skip repositioning.
    public void advanceModelAction() {
        DiyConfig storage;
        if( legacyStorage ) {
            storage = new DiyRmsStore();
        } else {
            storage = new DiyConfig();
        }
        storage.putString(xyKeyPrefix + getSubType(), "");
        storage.putRotation(rotateKeyPrefix + getSubType(), 0.0f);

        storage.putScale(scaleKeyPrefix + getSubType(), 1f);

        storage.putColor(colorKeyPrefix + getSubType(), 0xffffffff);

        storage.putGroupEntry(getBinName(),
                5,
                String.valueOf(getSubType()));
        storage.commit();
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        // Runs after super.onDestroy2, so the base class finishes first; the transform is then
        // cleared.
        if (transform != null) {
            transform.reset();
            transform = null;
        }
    }

    protected void drawOnBase(GL10 gl, GlCanvas renderer) {
        // Sets state2 as the tint for what is drawn next; drawOnOverlay resets it.
        renderer.setTint(state2);
    }

    protected void drawOnOverlay(GL10 gl, GlCanvas renderer) {
        renderer.resetTint();
    }
    
    public void setEditor(SceneEditor editor) {
        this.editor = editor;
    }

    /** How many decorations of this bin the editor's store holds. */
    public int getSameTypeCount() {
        // Always reads the legacy store regardless of legacyStorage, and closes it after counting.
        DiyRmsStore rms = new DiyRmsStore();
        int count = rms.getListFor(getBinName()).size();
        rms.close();
        return count;
    }

    public void setLegacyStorage(boolean legacyStorage) {
        // Affects only stores created after the call, since each method builds its own.
        this.legacyStorage = legacyStorage;
    }
    
    @Override
    public void onVisible(boolean visible) {
        try {
            super.onVisible(visible);
            // While the action state is 0, a visible animation starts at a random frame.
            // Math.random() is below 1, so the index stays within 0 to frameCount minus 1.
            if (animation != null && getActionState() == 0) {
                int s = animation.getFrameCount();
                int index = (int) (Math.random() * s);
                animation.setFrame(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    };
    
    
}
