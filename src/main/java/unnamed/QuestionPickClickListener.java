package unnamed;

import android.view.View;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

/**
 * Opens a single-choice dialog of preset questions and keeps it in the fragment so that onStop can
 * close it.
 */
class QuestionPickClickListener implements View.OnClickListener {
    final SecurityQuestionFragment fragment;
    final String[] options;

    QuestionPickClickListener(SecurityQuestionFragment param1, String[] param2) {
        fragment = param1;
        options = param2;
    }

    @Override
    public void onClick(View v) {
        // Hides the keyboard first so it does not stay over the dialog.
        fragment.hideKeyboard();
        int selected = 0;
        // Preselects the preset equal to the current question text. The first option is used when
        // none match, and the last match is used when presets repeat.
        for (int i = 0; i < options.length; i++) {
            if (options[i].equals(fragment.questionInput.getEditableText().toString())) {
                selected = i;
            }
        }
        DialogBuilder builder = new DialogBuilder(fragment.getActivity());
        builder.setTitle(fragment.getString(R.string.sh));
        builder.setSingleChoiceItems(options, selected, new QuestionItemClickListener(this));
        builder.setNegativeButton(R.string.cancel, null);
        builder.setSingleChoiceItemLayout(R.layout.h6);
        fragment.questionDialog = builder.create();
        // The dismiss listener nulls questionDialog again once the dialog closes.
        fragment.questionDialog.setOnDismissListener(new QuestionDismissListener(this));
        fragment.questionDialog.show();
    }
}
