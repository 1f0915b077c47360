package unnamed;

/**
 * Retry handler that asks the fragment to load again through lazyLoad.
 */
class LoadMoreListener implements RetryListener {
    final DealsFragment fragment;

    LoadMoreListener(DealsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetry() {
        fragment.lazyLoad();
    }
}
