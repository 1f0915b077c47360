package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.norbelor.launcher.common.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HintDialogTest {

    @Test
    public void builderShowsTheHintLayoutAndItsButtonCallsTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] clicked = {-1};
        HintDialog dialog = new HintDialogBuilder(activity)
                .setTitle("title")
                .setMessage("message")
                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        clicked[0] = which;
                    }
                })
                .create();

        assertTrue(dialog.isShowing());
        assertEquals("title", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        // No hint was given, so its row is hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.hint).getVisibility());
        dialog.findViewById(R.id.button1).performClick();
        assertEquals(DialogInterface.BUTTON_POSITIVE, clicked[0]);
        dialog.findViewById(R.id.cancel).performClick();
        assertTrue(!dialog.isShowing());
    }
}
