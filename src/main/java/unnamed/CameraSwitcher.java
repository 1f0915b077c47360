/*
 * Camera shortcut whose tap changes no state: readState always reports 1 and applySystemState does
 * nothing. sendStateBroadcast does the work by looking up the component that handles IMAGE_CAPTURE
 * and starting it. It falls back to the bare capture intent when nothing resolves.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class CameraSwitcher extends ToggleSwitcher {

    public CameraSwitcher(Context context, SwitcherListener switcherListener) {
        super(context, switcherListener);
    }

    @Override
    public int getIconRes(boolean on) {
        return R.drawable.r7;
    }

    @Override
    public boolean isOnIcon(int iconRes) {
        return false;
    }

    public CameraSwitcher(Context context) {
        this(context, null);
    }

    @Override
    public int readState(Context context) {
        return 1;
    }

    @Override
    public boolean applySystemState(Context context, boolean enabled) {
        return true;
    }

    @Override
    public boolean sendStateBroadcast() {
        // Starting the resolved component as MAIN/LAUNCHER opens the camera app as the home screen
        // would, not through the capture action.
        ComponentName componentName = IntentLauncher.resolveComponent(super.context, null, null, "android.media.action.IMAGE_CAPTURE", null, null, null);
        Intent intent;
        if (componentName != null) {
            intent = new Intent("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.LAUNCHER");
            intent.setComponent(componentName);
        } else {
            intent = new Intent("android.media.action.IMAGE_CAPTURE");
        }
        // The flags are set, not added, so they replace anything set before.
        intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
        IntentLauncher.startActivity(super.context, intent);
        return true;
    }

    @Override
    public boolean isSupported(Context context) {
        // Shows a toast on every call and always reports unsupported.
        ToastUtils.show(context, R.string.zk);
        return false;
    }

    @Override
    public void onBroadcast(Context context, Intent intent) {
    }

    @Override
    public String getLabel() {
        return super.context.getString(R.string.zh);
    }

    @Override
    public String getAction() {
        return null;
    }

    @Override
    public String getType() {
        return "7";
    }
}
