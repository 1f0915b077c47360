package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

/**
 * A store screen that shows one page (fragment) named by getFragmentName(), with the intent's
 * extras as its arguments, under a title bar.
 */
public abstract class FragmentHostActivity extends ThemeActivity {

    protected abstract String getFragmentName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The pages take their values in their constructors, so a recreated screen builds its page anew.
        super.onCreate(null);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // The title bar (R.id.d1), whose text (R.id.cm) a page may set, above the page.
        LinearLayout titleBar = new LinearLayout(this);
        titleBar.setId(R.id.d1);
        titleBar.setBackgroundColor(0xFF3F51B5);
        TextView title = new TextView(this);
        title.setId(R.id.cm);
        title.setPadding(ThemeResources.dipToPixels(this, 12), ThemeResources.dipToPixels(this, 12), 0, ThemeResources.dipToPixels(this, 12));
        title.setTextColor(0xFFFFFFFF);
        titleBar.addView(title);
        root.addView(titleBar);
        FrameLayout content = new FrameLayout(this);
        content.setId(R.id.store_page);
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        Fragment fragment = createFragment(this, getFragmentName(), getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.store_page, fragment).commitNowAllowingStateLoss();
    }

    /**
     * The page of that name with the extras as its arguments. The pages whose constructor takes a
     * value get it from the extras: the category's code (themes or wallpapers), the album's id (the url's special code).
     */
    public static Fragment createFragment(Context context, String name, Bundle extras) {
        Fragment fragment;
        if (name.equals(ThemeClassificationFragment.class.getName())) {
            fragment = new ThemeClassificationFragment(extras == null ? null : extras.getString("theme_classification_list_code"));
        } else if (name.equals(WallpaperClassificationFragment2.class.getName())) {
            fragment = new WallpaperClassificationFragment2(extras.getString("wallpaper_classification_list_code"));
        } else if (name.equals(WallpaperOnlineListFragment.class.getName())) {
            fragment = new WallpaperOnlineListFragment(extras.getString("EXTRA_KEY_ID"));
        } else {
            fragment = Fragment.instantiate(context, name);
        }
        fragment.setArguments(extras);
        return fragment;
    }

    /** The page loads its content once its views stand (LazyLoadable). */
    @Override
    protected void onStart() {
        super.onStart();
        ((LazyLoadable) getSupportFragmentManager().findFragmentById(R.id.store_page)).loadIfNeeded();
    }
}
