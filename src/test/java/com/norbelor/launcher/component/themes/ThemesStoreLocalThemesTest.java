package com.norbelor.launcher.component.themes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.GridView;


import com.norbelor.launcher.component.themes.theme.model.local.BuiltinTheme;
import com.norbelor.launcher.component.themes.theme.model.local.Theme;
import com.norbelor.launcher.theme.ic.ThemeLicenceCheckService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;
import unnamed.ResourceType;
import unnamed.ThemeApplier;

/**
 * Local themes: the store lists the built-in and downloaded themes and applies the one tapped; a
 * paid (plugin) theme stays behind its licence check, which the licence service refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemesStoreLocalThemesTest {

    static void installZipTheme(String name) throws Exception {
        File target = ResourceType.THEME.getFile(name);
        Files.copy(new File("stubs/data/a.theme-store.example/dl/zip_t1").toPath(), target.toPath(),
                StandardCopyOption.REPLACE_EXISTING);
    }

    static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void listsBuiltInAndDownloadedThemesAndAppliesTheTappedOne() throws Exception {
        installZipTheme("zip_t1");
        final ThemesStore store = Robolectric.buildActivity(ThemesStore.class).setup().get();
        waitFor(() -> store.getLocalThemes().size() >= 2);

        List<String> names = new ArrayList<String>();
        for (Theme t : store.getLocalThemes()) {
            names.add(t.getPackageName());
        }
        assertEquals(BuiltinTheme.getDefaultThemeId(), names.get(0));
        assertTrue(names.contains("zip_t1"));
        assertEquals(BuiltinTheme.getDefaultThemeId(), Theme.getCurrentPackage(store));

        GridView grid = (GridView) ((android.view.ViewGroup) store.findViewById(R.id.d1)).getChildAt(0);
        int position = names.indexOf("zip_t1");
        grid.performItemClick(null, position, position);
        waitFor(() -> "zip_t1".equals(Theme.getCurrentPackage(store)));

        assertEquals("zip_t1", Theme.getCurrentPackage(store));
        assertTrue(Theme.find(store, "zip_t1").isInUse());
        // The workspace's ThemeApplyReceiver listens for this broadcast (sent after the theme is stored).
        java.util.concurrent.Callable<Boolean> announced = () -> shadowOf(store.getApplication()).getBroadcastIntents()
                .stream().anyMatch(i -> "action_theme_apply".equals(i.getAction()));
        waitFor(announced);
        assertTrue(announced.call());
    }

    @Test
    public void aPaidPluginThemeIsRefusedByItsLicenceService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String pkg = "com.norbelor.scene3d.demo";
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(pkg, "com.norbelor.launcher.theme.ic.ThemeLicenceCheckService"),
                new ThemeLicenceCheckService().onBind(null));
        final List<Integer> answers = new ArrayList<Integer>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                answers.add(msg.what);
            }
        };

        ThemeApplier.applyThemeWithDefaults(app, pkg, handler, false, false);
        waitFor(() -> !answers.isEmpty());

        assertEquals(Integer.valueOf(101), answers.get(0));
        assertEquals(BuiltinTheme.getDefaultThemeId(), Theme.getCurrentPackage(app));
    }
}
