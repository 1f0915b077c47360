package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.PopupWindow;

/**
 * Closes a popup the user leaves alone for some seconds.
 */
public class PopupDismisser implements Runnable {
    private final Context context;
    private final PopupWindow popup;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public PopupDismisser(Context context, PopupWindow popup) {
        this.context = context;
        this.popup = popup;
    }

    public void dismissWhenIdle(int seconds) {
        handler.postDelayed(this, seconds * 1000L);
    }

    @Override
    public void run() {
        if (popup.isShowing()) {
            popup.dismiss();
        }
    }
}
