package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.speech.RecognizerIntent;
import android.text.TextUtils;

import java.util.List;

/**
 * Starts activities without letting a missing activity or a refused permission escape, and finds
 * the component that answers an intent.
 */
public class IntentLauncher {

    /**
     * Starts the intent as a new task; false when nothing could start it.
     */
    public static boolean start(Context context, Intent intent) {
        try {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        } catch (SecurityException e) {
            return false;
        }
    }

    public static boolean launch(Context context, Intent intent) {
        return start(context, intent);
    }

    public static boolean launchIntent(Context context, Intent intent) {
        return start(context, intent);
    }

    public static boolean startActivity(Context context, Intent intent) {
        return start(context, intent);
    }

    public static boolean launch(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        } catch (SecurityException e) {
            return false;
        }
    }

    public static boolean startForResult(Activity activity, Intent intent, int requestCode) {
        return launch(activity, intent, requestCode);
    }

    public static boolean startActivityForResult(Activity activity, Intent intent, int requestCode) {
        return launch(activity, intent, requestCode);
    }

    /**
     * The component of the explicit package and class, when both are given and it exists;
     * otherwise the first activity that answers the action, data, type and category.
     */
    public static ComponentName resolveComponent(Context context, String packageName, String className,
            String action, String data, String type, String category) {
        PackageManager pm = context.getPackageManager();
        if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(className)) {
            ComponentName cn = new ComponentName(packageName, className);
            try {
                pm.getActivityInfo(cn, 0);
                return cn;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        Intent intent = new Intent(TextUtils.isEmpty(action) ? Intent.ACTION_MAIN : action);
        if (!TextUtils.isEmpty(data) && !TextUtils.isEmpty(type)) {
            intent.setDataAndType(Uri.parse(data), type);
        } else if (!TextUtils.isEmpty(data)) {
            intent.setData(Uri.parse(data));
        } else if (!TextUtils.isEmpty(type)) {
            intent.setType(type);
        }
        if (!TextUtils.isEmpty(category)) {
            intent.addCategory(category);
        }
        if (!TextUtils.isEmpty(packageName)) {
            intent.setPackage(packageName);
            if (TextUtils.isEmpty(action)) {
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
            }
        }
        List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
        if (infos == null || infos.isEmpty()) {
            return null;
        }
        ResolveInfo info = infos.get(0);
        return new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
    }

    public static ComponentName findComponent(Context context, String packageName, String className,
            String action, String data, String type, String category) {
        return resolveComponent(context, packageName, className, action, data, type, category);
    }

    public static ComponentName resolveActivity(Context context, String packageName, String className,
            String action, String data, String type, String category) {
        return resolveComponent(context, packageName, className, action, data, type, category);
    }

    /**
     * The activity of the intent's package that answers it: the preferred name when it is among
     * them, else the first; null when none answers.
     */
    public static String findActivityName(PackageManager pm, Intent intent, String preferred) {
        List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
        if (infos == null || infos.isEmpty()) {
            return null;
        }
        for (ResolveInfo info : infos) {
            if (info.activityInfo.name.equals(preferred)) {
                return preferred;
            }
        }
        return infos.get(0).activityInfo.name;
    }

    /**
     * Asks the home screen to add a shortcut to the component, titled and drawn from resources.
     */
    public static void createShortcut(Context context, ComponentName component, int titleRes, int iconRes) {
        createShortcut(context, component, titleRes, iconRes, null);
    }

    /** The same, with extras for the shortcut's launch intent. */
    public static void createShortcut(Context context, ComponentName component, int titleRes, int iconRes,
            android.os.Bundle extras) {
        Intent launch = new Intent(Intent.ACTION_MAIN);
        launch.addCategory(Intent.CATEGORY_LAUNCHER);
        launch.setComponent(component);
        if (extras != null) {
            launch.putExtras(extras);
        }
        Intent request = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        request.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
        request.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(titleRes));
        request.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, iconRes));
        request.putExtra("duplicate", false);
        request.setPackage(context.getPackageName());
        context.sendBroadcast(request);
    }

    public static Intent createVoiceSearchIntent() {
        Intent intent = new Intent(RecognizerIntent.ACTION_WEB_SEARCH);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static boolean isVoiceSearchAvailable(Context context) {
        return context.getPackageManager().resolveActivity(createVoiceSearchIntent(), 0) != null;
    }
}
