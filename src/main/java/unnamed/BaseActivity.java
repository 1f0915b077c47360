package unnamed;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the launcher's own screens.
 */
public class BaseActivity extends FragmentActivity {
}
