package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.telmerex.lib.locker.object.json.JsonDiyConfig;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowEnvironment;

import server.ReplacementServer;

/**
 * A page of the lock widget store, fetched from the replacement server, is stored by category:
 * the DIY widget list then reads its widgets in the store's order, and the next page number is
 * kept.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WidgetStorePageTest {
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = ReplacementServer.startForApp();
        // The scenes database lives on external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void firstPageStoredForItsCategory() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        final boolean[] loaded = new boolean[1];
        WidgetApiClient.fetchWidgets(context, new LoadCallback() {
            @Override
            public void onError(Enum<LoadStatus> error) {
            }

            @Override
            public void onDataLoaded() {
                loaded[0] = true;
            }
        }, "501", 1, 20);
        for (int i = 0; i < 100 && !loaded[0]; i++) {
            Thread.sleep(50);
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertTrue(loaded[0]);

        List<JsonDiyConfig> widgets = DiyConfigDao.getConfigsByCategory(context, "501");
        assertEquals(2, widgets.size());
        assertEquals("300101", widgets.get(0).getResid());
        assertEquals("http://api.example/res/300101.zip", widgets.get(0).getDownUrl());
        assertEquals(0, DiyConfigDao.getEnabledConfigsByCategory(context, "501").size());
        assertEquals(2, context.getSharedPreferences("default_shared_prefs", Context.MODE_PRIVATE)
                .getInt("key_pref_widget_pages_current_501", 0));
    }
}
