/*
 * Receives the deals HTTP response, parses it against the fragment's seen ids, and posts the page
 * to DealsHandler tagged with the request id that was sent. Network and parse failures post
 * message 2.
 */
package unnamed;

import android.os.Message;

class DealsPageCallback implements ResponseCallback<String> {
    final DealsLoadTask task;
    final int requestId;
    DealsPageCallback(DealsLoadTask task, int requestId) {
        this.task = task;
        this.requestId = requestId;
    }

    @Override
    public void onFailure(Throwable e) {
        task.fragment.handler.sendEmptyMessage(2);
    }

    @Override
    public void onResponse(int statusCode, String content) {
        try {
            // Adds the page's ids to the fragment's seenIds right away, on the callback's thread
            // rather than the handler's.
            DealsPage page = DealsPage.parseDeals(task.fragment.seenIds, task.fragment.initialDeals, content, task.fragment.itemCount);
            PreferenceHelper.putLong(task.fragment.getActivity(), "deal", "t", System.currentTimeMillis());

            // Before the first load, if this page has new deals and an unfiltered parse also finds
            // deals, the raw body is stored under deal/d; the fetch time was already stored under
            // deal/t.
            if (!task.fragment.loadedOnce && page != null && page.getDeals() != null && page.getDeals().size() > 0) {
                DealsPage firstPage = DealsPage.parseDeals(null, null, content, 0);
                if (firstPage != null && firstPage.getDeals() != null && firstPage.getDeals().size() > 0) {
                    PreferenceHelper.putString(task.fragment.getActivity(), "deal", "d", content);
                }
            }
            // A null page throws here and is reported through onFailure, the same way as a network
            // error.
            task.fragment.itemCount += page.getDeals().size();
            Message msg = Message.obtain();
            msg.what = 1;
            msg.arg1 = requestId;
            msg.obj = page;
            task.fragment.handler.sendMessage(msg);
        } catch (Exception e) {
            onFailure(e);
        }
    }
}
