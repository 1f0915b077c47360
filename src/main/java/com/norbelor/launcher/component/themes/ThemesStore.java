package com.norbelor.launcher.component.themes;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbelor.launcher.component.themes.theme.model.local.BuiltinTheme;
import com.norbelor.launcher.component.themes.theme.model.local.DownloadedTheme;
import com.norbelor.launcher.component.themes.theme.model.local.Theme;
import com.norbelor.launcher.component.themes.theme.ui.ThemeLocalOverviewItem;

import java.util.ArrayList;
import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;
import unnamed.ThemeActivity;
import unnamed.ThemeApplier;
import unnamed.ToastUtils;

/**
 * The theme store. extra_store_route picks the section: 0 the themes on this device (built in and
 * downloaded, applied with a tap), 1 the online themes, 2 the online wallpapers;
 * extra_fragment_route picks the page of an online section.
 */
public class ThemesStore extends ThemeActivity implements AdapterView.OnItemClickListener {

    public static final String EXTRA_STORE_ROUTE = "extra_store_route";
    public static final String EXTRA_FRAGMENT_ROUTE = "extra_fragment_route";

    /** Pages of the online sections, by route and fragment route. */
    static final String[][] PAGES = {
            {},
            {"unnamed.ThemeRecommendFragment", "unnamed.ThemeOnlineFragment", "unnamed.ThemeClassificationFragment"},
            {"unnamed.WallpaperOverviewFragment", "unnamed.WallpaperPlazaFragment", "unnamed.WallpaperFeedFragment"},
    };

    private TextView titleView;
    private FrameLayout content;
    private GridView localGrid;
    private final List<Theme> localThemes = new ArrayList<Theme>();
    private final List<Bitmap> covers = new ArrayList<Bitmap>();
    private int route;

    /** Answers of ThemeApplier: 100 applied, 101 failed or refused, 104 no licence service, 111 not ready. */
    final Handler applyHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                ToastUtils.show(ThemesStore.this, R.string.theme_set_theme_success);
                loadLocalThemes();
            } else if (msg.what == 101 || msg.what == 104 || msg.what == 111) {
                ToastUtils.show(ThemesStore.this, R.string.plugin_theme_invalid);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(this);
        titleView.setId(R.id.q0);
        titleView.setText(R.string.a23);
        titleView.setTextColor(0xFF212121);
        root.addView(titleView);
        LinearLayout tabs = new LinearLayout(this);
        for (int i = 0; i < PAGES.length; i++) {
            final int tab = i;
            TextView button = new TextView(this);
            button.setText(TAB_TITLES[i]);
            button.setTextColor(0xFF1E88E5);
            button.setPadding(24, 16, 24, 16);
            button.setSingleLine(true);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showRoute(tab, 0);
                }
            });
            tabs.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(tabs);
        content = new FrameLayout(this);
        content.setId(R.id.d1);
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        showRoute(getIntent().getIntExtra(EXTRA_STORE_ROUTE, 0), getIntent().getIntExtra(EXTRA_FRAGMENT_ROUTE, 0));
        // A link may hand the page to open over the store (the daily wallpaper's preview).
        Intent next = getIntent().getParcelableExtra(Intent.EXTRA_INTENT);
        if (savedInstanceState == null && next != null) {
            startActivity(next);
        }
    }

    static final int[] TAB_TITLES = {R.string.store_tab_local, R.string.store_tab_themes, R.string.store_tab_wallpapers};

    public int getRoute() {
        return route;
    }

    void showRoute(int route, int page) {
        if (route < 0 || route >= PAGES.length) {
            route = 0;
        }
        this.route = route;
        Fragment old = getSupportFragmentManager().findFragmentById(R.id.d1);
        if (old != null) {
            getSupportFragmentManager().beginTransaction().remove(old).commitNowAllowingStateLoss();
        }
        content.removeAllViews();
        if (route == 0) {
            showLocal();
            return;
        }
        String[] pages = PAGES[route];
        String name = pages[page >= 0 && page < pages.length ? page : 0];
        Fragment fragment = unnamed.FragmentHostActivity.createFragment(this, name, getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.d1, fragment).commitNowAllowingStateLoss();
        // The page shown loads its content once its views stand (now, or in onStart).
        if (fragment.getView() != null) {
            ((unnamed.LazyLoadable) fragment).loadIfNeeded();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Fragment page = getSupportFragmentManager().findFragmentById(R.id.d1);
        if (page != null) {
            ((unnamed.LazyLoadable) page).loadIfNeeded();
        }
    }

    private void showLocal() {
        localGrid = new GridView(this);
        localGrid.setNumColumns(3);
        localGrid.setAdapter(new LocalAdapter());
        localGrid.setOnItemClickListener(this);
        content.addView(localGrid, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        loadLocalThemes();
    }

    /** Built-in themes first, then the downloaded ones. */
    static List<Theme> listLocalThemes(Context context) {
        List<Theme> list = new ArrayList<Theme>(BuiltinTheme.getBuiltinThemes(context));
        list.addAll(DownloadedTheme.loadDownloaded(context));
        return list;
    }

    List<Theme> getLocalThemes() {
        return localThemes;
    }

    void loadLocalThemes() {
        new AsyncTask<Void, Void, List<Theme>>() {
            final List<Bitmap> loaded = new ArrayList<Bitmap>();

            @Override
            protected List<Theme> doInBackground(Void... params) {
                List<Theme> list = listLocalThemes(ThemesStore.this);
                for (Theme theme : list) {
                    theme.getInfo();
                    loaded.add(theme.loadCover());
                }
                return list;
            }

            @Override
            protected void onPostExecute(List<Theme> list) {
                localThemes.clear();
                localThemes.addAll(list);
                covers.clear();
                covers.addAll(loaded);
                if (localGrid != null) {
                    ((BaseAdapter) localGrid.getAdapter()).notifyDataSetChanged();
                }
            }
        }.execute();
    }

    /** Applies the tapped theme; a paid one waits for its licence check. */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Theme theme = localThemes.get(position);
        if (!theme.isInUse()) {
            ThemeApplier.applyThemeAsync(this, theme.getPackageName(), applyHandler, false, true);
        }
    }

    private class LocalAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return localThemes.size();
        }

        @Override
        public Object getItem(int position) {
            return localThemes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = LayoutInflater.from(ThemesStore.this).inflate(R.layout.theme_local_item, parent, false);
            }
            ((ThemeLocalOverviewItem) view).bind(position, covers.get(position), localThemes.get(position));
            return view;
        }
    }
}
