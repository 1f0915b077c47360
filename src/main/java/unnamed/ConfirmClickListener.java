/*
 * Positive-button handler for the dialog shown when save is pressed with a blank field. It stores
 * the question and answer only when both are non-empty, then asks the fragment to leave the page
 * whether or not anything was saved.
 */
package unnamed;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final SecurityQuestionFragment fragment;

    ConfirmClickListener(SecurityQuestionFragment param1) {
        fragment = param1;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String question = fragment.questionInput.getEditableText().toString(), answer = fragment.answerInput.getEditableText().toString();
        if (!StringUtils.isEmpty(question) && !StringUtils.isEmpty(answer)) {
            AppLockManager.setSafeQuestion(fragment.getActivity(), fragment.questionInput.getEditableText().toString(), fragment.answerInput.getEditableText().toString());
        }

        fragment.exitIfAllowed();
    }
}
