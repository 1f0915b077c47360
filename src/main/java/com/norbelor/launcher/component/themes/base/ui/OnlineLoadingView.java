package com.norbelor.launcher.component.themes.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;
import unnamed.RetryListener;

/**
 * Status cover of an online list: a spinner while the first page loads, an error text with a
 * retry button when it failed, hidden once content shows.
 */
public class OnlineLoadingView extends FrameLayout {
    private static final int HIDDEN = 0;
    private static final int LOADING = 1;
    private static final int ERROR = 2;

    private ProgressBar progressBar;
    private TextView messageView;
    private Button retryButton;
    private RetryListener retryListener;
    private int state = HIDDEN;
    private String errorCode = "";

    public OnlineLoadingView(Context context) {
        super(context);
    }

    public OnlineLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Builds the views once and hides the cover. */
    public void initialize() {
        if (progressBar == null) {
            LinearLayout box = new LinearLayout(getContext());
            box.setOrientation(LinearLayout.VERTICAL);
            box.setGravity(Gravity.CENTER);
            progressBar = new ProgressBar(getContext());
            box.addView(progressBar);
            messageView = new TextView(getContext());
            messageView.setTextColor(0xFF757575);
            messageView.setText(R.string.store_load_failed);
            box.addView(messageView);
            retryButton = new Button(getContext());
            retryButton.setText(R.string.store_retry);
            retryButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (retryListener != null) {
                        showLoading();
                        retryListener.onRetry();
                    }
                }
            });
            box.addView(retryButton);
            addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        hide();
    }

    public void init() {
        initialize();
    }

    public void setupViews() {
        initialize();
    }

    public void setButtonClickListener(RetryListener listener) {
        retryListener = listener;
    }

    public void showLoading() {
        if (progressBar == null) {
            initialize();
        }
        state = LOADING;
        setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
        messageView.setVisibility(GONE);
        retryButton.setVisibility(GONE);
    }

    public void startLoading() {
        showLoading();
    }

    public void showError() {
        if (progressBar == null) {
            initialize();
        }
        state = ERROR;
        setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        messageView.setVisibility(VISIBLE);
        retryButton.setVisibility(retryListener != null ? VISIBLE : GONE);
    }

    public void showFailure() {
        showError();
    }

    public boolean isErrorShown() {
        return state == ERROR;
    }

    public void hide() {
        state = HIDDEN;
        setVisibility(GONE);
    }

    public void hideLoading() {
        hide();
    }

    public void dismiss() {
        hide();
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public String getErrorMsg() {
        return messageView == null ? null : String.valueOf(messageView.getText());
    }

    /** Error state: its code (empty for an empty list), the message and the button's label; show shows them now. */
    public void setErrorMsg(String code, String msg, String buttonText, boolean show) {
        errorCode = code;
        setErrorMsg(msg);
        retryButton.setText(buttonText);
        if (show) {
            showError();
        }
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorMsg(String msg) {
        if (messageView == null) {
            initialize();
        }
        messageView.setText(msg);
    }
}
