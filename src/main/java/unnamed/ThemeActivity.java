package unnamed;

public class ThemeActivity extends android.app.Activity {
}
