package unnamed;

import com.yahoo.search.android.trending.view.TrendingView;

import java.net.URL;

public interface TrendingListener {

    /**
     * Invoked when a trending term has been tapped.
     */
    void onUrlClick(URL url);

    void onTrendingView(TrendingView view);

    /**
     * Called when an error occurs.
     */
    void onError(int errorCode, String errorMessage);
}
