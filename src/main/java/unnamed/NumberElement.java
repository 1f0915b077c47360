package unnamed;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.telmerex.lib.locker.object.json.TimeDateWeekDiyEleExpBean;

import javax.microedition.khronos.opengles.GL10;

/**
 * A value of the time/date widget drawn as text in the widget's font, colour and size: the name
 * from text when the element has names (months, weekdays, am/pm), else the number, hours and
 * minutes with two digits.
 */
class NumberElement extends TimeElement {
    String[] text;
    private int value = -1;
    private GLTextNumber image;

    NumberElement(TimeDateWidget owner) {
        super(owner);
    }

    @Override
    void applyBean(TimeDateWeekDiyEleExpBean bean) {
        super.applyBean(bean);
        text = bean.getText();
    }

    int getValue() {
        return value;
    }

    void setValue(int value) {
        this.value = value;
        if (elementType == 10) {
            hidden = true;
        }
        refresh();
        needsRefresh = true;
    }

    String getText() {
        if (value < 0) {
            return null;
        }
        if (text != null) {
            return value < text.length ? text[value] : null;
        }
        if ((elementType == 1 || elementType == 2) && value < 10) {
            return "0" + value;
        }
        return String.valueOf(value);
    }

    Paint createPaint() {
        float size = owner.fontSize > 0 ? owner.fontSize : baseHeight;
        Paint paint = ViewUtils.createPaint(owner.color, size * owner.scale, false, false);
        Typeface typeface = TextUtils.isEmpty(owner.fontPath) ? null : ResourceLoader2.getTypeface(owner.fontPath);
        if (owner.style >= 0) {
            typeface = Typeface.create(typeface, owner.style);
        }
        if (typeface != null) {
            paint.setTypeface(typeface);
        }
        return paint;
    }

    @Override
    synchronized void refresh() {
        String s = getText();
        if (TextUtils.isEmpty(s)) {
            width = height = 0;
            return;
        }
        if (image == null) {
            image = new GLTextNumber();
            image.setRetainBitmap(true);
        }
        image.setText(s, createPaint());
        width = image.getWidth();
        height = image.getHeight();
        shown = true;
    }

    @Override
    synchronized void unload() {
        if (image != null) {
            image.release();
            image = null;
        }
    }

    @Override
    synchronized void drawElement(GL10 gl, GlCanvas canvas) {
        if (image == null || !shown || (elementType == 10 && !owner.use12Hour)) {
            return;
        }
        needsRefresh = false;
        canvas.drawTexture(gl, image, owner.getPosX() + x, owner.getPosY() + y, width, height);
    }

    @Override
    void release() {
        unload();
        text = null;
    }
}
