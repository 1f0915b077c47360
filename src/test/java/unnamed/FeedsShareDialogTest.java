package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.norbelor.launcher.component.themes.OnlineStoreTest;
import com.norbelor.launcher.support.SharePictureActivity;
import com.norbelor.launcher.widget.waterfallsflow.activity.ArticleDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;
import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class FeedsShareDialogTest {
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = ReplacementServer.startForApp();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static ResolveInfo shareTarget(String pkg, String cls, String label) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = cls;
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = pkg;
        info.nonLocalizedLabel = label;
        return info;
    }

    private static void collectItems(View view, List<View> out) {
        if (view.getTag() instanceof ShareItem) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectItems(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void articleShareListsTheShareAppsInOrderAndSendsTheArticleToTheChosenOne() throws Exception {
        Intent query = new Intent(Intent.ACTION_SEND);
        query.addCategory(Intent.CATEGORY_DEFAULT);
        query.setType("text/plain");
        // An app that is not in the ranked list goes after a ranked one (whatsapp).
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(query, shareTarget("org.example.notes", "org.example.notes.Share", "Notes"));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(query, shareTarget("com.whatsapp", "com.whatsapp.Share", "WhatsApp"));

        // The article page, as the feed opens it; its share action opens the dialog once the article is in.
        ArticleDetailActivity activity = Robolectric.buildActivity(ArticleDetailActivity.class,
                new Intent().putExtra(ArticleDetailActivity.EXTRA_ID, "a1")).setup().get();
        for (int i = 0; i < 200 && activity.article == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        // The page reports it has loaded: the actions show.
        WebView web = (WebView) ((ViewGroup) activity.findViewById(R.id.a7a)).getChildAt(0);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        View actions = activity.findViewById(R.id.dn);
        assertEquals(View.VISIBLE, actions.getVisibility());
        actions.findViewWithTag(1).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        List<View> items = new ArrayList<View>();
        collectItems(dialog.getWindow().getDecorView(), items);
        assertEquals(2, items.size());
        assertEquals("WhatsApp", ((ShareItem) items.get(0).getTag()).label.toString());

        items.get(1).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(sent);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("org.example.notes", sent.getComponent().getPackageName());
        assertEquals("First http://api.newsfeed.example/articles/a1.html", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("First", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void sharePromptOpensTheSharedPicturesList() throws Exception {
        // As the share prompt's OK button starts it.
        SharePictureActivity.start(RuntimeEnvironment.getApplication(), "2");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<SharePictureActivity> controller = Robolectric.buildActivity(SharePictureActivity.class, started).setup();
        final SharePictureActivity activity = controller.get();
        // The pictures load from the server, with its banner second.
        final ListView list = (ListView) activity.findViewById(R.id.d2);
        ThemeStoreListsTest.waitFor(() -> list.getChildCount() > 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.d1).getVisibility());
        assertTrue(list.getChildAt(1).getTag() instanceof PictureBanner);

        // A picture of the list opens its own page over it.
        OnlineStoreTest.tap(activity, list.getChildAt(0));
        assertEquals("Sky", activity.getCurrentPicture().getName());
        assertNotNull(activity.findViewById(R.id.scrollView));
        // Turned on that page, the screen shows the list anew.
        final SharePictureActivity turned = controller.recreate().get();
        ThemeStoreListsTest.waitFor(() -> ((ListView) turned.findViewById(R.id.d2)).getChildCount() > 1);
        assertTrue(((ListView) turned.findViewById(R.id.d2)).getChildCount() > 1);
    }

    @Test
    public void sharedPicturesOfTheUserAndTheListSurviveATurn() throws Exception {
        SharePictureActivity.start(RuntimeEnvironment.getApplication(), "2");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<SharePictureActivity> controller = Robolectric.buildActivity(SharePictureActivity.class, started).setup();
        final ListView list = (ListView) controller.get().findViewById(R.id.d2);
        ThemeStoreListsTest.waitFor(() -> list.getChildCount() > 1);
        // The floating button opens the user's own shares over the list; then the screen turns.
        controller.get().findViewById(R.id.lb).performClick();
        ShadowLooper.idleMainLooper();
        final SharePictureActivity turned = controller.recreate().get();
        ThemeStoreListsTest.waitFor(() -> ((ListView) turned.findViewById(R.id.d2)).getChildCount() > 1);
        assertTrue(((ListView) turned.findViewById(R.id.d2)).getChildCount() > 1);
    }

    @Test
    public void aLateImageOfAnEarlierPictureLeavesTheImagesOfThePictureNowInItsSlot() {
        PictureGridAdapter adapter = new PictureGridAdapter(RuntimeEnvironment.getApplication(), new HashMap<Integer, SharePicture>(), false, false);
        adapter.setListView(new ListView(RuntimeEnvironment.getApplication()));
        for (int i = 0; i < 7; i++) adapter.items.add(new SharePicture());
        // Scrolling on, picture 6 takes the image slot of picture 0, and its icon arrives.
        adapter.bindView(null, 6);
        IconRequest shown = new IconRequest(adapter, 6, 0, adapter.items.get(6), "icon");
        IconRequest late = new IconRequest(adapter, 0, 0, adapter.items.get(0), "icon");
        Bitmap shownBitmap = shown.bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        Bitmap lateBitmap = late.bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        adapter.onBitmapLoaded(shown);
        adapter.onBitmapLoaded(late);
        ShadowLooper.idleMainLooper();
        assertTrue(lateBitmap.isRecycled());
        assertFalse(shownBitmap.isRecycled());
        adapter.release();
    }
}
