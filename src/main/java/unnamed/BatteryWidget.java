/*
 * Draws a battery indicator on a GL canvas: a battery sprite, an optional charging sprite, and the
 * battery level as a row of digit images with an optional percent sign. runLoad reads the bean,
 * scales its pixel values and loads textures in layoutImages, then places the digit rows with
 * updateValuePositions. onStart2 polls the app's battery state and picks sprite frames from the
 * level, drawElement paints the group that matches the charging state, and moveBy keeps sprite and
 * digit positions tied to the widget. The fields level and charging are assigned only in onStart2
 * and are read by layout and drawing; onDestroy2 releases every texture and sprite.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.PointF;

import com.telmerex.lib.locker.object.json.BatteryV3Bean;

import javax.microedition.khronos.opengles.GL10;

@SuppressLint("WrongCall")
public class BatteryWidget extends DiyButtonSprite {


    /**
     * Layout configuration, in screen units after layoutImages; null until runLoad loads it and
     * again after onDestroy2, which is why drawElement and moveBy check it.
     */
    BatteryV3Bean bean;
    private float batteryValueX;
    private float batteryValueY;
    private float chargingValueX;
    private float chargingValueY;
    /**
     * Indexed by digit value, because the value files are loaded in order, so file i is drawn for
     * digit i.
     */
    private PooledTexture[] batteryDigits;
    private PooledTexture[] chargingDigits;
    private Sprite2 batterySprite;
    private Sprite2 chargingSprite;
    private PooledTexture batteryPercentImage;
    private PooledTexture chargingPercentImage;
    /**
     * Number of decimal digits in the value last passed to updateValuePositions; drawDigits draws
     * exactly this many.
     */
    private int digitCount = 1;
    private boolean batteryMultiFrame = false;
    /**
     * Battery levels per frame for multi-frame sprites, e.g. 20 frames give 100 / 20 = 5, so level
     * 47 shows frame 9.
     */
    private int batteryLevelStep = 1, chargingLevelStep = 1;
    private boolean chargingMultiFrame = false;
    private String[] batteryValueFiles;
    private String[] chargingValueFiles;
    private float batteryValueScale, chargingValueScale, batteryPercentScale, chargingPercentScale;
    /**
     * level starts at 0, so frames and digit layout computed before the first onStart2 change
     * describe an empty battery.
     */
    private int level, batteryFrame, chargingFrame;
    private boolean charging;
    /**
     * Frames per level point, i.e. the configured frame count over 100; e.g. 10 frames give 0.1,
     * so level 75 maps to frame 7.
     */
    private float batteryFrameRatio, chargingFrameRatio;

    public BatteryWidget(String resId) {
        super(resId);
    }

    /**
     * Order matters: applyBean precedes layoutImages, and updateValuePositions needs the sizes
     * that layoutImages has already scaled. Exceptions are only logged.
     */
    @Override
    public void runLoad(GL10 gl) {
        try {
            bean = loadRootBin(BatteryV3Bean.class);
            if (bean != null) {
                applyBean(bean);
                layoutImages();
                updateValuePositions(level);
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }

    }

    /**
     * Scales the bean's layout values in place and truncates them to int, so it must run once per
     * loaded bean; a second call would scale the same values again. It then loads the percent,
     * sprite and digit textures.
     */
    private void layoutImages() {
        bean.setChargingX((int)ViewUtils.scaleValue(bean.getChargingX()));
        bean.setChargingY((int)ViewUtils.scaleValue(bean.getChargingY()));
        bean.setBatteryValueX((int)ViewUtils.scaleValue(bean.getBatteryValueX()));
        bean.setBatteryValueY((int)ViewUtils.scaleValue(bean.getBatteryValueY()));
        bean.setChargingValueX((int)ViewUtils.scaleValue(bean.getChargingValueX()));
        bean.setChargingValueY((int)ViewUtils.scaleValue(bean.getChargingValueY()));
        bean.setBatteryValueWidth((int)ViewUtils.scaleValue(bean.getBatteryValueWidth()));
        bean.setBatteryValueHeight((int)ViewUtils.scaleValue(bean.getBatteryValueHeight()));
        bean.setChargingValueWidth((int)ViewUtils.scaleValue(bean.getChargingValueWidth()));
        bean.setChargingValueHeight((int)ViewUtils.scaleValue(bean.getChargingValueHeight()));
        // Uses whatever level holds at load time; onStart2 recomputes both frames when the battery
        // changes.
        batteryFrameRatio = (float) bean.getBatteryFrameCount() / 100;
        chargingFrameRatio = (float) bean.getChargingFrameCount() / 100;
        batteryFrame = (int) (batteryFrameRatio * level);
        chargingFrame = (int) (chargingFrameRatio * level);
        // An anchor of 0 counts as unset and becomes 3, the value then passed to alignPoint.
        bean.setBatteryValueAnchor(bean.getBatteryValueAnchor() == 0 ? 3 : bean.getBatteryValueAnchor());
        bean.setChargingValueAnchor(bean.getChargingValueAnchor() == 0 ? 3 : bean.getChargingValueAnchor());
        bean.setBatteryValueOffSet((int) ViewUtils.scaleValue(bean.getBatteryValueOffSet()));
        bean.setChargingValueOffSet((int) ViewUtils.scaleValue(bean.getChargingValueOffSet()));
        // Screens whose short side exceeds 480 use the Hdpi file variants.
        boolean hdpiRes = GlobalParams.shortSide > 480;
        if (bean.isBatteryPercent()) {
            batteryPercentImage = createResource(hdpiRes ? bean.getBatteryPercentHdpiFileName() : bean.getBatteryPercentFileName());
            bean.setBatteryPercentWidth((int)ViewUtils.scaleValue(bean.getBatteryPercentWidth()));
            bean.setBatteryPercentHeight((int)ViewUtils.scaleValue(bean.getBatteryPercentHeight()));
            // Width-derived factor, applied to both axes by drawDigits, so the image keeps its
            // aspect ratio at the configured width.
            batteryPercentScale = (float) bean.getBatteryPercentWidth() / batteryPercentImage.getWidth();
        }

        if (bean.isChargingPercent()) {
            chargingPercentImage = createResource(hdpiRes ? bean.getChargingPercentHdpiFileName() : bean.getChargingPercentFileName());
            bean.setChargingPercentWidth((int)ViewUtils.scaleValue(bean.getChargingPercentWidth()));
            bean.setChargingPercentHeight((int)ViewUtils.scaleValue(bean.getChargingPercentHeight()));
            chargingPercentScale = (float) bean.getChargingPercentWidth() / chargingPercentImage.getWidth();
        }
        // Loaded when either flag is set, because drawElement draws this sprite in both the
        // charging and non-charging cases.
        if (bean.isBatteryVisible() || bean.isBatteryChargingVisible()) {
            batterySprite = createSprite(bean.getBatteryFileName());
            batterySprite.setPosition(getPosX(), getPosY());
            int frames = batterySprite.getFrameCount();
            if (frames > 1) {
                batteryMultiFrame = true;
                // Integer division, e.g. 30 frames give 3; more than 100 frames would give 0,
                // which is raised to 1.
                batteryLevelStep = 100 / frames;
                if (batteryLevelStep < 1) {
                    batteryLevelStep = 1;
                }
            } else {
                batteryMultiFrame = false;
                batterySprite.setFrame(batteryFrame);
            }

            batteryValueFiles = hdpiRes ? bean.getBatteryValueHdpiFileName() : bean.getBatteryValueFileName();
            if (batteryValueFiles != null && batteryValueFiles.length != 0) {
                // Ten slots for digits 0 to 9; with fewer files the remaining slots stay null and
                // drawDigits skips them.
                batteryDigits = new PooledTexture[10];
                //顺序读取数字
                int len = batteryValueFiles.length;
                for (int i = 0; i < len; i++) {
                    batteryDigits[i] = createResource(batteryValueFiles[i]);
                }
                if (null != batteryDigits && batteryDigits.length != 0 && null != batteryDigits[0]) {
                    // The first digit's width sets one scale for all digits, so digit images are
                    // expected to share a width.
                    batteryValueScale = (float) bean.getBatteryValueWidth() / batteryDigits[0].getWidth();
                }
            }
        }

        if (bean.isChargingVisible()) {
            chargingSprite = createSprite(bean.getChargingFileName());
            // The charging sprite is offset from the widget position by the bean's charging
            // coordinates.
            chargingSprite.setPosition(getPosX() + bean.getChargingX(),getPosY()+ bean.getChargingY());
            int frames = chargingSprite.getFrameCount();
            if (frames > 1) {
                chargingMultiFrame = true;
                chargingLevelStep = 100 / frames;
                if (chargingLevelStep < 1) {
                    chargingLevelStep = 1;
                }
            } else {
                // A single-frame charging sprite is handled in drawElement instead, which advances
                // it or resets it to chargingFrame.
                chargingMultiFrame = false;
            }
            chargingValueFiles = hdpiRes ? bean.getChargingValueHdpiFileName() : bean.getChargingValueFileName();
            if (chargingValueFiles != null && chargingValueFiles.length != 0) {
                chargingDigits = new PooledTexture[10];
                //顺序读取数字
                int len = chargingValueFiles.length;
                for (int i = 0; i < len; i++) {
                    chargingDigits[i] = createResource(chargingValueFiles[i]);
                }
                if (null != chargingDigits && chargingDigits.length != 0 && null != chargingDigits[0]) {
                    chargingValueScale = (float) bean.getChargingValueWidth() / chargingDigits[0].getWidth();
                }
            }
        }
    }

    /**
     * Computes each digit row's total width (digits, gaps between them, then a gap and the percent
     * sign when enabled) and lets alignPoint turn the anchor into the drawing origin. Example: 2
     * digits of width 20 with offset 4 give 2 * 24 - 4 = 44, and a percent sign of width 16 adds 4
     * + 16 for 64.
     */
    private void updateValuePositions(int value) {
        digitCount = String.valueOf(value).length();

        PointF pointBattery;
        float totalBatteryWidth = digitCount * (bean.getBatteryValueWidth() + bean.getBatteryValueOffSet()) - bean.getBatteryValueOffSet();
        if (bean.isBatteryPercent()) {
            totalBatteryWidth += bean.getBatteryValueOffSet() + bean.getBatteryPercentWidth();
        }
        pointBattery = alignPoint(getPosX() + bean.getBatteryValueX(), getPosY() + bean.getBatteryValueY(), bean.getBatteryValueAnchor(), totalBatteryWidth, bean.getBatteryValueHeight());
        PointF pointCharging;
        // Both rows share digitCount, since both show the same level.
        float totalChargingWidth = digitCount * (bean.getChargingValueWidth() + bean.getChargingValueOffSet()) - bean.getChargingValueOffSet();
        if (bean.isChargingPercent()) {
            totalChargingWidth += bean.getChargingValueOffSet() + bean.getChargingPercentWidth();
        }
        pointCharging = alignPoint(getPosX() + bean.getChargingValueX(), getPosY() + bean.getChargingValueY(), bean.getChargingValueAnchor(), totalChargingWidth, bean.getChargingValueHeight());
        batteryValueX = pointBattery.x;
        batteryValueY = pointBattery.y;
        chargingValueX = pointCharging.x;
        chargingValueY = pointCharging.y;
    }

    /**
     * Draws the digits of the level field, not of any parameter, from x rightwards, each advancing
     * width plus offsetX, and then the sign after the last gap.
     */
    private void drawDigits(GL10 gl, GlCanvas canvas, PooledTexture[] digits, float x, float y,
                            float width, float height, float scale, String[] names,
                            PooledTexture sign, float signW, float signH, float signS, float offsetX) {
        if (digits == null || digits.length == 0) {
            return;
        }
        //顺序读取数字
        float drawingOffsetX = x;
        // Subtracting 48 (the code of '0') turns a character into an index, e.g. level 85 gives
        // indices 8 and 5; digitCount must match this string's length, which updateValuePositions
        // ensures after each level change.
        char[] values = String.valueOf(level).toCharArray();
        for (int i = 0; i < digitCount; i++) {
            int pos = values[i] - 48;
            if (null != digits[pos]) {
                canvas.drawTextureScaled(gl, digits[pos], drawingOffsetX, y, scale, scale, 1.0f);
            }
            drawingOffsetX += width + offsetX;
        }
        //根据是否设定进行绘制
        if (sign != null) {
            // Centres the sign vertically on the digit row, e.g. height 30 and signH 20 give y +
            // 5.
            float py = y + height / 2 - signH / 2;
            canvas.drawTextureScaled(gl, sign, drawingOffsetX, py, signS, signS, 1.0f);
        }
    }

    /**
     * Sprite and digit positions are stored as absolute coordinates, so each move must reposition
     * them and recompute the digit origins.
     */
    @Override
    public void moveBy(float deltaX, float deltaY) {
        super.moveBy(deltaX, deltaY);
        if (batterySprite != null) {
            batterySprite.setPosition(getPosX(), getPosY());
        }
        if (chargingSprite != null) {
            chargingSprite.setPosition(getPosX() + bean.getChargingX(), getPosY() + bean.getChargingY());
        }
        if (bean != null) {
            updateValuePositions(level);
        }

    }

    @Override
    public void onStart2() {
        super.onStart2();
        try {
            // Work happens only when LockerApp reports a different level or charging state, so
            // unchanged polls leave the frames alone.
            if (LockerApp.hasBatteryChanged(level, charging)) {
                level = LockerApp.batteryLevel;
                charging = LockerApp.batteryCharging;
                batteryFrame = (int) (batteryFrameRatio * level);
                chargingFrame = (int) (chargingFrameRatio * level);
                // Frames are shifted down by one and clamped at 0, e.g. a ratio of 0.1 at level
                // 100 gives 10, then 9.
                batteryFrame = (batteryFrame - 1) < 0 ? 0 : (batteryFrame - 1);
                chargingFrame = (chargingFrame - 1) < 0 ? 0 : (chargingFrame - 1);
                if (batterySprite != null) {
                    if (batteryMultiFrame) {
                        // Frame index from the level, clamped to the last frame, e.g. 30 frames
                        // with step 3 at level 100 give 33, clamped to 29.
                        int skip = (level / batteryLevelStep);
                        if (skip >= batterySprite.getFrameCount()) {
                            skip = batterySprite.getFrameCount() - 1;
                        }
                        batterySprite.showFrame(skip);
                    } else {
                        batterySprite.setFrame(batteryFrame);
                    }
                }
                updateValuePositions(level);
                // The charging sprite's frame is chosen only while charging and only for
                // multi-frame sprites.
                if (charging && chargingMultiFrame && chargingSprite != null) {
                    int skip = (level / chargingLevelStep);
                    if (skip >= chargingSprite.getFrameCount()) {
                        skip = chargingSprite.getFrameCount() - 1;
                    }
                    chargingSprite.showFrame(skip);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The battery group is drawn when not charging with battery visibility on, or when charging
     * with battery-charging visibility on; the charging group is drawn in addition whenever
     * charging and visible.
     */
    @Override
    public void drawElement(GL10 gl, GlCanvas canvas) {
        super.drawElement(gl, canvas);
        if (bean == null) {
            return;
        }
        // 非充电状态
        if (!charging && bean.isBatteryVisible()
                // 充电状态
                || charging && bean.isBatteryChargingVisible()) {

            if (batterySprite != null) {
                batterySprite.draw(gl, canvas);
                if (batteryMultiFrame) {
                    // A multi-frame battery sprite is advanced on every draw.
                    batterySprite.nextFrame();
                }
            }
            if (batteryDigits != null) {
                drawDigits(gl, canvas, batteryDigits, batteryValueX, batteryValueY, bean.getBatteryValueWidth(), bean.getBatteryValueHeight(),
                        batteryValueScale, batteryValueFiles, batteryPercentImage,
                        bean.getBatteryPercentWidth(), bean.getBatteryPercentHeight(),
                        batteryPercentScale, bean.getBatteryValueOffSet());
            }
        }
        // 充电状态
        if (charging && bean.isChargingVisible()) {
            if (chargingSprite != null) {
                chargingSprite.draw(gl, canvas);
                // A finished single-frame charging sprite in continuous-play mode is set back to
                // chargingFrame; in every other case it advances one frame.
                if (chargingSprite.isFinished() && bean.isConPlay() && !chargingMultiFrame) {
                    chargingSprite.setFrame(chargingFrame);
                } else {
                    chargingSprite.nextFrame();
                }
            }
            if (chargingDigits != null) {
                drawDigits(gl, canvas, chargingDigits, chargingValueX, chargingValueY, bean.getChargingValueWidth(), bean.getChargingValueHeight(),
                        chargingValueScale, chargingValueFiles, chargingPercentImage,
                        bean.getChargingPercentWidth(), bean.getChargingPercentHeight(), chargingPercentScale,
                        bean.getChargingValueOffSet());
            }
        }

    }

    /**
     * Each resource is released and then nulled, and bean last, so a later drawElement returns
     * early.
     */
    @Override
    public void onDestroy2() {
        try {
            super.onDestroy2();
            ViewUtils.releaseSprite(batterySprite);
            batterySprite = null;
            ViewUtils.releaseSprite(chargingSprite);
            chargingSprite = null;
            ViewUtils.releaseImages(chargingDigits);
            chargingDigits = null;
            ViewUtils.releaseImages(batteryDigits);
            batteryDigits = null;
            ViewUtils.releaseImage(batteryPercentImage);
            batteryPercentImage = null;
            ViewUtils.releaseImage(chargingPercentImage);
            chargingPercentImage = null;
            if (null != bean) {
                bean.onDestroy();
                bean = null;
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

}
