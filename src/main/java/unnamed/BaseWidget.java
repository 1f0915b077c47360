package unnamed;

/**
 * A lock-scene widget element: an element with the editing buttons (DiyButtonSprite) that scene
 * widgets such as the ripple scape and the slide effect build on.
 */
public abstract class BaseWidget extends DiyButtonSprite {

    public BaseWidget(String name) {
        super(name);
    }

    /** Pixels per dp of the screen. */
    protected float getDensity() {
        return LockerApp.appContext.getResources().getDisplayMetrics().density;
    }
}
