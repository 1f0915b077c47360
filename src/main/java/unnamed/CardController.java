/*
 * Contract for a card that binds an AppInfo3, reacts to show, hide, recycle and refresh, and
 * exposes its view and loader.
 */
package unnamed;

import android.view.View;

public interface CardController {
    BitmapLoader getLoader();

    void bind(AppInfo3 item);

    void setSelected(boolean isSelected);

    void setPosition(int position);

    public void onShow();

    public void onHide();

    public void onRecycle();

    public void onRefresh();

    View getView();
}
