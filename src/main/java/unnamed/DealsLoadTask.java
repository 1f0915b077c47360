/*
 * Requests the fragment's next page of deals asynchronously unless the fragment is detached or its
 * activity is finishing. The response goes to DealsPageCallback together with the requestId that
 * was current when the request was sent, so DealsHandler can discard stale replies.
 */
package unnamed;

class DealsLoadTask implements Runnable {
    final DealsFragment fragment;
    DealsLoadTask(DealsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) return;

        LauncherHttpClient client = new LauncherHttpClient(fragment.getActivity());
        int requestId = fragment.requestId;
        client.getAsync(DealsPage.buildUrl(fragment.getActivity(), fragment.nextPage, -1), null, new DealsPageCallback(this, requestId));
    }
}
