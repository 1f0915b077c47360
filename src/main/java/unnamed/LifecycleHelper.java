package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.norbelor.launcher.App;

/**
 * Follows the app's activities: each destroyed activity is handed to the leak watcher.
 */
public class LifecycleHelper implements Application.ActivityLifecycleCallbacks {

    public void register(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity.getApplication() instanceof App) {
            ((App) activity.getApplication()).watchLeak(activity);
        }
    }
}
