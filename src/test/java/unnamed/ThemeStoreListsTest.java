package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.norbelor.launcher.component.themes.ThemesStore;
import com.norbelor.launcher.component.themes.account.page.AccountMyFavoritesActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;
import server.ReplacementServer;

/**
 * The store's online lists load their first page from the (replacement) store server when shown:
 * the user's collected albums, the recommended themes, the wallpaper plaza; the wallpaper feed
 * reloads after a sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeStoreListsTest {
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = ReplacementServer.startForApp();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static Object page(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.d1);
    }

    static FragmentActivity store(int route, int page) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThemesStore.class);
        intent.putExtra(ThemesStore.EXTRA_STORE_ROUTE, route);
        intent.putExtra(ThemesStore.EXTRA_FRAGMENT_ROUTE, page);
        return Robolectric.buildActivity(ThemesStore.class, intent).setup().get();
    }

    @Test
    public void myCollectionsListTheCollectedAlbums() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(AccountMyFavoritesActivity.class).setup().get();
        final MyCollectionFragment fragment = (MyCollectionFragment) page(activity);
        waitFor(() -> fragment.adapter.getEntries().size() == 2);

        assertEquals("a1", fragment.adapter.getEntry(0).code);
        assertEquals("a2", fragment.adapter.getEntry(1).code);
        assertFalse(fragment.loadingView.isShowing());
    }

    @Test
    public void recommendedThemesListThemesTheUserHasLast() throws Exception {
        final ThemeRecommendFragment fragment = (ThemeRecommendFragment) page(store(1, 0));
        waitFor(() -> fragment.adapter.getItems().size() >= 3);

        List<String> ids = new ArrayList<String>();
        for (ThemeInfo item : fragment.adapter.getItems()) {
            if (!(item instanceof AdThemeInfo)) {
                ids.add(item.id);
            }
        }
        // t9 is the built-in theme the device already has.
        assertEquals("[t2, t3, t9]", ids.toString());
    }

    @Test
    public void wallpaperPlazaPutsTheTopWallpapersFirst() throws Exception {
        final WallpaperPlazaFragment fragment = (WallpaperPlazaFragment) page(store(2, 1));
        waitFor(() -> fragment.adapter.getItems().size() == 3);

        List<String> ids = new ArrayList<String>();
        for (WallpaperItem2 item : fragment.adapter.getItems()) {
            ids.add(item.id);
        }
        assertEquals("[w3, w1, w2]", ids.toString());
    }

    @Test
    public void wallpaperFeedReloadsAfterASignIn() throws Exception {
        final WallpaperFeedFragment fragment = (WallpaperFeedFragment) page(store(2, 2));
        waitFor(() -> !fragment.loading);
        assertFalse(fragment.needRefresh);

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(AccountHelper.ACTION_ACCOUNT_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment.needRefresh);

        fragment.onPageShown();
        assertFalse(fragment.needRefresh);
        assertTrue(fragment.loading);
    }
}
