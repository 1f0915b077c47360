/*
 * Background thread that tries three hot-word endpoints in order. It moves to the next endpoint
 * only when the previous request threw, returned nothing, or parsed into no words.
 */
package unnamed;

import android.content.Context;

final class HotWordsFetcher extends Thread {
    final Context context;

    HotWordsFetcher(Context param1) {
        context = param1;
    }

    @Override
    public void run() {
        if (!HotWordsView.requestHotWords(context, "http://i.words.example/v1/api/tw0.php?", "type=image") &&
                !HotWordsView.requestHotWords(context, "http://i.words.example/tkw?", null)) {
            HotWordsView.requestHotWords(context, "http://a.words.example/hotwords?", null);
        }
    }
}
