/*
 * Runs a slide-to-unlock element whose motion is delegated to a SlideEffectImpl controller.
 * runLoad reads the root config, loads the help and title element through the base class, copies
 * the slide settings into a reusable SlideBean and sets up slide 0; setSceneIndex later repeats
 * that setup for another index. Touches go to the base handleTouch first, then to the controller,
 * and frames, saved state and hint changes are forwarded to the controller too. Drawing layers the
 * controller's effect, the main texture and the base main and sub parts, and pause starts the
 * unlock.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;

import com.telmerex.lib.locker.object.json.SlideBean;
import com.telmerex.lib.locker.object.json.UnLockScapeSlideBean;

import javax.microedition.khronos.opengles.GL10;

@SuppressLint("WrongCall")
public class SlideUnlockView extends EmergencyUnlockElement implements PauseResumable {
    /**
     * Reused copy of the slide settings handed to the controller; it is created on the first copy.
     */
    SlideBean slideConfig;
    private UnLockScapeSlideBean scapeSlideBean;
    private FrameLinkListener slideCallback;
    private SlideEffectImpl slideController;
    /**
     * Index of the slide set up last; setSceneIndex skips a repeat of it.
     */
    private int slideIndex;

    public SlideUnlockView(String binName) {
        super(binName);
        // The element spans the full screen: short side wide, usable long side plus status bar
        // tall.
        setWidth((float) GlobalParams.shortSide);
        setHeight((float) (GlobalParams.usableLongSide + GlobalParams.statusBarHeight));
    }

    @Override
    public void onStart2() {
        if (this.slideController != null) {
            this.slideController.onStart2();
        }
    }

    @Override
    public void onSaveState(Bundle bundle) {
        if (this.slideController != null) {
            this.slideController.onSaveState(bundle);
        }
    }

    @Override
    public void runLoad(GL10 gl) {
        super.runLoad(gl);
        // The base load runs first, then the root config is read as the slide bean; a null result
        // skips all setup.
        scapeSlideBean = loadRootBin(UnLockScapeSlideBean.class);

        try {
            if (scapeSlideBean != null) {
                super.loadElement(gl, scapeSlideBean.getHelpfile(), scapeSlideBean.isTopDownHelp(), scapeSlideBean.getHelpx(), scapeSlideBean.getHelpy(), scapeSlideBean.getHelpax(), scapeSlideBean.getHelpay(), scapeSlideBean.getHelpshowid(), scapeSlideBean.getHelphideid(), false, scapeSlideBean.getHelptitlefile(), scapeSlideBean.isTopDownHelpTitle(), scapeSlideBean.getHelptitlex(), scapeSlideBean.getHelptitley(), scapeSlideBean.getHelptitleax(), scapeSlideBean.getHelptitleay(), scapeSlideBean.getHelptitleshowid());

                // The controller is created once and kept across reloads. setupSlide repeats this
                // check because setSceneIndex can reach it directly.
                if (slideController == null) {
                    slideController = new SlideEffectImpl(binder, this);
                }
                slideController.setResId(getResId());
                // Settings are copied field by field before setupSlide, which hands slideConfig to
                // the controller.
                copySlideConfig(getSlideBean());
                // Reset to 0 so a later setSceneIndex(0) counts as no change.
                this.slideIndex = 0;
                setupSlide(getSlideBean(), 0, gl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void copySlideConfig(UnLockScapeSlideBean bean) {
        if (this.slideConfig == null) {
            this.slideConfig = new SlideBean();
        }

        slideConfig.setInitminmoveX(bean.getInitminmoveX());
        slideConfig.setInitmaxmoveX(bean.getInitmaxmoveX());
        slideConfig.setInitminmoveY(bean.getInitminmoveY());
        slideConfig.setInitmaxmoveY(bean.getInitmaxmoveY());
        slideConfig.setInitminzoom(bean.getInitminzoom());
        slideConfig.setInitmaxzoom(bean.getInitmaxzoom());
        slideConfig.setInitalphachange(bean.getInitalphachange());
        slideConfig.setInitangle(bean.getInitangle());
        slideConfig.setOveralpha(bean.getOveralpha());
        slideConfig.setInitmoveXchange(bean.getInitmoveXchange());
        slideConfig.setInitmoveYchange(bean.getInitmoveYchange());
        slideConfig.setCreateRange(bean.getCreateRange());
        slideConfig.setCreateMaxNumbers(bean.getCreateMaxNumbers());
        slideConfig.setImgFileName(bean.getImgFileName());
        slideConfig.setAction_start_1st(bean.getAction_start_1st());
        slideConfig.setAction_start_2nd(bean.getAction_start_2nd());
        slideConfig.setAction_start_mintimes(bean.getAction_start_mintimes());
        slideConfig.setAction_start_maxtimes(bean.getAction_start_maxtimes());
        slideConfig.setAction_overalpha_1st(bean.getAction_overalpha_1st());
        slideConfig.setAction_overalpha_2nd(bean.getAction_overalpha_2nd());
        slideConfig.setAction_overalpha_mintimes(bean.getAction_overalpha_mintimes());
        slideConfig.setAction_overalpha_maxtimes(bean.getAction_overalpha_maxtimes());
        slideConfig.setAction_actionend_1st(bean.getAction_actionend_1st());
        slideConfig.setAction_actionend_2nd(bean.getAction_actionend_2nd());
        slideConfig.setAction_actionend_mintimes(bean.getAction_actionend_mintimes());
        slideConfig.setAction_actionend_maxtimes(bean.getAction_actionend_maxtimes());
        slideConfig.setAction_outsidetop_1st(bean.getAction_outsidetop_1st());
        slideConfig.setAction_outsidetop_2nd(bean.getAction_outsidetop_2nd());
        slideConfig.setAction_outside_mintimes(bean.getAction_outside_mintimes());
        slideConfig.setAction_outside_maxtimes(bean.getAction_outside_maxtimes());
        slideConfig.setAction_outsideleft_1st(bean.getAction_outsideleft_1st());
        slideConfig.setAction_outsideleft_2nd(bean.getAction_outsideleft_2nd());
        slideConfig.setAction_outsideright_1st(bean.getAction_outsideright_1st());
        slideConfig.setAction_outsideright_2nd(bean.getAction_outsideright_2nd());
        slideConfig.setAction_outsidebottom_1st(bean.getAction_outsidebottom_1st());
        slideConfig.setAction_outsidebottom_2nd(bean.getAction_outsidebottom_2nd());
        slideConfig.setContinueMove(bean.getContinueMove());
    }

    private void setupSlide(UnLockScapeSlideBean bean, int index, GL10 gl) {
        if (bean != null) {
            try {
                if (slideController == null) {
                    slideController = new SlideEffectImpl(binder, this);
                }
                slideController.setResId(getResId());
                // The drag threshold is the configured slide length in pixels, e.g. 100 at scale
                // 1.5 gives 150.
                slideController.setDragThreshold(bean.getSlideLen() * getScaleX());
                // The open sound is picked by slide index. A non-empty name releases and destroys
                // the old player before the new one replaces it, while an empty name keeps the old
                // one.
                String openSound = SafeArrays.getString(bean.getOpenSoundFileName(), index);
                if (!TextUtils.isEmpty(openSound)) {
                    if (this.openSound != null) {
                        this.openSound.release();
                        this.openSound.destroy();
                        this.openSound = null;
                    }
                    SfxPlayer voicePlayer = new SfxPlayer();
                    voicePlayer.prepareSource(resolveBinPath(LockerApp.appContext, openSound));
                    this.openSound = voicePlayer;
                }

                // gl is null when this is reached from setSceneIndex.
                slideController.loadBean(this.slideConfig, index, gl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public UnLockScapeSlideBean getSlideBean() {
        return this.scapeSlideBean;
    }

    @Override
    public boolean onTouch(TouchTracker tracker) {
        // handleTouch wins when it returns true; otherwise the controller answers, or the base
        // class when there is no controller.
        return handleTouch(tracker, tracker) ? true : (this.slideController != null ? this.slideController.onTouch(tracker) : super.onTouch(tracker));
    }

    @Override
    public void drawElement(GL10 gl, GlCanvas canvas) {
        if (this.slideController != null) {
            this.slideController.drawElement(gl, canvas);
        }
        // The main texture draws only when it is present and visible and the hint is not showing.
        if (!(this.mainView == null || !this.mainView.visible || this.showHint)) {
            canvas.drawTexture(gl, this.mainView.texture, 0.0f, 0.0f, 0);
        }
        drawMain(gl, canvas);
        drawSub(gl, canvas);
    }

    @Override
    public void setHintVisible(boolean z) {
        // Showing the hint re-prepares the open sound, and any call resets the slide effect.
        if (this.openSound != null) {
            if (z) {
                this.openSound.release();
                this.openSound.prepare();
            }
        }
        if (this.slideController != null) {
            this.slideController.resetEffect();
        }
    }

    @Override
    public void setSceneIndex(int i) {
        try {
            // Only a changed index reloads the slide.
            if (this.slideIndex != i) {
                this.slideIndex = i;
                if (getSlideBean() != null) {
                    setupSlide(getSlideBean(), i, null);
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
    }

    @Override
    public void pause() {
        if (AppPaths2.debugEnabled) {
            Logger2.log("load", "LineLink unlockview start...");
        }
        // Pause acts as the trigger for unlocking, with a debug log first.
        startUnlock();
    }

    @Override
    public void resume() {
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        // Base cleanup runs first, then the bean and the controller; the controller field is
        // cleared even when it was already null.
        if (this.scapeSlideBean != null) {
            this.scapeSlideBean.onDestory();
            this.scapeSlideBean = null;
        }
        if (this.slideController != null) {
            this.slideController.onDestroy2();
        }
        this.slideController = null;
    }

    public void setCallback(FrameLinkListener frameLinkListener) {
        this.slideCallback = frameLinkListener;
    }
}
