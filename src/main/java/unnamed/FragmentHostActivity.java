package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

/**
 * A store screen that shows one page (fragment) named by getFragmentName(), with the intent's
 * extras as its arguments.
 */
public abstract class FragmentHostActivity extends ThemeActivity {

    protected abstract String getFragmentName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setId(R.id.d1);
        setContentView(content);
        if (savedInstanceState == null) {
            Fragment fragment = Fragment.instantiate(this, getFragmentName());
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.d1, fragment).commitNowAllowingStateLoss();
        }
    }

    /** The page loads its content once its views stand (LazyLoadable). */
    @Override
    protected void onStart() {
        super.onStart();
        ((LazyLoadable) getSupportFragmentManager().findFragmentById(R.id.d1)).loadIfNeeded();
    }
}
