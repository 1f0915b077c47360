/*
 * Shows a small dialog-styled guide asking the user to turn on the charge locker. Confirming sets
 * that preference through LauncherPrefs, and each of the three clickable views closes the
 * activity. onCreate builds an AlertController over this activity's window and fills its view
 * through showGuide only when the intent lacks the from_launcher extra; then it installs the
 * content and sizes the window. While resumed and not started from the launcher, a runnable posted
 * for two seconds marks the guide as shown, and onPause cancels it, so the mark needs the guide to
 * stay visible that long.
 */
package com.dormetix.charging;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.norbelor.launcher.dialog.AlertController;
import com.norbelor.launcher.view.TextView;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

import unnamed.ChargeSettings;
import unnamed.ContextHandler;
import unnamed.DialogParams;
import unnamed.DisplayUtils;
import unnamed.LauncherPrefs;
import unnamed.StatReporter;
import unnamed.ThemeResources;

public class ChargeGuideActivity extends Activity implements DialogInterface, OnClickListener {

    /**
     * Built in onCreate and applied to alertController in setupController, before installContent.
     */
    protected DialogParams guideHelper;
    protected AlertController alertController;

    /**
     * Set true in onResume and false in onPause, only for starts not from the launcher;
     * delayedTask checks it so a run after pausing does nothing.
     */
    boolean resumed = false;
    /**
     * Hands this activity to ContextHandler as its context; used only to post and remove
     * delayedTask.
     */
    private ContextHandler handler = new ContextHandler() {
        @Override
        protected Context getContext() {
            return ChargeGuideActivity.this;
        };
    };

    private Runnable delayedTask = new Runnable() {

        @Override
        public void run() {
            if (resumed) {
                ChargeSettings.markGuideShown(getApplicationContext());
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Shows the window over the keyguard and dismisses it, so a guide opened outside the
        // launcher is visible on a locked device.
        if (!isFromLauncher()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }

        // Must exist before showGuide, which hands its inflated view to alertController.setView.
        alertController = new AlertController(this, this, getWindow());
        guideHelper = new DialogParams(this);

        if (!isFromLauncher()) {
            showGuide();
        }

        // Runs after showGuide so any custom view is already set when installContent runs.
        setupController();

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        int width = DisplayUtils.getDisplayWidth(this);
        // Width is the display width less ThemeResources.dipToPixels(this, 60F); if that returns
        // 180 on a 1080-pixel display, lp.width is 900.
        int margin = ThemeResources.dipToPixels(this, 60F);
        lp.width = width - margin;
        // Takes effect through FLAG_DIM_BEHIND, added after the attributes are set.
        lp.dimAmount = 0.3F;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    public void showGuide() {
        StatReporter.reportKeyed("H2W", "show");

        ViewGroup dialogView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.bo, null);
        View titleView = dialogView.findViewById(R.id.cm);
        TextView tvTitle = (TextView) titleView;
        tvTitle.setText(R.string.ea);
        Resources rs = getResources();
        // The dimension resource is already in pixels, so COMPLEX_UNIT_PX applies it without
        // further scaling.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, rs.getDimension(R.dimen.cc));
        tvTitle.setTextColor(rs.getColor(R.color.ao));

        TextView tvMsg = (TextView) dialogView.findViewById(R.id.ex);
        tvMsg.setText(getString(R.string.c0));
        tvMsg.setTextSize(15.33F);

        TextView tvCofirm = (TextView)dialogView.findViewById(R.id.l8);
        tvCofirm.setText(R.string.kn);
        // Confirm, cancel and R.id.he all route clicks to onClick in this activity.
        tvCofirm.setOnClickListener(this);
        TextView tvCancel = (TextView)dialogView.findViewById(R.id.l7);
        tvCancel.setText(R.string.cancel);
        tvCancel.setOnClickListener(this);

        alertController.setView(dialogView);

        dialogView.findViewById(R.id.he).setOnClickListener(this);
        ((ImageView) dialogView.findViewById(R.id.cz)).setImageResource(R.drawable.kc);
    }

    @Override
    protected void onResume() {
        if (!isFromLauncher()) {
            resumed = true;
            // Removing first keeps at most one pending run, and each resume restarts the 2000 ms
            // wait.
            handler.removeCallbacks(delayedTask);
            handler.postDelayed(delayedTask, 2000);

            // The show time is rewritten on every resume, not just the first.
            ChargeSettings.setGuideShowTime(this, System.currentTimeMillis());
        }

        super.onResume();
    }

    @Override
    protected void onPause() {
        if (!isFromLauncher()) {
            // Cancelling here means leaving within two seconds never marks the guide as shown.
            handler.removeCallbacks(delayedTask);
            resumed = false;
        }

        super.onPause();
    }

    @Override
    public void cancel() {
        finish();
    }

    @Override
    public void dismiss() {
        // The guard stops a second click from calling finish again while the activity is already
        // closing.
        if (!isFinishing()) {
            finish();
        }
    }

    protected void setupController() {
        guideHelper.apply(alertController);
        alertController.setDrawableResource(R.drawable.bw);
        alertController.installContent();

        // Padding on the custom container is cleared so the guide's view fills it edge to edge.
        findViewById(R.id.custom).setPadding(0, 0, 0, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys go to the controller first; only the ones it leaves unhandled reach the default
        // Activity handling.
        if (alertController.onKeyDown(keyCode, event)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (alertController.onKeyUp(keyCode, event)) {
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        case R.id.he:
            dismiss();
            break;
        case R.id.l8:
            StatReporter.reportKeyed("H2W", "confirm");
            // Confirm turns the charge locker on before closing; cancel and R.id.he close without
            // changing any preference.
            LauncherPrefs.setChargeLocker(this, true);
            dismiss();
            break;
        case R.id.l7:
            dismiss();
            break;

        default:
            break;
        }
    }

    private boolean isFromLauncher() {
        // False when the intent is null or the extra is missing.
        return getIntent() != null && getIntent().getBooleanExtra("from_launcher", false);
    }

}
