package unnamed;

public abstract class BaseThemeListFragment<T> extends android.support.v4.app.Fragment {
}
