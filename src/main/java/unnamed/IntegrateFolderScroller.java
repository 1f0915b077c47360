/*
 * Auto-scrolls an IntegrateFolderPage's grid while a drag rests near an edge. Handler messages
 * carry the direction as their what value: 0 for up, 1 for down, and state 2 means idle. Each
 * message scrolls by the current speed, raises the speed by one pixel up to 5dp, and reposts
 * itself about 17ms later while the direction holds and the grid can still move. stopScroll drops
 * all pending frames.
 */
package unnamed;

import android.content.Context;
import android.os.Message;
import android.view.View;

import com.norbelor.launcher.features.folder.IntegrateFolderPage;

public class IntegrateFolderScroller extends ContextHandler {

    final IntegrateFolderPage page;


    int state = 2;
    int scrollSpeed = 1; // pixel per frame

    private int pivotX;
    private int pivotY;
    int maxSpeed ;

    public IntegrateFolderScroller(IntegrateFolderPage page) {
        this.page = page;
        // getHostContext reads page, so page must be assigned before maxSpeed is computed.
        maxSpeed= ThemeResources.dipToPixels(getHostContext(),5.0F);
    }

    @Override
    protected Context getHostContext() {

        return page.getContext();
    }



    public void scrollUp(int touchX, int touchY) {
        pivotX = touchX;
        pivotY = touchY;

        // Repeated calls in the same direction only update the pivot and do not restart the chain,
        // so the speed keeps building.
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
        return state == 2;
    }

    @Override
    public void handleMessage(Message msg) {
        // Removing queued messages of the same kind leaves at most one pending frame per
        // direction.
        removeMessages(msg.what);

        // Frames scroll by the speed before the increment: 1, 2, 3 and so on up to maxSpeed. With
        // maxSpeed 10px the steps run 1 through 10, then stay at 10.
        int scrolledSpeed = scrollSpeed;
        if(scrollSpeed>=maxSpeed){
            scrollSpeed=maxSpeed;
        }else{
            scrollSpeed++;
        }

        boolean scrollDown = true;

        if (msg.what == 0 && canScrollUp()) {
            IntegrateFolderPage.getGridView(page).scrollContentBy(0, -scrolledSpeed);
        } else if (msg.what == 1 && canScrollDown()) {
            IntegrateFolderPage.getGridView(page).scrollContentBy(0, scrolledSpeed);
        } else {
            scrollDown = false;
        }

        // The chain ends when the grid can no longer move in that direction or stopScroll has set
        // the idle state.
        if (scrollDown && state != 2) {
            sendEmptyMessageDelayed(state, 17);
        }
    }

    private boolean canScrollUp() {
        return IntegrateFolderPage.getGridView(page).getScrollY() > 0;
    }

    private boolean canScrollDown() {

        // Content remains below when the last child's bottom, adjusted for scroll, lies past the
        // grid's height.
        View last = IntegrateFolderPage.getGridView(page).getChildren().get(IntegrateFolderPage.getGridView(page).getChildren().size() - 1);
        boolean can= last.getBottom() - IntegrateFolderPage.getGridView(page).getScrollY() > IntegrateFolderPage.getGridView(page).getHeight();
        return can;
    }

    public static boolean canScrollDownOf(IntegrateFolderScroller helper) {
        return helper.canScrollDown();
    }

    public static boolean canScrollUpOf(IntegrateFolderScroller helper) {
        return helper.canScrollUp();
    }
}
