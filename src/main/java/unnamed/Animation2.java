/*
 * Base for a polled animation: a subclass reports raw progress through rawProgress, and callers
 * pull the eased value by calling getInterpolatedProgress once per frame. Each call to
 * computeProgress reads rawProgress, clamps it to 0..1, mirrors it on reversed cycles and flags
 * the end of a cycle. The next call acts on that flag: it either finishes the animation or counts
 * a repeat and fires onRepeat. start resets the cycle state before onStart, and every event is
 * sent to the listeners in the order they were added.
 */
package unnamed;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.ArrayList;

public abstract class Animation2 {

    /**
     * Shared by all instances; it is used only when no interpolator is set and
     * useDefaultInterpolator is true.
     */
    private static final Interpolator DEFAULT_INTERPOLATOR = new AccelerateDecelerateInterpolator();

    protected long startDelay = 0;
    /**
     * Length of one cycle as read by the subclass's rawProgress; TimedAnimation treats it as
     * milliseconds.
     */
    protected int duration = 300;

    protected Interpolator interpolator;
    protected boolean running;

    /**
     * Last value from computeProgress, clamped and mirrored but not interpolated; getProgress
     * returns it.
     */
    private float progress;
    /**
     * End value of the finished cycle, returned once more by the call that ends the animation.
     */
    private float finalProgress;
    /**
     * Set by the call that reaches a cycle end and consumed by the next call, so the end value is
     * returned before onEnd or onRepeat fires.
     */
    private boolean cycleEnded = false;
    /**
     * Zero runs one cycle and a positive n runs n+1 cycles; a negative value never equals
     * repeatsDone, so the animation repeats until stopped.
     */
    private int repeatCount = 0;
    private int repeatsDone = 0;
    private boolean autoReverse = false;
    /**
     * Toggled at each repeat when autoReverse is on; while it is true, progress is mirrored to 1 -
     * p.
     */
    private boolean reversed = false;
    private boolean reversing = false;
    private float reversePoint;

    private boolean useDefaultInterpolator = false;

    protected ArrayList<AnimationListener2> listeners;

    public Animation2 setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public Animation2 setStartDelay(long startDelay) {
        this.startDelay = startDelay;
        return this;
    }

    public Animation2 setUseDefaultInterpolator(boolean useDefaultInterpolator) {
        this.useDefaultInterpolator = useDefaultInterpolator;
        return this;
    }

    public Animation2 setRepeatCount(int count) {
        this.repeatCount = count;
        return this;
    }

    public Animation2 setAutoReverse(boolean autoReverse) {
        this.autoReverse = autoReverse;
        return this;
    }

    public void addListener(AnimationListener2 listener) {
        if (listeners == null) {
            listeners = new ArrayList<AnimationListener2>();
        }
        listeners.add(listener);
    }

    /**
     * Does nothing while already running; otherwise it resets the repeat and direction state, so a
     * restart begins with a forward first cycle.
     */
    public void start() {
        if (!running) {
            running = true;
            cycleEnded = false;
            repeatsDone = 0;
            reversed = false;
            onStart();
        }
    }

    protected void onStart() {
        progress = 0;
        if (listeners != null) {
            for (AnimationListener2 listener : listeners) {
                listener.onStart(this);
            }
        }
    }

    /**
     * Only clears running and fires onStop; progress and the cycle flags keep their values, and
     * onEnd is not fired.
     */
    public void stop() {
        if (running) {
            running = false;
            onStop();
        }
    }

    protected void onStop() {
        if (listeners != null) {
            for (AnimationListener2 listener : listeners) {
                listener.onStop(this);
            }
        }
    }

    protected void onEnd() {
        if (listeners != null) {
            for (AnimationListener2 listener : listeners) {
                listener.onEnd(this);
            }
        }
    }

    protected void onRepeat() {
        if (listeners != null) {
            for (AnimationListener2 listener : listeners) {
                listener.onRepeat(this);
            }
        }
    }

    /**
     * Gets the animation running state
     *
     * @return true if the animation has been started
     */
    public boolean isRunning() {
        return running;
    }

    protected abstract float rawProgress();

    public float getProgress() {
        return progress;
    }

    public float getInterpolatedProgress() {
        // Each call advances the cycle state and may fire callbacks; an explicit interpolator
        // takes precedence over the default one.
        float result = computeProgress();

        if (interpolator != null) {
            result = interpolator.getInterpolation(result);
        } else if (useDefaultInterpolator) {
            result = DEFAULT_INTERPOLATOR.getInterpolation(result);
        }

        return result;
    }

    private float computeProgress() {
        float result = 0;
        boolean triggerAnimation;

        // Handles the cycle end flagged by the previous call. With repeatCount 2, the first end
        // sets repeatsDone to 1, the second sets it to 2 and the third matches and ends, so three
        // cycles run.
        if (cycleEnded) {
            cycleEnded = false;
            reversing = false;
            if (repeatCount == repeatsDone) {
                running = false;
                onEnd();
                return finalProgress;
            } else {
                if (repeatCount > 0) {
                    repeatsDone++;
                }
                if (autoReverse) {
                    reversed = !reversed;
                }
                onRepeat();
            }
        }

        float timeAdjustedProgress = rawProgress();

        // A negative raw value, as during a start delay, returns 0 without changing progress or
        // the cycle flags.
        if (timeAdjustedProgress < 0) {
            return result;
        }
        if (reversing) {
            timeAdjustedProgress = 2 * reversePoint - timeAdjustedProgress;
            triggerAnimation = timeAdjustedProgress <= 0;
            if (timeAdjustedProgress <= 0) {
                timeAdjustedProgress = 0;
            }
            result = timeAdjustedProgress;
        } else {
            // Reaching 1 ends the cycle; a late frame at 1.2 is clamped to 1.
            triggerAnimation = timeAdjustedProgress >= 1;
            if (timeAdjustedProgress > 1) {
                timeAdjustedProgress = 1;
            }
            result = timeAdjustedProgress;
        }

        if (reversed) {
            result = 1 - result;
        }

        progress = result;

        if (triggerAnimation) {
            cycleEnded = true;
            finalProgress = result;
        }

        return result;
    }
}
