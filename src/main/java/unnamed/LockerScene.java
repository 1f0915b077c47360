package unnamed;

import android.graphics.PointF;
import android.text.format.DateFormat;

import com.telmerex.lib.locker.object.json.TimeDateWeekContainerBean;
import com.telmerex.lib.locker.object.json.TimeDateWeekDiyGroupBean;
import com.telmerex.lib.locker.object.json.TimeDateWeekEleExpBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * Time, date and week widget of a theme scene (element type 9509 of the DIY editor). Its layout
 * file holds image (types 7 and 9), sprite (type 8) and number elements (hour 1, minute 2, day 3,
 * month 4, year 5, weekday 6, am/pm 10) and groups that line them up. The numbers follow the clock
 * on every frame.
 */
public class LockerScene extends DiyButtonSprite {

    List<LayoutElement> elements;
    List<ElementGroup2> groups;
    /** 12-hour mode: the am/pm element (type 10) shows and takes space in its group. */
    boolean optionalVisible;
    /** Glyph widths of the number being drawn (NumberElement2's text path). */
    float[] charWidths;

    public LockerScene(String binName) {
        super(binName);
    }

    boolean isFullScreen() {
        return isTopDown();
    }

    float getScale() {
        return getScaleX();
    }

    float getOffsetX() {
        return getPosX();
    }

    float getOffsetY() {
        return getPosY();
    }

    PointF getAnchoredPosition(float x, float y, int anchor, float width, float height) {
        return alignPoint(x, y, anchor, width, height);
    }

    PooledTexture loadTexture(String name) {
        return createResource(name);
    }

    Sprite2 loadSprite(String name) {
        return createSprite(name);
    }

    LayoutElement findElement(int id) {
        if (elements != null) {
            for (LayoutElement e : elements) {
                if (e.elementId == id) {
                    return e;
                }
            }
        }
        return null;
    }

    @Override
    public void runLoad(GL10 gl) {
        super.runLoad(gl);
        TimeDateWeekDiyGroupBean bean = loadRootBin(TimeDateWeekDiyGroupBean.class);
        if (bean == null) {
            return;
        }
        try {
            applyBean(bean);
            setWidth(bean.getWidth() * getScale());
            setHeight(bean.getHeight() * getScale());
            optionalVisible = !DateFormat.is24HourFormat(LockerApp.appContext);
            charWidths = new float[8];
            groups = new ArrayList<ElementGroup2>();
            if (bean.getmContainerList() != null) {
                for (TimeDateWeekContainerBean containerBean : bean.getmContainerList()) {
                    ElementGroup2 group = new ElementGroup2(this);
                    group.load(containerBean);
                    groups.add(group);
                }
            }
            elements = new ArrayList<LayoutElement>();
            if (bean.getmEleList() != null) {
                for (TimeDateWeekEleExpBean eleBean : bean.getmEleList()) {
                    LayoutElement element;
                    switch (eleBean.getType()) {
                        case 7:
                        case 9:
                            element = new ImageElement(this);
                            break;
                        case 8:
                            element = new SpriteElement(this);
                            break;
                        default:
                            element = new NumberElement2(this);
                            break;
                    }
                    element.load(eleBean);
                    elements.add(element);
                }
            }
            for (ElementGroup2 group : groups) {
                group.resolveElements();
                group.layout();
            }
            updateTime();
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    /** Sets each number element to its part of the current time; unchanged values are kept. */
    void updateTime() {
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        for (LayoutElement e : elements) {
            if (!(e instanceof NumberElement2)) {
                continue;
            }
            NumberElement2 number = (NumberElement2) e;
            int value;
            switch (e.type) {
                case 1:
                    value = optionalVisible ? (hour > 12 ? hour - 12 : (hour == 0 ? 12 : hour)) : hour;
                    break;
                case 2:
                    value = now.get(Calendar.MINUTE);
                    break;
                case 3:
                    value = now.get(Calendar.DAY_OF_MONTH);
                    break;
                case 4:
                    // one frame per month counts from 0, digits show 1..12
                    value = now.get(Calendar.MONTH) + (e.srcType == 2 ? 0 : 1);
                    break;
                case 5:
                    value = now.get(Calendar.YEAR);
                    break;
                case 6:
                    value = now.get(Calendar.DAY_OF_WEEK) - 1;
                    break;
                case 10:
                    value = hour < 12 ? 0 : 1;
                    break;
                default:
                    continue;
            }
            if (number.getValue() != value) {
                number.setValue(value);
            }
        }
    }

    @Override
    public void onStart2() {
        if (elements != null) {
            updateTime();
            for (LayoutElement e : elements) {
                e.update();
            }
        }
    }

    @Override
    public void drawElement(GL10 gl, GlCanvas canvas) {
        super.drawElement(gl, canvas);
        if (elements != null) {
            for (LayoutElement e : elements) {
                e.draw(gl, canvas);
            }
        }
    }

    @Override
    public void onVisible(boolean visible) {
        super.onVisible(visible);
        // the 12/24-hour setting may have changed while hidden
        optionalVisible = !DateFormat.is24HourFormat(LockerApp.appContext);
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        if (elements != null) {
            for (LayoutElement e : elements) {
                e.release();
            }
            elements = null;
        }
        if (groups != null) {
            for (ElementGroup2 group : groups) {
                group.clear();
            }
            groups = null;
        }
    }
}
