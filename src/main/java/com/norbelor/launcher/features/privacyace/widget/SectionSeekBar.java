package com.norbelor.launcher.features.privacyace.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A seek bar that stops on named sections; the names are drawn under their stops and the checked
 * section is the bar's position.
 */
public class SectionSeekBar extends SeekBar {
    private String[] names = new String[0];
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SectionSeekBar(Context context) {
        this(context, null);
    }

    public SectionSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setData(String[] names) {
        this.names = names;
        setMax(Math.max(0, names.length - 1));
        invalidate();
    }

    public void setChecked(int index) {
        setProgress(index);
    }

    public int getChecked() {
        return getProgress();
    }

    /** The listener hears the section the user stops on. */
    public void setOnItemClickListener(final unnamed.SectionItemClickListener listener) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onItemClick(SectionSeekBar.this, getProgress());
            }
        });
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight() + (int) (textPaint.getTextSize() * 1.5f));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int left = getPaddingLeft();
        int width = getWidth() - left - getPaddingRight();
        for (int i = 0; i < names.length; i++) {
            float x = left + (names.length > 1 ? width * i / (float) (names.length - 1) : width / 2f);
            canvas.drawText(names[i], x, getHeight() - textPaint.descent(), textPaint);
        }
    }
}
