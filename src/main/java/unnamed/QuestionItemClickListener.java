/*
 * Copies the tapped preset into the question field and closes the picker. which indexes the same
 * options array that the picker lists.
 */
package unnamed;

import android.content.DialogInterface;

class QuestionItemClickListener implements DialogInterface.OnClickListener {
    final QuestionPickClickListener pick;

    QuestionItemClickListener(QuestionPickClickListener param1) {
        pick = param1;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        pick.fragment.questionInput.setText(pick.options[which]);
        dialog.dismiss();
    }
}
