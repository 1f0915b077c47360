/*
 * Runs a tap-driven state machine for a box widget. loadLampData reads a CameraTransitionBean,
 * binds it and refreshes. Taps handled in onTouch call advanceState, which moves state 0 to 10003,
 * 10004 to 10006 by way of a reset to 0, and 10007 to 10008. onVisible also moves 10007 to 10008,
 * and drawing while shown sets any non-zero state back to 0.
 */
package unnamed;

import android.os.Bundle;

import com.telmerex.lib.locker.object.json.CameraTransitionBean;

import javax.microedition.khronos.opengles.GL10;

public class CameraTransitionElement extends BaseBoxWidget {

    private CameraTransitionBean transitionBean;
    private boolean played = false;

    public CameraTransitionElement(String logName) {
        super(logName, (byte) 1);
        registerAction(new String[]{"com.qigame.lock.function.change"});
    }

    @Override
    public void loadLampData(GL10 gl) {
        // loadRootBin may return null; then nothing is bound or refreshed, and later onRefresh
        // calls pass the null bean to applyBean.
        transitionBean = loadRootBin(CameraTransitionBean.class);
        if (transitionBean != null) {
            // The positive file name is copied from the file name before binding, so the bound
            // bean carries both.
            transitionBean.setPositiveFileName(transitionBean.getFileName());
            bindLamp(transitionBean);
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        applyBean(transitionBean);
        if (null != view) {
        }
    }


    private void resetState() {
        try {
            // Failures in goToState are caught and printed, so advanceState still goes on to its
            // next transition.
            goToState(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVisible(boolean visible) {
        super.onVisible(visible);
        if (getCurrentState() == 10007) {
            goToState(10008);
        }
    }

    @Override
    public void advanceState(Bundle extras) {
        // States not listed here, such as 10003, 10006 and 10008, are left as they are.
        switch (getCurrentState()) {
            case 0:
                goToState(10003);
                break;
            case 10004:
                resetState();
                goToState(10006);
                break;
            case 10007:
                goToState(10008);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouch(TouchTracker tracker) {
        boolean consumed = super.onTouch(tracker);
        // Only when not shown and interactive: in states 0, 10004 and 10007, a finished gesture
        // that the base class consumed and that no other handler marked consumed advances the
        // state. Every other case in this branch returns false, even if the base class consumed
        // the touch.
        if (!isShown() && interactive) {
            switch (getCurrentState()) {
                case 0:
                case 10004:
                case 10007:
                    if (consumed && tracker.isStopped()
                            && !tracker.isConsumed()) {
                        advanceState(null);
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
    public void drawElement(GL10 gl, GlCanvas canvas) {
        super.drawElement(gl, canvas);
        // Once shown, each frame resets any non-zero state to 0.
        if (isShown() && getCurrentState() != 0) {
            goToState(0);
        }
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
    }

}
