package com.norbelor.launcher.apps.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.norbelor.launcher.App;
import com.norbelor.launcher.apps.components.notification.NotificationHolder;

import unnamed.IconSizeHelper;

/**
 * An icon over its one-line label, with a count badge for the notification it holds. A pressed
 * icon shrinks a little while pressAnimationEnabled is set.
 */
public class IconView extends View implements NotificationHolder {

    public static boolean pressAnimationEnabled = true;

    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable icon;
    private CharSequence text = "";
    private boolean textHidden;
    private boolean showImageOnly;
    private boolean touchEnabled = true;
    private boolean active;
    private Object notification;

    public IconView(Context context) {
        this(context, null);
    }

    public IconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(IconSizeHelper.getIconTextSize(context));
        labelPaint.setShadowLayer(2.0f, 0.0f, 1.0f, Color.BLACK);
        badgePaint.setColor(Color.RED);
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
        invalidate();
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setText(CharSequence text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    public void setText(int resId) {
        setText(getContext().getText(resId));
    }

    public CharSequence getText() {
        return text;
    }

    public void setTextColor(int color) {
        labelPaint.setColor(color);
        invalidate();
    }

    public void setTextHidden(boolean hidden) {
        textHidden = hidden;
        invalidate();
    }

    public void setShowImageOnly(boolean showImageOnly) {
        this.showImageOnly = showImageOnly;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    /**
     * An active icon (a folder a drag hovers over) is drawn faded; otherwise it is drawn as usual.
     */
    public void setActive(boolean active) {
        this.active = active;
        setAlpha(active ? 0.5f : 1.0f);
    }

    public boolean isCustomContent() {
        return false;
    }

    protected boolean canUseDrawingCache() {
        return false;
    }

    protected boolean isShortcutView() {
        return false;
    }

    @Override
    public Object getNotification() {
        return notification;
    }

    @Override
    public boolean hasNotification() {
        return notification != null && !"".equals(notification) && !Integer.valueOf(0).equals(notification);
    }

    /**
     * The object names the notification to show (a folder's unread count); an empty string, a count
     * of 0 or null clears the badge.
     */
    @Override
    public void refreshAppIconNotification(Object object) {
        notification = object;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            return false;
        }
        if (pressAnimationEnabled) {
            int action = event.getActionMasked();
            float scale = action == MotionEvent.ACTION_DOWN ? 0.9f : 1.0f;
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                setScaleX(scale);
                setScaleY(scale);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * A press that ends without this view's own up or cancel (a drag takes the gesture over) draws
     * the icon at full size again.
     */
    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        if (!pressed) {
            setScaleX(1.0f);
            setScaleY(1.0f);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawContent(canvas);
    }

    /**
     * Draws the icon, and unless hidden or image-only, the label in the applied font.
     */
    protected void drawContent(Canvas canvas) {
        if (App.getInstance() != null) {
            labelPaint.setTypeface(App.getInstance().getTypeface(getContext()));
        }
        drawIcon(canvas);
        if (!textHidden && !showImageOnly && !TextUtils.isEmpty(text)) {
            String label = TextUtils.ellipsize(text, new android.text.TextPaint(labelPaint),
                    getWidth() - getPaddingLeft() - getPaddingRight(), TextUtils.TruncateAt.END).toString();
            canvas.drawText(label, getWidth() / 2.0f, iconBottom() + labelPaint.getTextSize() * 1.2f, labelPaint);
        }
    }

    protected void drawIcon(Canvas canvas) {
        int size = iconSize();
        int left = (getWidth() - size) / 2;
        int top = iconTop();
        if (icon != null) {
            icon.setBounds(left, top, left + size, top + size);
            icon.draw(canvas);
        }
        if (hasNotification()) {
            float radius = size / 8.0f;
            canvas.drawCircle(left + size - radius, top + radius, radius, badgePaint);
        }
    }

    private int iconSize() {
        int size = IconSizeHelper.getIconSize(getContext());
        return Math.max(Math.min(size, Math.min(getWidth(), getHeight())), 0);
    }

    private int iconTop() {
        int contentHeight = iconSize() + (textHidden || showImageOnly ? 0 : (int) (labelPaint.getTextSize() * 1.5f));
        return Math.max((getHeight() - contentHeight) / 2, 0);
    }

    private int iconBottom() {
        return iconTop() + iconSize();
    }
}
