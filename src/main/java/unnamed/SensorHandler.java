package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Opens a lock screen host's options menu from an anchor view (the top bar or a button): a tap on
 * it, or on the optional second view, asks the host for its menu and shows it under the anchor;
 * the host hears when it closes. The handler is the host's, on the thread the menu runs on.
 */
public class SensorHandler implements View.OnClickListener {
    final Context context;
    final View anchor;
    final LockFragmentHost host;
    final Handler handler;
    LockOptionsMenu menu;

    public SensorHandler(Context context, Handler handler, View anchor, View secondView, LockFragmentHost host,
            boolean clickable) {
        this.context = context;
        this.anchor = anchor;
        this.host = host;
        if (clickable) {
            anchor.setOnClickListener(this);
            if (secondView != null) {
                secondView.setOnClickListener(this);
            }
        }
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        if (menu != null && menu.isShowing()) {
            menu.dismiss();
            return;
        }
        if (!(host.hasOptionsMenu() || host.hasMenu() || host.isOptionsAvailable() || host.supportsSensor())) {
            return;
        }
        LockOptionsMenu built = host.createOptionsMenu();
        if (built == null) {
            built = host.createMenu();
        }
        if (built == null) {
            return;
        }
        final LockOptionsMenu shown = built;
        host.prepareOptionsMenu(shown);
        host.onMenuReady(shown);
        host.onSensorUpdate(shown);
        shown.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                host.onOptionsMenuDismissed();
                host.onMenuHidden();
                host.onMenuDismissed(shown);
            }
        });
        menu = shown;
        shown.show(anchor);
    }
}
