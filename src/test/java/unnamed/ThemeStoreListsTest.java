package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norbelor.launcher.component.themes.OnlineStoreTest;
import com.norbelor.launcher.component.themes.ThemesStore;
import com.norbelor.launcher.component.themes.account.page.AccountMyFavoritesActivity;
import com.norbelor.launcher.component.themes.diy.ThemeDIYEditActivity;
import com.norbelor.launcher.component.themes.index.page.FocusOnlineListActivity;
import com.norbelor.launcher.component.themes.index.page.FocusOnlineOverviewRow;
import com.norbelor.launcher.component.themes.theme.page.ThemeStoreClassificationListActivity;
import com.norbelor.launcher.component.themes.wallpaper.page.WallpaperStoreClassificationListActivity;
import com.norbelor.launcher.support.DispatchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;
import server.ReplacementServer;

/**
 * The store's online lists load their first page from the (replacement) store server when shown:
 * the user's collected albums, the recommended themes, the wallpaper plaza and categories; the
 * wallpaper feed reloads after a sign-in.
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
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(20);
        }
    }

    /** The page's first items have come and no other page is on its way. */
    static boolean listed(BaseListPagingFragment<?> page) {
        return !page.adapter.getItems().isEmpty() && !page.loading;
    }

    static Object page(FragmentActivity activity) {
        return activity.getSupportFragmentManager().getFragments().get(0);
    }

    static FragmentActivity store(int route, int page) {
        // In touch mode, as after the user's tap that opens the store: out of it, a list selects
        // its first row below the tag row and may scroll the tag row away.
        ActivityThread.currentActivityThread().getInstrumentation().setInTouchMode(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThemesStore.class);
        intent.putExtra(ThemesStore.EXTRA_STORE_ROUTE, route);
        intent.putExtra(ThemesStore.EXTRA_FRAGMENT_ROUTE, page);
        return Robolectric.buildActivity(ThemesStore.class, intent).setup().get();
    }

    /** Opens the store link as DispatchActivity does and builds the activity it starts. */
    static Activity openLink(String link) throws Exception {
        assertTrue(DispatchActivity.dispatchUri(RuntimeEnvironment.getApplication(), Uri.parse(link), true));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static List<String> ids(List<? extends OnlineItem> items) {
        List<String> ids = new ArrayList<String>();
        for (OnlineItem item : items) {
            ids.add(item.id);
        }
        return ids;
    }

    /** Each shown category row's name and the width of the cover it shows (0 for none). */
    static Map<String, Integer> covers(ListView list) {
        Map<String, Integer> covers = new LinkedHashMap<String, Integer>();
        for (int i = 0; i < list.getChildCount(); i++) {
            Drawable cover = ((ImageView) list.getChildAt(i).findViewById(R.id.a3q)).getDrawable();
            covers.put(((TextView) list.getChildAt(i).findViewById(R.id.a3r)).getText().toString(),
                    cover instanceof BitmapDrawable ? ((BitmapDrawable) cover).getBitmap().getWidth() : 0);
        }
        return covers;
    }

    @Test
    public void categoryPagesListTheirThemes() throws Exception {
        final ThemeClassificationFragment inStore = (ThemeClassificationFragment) page(store(1, 2));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThemeStoreClassificationListActivity.class);
        intent.putExtra("theme_classification_list_code", "c1");
        final ThemeClassificationFragment category = (ThemeClassificationFragment) page(
                Robolectric.buildActivity(ThemeStoreClassificationListActivity.class, intent).setup().get());
        waitFor(() -> category.adapter.getItems().size() == 2 && inStore.adapter.getItems().size() == 2);

        assertEquals("c1", category.getRequestKey());
        assertEquals("[t2, t3]", ids(category.adapter.getItems()).toString());
        assertEquals("[t2, t3]", ids(inStore.adapter.getItems()).toString());
    }

    @Test
    public void storeCategoryPageListsItsThemesAfterTheStoreIsMadeAnew() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThemesStore.class);
        intent.putExtra(ThemesStore.EXTRA_STORE_ROUTE, 1);
        intent.putExtra(ThemesStore.EXTRA_FRAGMENT_ROUTE, 2);
        ActivityController<ThemesStore> controller = Robolectric.buildActivity(ThemesStore.class, intent).setup();
        // the store is made anew (turned, or its process ended) on its category page
        final ThemeClassificationFragment page = (ThemeClassificationFragment) page(controller.recreate().get());
        waitFor(() -> page.adapter.getItems().size() == 2);

        assertEquals("[t2, t3]", ids(page.adapter.getItems()).toString());
    }

    @Test
    public void themeClassifyPageListsTheCategories() throws Exception {
        FragmentActivity categories = (FragmentActivity) openLink("holalauncher://dispatch/theme/classify");
        final ThemeClassificationOverviewFragment tags = (ThemeClassificationOverviewFragment) page(categories);
        waitFor(() -> covers(tags.listView).toString().startsWith("{Classic=90, Dark=120, Nature=90"));
        assertTrue(covers(tags.listView).toString().startsWith("{Classic=90, Dark=120, Nature=90"));

        OnlineStoreTest.tap(categories, tags.listView.getChildAt(1));
        Intent intent = shadowOf(categories).getNextStartedActivity();
        assertEquals(ThemeStoreClassificationListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("c2", intent.getStringExtra("theme_classification_list_code"));
        assertEquals("Dark", intent.getStringExtra("theme_classification_list_name"));
    }

    @Test
    public void recommendPageTagsOpenTheirCategoryAndScrollOn() throws Exception {
        FragmentActivity store = store(1, 0);
        final ThemeRecommendFragment fragment = (ThemeRecommendFragment) page(store);
        final TagScrollView tags = (TagScrollView) fragment.listView.getChildAt(0);
        // At most five tags, then the "more" tag; the page's first themes came too, as their arrival
        // lays the list's header row out anew and drops a tap on it that is under way.
        waitFor(() -> tags.getChildCount() == 6 && tags.getChildAt(5).getWidth() > 0 && listed(fragment));
        assertEquals("Classic", ((TextView) tags.getChildAt(0)).getText().toString());

        OnlineStoreTest.tap(store, tags.getChildAt(0));
        FragmentActivity category = Robolectric.buildActivity(ThemeStoreClassificationListActivity.class,
                shadowOf(store).getNextStartedActivity()).setup().get();
        assertEquals("Classic", ((TextView) category.findViewById(R.id.cm)).getText().toString());
        assertEquals("c1", ((ThemeClassificationFragment) page(category)).getRequestKey());

        // The row is wider than the screen: 3 s after it filled, it moves on to its next page by itself.
        assertEquals(0, tags.getScrollX());
        View decor = store.getWindow().getDecorView();
        Canvas frame = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 80 && tags.getScrollX() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            decor.draw(frame);
        }
        assertTrue(tags.getScrollX() > 0);
    }

    @Test
    public void recommendPageRowAtItsEndOpensItsLastTag() throws Exception {
        FragmentActivity store = store(1, 0);
        final ThemeRecommendFragment fragment = (ThemeRecommendFragment) page(store);
        final TagScrollView tags = (TagScrollView) fragment.listView.getChildAt(0);
        waitFor(() -> tags.getChildCount() == 6 && tags.getChildAt(5).getWidth() > 0 && listed(fragment));
        View more = tags.getChildAt(5);
        int end = more.getRight() + tags.getPaddingRight() - tags.getWidth();
        View decor = store.getWindow().getDecorView();
        Canvas frame = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // The row moves on by itself until "more", its last tag, stands at the row's end.
        for (int i = 0; i < 200 && tags.getScrollX() != end; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            decor.draw(frame);
        }
        assertEquals(end, tags.getScrollX());
        OnlineStoreTest.tap(store, more);
        Intent intent = shadowOf(store).getNextStartedActivity();
        assertEquals(com.norbelor.launcher.component.themes.theme.page.ThemeOnlineClassificationActivity.class.getName(),
                intent == null ? null : intent.getComponent().getClassName());
    }

    @Test
    public void wallpaperPageTagsAtRestOpenTheirCategoryEveryTime() throws Exception {
        FragmentActivity store = store(2, 0);
        final WallpaperOverviewFragment fragment = (WallpaperOverviewFragment) page(store);
        final TagScrollView tags = (TagScrollView) fragment.listView.getChildAt(0);
        // Nature, City and the "more" tag fit the screen: the row has nothing to scroll.
        waitFor(() -> tags.getChildCount() == 3 && tags.getChildAt(2).getWidth() > 0 && listed(fragment));
        View decor = store.getWindow().getDecorView();
        Canvas frame = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // 20 taps 350 ms apart span two 3 s cycles of the row's timed scroll.
        for (int i = 0; i < 20; i++) {
            View tag = tags.getChildAt(i % 2);
            OnlineStoreTest.tap(store, tag);
            Intent intent = shadowOf(store).getNextStartedActivity();
            assertEquals("tap " + i, ((WallpaperBanner) tag.getTag()).code,
                    intent == null ? null : intent.getStringExtra("wallpaper_classification_list_code"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            decor.draw(frame);
        }
        assertEquals(0, tags.getScrollX());
    }

    @Test
    public void wallpaperCategoriesListTheirWallpapers() throws Exception {
        FragmentActivity categories = (FragmentActivity) openLink("holalauncher://dispatch/wallpaper/classify");
        final WallpaperClassificationFragment tags = (WallpaperClassificationFragment) page(categories);
        // Each row shows its own category's cover: Nature w1.png (120 px wide), City t1.png (90 px).
        waitFor(() -> "{Nature=120, City=90}".equals(covers(tags.listView).toString()));
        assertEquals("[c1, c2]", ids(tags.adapter.getItems()).toString());
        assertEquals("{Nature=120, City=90}", covers(tags.listView).toString());
        // Covers that arrive after the list measured its rows again still reach the rows shown.
        for (int row = 0; row < 2; row++) {
            BaseGridAdapter.CellRequest late = new BaseGridAdapter.CellRequest(row, row, 0, "code", "late");
            late.bitmap = Bitmap.createBitmap(7 + row, 7, Bitmap.Config.ARGB_8888);
            tags.adapter.onBitmapLoaded(late);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("{Nature=7, City=8}", covers(tags.listView).toString());

        OnlineStoreTest.tap(categories, tags.listView.getChildAt(0));
        Intent intent = shadowOf(categories).getNextStartedActivity();
        ActivityController<WallpaperStoreClassificationListActivity> controller =
                Robolectric.buildActivity(WallpaperStoreClassificationListActivity.class, intent).setup();
        final WallpaperClassificationFragment2 category = (WallpaperClassificationFragment2) page(controller.get());
        waitFor(() -> category.adapter.getItems().size() == 2);
        assertEquals("[w1, w2]", ids(category.adapter.getItems()).toString());
        // Recreated (a rotation), the page is built anew; its own title bar names the tapped category.
        FragmentActivity categoryPage = controller.recreate().get();
        final WallpaperClassificationFragment2 again = (WallpaperClassificationFragment2) page(categoryPage);
        waitFor(() -> again.adapter.getItems().size() == 2);
        assertEquals("Nature", ((TextView) categoryPage.findViewById(R.id.cm)).getText().toString());
        assertNull(categoryPage.getActionBar());
    }

    @Test
    public void onlineThemesList() throws Exception {
        final ThemeOnlineFragment fragment = (ThemeOnlineFragment) page(store(1, 1));
        waitFor(() -> fragment.adapter.getEntries().size() >= 2);

        assertTrue(ids(fragment.adapter.getEntries()).containsAll(java.util.Arrays.asList("t2", "t3")));
    }

    @Test
    public void wallpaperOverviewAndAlbumListTheAlbumsWallpapers() throws Exception {
        final WallpaperOverviewFragment overview = (WallpaperOverviewFragment) page(store(2, 0));
        final WallpaperOnlineListFragment album = (WallpaperOnlineListFragment) page(
                (FragmentActivity) openLink("holalauncher://dispatch/wallpaper/detail?albumId=a1"));
        waitFor(() -> !overview.adapter.getItems().isEmpty() && album.adapter.getItems().size() == 2);

        assertEquals("a1", overview.adapter.getItems().get(0).code);
        assertEquals("[w1, w2]", ids(overview.adapter.getItems().get(0).items).toString());
        assertEquals("[w1, w2]", ids(album.adapter.getItems()).toString());
    }

    @Test
    public void focusTopicListsItsThemesUnderItsTitle() throws Exception {
        FragmentActivity activity = (FragmentActivity) openLink("holalauncher://dispatch/theme/detail?albumId=g1");
        final OnlineListFragment fragment = (OnlineListFragment) activity.getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> fragment.adapter.getEntries().size() == 2);

        assertEquals("[t2, t3]", ids(fragment.adapter.getEntries()).toString());
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Focus Topic", ((TextView) root.getChildAt(0)).getText().toString());
        // Turned, the screen builds the topic's list anew.
        FragmentActivity turned = Robolectric.buildActivity(FocusOnlineListActivity.class, activity.getIntent()).setup().recreate().get();
        final OnlineListFragment again = (OnlineListFragment) turned.getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> again.adapter.getEntries().size() == 2);
        assertEquals("[t2, t3]", ids(again.adapter.getEntries()).toString());
        assertTrue(again.getView().isAttachedToWindow());
    }

    @Test
    public void focusTopicShowsTheCoverOfATitledTheme() throws Exception {
        FragmentActivity activity = (FragmentActivity) openLink("holalauncher://dispatch/theme/detail?albumId=g1");
        final OnlineListFragment fragment = (OnlineListFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // t2 has a title, t3 none; both name the same cover
        final ImageView[] covers = new ImageView[2];
        waitFor(() -> {
            if (fragment.listView.getChildCount() == 0) {
                return false;
            }
            FocusOnlineOverviewRow row = (FocusOnlineOverviewRow) fragment.listView.getChildAt(0);
            covers[0] = (ImageView) row.firstItem.getChildAt(0);
            covers[1] = (ImageView) row.secondItem.getChildAt(0);
            return shows(covers[0]) && shows(covers[1]);
        });

        assertEquals("t2", ((OnlineItem) ((View) covers[0].getParent()).getTag()).id);
        assertTrue(shows(covers[0]));
        assertTrue(shows(covers[1]));
    }

    /** Whether the image view shows a bitmap (an empty one holds a drawable with none). */
    static boolean shows(ImageView image) {
        return image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap() != null;
    }

    @Test
    public void diyEditorSavesTheChosenIconSet() throws Exception {
        final ThemeDIYEditActivity editor = (ThemeDIYEditActivity) openLink("holalauncher://dispatch/theme/diy");
        final ListView list = ThemeDIYEditActivity.getListView(editor);
        final ThemePreview preview = ThemeDIYEditActivity.getPreview(editor);
        waitFor(() -> preview.previewWallpaper != null && list.getChildCount() > 0
                && list.getChildAt(0).findViewById(R.id.cn).getTag() != null);

        list.getChildAt(0).findViewById(R.id.cn).performClick();
        ((ViewGroup) ThemeDIYEditActivity.getHeaderView(editor)).getChildAt(1).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals("http://a.theme-store.example/dl/icons_i1", shadowOf(editor).getResultIntent().getStringExtra("extra_icons_url"));
    }

    @Test
    public void diyEditorTakesAGalleryPhotoPickedBeforeItWasRecreated() throws Exception {
        assertTrue(DispatchActivity.dispatchUri(RuntimeEnvironment.getApplication(), Uri.parse("holalauncher://dispatch/theme/diy"), true));
        ActivityController<ThemeDIYEditActivity> controller = Robolectric.buildActivity(ThemeDIYEditActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        ThemeDIYEditActivity editor = controller.get();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) ThemeDIYEditActivity.getHeaderView(editor)).getChildAt(2);
        OnlineStoreTest.tap(editor, tabs.getChildAt(1));
        final ListView list = ThemeDIYEditActivity.getListView(editor);
        // The wallpaper list's first cell is the gallery's: a tap asks the gallery for a photo
        waitFor(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.o_).getTag() instanceof LocalWallpaperItem);
        OnlineStoreTest.tap(editor, list.getChildAt(0).findViewById(R.id.o_));
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        // the editor is made anew (turned, or its process ended) while the gallery is open
        editor = controller.recreate().get();
        java.io.File photo = new java.io.File(editor.getCacheDir(), "photo.jpg");
        java.nio.file.Files.write(photo.toPath(), new byte[]{1, 2, 3});
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertFalse(editor.isFinishing());
        assertTrue(new java.io.File(AppPaths.WALLPAPER_DIR, "local_diy").isFile());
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
