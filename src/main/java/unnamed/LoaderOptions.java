package unnamed;

/**
 * The loader callback for requests that deliver their own bitmaps (IconLoadRequest posts to its
 * handler from onReset), so the loader itself has nothing more to tell.
 */
public class LoaderOptions implements BitmapLoadCallback {

    @Override
    public void onBitmapLoaded(BaseItem2 request) {
    }

    @Override
    public void onBitmapFailed(BaseItem2 request) {
    }
}
