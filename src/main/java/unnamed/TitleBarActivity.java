package unnamed;

import android.os.Bundle;

/**
 * A screen with the store's title bar (R.id.d1 in its layout), set up after the layout is in.
 */
public abstract class TitleBarActivity extends BaseActivity {

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        setupTitleBar();
    }

    protected void setupTitleBar() {
    }
}
