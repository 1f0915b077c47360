/*
 * Estimate task that credits 900000 ms (15 minutes) when the screen brightness looks adjustable,
 * and opens a brightness dialog on dismissal. The decision is made in setCallback, which reports
 * completion before returning, so BatteryTimeEstimator counts it synchronously.
 */
package unnamed;

import android.content.Context;

public class BrightnessEstimateTask extends EstimateTask {
    private boolean brightnessAdjusted;
    private final Context context;
    private final int dimThreshold;

    public BrightnessEstimateTask(Context context) {
        this.context = context;
        // Reflected constant plus 10; when neither class has the field, the threshold is 10.
        this.dimThreshold = readPowerConstant("BRIGHTNESS_DIM") + 10;
    }

    public void setCallback(EstimateTaskCallback callback) {
        boolean adjusted;
        super.setCallback(callback);
        int brightness = BrightnessHelper.getBrightness(this.context);
        int brightnessMode = BrightnessHelper.getBrightnessMode(this.context);
        // With a light sensor only the mode matters, and any mode other than 1 counts as
        // adjustable. Without one, brightness above the threshold counts: with threshold 30,
        // brightness 31 counts and 30 does not.
        if (BrightnessHelper.hasLightSensor(this.context)) {
            if (brightnessMode != 1) {
                adjusted = true;
            } else {
                adjusted = false;
            }
            this.brightnessAdjusted = adjusted;
        } else {
            if (brightness > this.dimThreshold) {
                adjusted = true;
            } else {
                adjusted = false;
            }
            this.brightnessAdjusted = adjusted;
        }
        this.callback.onTaskFinished(this);
    }

    /**
     * Nothing happens unless setCallback flagged the brightness; the dialog gets mode 1 with a
     * sensor, 0 without, plus the threshold.
     */
    public void onDismiss() {
        if (this.brightnessAdjusted) {
            int mode;
            boolean hasLightSensor = BrightnessHelper.hasLightSensor(this.context);
            int threshold = this.dimThreshold;
            if (hasLightSensor) {
                mode = 1;
            } else {
                mode = 0;
            }
            BrightnessHelper.launchBrightnessDialog(this.context, mode, threshold);
        }
    }

    public long getEstimateMillis() {
        if (this.brightnessAdjusted) {
            return 900000L;
        }
        return 0;
    }

    // reads a hidden int constant by reflection, trying the old class first
    private int readPowerConstant(String name) {
        try {
            // A null target reads a static field; any failure, including a non-Integer value,
            // falls through to the next class.
            Object obj = LauncherUtils.getFieldValue(null, Class.forName("android.os.Power"), name);
            if (obj != null) {
                return ((Integer) obj).intValue();
            }
        } catch (Throwable ignored) {
        }

        try {
            Object val = LauncherUtils.getFieldValue(null, Class.forName("android.os.PowerManager"), name);
            if (val != null) {
                return ((Integer) val).intValue();
            }
        } catch (Throwable ignored) {
        }
        return 0;
    }
}
