package unnamed;

import android.content.Intent;
import android.os.Bundle;

import com.telmerex.lib.locker.object.json.BaseDecorationElementBean;

import javax.microedition.khronos.opengles.GL10;

/**
 * A lock-scene widget drawn as one animated picture (its decoration's front file) whose state is
 * the action the picture plays: 0 rests on the default action; a tap lets the subclass go to a
 * transition (10003, 10006, 10008), which plays once and then rests in the next state (10004,
 * 10007, then 0 again). The camera (kind 1) and lamp (kind 2) boxes step through these states;
 * registered broadcasts come to handleIntent.
 */
public abstract class BaseBoxWidget extends DiyButtonSprite {
    protected final byte kind;
    /** The box picture. */
    protected Sprite2 view;
    protected BaseDecorationElementBean bean;
    /** Whether taps step the states. */
    protected boolean interactive = true;
    private int currentState;

    public BaseBoxWidget(String name, byte kind) {
        super(name);
        this.kind = kind;
    }

    @Override
    public void runLoad(GL10 gl) {
        super.runLoad(gl);
        loadLampData(gl);
    }

    /** Reads the box's bean and binds it; subclasses read their own bean type. */
    public void loadLampData(GL10 gl) {
        BaseDecorationElementBean bean = loadRootBin(BaseDecorationElementBean.class);
        if (bean != null) {
            bindLamp(bean);
            onLampLoaded();
            onLoaded();
        }
    }

    /** Places the box as its bean (and the scene's saved position) says and loads its picture. */
    protected void bindLamp(BaseDecorationElementBean bean) {
        this.bean = bean;
        applyBean(bean);
        applyJson(createJsonElement());
        ViewUtils.releaseSprite(view);
        view = CacheManager.track(createSprite(bean.getPositiveFileName()));
        if (view != null) {
            view.setAction(bean.getDefActoinId());
        }
        loadSounds(LockerApp.appContext);
    }

    protected void onLampLoaded() {
        currentState = 0;
    }

    @Override
    public void onLoaded() {
        if (bean != null) {
            ViewUtils.layoutNode(this, null, view, bean.getSpritePositiveDx(), bean.getSpritePositiveDy());
            updateBounds();
        }
    }

    public void onRefresh() {
        onLoaded();
    }

    public int getCurrentState() {
        return currentState;
    }

    /** State 0 shows the default action, any other state the action named by its number. */
    public void goToState(int state) {
        currentState = state;
        if (view != null) {
            if (state == 0 && bean != null) {
                view.setAction(bean.getDefActoinId());
            } else {
                view.setActionByNumber(state);
            }
        }
    }

    /** A tap that steps the state (ElementBase.onSaveState); the base reports it to the scene. */
    public void advanceState(Bundle data) {
        super.onSaveState(data);
    }

    @Override
    public void onSaveState(Bundle outState) {
        advanceState(outState);
    }

    @Override
    protected boolean onReceive(Intent intent) {
        return handleIntent(intent);
    }

    /** Returns whether the intent was handled here; the base handles none. */
    protected boolean handleIntent(Intent intent) {
        return false;
    }

    @Override
    public void drawElement(GL10 gl, GlCanvas canvas) {
        if (view == null) {
            return;
        }
        view.setAlpha(isPressed() ? alpha : 1.0f);
        view.draw(gl, canvas, posX, posY);
        view.advanceFrame();
        if (view.isActionEnd()) {
            switch (currentState) {
                case 10003:
                    goToState(10004);
                    break;
                case 10006:
                    goToState(10007);
                    break;
                case 10008:
                    goToState(0);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        ViewUtils.releaseSprite(view);
        view = null;
    }
}
