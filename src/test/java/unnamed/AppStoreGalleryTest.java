package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListAdapter;

import com.norbelor.launcher.component.apps.activity.AppDetailActivity;
import com.norbelor.launcher.component.apps.activity.AppListActivity;
import com.norbelor.launcher.component.themes.OnlineStoreTest;
import com.norbelor.launcher.ui.view.GridGallery;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;
import server.ReplacementServer;

/**
 * The app store page (AppListActivity, the app store / app suggest shortcuts) shows the store's apps
 * as gallery cards, with the page's extra apps placed between them; a tap on a card opens its details.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStoreGalleryTest {
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = ReplacementServer.startForApp();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void galleryPlacesExtraAppsBetweenThePageAppsAndOpensACard() throws Exception {
        AppListActivity activity = Robolectric.buildActivity(AppListActivity.class).setup().get();
        GridGallery gallery = (GridGallery) activity.findViewById(R.id.gj);
        final ListAdapter adapter = GridGallery.getAdapterOf(gallery);
        for (int i = 0; i < 250 && adapter.getCount() < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.add(((AppInfo3) adapter.getItem(i)).title);
        }
        // The extra app takes the second slot and the display order of the app it displaces.
        assertEquals("[Notes, Radio, Maps]", titles.toString());
        assertEquals(2, ((AppInfo3) adapter.getItem(1)).displayOrder);

        // A tap on the card drawn first opens its app's detail page, which shows that app.
        OnlineStoreTest.tap(activity, gallery);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppDetailActivity.class.getName(), opened.getComponent().getClassName());
        AppDetailActivity detail = Robolectric.buildActivity(AppDetailActivity.class, opened).setup().get();
        final ShadowWebView page = shadowOf((WebView) detail.findViewById(R.id.app_detail_web));
        for (int i = 0; i < 250 && page.getLastLoadDataWithBaseURL() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertFalse(detail.isFinishing());
        assertEquals("<h1>Notes</h1><p>Write it down</p>", page.getLastLoadDataWithBaseURL().data);
    }
}
