/*
 * Base class for quick-setting toggles: subclasses report the system state, apply a new one and
 * react to system broadcasts, while this class tracks what the user asked for and whether a change
 * is still in progress. toggle derives the next state from getSwitchState, stores it in
 * intendedState and either applies it at once or, when a change is already running, queues it
 * through pendingApply. Subclasses feed settled or intermediate states back through applyState,
 * which clears the in-progress flag and replays a queued request whose value differs from what was
 * applied. register must be called for broadcasts to reach onBroadcast, and each received
 * broadcast ends by asking the handler to notify the listener.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public abstract class ToggleSwitcher {
    /**
     * getSwitchState yields STATE_PROMO while a change is in progress; applyState acts only on the
     * on, off and two intermediate values.
     */
    public static final int STATE_OFF = 0;
    public static final int STATE_ON = 1;
    public static final int STATE_OFF_INTERMEDIATE = 2;
    public static final int STATE_ON_INTERMEDIATE = 3;
    public static final int STATE_UNKNOWN = 4;
    public static final int STATE_PROMO = 5;

    protected static final int MSG_INTENDED = 100;
    protected static final int MSG_STATE_CHANGED = 101;

    protected SwitcherListener listener;
    protected Context context;
    protected ContextHandler handler;

    protected LaunchAction intentResolver;

    public ToggleSwitcher(Context context, SwitcherListener listener) {
        this.context = context;
        this.listener = listener;

        this.intentResolver = LaunchActions.create(context, this);
        // Handles both message kinds: MSG_INTENDED expires an "on" intention after the delay set
        // in register, and MSG_STATE_CHANGED calls notifyListener.
        this.handler = new ContextHandler() {
            @Override
            protected Context getContext() {
                return ToggleSwitcher.this.context;
            }

            @Override
            public void handleMessage(Message message) {
                switch (message.what) {
                    case MSG_INTENDED: {
                        // Only flips true to false, so a stored intention of on falls back to off
                        // when no newer refresh broadcast arrives within 10 s; off or null stays
                        // as is.
                        if (isIntendedOn() && intendedState != null) {
                            intendedState = !intendedState;
                        }
                    }

                    break;
                    case MSG_STATE_CHANGED: {
                        notifyListener();
                    }

                    break;
                }
            }
        };
    }

    /**
     * Set while a change is in progress: toggle sets it before applying, intermediate states set
     * it and settled states clear it.
     */
    private boolean enabled = false;
    /**
     * Last value reported through applyState; null until the first on or off state arrives.
     */
    private Boolean appliedState = null;

    Boolean intendedState = null;
    /**
     * Set when toggle runs during a change; consumed by the next applyState that clears the
     * in-progress flag.
     */
    private boolean pendingApply = false;
    private IntentFilter filter;
    private BroadcastReceiver receiver;

    public abstract int readState(Context context);

    public abstract String getLabel();

    public abstract String getType();

    public abstract int getIconRes(boolean isOn);

    public abstract boolean isOnIcon(int resId);

    public abstract boolean applySystemState(Context context, boolean newState);

    public abstract void onBroadcast(Context context, Intent intent);

    public abstract String getAction();

    public String getSecondaryAction() {
        return null;
    }

    public void onExtraEvent() {
    }

    /**
     * Distinct per subclass, e.g. "unnamed.WifiSwitcher.REFRESH" for WifiSwitcher, so refresh
     * broadcasts reach only instances of the same class.
     */
    protected String getRefreshAction() {
        return this.getClass().getName() + ".REFRESH";
    }

    /**
     * @return the default list of switchers.
     */
    public static ArrayList<ToggleSwitcher> createAll(Context context) {
        // The order of this list is the order in which the switchers are returned.
        final ArrayList<ToggleSwitcher> switchers = new ArrayList<>();
        switchers.add(new CameraSwitcher(context));
        switchers.add(new SecondSlotSwitcher(context));
        switchers.add(new RingerSwitcher(context));
        switchers.add(new FourthSlotSwitcher(context));
        switchers.add(new FifthSlotSwitcher(context));
        switchers.add(new FlashlightSwitcher(context));
        switchers.add(new WifiSwitcher(context));
        switchers.add(new EighthSlotSwitcher(context));
        switchers.add(new NinthSlotSwitcher(context));
        return switchers;
    }

    /**
     * Intermediate states set the in-progress flag and settled states clear it; any other value
     * changes nothing, so an unknown state cannot end a pending change.
     */
    protected final void applyState(Context c, int newState) {
        boolean wasEnabled = isEnabled();

        switch (newState) {
            case ToggleSwitcher.STATE_ON:
                setEnabled(false);
                appliedState = true;
                break;
            case ToggleSwitcher.STATE_OFF:
                setEnabled(false);
                appliedState = false;
                break;
            case ToggleSwitcher.STATE_ON_INTERMEDIATE:
                setEnabled(true);
                appliedState = true;
                break;
            case ToggleSwitcher.STATE_OFF_INTERMEDIATE:
                setEnabled(true);
                appliedState = false;
                break;
            default:
                break;
        }

        // Runs only on the transition from busy to settled with a request queued. Example: a
        // change to on is running, the user taps again so intendedState becomes false and
        // pendingApply true; STATE_ON then arrives, appliedState becomes true, the values differ
        // and applySystemState(c, false) starts a new change with the flag set again. pendingApply
        // is cleared whether or not a new change starts.
        if (wasEnabled && !isEnabled() && pendingApply) {
            if (intendedState != null && (appliedState == null || !intendedState.equals(appliedState))) {

                setEnabled(true);
                try {
                    applySystemState(c, intendedState);
                } catch (Exception ex) {
                    LauncherUtils.logError(ex);
                }
            }
            pendingApply = false;
        }
    }

    /**
     * Toggle the state.
     *
     * @return false if the change was requested or queued and the toast shown, otherwise true.
     */
    public boolean toggle(Context c) {
        boolean needToast = false;

        int ss = getSwitchState(c);

        boolean newState = false;

        // While a change is in progress the state is STATE_PROMO and the new value is the opposite
        // of the last intention, or off when none was stored; unknown states also lead to off.
        switch (ss) {
            case ToggleSwitcher.STATE_ON:
                newState = false;
                break;

            case ToggleSwitcher.STATE_OFF:
                newState = true;
                break;

            case ToggleSwitcher.STATE_PROMO: {
                if (intendedState == null) {
                    newState = false;
                } else {
                    newState = !intendedState;
                }
            }
            break;

            default:
                newState = false;
                break;
        }

        intendedState = newState;

        // While busy, only intendedState and pendingApply change; applyState sends the request
        // later.
        if (this.isEnabled()) {
            // applied once the running change completes
            pendingApply = true;
            needToast = true;
        } else {
            this.setEnabled(true);
            needToast = true;
            // A false return means the result must be awaited, so no toast is shown and toggle
            // returns true; the in-progress flag stays set until applyState clears it. Exceptions
            // from applySystemState are not caught here.
            boolean needWait = !this.applySystemState(c, newState);

            if (needWait) {
                needToast = false;
            }
        }

        if (needToast) {
            this.showToast();
        }

        // Example: state off and idle, applySystemState returns true, so the toast shows and
        // toggle returns false.
        return !needToast;
    }

    /**
     * Switcher state: STATE_ON or STATE_OFF when settled, otherwise STATE_PROMO.
     */
    public final int getSwitchState(Context c) {
        int state = ToggleSwitcher.STATE_PROMO;
        // Reads the system only when no change is in progress; intermediate or unknown readings
        // also give STATE_PROMO.
        if (!this.isEnabled()) {
            switch (this.readState(c)) {
                case ToggleSwitcher.STATE_OFF:
                    state = ToggleSwitcher.STATE_OFF;
                    break;
                case ToggleSwitcher.STATE_ON:
                    state = ToggleSwitcher.STATE_ON;
                    break;
                default:
                    break;
            }
        }

        return state;
    }

    /**
     * Toggles the state and broadcasts the intended state.
     *
     * @return the result of {@link #toggle(Context)}.
     */
    public boolean sendStateBroadcast() {
        // toggle always sets intendedState, so the extra is always added; the broadcast returns to
        // this class's receiver, which restarts the 10 s expiry timer.
        boolean result = this.toggle(context);
        Intent broadcast = new Intent(getRefreshAction());
        if (this.intendedState != null) {
            broadcast.putExtra("extra.intended_state", this.intendedState.booleanValue());
        }

        context.sendBroadcast(broadcast);
        return result;
    }

    public int getIcon(Context c) {
        return this.getIconRes(isActiveFor(c));
    }

    /**
     * @return is this particular switcher "on"
     */
    private boolean isActiveFor(Context c) {
        boolean active = false;
        int ss = getSwitchState(c);

        switch (ss) {
            case ToggleSwitcher.STATE_ON:
                active = true;

                break;

            case ToggleSwitcher.STATE_PROMO:
                // While busy the icon follows the user's intention rather than the system.
                active = isIntendedOn();
                break;
            default:
                active = false;
        }

        return active;
    }

    public void notifyListener() {
        if (this.listener != null) {
            this.listener.onStateChanged();
        }
    }

    public void scheduleRefresh() {
        this.handler.sendEmptyMessage(ToggleSwitcher.MSG_STATE_CHANGED);
    }

    public void setListener(SwitcherListener listener) {
        this.listener = listener;
    }

    public Intent getFallbackIntent() {
        return null;
    }

    public boolean isIntendedOn() {
        return this.intendedState != null && this.intendedState;
    }

    public boolean isToastEnabled() {
        return true;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void register() {
        // The receiver and filter are created once and reused, so repeated register calls register
        // the same objects; failures from registerReceiver are ignored.
        if (this.receiver == null) {
            this.receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context ctx, Intent intent) {
                    try {
                        String action = intent.getAction();
                        if (getRefreshAction() != null && getRefreshAction().equals(action)) {
                            // A missing extra counts as true.
                            boolean bb = intent.getBooleanExtra("extra.intended_state", true);
                            intendedState = bb;
                            handler.removeMessages(MSG_INTENDED);
                            handler.sendEmptyMessageDelayed(MSG_INTENDED, 1000 * 10);
                        } else {
                            String aa = getAction();
                            if (aa != null && aa.equals(action)) {
                                onBroadcast(ctx, intent);
                            }

                            String bb = getSecondaryAction();
                            if (bb != null && bb.equals(action)) {
                                onExtraEvent();
                            }
                        }

                        // Every action the filter lets through, including the refresh action, ends
                        // with a listener notification on the handler.
                        handler.sendEmptyMessage(MSG_STATE_CHANGED);
                    } catch (Throwable ex) {
                        Log.e("Launcher.SwitcherResolver", " unexpected error occurs", ex);
                    }
                }
            };
        }

        if (this.filter == null) {
            this.filter = new IntentFilter(this.getRefreshAction());

            String aa = this.getAction();
            if (aa != null) {
                this.filter.addAction(aa);
            }

            String bb = this.getSecondaryAction();
            if (!TextUtils.isEmpty(bb)) {
                this.filter.addAction(bb);
            }
        }

        try {
            this.context.registerReceiver(this.receiver, this.filter);
        } catch (Exception ex) {

        }
    }

    public void unregister() {
        try {
            this.context.unregisterReceiver(this.receiver);
        } catch (Exception ex) {

        }
    }

    public boolean launch(Context c) {
        boolean handled = true;

        Intent intent = getLaunchIntent(c);
        if (intent != null) {
            try {
                if (intent.getAction() == null) {
                    intent.setAction(Intent.ACTION_MAIN);
                }

                // The new-task flag is required when c is not an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                c.startActivity(intent);
            } catch (Exception ex) {
                // fall-back activity.
                handled = false;
                // Any failure to start the primary intent switches to the fallback; handled ends
                // true only when one of the two starts.
                Intent fallback = getFallbackIntent();
                if (fallback != null) {
                    try {
                        c.startActivity(fallback);
                        handled = true;
                    } catch (Exception e) {
                        Log.e("Launcher.SwitcherResolver", "start fallback activity error! intent:" + fallback, e);
                    }
                }
            }

        } else {
            handled = false;

            // Without a launch intent, a string resource toast is shown and false is returned.
            ToastUtils.show(c, R.string.zk);
        }

        return handled;
    }

    protected Intent getLaunchIntent(Context c) {
        return this.intentResolver != null ? this.intentResolver.getIntent(c) : null;
    }

    public boolean isSupported(Context c) {
        return true;
    }

    public void showToast() {
        if (isToastEnabled()) {
            // Unboxes intendedState, so it must be non-null; toggle sets it before calling this.
            ToastUtils.show(context, intendedState ? context.getString(R.string.zo, getLabel()) : context.getString(R.string.zn, getLabel()));
        }
    }
}
