package unnamed;

/**
 * A particle sprite of the slide effects. It takes its frames from a loaded sprite (setFrames) and
 * plays an action a given number of times (play; 0 or less loops for ever).
 */
public class AnimSprite extends Sprite2 {
    private int times;
    private int loops;

    public void setFrames(AnimSprite source) {
        copyFrom(source);
        loops = 0;
    }

    public byte getAnimIndex() {
        return (byte) getCurrentAction();
    }

    public void setAnimIndex(int index) {
        setAction(index);
        loops = 0;
    }

    public void play(int action, int times) {
        setAction(action);
        this.times = times;
        loops = 0;
    }

    @Override
    public void update() {
        boolean onLastFrame = isLastFrame();
        super.update();
        if (onLastFrame) {
            loops++;
        }
    }

    /** True once the action has played its number of times. */
    @Override
    public boolean isFinished() {
        return times > 0 && loops >= times;
    }

    public float getSize() {
        return Math.max(getWidth(), getHeight());
    }
}
