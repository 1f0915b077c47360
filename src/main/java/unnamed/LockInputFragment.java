/*
 * Fragment where the user enters the lock password on either a ScreenLockView keypad or a
 * NumberLockView keypad, shown under a title tip. The number keypad also uses an indicator, which
 * is hidden for the screen keypad. lockMode is read from AppLockManager when the view is created
 * and picks the keypad: 1 means number, anything else means screen. toggleLockMode flips the mode,
 * and refreshKeypad swaps the keypad inside keypadContainer. onLockEvent animates a wrong entry,
 * and onPasswordVerified picks the next step from the resetPending, fallbackPending and
 * exitPending flags. LockLoginFragment's menu sets exitPending before showing this fragment.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norbelor.launcher.App;
import com.norbelor.launcher.features.privacyace.LockActivity;
import com.norbelor.launcher.features.privacyace.widget.numberlock.NumberLockView;
import com.norbelor.launcher.features.privacyace.widget.screenlock.ScreenLockView;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class LockInputFragment extends Fragment  implements
        LockResultListener, LockModeListener {

    View rootView;
    LockActivity lockActivity;
    TextView titleText;
    LockIndicator indicator;
    private LockKeypadView currentKeypad;
    private LockKeypadView screenKeypad;
    private LockKeypadView numberKeypad;
    private FrameLayout keypadContainer;
    /**
     * Stays -1 until onCreateView reads the stored pass type. 1 selects the number keypad and any
     * other value selects the screen keypad.
     */
    private int lockMode = -1;

    /**
     * Read and cleared by onPasswordVerified; these flags decide where the user goes after a
     * correct password.
     */
    boolean resetPending = false;

    boolean fallbackPending = false;
    boolean exitPending = false;

    /**
     * The keypad references are cleared because a freshly inflated root has an empty keypad
     * container. refreshKeypad in onStart then creates the keypad that lockMode needs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        lockActivity = (LockActivity) getActivity();
        rootView = inflater.inflate(R.layout.j, null);
        titleText = (TextView) rootView.findViewById(R.id.dl);
        keypadContainer = (FrameLayout) rootView.findViewById(R.id.b5);
        indicator = new LockIndicator(rootView.findViewById(R.id.dm));
        lockMode = AppLockManager.getPassType(getActivity());
        currentKeypad = null;
        screenKeypad = null;
        numberKeypad = null;
        return rootView;
    }

    /**
     * Sets up the shared header: tapping the title goes back, style as tints its icons, and both
     * bars are hidden. The header is set up before notifyStarted and refreshKeypad run.
     */
    @Override
    public void onStart() {
        LockHeaderView header = getLockActivity().getHeader();
        header.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        header.applyTheme(R.style.as);
        header.hideBars();
        View lockIcon = rootView.findViewById(R.id.dj);
        if(lockIcon != null) {
            lockIcon.setVisibility(View.VISIBLE);
        }
        getLockActivity().notifyStarted();
        refreshKeypad();
        super.onStart();
    }

    public LockActivity getLockActivity() {
        return (LockActivity) getActivity();
    }

    /**
     * Only modes 0 and 1 switch, and each switch updates the title tip. Any other mode is left as
     * it is, and refreshKeypad then shows the screen keypad. Does nothing once the activity is
     * finishing.
     */
    @Override
    public void toggleLockMode() {
        Activity activity = getActivity();
        if (LauncherUtils.isActivityFinishing(activity)) {
            return;
        }
        switch (lockMode) {
            case 0: { // screen keypad -> number keypad
                lockMode = 1;
                String keypadTip = activity
                        .getResources().getString(R.string.sf);
                titleText.setText(keypadTip);
                break;
            }
            case 1: { // number keypad -> screen keypad
                lockMode = 0;
                String keypadTip = activity
                        .getResources().getString(R.string.sg);
                titleText.setText(keypadTip);
                break;
            }
        }
        refreshKeypad();
    }

    /**
     * The reset flag is stored through AppLockManager before it is cleared. The flags are checked
     * in the order resetPending, fallbackPending, exitPending, so only the first one set is acted
     * on and cleared. With none set, the activity handles it as a back press. Example: after the
     * login menu sets exitPending, a correct password calls exitLock.
     */
    @Override
    public void onPasswordVerified() {
        ToastUtils.showToast(getActivity(), R.string.sk);
        if (resetPending) {
            AppLockManager.setResetPending(getActivity(), true);
        }
        getLockActivity().getSupportFragmentManager();
        if (resetPending) {
            resetPending = false;
            lockActivity.resetKeypad();
            AppListFragment appListFragment = lockActivity.createAppList();
            lockActivity.showFragment(appListFragment);
        } else if(fallbackPending) {
            fallbackPending = false;
            lockActivity.exitLock();
        }else if (exitPending) { 
            exitPending = false;
            lockActivity.exitLock();
        } else {
            getLockActivity().onBackPressed();
        }
    }

    /**
     * Inflates a number keypad, wires it to this fragment and the shared indicator, and adds it to
     * the container with a 16dp bottom margin. The tip view's top and bottom margins become 20dp
     * each, for example 60px at density 3.
     */
    private LockKeypadView createNumberKeypad() {

        NumberLockView numberLockView = (NumberLockView) LayoutInflater.from(getActivity()).inflate(
                R.layout.l7, null);
        numberLockView.attach(this, rootView);
        numberLockView.setIndicator(indicator);
        View tip = numberLockView.findViewById(R.id.a78);
        if(tip != null) {
            RelativeLayout.LayoutParams tipLayoutParams = (RelativeLayout.LayoutParams) tip.getLayoutParams();
            tipLayoutParams.topMargin = (int)(getResources().getDisplayMetrics().density * 20);
            tipLayoutParams.bottomMargin = (int)(getResources().getDisplayMetrics().density * 20);
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.bottomMargin = ThemeResources.dipToPixels(lockActivity, 16);
        keypadContainer.addView(numberLockView, layoutParams);
        return numberLockView;
    }

    /**
     * Works like the number keypad but has no indicator or tip, and uses 10dp bottom, left and
     * right margins.
     */
    private LockKeypadView createScreenKeypad() {
        ScreenLockView screenLockView = (ScreenLockView) LayoutInflater.from(getActivity()).inflate(
                R.layout.l8, null);
        screenLockView.attach(this, rootView);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.bottomMargin = ThemeResources.dipToPixels(lockActivity, 10);
        layoutParams.leftMargin = ThemeResources.dipToPixels(lockActivity, 10);
        layoutParams.rightMargin = ThemeResources.dipToPixels(lockActivity, 10);
        keypadContainer.addView(screenLockView, layoutParams);
        return screenLockView;
    }

    /**
     * Returns early when the wanted keypad already exists and is current. Otherwise the missing
     * keypad is inflated and the old one is hidden and cross-faded out. The old keypad is then
     * deactivated, removed from the container and its field set to null, so switching back later
     * inflates a fresh view. Example: going from mode 1 to 0 with the number keypad showing
     * creates the screen keypad, hides the indicator and drops the number keypad.
     */
    private void refreshKeypad() {
        LockKeypadView preKeypad = currentKeypad;
        LockKeypadView keypadToShow;
        if (lockMode == 0x01) { // number keypad
            if (numberKeypad == null) {
                numberKeypad = createNumberKeypad();
            } else {
                if (preKeypad == numberKeypad) {
                    return;
                }
            }
            indicator.getView().setVisibility(View.VISIBLE);
            keypadToShow = numberKeypad;
        } else {
            if (screenKeypad == null) {
                screenKeypad = createScreenKeypad();
            } else {
                if (preKeypad == screenKeypad) {
                    return;
                }
            }
            indicator.getView().setVisibility(View.INVISIBLE);
            keypadToShow = screenKeypad;
        }

        if (preKeypad != keypadToShow) {
            if (preKeypad != null) {
                preKeypad.setVisibility(View.GONE);
                crossFadeViews(keypadToShow, preKeypad);
            }
            currentKeypad = keypadToShow;
        }

        keypadToShow.setVisibility(View.VISIBLE);
        if (preKeypad != null) {
            preKeypad.setActive(false);
            if (preKeypad == numberKeypad) {
                try {
                    keypadContainer.removeView(numberKeypad);
                } catch (Throwable e) {
                }
                numberKeypad = null;
            }
            if (preKeypad == screenKeypad) {
                try {
                    keypadContainer.removeView(screenKeypad);
                } catch (Throwable e) {
                }
                screenKeypad = null;
            }
        }
        // The keypad being shown is made active and set to style 2.
        keypadToShow.setActive(true);
        keypadToShow.setStyle(2);
    }

    /**
     * Fades viewToShow in and viewToHide out together over 200ms. Both are made visible when the
     * animation starts so the fade can be seen, and viewToHide ends GONE.
     */
    private void crossFadeViews(final View viewToShow, final View viewToHide) {
        PropertyAnimation show = PropertyAnimation.create(viewToShow, "alpha", new float[]{0, 1});
        PropertyAnimation hide = PropertyAnimation.create(viewToHide, "alpha", new float[]{1, 0});

        AnimationSet2 animSet = new AnimationSet2();
        animSet.setDuration(200);
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(BaseAnimator seq) {
                viewToShow.setVisibility(View.VISIBLE);
                viewToHide.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(BaseAnimator seq) {
                viewToHide.setVisibility(View.GONE);
            }
        });
        animSet.play(show).with(hide);
        animSet.start();
    }
    /**
     * Pops the top back-stack entry at once. If nothing was popped, finishes the activity unless
     * it is already finishing.
     */
    public void popOrFinish(LockActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        if(!manager.popBackStackImmediate()) {
            if(!activity.isFinishing()) {
                activity.finish();
            }
        }

    }

    @Override
    public void onLockEvent(int eventId) {
        // 1: the entered password was wrong
        if(eventId == 1) {
            AnimationSet2 animationSet = new AnimationSet2();
            Runnable resetRunnable = null;
            // Only the number keypad supplies a reset runnable; for the screen keypad the slide
            // runs with a null callback.
            if(currentKeypad == numberKeypad) {
                NumberLockView view = (NumberLockView) numberKeypad;
                resetRunnable = view.getResetRunnable();
            }
            PropertyAnimation slideOut =  slideOutKeypad(rootView.findViewById(R.id.dk), resetRunnable);
            animationSet.play(slideOut);
            animationSet.start();
        }
    }

    /**
     * Slides the view left by a full screen width, runs callback, then slides the view back in
     * from the right. Example: with a width of 1080, TranslationX goes from 0 to -1080, then from
     * 1080 to 0.
     */
    public PropertyAnimation slideOutKeypad(final View keypads, final Runnable callback) {
        int[] screenSize = DisplayUtils.getScreenSize(App.getInstance());
        int width = screenSize[0];
        final PropertyAnimation slideOut = PropertyAnimation.create(keypads, "TranslationX", new float[]{0, -width});
        final PropertyAnimation slideIn = PropertyAnimation.create(keypads, "TranslationX", new float[]{width, 0});
        slideOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(BaseAnimator seq) {
                if(callback != null) {
                    callback.run();
                }
                slideIn.start();
            }
        });
        return slideOut;
    }

    /**
     * Leaving this fragment returns to the previous one, or closes the activity when the back
     * stack is empty.
     */
    @Override
    public boolean handleUnlock(LockActivity activity) {
        popOrFinish(activity);
        return true;
    }
}
