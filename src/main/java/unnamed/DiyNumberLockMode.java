/*
 * An overlay for editing the number that the selected unlock element shows, used when that element
 * embeds a ProgressPasswordView. On creation it sizes itself from scale(), creates a loading
 * sprite and starts InitRunnable on a background thread, which loads the ClickPasswordWidget.
 * While that thread holds `loading` true, draw shows the spinner in place of the widget. Touches
 * are passed to the widget. Pressing back commits the number to DiyRmsStore, redraws the embedded
 * view with it and asks the host to release the overlay.
 */
package unnamed;

import javax.microedition.khronos.opengles.GL10;

public class DiyNumberLockMode extends Overlay implements SceneListener {
    /**
     * Holds the embed's resource id, and is passed to the widget's loadConfig together with resId.
     */
    String dataId;
    private Sprite2 loadingAnim;
    /**
     * Written by InitRunnable on its own thread and read by draw on the render thread to choose
     * between the spinner and the widget.
     */
    boolean loading;
    ClickPasswordWidget numberLayer;
    String number;
    private byte mode;
    private float barWidth;
    private float barHeight;
    private float barOffset;
    /**
     * Despite its name, this holds the embed's bin name (getBinName), not its resource id.
     */
    String resId;
    private float speed;
    private SceneEditor host;

    public DiyNumberLockMode(SceneEditor host, byte startX, String startDx) {
        super(startX);
        this.loading = false;
        this.speed = 5.0f;
        this.host = host;
        this.number = startDx;
        initView();
    }

    private void initView() {
        this.barHeight = scale() * 24.0f;
        this.barOffset = scale() * 24.0f;
        this.barWidth = 235.0f * scale();
        // The loading spinner sprite is released and set to null in onDestroy2.
        this.loadingAnim = SpriteFactory2.createSprite(LockerApp.appContext, "LOC_SPRITE/",
                "cjdiy_loading.bin", -1, (int[][]) null, true);
        this.speed *= scale();
        int height = (int) getHeight();
        this.numberLayer = new ClickPasswordWidget();
        // resId and dataId stay null unless the host's selected element is a DiyUnlockEmbed
        // wrapping a ProgressPasswordView. commitNumber relies on this and does nothing while
        // resId is null.
        if (this.host.selectedElement != null && (this.host.selectedElement instanceof DiyUnlockEmbed)
                && (((DiyUnlockEmbed) this.host.selectedElement).getEmbed() instanceof ProgressPasswordView)) {
            this.resId = ((DiyUnlockEmbed) this.host.selectedElement).getEmbed().getBinName();
            this.dataId = ((DiyUnlockEmbed) this.host.selectedElement).getEmbed().getResId();
        }
        // The thread starts last so that numberLayer, resId and dataId are already set when
        // InitRunnable reads them.
        new Thread(new InitRunnable(this), "DiyNumberLockMode_init").start();
    }

    @Override
    public void update() {
        super.update();
    }

    @Override
    public boolean onTouchEvent(TouchTracker trigger) {
        float x;
        float y;
        if (trigger.isDragging()) {
            x = trigger.getStartPoint().x;
            y = trigger.getStartPoint().y;
            float offset = scale() * 15.0f;
        } else if (trigger.isStopped()) {
            x = trigger.getVelocity().x;
            y = trigger.getVelocity().y;
            float offset = scale() * 15.0f;
        }
        // The widget receives every touch event regardless of its phase, and the overlay always
        // reports it as handled.
        this.numberLayer.onTouchUp(trigger);
        return true;
    }

    /**
     * Writes the edited number back. The stored resource id is replaced, and the scene code guide
     * preference reset to "", only when it differs from resId. Then updateWords writes the words
     * and apply persists them. Finally the live ProgressPasswordView is redrawn with the number.
     */
    private void commitNumber() {
        if (this.resId == null) {
            return;
        }
        DiyRmsStore value = new DiyRmsStore();
        if (!this.resId.equals(value.getResId())) {
            value.setResId(this.resId);
            PreferenceHelper.setResetSceneCodeGuide(LockerApp.appContext, "");
        }
        this.numberLayer.updateWords(value, this.resId, this.number);
        value.apply();
        if (this.host.selectedElement instanceof DiyUnlockEmbed) {
            DiyUnlockEmbed embed = (DiyUnlockEmbed) this.host.selectedElement;
            if (embed.getEmbed() instanceof ProgressPasswordView) {
                ((ProgressPasswordView) embed.getEmbed()).showScene(this.number);
            }
        }
    }

    @Override
    public void draw(GL10 gl, GlCanvas renderer) {
        super.draw(gl, renderer);
        if (isActive() && this.numberLayer != null) {
            if (this.loading) {
                // While the widget loads, the spinner is drawn centered on the short screen side
                // at baseY + barWidth, and the method returns so the half-loaded widget is not
                // drawn.
                this.loadingAnim.draw(gl, renderer, GlobalParams.shortSide / 2.0f, this.baseY + this.barWidth);
                this.loadingAnim.advance();
                return;
            }
            this.numberLayer.draw(gl, renderer);
        }
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        if (this.loadingAnim != null) {
            this.loadingAnim.release();
            this.loadingAnim = null;
        }
        this.resId = null;
        this.number = null;
        if (this.numberLayer != null) {
            this.numberLayer.release();
            this.numberLayer = null;
        }
        // Because host is null after this, consumeBack skips the commit and only returns true.
        this.host = null;
    }

    @Override
    public void setActive(boolean active) {
        super.setActive(active);
        // The ids are read again on every activation so they follow whichever element is selected
        // now. If the selection is not a ProgressPasswordView, the previous values are kept.
        if (this.host.selectedElement != null && (this.host.selectedElement instanceof DiyUnlockEmbed)
                && (((DiyUnlockEmbed) this.host.selectedElement).getEmbed() instanceof ProgressPasswordView)) {
            this.resId = ((DiyUnlockEmbed) this.host.selectedElement).getEmbed().getBinName();
            this.dataId = ((DiyUnlockEmbed) this.host.selectedElement).getEmbed().getResId();
        }
        this.mode = (byte) 0;
        setMode(this.mode);
    }

    @Override
    public boolean updateFromSetting(String text, String flag) {
        return false;
    }

    @Override
    public void onAttach() {
        super.onAttach();
        if (this.numberLayer != null) {
            this.numberLayer.resetTouch();
        }
    }

    @Override
    public boolean consumeBack() {
        if (this.host != null) {
            // The number is committed before the overlay is released, and back is always consumed.
            commitNumber();
            this.host.releaseOverlay();
        }
        return true;
    }
}
