/*
 * Sends paged catalogue requests and up or down votes on items, and after a vote may show a brief
 * popup offering the favourites page or sign-in. requestPageAt builds the URL with UrlBuilder and
 * hands the response to a VoteCallback that reports through the caller's Handler. A vote records a
 * stats event when it is up, may show the popup, then starts a VoteThread so the post never runs
 * on the calling thread.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norbelor.launcher.component.themes.account.page.AccountMyFavoritesActivity;
import com.norbelor.launcher.component.themes.theme.page.ThemeOnlinePreviewActivity;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class VoteHelper {
  Context context;
  private LauncherHttpClient loader;
  private PopupWindow popupWindow;
  /**
   * Static, so the every-third throttle on the sign-in prompt counts across all VoteHelper
   * instances.
   */
  private static int popupCounter = 0;

  public VoteHelper(Context context) {
    this.context = context;
    loader = new LauncherHttpClient(context);
  }

  public void requestPage(String category, int page, Handler handler, String... params) {
    // Uses position 0, which VoteCallback returns in arg1.
    requestPageAt(0, category, page, handler, params);
  }

  public void requestPageAt(int position, String category, int page, Handler handler, String... params) {
    String url = UrlBuilder.buildUrl(category, page, params);
    loader.getAsync(url, null, new VoteCallback(this, handler, position, category));
  }

  public boolean voteForItem(View view, BaseWallpaper item, boolean isUp) {
    // When offline, a vote only shows a toast and returns false; nothing is sent or tracked.
    if (!NetworkUtils3.isNetworkAvailable(context)) {
      ToastUtils.showToast(context, R.string.l6);
      return false;
    }
    // A resource type other than font, wallpaper or theme leaves type null. The stats and popup
    // still run, but VoteThread then sends nothing.
    String type = null;
    if (item.resourceType == ResourceType.FONT) {
      type = "1";
    } else if (item.resourceType == ResourceType.WALLPAPER) {
      type = "3";
    } else if (item.resourceType == ResourceType.THEME) {
      type = "2";
    }
    sendVote(view, item.code, type, isUp);
    return true;
  }

  public void sendVote(View view, String code, String type, boolean isUp) {
    if (isUp) {
      String typeName = null;
      if ("1".equals(type)) {
        typeName = "字体";
      } else if ("2".equals(type)) {
        typeName = "主题";
      } else if ("3".equals(type)) {
        typeName = "壁纸";
      }
      StatsTracker.trackEvent("美化手机", "点赞", typeName);
    }
    // The popup depends on ThemeConfig.enabled, but the vote thread starts either way.
    if (ThemeConfig.enabled) {
      showVotePopup(view, isUp);
    }
    new VoteThread(this, type, code, isUp).start();
  }

  private void showVotePopup(View view, boolean isUp) {
    // Nothing is shown when the account check fails or the vote came from the online preview
    // screen.
    if (AccountHelper.isSignedIn(context) && !(view.getContext() instanceof ThemeOnlinePreviewActivity)) {
      PopupClickListener clickListener = new PopupClickListener(this, view);
      View contentView = LayoutInflater.from(context).inflate(R.layout.kv, null);
      TextView title = (TextView) contentView.findViewById(R.id.a6e);
      if (AccountHelper.isSignedIn()) {
        if (isUp) {
          // Up votes made from the favourites screen get no button.
          if (!(view.getContext() instanceof AccountMyFavoritesActivity)) {
            TextView goToLike = (TextView) contentView.findViewById(R.id.a6f);
            goToLike.setVisibility(View.VISIBLE);
            goToLike.setText(R.string.la);
            goToLike.setTag(new Integer(R.string.la));
            goToLike.setOnClickListener(clickListener);
          }
        } else {
          title.setText(R.string.a2c);
        }
      } else {
        // Because of short-circuiting, popupCounter advances only for up votes while the app is
        // the default home. The prompt then shows on counts 0, 3, 6, and so on. For example, the
        // first such vote shows it and the next two return early.
        if (!PackageUtils.isDefaultHome(context) || !isUp || popupCounter++ % 3 != 0) {
          return;
        }
        title.setText(R.string.a0l);
        TextView signIn = (TextView) contentView.findViewById(R.id.a6f);
        signIn.setVisibility(View.VISIBLE);
        signIn.setText(R.string.l4);
        signIn.setTag(new Integer(R.string.l4));
        signIn.setOnClickListener(clickListener);
      }
      // Any popup still open from an earlier vote is closed before the field is replaced.
      boolean popupShowing = popupWindow != null && popupWindow.isShowing();
      if (popupShowing) {
        LauncherUtils.dismissPopup(popupWindow);
      }
      PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
      this.popupWindow = popupWindow;
      popupWindow.setFocusable(false);
      popupWindow.setOutsideTouchable(false);
      popupWindow.setAnimationStyle(R.style.cp);
      // On KitKat and later, the view's context must be an Activity or the cast throws. When the
      // decor flags are exactly layout-stable plus layout-fullscreen, the y offset is the status
      // bar height; otherwise it is 0.
      int statusBarVisibility = VersionUtils.isAtLeastKitKat()
              ? ((Activity) view.getContext()).getWindow().getDecorView().getSystemUiVisibility() : View.SYSTEM_UI_FLAG_VISIBLE;
      if (statusBarVisibility == (View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)) {
        LauncherUtils.showPopupAtLocation(popupWindow, view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, ScreenUtils.getStatusBarHeight(view.getContext()));
      } else {
        LauncherUtils.showPopupAtLocation(popupWindow, view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
      }
      // Dismisses this popup after 3000 ms for an up vote or 2000 ms for a down vote. The runnable
      // holds this popup, not the field, so it never closes a later one.
      view.postDelayed(new DismissPopupRunnable(this, popupWindow), isUp ? 3000 : 2000);
    }
  }
}
