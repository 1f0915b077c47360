/*
 * Same auto-scroll scheme as the grid scroller, applied to UserFolder's list view through
 * smoothScrollBy, with 17ms per step. It is also the list's scroll listener. It records the list's
 * scroll state, so isIdle needs both no auto-scroll and a still list. While the list moves, it
 * passes the last touch pivot to folder.scrollHelper.
 */
package unnamed;

import android.content.Context;
import android.os.Message;
import android.widget.AbsListView;

import com.norbelor.launcher.features.folder.UserFolder;

public class UserFolderScroller extends ContextHandler implements AbsListView.OnScrollListener {

    final UserFolder folder;

    /**
     * Latest AbsListView scroll state, where 0 means idle.
     */
    int scrollState;

    int state = 2;
    int scrollSpeed = 1; // pixel per frame

    private int pivotX;
    private int pivotY;
    int maxSpeed;

    public UserFolderScroller(UserFolder folder) {
        this.folder = folder;
        maxSpeed= ThemeResources.dipToPixels(getHostContext(),5.0F);
    }

    @Override
    protected Context getHostContext() {

        return folder.getContext();
    }

    public void scrollUp(int touchX, int touchY) {
        pivotX = touchX;
        pivotY = touchY;

        if (state != 0) {
            state = 0;
            scrollSpeed = 1;

            removeMessages(1);
            removeMessages(2);

            sendEmptyMessage(0);
        }
    }

    public void scrollDown(int touchX, int touchY) {
        pivotX = touchX;
        pivotY = touchY;

        if (state != 1) {
            state = 1;
            scrollSpeed = 1;

            removeMessages(0);
            removeMessages(2);

            sendEmptyMessage(1);
        }
    }

    public void stopScroll() {
        if (state != 2) {
            state = 2;
            scrollSpeed = 1;

            removeMessages(0);
            removeMessages(1);
        }
    }

    public boolean isIdle() {
        return state == 2 && scrollState == 0;
    }

    @Override
    public void handleMessage(Message msg) {
        removeMessages(msg.what);

        int scrolledSpeed = scrollSpeed;
        if(scrollSpeed>=maxSpeed){
            scrollSpeed=maxSpeed;
        }else{
            scrollSpeed++;
        }

        boolean scrollDown = false;

        if (msg.what == 0) {
            // Upward room exists when the first visible item is past the first row, or the first
            // child's top sits above the top padding. With 4 columns, a first visible position of
            // 4 qualifies.
            if (UserFolder.getListView(folder).getFirstVisiblePosition() >= UserFolder.getColumnCount(folder)
                    || UserFolder.getListView(folder).getChildAt(0).getTop() < UserFolder.getListView(folder).getPaddingTop()) {
                scrollDown = true;
                UserFolder.getListView(folder).smoothScrollBy(-scrolledSpeed, 17);
            }
        } else if (msg.what == 1) {
            // Downward room exists when the last visible item is before the start of the last row,
            // or the bottom child extends past the bottom padding. With 10 items and 4 columns the
            // last row holds 10 % 4 = 2 and starts at 8. With 8 items the remainder is 0, so a
            // full row of 4 is subtracted.
            if (UserFolder.getListView(folder).getLastVisiblePosition()
                    < UserFolder.getListView(folder).getCount() - (UserFolder.getListView(folder).getCount() % UserFolder.getColumnCount(folder) == 0
                    ? UserFolder.getColumnCount(folder)
                    : UserFolder.getListView(folder).getCount() % UserFolder.getColumnCount(folder))
                    || UserFolder.getListView(folder).getChildAt(UserFolder.getListView(folder).getChildCount() - 1).getBottom()
                    > UserFolder.getListView(folder).getHeight() - UserFolder.getListView(folder).getPaddingBottom()) {
                scrollDown = true;
                UserFolder.getListView(folder).smoothScrollBy(scrolledSpeed, 17);
            }
        }

        // The next frame is posted only after a successful step, so the chain stops at either end
        // of the list.
        if (scrollDown && state != 2) {
            sendEmptyMessageDelayed(state, 17);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Applies only while the list is actually moving and the helper says it can scroll.
        if (folder.scrollHelper.canScroll() && scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            folder.scrollHelper.scrollTo(pivotX, pivotY);
        }
    }

    /**
     * Drops every pending frame but leaves state as it is. A later scrollUp or scrollDown in the
     * same direction then posts nothing until stopScroll resets state.
     */
    public void clearMessages() {
        removeMessages(1);
        removeMessages(2);
        removeMessages(0);
    }
}
