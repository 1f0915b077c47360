/*
 * Save button handler. With both fields non-empty, it stores the question and answer, shows a
 * toast and leaves the page. If either field is blank it shows the confirm dialog instead, where
 * OK leaves without saving and Cancel stays on the page.
 */
package unnamed;

import android.view.View;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

class SaveClickListener implements View.OnClickListener {
    final SecurityQuestionFragment fragment;

    SaveClickListener(SecurityQuestionFragment param1) {
        fragment = param1;
    }

    @Override
    public void onClick(View v) {
        String question = fragment.questionInput.getEditableText().toString(), answer = fragment.answerInput.getEditableText().toString();
        if (!StringUtils.isEmpty(question) && !StringUtils.isEmpty(answer)) {
            AppLockManager.setSafeQuestion(fragment.getActivity(), fragment.questionInput.getEditableText().toString(), fragment.answerInput.getEditableText().toString());
            ToastUtils.show(fragment.getActivity(), R.string.i);
            fragment.exitIfAllowed();
        } else {
            fragment.showConfirmDialog();
        }
    }
}
