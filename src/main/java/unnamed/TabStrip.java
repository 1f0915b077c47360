package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs named by a ViewPager's page titles, with a line under the selected one. A tab
 * click shows its page; a page change moves the selection.
 */
public class TabStrip extends LinearLayout implements ViewPager.OnPageChangeListener {
    private final Paint indicatorPaint = new Paint();
    private int indicatorHeight;
    private int selectedColor = 0xFF000000;
    private int normalColor = 0xFF808080;
    private int tabPadding;
    private float textSizeSp = 14;
    private ViewPager pager;
    private int selected;
    private float offset;

    public TabStrip(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
    }

    public void setIndicator(int height, int color) {
        indicatorHeight = height;
        indicatorPaint.setColor(color);
        invalidate();
    }

    public void setTabColors(int selectedColor, int normalColor, int padding) {
        this.selectedColor = selectedColor;
        this.normalColor = normalColor;
        this.tabPadding = padding;
        refreshTabs();
    }

    public void setTabTextSize(float sp) {
        textSizeSp = sp;
        refreshTabs();
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(this);
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TabStrip.this.pager.setCurrentItem(index);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        selected = pager.getCurrentItem();
        refreshTabs();
    }

    private void refreshTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            tab.setTextColor(i == selected ? selectedColor : normalColor);
            tab.setPadding(tabPadding, tabPadding, tabPadding, tabPadding);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = getChildAt(selected);
        if (tab == null || indicatorHeight <= 0) {
            return;
        }
        float left = tab.getLeft() + offset * tab.getWidth();
        canvas.drawRect(left, getHeight() - indicatorHeight, left + tab.getWidth(), getHeight(), indicatorPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        selected = position;
        offset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        selected = position;
        offset = 0;
        refreshTabs();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
