package unnamed;

import android.os.Bundle;
import android.view.View;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

/**
 * A page of the theme store shown as a tab: its layout (getLayoutId) holds a title bar (R.id.d1)
 * that the page sets up; where the status bar is translucent, the page also draws under it.
 */
public abstract class ThemeTabActivity extends BaseActivity {

    protected View titleBar;

    protected abstract int getLayoutId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        titleBar = findViewById(R.id.d1);
        setupTitleBar();
        if (VersionUtils.hasTranslucentStatusBar()) {
            setupStatusBarOverlay();
        }
    }

    protected void setupTitleBar() {
    }

    public void setupStatusBarOverlay() {
    }

    /** The tab was shown for the first time. */
    public void onLazyLoad() {
    }
}
