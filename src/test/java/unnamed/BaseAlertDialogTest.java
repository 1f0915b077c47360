package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norbelor.launcher.dialog.AlertController;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseAlertDialogTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void builderDialogShowsTitleMessageAndButtons() {
        final int[] clicked = {0};
        BaseAlertDialog dialog = new DialogBuilder(activity)
                .setTitle("title")
                .setMessage("message")
                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        clicked[0] = which;
                    }
                })
                .setNegativeButton("no", null)
                .show();

        assertTrue(dialog.isShowing());
        assertEquals("ok", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("no", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(DialogInterface.BUTTON_POSITIVE, clicked[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void itemsDialogListsItemsAndDismissesOnClick() {
        final int[] picked = {-1};
        BaseAlertDialog dialog = new DialogBuilder(activity)
                .setItems(new CharSequence[]{"a", "b"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        picked[0] = which;
                    }
                })
                .show();
        ShadowLooper.idleMainLooper();

        ListView list = findList(dialog.getWindow().getDecorView());
        assertTrue(list instanceof AlertController.RecycleListView);
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        assertEquals(1, picked[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void progressDialogUsesItsLayout() {
        ProgressDialog2 dialog = new ProgressDialog2(activity);
        dialog.setMessage("loading");
        dialog.show();
        assertEquals("loading", ((TextView) dialog.findViewById(R.id.msg)).getText().toString());
    }

    @Test
    public void ratingHintAndItsStarsDialogShowTheTitleImageAndTappableRows() {
        LauncherHintManager.showRatingHint(activity, null, false, true);
        Dialog hint = ShadowDialog.getLatestDialog();
        ShadowLooper.idleMainLooper();
        assertEquals(R.drawable.e4, titleImageOf(hint));
        View later = hint.findViewById(R.id.oe);
        assertTrue(later.getHeight() > 0 && hint.findViewById(R.id.of).getHeight() > 0);

        // Its first button opens the stars dialog, wide enough for all five stars; a tap on the
        // fifth thanks the user and closes it.
        tap(hint, later);
        Dialog stars = ShadowDialog.getLatestDialog();
        ShadowLooper.idleMainLooper();
        assertFalse(hint.isShowing());
        assertEquals(R.drawable.e4, titleImageOf(stars));
        ViewGroup rating = (ViewGroup) stars.findViewById(R.id.o1).getParent();
        ViewGroup starRow = (ViewGroup) rating.getChildAt(rating.getChildCount() - 1);
        assertTrue(starRow.getHeight() > 0);
        tap(stars, starRow.getChildAt(4));
        assertFalse(stars.isShowing());
    }

    private static void tap(Dialog dialog, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = android.os.SystemClock.uptimeMillis();
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            android.view.MotionEvent ev = android.view.MotionEvent.obtain(now, now, action, at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2, 0);
            dialog.getWindow().getDecorView().dispatchTouchEvent(ev);
        }
        ShadowLooper.idleMainLooper();
    }

    private static int titleImageOf(Dialog dialog) {
        ViewGroup content = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        return shadowOf(((ImageView) content.getChildAt(0)).getDrawable()).getCreatedFromResId();
    }

    private static ListView findList(android.view.View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                ListView found = findList(g.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
