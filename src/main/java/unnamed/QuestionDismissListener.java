/*
 * Clears the fragment's questionDialog reference however the preset picker closes, so onStop does
 * not dismiss a dialog that is already gone.
 */
package unnamed;

import android.content.DialogInterface;

class QuestionDismissListener implements DialogInterface.OnDismissListener {
    final QuestionPickClickListener pick;

    QuestionDismissListener(QuestionPickClickListener param1) {
        pick = param1;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        pick.fragment.questionDialog = null;
    }
}
