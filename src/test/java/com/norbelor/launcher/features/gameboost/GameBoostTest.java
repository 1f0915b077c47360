package com.norbelor.launcher.features.gameboost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;
import server.ReplacementServer;
import unnamed.ConfigManager;
import unnamed.GameBoostApp;
import unnamed.IconCache;
import unnamed.IconHolder;
import unnamed.LaunchableItem;
import unnamed.PreferenceHelper;

@RunWith(RobolectricTestRunner.class)
public class GameBoostTest {

    @Test
    public void addingAndRemovingAGameUpdatesTheStoredGames() {
        GameBoostAddGameActivity activity = Robolectric.buildActivity(GameBoostAddGameActivity.class).setup().get();
        View button = new View(activity);
        button.setTag(new Game("com.example.game", "com.example.game.Main"));

        activity.onClick(button);
        assertTrue(activity.addedGames.containsKey("com.example.game/com.example.game.Main"));
        assertTrue(storedGames(activity).contains("com.example.game.Main"));

        activity.onClick(button);
        assertFalse(activity.addedGames.containsKey("com.example.game/com.example.game.Main"));
        assertFalse(storedGames(activity).contains("com.example.game.Main"));
    }

    @Test
    public void tappingAGameBoostsThenLaunchesIt() {
        GameBoostActivity host = Robolectric.buildActivity(GameBoostActivity.class).setup().get();
        GameBoostPage page = (GameBoostPage) host.firstPage;
        GameBoostApp game = new GameBoostApp();
        game.packageName = "com.example.game";
        game.activityName = "com.example.game.Main";
        View tile = new View(host);
        tile.setTag(game);

        page.onClick(tile);
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.game", "com.example.game.Main"), started.getComponent());
    }

    @Test
    public void theSponsoredCardStaysShownAfterItSlidesIn() throws Exception {
        ReplacementServer server = ReplacementServer.startForApp();
        try {
            Application app = RuntimeEnvironment.getApplication();
            ConfigManager.getInstance(app).expireConfigTime(app);
            ConfigManager.getInstance(app).getOrCreateAdConfig(app);
            for (int i = 0; i < 100 && ConfigManager.getAdConfig(app).getWaterfall("gameboost") == null; i++) {
                Thread.sleep(100);
            }
            GameBoostActivity host = Robolectric.buildActivity(GameBoostActivity.class).setup().get();
            GameBoostSponsoredLayout sponsored = (GameBoostSponsoredLayout) host.firstPage.findViewById(R.id.game_boost_sponsored);
            for (int i = 0; i < 100 && sponsored.getChildCount() == 0; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            }
            // The card slides up into place over 500 ms.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

            View card = sponsored.getChildAt(0);
            assertEquals(View.VISIBLE, sponsored.getVisibility());
            assertEquals(1f, card.getAlpha(), 0f);
            assertEquals(0f, card.getTranslationY(), 0f);
        } finally {
            server.stop();
            // The fetched ad config stays with the app: later tests start without it.
            ReflectionHelpers.setStaticField(ConfigManager.class, "instance", null);
        }
    }

    private static String storedGames(Context context) {
        return PreferenceHelper.getString2(context, "game_boost_list", "game_boost_json", "");
    }

    /** An installed app as the launcher lists it. */
    static class Game implements LaunchableItem {
        final Intent intent;

        Game(String pkg, String cls) {
            intent = new Intent().setComponent(new ComponentName(pkg, cls));
        }

        public Intent getIntent() { return intent; }
        public IconHolder getIcon(IconCache cache) { return null; }
        public void setIcon(IconHolder icon) { }
        public void setLabel(String title) { }
        public boolean isInstalledFor(Context context) { return true; }
        public boolean isEnabled() { return true; }
        public long getItemId2() { return 1; }
        public long getSortOrder() { return 0; }
        public int getItemType() { return 0; }
        public String getTitle() { return "Game"; }
        public int getStatus() { return 0; }
    }
}
