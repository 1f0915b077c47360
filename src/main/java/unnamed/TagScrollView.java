/*
 * A horizontal row of up to five tag buttons plus a trailing extra button, laid out side by side
 * with fixed gaps and scrolled a page at a time on its own. load requests the first page of a
 * category. On the handler callback it rebuilds the children with setClassification and restarts
 * the run loop. Every 3 seconds that loop asks AutoScroller to move one view width forward, or
 * back to 0 at the end. Touches go to TouchHandler, and scroll positions are clamped with
 * maxScrollX, which onLayout computes.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

import org.json.JSONObject;

public class TagScrollView extends ViewGroup implements ScrollableChild, ClassificationHost, Runnable {
    /**
     * Created once and added again after each rebuild, so the same button always ends the row.
     */
    private View moreView;
    /**
     * The width of all children plus the gaps between them, without padding.
     */
    private int maxScrollX;
    private AutoScroller autoScroller;
    private int tagSpacing;
    private TouchHandler touchHandler;

    @Override
    protected void onMeasure(int i, int i2) {
        // The width is the sum of the children's widths and the height is the tallest child.
        int childCount, i3 = 0;
        if (getChildCount() == 0) {
            super.onMeasure(i, i2);
            return;
        }
        measureChildren(i, i2);
        childCount = getChildCount();
        int x = 0;
        int y = 0;
        while (i3 < childCount) {
            View childAt = getChildAt(i3);
            x += childAt.getMeasuredWidth();
            y = Math.max(childAt.getMeasuredHeight(), y);
            i3++;
        }
        // For example, three children 100 wide with spacing 8 and padding 8 on each side measure
        // 300 + 16 + 16 = 332.
        x += ((childCount - 1) * tagSpacing + (getPaddingLeft() + getPaddingRight()));
        y += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(x, i), resolveSize(y, i2));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int i5;
        View childAt;
        maxScrollX = 0;
        int childCount = getChildCount();
        if (childCount == 0) {
            return;
        }
        int paddingLeft = getPaddingLeft();
        for (i5 = 0; i5 < childCount; i5++) {
            childAt = getChildAt(i5);
            childAt.layout(paddingLeft, getPaddingTop(), childAt.getMeasuredWidth() + paddingLeft, childAt.getMeasuredHeight() + getPaddingTop());
            paddingLeft += childAt.getMeasuredWidth() + tagSpacing;
            maxScrollX += childAt.getMeasuredWidth();
        }
        maxScrollX += (childCount - 1) * tagSpacing;
        int x = getScrollX();
        // Clamps the current scroll to the content width minus the visible width, and to 0 when
        // the content is narrower. For example, maxScrollX 316, width 200 and padding 16 give a
        // limit of 132.
        scrollTo(Math.max(0, Math.min(maxScrollX - (r - l) + getPaddingLeft() + getPaddingRight(), x)), getScrollY());
    }

    @Override
    public boolean scrollByDelta(int pos, int delta) {
        boolean done = true;
        if (delta > 0) {
            if (getChildCount() <= 0 || pos - delta + (getWidth() - (getPaddingLeft() + getPaddingRight())) > maxScrollX) {
                done = false;
            }
            if (done) {
                scrollTo(Math.min(pos, maxScrollX - (getWidth() - (getPaddingLeft() + getPaddingRight()))), 0);
            }
        } else if (delta < 0) {
            if (pos - delta < 0) {
                done = false;
            }
            if (done) {
                scrollTo(Math.max(0, pos), 0);
            }
        }
        return done;
    }

    @Override
    public void onScrollStateChanged(int state) {
    }

    @Override
    public void computeScroll() {
        // The framework calls this while drawing, and AutoScroller advances the scroll on each
        // call.
        autoScroller.update();
    }

    @Override
    public void requestParentDisallowIntercept() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }



    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return touchHandler.handleIntercept(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return touchHandler.handleTouch(ev);
    }

    public void setClassification(List<? extends OnlineItem> classification, OnClickListener clickListener) {
        removeAllViews();
        scrollTo(0, 0);
        // Pressed tags get white text, and the empty state set covers every other state.
        ColorStateList colorStateList = new ColorStateList(new int[][] {
                { android.R.attr.state_pressed },
                new int[0]
        }, new int[] { Color.WHITE, -9929985 });
        if (classification != null && classification.size() > 0) {
            // At most the first five items become tags.
            int size = Math.min(classification.size(), 5);
            for (int i = 0; i < size; i++) {
                TextView textView = new com.norbelor.launcher.view.TextView(getContext());
                textView.setBackgroundResource(R.drawable.ep);
                textView.setTextSize(12.3f);
                textView.setTextColor(colorStateList);
                textView.setSingleLine(true);
                textView.setMinHeight(ThemeResources.dipToPixels(getContext(), 30.0f));
                int dipToPixels = ThemeResources.dipToPixels(getContext(), 18.0f);
                textView.setPadding(dipToPixels, 0, dipToPixels, 0);
                textView.setGravity(Gravity.CENTER);
                // Each tag carries its item, so the shared click listener can tell which entry was
                // clicked.
                textView.setTag(classification.get(i));
                textView.setText(classification.get(i).name);
                textView.setOnClickListener(clickListener);
                addView(textView);
            }
        }
        if (moreView == null) {
            TextView textView = new com.norbelor.launcher.view.TextView(getContext());
            textView.setBackgroundResource(R.drawable.ep);
            textView.setTextSize(12.3f);
            textView.setTextColor(colorStateList);
            textView.setSingleLine(true);
            textView.setMinHeight(ThemeResources.dipToPixels(getContext(), 30.0f));
            int dipToPixels = ThemeResources.dipToPixels(getContext(), 12.0f);
            textView.setPadding(dipToPixels, 0, dipToPixels, 0);
            textView.setGravity(Gravity.CENTER);
            textView.setText(R.string.l5);
            // Its tag is a MoreItem built from empty JSON, which sets it apart by type from the
            // category tags.
            textView.setTag(new MoreItem(new JSONObject()));
            moreView = textView;
        }
        // removeAllViews above has already detached moreView, so it can be added again as the last
        // child.
        addView(moreView);
        moreView.setOnClickListener(clickListener);
    }

    @Override
    public void run() {
        if (getChildCount() != 0) {
            // If the view is not laid out yet, the loop tries again in 3 seconds.
            if (getWidth() <= getPaddingLeft() + getPaddingRight()) {
                postDelayed(this, 3000);
                return;
            }
            int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            int scrollX = getScrollX();
            // For example, with viewWidth 184, scrollX 0 and maxScrollX 500, pos is 184. At
            // scrollX 368, 368 + 184 >= 500, so pos goes back to 0. Integer division snaps the
            // target to a page boundary.
            int pos = scrollX + viewWidth >= maxScrollX ? 0 : viewWidth * (scrollX / viewWidth + 1);
            autoScroller.startScroll(pos, 800);
            // The loop keeps rescheduling itself; it ends only when the view has no children or
            // its callbacks are removed.
            postDelayed(this, 3000);
        }
    }

    protected TagScrollView() {
        // This constructor leaves autoScroller, touchHandler and tagSpacing unset.
        super(null);
    }

    public TagScrollView(Context context) {
        super(context);
        autoScroller = new AutoScroller(context, this, 1);
        touchHandler = new TouchHandler(context);
        touchHandler.setScroller(autoScroller);
        tagSpacing = ThemeResources.dipToPixels(context, 8.0f);
        // The padding on all sides equals the 8dp gap between tags.
        setPadding(tagSpacing, tagSpacing, tagSpacing, tagSpacing);
    }

    /** Fills the row from the tag list of the request type (category), then scrolls on by itself. */
    public void load(VoteHelper voteHelper, String category, final OnClickListener clickListener) {
        // Requests page 1; the no-argument Handler delivers its messages on the looper of the
        // thread that calls load.
        voteHelper.requestPage(category, 1, new Handler() {
            @Override
            @SuppressWarnings("unchecked")
            public void handleMessage(Message msg) {
                // Messages whose object is not a PageResult are ignored.
                if (msg.obj instanceof PageResult) {
                    setClassification(((PageResult<OnlineItem>) msg.obj).items, clickListener);
                    // The loop is removed before it is posted again, so repeated loads do not
                    // start several loops at once.
                    removeCallbacks(TagScrollView.this);
                    postDelayed(TagScrollView.this, 3000);
                }
            }
        });
    }
}
