package com.norbelor.launcher.widget.lucky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.norbelor.launcher.HomeTestSupport;
import com.norbelor.launcher.Launcher;

import java.time.Duration;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import server.ReplacementServer;
import unnamed.ConfigManager;
import unnamed.ThemeableWidget;

/**
 * The launcher's "lucky" function spins the slot machine of the default desktop; LuckyController
 * lets the fifth spin win ("lucky3": step 5): only that spin stops on equal symbols, and the result
 * panel then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class SlotMachineLuckyTest {
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = ReplacementServer.startForApp();
        Application app = RuntimeEnvironment.getApplication();
        ConfigManager.getInstance(app).expireConfigTime(app);
        ConfigManager.getInstance(app).getOrCreateAdConfig(app);
        for (int i = 0; i < 100 && ConfigManager.getAdConfig(app).getWaterfall("lucky3") == null; i++) {
            Thread.sleep(100);
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void run(int steps) throws Exception {
        for (int i = 0; i < steps; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private static boolean reelsEqual(View slot) {
        Object first = ((ImageView) slot.findViewById(R.id.slot_reel_0)).getDrawable();
        return first == ((ImageView) slot.findViewById(R.id.slot_reel_1)).getDrawable()
                && first == ((ImageView) slot.findViewById(R.id.slot_reel_2)).getDrawable();
    }

    @Test
    public void theLuckyFunctionSpinsTheSlotMachineAndTheFifthSpinWins() throws Exception {
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
        Launcher launcher = controller.get();
        HomeTestSupport.settle(launcher);
        SlotMachine slot = null;
        for (ThemeableWidget widget : launcher.getWidgetsOnScreen()) {
            if (widget instanceof SlotMachine) {
                slot = (SlotMachine) widget;
            }
        }
        assertNotNull(slot);
        View result = slot.findViewById(R.id.slot_result);
        Intent lucky = new Intent(launcher, Launcher.class).putExtra("flag", 23).putExtra("func", "lucky")
                .putExtra("bonus", 0);
        for (int spin = 1; spin <= 4; spin++) {
            controller.newIntent(lucky);
            run(30);
            assertFalse(reelsEqual(slot));
            assertEquals(View.GONE, result.getVisibility());
        }
        controller.newIntent(lucky);
        run(30);
        assertTrue(reelsEqual(slot));
        // the result panel shows the ad won, or no ad once the load times out (15 s)
        for (int i = 0; i < 200 && result.getVisibility() != View.VISIBLE; i++) {
            run(1);
        }
        assertEquals(View.VISIBLE, result.getVisibility());
    }
}
