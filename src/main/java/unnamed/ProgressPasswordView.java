/*
 * Runs a numeric lock: button presses from a ClickPasswordWidget are collected as a comma-joined
 * code and compared with a code stored in preferences. A match unlocks, and a full wrong entry
 * plays a fail tip and sound. When no code is stored, a setup flow runs instead: a tip sprite
 * steps through states 0 to 10 while the user enters a code, confirms or cancels it, then enters
 * it again, and a matching second entry is saved. runLoad must run before drawing or touch, since
 * it reads the config and builds the widget that the other methods use. onStart2 advances the tip
 * animations each frame, drawElement paints the widget, the tip and a tens/units counter, and
 * onTouch maps touches into the element's rotated and zoomed space.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;

import com.qigame.lock.object.json.UnlockGiditalBean;

import javax.microedition.khronos.opengles.GL10;

public class ProgressPasswordView extends EmergencyUnlockElement {
    private UnlockGiditalBean unlockBean;
    private Paint numberPaint;
    private int numberAnchor;
    private TextLabel tensDigitSprite;
    private TextLabel unitDigitSprite;
    private TextLabel slashSprite;
    private TextLabel totalTensSprite;
    private TextLabel totalUnitSprite;
    private float numberWidth;

    /**
     * Shared instance holding the click sounds loaded from the config; playClickSound passes the
     * button id to it.
     */
    private ResourceManager clickSoundPool;

    private Sprite2 tipView;
    /**
     * One entry per resource file name, each with its click rectangle scaled by scaleX.
     */
    private SceneSprite[] resourceSprites;
    /**
     * Current setup step, 0 to 10. setState4 writes it and starts the matching tip action, while
     * onStart2, addDigit and onTouch move it along.
     */
    private byte state6;
    /**
     * Digits entered so far; refreshNumbers turns it into the counter text.
     */
    private int inputCount;
    /**
     * Cap on accepted digits. It starts at the config length, becomes the stored code's item count
     * outside setup, and is cut to inputCount while confirm is held.
     */
    private int passwordLength;
    private ClickPasswordWidget passwordController;
    private SfxPlayer soundPlayer;
    /**
     * Comma-joined stored code from preferences; during setup it also holds the first entry until
     * a second entry matches it.
     */
    private String correctPassword;

    /**
     * Set only when a touch starts a confirm or cancel press; onTouch returns it.
     */
    private boolean touchHandled;
    /**
     * Button ids joined by commas, e.g. presses 3, 1, 4 give "3,1,4".
     */
    private StringBuilder inputBuffer = new StringBuilder();
    /**
     * Confirm and cancel hit areas in screen pixels, offset from the tip position; onTouch tests
     * them with the untransformed start point.
     */
    private RectF confirmRect = new RectF();
    private RectF cancelRect = new RectF();

    /**
     * True when no code is stored; it turns false once the hide action of state 6 finishes.
     */
    private boolean setupMode;
    /**
     * Passed to the widget only in runLoad, so setEditMode must be called before runLoad to have
     * any effect.
     */
    private boolean previewMode = false;
    /**
     * Reused every frame in drawElement and reset first, so rotations do not pile up.
     */
    Matrix2 transform = new Matrix2();


    public ProgressPasswordView(String binName) {
        super(binName);
        hasPassword = true;
    }

    @Override
    public void updateBounds() {
    }

    public ClickPasswordWidget getPasswordController() {
        return passwordController;
    }

    /**
     * Reads the config bean and builds every sprite, rect, paint and sound this view uses. Any
     * exception is printed, and fields after the failing step stay unset.
     */
    private void loadConfig(String defaultFile) {
        try {
            unlockBean = ViewUtils.readObject(openBin(LockerApp.appContext, getObjId2(), defaultFile), UnlockGiditalBean.class);
            if (unlockBean != null) {
                // Vertical slack between the real screen height and the scaled design height, e.g.
                // 1280 + 50 − 800 × 1.5 = 130. Tips not anchored top-down are pushed down by it,
                // so they keep their place relative to the bottom edge.
                float statusBar = (GlobalParams.usableLongSide + GlobalParams.statusBarHeight) - GlobalParams.baseHeight * scaleX;
                correctPassword = ProviderPreferences.getResetSceneCodeGuide(LockerApp.appContext);
                setupMode = TextUtils.isEmpty(correctPassword);

                delayMs = unlockBean.getIntOpendelay();

                float imgX = ViewUtils.scaleValue(unlockBean.getTipX());
                float imgY = ViewUtils.scaleValue(unlockBean.getTipY());

                if (!unlockBean.isTipTopDown()) {
                    imgY += statusBar;
                }

                // 文字提示 x, y, w
                tipView = ResourceLoader2.loadSprite(LockerApp.appContext, getResPath(), unlockBean.getTipFileName(), getResContext());
                // The config length applies in setup. Outside setup it is replaced below by the
                // stored code's item count, e.g. "1,2,3,4" gives 4, but only when the tip sprite
                // loaded.
                passwordLength = unlockBean.getIntPassWordLenth();
                if (tipView != null) {
                    tipView.setPosition(imgX, imgY);
                    // Setup starts the tip's show animation at state 0.
                    if (setupMode) {
                        tipView.setAction(unlockBean.getTipShowAction());
                        setState4((byte) 0);
                    } else {
                        passwordLength = correctPassword.split(",").length;
                    }

                    // Rect offsets are relative to the tip's position, and every value goes
                    // through scaleValue.
                    float confirmX = imgX + ViewUtils.scaleValue(unlockBean.getTipConfirmClickX());
                    float confirmY = imgY + ViewUtils.scaleValue(unlockBean.getTipConfirmClickY());
                    float confirmWidth = ViewUtils.scaleValue(unlockBean.getTipConfirmClickWidth());
                    float confirmHeight = ViewUtils.scaleValue(unlockBean.getTipConfirmClickHeight());
                    confirmRect.set(confirmX, confirmY, confirmX + confirmWidth, confirmY + confirmHeight);

                    float cancelX = imgX + ViewUtils.scaleValue(unlockBean.getTipCancelClickX());
                    float cancelY = imgY + ViewUtils.scaleValue(unlockBean.getTipCancelClickY());
                    float cancelWidth = ViewUtils.scaleValue(unlockBean.getTipCancelClickWidth());
                    float cancelHeight = ViewUtils.scaleValue(unlockBean.getTipCancelClickHeight());
                    cancelRect.set(cancelX, cancelY, cancelX + cancelWidth, cancelY + cancelHeight);
                }

                // 输入位数数字 x, y, anchor
                int color = unlockBean.getIntTipNumberColor();
                int textSize = unlockBean.getIntTipNumberTextSize();
                numberPaint = PaintFactory.createPaint(color, textSize, false, false, scaleX);
                // The spacing is scaled once here and written back into the bean, so drawNumbers
                // and the width sum below read pixels.
                unlockBean.setIntTipNumberScape(((int) ViewUtils.scaleValue(unlockBean.getIntTipNumberScape())));
                numberAnchor = unlockBean.getIntTipNumberAnthor();
                // X is scaled with scaleX directly while Y goes through scaleValue; both are then
                // offset from the tip.
                float tmpX = unlockBean.getIntTipNumberX() * scaleX + imgX;
                float tmpY = ViewUtils.scaleValue(unlockBean.getIntTipNumberY()) + imgY;
                unitDigitSprite = new TextLabel();
                // The counter is five labels: tens and units of inputCount, a slash, then tens and
                // units of the config length, e.g. 7 of 12 reads 0 7 / 1 2. The two total labels
                // are set only here.
                unitDigitSprite.setText(String.valueOf(inputCount % 10), numberPaint);
                numberWidth = unitDigitSprite.getWidth();
                tensDigitSprite = new TextLabel();
                tensDigitSprite.setText(String.valueOf(inputCount / 10), numberPaint);
                slashSprite = new TextLabel();
                slashSprite.setText("/", numberPaint);
                totalUnitSprite = new TextLabel();
                totalUnitSprite.setText(String.valueOf(unlockBean.getIntPassWordLenth() % 10), numberPaint);
                totalTensSprite = new TextLabel();
                totalTensSprite.setText(String.valueOf(unlockBean.getIntPassWordLenth() / 10), numberPaint);
                // The width assumes all five glyphs are as wide as the unit digit, e.g. 20 px
                // glyphs and 6 px spacing give 5×20 + 4×6 = 124.
                numberWidth = numberWidth * 5 + unlockBean.getIntTipNumberScape() * 4;
                // The anchored top-left is stored back into the bean as ints, and drawNumbers
                // starts from it.
                PointF number = alignPoint(tmpX, tmpY, numberAnchor, numberWidth, totalTensSprite.getHeight());
                unlockBean.setIntTipNumberX((int) number.x);
                unlockBean.setIntTipNumberY((int) number.y);

                // 图片 x, y，点击区域 x, y, w, h
                String[] resourcesFileName = unlockBean.getResourcesFileName();
                if (resourcesFileName != null) {
                    int len = resourcesFileName.length;
                    // The click arrays are read at the same index as the file names, so each must
                    // be at least as long as resourcesFileName.
                    resourceSprites = new SceneSprite[len];
                    for (int i = 0; i < len; i++) {
                        resourceSprites[i] = new SceneSprite(this);
                        resourceSprites[i].sprite = ResourceLoader2.loadSprite(LockerApp.appContext, getResPath(), resourcesFileName[i], getResContext());
                        resourceSprites[i].clickX = unlockBean.getIntResClickRectX()[i] * scaleX;
                        resourceSprites[i].clickY = unlockBean.getIntResClickRectY()[i] * scaleX;
                        resourceSprites[i].clickWidth = unlockBean.getIntResClickWidth()[i] * scaleX;
                        resourceSprites[i].clickHeight = unlockBean.getIntResClickHeight()[i] * scaleX;
                    }
                }

                // The success sound goes through the base class and the fail player is built only
                // for a non-empty path. Then one click sound is loaded per element id, with its
                // path taken from getResClickSound at the same index.
                loadSound(unlockBean.getSuccessSoundPath());
                if (!TextUtils.isEmpty(unlockBean.getFailSoundPath())) {
                    soundPlayer = new SfxPlayer();
                    String path = ResourceLoader2.getFilePath(LockerApp.appContext, getResPath(), unlockBean.getFailSoundPath());
                    soundPlayer.prepareSource(path);
                }

                if (unlockBean.getIntElementId() != null) {
                    int length = unlockBean.getIntElementId().length;
                    String[] sounds = new String[length];
                    for (int i = 0; i < length; i++) {
                        sounds[i] = ResourceLoader2.getFilePath(LockerApp.appContext, getResPath(), unlockBean.getResClickSound()[i]);
                    }
                    clickSoundPool = ResourceManager.getInstance();
                    clickSoundPool.loadSounds(sounds, getResPath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onUnlocked() {
    }

    @Override
    protected void onBeforeUnlock() {
        // Clears any partial entry before unlocking; the tips keep their current count.
        resetInput(false);
    }

    @Override
    public void runLoad(GL10 gl) {

        String currentSceneType;
        DiyConfig diy;

        // When pressed, the editing store and the scene being edited are used; otherwise the live
        // store and scene.
        if (isPressed()) {
            diy = new DiyRmsStore();
            currentSceneType = ProviderPreferences.getInstance(LockerApp.appContext).getString("curEditScene", "");
        } else {
            diy = new DiyConfig();
            currentSceneType = ProviderPreferences.getInstance(LockerApp.appContext).getString("curScene", "");
        }

        String binPath = getBinName();
        // loadConfig runs first because reloadTips needs the passwordLength it sets.
        loadConfig(binPath);
        passwordController = new ClickPasswordWidget();
        passwordController.loadConfig(binPath, getResPath(), getResContext(), currentSceneType, isPressed(), (byte) 0, previewMode);
        passwordController.reloadTips(passwordLength, getResPath(), getResContext());
        // The widget is placed at this element's position, and the element's origin then copies
        // the widget's offsets back.
        passwordController.setOffsetX(getPosX());
        passwordController.setOffsetY(getPosY());

        setOriginX(passwordController.getOffsetX());
        setOriginY(passwordController.getOffsetY());

        diy.commit();
    }


    /**
     * Records the step and starts its tip action; values outside 0 to 10 are only recorded. Steps
     * as the code uses them: 0 and 1 play before entry, 2 is first entry below the minimum, 7 is
     * at or above it, 8 is confirm held, 9 and 10 are cancel held, 3 and 5 lead into and run the
     * second entry, 4 follows a mismatch, and 6 ends setup.
     */
    private void setState4(byte state) {
        state6 = state;
        if (tipView != null) {
            switch (state) {
                case 0:
                    tipView.setAction(unlockBean.getTipShowAction());
                    break;
                case 1:
                    tipView.setAction(unlockBean.getTipShowToFirstAction());
                    break;
                case 2:
                    tipView.setAction(unlockBean.getTipFirstAction());
                    break;
                case 3:
                    tipView.setAction(unlockBean.getTipFirstToRealAction());
                    break;
                case 4:
                    tipView.setAction(unlockBean.getTipRealToFirst());
                    break;
                case 5:
                    tipView.setAction(unlockBean.getTipRealAction());
                    break;
                case 6:
                    tipView.setAction(unlockBean.getTipHideAction());
                    break;
                case 7:
                    tipView.setAction(unlockBean.getTipCanClickConfirmAction());
                    break;
                case 8:
                    tipView.setAction(unlockBean.getTipClickConfirmAction());
                    break;
                case 9:
                    tipView.setAction(unlockBean.getTipClickCancelAction());
                    break;
                case 10:
                    tipView.setAction(unlockBean.getTipNotClickConfirmClickCancelAction());
                    break;
            }
        }
    }

    @Override
    public void setHintVisible(boolean b) {
    }

    /**
     * Releases sprites, sounds, the bean and the widget and nulls the fields, all inside one try,
     * so a throw skips the releases after it.
     */
    @Override
    public void onDestroy2() {
        try {
            super.onDestroy2();
            if (tipView != null) {
                tipView.release();
                tipView = null;
            }
            if (confirmRect != null) {
                confirmRect = null;
            }
            if (cancelRect != null) {
                cancelRect = null;
            }

            if (unitDigitSprite != null) {
                unitDigitSprite.release();
                unitDigitSprite = null;
            }
            if (tensDigitSprite != null) {
                tensDigitSprite.release();
                tensDigitSprite = null;
            }

            if (slashSprite != null) {
                slashSprite.release();
                slashSprite = null;
            }
            if (totalUnitSprite != null) {
                totalUnitSprite.release();
                totalUnitSprite = null;
            }
            if (totalTensSprite != null) {
                totalTensSprite.release();
                totalTensSprite = null;
            }
            numberPaint = null;

            if (transform != null) {
                transform.reset();
                transform = null;
            }
            if (soundPlayer != null) {
                soundPlayer.destroy();
                soundPlayer = null;
            }
            inputBuffer = null;
            correctPassword = null;

            if (clickSoundPool != null) {
                clickSoundPool.release();
                clickSoundPool = null;
            }
            if (unlockBean != null) {
                unlockBean.onDestroy();
                unlockBean = null;
            }
            if (resourceSprites != null) {
                if (resourceSprites.length > 0) {
                    for (SceneSprite resourceSprite : resourceSprites) {
                        if (resourceSprite != null) {
                            resourceSprite.release();
                        }
                    }
                    resourceSprites = null;
                }
            }
            if (passwordController != null) {
                passwordController.release();
                passwordController = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void drawElement(GL10 gl, GlCanvas canvas) {
        try {
            // Rotation and zoom around the bounds center apply only to the widget; the tip and
            // counter below draw outside that matrix.
            transform.reset();
            canvas.rotateAround(transform, bounds.centerX(), bounds.centerY(), rotation, zoom, zoom);

            gl.glPushMatrix();
            canvas.pushMatrix(gl, transform);
            {
                if (passwordController != null) {
                    passwordController.draw(gl, canvas);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The pops run in finally, so the GL and canvas stacks unwind even if drawing throws.
            canvas.popMatrix(gl);
            gl.glPopMatrix();
        }

        // The tip and counter show only in setup and outside edit mode.
        if (!isEditable() && setupMode && tipView != null) {
            // State 1 is where the widget switches into password mode, before entry starts at
            // state 2.
            if (!passwordController.isPasswordMode() && state6 == 1) {
                passwordController.setPasswordMode(true);
            }
            tipView.draw(gl, canvas);
            // The counter shows during first entry and around confirm or cancel presses, not
            // during the second entry.
            switch (state6) {
                case 10:
                case 9:
                case 8:
                case 7:
                case 2:
                    drawNumbers(gl, canvas);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onStart2() {
        // Per-frame tick: widget frames first, then setup steps whose tip action has finished move
        // on. 0 goes to 1, 1 to 2, 3 to 5 with password mode off, 4 back to 2, and 6 ends setup.
        if (!isEditable() && passwordController != null) {
            passwordController.updateFrames();
        }
        if (!isEditable() && setupMode && tipView != null) {
            switch (state6) {
                case 0:
                    if (tipView.isActionDone()) {
                        setState4((byte) 1);
                    }
                    break;
                case 1:
                    if (tipView.isActionDone()) {
                        setState4((byte) 2);
                    }
                    break;
                case 3:
                    if (tipView.isActionDone()) {
                        setState4((byte) 5);
                        passwordController.setPasswordMode(false);
                    }
                    break;
                case 4:
                    if (tipView.isActionDone()) {
                        setState4((byte) 2);
                    }
                    break;
                case 6:
                    if (tipView.isActionDone()) {
                        // Ending setup stops the tip from drawing and hands input to the normal
                        // unlock path, which compares against the saved code.
                        setupMode = false;
                    }
                    break;
            }
            tipView.update();
        }
    }

    /**
     * Splits inputCount into tens and units, e.g. 7 gives 0 and 7; a count of 100 or more puts two
     * digits into the tens label.
     */
    private void refreshNumbers() {
        unitDigitSprite.setText(String.valueOf(inputCount % 10), numberPaint);
        tensDigitSprite.setText(String.valueOf(inputCount / 10), numberPaint);
    }

    /**
     * Plays the button's click, records the id if the count is below passwordLength, then runs the
     * setup steps or the unlock check.
     */
    public void addDigit(int id) {
        playClickSound(id);

        if (inputCount < passwordLength) {
            // The widget is told the zero-based slot being filled before the count grows.
            passwordController.onPasswordInput(inputCount);
            inputCount++;
            // Commas go only between ids, so the buffer never starts with one.
            if (inputBuffer.length() != 0) {
                inputBuffer.append(",").append(id);
            } else {
                inputBuffer.append(id);
            }
            refreshNumbers();

            // Outside setup, a full entry that does not equal the stored code is cleared at
            // once, and the fail tip and sound play. The check is equality on the joined
            // string.
            if (inputCount >= passwordLength && !setupMode) {
                // check input
                if (!correctPassword.equals(inputBuffer.toString())) {
                    resetInput(false);
                    passwordController.showFail();
                    if (ProviderPreferences.isSoundEnabled() && soundPlayer != null) {
                        soundPlayer.play2();
                    }
                }
            }
        }

        if (setupMode) {
            switch (state6) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 7:
                case 9:
                case 10:

                    // At or past the minimum the confirm step 7 opens, otherwise the view stays at
                    // 2, e.g. minimum 4 and three digits gives 2.
                    if (inputCount >= unlockBean.getIntpassWordMinLenth()) {
                        setState4((byte) 7);
                    } else {
                        setState4((byte) 2);
                    }

                    // Reaching the full config length takes the entry as the first code without a
                    // confirm press: state 3, the buffer kept in correctPassword, the input
                    // cleared.
                    String inputArray = inputBuffer.toString();
                    String[] inputStr = inputArray.split(",");
                    if (unlockBean.getIntPassWordLenth() == inputStr.length) {
                        setState4((byte) 3);
                        correctPassword = inputBuffer.toString();
                        resetInput(false);
                    }


                    break;
                // The second entry is judged once it has as many items as the first code. A match
                // saves it and moves to 6; a mismatch moves to 4 and restores the full length and
                // password mode for a fresh first entry.
                case 4:
                case 5:
                    int s1 = correctPassword.split(",").length;
                    int s2 = inputBuffer.toString().split(",").length;
                    if (s1 == s2) {
                        if (correctPassword.equals(inputBuffer.toString())) {
                            ProviderPreferences.setResetSceneCodeGuide(LockerApp.appContext, correctPassword);
                            setState4((byte) 6);
                            resetInput(false);
                        } else {
                            setState4((byte) 4);
                            resetInput(true);
                            passwordController.setPasswordMode(true);
                        }
                    }
                    break;
            }
        } else {
            // Unlock fires as soon as the buffer equals the stored code.
            if (correctPassword.equals(inputBuffer.toString())) {
                // unlock
                startUnlock();
                passwordController.showSuccess();
            }
        }
    }

    /**
     * The click plays only when sound is on and the pool loaded; errors are printed and do not
     * stop the press.
     */
    private void playClickSound(int id) {
        try {
            if (ProviderPreferences.isSoundEnabled() && clickSoundPool != null) {
                clickSoundPool.play(id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearInput(int id) {
        playClickSound(id);
        resetInput(false);
    }

    public void deleteLastDigit(int id) {
        playClickSound(id);

        if (inputCount > 0) {
            // The widget gets the zero-based index of the digit being removed.
            passwordController.onPasswordDelete(inputCount - 1);

            // Deletes from the last comma to the end, or the whole buffer when there is no comma:
            // "3,1,4" becomes "3,1" and "3" becomes empty.
            int index = inputBuffer.lastIndexOf(",");
            inputBuffer = inputBuffer.delete(index < 0 ? 0 : index, inputBuffer.length());
            inputCount--;
        }
    }

    /**
     * Clears the count, counter and buffer and resets the widget's tips. With resetTips it also
     * restores the config length and rebuilds the tips, undoing a length shortened by a confirm
     * press.
     */
    private void resetInput(boolean resetTips) {
        inputCount = 0;

        // Guarded because the labels are null when loadConfig failed before making them.
        try {
            refreshNumbers();
        } catch (Exception e) {
            e.printStackTrace();
        }
        inputBuffer = inputBuffer.delete(0, inputBuffer.length());
        if (resetTips) {
            passwordLength = unlockBean.getIntPassWordLenth();
            passwordController.reloadTips(passwordLength, getResPath(), getResContext());
        }
        passwordController.resetTips();
    }

    /**
     * Draws the five labels left to right from the anchored point saved in the bean, each step
     * adding the label's width plus the spacing; a missing label is skipped without advancing.
     */
    private void drawNumbers(GL10 gl, GlCanvas canvas) {
        float tmpX = unlockBean.getIntTipNumberX();
        float tmpY = unlockBean.getIntTipNumberY();
        if (tensDigitSprite != null) {
            tensDigitSprite.draw(gl, canvas, tmpX, tmpY);
            tmpX = tmpX + tensDigitSprite.getWidth() + unlockBean.getIntTipNumberScape();
        }
        if (unitDigitSprite != null) {
            unitDigitSprite.draw(gl, canvas, tmpX, tmpY);
            tmpX = tmpX + unitDigitSprite.getWidth() + unlockBean.getIntTipNumberScape();
        }
        if (slashSprite != null) {
            slashSprite.draw(gl, canvas, tmpX, tmpY);
            tmpX = tmpX + slashSprite.getWidth() + unlockBean.getIntTipNumberScape();
        }

        if (totalTensSprite != null) {
            totalTensSprite.draw(gl, canvas, tmpX, tmpY);
            tmpX = tmpX + totalTensSprite.getWidth() + unlockBean.getIntTipNumberScape();
        }
        if (totalUnitSprite != null) {
            totalUnitSprite.draw(gl, canvas, tmpX, tmpY);
        }
    }

    @Override
    public boolean onTouch(TouchTracker tracker) {
        // The copy is mapped into the element's rotated and zoomed space for the widget, while the
        // original tracker stays in screen space for the confirm and cancel rects.
        TouchTracker copyTracker = new TouchTracker();
        tracker.copyTo(copyTracker);


        final float down_x = tracker.getStartPoint().x;
        final float down_y = tracker.getStartPoint().y;

        final float move_x = tracker.getCurrentPoint().x;
        final float move_y = tracker.getCurrentPoint().y;

        final float up_x = tracker.getVelocity().x;
        final float up_y = tracker.getVelocity().y;


        final float centerX = getBounds().centerX();
        final float centerY = getBounds().centerY();

        // Start, current and velocity points all go through the same mapping around the bounds
        // center.
        PointF dp = LockerUtils.transformPoint(down_x, down_y, centerX, centerY, rotation, zoom, zoom);
        PointF mp = LockerUtils.transformPoint(move_x, move_y, centerX, centerY, rotation, zoom, zoom);
        PointF up = LockerUtils.transformPoint(up_x, up_y, centerX, centerY, rotation, zoom, zoom);


        copyTracker.setStartPoint(dp);
        copyTracker.setCurrentPoint(mp);
        copyTracker.setVelocity(up);

        // Deltas are mapped around the origin, so only rotation and zoom apply, not the center
        // offset.
        PointF uspoint = LockerUtils.transformPoint(tracker.deltaX(), tracker.deltaY(), 0, 0, rotation, zoom, zoom);
        copyTracker.setDx(uspoint.x);
        copyTracker.setDy(uspoint.y);


        touchHandled = false;

        if (!isEditable() && passwordController != null) {
            // A result of -1 means no button was hit. Frame 1 marks delete and frame 2 marks
            // clear, both ignored in setup; any other frame adds a digit.
            int btnId = passwordController.onTouchDown(copyTracker);
            if (btnId != -1) {
                if (passwordController.getButtons()[btnId].getCurrentFrame() == 1) {
                    if (!setupMode) {
                        deleteLastDigit(btnId);
                    }
                } else if (passwordController.getButtons()[btnId].getCurrentFrame() == 2) {
                    if (!setupMode) {
                        clearInput(btnId);
                    }
                } else {
                    addDigit(btnId);
                }
            }
        }
        // Setup buttons work in three phases. A fresh press sets the held state and makes onTouch
        // return true, a release that is not consumed acts, and a consumed tracker backs out.
        if (!isEditable() && setupMode) {
            switch (state6) {
                case 8:
                case 7:
                    // A confirm press from 7 moves to 8 and caps passwordLength at the digits
                    // entered, e.g. 5 of 6 makes a 5-digit code. Release at 8 keeps that entry as
                    // the first code and goes to 3; consumed at 8 returns to 7 with the full
                    // length.
                    if (confirmRect != null && confirmRect.contains(tracker.getStartPoint().x, tracker.getStartPoint().y)) {
                        if (tracker.isStopped() && !tracker.isConsumed()) {
                            if (state6 == 8) {
                                setState4((byte) 3);
                                correctPassword = inputBuffer.toString();
                                resetInput(false);
                                passwordController.setPasswordMode(false);
                            }
                        } else if (tracker.isConsumed()) {
                            if (state6 == 8) {
                                setState4((byte) 7);
                                passwordLength = unlockBean.getIntPassWordLenth();
                                passwordController.reloadTips(passwordLength, getResPath(), getResContext());
                            }
                        } else {
                            touchHandled = true;
                            setState4((byte) 8);
                            passwordLength = inputCount;
                            passwordController.reloadTips(passwordLength, getResPath(), getResContext());
                        }
                    }
                    break;
                default:
                    break;
            }

            switch (state6) {
                case 10:
                case 9:
                case 7:
                case 2:
                    // A cancel press goes to 9 at or above the minimum, else to 10. Release from
                    // either clears the input with the full length and returns to 2; consumed goes
                    // back to 7 or 2.
                    if (cancelRect != null && cancelRect.contains(tracker.getStartPoint().x, tracker.getStartPoint().y)) {
                        if (tracker.isStopped() && !tracker.isConsumed()) {
                            if (state6 == 9 || state6 == 10) {
                                resetInput(true);
                                passwordController.setPasswordMode(true);
                                setState4((byte) 2);
                            }
                        } else if (tracker.isConsumed()) {
                            if (state6 == 9) {
                                setState4((byte) 7);
                            } else if (state6 == 10) {
                                setState4((byte) 2);
                            }
                        } else {
                            touchHandled = true;
                            if (inputCount >= unlockBean.getIntpassWordMinLenth()) {
                                setState4((byte) 9);
                            } else {
                                setState4((byte) 10);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        if (touchHandled) {
            return touchHandled;
        }
        return touchHandled;
    }

    @Override
    public void moveBy(float deltaX, float deltaY) {
        super.moveBy(deltaX, deltaY);
        // The widget offsets follow the element so its buttons stay under it.
        passwordController.setOffsetX(getPosX());
        passwordController.setOffsetY(getPosY());
    }

    public void showScene(String sceneType) {
        // Reloads the widget for another scene type with mode 1 and preview off, using the same
        // store choice as runLoad.
        DiyConfig diy = isPressed() ? new DiyRmsStore() : new DiyConfig();
        String path = getBinName();
        passwordController.loadConfig(path, getResPath(), getResContext(), sceneType, isPressed(), (byte) 1, false);
        diy.commit();
    }

    @Override
    public void onLoadStarted() {
        super.onLoadStarted();
        // Each load in setup restarts the tip from state 0 with password mode on; the view then
        // always leaves edit mode.
        if (setupMode) {
            tipView.setAction(unlockBean.getTipShowAction());
            setState4((byte) 0);
            passwordController.setPasswordMode(true);
        }
        setEditable(false);
    }

    @Override
    public void setEditable(boolean editable) {
        super.setEditable(editable);
        // Entering edit mode clears input, rewinds the tip to state 0, turns password mode off and
        // zeroes the widget bean's code length before rebuilding the tips.
        if (isEditable()) {
            resetInput(false);
            if (tipView != null) {
                tipView.setAction(unlockBean.getTipShowAction());
            }
            setState4((byte) 0);
            passwordController.setPasswordMode(false);
            passwordController.unlockBean.setIntPassWordLenth(0);
            passwordController.reloadTips(passwordLength, getResPath(), getResContext());
        }
    }


    @Override
    public void onLoaded() {
        super.onLoaded();
        if (passwordController != null) {
            passwordController.setOffsetX(getPosX());
            passwordController.setOffsetY(getPosY());
        }
    }


    public void setEditMode(boolean previewMode) {
        this.previewMode = previewMode;
    }
}
