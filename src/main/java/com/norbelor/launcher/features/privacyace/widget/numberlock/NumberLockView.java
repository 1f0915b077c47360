package com.norbelor.launcher.features.privacyace.widget.numberlock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import unnamed.LockIndicator;
import unnamed.LockKeypadView;

/**
 * The number pad: keys 1-9, a delete key and 0. Four digits make an entry.
 */
public class NumberLockView extends LockKeypadView implements View.OnClickListener {
    private final StringBuilder digits = new StringBuilder();

    public NumberLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LinearLayout rows = new LinearLayout(getContext());
        rows.setOrientation(LinearLayout.VERTICAL);
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "<", "0", ""};
        for (int r = 0; r < 4; r++) {
            LinearLayout row = new LinearLayout(getContext());
            for (int c = 0; c < 3; c++) {
                Button key = new Button(getContext());
                key.setText(keys[r * 3 + c]);
                key.setTag(keys[r * 3 + c]);
                key.setGravity(Gravity.CENTER);
                key.setOnClickListener(this);
                row.addView(key, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            rows.addView(row);
        }
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(rows, lp);
    }

    @Override
    protected int getPassType() {
        return 1;
    }

    @Override
    public void setIndicator(LockIndicator indicator) {
        super.setIndicator(indicator);
        indicator.setCount(digits.length());
    }

    @Override
    public void onClick(View v) {
        press((String) v.getTag());
    }

    /** One key: a digit, "<" to delete the last digit; the fourth digit ends the entry. */
    public void press(String key) {
        if ("<".equals(key)) {
            if (digits.length() > 0) {
                digits.deleteCharAt(digits.length() - 1);
            }
        } else if (key.length() == 1 && Character.isDigit(key.charAt(0))) {
            digits.append(key);
        }
        if (indicator != null) {
            indicator.setCount(digits.length());
        }
        if (digits.length() == LockIndicator.LENGTH) {
            String code = digits.toString();
            digits.setLength(0);
            onInput(code);
        }
    }

    @Override
    public void reset(boolean full) {
        digits.setLength(0);
        super.reset(full);
    }

    /** Clears the digits; the input page runs it while the pad is off screen. */
    public Runnable getResetRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                reset(false);
            }
        };
    }
}
