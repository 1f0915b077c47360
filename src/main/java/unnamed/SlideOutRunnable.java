/*
 * Starts the banner's slide-out animation if the view still exists; SuggestionBanner.slideOut
 * posts it through the banner's handler.
 */
package unnamed;

class SlideOutRunnable implements Runnable {
    final SuggestionBanner owner;

    SlideOutRunnable(SuggestionBanner owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.bannerView != null) {
            owner.bannerView.startAnimation(owner.slideOutAnimation);
        }
    }
}
