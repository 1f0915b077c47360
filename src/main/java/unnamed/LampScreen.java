/*
 * Screen widget that loads a LampTransitionBean from its root data, binds it, and advances a small
 * tap-driven state machine. Taps in state 0, 10004 or 10007 move to 10003, 10006 or 10008. The
 * last two moves first report value 9015 to the state listener. It also listens for two broadcast
 * actions, and a lamp change calls the reloadView hook.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import com.telmerex.lib.locker.object.json.LampTransitionBean;

import javax.microedition.khronos.opengles.GL10;

public class LampScreen extends BaseBoxWidget {
    private LampTransitionBean lampTransition;
    private boolean needsRefresh = false;

    public LampScreen(String name) {
        super(name, (byte) 2);
        // Only the lamp change action gets its own handling in handleIntent; the other reaches
        // only the base class.
        registerAction(new String[] {
                "com.qigame.lock.function.change",
                "com.qigame.lock.lamp.change",
        });
    }

    /**Handle Intent.
     * please remember to call super.handleIntent!
     */
    @Override
    protected boolean handleIntent(Intent intent) {
        // Returns false when the base class handled the intent. Otherwise it returns true for any
        // action, calling onLampChanged only for the lamp change action.
        boolean handled = false;
        if (!super.handleIntent(intent)) {
            String action = intent.getAction();
            if ("com.qigame.lock.lamp.change".equals(action)) {
                onLampChanged();
            }
            handled = true;
        }
        return handled;
    }
    
    @Override
    public void loadLampData(GL10 gl) {
        // A null bean leaves the widget unloaded. The file name is copied to the positive file
        // name before the bean is applied. Exceptions are printed and logged.
        try {
            lampTransition = this.loadRootBin(LampTransitionBean.class);
            if (lampTransition != null) {
                lampTransition.setPositiveFileName(lampTransition.getFileName());
            	applyBean(lampTransition);
            	onLampLoaded();
            	onLoaded();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.logError(e);
        }
    }
    
    @Override
    protected void onLampLoaded() {
    	super.onLampLoaded();
        bindLamp(lampTransition);
        if (this.view != null) {
        }
    }
    
    @Override
    public void onRefresh() {
        super.onRefresh();
        reloadView();
    }
    
    /**Hook for subclasses; does nothing here.
     */
    public void reloadView() {
    }
    
    private void requestLampState() {
        try {
            // Reports only when both listeners exist, and updates the base state before sending
            // the value.
            if (eventListener != null && getStateListener() != null) {
            	super.updateState();
                getStateListener().onValue(9015, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void advanceState(Bundle data) {
        switch (getCurrentState()) {
        case 0:
            goToState(10003);
            break;
        case 10004:
            requestLampState();
            goToState(10006);
            break;
        case 10007:
            requestLampState();
            goToState(10008);
            break;
        default:
            break;
        }
        if (eventListener != null) {
        	eventListener.onEvent(this, null, data);
        }
    }

    @Override
    public boolean onTouch(TouchTracker touchTracker) {
        boolean handled = super.onTouch(touchTracker);
        if (!isPressed() && interactive) {
            switch (getCurrentState()) {
            case 0:
            case 10004:
            case 10007:
                if (handled && touchTracker.isStopped() && !touchTracker.isConsumed()) {
                    advanceState((Bundle) null);
                    return true;
                }
                break;
            default:
                break;
            }
            handled = false;
        }
        return handled;
    }
    
    @Override
    public void drawElement(GL10 gl, GlCanvas canvas) {
        // onPrepareDraw runs before the base draw, and only while pressed and needsRefresh is set.
        if (isPressed() && needsRefresh) {
            onPrepareDraw();
        }
        super.drawElement(gl, canvas);
    }
    
    /**Hook for subclasses; does nothing here.
     */
    public void onPrepareDraw() {
    }

    @Override
    public void onDestroy2() {
    	super.onDestroy2();
        // Clears the shared cache after the base teardown.
        CacheManager.clearCache();
    }
    
    public void onLampChanged() {
    	reloadView();
    }
}
