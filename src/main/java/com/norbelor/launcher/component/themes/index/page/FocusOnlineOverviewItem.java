package com.norbelor.launcher.component.themes.index.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One cell of a topic's online list: a cover image of a fixed width-to-height ratio and an
 * optional title. Until the cover arrives the cell shows a placeholder colour picked by position.
 */
public class FocusOnlineOverviewItem extends FrameLayout {
    private static final int[] PLACEHOLDER_COLORS = {0xFFACB5C9, 0xFFD8CBB8, 0xFF80918A, 0xFFA1C0C0, 0xFFBAA7C3};

    private final ImageView coverView;
    private final TextView titleView;
    private float imageRatio = 1.0f;

    public FocusOnlineOverviewItem(Context context) {
        this(context, null);
    }

    public FocusOnlineOverviewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setVisibility(View.GONE);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                android.view.Gravity.BOTTOM | android.view.Gravity.START));
    }

    /**
     * Width divided by height of the cover, e.g. 1.78 for 16:9.
     */
    public void setImageRatio(float ratio) {
        imageRatio = ratio;
    }

    public void updateLayout() {
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = (int) (width / imageRatio);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    /**
     * Shows the cell at the given position of the list, with its cover if loaded (else a
     * placeholder) and its title if any.
     */
    public void bind(int position, Bitmap cover, String title, boolean animate) {
        setVisibility(View.VISIBLE);
        if (cover != null) {
            setCoverImageBitmap(cover);
        } else {
            coverView.setImageBitmap(null);
            coverView.setBackgroundColor(PLACEHOLDER_COLORS[position % PLACEHOLDER_COLORS.length]);
        }
        titleView.setText(title);
        titleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public void setCoverImageBitmap(Bitmap bitmap) {
        coverView.setImageBitmap(bitmap);
    }

    /**
     * Empties the cell; hidden when hide is set, else left in place without content.
     */
    public void reset(boolean hide) {
        coverView.setImageBitmap(null);
        titleView.setText(null);
        setVisibility(hide ? View.GONE : View.INVISIBLE);
    }
}
