/*
 * Timer task that finishes the given brightness resolver activity when it fires, cancelling itself
 * first so it does not run again.
 */
package unnamed;

import com.norbelor.launcher.widget.switcher.resolver.BrightnessResolverActivity;

import java.util.TimerTask;

public class ActivityFinisherTask extends TimerTask {
    final BrightnessResolverActivity activity;

    public ActivityFinisherTask(BrightnessResolverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        cancel();
        this.activity.finish();
    }
}
