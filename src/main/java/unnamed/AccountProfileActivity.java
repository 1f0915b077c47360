/*
 * Shows the signed-in user's profile page in the themes tab: name, avatar and two counts, plus
 * entries to favorites, creations and login. The layout is chosen once in setupTitleBar from the
 * cached isLoggedIn answer, and only the logged-in path builds the profile views; later view
 * updates run only when logged in or when an account is present. Stats and avatar load on new
 * threads and return to the main thread before touching views. The needsReload flag, set by
 * account broadcasts, is consumed by whichever of onResume or onLazyLoad runs first, and that call
 * refetches the stats.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norbelor.launcher.component.themes.ThemesStore;
import com.norbelor.launcher.component.themes.account.page.AccountMyCreation;
import com.norbelor.launcher.component.themes.account.page.AccountMyFavoritesActivity;
import com.norbelor.launcher.component.themes.base.ui.SimpleCoordinatorLayout;
import com.norbelor.launcher.component.themes.base.ui.ThemeTitleBar;
import com.norbelor.launcher.component.themes.lock.page.RoundImageView;
import com.norbelor.launcher.features.account.LoginActivity;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public abstract class AccountProfileActivity extends ThemeTabActivity implements View.OnClickListener {

    /**
     * Not assigned anywhere in this class, so the favorites and creations pages both receive a
     * skincolor extra of 0.
     */
    private int skinColor = 0;
    /**
     * Starts true, so the first onResume or onLazyLoad fetches stats; account broadcasts set it
     * again, and the next of those two calls clears it and refetches.
     */
    boolean needsReload = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered only when logged in at creation; the unregister in onDestroy
        // is skipped when it was never created.
        if (isLoggedIn(this)) {
            registerAccountReceiver();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ih;
    }

    @Override
    protected void setupTitleBar() {
        super.setupTitleBar();
        TextView textView = (TextView) titleBar.findViewById(R.id.cm);
        textView.setCompoundDrawables(null, null, null, null);
        textView.setText(R.string.or);
        // Logged out: keep the title bar, hide its title and change the gravity of the bar and of
        // the a2f block, leaving the profile views unset. Logged in: hide the bar and build the
        // profile header instead.
        if (!isLoggedIn(this)) {
            CoordinatorLayoutParams lp = (CoordinatorLayoutParams) titleBar.getLayoutParams();
            lp.gravity = 2;
            if (titleBar instanceof ThemeTitleBar) {
                ((ThemeTitleBar) titleBar).setTitleVisitility(View.GONE);
            }
            lp = (CoordinatorLayoutParams) findViewById(R.id.a2f).getLayoutParams();
            lp.gravity = 0;
        } else {
            titleBar.setVisibility(View.GONE);
            titleBar.setBackgroundColor(0x0);
            initViews();
            account = AccountInfo.getAccount(this);
            // Passing true makes refreshUi start loadStats as well as showing the stored values.
            refreshUi(true);
        }
    }

    @Override
    public void setupStatusBarOverlay() {
        super.setupStatusBarOverlay();
        // Requires the title bar's parent to be a SimpleCoordinatorLayout, or the cast fails.
        final SimpleCoordinatorLayout content = (SimpleCoordinatorLayout) titleBar.getParent();
        content.setShouldYieldScroll(true);
        // A white overlay that starts fully transparent, placed in the profile header when logged
        // in or inside the title bar otherwise; scrolling fades it in.
        final View statusBar = new View(this);
        statusBar.setBackgroundColor(Color.WHITE);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (isLoggedIn(this)) {
            ((RelativeLayout) findViewById(R.id.a2f)).addView(statusBar, lp);
        } else {
            ((ThemeTitleBar) titleBar).addView(statusBar, lp);
        }
        final ColorDrawable bgDrawable = (ColorDrawable) statusBar.getBackground();
        bgDrawable.setAlpha(0);
        if (VersionUtils.isKitKatOrLater()) {
            content.setOffsetRetain(StatusBarUtils.getStatusBarHeight(this));
        }
        content.setOnSlideListener(new OnSlideListener() {
            @Override
            public void onSlide(float slideOffset, int offset, int range) {
                // Alpha rises twice as fast as the slide: slideOffset 0.25 gives 127, and 0.5 or
                // more is capped at 255.
                bgDrawable.setAlpha((int) Math.min(0xFF, slideOffset * 0xFF * 2));
                bgDrawable.invalidateSelf();
            }
        });
    }

    private AccountInfo account;

    /**
     * Without an account holding a uid, shows the placeholder name, zero counts and the default
     * avatar with no border. Otherwise it shows the stored name and counts at once, reloads the
     * avatar, and asks loadStats for fresh numbers only when refresh is true.
     */
    private void refreshUi(boolean refresh) {
        if (account == null || !account.hasHolaUid()) {
            nameView.setText(R.string.l4);
            favoritesCountView.setText("0");
            creationsCountView.setText("0");
            ((RoundImageView) avatarView).setBorderWidth(0);
            avatarView.setImageResource(R.drawable.ll);
        } else {
            nameView.setText(account.getName(this));
            favoritesCountView.setText(account.getSongCount(this));
            creationsCountView.setText(account.getWorkCount(this));
            loadAvatar(account);
            if (refresh) {
                loadStats(account);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isLoggedIn is cached, so a login made after creation never enters this block; inside it,
        // AccountHelper.hasAccount() is asked each time to catch account changes.
        if (isLoggedIn(this)) {
            if (getParent() instanceof ThemesStore) {
                TextView titleTextView = (TextView) (((ThemesStore) getParent()).findViewById(R.id.q0));
                if (titleTextView != null) {
                    // Clears the host's title text and shows only an icon with 20dp side padding.
                    titleTextView.setText("");
                    titleTextView.setPadding(ThemeResources.dipToPixels(this, 20.0F), 0, ThemeResources.dipToPixels(this, 20.0F), 0);
                    titleTextView.setCompoundDrawablePadding(0);
                    titleTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ol, 0, 0, 0);
                }
            }
            // The flag is read and cleared before the checks, so the early returns below drop a
            // pending reload.
            boolean reload = needsReload;
            needsReload = false;
            if (account == null || !account.hasHolaUid()) {
                // An account has appeared since the last view: show its stored values without
                // fetching stats, then sync.
                if (AccountHelper.hasAccount()) {
                    account = AccountInfo.getAccount(this);
                    refreshUi(false);
                    AccountHelper.syncAccount(this);
                    return;
                }
            } else {
                // The account is gone: clear it and fall back to placeholders (refresh true
                // fetches nothing with a null account), then sync.
                if (!AccountHelper.hasAccount()) {
                    account = null;
                    refreshUi(true);
                    AccountHelper.syncAccount(this);
                    return;
                }
            }
            // Same account as before: refetch stats only when a broadcast or the initial flag
            // asked for it.
            if (reload) {
                loadStats(account);
            }
        }
    }

    @Override
    public void onLazyLoad() {
        // Shares needsReload with onResume, so each setting of the flag leads to one fetch, by
        // whichever method runs first.
        if (needsReload) {
            needsReload = false;
            loadStats(account);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterAccountReceiver();
    }

    private BroadcastReceiver accountReceiver;
    private IntentFilter receiverFilter;

    /**
     * Both actions only mark needsReload; no fetch happens until the next onResume or onLazyLoad.
     * An existing receiver and filter are reused, and a failed registration is ignored, so the
     * flag is then never set.
     */
    private void registerAccountReceiver() {
        if (accountReceiver == null) {
            accountReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if ("com.norbelor.launcher.action.account_collection_data_changed".equals(intent.getAction())) {
                        needsReload = true;
                    } else if ("com.norbelor.launcher.action.account_creation_data_changed".equals(intent.getAction())) {
                        needsReload = true;
                    }
                }
            };
        }
        if (receiverFilter == null) {
            receiverFilter = new IntentFilter("com.norbelor.launcher.action.account_collection_data_changed");
            receiverFilter.addAction("com.norbelor.launcher.action.account_creation_data_changed");
        }
        try {
            registerReceiver(accountReceiver, receiverFilter);
        } catch (Exception ignored) {
        }
    }

    /**
     * Errors, such as the receiver not being registered, are swallowed.
     */
    private void unregisterAccountReceiver() {
        if (accountReceiver != null) {
            try {
                unregisterReceiver(accountReceiver);
            } catch (Exception ignore) {
            }
        }
    }

    ImageView avatarView;
    TextView nameView;
    TextView favoritesCountView;
    TextView creationsCountView;

    /**
     * Looks up the profile header views, wires the avatar, the name and the two count entries to
     * onClick with press feedback, and sets the a2a label.
     */
    private void initViews() {
        View v = findViewById(R.id.a2f);
        v.setVisibility(View.VISIBLE);
        avatarView = (ImageView) findViewById(R.id.a25);
        nameView = (TextView) findViewById(R.id.a26);
        avatarView.setOnClickListener(this);
        ViewFeedback.attachPressEffect(avatarView);
        nameView.setOnClickListener(this);
        favoritesCountView = (TextView) findViewById(R.id.a2_);
        creationsCountView = (TextView) findViewById(R.id.a2c);
        ((TextView) findViewById(R.id.a2a)).setText(R.string.a0j);
        View v1 = findViewById(R.id.a2b);
        v1.setOnClickListener(this);
        ViewFeedback.attachPressEffect(v1);
        View v2 = findViewById(R.id.a29);
        v2.setOnClickListener(this);
        ViewFeedback.attachPressEffect(v2);
        // On KitKat and later, a24 is moved down and a2f made taller by the status bar height (for
        // a 24px bar, 24px more margin and 24px more height). Both are added to the current
        // values, so a second call would add them again.
        if (VersionUtils.isKitKatOrLater()) {
            int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) findViewById(R.id.a24).getLayoutParams();
            lp.topMargin += statusBarHeight;
            ViewGroup.LayoutParams heightLp = v.getLayoutParams();
            heightLp.height += statusBarHeight;
            v.requestLayout();
        }
    }

    /**
     * Callable from any thread; off the main thread it posts itself to the main looper and
     * returns, so the view changes below always run on the main thread.
     */
    private void setAvatarBitmap(final Bitmap avatarBitmap) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new ContextHandler(Looper.getMainLooper()) {
                @Override
                protected Context getContext() {
                    return AccountProfileActivity.this;
                }
            }.post(new Runnable() {
                @Override
                public void run() {
                    setAvatarBitmap(avatarBitmap);
                }
            });
        } else {
            RoundImageView view = (RoundImageView) avatarView;
            // Falls back to the default avatar with no border when the account has gone or the
            // bitmap is not usable; otherwise it draws a 2dp border in white at alpha 0xCC.
            if (!AccountHelper.hasAccount() || !BitmapUtils.isBitmapUsable(avatarBitmap)) {
                view.setBorderWidth(0);
                avatarView.setImageResource(R.drawable.ll);
            } else {
                view.setBorderColor(0xCCFFFFFF);
                view.setBorderWidth(ThemeResources.dipToPixels(getBaseContext(), 2.0F));
                avatarView.setImageBitmap(avatarBitmap);
            }
        }
    }

    /**
     * Skips when there is no avatar URL, leaving the current image. The download and the bitmap
     * read run on a new thread, and setAvatarBitmap then moves to the main thread.
     */
    private void loadAvatar(final AccountInfo account) {
        if (account != null && !TextUtils.isEmpty(account.getAvatarUrl(this))) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    AccountHelper.downloadAvatar(getBaseContext(), account, avatarView);
                    setAvatarBitmap(account.getAvatarBitmap(getBaseContext()));
                }
            }).start();
        }
    }

    /**
     * Needs an account with a uid and a network connection, or nothing happens and the shown
     * numbers stay. The refresh runs on a new thread; only a true result updates the name, counts
     * and avatar on the UI thread, and false leaves them as they were.
     */
    private void loadStats(final AccountInfo account) {
        if (account != null && account.hasHolaUid() && NetworkUtils3.isConnected(this)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Context context = getBaseContext();
                    if (AccountHelper.refreshStats(context, account)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                nameView.setText(account.getName(context));
                                favoritesCountView.setText(account.getSongCount(context));
                                creationsCountView.setText(account.getWorkCount(context));
                                loadAvatar(account);
                            }
                        });
                    }
                }
            }).start();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.a29) {
            // Without an account uid, the favorites and creations entries open login with
            // extra_finish_directly set instead of opening the list page.
            if (account == null || !account.hasHolaUid()) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("extra_finish_directly", true);
                LoginActivity.startLogin(this, null, bundle, "themes");
            } else {
                Intent intent = new Intent(this, AccountMyFavoritesActivity.class);
                intent.putExtra("skincolor", skinColor);
                startActivity(intent);
                StatsTracker.track("\u7f8e\u5316\u624b\u673a", "\u8d5e\u8fc7\u5165\u53e3", "\u4e2a\u4eba\u9875");
            }
        } else if (v.getId() == R.id.a2b) {
            if (account == null || !account.hasHolaUid()) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("extra_finish_directly", true);
                LoginActivity.startLogin(this, null, bundle, "themes");
            } else {
                Intent intent = new Intent(this, AccountMyCreation.class);
                intent.putExtra("skincolor", skinColor);
                startActivity(intent);
            }
        } else if (v.getId() == R.id.a25 || v.getId() == R.id.a26) {
            Bundle bundle = new Bundle();
            if (account == null || !account.hasHolaUid()) {
                bundle.putBoolean("extra_finish_directly", true);
            }
            LoginActivity.startLogin(this, null, bundle, "themes");
        }
    }

    private Boolean cachedLoggedIn;

    /**
     * Returns false while accounts are disabled, and that answer is not cached. Otherwise the
     * first answer from AccountHelper is kept for the activity's life, so later logins or logouts
     * are not seen here.
     */
    protected boolean isLoggedIn(final Context context) {
        if (!ThemeConfig.accountEnabled) {
            return false;
        }
        if (cachedLoggedIn == null) {
            cachedLoggedIn = AccountHelper.hasAccount(context);
        }
        return cachedLoggedIn;
    }

}
