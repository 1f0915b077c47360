package unnamed;

import android.graphics.Color;
import android.graphics.Paint;

import javax.microedition.khronos.opengles.GL10;

/**
 * A lock-scene decoration with the number of unread SMS (GlobalParams.rmsItemList) drawn over its
 * middle; hidden while there are none. In receiver mode (the DIY editor's previews) it shows even
 * at 0.
 */
public class SmsNumberWidget extends DecorationWidget {
    private boolean receiverMode;
    private final GLTextNumber number = new GLTextNumber();
    private int shownCount = -1;

    public SmsNumberWidget(String name) {
        super(name);
    }

    public void setReceiverMode(boolean receiverMode) {
        this.receiverMode = receiverMode;
    }

    private int getCount() {
        return GlobalParams.rmsItemList == null ? 0 : GlobalParams.rmsItemList.size();
    }

    @Override
    public void drawElement(GL10 gl, GlCanvas canvas) {
        int count = getCount();
        if (count == 0 && !receiverMode) {
            return;
        }
        super.drawElement(gl, canvas);
        if (count != shownCount) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            paint.setTextSize(getHeight() / 2);
            number.setText(String.valueOf(count), paint);
            shownCount = count;
        }
        canvas.drawTexture(gl, number, getOriginX() + (getWidth() - number.getWidth()) / 2,
                getOriginY() + (getHeight() - number.getHeight()) / 2);
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        number.release();
    }
}
