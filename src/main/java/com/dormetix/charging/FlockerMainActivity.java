/*
 * The screen runs full-screen over the keyguard and finishes at once when SceneConfig has no
 * current scene; otherwise it inflates its layout and attaches one locker view. That view is a
 * TouchDispatcher when the charging extra is true or absent, and a LockSceneView otherwise. A
 * LockerListener links the view's callbacks to visibility and debug logging, and unlock ends in
 * closeActivity. onDestroy releases the view if one was built. Separately, preloadScene unpacks a
 * scene archive on a background thread, applies its first entry as the current scene, and puts
 * back the previous scene when nothing usable comes out.
 */
package com.dormetix.charging;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.io.File;
import java.io.IOException;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

import unnamed.ActivityRouter;
import unnamed.AppPaths2;
import unnamed.BaseActivity;
import unnamed.BatteryListener;
import unnamed.ChargingDelegate;
import unnamed.FileUtils3;
import unnamed.LockerListener;
import unnamed.LockScene;
import unnamed.LockSceneView;
import unnamed.LockerView;
import unnamed.Logger2;
import unnamed.ProviderPreferences;
import unnamed.SceneConfig;
import unnamed.StatsTracker;
import unnamed.TouchDispatcher;
import unnamed.VendorGameManager;

/**
 * Full-screen locker shown over the lock screen: the charging screen, or the lock scene when opened
 * with charging false. It finishes on unlock or close.
 */
public class FlockerMainActivity extends BaseActivity implements ChargingDelegate {

    /**
     * Built once in setupLockerView; it stays null when onCreate finishes early for lack of a
     * scene, hence the null check in onDestroy.
     */
    private LockerView lockerView;


    /**
     * As declared null, preloadScene proceeds only when the game manager has a locker_bg resource.
     */
    protected static final String scenePathSuffix = null;


    /**
     * Opens the locker from outside an activity; charging tells whether power is connected, and
     * systemAction whether the system's own broadcast started it.
     */
    public static void start(Context context, boolean charging, boolean systemAction) {
        // FLAG_ACTIVITY_NEW_TASK is needed because callers such as a broadcast receiver pass a
        // non-activity context.
        Intent intent = new Intent(context, FlockerMainActivity.class);
        intent.putExtra("charging", charging);
        intent.putExtra("system_action", systemAction);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected boolean isSwipeEnabled() {
        return false;
    }

    @Override
    protected BatteryListener createBatteryListener() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this comes before
        // any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        // setSystemUiVisibility exists only from API 11, so older devices skip hiding the
        // navigation and status bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }

        // With no current scene the activity closes without content and setupLockerView never
        // runs.
        if (TextUtils.isEmpty(SceneConfig.getCurScene(this))) {
            finish();
        } else {
            setContentView(R.layout.dt);
            setupLockerView();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stats are tracked on every stop, including the early finish when no scene exists.
        StatsTracker.track(this);
    }

    @Override
    public void onItemClicked(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (lockerView != null) {
            lockerView.release();
        }
    }

    @Override
    public Drawable getChargingDrawable() {
        return null;
    }

    protected static void preloadScene(final Context context) {
        // The unzip and file work run on a new thread; callers get no result and see the outcome
        // only through SceneConfig.
        new Thread() {
            @Override
            public void run() {
                VendorGameManager vgm = VendorGameManager.create(context);
                // The game manager counts only when it is ready and holds a locker_bg resource.
                boolean loadContentFromGameManager = vgm.isReady() && vgm.hasResource("locker_bg");

                // With no suffix and no usable resource, the thread ends without touching any
                // state.
                if (scenePathSuffix == null && !loadContentFromGameManager) {
                    return;
                }

                // The path comes from the game manager unless a suffix is set, in which case it is
                // the external storage directory plus that suffix.
                String zipPath = vgm.getRandomResourcePath("locker_bg");
                if (scenePathSuffix != null) {
                    zipPath = AppPaths2.externalStorageDir + scenePathSuffix;
                }

                File targetFile = new File(zipPath);
                File destFile;
                String destPath;
                String sceneName = null;
                // A missing archive leaves the current scene as it was.
                if (targetFile.exists()) {
                    destPath = AppPaths2.testDir + "/sceneloaded";
                    // The current scene is cleared before unpacking. If unzip throws IOException,
                    // the previous scene is set again.
                    String prevScene = SceneConfig.getCurScene(context);
                    SceneConfig.setCurScene(context, null);
                    try {
                        // Leftovers from an earlier run are removed first, so list()[0] below can
                        // only pick an entry from this archive.
                        FileUtils3.deleteRecursively(destPath);
                        FileUtils3.unzip(targetFile, destPath);

                        destFile = new File(destPath);
                        if (destFile.exists()) {
                            // Only the first entry of the unpack folder is used, and File.list
                            // gives no set order; an archive that unpacks to sceneloaded/forest
                            // yields a SceneConfig built on sceneloaded/forest.
                            String list[] = destFile.list();
                            if (list != null && list.length > 0) {
                                sceneName = list[0];
                            }
                        }

                        if (!TextUtils.isEmpty(sceneName)) {
                            SceneConfig sc = new SceneConfig(destPath + "/" + sceneName);
                            sc.applyScene(context);
                            // commit writes the set time synchronously on this background thread.
                            ProviderPreferences.getInstance(context).edit().putLong("curSceneSetTime", System.currentTimeMillis()).commit();

                            // The unpacked folder is deleted as soon as applyScene returns, so
                            // nothing under destPath is kept.
                            FileUtils3.deleteRecursively(destPath);
                        } else {
                            // An archive that unpacked to nothing restores the scene saved before
                            // clearing.
                            SceneConfig.setCurScene(context, prevScene);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        SceneConfig.setCurScene(context, prevScene);
                        try {
                            // Failures while cleaning up after an IOException are ignored.
                            FileUtils3.deleteRecursively(destPath);
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        }.start();
    }


    private void setupLockerView() {

        if (lockerView == null) {

            // The charging extra defaults to true, so an intent without it gets the charging view.
            lockerView = getIntent().getBooleanExtra("charging", true) ? new TouchDispatcher(this)
                    : new LockSceneView(this, new LockScene(), true);

            LockerListener ll = new LockerListener() {
                @Override
                public void onResume(LockerView v) {
                    super.onResume(v);
                    v.setVisibility(View.VISIBLE);
                    if (AppPaths2.debugEnabled) {
                        Logger2.log("lockerView", "onLockscreenResume ---");
                    }
                }

                @Override
                public void onPause(LockerView v) {
                    super.onPause(v);
                    if (AppPaths2.debugEnabled) {
                        Logger2.log("lockerView", "onLockscreenPause ---");
                    }
                }

                @Override
                public void onUnlock(LockerView v) {
                    super.onUnlock(v);
                    v.setVisibility(View.INVISIBLE);

                    if (AppPaths2.debugEnabled) {
                        Logger2.log("lockerView", "onUnlock ---");
                    }

                    closeActivity();
                }

                @Override
                public void onLocked(LockerView v) {
                    super.onLocked(v);
                    if (AppPaths2.debugEnabled) {
                        Logger2.log("lockerView", "onLocked --- ");
                    }
                }
            };
            lockerView.setListener(ll);
        }

        FrameLayout vpLocker = (FrameLayout)findViewById(R.id.e7);
        // The view is placed in the layout's frame before the router refresh and setActive(true).
        vpLocker.addView(lockerView);

        ActivityRouter.getInstance().refresh();
        lockerView.setActive(true);
    }

    /**
     * Final helper used by the unlock callback to end the activity.
     */
    final void closeActivity() {
        finish();
    }
}
