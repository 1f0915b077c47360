/*
 * Draws an analogue clock face in OpenGL from a layout bean: a background, three rotating hands
 * each preceded by its shadow, and a foreground layer. runLoad reads the bean, loadLayout scales
 * its coordinates and loads the images, and onLoaded positions the background. onStart2 is
 * throttled by a frame counter and recomputes the three hand angles from the current time.
 * drawElement then applies those angles through one shared Matrix that is reset before each hand.
 * Broadcasts for time, date and time-zone changes replace the Date the angles are read from, and
 * onDestroy2 releases every image and clears the shared state.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.telmerex.lib.locker.object.json.ClockQuartzBean;

import java.util.Date;

import javax.microedition.khronos.opengles.GL10;

@SuppressLint("WrongCall")
public class ClockDecoration extends DiyButtonSprite {

    /**
     * Counts onStart2 calls to decide which ones refresh the angles: -1 after onVisible, 0 to 99
     * in the fast phase, then cycling through 100 to 2000.
     */
    private int frameCounter;

    /**
     * Hand rotations in degrees, each carrying a 180-degree offset; set only by updateAngles and
     * read by drawElement.
     */
    private float secondAngle;

    private float hourAngle;

    private float minuteAngle;

    /**
     * Hand and shadow images; any of them stays null when its file name is empty, and drawElement
     * skips a null one.
     */
    private PooledTexture hourTexture;

    private PooledTexture minuteTexture;

    private PooledTexture secondTexture;

    private PooledTexture hourShadowTexture;

    private PooledTexture minuteShadowTexture;

    private PooledTexture secondShadowTexture;

    /**
     * Background and foreground are each either a plain texture or an animated sprite, chosen in
     * loadLayout by whether the file name contains ".bin"; at most one of each pair is set.
     */
    private PooledTexture bgTexture;

    private PooledTexture foreTexture;

    private Sprite2 bgBin;

    private Sprite2 foreBin;

    private ClockQuartzBean quartzBean;

    /**
     * Horizontal scale of each hand, computed as configured width over texture width; left at 0
     * when its texture is missing.
     */
    private float hourScale, minuteScale, secondScale;

    private Date now = null;

    /**
     * Reused for every hand in drawElement, so it must be reset before each rotation.
     */
    private Matrix matrix = null;

    public ClockDecoration(String modelName) {
        super(modelName);
        // now must exist before updateAngles runs, which is why it is created first.
        now = new Date(System.currentTimeMillis());
        matrix = new Matrix();
        updateAngles();
        // After any of these broadcasts onReceive swaps in a fresh Date; the hands follow on the
        // next angle refresh.
        registerAction(Intent.ACTION_TIMEZONE_CHANGED, Intent.ACTION_TIME_CHANGED,
                Intent.ACTION_DATE_CHANGED);
    }

    @Override
    protected boolean onReceive(Intent intent) {
        // Returning true reports the broadcast as handled; the angles are not recomputed here but
        // on the next throttled onStart2.
        now = new Date(System.currentTimeMillis());
        return true;
    }

    @Override
    public void runLoad(GL10 gl) {
        // Any failure while reading the bean or loading images is logged and swallowed, leaving
        // the clock without those images.
        try {
            quartzBean = loadRootBin(ClockQuartzBean.class);
            if (quartzBean != null) {
                // loadLayout runs only when there is a bean, because it reads and rewrites the
                // bean's fields; updateAngles runs either way.
                applyBean(quartzBean);
                loadLayout();
            }
            updateAngles();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logException(e);
        }
    }

    @Override
    public void onLoaded() {
        // Dereferences quartzBean, so this must only run after runLoad has obtained a bean; moveBy
        // checks that before calling it.
        ViewUtils.layoutNode(this, bgTexture, bgBin,
                quartzBean.getBgSpOffSetX(), quartzBean.getBgSpOffSetY());
    }

    /**
     * Converts every layout coordinate and size in the bean through ViewUtils.scaleValue and
     * writes the result back, so the bean holds screen values afterwards and a second call would
     * scale them again. It then loads the background and foreground, picks normal or high-density
     * hand images, derives the hand scales and lays out the background.
     */
    public void loadLayout() {
        // The widths are truncated to int after scaling.
        quartzBean.setHourWidth((int) ViewUtils.scaleValue(quartzBean
                .getHourWidth()));
        quartzBean.setMinuteWidth((int) ViewUtils.scaleValue(quartzBean
                .getMinuteWidth()));
        quartzBean.setSecondWidth((int) ViewUtils.scaleValue(quartzBean
                .getSecondWidth()));

        quartzBean.setCenterX(ViewUtils.scaleValue(quartzBean.getCenterX()));
        quartzBean.setCenterY(ViewUtils.scaleValue(quartzBean.getCenterY()));

        quartzBean.setShadowCenterX(ViewUtils.scaleValue(quartzBean.getShadowCenterX()));
        quartzBean.setShadowCenterY(ViewUtils.scaleValue(quartzBean.getShadowCenterY()));

        quartzBean.setForeX(ViewUtils
                .scaleValue(quartzBean.getForeX()));
        quartzBean.setForeY(ViewUtils
                .scaleValue(quartzBean.getForeY()));

        quartzBean.setBgSpOffSetX(ViewUtils.scaleValue(quartzBean
                .getBgSpOffSetX()));
        quartzBean.setBgSpOffSetY(ViewUtils.scaleValue(quartzBean
                .getBgSpOffSetY()));

        quartzBean.setHourRotateX(ViewUtils.scaleValue(quartzBean
                .getHourRotateX()));
        quartzBean.setHourRotateY(ViewUtils.scaleValue(quartzBean
                .getHourRotateY()));

        quartzBean.setMinuteRotateX(ViewUtils.scaleValue(quartzBean
                .getMinuteRotateX()));
        quartzBean.setMinuteRotateY(ViewUtils.scaleValue(quartzBean
                .getMinuteRotateY()));

        quartzBean.setSecondRotateX(ViewUtils.scaleValue(quartzBean
                .getSecondRotateX()));
        quartzBean.setSecondRotateY(ViewUtils.scaleValue(quartzBean
                .getSecondRotateY()));

        // Names containing ".bin" are loaded as animated sprites and anything else as a single
        // texture; an empty name loads neither.
        if (!TextUtils.isEmpty(quartzBean.getBgFileName())) {
            if (!quartzBean.getBgFileName().contains(".bin")) {
                bgTexture = createResource(quartzBean.getBgFileName());
            } else {
                bgBin = createSprite(quartzBean.getBgFileName());
                bgBin.setPosition(getPosX(), getPosY());
            }
        }
        if (!TextUtils.isEmpty(quartzBean.getForeFileName())) {
            if (!quartzBean.getForeFileName().contains(".bin")) {
                foreTexture = createResource(quartzBean.getForeFileName());
            } else {
                foreBin = createSprite(quartzBean.getForeFileName());
                // The foreground sprite sits at the node position plus the scaled foreground
                // offset; drawElement repeats this every frame so it follows later moves.
                foreBin.setPosition(getPosX() + quartzBean.getForeX(), getPosY() + quartzBean.getForeY());
            }
        }

        // Screens whose short side exceeds 480 use the high-density file names for all six hand
        // and shadow images.
        boolean useHdpi = GlobalParams.shortSide > 480;

        String hourFileName = quartzBean.getHourFileName();
        String minuteFileName = quartzBean.getMinuteFileName();
        String secondFileName = quartzBean.getSecondFileName();

        String hourShadowFileName = quartzBean.getHourShadowFileName();
        String minuteShadowFileName = quartzBean.getMinuteShadowFileName();
        String secondShadowFileName = quartzBean.getSecondShadowFileName();

        if( useHdpi ) {
            hourFileName = quartzBean.getHourHdpiFileName();
            minuteFileName = quartzBean.getMinuteHdpiFileName();
            secondFileName = quartzBean.getSecondHdpiFileName();

            hourShadowFileName = quartzBean.getHourShadowHdpiFileName();
            minuteShadowFileName = quartzBean.getMinuteShadowHdpiFileName();
            secondShadowFileName = quartzBean.getSecondShadowHdpiFileName();
        }

        hourTexture = loadTexture(hourFileName);
        minuteTexture = loadTexture(minuteFileName);
        secondTexture = loadTexture(secondFileName);

        hourShadowTexture = loadTexture(hourShadowFileName);
        minuteShadowTexture = loadTexture(minuteShadowFileName);
        secondShadowTexture = loadTexture(secondShadowFileName);

        if( hourTexture != null ) {
            // Only the x axis is stretched to the configured width. For example, a width of 40 on
            // a 20-pixel-wide texture gives 2.0, while the y scale passed when drawing stays 1.
            hourScale = quartzBean.getHourWidth() * 1f / hourTexture.getWidth();
        }

        if( minuteTexture != null ) {
            minuteScale =  quartzBean.getMinuteWidth() * 1f / minuteTexture.getWidth();
        }

        if( secondTexture != null ) {
            secondScale = quartzBean.getSecondWidth() * 1f / secondTexture.getWidth();
        }

        // Positions the background now that its texture or sprite exists.
        onLoaded();
    }

    /**
     * Returns null for a null or empty name instead of creating a resource, so optional hand or
     * shadow images can be left out.
     */
    private PooledTexture loadTexture(String fileName) {
        if( TextUtils.isEmpty(fileName) ) {
            return null;
        }
        return createResource(fileName);
    }

    @Override
    public void moveBy(float deltaX, float deltaY) {
        super.moveBy(deltaX, deltaY);
        // Skipped before runLoad has produced a bean, since onLoaded reads it.
        if (quartzBean != null) {
            onLoaded();
        }
    };

    @Override
    public void drawElement(GL10 gl, GlCanvas renderer) {

        // Drawn back to front: the background first, then for each of hour, minute and second its
        // shadow followed by the hand, then the foreground on top.
        final float posX = getPosX();
        final float posY = getPosY();

        if(bgBin != null) {
            bgBin.draw(gl, renderer);
            // Each draw advances the background sprite by one frame.
            bgBin.nextFrame();
        } else if(bgTexture != null) {
            renderer.drawTextureScaled(gl, bgTexture, getOriginX(), getOriginY(), getScaleX(), getScaleX());
        }

        if(hourShadowTexture != null) {
            matrix.reset();
            // Placing the image at centre plus node position minus the pivot puts the pivot
            // exactly on the centre. For example, centre 100, posX 50 and pivot 5 draw at 145 with
            // the pivot at 150. The shadow uses its own centre with the same pivot and angle as
            // its hand.
            final float shadowX = quartzBean.getShadowCenterX() + posX - quartzBean.getHourRotateX();
            final float shadowY = quartzBean.getShadowCenterY() + posY - quartzBean.getHourRotateY();

            // The rotation is about the pivot in the image's own coordinates, so the hand turns
            // around the point that lands on the centre.
            matrix.preRotate(hourAngle, quartzBean.getHourRotateX(), quartzBean.getHourRotateY());
            renderer.drawTextureMatrix(gl, hourShadowTexture, matrix, shadowX, shadowY, hourScale, 1.f);
        }

        if(hourTexture != null) {
            matrix.reset();
            final float hourX = quartzBean.getCenterX() + posX - quartzBean.getHourRotateX();
            final float hourY = quartzBean.getCenterY() + posY - quartzBean.getHourRotateY();

            matrix.preRotate(hourAngle, quartzBean.getHourRotateX(), quartzBean.getHourRotateY());
            renderer.drawTextureMatrix(gl, hourTexture, matrix, hourX, hourY, hourScale, 1.f);
        }

        if(minuteShadowTexture != null) {
            matrix.reset();
            final float shadowX = quartzBean.getShadowCenterX() + posX - quartzBean.getMinuteRotateX();
            final float shadowY = quartzBean.getShadowCenterY() + posY - quartzBean.getMinuteRotateY();

            matrix.preRotate(minuteAngle, quartzBean.getMinuteRotateX(), quartzBean.getMinuteRotateY());
            renderer.drawTextureMatrix(gl, minuteShadowTexture, matrix, shadowX, shadowY, minuteScale, 1.f);
        }

        if(minuteTexture != null) {
            matrix.reset();
            final float minuteX = quartzBean.getCenterX() + posX - quartzBean.getMinuteRotateX();
            final float minuteY = quartzBean.getCenterY() + posY - quartzBean.getMinuteRotateY();

            matrix.preRotate(minuteAngle, quartzBean.getMinuteRotateX(), quartzBean.getMinuteRotateY());
            renderer.drawTextureMatrix(gl, minuteTexture, matrix, minuteX, minuteY, minuteScale, 1.f);
        }

        if(secondShadowTexture != null) {
            matrix.reset();
            final float shadowX = quartzBean.getShadowCenterX() + posX - quartzBean.getSecondRotateX();
            final float shadowY = quartzBean.getShadowCenterY() + posY - quartzBean.getSecondRotateY();

            matrix.preRotate(secondAngle, quartzBean.getSecondRotateX(), quartzBean.getSecondRotateY());
            renderer.drawTextureMatrix(gl, secondShadowTexture, matrix, shadowX, shadowY, secondScale, 1.f);
        }

        if(secondTexture != null) {
            matrix.reset();
            final float secondX = quartzBean.getCenterX() + posX - quartzBean.getSecondRotateX();
            final float secondY = quartzBean.getCenterY() + posY - quartzBean.getSecondRotateY();

            matrix.preRotate(secondAngle, quartzBean.getSecondRotateX(), quartzBean.getSecondRotateY());
            renderer.drawTextureMatrix(gl, secondTexture, matrix, secondX, secondY, secondScale, 1.f);
        }

        if(foreBin != null) {
            // Repositioned every frame because moveBy can change the node position after loading.
            foreBin.setPosition(quartzBean.getForeX() + posX, quartzBean.getForeY() + posY);
            foreBin.draw(gl, renderer);
            foreBin.nextFrame();
        } else if(foreTexture != null) {
            renderer.drawTextureScaled(gl, foreTexture, posX + quartzBean.getForeX(), posY + quartzBean.getForeY(),
                    getScaleX(), getScaleX());
        }
    };

    @Override
    public void onVisible(boolean isFrontLayer) {
        // Makes the next onStart2() step the counter to 0, which passes the % 4 test, so the angles
        // refresh as soon as the clock becomes visible.
        frameCounter = -1;
    }

    /**
     * Refreshes the angles on every 4th call while the counter is below 100 and on every 5th call
     * after that; the other calls return before super.onStart2. Tracing: 99 becomes 100 and
     * refreshes, then 105, 110 and so on. When the counter reaches 2000 it refreshes and drops
     * back to 100, which keeps it bounded.
     */
    @Override
    public void onStart2() {
        if (frameCounter < 100) {
            frameCounter++;
            if ((frameCounter % 4) != 0) {
                return;
            }
        } else {
            frameCounter++;
            if ((frameCounter % 5) != 0) {
                return;
            } else if (frameCounter >= 2000) {
                frameCounter = 100;
            }
        }
        super.onStart2();

        // update angles
        updateAngles();
    }

    @Override
    public void onDestroy2() {
        try {
            // Each release is followed by nulling its field, so drawElement skips images that are
            // gone.
            super.onDestroy2();
            ViewUtils.releaseImage(hourTexture);
            hourTexture = null;
            ViewUtils.releaseImage(minuteTexture);
            minuteTexture = null;
            ViewUtils.releaseImage(secondTexture);
            secondTexture = null;
            ViewUtils.releaseImage(hourShadowTexture);
            hourShadowTexture = null;
            ViewUtils.releaseImage(minuteShadowTexture);
            minuteShadowTexture = null;
            ViewUtils.releaseImage(secondShadowTexture);
            secondShadowTexture = null;
            ViewUtils.releaseImage(bgTexture);
            bgTexture = null;
            ViewUtils.releaseImage(foreTexture);
            foreTexture = null;
            ViewUtils.releaseSprite(bgBin);
            bgBin = null;
            ViewUtils.releaseSprite(foreBin);
            foreBin =  null;

            if (matrix != null) {
                matrix.reset();
            }
            matrix = null;
            // With now cleared, updateAngles must not run after this point.
            now = null;
            matrix = null;

            // The bean is released only if runLoad produced one.
            if (quartzBean != null) {
                quartzBean.onDestroy();
                quartzBean = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // update angles
    private void updateAngles() {
        // Reuses the shared Date and reads its local-time fields. Each minute or second adds 6
        // degrees and each hour 30, plus half a degree per minute so the hour hand moves between
        // hours. At 15:30 the hour angle is 450 + 180 + 15 = 645, the same direction as 285, and
        // the minute angle is 180 + 180 = 360.
        now.setTime(System.currentTimeMillis());
        minuteAngle = now.getMinutes() * 6 + 180;
        hourAngle = now.getHours() * 30 + 180 + now.getMinutes() * 0.5f;
        secondAngle = now.getSeconds() * 6 + 180;
    }

}
