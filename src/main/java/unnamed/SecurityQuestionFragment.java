/*
 * Settings page for the app lock's security question and answer, hosted in LockActivity. onStart
 * wires the two inputs, the preset picker and the save button, and prefills stored values each
 * time the page starts; the listener classes reach back into its package-private fields. Leaving
 * goes through exitIfAllowed. onStop closes the keyboard and any open picker. onDestroy removes
 * each app in the DetectServiceClient list when setup is not complete.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.norbelor.launcher.features.privacyace.LockActivity;
import com.norbelor.launcher.features.privacyace.service.AppInfo;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class SecurityQuestionFragment extends Fragment implements TextWatcher {

    EditText questionInput;
    EditText answerInput;
    View questionPicker;
    View rootView;
    Button saveButton;
    /**
     * Set by QuestionPickClickListener and cleared by its dismiss listener or by onStop.
     */
    BaseAlertDialog questionDialog;

    /**
     * Works only after onCreateView has set rootView.
     */
    View findView(int id) {
        return rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.m, null);
        rootView = root;
        return rootView;
    }

    @Override
    public void onStart() {
        // The host must be a LockActivity; getLockActivity casts without checking.
        getLockActivity().prepareSettingsPage();
        setupActionBar();
        String[] questions = getResources().getStringArray(R.array.a);
        questionInput = (EditText) findView(R.id.e5);
        questionInput.addTextChangedListener(this);
        answerInput = (EditText) findView(R.id.e6);
        answerInput.addTextChangedListener(this);
        // The answer field is only prefilled when a non-empty answer is stored.
        String answer = AppLockManager.getSafeAnswer(getActivity());
        if (!StringUtils.isEmpty(answer)) {
            answerInput.setText(answer);
        }
        saveButton = (Button) findView(R.id.button_save_security_question);
        saveButton.setOnClickListener(new SaveClickListener(this));
        questionPicker = findView(R.id.e4);
        questionPicker.setOnClickListener(new QuestionPickClickListener(this, questions));
        String question = AppLockManager.getSafeQuestion(getActivity());
        // With no stored question, the loop can only match a preset equal to that empty value, so
        // normally the first preset is shown. The preset array must not be empty, because
        // questions[0] is read.
        if (StringUtils.isEmpty(question)) {
            int selected = 0;
            for (int i = 0; i < questions.length; i++) {
                if (questions[i].equals(question)) {
                    selected = i;
                }
            }
            questionInput.setText(questions[selected]);
        } else {
            questionInput.setText(question);
        }
        LockHeaderView view = getLockActivity().getHeaderView();
        view.hideTopBar();
        view.setTitle(getString(R.string.sc));

        super.onStart();
    }

    /**
     * Reached from SaveClickListener when a field is blank. OK goes to ConfirmClickListener and
     * Cancel goes to CancelClickListener.
     */
    void showConfirmDialog() {
        DialogBuilder builder = new DialogBuilder(getActivity());
        builder.setTitle(getString(R.string.r7));
        builder.setMessage(getString(R.string.r6));
        builder.setPositiveButton(getString(android.R.string.ok), new ConfirmClickListener(this));
        builder.setNegativeButton(getString(android.R.string.cancel), new CancelClickListener(this));
        builder.create().show();
    }

    void setupActionBar() {
        LockHeaderView view = getLockActivity().getHeaderView();

        // Tapping the header's back title sends the activity's onBackPressed through
        // BackClickListener.
        view.setBackClickListener(new BackClickListener(this));
        view.applyTheme(R.style.as);
        view.hideBackIcon();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onStop() {
        hideKeyboard();
        // Closes the picker so it does not outlive the stopped page.
        if (questionDialog != null && questionDialog.isShowing()) {
            questionDialog.dismiss();
            questionDialog = null;
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Leaving before setup is complete removes each AppInfo returned by getAppList from
        // DetectServiceClient.
        if (!AppLockManager.isSetupComplete(getActivity())) {
            for (AppInfo info : DetectServiceClient.getInstance(getActivity()).getAppList()) {
                DetectServiceClient.getInstance(getActivity()).removeAppInfo(info);
            }
        }
        super.onDestroy();
    }

    public LockActivity getLockActivity() {
        return (LockActivity) getActivity();
    }

    /**
     * Skips onBackPressed when LauncherUtils reports the activity as finishing, so the save and
     * confirm paths do not trigger a second back press.
     */
    public void exitIfAllowed() {
        Activity activity = getActivity();
        if (!LauncherUtils.isActivityFinishing(activity)) {
            activity.onBackPressed();
        }
    }

    /**
     * Uses the answer field's window token, so it needs onStart to have run; onStop and the picker
     * both rely on this.
     */
    final void hideKeyboard() {
        InputMethodManager m = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        m.hideSoftInputFromWindow(answerInput.getWindowToken(), 0);
    }
}
