/*
 * A search panel that connects a T9 keyboard to a result view and forwards close and dismiss
 * requests to a host callback. onFinishInflate wires the keyboard's events into the result view
 * and the dismiss events of both parts into the callback. Tapping the panel itself, hiding it and
 * pressing back all end in a dismissal. hide and back go through dismiss, which notifies the
 * dismiss listener and always reports the event as handled.
 */
package com.norbelor.launcher.component.search.t9;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

import unnamed.AppSectionHelper;
import unnamed.SearchView;
import unnamed.SearchViewCallback;
import unnamed.SearchViewDismissListener;
import unnamed.T9KeyboardListener;
import unnamed.SearchResultCallback;

public class SearchAppView extends RelativeLayout implements SearchView, View.OnClickListener {
    /**
     * The host sets this through setCallback and it may be null, so every use is guarded.
     */
    SearchViewCallback callback;
    private SearchViewDismissListener dismissListener;

    SearchResultView resultView;

    public SearchAppView(Context context) {
        super(context);
    }

    public SearchAppView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCallback(SearchViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handleIntent(Intent intent) {

    }

    @Override
    public boolean dismiss(boolean withAnimation, boolean isDragDown) {
        if (dismissListener != null) {
            dismissListener.onDismiss(withAnimation, isDragDown);
        }
        return true;
    }

    @Override
    public void setOnDismissListener(SearchViewDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public boolean isShowing() {
        return false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        
        T9Keyboard keyboard = (T9Keyboard)findViewById(R.id.a1h);
        // The listener reads resultView when each event fires, so the field assigned further down
        // is in place as long as no keyboard event arrives during setup. Opening and closing only
        // toggle the result view's keyboard flag, while queries and clears go straight to the
        // result view.
        keyboard.setup(AppSectionHelper.getKeyboardConfig(getContext()), new T9KeyboardListener() {
            @Override
            public void onOpen() {
                resultView.setKeyboardVisible(true);
            }
            @Override
            public void onQuery(String query) {
                resultView.search(query);
            }
            @Override
            public void onClose() {
                resultView.setKeyboardVisible(false);
            }
            @Override
            public void onClear() {
                resultView.clear();
            }
            @Override
            public void onDismiss() {
                if (callback != null) {
                    callback.onDismissAnimated(true);
                }
            }
        });
        // Clicks on the panel itself go to callback.onDismiss, whereas keyboard and result
        // dismissals use onDismissAnimated.
        setOnClickListener(this);
        
        resultView = (SearchResultView) findViewById(R.id.a1i);
        resultView.setCallback(new SearchResultCallback() {
            @Override
            public void onClose() {
                if (callback != null) {
                    callback.onClose();
                }
            }
            @Override
            public void onDismissRequested() {
                if (callback != null) {
                    callback.onDismissAnimated(true);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (callback != null) {
            callback.onDismiss(true);
        }
    }

    @Override
    public void reset() {
    }

    @Override
    public void updateQuery(int statusBarHeight, CharSequence query, boolean topAlign) {
    }

    @Override
    public void hideKeyboard() {
    }

    @Override
    public void show(int entry, CharSequence keyword, boolean animated) {
        setVisibility(VISIBLE);
    }

    @Override
    public boolean hide(boolean animated, boolean needHint) {
        return dismiss(animated, false);
    }

    @Override
    public boolean hasSearchResult() {
        // This depends on onFinishInflate having set resultView.
        return resultView.getCount() > 0;
    }

    @Override
    public void refresh() {
    }

    @Override
    public boolean onBackPressed() {
        return dismiss(true, false);
    }

}
