/*
 * Stand-in for the trending-search SDK's view (com.yahoo.search.android.trending.view.TrendingView),
 * outside code that cannot be had. It does the SDK view's work with the SDK classes the first
 * commit carries: a(...) runs TrendingCommand (which asks the trending server, pointed at this
 * machine by ServerSetting) off the main thread, shows the answer as TrendingTermViews and tells
 * the listener through onTrendingView, or onError.
 */
package com.yahoo.search.android.trending.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.List;

import unnamed.TrendingCallback;
import unnamed.TrendingCommand;
import unnamed.TrendingListener;
import unnamed.TrendingResult;
import unnamed.TrendingTerm;
import unnamed.TrendingTermView;
import unnamed.TrendingViewSettings;

public class TrendingView extends LinearLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public TrendingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void a(final Context context, final TrendingListener listener, final TrendingViewSettings settings) {
        new Thread(new TrendingCommand(settings, context, new TrendingCallback() {
            public void onSuccess(final TrendingResult result) {
                handler.post(new Runnable() {
                    public void run() {
                        if (result == null) {
                            listener.onError(200, "no trending data");
                            return;
                        }
                        showTerms(context, listener, settings, result.getTerms());
                        listener.onTrendingView(TrendingView.this);
                    }
                });
            }

            public void onError(final int responseCode, final String message) {
                handler.post(new Runnable() {
                    public void run() {
                        listener.onError(responseCode, message);
                    }
                });
            }
        })).start();
    }

    /**
     * Up to the settings' term count, two to a row.
     */
    void showTerms(Context context, TrendingListener listener, TrendingViewSettings settings, List<TrendingTerm> terms) {
        removeAllViews();
        LinearLayout row = null;
        for (int i = 0; i < terms.size() && i < settings.getTermCount(); i++) {
            if (i % 2 == 0) {
                row = new LinearLayout(context);
                addView(row);
            }
            TrendingTermView termView = new TrendingTermView(context, i, settings, terms.get(i), listener);
            termView.setText(terms.get(i).getTerm());
            row.addView(termView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
