/*
 * No-op implementation of every AnimationListener2 callback, so a listener can extend it and
 * override only the events it needs.
 */
package unnamed;

public class AnimationListenerAdapter implements AnimationListener2 {
    @Override
    public void onStart(Animation2 animation) {

    }

    @Override
    public void onEnd(Animation2 animation) {

    }

    @Override
    public void onStop(Animation2 animation) {

    }

    @Override
    public void onRepeat(Animation2 animation) {

    }
}
