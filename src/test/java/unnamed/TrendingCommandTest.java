package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrendingCommandTest {
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = ReplacementServer.startForApp();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The settings TrendingWidget asks for. They are not validated with build(): the first
     * commit's colour values and colour check are empty, so build() refuses every colour.
     */
    private static TrendingViewSettings settings() {
        TrendingViewSettingsBuilder builder = new TrendingViewSettingsBuilder(null, TrendingCategory.DEFAULT);
        builder.setTermCount(8);
        builder.setStyle(TrendingStyle.B);
        return new TrendingViewSettings(builder);
    }

    @Test
    public void trendingTermsComeFromTheServerWithLinksAndCategories() {
        final TrendingResult[] result = new TrendingResult[1];
        new TrendingCommand(settings(), RuntimeEnvironment.getApplication(), new TrendingCallback() {
            public void onSuccess(TrendingResult r) {
                result[0] = r;
            }

            public void onError(int responseCode, String message) {
                throw new AssertionError(message);
            }
        }).run();

        assertEquals(6, result[0].getTerms().size());
        TrendingTerm first = result[0].getTerms().get(0);
        assertEquals("weather tomorrow", first.getTerm());
        assertEquals("http://search.example/search?p=weather+tomorrow", first.getSearchLink());
        assertTrue(TrendingUtils.isCommercial(result[0].getTerms().get(2)));
        // a term without categories keeps the one before it
        assertEquals("default", result[0].getTerms().get(4).getCategory());
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void aTermShowsItsTextAtTheSizeOfItsDimension() {
        TrendingViewSettingsBuilder builder = new TrendingViewSettingsBuilder(null, TrendingCategory.DEFAULT);
        builder.setStyle(TrendingStyle.A);
        builder.textColor = "#000000";
        TrendingTermView view = new TrendingTermView(RuntimeEnvironment.getApplication(), 0,
                new TrendingViewSettings(builder), new TrendingTerm("news", "default"), null);
        assertEquals(view.getResources().getDimension(com.yahoo.search.android.trending.R.dimen.ysbsdk_term_text_size),
                view.getTextSize(), 0.01f);
    }

    @Test
    public void aMissingServerIsReportedAsAnError() {
        server.stop();
        final int[] code = {0};
        new TrendingCommand(settings(), RuntimeEnvironment.getApplication(), new TrendingCallback() {
            public void onSuccess(TrendingResult r) {
                throw new AssertionError("no server, no terms");
            }

            public void onError(int responseCode, String message) {
                code[0] = responseCode;
            }
        }).run();
        assertEquals(100, code[0]);
    }
}
