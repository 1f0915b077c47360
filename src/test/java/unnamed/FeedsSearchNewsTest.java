package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.norbelor.launcher.HomeTestSupport;
import com.norbelor.launcher.Launcher;
import com.norbelor.launcher.features.feedfalls.activity.FeedfallsWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class FeedsSearchNewsTest {
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        // The open search is static: one left by an earlier test's Launcher would stop showSearch.
        DeviceUtils.currentView = null;
        server = ReplacementServer.startForApp();
    }

    @After
    public void tearDown() {
        DeviceUtils.currentView = null;
        server.stop();
    }

    private static View findItem(View view, String title) {
        if (view instanceof TextView && title.equals(String.valueOf(((TextView) view).getText()))) {
            while (!(view.getTag() instanceof FeedItem)) {
                view = (View) view.getParent();
            }
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findItem(((ViewGroup) view).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void searchPageFetchesThenShowsTheNewsAndOpensOne() throws Exception {
        Launcher launcher = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        HomeTestSupport.settle(launcher);
        // The first open of the global search has no news cached: its news card fetches them.
        DeviceUtils.showSearch(launcher, null, DeviceUtils.TYPE_GLOBAL, 1, null);
        for (int i = 0; i < 200 && PreferenceHelper.getString(launcher, "search", "pref_search_news_result_-1", "").isEmpty(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        DeviceUtils.hideSearch();

        // The next open shows the stored news; a tap opens the article's page.
        DeviceUtils.showSearch(launcher, null, DeviceUtils.TYPE_GLOBAL, 1, null);
        View item = null;
        for (int i = 0; i < 200 && (item = findItem((View) DeviceUtils.currentView, "Top story")) == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(item);
        // The fetch kept the category menu too: the "tech" category's page shows its own news.
        assertNotNull(findItem((View) DeviceUtils.currentView, "Tech story"));
        item.performClick();
        Intent opened = shadowOf(launcher).getNextStartedActivity();
        assertEquals(FeedfallsWebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://news.example/pages/1.html", opened.getStringExtra("extra_url"));

        // A story of an installed reader app opens there once chosen; the read broadcast that goes out
        // reaches the page's NewsReceiver, which counts the hit on the shown story.
        Intent reader = new Intent(Intent.ACTION_VIEW, Uri.parse("reader://story/2")).setPackage("com.example.reader");
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.example.reader";
        app.activityInfo.name = "com.example.reader.Story";
        app.activityInfo.applicationInfo = new ApplicationInfo();
        app.activityInfo.applicationInfo.packageName = "com.example.reader";
        shadowOf(launcher.getPackageManager()).addResolveInfoForIntent(reader, app);
        View second = findItem((View) DeviceUtils.currentView, "Second story");
        second.performClick();
        ListView choices = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        choices.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        assertEquals("com.example.reader", shadowOf(launcher).getNextStartedActivity().getPackage());
        assertEquals(4, ((FeedItem) second.getTag()).hits);
    }
}
