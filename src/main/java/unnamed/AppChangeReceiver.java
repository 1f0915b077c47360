package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Turns package, external-storage and theme broadcasts into model changes: one task per change,
 * which the loader runs once its first load is done. A theme zip coming or going reloads all.
 */
class AppChangeReceiver extends BroadcastReceiver {
    private final AppDataLoader loader;

    AppChangeReceiver(AppDataLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_PACKAGE_ADDED.equals(action) || Intent.ACTION_PACKAGE_REMOVED.equals(action)
                || Intent.ACTION_PACKAGE_CHANGED.equals(action)) {
            if (intent.getData() == null) {
                return;
            }
            String packageName = intent.getData().getSchemeSpecificPart();
            boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
            int operation;
            if (Intent.ACTION_PACKAGE_CHANGED.equals(action)) {
                operation = BindTask.OP_UPDATE;
            } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                // The removal half of an update is followed by its added broadcast.
                if (replacing) {
                    return;
                }
                operation = BindTask.OP_REMOVE;
            } else {
                operation = replacing ? BindTask.OP_UPDATE : BindTask.OP_ADD;
            }
            loader.enqueueTask(loader.createTask(operation, new String[]{packageName}));
        } else if (Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE.equals(action)
                || Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE.equals(action)) {
            String[] packages = intent.getStringArrayExtra(Intent.EXTRA_CHANGED_PACKAGE_LIST);
            if (packages == null || packages.length == 0) {
                return;
            }
            loader.enqueueTask(loader.createTask(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE.equals(action)
                    ? BindTask.OP_AVAILABLE : BindTask.OP_UNAVAILABLE, packages));
        } else if ("theme_zip_added".equals(action) || "theme_zip_removed".equals(action)) {
            loader.load(context);
        }
    }
}
