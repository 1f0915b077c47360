package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.HashSet;
import java.util.Set;

/**
 * The "suggest" entries of the default desktop layout: the market filter fills its row with the
 * installed store app and marks the package as taken; with no store it leaves the row alone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DefaultLayoutSuggestTest {

    @Test
    public void marketEntryTakesTheInstalledStore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowPackageManager spm = shadowOf(app.getPackageManager());
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity");
        spm.addActivityIfNotPresent(store);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        spm.addIntentFilterForActivity(store, filter);

        ContentValues values = new ContentValues();
        Set<String> taken = new HashSet<String>();
        assertTrue(SuggestRegistry.findFilter("market").apply(app, values, taken));
        assertEquals(Integer.valueOf(0), values.getAsInteger("itemType"));
        Intent intent = Intent.parseUri(values.getAsString("intent"), 0);
        assertEquals("com.android.vending", intent.getComponent() != null ? intent.getComponent().getPackageName() : intent.getPackage());
        assertTrue(taken.contains("com.android.vending"));
    }

    @Test
    public void marketEntryWithoutAnyStoreLeavesTheRow() {
        ContentValues values = new ContentValues();
        assertFalse(SuggestRegistry.findFilter("market").apply(RuntimeEnvironment.getApplication(), values, new HashSet<String>()));
        assertEquals(0, values.size());
    }
}
