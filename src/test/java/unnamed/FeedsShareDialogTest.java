package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

@RunWith(RobolectricTestRunner.class)
public class FeedsShareDialogTest {

    private static ResolveInfo shareTarget(String pkg, String cls, String label) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = cls;
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = pkg;
        info.nonLocalizedLabel = label;
        return info;
    }

    private static void collectItems(View view, List<View> out) {
        if (view.getTag() instanceof ShareItem) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectItems(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void dialogListsTheShareAppsInOrderAndSendsTheTextToTheChosenOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Intent query = new Intent(Intent.ACTION_SEND);
        query.addCategory(Intent.CATEGORY_DEFAULT);
        query.setType("text/plain");
        // An app that is not in the ranked list goes after a ranked one (whatsapp).
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(query, shareTarget("org.example.notes", "org.example.notes.Share", "Notes"));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(query, shareTarget("com.whatsapp", "com.whatsapp.Share", "WhatsApp"));

        Dialog dialog = ShareDialog.show(activity, R.string.m3, new ShareContent() {
            public String getSubject(Context context) {
                return "subject";
            }

            public String getDefaultText(Context context) {
                return "default";
            }

            public String getTextFor(Context context, String pkg) {
                return "text for " + pkg;
            }

            public String getUrlFor(Context context, String pkg, boolean required) {
                return "http://share.example/%s";
            }
        }, "ref", null, false);

        assertTrue(dialog.isShowing());
        List<View> items = new ArrayList<View>();
        collectItems(dialog.getWindow().getDecorView(), items);
        assertEquals(2, items.size());
        assertEquals("WhatsApp", ((ShareItem) items.get(0).getTag()).label.toString());

        items.get(1).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(sent);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("org.example.notes", sent.getComponent().getPackageName());
        assertEquals("text for org.example.notes http://share.example/ref", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("subject", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertFalse(dialog.isShowing());
    }
}
