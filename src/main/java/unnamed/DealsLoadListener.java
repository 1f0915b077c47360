/*
 * Bitmap-load callback for DealsFragment's image loader; it takes no action on either success or
 * failure.
 */
package unnamed;

class DealsLoadListener implements BitmapLoadCallback {
    final DealsFragment fragment;

    DealsLoadListener(DealsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBitmapLoaded(BaseItem2 item) {
    }

    @Override
    public void onBitmapFailed(BaseItem2 item) {
    }
}
