package unnamed;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final SecurityQuestionFragment fragment;

    BackClickListener(SecurityQuestionFragment param1) {
        fragment = param1;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().onBackPressed();
    }
}
