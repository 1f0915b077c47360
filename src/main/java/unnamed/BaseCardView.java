package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A card over a view: its first text view is the title and its first image view the icon. A
 * toggleable card shows the alternate icon while its state is 0. Cards are told of their child
 * cards' changes, and of start and stop.
 */
public abstract class BaseCardView {
    protected final Context context;
    protected final View view;
    private TextView titleView;
    private ImageView iconView;
    private int state = 1;

    public BaseCardView(Context context, View view) {
        this.context = context;
        this.view = view;
    }

    public void init() {
        titleView = find(view, TextView.class);
        iconView = find(view, ImageView.class);
        updateIcon();
    }

    private static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                V found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void release() {
    }

    public void onChildChanged(BaseCardView child) {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public Intent getIntent() {
        return null;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setState(int state) {
        this.state = state;
        updateIcon();
    }

    private void updateIcon() {
        if (iconView != null) {
            iconView.setImageDrawable(isToggleable() && state == 0 ? getAltIconDrawable() : getIconDrawable());
        }
    }

    protected abstract Drawable getIconDrawable();

    protected boolean isToggleable() {
        return false;
    }

    protected Drawable getAltIconDrawable() {
        return getIconDrawable();
    }
}
