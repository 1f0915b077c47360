/*
 * Base for a lock-screen sprite that shows a date and a weather line; subclasses do the actual
 * drawing in drawElement2. The constructor creates seven text slots, reads the current time and
 * registers for time-zone, time and date change broadcasts, and onReceive rebuilds the Time, Date
 * and a year formatter when one arrives. runLoad reads a NewWeatherMsgBean from the element's bin,
 * stores it and passes it to applyStyle. applyStyle copies the version-0 date and weather styles,
 * scales their positions and spacings by getScaleX() and builds either text paints or digit and
 * weekday textures. onDestroy2 releases the slots and textures and drops the style, time and paint
 * references.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Paint;
import android.text.format.Time;

import com.telmerex.flocker.R;
import com.telmerex.lib.locker.object.json.BaseElementBean;
import com.telmerex.lib.locker.object.json.DateStyleBean;
import com.telmerex.lib.locker.object.json.NewWeatherMsgBean;
import com.telmerex.lib.locker.object.json.WeatherMsgBean;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.microedition.khronos.opengles.GL10;

public abstract class ClockWeatherElement extends DiyButtonSprite {
    protected SimpleDateFormat dateFormat;
    protected String pattern;
    /**
     * Drag distance summed by moveBy, because the inherited movement is not used here.
     */
    protected float offsetX, offsetY;
    protected Time time;
    protected Date date;
    /**
     * Read from the bean's alignment arrays at the style version index. The X values are
     * multiplied by getScaleX() like every other position.
     */
    protected int dateAlignMode, weatherAlignMode;
    protected float dateAlignX, weatherAlignX;
    /**
     * Ten textures, one per digit, in the order of getNumberFileName(). They are filled only when
     * the date style is not CSS-based, that is, when the date is drawn from images rather than
     * text.
     */
    protected PooledTexture numberFonts[];
    /**
     * Seven weekday image textures, in the order of getDateWeekFontFileName().
     */
    protected PooledTexture weekFonts[];
    protected PooledTexture dayFont, monthFont;
    protected Paint datePaint, weatherPaint, dateStrokePaint, weatherStrokePaint;
    DateStyleBean dateStyle;
    WeatherMsgBean weatherStyle;
    NewWeatherMsgBean newWeatherMsg;
    /**
     * drawElement skips drawElement2 only when both flags are true.
     */
    boolean dateGone, weatherGone;
    /**
     * hour of the last time update.
     */
    private int lastHour;
    /**
     * Created in the constructor and released and nulled in releaseSlots during onDestroy2.
     */
    TextLabel slot1, slot2, slot3, slot4, slot5, slot6, slot7;

    public ClockWeatherElement(String diyCode) {
        super(diyCode);
        // Any failure while building slots, reading the time or registering broadcasts is printed
        // and swallowed, so the sprite is still constructed.
        try {
            createSlots();
            initTime();

            // These three broadcasts reach onReceive, which resets the cached time and date.
            registerAction(
                    Intent.ACTION_TIMEZONE_CHANGED,
                    Intent.ACTION_TIME_CHANGED,
                    Intent.ACTION_DATE_CHANGED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initTime() {
        updateTime();
    }

    private void createSlots() {
        slot1 = new TextLabel();
        slot2 = new TextLabel();
        slot3 = new TextLabel();
        slot4 = new TextLabel();
        slot5 = new TextLabel();
        slot6 = new TextLabel();
        slot7 = new TextLabel();
    }

    private void releaseSlots() {
        if (slot1 != null) {
            slot1.release();
        }
        slot1 = null;
        if (slot2 != null) {
            slot2.release();
        }
        slot2 = null;
        if (slot3 != null) {
            slot3.release();
        }
        slot3 = null;
        if (slot4 != null) {
            slot4.release();
        }
        slot4 = null;
        if (slot5 != null) {
            slot5.release();
        }
        slot5 = null;
        if (slot6 != null) {
            slot6.release();
        }
        slot6 = null;
        if (slot7 != null) {
            slot7.release();
        }
        slot7 = null;
    }

    @Override
    public void runLoad(final GL10 gl) {
        try {
            // A null result leaves the element unstyled: no paints, textures or flags are set.
            NewWeatherMsgBean weatherProperty = loadRootBin(NewWeatherMsgBean.class);
            if (null != weatherProperty) {
                setNewWeatherMsg(weatherProperty);
                applyBean((BaseElementBean) weatherProperty);// 设置通用属性
                // Always applies the first entry (index 0) of each versioned style array.
                applyStyle(weatherProperty, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.logError("loadRootBin failed,type:"+getObjType2());
            Logger2.logError("loadRootBin failed,name:"+getName());
            Logger2.logError("loadRootBin failed, bin:"+getBinName());
            Logger2.logError("loadRootBin failed to runLoad MEleNewWeatherMsg");
            Logger2.logException(e);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the style from getNewWeatherMsg() but the visibility and alignment flags from the
     * parameter; runLoad passes the same object to both. A Throwable anywhere stops the method and
     * leaves the later fields with their earlier values.
     */
    private void applyStyle(NewWeatherMsgBean newWeatherMsg, int currentVersion) {
        try {
            float offset = 0;
            if (null != getNewWeatherMsg()) {
                if (!isTopDown()) {
                    // Shifts date and weather Y downward when the layout is not top-down. For
                    // example, statusBarHeight 60, usableLongSide 1920, baseHeight 1280 and scaleX
                    // 1.5 give 60 + 1920 - 1920 = 60.
                    offset = GlobalParams.statusBarHeight + GlobalParams.usableLongSide - GlobalParams.baseHeight * getScaleX();
                }

                setDateStyle(null);
                // Works on a fresh copy, so the scaling below does not change the loaded bean.
                // Calling applyStyle again therefore starts from unscaled values instead of
                // scaling them twice.
                setDateStyle(copyDateStyle(getNewWeatherMsg().getDateStyle(), currentVersion));
                setWeatherStyle(null);
                setWeatherStyle(copyWeatherStyle(getNewWeatherMsg().getWeatherMsgBean(), currentVersion));

                // Every spacing and coordinate is multiplied by the same scale factor, and the
                // offset is added only to Y. For example, x 100 at scale 1.5 becomes 150.
                getDateStyle2().setSpace(getDateStyle2().getSpace() * getScaleX());
                getDateStyle2().setX(getDateStyle2().getX() * getScaleX());
                getDateStyle2().setY(getDateStyle2().getY() * getScaleX() + offset);
                getDateStyle2().setMonthFontToMonthSpace(getDateStyle2().getMonthFontToMonthSpace() * getScaleX());
                getDateStyle2().setDayToMonthFontSpace(getDateStyle2().getDayToMonthFontSpace() * getScaleX());
                getDateStyle2().setDayFontToDaySpace(getDateStyle2().getDayFontToDaySpace() * getScaleX());
                getDateStyle2().setWeekToDayFontSpace(getDateStyle2().getWeekToDayFontSpace() * getScaleX());

                // CSS styles draw the date as text with paints. Otherwise the date is composed
                // from image textures for the digits, weekdays, day and month.
                if (getDateStyle2().isCss()) {
                    datePaint = ViewUtils.createPaint(getDateStyle2().getColorFore(), getDateStyle2().getTextSize(),
                            getDateStyle2().isBold(), getDateStyle2().isItalic());

                    // The stroke paint uses the background colour with the same size and weight,
                    // for an outline behind the fore text.
                    if (getDateStyle2().isStroke()) {
                        dateStrokePaint = ViewUtils.createPaint(getDateStyle2().getColorBg(), getDateStyle2().getTextSize(),
                                getDateStyle2().isBold(), getDateStyle2().isItalic());
                    }
                } else {
                    // The arrays are allocated once and then reused. Each slot passes its previous
                    // texture to swapResource together with the newly created one.
                    if (null == numberFonts) {
                        numberFonts = new PooledTexture[10];
                    }
                    for (int iii = 0; iii < numberFonts.length; iii++) {
                        // Needs at least ten file names. A shorter array throws, and the outer
                        // catch then skips the weather style and flags.
                        numberFonts[iii] = swapResource(numberFonts[iii], createResource(
                                getDateStyle2().getNumberFileName()[iii]));
                    }
                    if (null == weekFonts) {
                        weekFonts = new PooledTexture[7];
                    }
                    for (int iii = 0; iii < weekFonts.length; iii++) {
                        weekFonts[iii] = swapResource(weekFonts[iii], createResource(
                                getDateStyle2().getDateWeekFontFileName()[iii]));
                    }
                    dayFont = swapResource(dayFont, createResource(getDateStyle2().getDateDayFontFileName()));
                    monthFont = swapResource(monthFont, createResource(getDateStyle2().getDateMonthFontFileName()));
                }

                // The weather style is scaled the same way as the date, but it always gets a text
                // paint, whatever its CSS flag is.
                getWeatherStyle().setX(getWeatherStyle().getX() * getScaleX());
                getWeatherStyle().setY(getWeatherStyle().getY() * getScaleX() + offset);
                getWeatherStyle().setMsgToCitySpace(getWeatherStyle().getMsgToCitySpace() * getScaleX());
                getWeatherStyle().setNumberToMsgSpace(getWeatherStyle().getNumberToMsgSpace() * getScaleX());

                weatherPaint = ViewUtils.createPaint(getWeatherStyle().getColorFore(), getWeatherStyle().getTextSize(),
                        getWeatherStyle().isBold(), getWeatherStyle().isItalic());
                if (getWeatherStyle().isStroke()) {
                    weatherStrokePaint = ViewUtils.createPaint(getWeatherStyle().getColorBg(), getWeatherStyle().getTextSize(),
                            getWeatherStyle().isBold(), getWeatherStyle().isItalic());
                }

                // Visibility, alignment mode and alignment X are read from their arrays at index
                // currentVersion through SafeArrays.
                dateGone = SafeArrays.getBoolean(newWeatherMsg.IsGoneDate(), currentVersion);
                weatherGone = SafeArrays.getBoolean(newWeatherMsg.IsGoneWeather(), currentVersion);

                dateAlignMode = SafeArrays.getInt(newWeatherMsg.getDateAlignmentMode(), currentVersion);
                weatherAlignMode = SafeArrays.getInt(newWeatherMsg.getWeatherAlignmentMode(), currentVersion);

                dateAlignX = SafeArrays.getFloat(newWeatherMsg.getDateAlignmentX(), currentVersion) * getScaleX();
                weatherAlignX = SafeArrays.getFloat(newWeatherMsg.getWeatherAlignmentX(), currentVersion) * getScaleX();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a default WeatherMsgBean when the array is null or empty or the version is outside
     * it. For example, a 1-element array with version 1 yields defaults.
     */
    private WeatherMsgBean copyWeatherStyle(WeatherMsgBean[] bMsg, int version) {
        WeatherMsgBean b = new WeatherMsgBean();
        if (null == bMsg || bMsg.length == 0 || version < 0 || version >= bMsg.length) {
            return b;
        }

        b.setX(bMsg[version].getX());
        b.setY(bMsg[version].getY());
        b.setBold(bMsg[version].isBold());
        b.setColorBg(bMsg[version].getColorBg());
        b.setColorFore(bMsg[version].getColorFore());
        b.setItalic(bMsg[version].isItalic());
        b.setStroke(bMsg[version].isStroke());
        b.setTextSize(bMsg[version].getTextSize());
        b.setMsgToCitySpace(bMsg[version].getMsgToCitySpace());
        b.setNumberToMsgSpace(bMsg[version].getNumberToMsgSpace());

        return b;
    }

    /**
     * Same bounds rule as copyWeatherStyle. The texture file names are passed through the setters
     * as the array objects returned by the getters.
     */
    private DateStyleBean copyDateStyle(DateStyleBean[] bStyle, int version) {
        DateStyleBean b = new DateStyleBean();
        if (null == bStyle || bStyle.length == 0 || version < 0 || version >= bStyle.length) {
            return b;
        }

        b.setX(bStyle[version].getX());
        b.setY(bStyle[version].getY());
        b.setBold(bStyle[version].isBold());
        b.setColorBg(bStyle[version].getColorBg());
        b.setColorFore(bStyle[version].getColorFore());
        b.setItalic(bStyle[version].isItalic());
        b.setStroke(bStyle[version].isStroke());
        b.setTextSize(bStyle[version].getTextSize());
        b.setCss(bStyle[version].isCss());
        b.setSpace(bStyle[version].getSpace());
        b.setMonthFontToMonthSpace(bStyle[version].getMonthFontToMonthSpace());
        b.setDayToMonthFontSpace(bStyle[version].getDayToMonthFontSpace());
        b.setDayFontToDaySpace(bStyle[version].getDayFontToDaySpace());
        b.setWeekToDayFontSpace(bStyle[version].getWeekToDayFontSpace());
        b.setNumberFileName(bStyle[version].getNumberFileName());
        b.setDateWeekFontFileName(bStyle[version].getDateWeekFontFileName());
        b.setDateMonthFontFileName(bStyle[version].getDateMonthFontFileName());
        b.setDateDayFontFileName(bStyle[version].getDateDayFontFileName());

        return b;
    }

    /**
     * Releases each non-null texture and clears its slot. The array itself stays allocated for the
     * caller to drop.
     */
    private void recycleFonts(PooledTexture[] fonts) {
        if (null != fonts) {
            for (int i = 0; i < fonts.length; i++) {
                if (null != fonts[i]) {
                    fonts[i].release();
                    fonts[i] = null;
                }
            }
        }
    }

    @Override
    public void moveBy(float dx, float dy) {
        offsetX += dx;
        offsetY += dy;
    }

    @Override
    public void drawElement(GL10 gl, GlCanvas canvas) {
        try {
            // Draws the date and the weather, skipped only when both are gone; drawElement2 leaves
            // out the part whose flag is set.
            if (!dateGone || !weatherGone) {
                drawElement2(gl, canvas);
            }
        } catch (Exception e) {
            // Errors from a subclass's drawing are printed and swallowed, so one failing frame
            // does not stop the rendering loop.
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Called only when at least one of the date and weather parts is visible.
     */
    abstract protected void drawElement2(GL10 gl, GlCanvas canvas);

    @Override
    public void onDestroy2() {
        // The parent is torn down first, then this class drops its own labels, textures and
        // paints.
        super.onDestroy2();

        date = null;
        time = null;
        newWeatherMsg = null;
        dateStyle = null;
        weatherStyle = null;
        if (null != dateFormat) {
            dateFormat = null;
        }

        releaseSlots();

        // The digit and weekday textures are released one by one and then their arrays are
        // dropped. A later applyStyle reallocates them.
        recycleFonts(numberFonts);
        numberFonts = null;

        recycleFonts(weekFonts);
        weekFonts = null;

        if (null != dayFont) {
            dayFont.release();
        }
        dayFont = null;

        if (null != monthFont) {
            monthFont.release();
        }
        monthFont = null;

        datePaint = null;
        weatherPaint = null;
        dateStrokePaint = null;
        weatherStrokePaint = null;
    }

    @Override
    public void onStart2() {
        // Refreshes the cached Time and Date whenever the element starts.
        updateTime();
    }

    /**
     * Creates time and date on the first call and then sets both to the current moment. The hour
     * is kept in lastHour, and a change of hour since the last update makes it discard and
     * recreate both objects.
     */
    private void updateTime() {
        try {
            if (null != time && lastHour != time.hour) {
                time = null;
                date = null;
            }
            if (null == time) {
                time = new Time();
            }
            time.setToNow();
            if (null == date) {
                date = new Date(System.currentTimeMillis());
            }
            if (null != time && lastHour != time.hour) {
                lastHour = time.hour;
            }
            // Runs on every call, even when date was just created, so date and time hold the same
            // instant.
            date.setTime(System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Index 0 maps to the seventh weekday string and 1 to 6 to the first six. Any other value
     * returns an empty string.
     */
    public String getWeekName(int week) {
        String w = "";
        switch (week) {
            case 0:
                w = LockerUtils.getStringRes(LockerApp.appContext, R.string.wetherdya7);
                break;
            case 1:
                w = LockerUtils.getStringRes(LockerApp.appContext, R.string.wetherdya1);
                break;
            case 2:
                w = LockerUtils.getStringRes(LockerApp.appContext, R.string.wetherdya2);
                break;
            case 3:
                w = LockerUtils.getStringRes(LockerApp.appContext, R.string.wetherdya3);
                break;
            case 4:
                w = LockerUtils.getStringRes(LockerApp.appContext, R.string.wetherdya4);
                break;
            case 5:
                w = LockerUtils.getStringRes(LockerApp.appContext, R.string.wetherdya5);
                break;
            case 6:
                w = LockerUtils.getStringRes(LockerApp.appContext, R.string.wetherdya6);
                break;
        }
        return w;
    }

    public NewWeatherMsgBean getNewWeatherMsg() {
        return newWeatherMsg;
    }

    public void setNewWeatherMsg(NewWeatherMsgBean newWeatherMsg) {
        this.newWeatherMsg = newWeatherMsg;
    }

    public DateStyleBean getDateStyle2() {
        return dateStyle;
    }

    public void setDateStyle(DateStyleBean dateStyle) {
        this.dateStyle = dateStyle;
    }

    public WeatherMsgBean getWeatherStyle() {
        return weatherStyle;
    }

    public void setWeatherStyle(WeatherMsgBean weatherStyle) {
        this.weatherStyle = weatherStyle;
    }

    @Override
    protected boolean onReceive(Intent intent) {
        // On a time, date or time-zone broadcast, it replaces time and date with fresh objects set
        // to now and resets lastHour. Otherwise updateTime would treat the new hour as a change.
        time = null;
        time = new Time();
        time.setToNow();

        date = null;
        date = new Date(System.currentTimeMillis());
        if (null != time) {
            lastHour = time.hour;
        }
        if (null != dateFormat) {
            dateFormat = null;
        }
        // A new year-only formatter is made on each broadcast. Returning true reports the intent
        // as handled.
        dateFormat = new SimpleDateFormat("yyyy");
        return true;
    }
}
