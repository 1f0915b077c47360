package com.norbelor.launcher.support.hint;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

import unnamed.FeedbackCallback;
import unnamed.FeedbackTask;
import unnamed.ToastUtils;

/**
 * The feedback screen opened from a low rating or the feedback entry: the user writes what is
 * wrong and a contact, and FeedbackTask sends it with the rating.
 */
public class RatingActivity extends Activity implements FeedbackCallback {

    static final String EXTRA_RATING = "rating";

    EditText contentView;
    EditText contactView;
    int rating;

    public static void openWithRating(Context context, int rating) {
        Intent intent = new Intent(context, RatingActivity.class).putExtra(EXTRA_RATING, rating);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openFeedback(Context context) {
        openWithRating(context, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rating = getIntent().getIntExtra(EXTRA_RATING, 0);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        contentView = new EditText(this);
        contentView.setMinLines(4);
        contactView = new EditText(this);
        Button send = new Button(this);
        send.setText(android.R.string.ok);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new FeedbackTask(RatingActivity.this, RatingActivity.this).execute();
            }
        });
        root.addView(contentView);
        root.addView(contactView);
        root.addView(send);
        setContentView(root);
    }

    @Override
    public String getContact() {
        return contactView.getText().toString();
    }

    @Override
    public String getRating() {
        return rating > 0 ? String.valueOf(rating) : null;
    }

    @Override
    public String getContent() {
        return contentView.getText().toString();
    }

    @Override
    public String getImages(Context context) {
        return null;
    }

    @Override
    public String getSubModel() {
        return null;
    }

    @Override
    public void onSuccess() {
        ToastUtils.show(this, R.string.rating_feedback_sent);
        finish();
    }

    @Override
    public void onFailure() {
        ToastUtils.show(this, R.string.rating_feedback_failed);
    }
}
