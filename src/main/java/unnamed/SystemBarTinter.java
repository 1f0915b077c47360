package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

/**
 * Gives the status bar a translucent dark tint, for windows whose background cannot be made
 * transparent, so the status bar text stays readable over the content.
 */
public class SystemBarTinter {
    private static final int TINT_COLOR = 0x33000000;

    public SystemBarTinter(Activity activity, View decorView) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(TINT_COLOR);
        decorView.requestApplyInsets();
    }
}
