package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps an animation's listeners and tells them of its start, end, cancel and repeat, through the
 * callback of each name the listener may implement.
 */
public abstract class BaseAnimator extends Animator {

    final List<AnimatorListener> listeners = new ArrayList<AnimatorListener>();

    @Override
    public void addListener(AnimatorListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(AnimatorListener listener) {
        listeners.remove(listener);
    }

    private List<AnimatorListener> listenersCopy() {
        return new ArrayList<AnimatorListener>(listeners);
    }

    void dispatchStart() {
        for (AnimatorListener l : listenersCopy()) {
            l.onAnimationStart((Animation) this);
            l.onAnimationStart((AnimationBase) this);
            l.onAnimationStart((Animator) this);
            l.onAnimationStart(this);
            if (this instanceof TweenAnimator) {
                l.onAnimationStart((TweenEvent) this);
                l.onAnimationStart((TweenAnimator) this);
            }
        }
    }

    void dispatchEnd() {
        for (AnimatorListener l : listenersCopy()) {
            l.onAnimationEnd((Animation) this);
            l.onAnimationEnd((AnimationBase) this);
            l.onAnimationEnd((Animator) this);
            l.onAnimationEnd(this);
            if (this instanceof TweenAnimator) {
                l.onAnimationEnd((TweenEvent) this);
                l.onAnimationEnd((TweenAnimator) this);
            }
        }
    }

    void dispatchCancel() {
        for (AnimatorListener l : listenersCopy()) {
            l.onAnimationCancel((Animation) this);
            l.onAnimationCancel((AnimationBase) this);
            l.onAnimationCancel((Animator) this);
            l.onAnimationCancel(this);
            if (this instanceof TweenAnimator) {
                l.onAnimationCancel((TweenEvent) this);
                l.onAnimationCancel((TweenAnimator) this);
            }
        }
    }

    void dispatchRepeat() {
        for (AnimatorListener l : listenersCopy()) {
            l.onAnimationRepeat((Animation) this);
            l.onAnimationRepeat((AnimationBase) this);
            l.onAnimationRepeat((Animator) this);
            l.onAnimationRepeat(this);
            if (this instanceof TweenAnimator) {
                l.onAnimationRepeat((TweenEvent) this);
                l.onAnimationRepeat((TweenAnimator) this);
            }
        }
    }
}
