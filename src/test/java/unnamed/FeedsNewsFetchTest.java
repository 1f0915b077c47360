package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class FeedsNewsFetchTest {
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
    public void fetchStoresTheMenuAndEachCategorysNews() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new NewsFetchThread(app, 0, 1, 20).run();

        // The menu is kept, and the news of the fixed category (-1) and of "tech".
        assertTrue(PreferenceHelper.getString(app, "water_falls_abroad", "pred_water_falls_menu", "").contains("tech"));
        JSONObject top = new JSONObject(PreferenceHelper.getString(app, "search", "pref_search_news_result_-1", "{}"));
        assertEquals("Top story", top.getJSONArray("articles").getJSONObject(0).getString("title"));
        JSONObject tech = new JSONObject(PreferenceHelper.getString(app, "search", "pref_search_news_result_tech", "{}"));
        assertEquals("Tech story", tech.getJSONArray("articles").getJSONObject(0).getString("title"));
    }
}
