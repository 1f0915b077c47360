package unnamed;

import android.animation.ObjectAnimator;

/** Animates a named property of an object (its setter), handing on to android.animation.ObjectAnimator. */
public class PropertyAnimation extends TweenAnimator {

    PropertyAnimation(ObjectAnimator animator) {
        super(animator);
    }

    public static PropertyAnimation ofFloat(Object target, String property, float... values) {
        return new PropertyAnimation(ObjectAnimator.ofFloat(target, property, values));
    }

    public static PropertyAnimation create(Object target, String property, float[] values) {
        return ofFloat(target, property, values);
    }

    public static <T> PropertyAnimation ofInt(T target, AnimatedProperty<T, Integer> property, int... values) {
        return new PropertyAnimation(ObjectAnimator.ofInt(target, property, values));
    }

    @Override
    public PropertyAnimation setDuration(long duration) {
        super.setDuration(duration);
        return this;
    }
}
