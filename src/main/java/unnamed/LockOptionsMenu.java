package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The lock screens' options menu: a list of text rows shown in a popup under an anchor view. A tap
 * runs the row's listener and closes the menu.
 */
public class LockOptionsMenu {
    private final Context context;
    private final List<LockMenuItem> items = new ArrayList<LockMenuItem>();
    private PopupWindow popup;
    private PopupWindow.OnDismissListener dismissListener;

    public LockOptionsMenu(Context context) {
        this.context = context;
    }

    public LockMenuItem addItem(int titleRes) {
        return addItem(context.getString(titleRes));
    }

    public LockMenuItem addItem(CharSequence title) {
        LockMenuItem item = new LockMenuItem(title);
        items.add(item);
        return item;
    }

    public List<LockMenuItem> getItems() {
        return items;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        dismissListener = listener;
    }

    public boolean isShowing() {
        return popup != null && popup.isShowing();
    }

    public void show(View anchor) {
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        int padding = ThemeResources.dipToPixels(context, 12);
        for (final LockMenuItem item : items) {
            TextView row = new TextView(context);
            row.setText(item.getTitle());
            row.setTextColor(Color.BLACK);
            row.setPadding(padding * 2, padding, padding * 2, padding);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.performClick()) {
                        dismiss();
                    }
                }
            });
            list.addView(row);
        }
        popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        popup.setOnDismissListener(dismissListener);
        popup.showAsDropDown(anchor);
    }

    public void dismiss() {
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
    }
}
