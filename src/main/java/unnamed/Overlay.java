package unnamed;

import android.view.KeyEvent;

import javax.microedition.khronos.opengles.GL10;

/**
 * A full-screen layer of the DIY editor (SceneEditor.selectOverlay). While it is open it takes
 * every touch and is drawn instead of the scene: a dimmed base, then its own content.
 */
public class Overlay extends ViewState {
    protected final byte id;
    /** Top of the content, below the status bar. */
    protected int baseY;
    private boolean active;
    protected byte mode;

    public Overlay(byte id) {
        this.id = id;
        baseY = GlobalParams.statusBarHeight;
    }

    protected float scale() {
        return GlobalParams.widthScale;
    }

    public float getHeight() {
        return GlobalParams.usableLongSide + GlobalParams.statusBarHeight;
    }

    public boolean isActive() {
        return active;
    }

    @Override
    public void setActive(boolean active) {
        this.active = active;
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }

    public void onStart() {
    }

    /** Per-frame call before update; the scene under the overlay stays still. */
    public void pause() {
    }

    @Override
    public void update() {
    }

    /** A touch the overlay takes before its content sees it; none here. */
    public boolean consumesTouch(TouchTracker touch) {
        return false;
    }

    public boolean onTouch(TouchTracker touch) {
        return onTouchEvent(touch);
    }

    @Override
    public boolean onTouchEvent(TouchTracker touch) {
        return false;
    }

    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && consumeBack();
    }

    public boolean consumeBack() {
        return false;
    }

    /** Dims the screen under the overlay. */
    public void drawBase(GL10 gl, GlCanvas canvas) {
        canvas.fillRect(gl, 0xb0000000);
    }

    @Override
    public void draw(GL10 gl, GlCanvas canvas) {
    }

    public void drawTop(GL10 gl, GlCanvas canvas) {
    }

    @Override
    public void onAttach() {
    }

    @Override
    public void onPause() {
    }

    public void release() {
        active = false;
        onDestroy2();
    }

    public void onDestroy2() {
    }
}
