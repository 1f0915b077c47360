/*
 * Click handler for the action button in the vote popup, which VoteHelper tags with a string
 * resource id naming the offered action. One tag opens the favourites activity, forwarding the
 * theme activity's skin colour if set, and records a stats event. The other tag starts the login
 * flow.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.norbelor.launcher.component.themes.account.page.AccountMyFavoritesActivity;
import com.norbelor.launcher.features.account.LoginActivity;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

class PopupClickListener implements View.OnClickListener {
  final VoteHelper outer;
  final View anchorView;

  PopupClickListener(VoteHelper outer, View anchorView) {
    this.outer = outer;
    this.anchorView = anchorView;
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.a6f) {
      // The tag is a boxed Integer, so equals matches by value. A missing or non-Integer tag
      // matches neither branch.
      if (Integer.valueOf(R.string.la).equals(v.getTag())) {
        Intent myFavourites = new Intent(outer.context, AccountMyFavoritesActivity.class);
        if (anchorView.getContext() instanceof ThemeActivity) {
          ThemeActivity activity = (ThemeActivity) anchorView.getContext();
          if (activity.getIntent() != null) {
            int color = activity.getIntent().getIntExtra("SKIN", 0);
            // A SKIN extra of 0, or an absent one, is not forwarded.
            if (color != 0) {
              myFavourites.putExtra("skincolor", color);
            }
          }
        }
        outer.context.startActivity(myFavourites);
        StatsTracker.trackEvent("美化手机", "赞过入口", "弹框");
      }
      if (Integer.valueOf(R.string.l4).equals(v.getTag())) {
        LoginActivity.startLoginWithStat(anchorView.getContext(), null);
      }
    }
  }
}
