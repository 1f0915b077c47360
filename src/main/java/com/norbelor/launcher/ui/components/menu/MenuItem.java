/*
 * A menu row view that shows a title with a left icon and an optional right drawable, and paints a
 * numeric badge and a red dot over the base text drawing. bind fills the title, icon, tint and
 * badge state from a MenuItemData. onLayout then places the red dot from the measured title width,
 * and onDraw paints the badge and then the dot after the text. setRedDot creates the dot lazily
 * and makes this view its callback, so the dot's invalidations reach invalidateDrawable and
 * schedule another frame.
 */
package com.norbelor.launcher.ui.components.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.norbelor.launcher.view.TextView;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

import unnamed.RedDotDrawable;
import unnamed.MenuItemData;
import unnamed.ThemeResources;
import unnamed.IconSizeHelper;
import unnamed.StatusBarUtils;
import unnamed.ViewHelper;

public class MenuItem extends com.norbelor.launcher.view.TextView {

    /**
     * Set by bind and tested by drawBadge; when it is zero or less, bind also nulls badgeDrawable
     * and paint, so the three must stay in step.
     */
    private int badgeCount;
    private Drawable badgeDrawable;
    private Drawable iconDrawable;
    private Paint paint;
    /**
     * Reused scratch rect that first holds the measured badge digits and then the badge drawable's
     * previous bounds, so no rect is allocated per draw.
     */
    private Rect textBounds;
    /**
     * Scratch rect for the measured title in onLayout, created on first use.
     */
    private Rect boundsRect;

    private RedDotDrawable redDot;
    /**
     * Kept apart from redDot so that hiding leaves the drawable in place for reuse; drawRedDot
     * checks both.
     */
    private boolean redDotVisible;

    public MenuItem(Context context) {
        super(context);
    }

    public MenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void bind(MenuItemData item) {
        setText(item.title);

        // A positive resource id wins over item.icon, and that drawable is sized to its own
        // intrinsic size.
        if (item.iconResId > 0) {
            iconDrawable = getResources().getDrawable(item.iconResId);
            iconDrawable.setBounds(0, 0, iconDrawable.getIntrinsicWidth(), iconDrawable.getIntrinsicHeight());
        } else {
            // Without a resource id, item.icon is sized to the menu_club drawable's intrinsic size
            // so it lines up with resource icons; item.icon must be non-null here.
            iconDrawable = item.icon;
            Drawable clubDrawable = getResources().getDrawable(R.drawable.menu_club);
            iconDrawable.setBounds(0, 0, clubDrawable.getIntrinsicWidth(), clubDrawable.getIntrinsicHeight());
        }

        if (item.tintColor != 0) {
            // mutate comes first so the color filter does not reach other users of the same
            // drawable state; SRC_IN keeps the icon's alpha shape and replaces its color.
            iconDrawable = iconDrawable.mutate();
            iconDrawable.setColorFilter(item.tintColor, PorterDuff.Mode.SRC_IN);
        }
        setIconDrawables(iconDrawable, item.rightDrawable);

        badgeCount = item.getBadgeCount();
        if (badgeCount > 0) {
            badgeDrawable = getResources().getDrawable(R.drawable.gb);

            // The badge paint is built once per bind rather than per draw; centered alignment lets
            // drawBadge pass the badge's horizontal middle as the text x.
            paint = new Paint();
            paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.e5));
            paint.setColor(0xFFFFFFFF);
            paint.setAntiAlias(true);
            paint.setFakeBoldText(true);
            paint.setTextAlign(Paint.Align.CENTER);
        } else {
            badgeDrawable = null;
            paint = null;
        }
    }

    public void setIconDrawables(Drawable left, Drawable right) {
        setCompoundDrawables(left, null, right, null);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Bounds are set only after setRedDot has created the dot and only when the title is
        // non-empty.
        if (redDot != null) {
            String text = getText().toString();
            if (!TextUtils.isEmpty(text)) {
                // The title is measured with its own paint so the badge paint keeps its settings.
                Paint titlePaint = new Paint();
                if (boundsRect == null) {
                    boundsRect = new Rect();
                }
                titlePaint.setTypeface(IconSizeHelper.getTypeface(getContext()));
                titlePaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.ad));
                titlePaint.getTextBounds(text, 0, text.length(), boundsRect);

                // place the red dot just after the icon and the title text
                int viewX = boundsRect.width() + iconDrawable.getBounds().width() +
                        ThemeResources.dipToPixels(getContext(), 12.0F);
                // In right-to-left layout the same distance is measured from the right edge, e.g.
                // width 500 and distance 180 give x 320.
                if (ViewHelper.getLayoutDirection(this) == View.LAYOUT_DIRECTION_RTL) {
                    viewX = getWidth() - viewX;
                }
                int viewY = getHeight()/2;
                // The dot's bounds are a 240dp square centered vertically on the view, with its
                // left edge 100dp before the computed point.
                int size = ThemeResources.dipToPixels(getContext(), 240.0F);
                viewX -= ThemeResources.dipToPixels(getContext(), 100.0F);
                redDot.setBounds(viewX, viewY - size/2, viewX + size, viewY - size/2 + size);
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBadge(canvas);
        drawRedDot(canvas);
    }

    /**
     * Sizes the badge to at least the StatusBarUtils minimums and pins it against the right
     * compound padding.
     */
    private final void drawBadge(Canvas canvas) {
        if (badgeCount > 0) {
            String text = String.valueOf(badgeCount);
            
            if (textBounds == null) textBounds = new Rect();
            paint.getTextBounds(text, 0, text.length(), textBounds);
            
            // textBounds.top is the negative ascent of the digits; subtracting it in drawText puts
            // the glyph tops at top + offset.
            int intrinsicHeight = textBounds.top;
            int height = Math.max(StatusBarUtils.getBadgeMinHeight(getContext()), textBounds.bottom - textBounds.top);
            // offset is half the spare height, used both for vertical centering and as a side
            // margin: e.g. minimum height 40 and text height 28 give offset 6 and a width of at
            // least text width + 12.
            float offset = (height - textBounds.bottom + textBounds.top) / 2f;
            int width = (int) Math.max(StatusBarUtils.getBadgeMinWidth(getContext()), textBounds.right - textBounds.left + offset * 2);
            
            int left = getWidth() - getCompoundPaddingRight() - width;
            // Centers the badge on the top padding line, clamped so it never starts above the
            // view.
            int top = Math.max(0, mPaddingTop - height/2);
            
            // keep the badge drawable's original bounds to restore them after drawing
            textBounds.set(badgeDrawable.getBounds());
            badgeDrawable.setBounds(left, top, left + width, top + height);
            // Shifting by the scroll offsets keeps the badge fixed in the visible area while the
            // text scrolls; the inverse translate below returns the canvas to its prior state
            // before drawRedDot.
            canvas.translate(mScrollX, mScrollY);

            badgeDrawable.draw(canvas);
            canvas.drawText(text, left + width/2, top + offset - intrinsicHeight - 1, paint);
            
            canvas.translate(-mScrollX, -mScrollY);
            badgeDrawable.setBounds(textBounds);
        }
    }

    /**
     * Hiding still calls update on an existing dot, so animation and side flags are passed on
     * every call.
     */
    public void setRedDot(boolean visible, boolean animation, boolean onLeft) {
        redDotVisible = visible;
        if (visible && redDot == null) {
            redDot = new RedDotDrawable(ThemeResources.dipToPixels(getContext(), 3.5f), 0xFFFF3636);
            // The callback routes the dot's invalidations to invalidateDrawable below.
            redDot.setCallback(this);
        }
        if (redDot != null) {
            redDot.update(animation, onLeft);
        }
    }

    private final void drawRedDot(Canvas canvas) {
        if (redDotVisible && redDot != null) { 
            redDot.draw(canvas);
        }
    }

    @Override
    public void invalidateDrawable(Drawable drawable) {
        super.invalidateDrawable(drawable);
        // The dot is not one of the view's compound drawables, so an explicit repaint on the next
        // animation frame is posted for each of its invalidations.
        ViewHelper.postInvalidateOnAnimation(this);
    }
}
