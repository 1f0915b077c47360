/*
 * Holds process-wide static settings and screen metrics shared across the app, including three
 * DaemonPool slots. initScreenParams measures the default display and maps it onto a 480 by 800
 * base layout. It derives width and height scale factors from that mapping and hands the width
 * scale to Sprite2 as the default for both axes.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import com.qigame.lock.object.json.DiyRmsBean;

import java.util.ArrayList;
import java.util.List;

public class GlobalParams {
    public static boolean isEnabled = false;
    public static float widthScale = 1.0F, heightScale = 1.0F, maxScale = 1.0F;
    public static int widthCache, screenX, screenY, shortSide, usableLongSide;
    public static ActivityResultCallback lockConfig;
    public static String currentPath;
    public static boolean isLocked = false;
    public static int lastScreenWidth;
    public static long lastCheckTime;
    public static boolean isInitialized;
    /**
     * fadePool is created on first use by SfxPlayer.startVolumeFade.
     */
    public static DaemonPool defaultPool, secondaryPool, fadePool;
    public static boolean isNetworkReady = false;
    public static List<CallLogItem> lockItemList;
    public static List<SmsItem> rmsItemList;
    public static DiyRmsBean diyRmsConfig;
    public static boolean isDeepNight;
    public static int minVolume = 1, scaleUnit = 1, baseWidth, baseHeight;
    // The scene id the DIY editor opens (the same scene the lock screen shows), the mode of the
    // scene being shown, and the screen's long side in pixels.
    public static int defaultDpi = 1, currentMode, screenLongSide;
            //是否开启锁屏音效
    public static boolean isSoundEnabled;
    public static boolean isShowClock = true, isShowWeather = true, isShowNotify = true;
    public static String defaultVersionCode = "200000";
    public static long lastSyncTime;
            //状态栏高度
    public static int statusBarHeight = 0;
            //是否已做缩放处理
    public static boolean isZoomed = false;

    public static ArrayList<ContactInfo> getPendingItems(){
        return null;
    }

    public static void initScreenParams( Context context, boolean changeParams) {
        try {
            // With changeParams set, the status bar counts as zero height and is not subtracted
            // below.
            if(!changeParams) {
                statusBarHeight = ScreenUtils.getStatusBarHeight(context);
            } else {
                statusBarHeight = 0;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        try {
            Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point screenSize = new Point();
            display.getSize(screenSize);
            int tmp_x = screenSize.x, tmp_y = screenSize.y;
            shortSide = Math.min(tmp_x, tmp_y);
            // The long side minus the status bar, e.g. 1920 with a 60-pixel bar gives 1860.
            usableLongSide = Math.max(tmp_x, tmp_y) - (changeParams ? 0 : statusBarHeight);
            screenLongSide = Math.max(tmp_x, tmp_y);
            baseWidth = Math.min(tmp_x, tmp_y);
            baseHeight = Math.max(tmp_x, tmp_y);

            // A 480-wide screen keeps a scale of 1. It counts as zoomed only if its long side is
            // not 800, e.g. 480 by 854.
            if(baseWidth == 480) {
                isZoomed = false;
                widthScale = 1;
                if(baseHeight != 800) {
                    isZoomed = true;
                }
                baseHeight = 800;
            } else {
                isZoomed = true;
                // The scale is taken before baseWidth is overwritten. A 1080 by 1920 screen gives
                // 1080/480 = 2.25 here and heightScale 1920/800 = 2.4, so maxScale is 2.4.
                widthScale = baseWidth/480f;
                baseWidth = 480;
                baseHeight = 800;
            }
            GlobalParams.heightScale = Math.max(tmp_x, tmp_y)/800f;
            GlobalParams.maxScale = Math.max(GlobalParams.widthScale, GlobalParams.heightScale);
            // Both sprite axes use the width scale, not heightScale.
            Sprite2.setDefaultScale(GlobalParams.widthScale, GlobalParams.widthScale);
        } catch (Throwable e) {
            Logger2.error("GolbParam->zoom");
            Logger2.exception(e);
            e.printStackTrace();
        }
    }
}
