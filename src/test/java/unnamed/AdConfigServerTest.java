package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.text.TextUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class AdConfigServerTest {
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
    public void adConfigIsFetchedFromTheServerAndParsed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The first use starts the fetch on a worker thread and answers with the stored config.
        // An earlier start may have tried the fetch without the server: let it fetch again.
        ConfigManager.getInstance(app).expireConfigTime(app);
        ConfigManager.getInstance(app).getOrCreateAdConfig(app);
        for (int i = 0; i < 100 && TextUtils.isEmpty(ConfigManager.getAdConfig(app).getFbKey("lock")); i++) {
            Thread.sleep(100);
        }

        AdConfig2 config = ConfigManager.getAdConfig(app);
        assertEquals("lock-fb", config.getFbKey("lock"));
        assertEquals(600000L, config.getGap("lock", 0));
        assertTrue(config.isMvEnabled());
        assertEquals(2, config.getWaterfall("lock").size());
        // Placement ids read the fetched config before their built-in defaults.
        assertEquals("lock-fb", PlacementIds.getPlacementId("lock"));
        assertEquals("YOUR_THEME2_PLACEMENT_ID", PlacementIds.getPlacementId("theme2"));
    }
}
