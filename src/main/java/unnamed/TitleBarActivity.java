package unnamed;

public abstract class TitleBarActivity extends android.app.Activity {
}
