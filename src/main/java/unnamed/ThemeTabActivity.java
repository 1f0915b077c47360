package unnamed;

public abstract class ThemeTabActivity extends android.app.Activity {
}
