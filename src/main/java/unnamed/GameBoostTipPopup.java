/*
 * Shows a tip bubble beside an item view of the game boost page. show() builds a styled TextView
 * and measures it, then places the popup above the anchor, or below it when the anchor lies higher
 * than page.anchorView, keeping it at least 16 dp from the right edge. A tap on the bubble reaches
 * the page as a click on a q7 view tagged with the item, and dismissal clears page.tipPopup.
 */
package unnamed;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norbelor.launcher.features.gameboost.GameBoostPage;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class GameBoostTipPopup implements PopupWindow.OnDismissListener {
    final GameBoostPage page;
    PopupWindow popup;
    View anchor;
    GameBoostApp item;

    public GameBoostTipPopup(GameBoostPage page, final View anchor, final GameBoostApp item) {
        this.page = page;
        this.anchor = anchor;
        this.item = item;
    }

    public void show() {
        TextView textView = new TextView(page.getContext());
        textView.setText(R.string.jw);
        textView.setTextColor(0xFF343434);
        textView.setTextSize(14);
        textView.setBackgroundResource(R.drawable.b_);
        textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.m7, 0, 0, 0);
        textView.setCompoundDrawablePadding(ThemeResources.dipToPixels(page.getContext(), 10));
        int px12 = ThemeResources.dipToPixels(page.getContext(), 
                12);
        textView.setPadding(ThemeResources.dipToPixels(page.getContext(), 10), px12, 
                ThemeResources.dipToPixels(page.getContext(), 25), px12);
        // The text is measured before showing because the placement below needs its height and
        // width.
        textView.measure(-2, -2);
        
        popup = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        final int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int ttLeft = ThemeResources.dipToPixels(page.getContext(), 16) + location[0];
        int ttTop = location[1] - textView.getMeasuredHeight();
        
        int[] gridLocation = new int[2];
        page.anchorView.getLocationInWindow(gridLocation);
        if (location[1] < gridLocation[1]) {
            // place the tip below the anchor
            ttTop = location[1] + anchor.getHeight();
        }
        
        // If the bubble would run past 16 dp from the page's right edge, it is shifted left so its
        // right edge sits 16 dp in.
        if (ttLeft + textView.getMeasuredWidth() > page.getWidth() - ThemeResources.dipToPixels(page.getContext(), 16)) {
            ttLeft = page.getMeasuredWidth() - textView.getMeasuredWidth() - ThemeResources.dipToPixels(page.getContext(), 16);
        }
        
        textView.setOnClickListener(page);
        // The bubble uses the same id and tag as the q7 child in the adapter's item views, so the
        // page's click handler treats a tap on the tip like a tap on that child.
        textView.setId(R.id.q7);
        textView.setTag(item);
        
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        // The background drawable, together with outside-touchable and focusable, lets touches
        // outside the bubble dismiss it.
        popup.setBackgroundDrawable(new ColorDrawable(0x00FFFFFF));
        
        popup.showAtLocation(page, Gravity.TOP | Gravity.START, ttLeft, ttTop);
        
        popup.setOnDismissListener(this);
    }

    public boolean isShowing() {
        return popup != null && popup.isShowing();
    }

    public void dismiss() {
        if (isShowing()) {
            popup.dismiss();
        }
    }

    @Override
    public void onDismiss() {
        // Clearing the page's reference lets a new tip be created later.
        page.tipPopup = null;
    }
}
