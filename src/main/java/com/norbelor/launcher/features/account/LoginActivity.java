/*
 * A login screen that either skips itself or runs a login flow. onCreate finishes at once when
 * accounts are not supported, and calls proceed straight away when the user is already logged in.
 * Otherwise it builds the screen, styles the logo and button, and creates a LoginHelper whose
 * callback re-enables the button and calls proceed on success. proceed picks the next screen: a
 * pending intent supplied by the caller, or else ProfileActivity unless "extra_finish_directly" is
 * set. It then returns RESULT_OK with the original intent and finishes. The static helpers build
 * the launching intent and start it through LauncherUtils.
 */
package com.norbelor.launcher.features.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

import unnamed.AccountHelper;
import unnamed.AccountInfo;
import unnamed.BaseActivity;
import unnamed.GradientPatch;
import unnamed.LauncherUtils;
import unnamed.LoginHelper;
import unnamed.StatReporter;
import unnamed.ThemeResources;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private LoginHelper loginHelper;
    /**
     * Assigned only in the logged-out branch; the click handler and the login callback both use
     * it.
     */
    View loginButton;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(!AccountHelper.isSupported(this)) {
            finish();
        } else {
            // The stat value only tags the report: "NX" is sent when the user is already logged
            // in, and "NV" when the login screen is shown.
            final String stat = getIntent().getStringExtra("stat");
            if(AccountHelper.isLoggedIn(AccountInfo.getAccount(this))) {
                StatReporter.reportKeyed("NX", stat);
                proceed(false);
            } else {
                StatReporter.reportKeyed("NV", stat);
                // This must come before setContentView, because requestWindowFeature throws once
                // content has been set.
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                setContentView(R.layout.c);
                loginButton = findViewById(R.id.cc);
                loginButton.setOnClickListener(this);
                loginHelper = new LoginHelper(this) {
                    @Override
                    public void onLoginResult(boolean success) {
                        // The button is re-enabled on every result, including failure, so the user
                        // can try again.
                        loginButton.setEnabled(true);
                        if(success) {
                            AccountHelper.refreshAccount(LoginActivity.this);
                            proceed(true);
                        }
                    }
                };
                ImageView logo = (ImageView) findViewById(R.id.ca);
                logo.setColorFilter(0xFF000000, PorterDuff.Mode.SRC_IN);
                Drawable bg = findViewById(R.id.cb).getBackground();
                if(bg instanceof LayerDrawable) {
                    // If layer 0 is not a GradientDrawable, the cast fails, the exception is
                    // ignored, and the default background stays. mutate keeps the radius change
                    // from affecting other users of the same drawable state.
                    try {
                        LayerDrawable ldw = (LayerDrawable) bg;
                        GradientDrawable grw = (GradientDrawable) ldw.getDrawable(0).mutate();
                        // Half of 145 dip is the gradient radius for a 145 dip wide circle.
                        grw.setGradientRadius(ThemeResources.dipToPixels(this, 145.0f / 2));
                    } catch (Exception ignored) {
                    }
                }
                Drawable buttonBg = loginButton.getBackground();
                if(buttonBg instanceof LayerDrawable) {
                    LayerDrawable ldg = (LayerDrawable) buttonBg;
                    // Layers 1 and 2 get ids so that setDrawableByLayerId can replace them; this
                    // needs the layer list to have at least three layers.
                    ldg.setId(1, R.id.cn);
                    ldg.setId(2, R.id.cq);
                    // Each gradient fades from half-transparent blue to fully transparent. One is
                    // clipped from the left and one from the right, so together they fill in from
                    // both edges as the level rises.
                    bg = new GradientPatch(0x80009DFF, 0x00009DFF);
                    bg = new ClipDrawable(bg, Gravity.LEFT, ClipDrawable.HORIZONTAL);
                    ldg.setDrawableByLayerId(R.id.cn, bg);
                    bg = new GradientPatch(0x80009DFF, 0x00009DFF);
                    bg = new ClipDrawable(bg, Gravity.RIGHT, ClipDrawable.HORIZONTAL);
                    ldg.setDrawableByLayerId(R.id.cq, bg);
                }
                // half level: each clipped gradient layer shows half of its width
                buttonBg.setLevel(5000);
            }
        }
    }
    
    @Override
    public void onClick(View v) {
        // Disabling the button blocks repeated login starts until the callback enables it again.
        v.setEnabled(false);
        loginHelper.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes every activity result to the helper so it can finish any login step it started
        // through another activity.
        loginHelper.handleActivityResult(requestCode, resultCode, data);
    }

    final void proceed(boolean refreshAccount) {
        Intent intent = null;
        // A caller's pending intent takes priority, and in that case "extra_finish_directly" is
        // ignored.
        if(getIntent().hasExtra("extra_pending_intent")) {
            intent = (Intent) getIntent().getParcelableExtra("extra_pending_intent");
        } else if(!getIntent().getBooleanExtra("extra_finish_directly", false)) {
            intent = new Intent(this, ProfileActivity.class);

            if (refreshAccount) {
                // "isLogin" is added only after a fresh login, not when the user was already
                // logged in.
                intent.putExtra("isLogin", true);
            }
        }
        if(intent != null) {
            // Copies FLAG_ACTIVITY_BROUGHT_TO_FRONT from the incoming intent to the next one.
            if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
                intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            }
            startActivity(intent);
        }
        // Sends back the incoming intent as result data, so the caller receives the extras it
        // sent.
        setResult(RESULT_OK, getIntent());
        finish();
    }

    public static Intent createIntent(Context context, Intent pendingIntent, Bundle extras, String stat) {
        Intent intent = new Intent(context, LoginActivity.class);
        // Extras are copied first, so an explicit stat or pending intent overwrites any extra with
        // the same key.
        if(extras != null) {
            intent.putExtras(extras);
        }
        if(!TextUtils.isEmpty(stat)) {
            intent.putExtra("stat", stat);
        }
        if(pendingIntent != null) {
            intent.putExtra("extra_pending_intent", pendingIntent);
        }
        return intent;
    }

    public static void startLogin(Context context, Intent pendingIntent, Bundle extras, String stat) {
        LauncherUtils.startActivitySafely(context, createIntent(context, pendingIntent, extras, stat));
    }

    public static void startLoginWithFlags(Context context, Intent pendingIntent, Bundle extras, String stat, boolean addFlagFromActivity) {
    	Intent intent = createIntent(context, pendingIntent, extras, stat);
    	if (addFlagFromActivity) {
			// FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start this screen.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
        LauncherUtils.startActivitySafely(context, intent);
    }
    
    public static void startLoginWithStat(Context context, String stat) {
        // With no pending intent, a successful login goes on to ProfileActivity.
        LauncherUtils.startActivitySafely(context, createIntent(context, null, null, stat));
    }
}
