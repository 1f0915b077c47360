package unnamed;

import android.os.Bundle;

import com.telmerex.lib.locker.object.json.CameraTransitionBean;

import javax.microedition.khronos.opengles.GL10;

/**
 * Box widget that loads a CameraTransitionBean and steps through numbered states on taps,
 * visibility changes and the registered change action.
 */
public class CameraTransitionElement extends BaseBoxWidget {

    private CameraTransitionBean transitionBean;
    private boolean played = false;

    public CameraTransitionElement(String logName) {
        super(logName, (byte) 1);
        registerAction(new String[]{"com.qigame.lock.function.change"});
    }

    @Override
    public void load(GL10 gl) {
        transitionBean = loadRootBin(CameraTransitionBean.class);
        if (transitionBean != null) {
            transitionBean.setPositiveFileName(transitionBean.getFileName());
            bindBean(transitionBean);
            refresh();
        }
    }

    @Override
    protected void refresh() {
        super.refresh();
        applyBean(transitionBean);
        if (null != item) {
        }
    }


    private void resetState() {
        try {
            changeState(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // A visibility change alone is enough to move state 10007 on to 10008, the same as a tap
        // in that state.
        if (currentState() == 10007) {
            changeState(10008);
        }
    }

    @Override
    public void onStateChanged(Bundle extras) {
        // Only states 0, 10004 and 10007 advance. In 10004 the state passes through 0 before it is
        // set to 10006.
        switch (currentState()) {
            case 0:
                changeState(10003);
                break;
            case 10004:
                resetState();
                changeState(10006);
                break;
            case 10007:
                changeState(10008);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouch(TouchTracker tracker) {
        boolean consumed = super.onTouch(tracker);
        // While hidden and enabled, only a finished tap in 0, 10004 or 10007 advances the state
        // and returns true; otherwise false, whatever super returned. When shown, super's result
        // passes through unchanged.
        if (!isShown() && enabled) {
            switch (currentState()) {
                case 0:
                case 10004:
                case 10007:
                    if (consumed && tracker.isStopped()
                            && !tracker.isConsumed()) {
                        onStateChanged(null);
                        return true;
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
        return consumed;
    }

    @Override
    public void draw(GL10 gl, GlCanvas canvas) {
        super.draw(gl, canvas);
        // Any frame drawn while shown puts the state back to 0, so the next tap starts again from
        // 0 to 10003.
        if (isShown() && currentState() != 0) {
            changeState(0);
        }
    }

    @Override
    public void release() {
        super.release();
    }

}
