/*
 * Passes each list scroll state to the game adapter as its load mode. When scrolling comes to rest
 * (idle), it starts a preload of the visible rows and a few rows around them. With a null adapter,
 * scroll events change nothing.
 */
package unnamed;

import android.widget.AbsListView;

import com.norbelor.launcher.support.game.H5GameCollectActivity;

public class GameCollectScrollListener implements AbsListView.OnScrollListener {
   private GameGridAdapter adapter;
   final H5GameCollectActivity activity;

   public GameCollectScrollListener(H5GameCollectActivity activity, GameGridAdapter adapter) {
      this.activity = activity;
      this.adapter = adapter;
   }

   public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
   }

   public void onScrollStateChanged(AbsListView view, int scrollState) {
      if(this.adapter != null) {
         this.adapter.setMode(scrollState);
         if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            this.adapter.startPreload(view);
         }
      }

   }
}
