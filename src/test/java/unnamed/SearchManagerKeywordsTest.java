package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchManagerKeywordsTest {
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
    public void hotWordsComeFromTheServerWithTheirMarks() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(SearchManager.requestKeywords(context, false, "http://i.search-service.example/tkw?", null));

        List<SearchInfo> words = SearchManager.getHotWords(context);
        assertEquals(4, words.size());
        assertEquals("weather tomorrow", words.get(0).getTitle());
        assertEquals(1, words.get(0).evaluation);
        assertFalse(words.get(0).pinned);
        assertTrue(words.get(1).pinned);
        assertEquals("http://search.example/deals.png", words.get(2).imageUrl);
    }

    @Test
    public void anAnswerWithoutStatus200GivesNoWords() {
        assertTrue(SearchManager.parseKeywords("{\"statusCode\": 500, \"results\": []}").isEmpty());
        assertFalse(SearchManager.requestKeywords(RuntimeEnvironment.getApplication(), false,
                "http://i.search-service.example/missing?", null));
    }
}
