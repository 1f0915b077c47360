package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.dormetix.ad.mobvista.nativead.CampaignAdapter;
import com.dormetix.ad.mobvista.nativead.MvNativeHandlerAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class AdSlotLoadTest {
    private ReplacementServer server;
    private final String[] result = new String[2];

    @Before
    public void setUp() throws Exception {
        server = ReplacementServer.startForApp();
        Application app = RuntimeEnvironment.getApplication();
        // An earlier start may have tried the fetch without the server: let it fetch again.
        ConfigManager.getInstance(app).expireConfigTime(app);
        ConfigManager.getInstance(app).getOrCreateAdConfig(app);
        for (int i = 0; i < 100 && ConfigManager.getAdConfig(app).getWaterfall("charge") == null; i++) {
            Thread.sleep(100);
        }
    }

    @After
    public void tearDown() {
        MvNativeHandlerAdapter.setTestCampaigns(null, 2);
        server.stop();
    }

    private void load(String placement) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AdLoader loader = new AdLoader(app, placement);
        loader.load(new NativeAdListener() {
            public void onAdLoaded(NativeAd ad) {
                result[0] = ad.getTitle().toString();
            }

            public void onAdLoadFailed(NativeAd ad, String err) {
                result[1] = err;
            }

            public void onAdClicked(NativeAd ad) {
            }

            public void onAdDataLoaded(NativeAd ad) {
            }
        });
        for (int i = 0; i < 100 && result[0] == null && result[1] == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }

    @Test
    public void aSlotTakesTheNextSourceWhenTheAdSdkHasNoAd() throws Exception {
        // "charge": MobVista first (its stand-in has no ad), then the app's own ad server.
        load("charge");
        assertEquals("Puzzle Game", result[0]);
    }

    @Test
    public void anAdTheSdkAnswersWithIsShown() throws Exception {
        MvNativeHandlerAdapter.setTestCampaigns(Collections.singletonList(new CampaignAdapter(
                "Campaign App", "desc", "Install", null, null, 4.5)), 2);
        load("charge");
        assertEquals("Campaign App", result[0]);
    }

    @Test
    public void aPlacementWithoutSourcesLoadsNothing() throws Exception {
        load("nosuchplacement");
        assertNull(result[0]);
    }
}
