/*
 * Concrete slide effect that loads each animated sprite by file name through ResourceLoader2,
 * using the application context and this widget's resource id.
 */
package unnamed;

public class SlideEffectImpl extends SlideEffectBase 
{
    public SlideEffectImpl(ElementBinder binder, PauseResumable pauseResumable) {
        super(binder, pauseResumable);
    }

    @Override
    protected AnimSprite createSprite(String fileName, int state) {
        return ResourceLoader2.loadResource(LockerApp.appContext, getResId(), fileName, 9508);
    }
}
