package unnamed;

import javax.microedition.khronos.opengles.GL10;

/**
 * A lock-scene decoration (type 9502) that marks new messages or missed calls: shown while
 * notices are on (GlobalParams.isShowNotify) and there is an unread SMS or a missed call, or when
 * forced visible (the DIY editor's previews).
 */
public class NotificationBadgeView extends DecorationWidget {
    private boolean forceVisible;

    public NotificationBadgeView(String name) {
        super(name);
    }

    public void setForceVisible(boolean forceVisible) {
        this.forceVisible = forceVisible;
    }

    private boolean isShowing() {
        if (forceVisible) {
            return true;
        }
        int count = (GlobalParams.rmsItemList == null ? 0 : GlobalParams.rmsItemList.size())
                + (GlobalParams.lockItemList == null ? 0 : GlobalParams.lockItemList.size());
        return GlobalParams.isShowNotify && count > 0;
    }

    @Override
    public void drawElement(GL10 gl, GlCanvas canvas) {
        if (isShowing()) {
            super.drawElement(gl, canvas);
        }
    }
}
