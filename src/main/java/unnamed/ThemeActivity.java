package unnamed;

/**
 * Base of the theme store's screens; a store screen may be opened with the store's colour as
 * the int extra "SKIN", which screens it opens carry on.
 */
public abstract class ThemeActivity extends BaseActivity {
}
