package unnamed;

import javax.microedition.khronos.opengles.GL10;

/**
 * A lock-scene decoration shown while there is something unread: kind 0 (type 2003) for unread SMS
 * (GlobalParams.rmsItemList), kind 1 (type 2002) for missed calls (GlobalParams.lockItemList). Its
 * bean's touch type makes a tap open messages or the phone (LockSceneBase.handleAction).
 * setVisible(true) shows it regardless, as the DIY editor's previews do.
 */
public class PhoneSmsBoxWidget extends DecorationWidget {
    private final byte kind;
    private boolean visible;

    public PhoneSmsBoxWidget(String name, byte kind) {
        super(name);
        this.kind = kind;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    protected int getCount() {
        java.util.List<?> items = kind == 0 ? GlobalParams.rmsItemList : GlobalParams.lockItemList;
        return items == null ? 0 : items.size();
    }

    protected boolean isShowing() {
        return visible || getCount() > 0;
    }

    @Override
    public void drawElement(GL10 gl, GlCanvas canvas) {
        if (isShowing()) {
            super.drawElement(gl, canvas);
        }
    }

    @Override
    public boolean onTouch(TouchTracker touchTracker) {
        return isShowing() && super.onTouch(touchTracker);
    }
}
