/*
 * Loads a group of slide-interaction sprites from a binary frame-link config and runs touch,
 * drawing, pause/resume and unlock handling for them. runLoad builds one SlideInteraction per
 * config entry, scaling every coordinate by getScaleX and shifting bottom-anchored entries down by
 * a screen-height offset. onTouch sends touches either to the sprite at currentIndex only (ordered
 * mode, when finished is true) or to every sprite. pause and resume move currentIndex forward and
 * back, and pause calls startUnlock once every sprite has been passed. onBeforeUnlock either
 * forces the sprites into mode 2 and reports their frames to the host, or passes the action links
 * to the host.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;

import com.telmerex.lib.locker.object.json.ActionLinkBean;
import com.telmerex.lib.locker.object.json.UnLockFrameLinkBean;

import javax.microedition.khronos.opengles.GL10;

@SuppressLint("WrongCall")
public class ActionSpriteLayer extends EmergencyUnlockElement implements PauseResumable
{
    /**
     * Entries can stay null if runLoad stops on an exception partway through, which is why every
     * loop over the array skips null slots.
     */
    private SlideInteraction[] sprites;
    private int spriteCount;
    /**
     * The sprite that accepts touches in ordered mode. pause increments it, resume decrements it
     * but not below zero, and resetSprites sets it back to 0.
     */
    private int currentIndex;
    /**
     * Set by runLoad when any sprite has neither an end frame nor a loop frame. It decides which
     * branch onBeforeUnlock takes.
     */
    private boolean hasLockedSprite;
    /**
     * Set to null in onDestroy2, so getHost callers must tolerate null.
     */
    private FrameLinkListener host;
    /**
     * Read from the config's finish action link and dispatched to every sprite by resetSprites.
     */
    private ActionLinkBean[] actionLinks;

    public ActionSpriteLayer(String id)
    {
        super(id);
    }

    /**
     * 移动元素及其所有精灵
     */
    @Override
    public void moveBy(float dx, float dy)
    {
        // Sprites keep their own positions, so each non-null one must be shifted by the same delta
        // or it would drift away from the element.
        super.moveBy(dx, dy);
        if (sprites != null)
        {
            for (SlideInteraction spt : sprites)
                if (spt != null)
                    spt.moveBy(dx, dy);
        }
    }

    @Override
    public void onStart2()
    {
        // Auto-slide sprites go back to their start on each start, while all other sprites are
        // advanced instead.
        if (sprites != null)
        {
            for (SlideInteraction spt : sprites)
            {
                if (spt != null)
                {
                    if (spt.isAutoSlide())
                    {
                        spt.reset();
                    } else
                    {
                        spt.advance();
                    }
                }
            }
        }
    }

    @Override
    public void runLoad(GL10 gl)
    {
        super.runLoad(gl);
        // If no config is found the method returns early and sprites stays null; every other
        // method checks for that.
        UnLockFrameLinkBean ulb = loadRootBin(UnLockFrameLinkBean.class);
        if (ulb == null) return;
        try
        {
            // Vertical gap between the real usable height and the scaled base layout, added to the
            // Y of entries not anchored to the top. For example, usableLongSide 1920 plus
            // statusBarHeight 60, minus baseHeight 1280 times scale 1.5, gives 60.
            float deltaBaseY = GlobalParams.usableLongSide + GlobalParams.statusBarHeight - GlobalParams.baseHeight * getScaleX();
            loadElement(gl, ulb.getHelpfile(), ulb.isTopDownHelp(), ulb.getHelpx(), ulb.getHelpy(), ulb.getHelpax(), ulb.getHelpay(), ulb.getHelpshowid(), ulb.getHelphideid(), false, ulb.getHelptitlefile(), ulb.isTopDownHelpTitle(), ulb.getHelptitlex(), ulb.getHelptitley(), ulb.getHelptitleax(), ulb.getHelptitleay(), ulb.getHelptitleshowid());
            loadSound(ulb.getMidopenfile());
            delayMs = ulb.getOpendelay();
            // Every per-index array read below must have at least getSize entries. A shorter one
            // throws, and the catch at the end then leaves the remaining slots null.
            spriteCount = ulb.getSize();
            sprites = new SlideInteraction[spriteCount];
            setActionLinks(ulb.getFinishActionLink());

            for (int i = 0; i < spriteCount; ++i)
            {
                // Each sprite receives the host that is current at this point, so a later setHost
                // has to push the host to the sprites itself.
                sprites[i] = new SlideInteraction(getScaleX(), getScaleY(), this, getHost());
                sprites[i].setLastState(ulb.getMode()[i]);
                // 如果文件名为空或没有解锁动画则跳过
                if (!TextUtils.isEmpty(ulb.getSpFileName()[i]) && ulb.getSpFileName()[i].endsWith(".bin"))
                {
                    //是否上半屏？
                    sprites[i].setHasTopBar(ulb.getIsTopDownLock()[i]);
                    //拖动图片
                    sprites[i].setBaseX(ulb.getLockx()[i] * getScaleX());
                    // Y is multiplied by getScaleX rather than getScaleY, the same as every
                    // coordinate in this loop, so the layout scales uniformly.
                    sprites[i].setBaseY(ulb.getLocky()[i] * getScaleX() + (ulb.getIsTopDownLock()[i] ? 0 : deltaBaseY));
                    // createSprite may return null, in which case loading and positioning are
                    // skipped and the sprite has no main animation.
                    sprites[i].mainSprite = createSprite(ulb.getSpFileName()[i]);
                    if (sprites[i].mainSprite != null)
                    {
                        sprites[i].mainSprite.load(gl);
                        sprites[i].mainSprite.setPosition(sprites[i].getBaseX(), sprites[i].getBaseY());
                    }
                    sprites[i].setIdleFrame(ulb.getDefAction()[i]);
                    //若没有配置文件锁定的动画 则没有
                    sprites[i].setStartFrame(ulb.getFrameAction() == null ? 0 : ulb.getFrameAction()[i]);
                    sprites[i].setEndFrame(ulb.getBackAction() == null ? 0 : ulb.getBackAction()[i]);

                    sprites[i].setLoopFrame(ulb.getSpfinishAction() == null ? 0 : ulb.getSpfinishAction()[i]);
                    // 加载锁定后行为
                    if (ulb.getSpfinishActionLink() != null)
                    {
                        sprites[i].setActions(ulb.getSpfinishActionLink().get(i));
                    }
                    sprites[i].setActionFrame(ulb.getStartBackAction()[i]);

                    // A sprite with only a start loop runs by itself: it is flagged auto-slide,
                    // which both onStart2 and onBeforeUnlock check.
                    if (sprites[i].getEndFrame() == 0 && sprites[i].getLoopFrame() == 0)
                    {
                        // 如果只有启动循环，则该锁屏为自主锁屏
                        // 需要在被初始化后，就被设置成锁定状态，锁屏
                        // 启动时，根据该值先查找自主解锁锁屏
                        sprites[i].setAutoSlide(true);
                        hasLockedSprite = true;
                    }
                }

                // A .bin back file becomes an animated overlay drawn before the sprite. Any other
                // non-empty name becomes a static front image.
                if (!TextUtils.isEmpty(ulb.getBackfile()[i]))
                {
                    if (ulb.getBackfile()[i].endsWith(".bin"))
                    {
                        sprites[i].setFgX(ulb.getBackx()[i] * getScaleX());
                        sprites[i].setFgY(ulb.getBacky()[i] * getScaleX() + (ulb.getIsTopDownLock()[i] ? 0 : deltaBaseY));
                        sprites[i].overlaySprite = createSprite(ulb.getBackfile()[i]);
                        if (sprites[i].overlaySprite != null)
                        {
                            sprites[i].overlaySprite.load(gl);
                            sprites[i].overlaySprite.setPosition(sprites[i].getFgX(), sprites[i].getFgY());
                        }
                    }
                    else
                    {
                        sprites[i].frontImage = createResource(ulb.getBackfile()[i]);
                        if (sprites[i].frontImage != null)
                        {
                            sprites[i].frontImage.load(gl);
                            sprites[i].setFgX(ulb.getBackx()[i] - ulb.getBackax()[i]);
                            sprites[i].setFgY(ulb.getBacky()[i] - ulb.getBackay()[i]);
                            // The final foreground position uses the same scaled, anchor-dependent
                            // formula as the .bin branch.
                            sprites[i].setFgX(ulb.getBackx()[i] * getScaleX());
                            sprites[i].setFgY(ulb.getBacky()[i] * getScaleX() + (ulb.getIsTopDownLock()[i] ? 0 : deltaBaseY));
                        }
                    }
                }
                // The fore file follows the same split: a .bin file becomes secondSprite, drawn
                // after the sprite, and anything else becomes a static back image.
                if (!TextUtils.isEmpty(ulb.getForefile()[i]))
                {
                    if (ulb.getForefile()[i].endsWith(".bin"))
                    {
                        sprites[i].setBgX(ulb.getForex()[i] * getScaleX());
                        sprites[i].setBgY(ulb.getForey()[i] * getScaleX() + (ulb.getIsTopDownLock()[i] ? 0 : deltaBaseY));
                        sprites[i].secondSprite = createSprite(ulb.getForefile()[i]);
                        if (sprites[i].secondSprite != null)
                        {
                            sprites[i].secondSprite.load(gl);
                            sprites[i].secondSprite.setPosition(sprites[i].getBgX(), sprites[i].getBgY());
                        }
                    }
                    else
                    {
                        sprites[i].backImage = createResource(ulb.getForefile()[i]);
                        if (sprites[i].backImage != null)
                        {
                            sprites[i].backImage.load(gl);
                            sprites[i].setBgX(ulb.getForex()[i] - ulb.getForeax()[i]);
                            sprites[i].setBgY(ulb.getForey()[i] - ulb.getForeay()[i]);
                            sprites[i].setBgX(ulb.getForex()[i] * getScaleX());
                            sprites[i].setBgY(ulb.getForey()[i] * getScaleX() + (ulb.getIsTopDownLock()[i] ? 0 : deltaBaseY));
                        }
                    }
                }

                sprites[i].setPressX(ulb.getStartx()[i] * getScaleX());
                sprites[i].setPressY(ulb.getStarty()[i] * getScaleX() + (ulb.getIsTopDownLock()[i] ? 0 : deltaBaseY));
                sprites[i].setDragX(ulb.getStartWidth()[i] * getScaleX());
                sprites[i].setDragY(ulb.getStartHeight()[i] * getScaleX());
                sprites[i].setReleaseX(ulb.getEndx()[i] * getScaleX());
                sprites[i].setReleaseY(ulb.getEndy()[i] * getScaleX() + (ulb.getIsTopDownLock()[i] ? 0 : deltaBaseY));
                sprites[i].setTouchX(ulb.getEndWidth()[i] * getScaleX());
                sprites[i].setTouchY(ulb.getEndHeight()[i] * getScaleX());
                // 计算滑动路径

                float slideStartX = ulb.getPathstartx()[i] * getScaleX();
                float slideStartY = ulb.getPathstarty()[i] * getScaleX() + (ulb.getIsTopDownLock()
                        [i] ? 0 : deltaBaseY);
                float slideEndX = ulb.getPathendx()[i] * getScaleX();
                float slideEndY = ulb.getPathendy()[i] * getScaleX() + (ulb
                        .getIsTopDownLock()[i] ? 0 : deltaBaseY);
                // The slide path endpoints are stored on the sprite and are also used below to
                // derive the per-frame step.
                sprites[i].setSlideStartX(slideStartX);
                sprites[i].setSlideStartY(slideStartY);
                sprites[i].setSlideEndX(slideEndX);
                sprites[i].setSlideEndY(slideEndY);

                // This frame link is the one finishSprites later reports to the host. Its frame
                // count sets the step size.
                sprites[i].setFrame(ulb.getFramelink()[i]);
                // 加载解锁音效，如果没有则不加载
                if (!TextUtils.isEmpty(ulb.getMidFileName()[i]))
                {
                    // A sound is attached only when a file name is configured, so getAudio can
                    // return null later.
                    SfxPlayer audio = new SfxPlayer();
                    audio.prepareSource(resolveBinPath(LockerApp.appContext, ulb.getMidFileName()[i]));
                    sprites[i].setAudio(audio);
                }
                float dx = slideEndX - slideStartX;
                float dy = slideEndY - slideStartY;
                // The step size is the path length divided by the frame count. For a path from
                // (100,800) to (400,1200), dx is 300, dy is 400 and dis is 500, so with 25 frames
                // each frame covers 20 pixels.
                double dis = Math.sqrt(dx * dx + dy * dy);
                sprites[i].setStepSize((float) dis / sprites[i].getFrame().getSpFrame().length);
                // The int casts truncate, so the rectangles can be up to one pixel smaller than
                // the float bounds.
                Rect tapRect = new Rect((int) (sprites[i].getPressX()), (int) (sprites[i].getPressY()), (int) (sprites[i].getPressX() + sprites[i].getDragX()), (int) (sprites[i].getPressY() + sprites[i].getDragY()));
                Rect dragRect = new Rect((int) (sprites[i].getReleaseX()), (int) (sprites[i].getReleaseY()), (int) (sprites[i].getReleaseX() + sprites[i].getTouchX()), (int) (sprites[i].getReleaseY() + sprites[i].getTouchY()));
                sprites[i].setTapRect(tapRect);
                sprites[i].setDragRect(dragRect);
            }
            // A config that is not in disorder means the sprites must be completed in order, which
            // turns on the single-sprite touch routing in onTouch.
            finished = !ulb.isDisorder();
            // Releases the config once every field has been copied into the sprites.
            ulb.onDestroy();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouch(TouchTracker swipe)
    {
        try
        {
            // The transform is applied to a copy, so handleTouch sees both raw and transformed
            // input and super.onTouch still receives the untouched original.
            final TouchTracker localSwipe = new TouchTracker();
            swipe.copyTo(localSwipe);
            onTransform(swipe, localSwipe);
            if (handleTouch(swipe, localSwipe))
                return true;

            if (sprites != null)
            {
                // 正在解锁时只记录是否拖动
                if (unlocking)
                {
                    // While unlocking, every touch is consumed. A drag only sets canUnlock and
                    // never reaches any sprite.
                    if (localSwipe.isDragging())
                    {
                        canUnlock = true;
                    }
                    return true;
                }
                // 按顺序解锁时，只监听当前锁屏的点击
                if (finished)
                {
                    // In ordered mode only the current sprite is asked. Once currentIndex reaches
                    // spriteCount, touches fall through to super.
                    if (currentIndex < spriteCount && sprites[currentIndex].handleTouch(localSwipe))
                        return true;
                } else // 如果播放的是自主锁屏
                {
                    boolean result = false;
                    // Every sprite is offered the touch even after one has accepted it, so
                    // overlapping sprites all react. The touch counts as handled if any of them
                    // took it.
                    for (SlideInteraction spt : sprites)
                    {
                        if (spt == null)
                            continue;

                        if (spt.handleTouch(localSwipe))
                        {
                            if (!result)
                            {
                                result = true;
                            }
                        }
                    }
                    if (result)
                        return true;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Reached when nothing consumed the touch, and also after any exception.
        return super.onTouch(swipe);
    }

    private void syncActionLinks()
    {
        // The action links are handed over only when both the host and the links exist; otherwise
        // nothing happens.
        if (getHost() != null && getActionLinks() != null)
        {
            getHost().onActionsLoaded(getActionLinks());
        }
    }

    @Override
    public void drawElement(GL10 gl, GlCanvas renderer)
    {
        try
        {
            // The endDrawContent in finally keeps this call paired even when drawing throws
            // partway through.
            drawContent(gl, renderer);
            if (sprites != null)
            {
                for (SlideInteraction spt : sprites)
                {
                    if (spt == null)
                    {
                        continue;
                    }
                    // Per sprite, the order is overlay, then the sprite itself, then secondSprite,
                    // so the overlay sits underneath. Each animation advances right after it is
                    // drawn.
                    if (spt.overlaySprite != null)
                    {
                        spt.overlaySprite.draw(gl, renderer);
                        spt.overlaySprite.update();
                    }
                    if (spt != null)
                        spt.draw(gl, renderer);

                    if (spt != null && spt.secondSprite != null)
                    {
                        spt.secondSprite.draw(gl, renderer);
                        spt.secondSprite.update();
                    }
                }

                if (mainView != null)
                {
                    // The hint layer is drawn with content drawing closed and then reopened, so
                    // the hint texture and text are not clipped by the content state.
                    if (mainView.active && !showHint)
                    {
                        // 绘制提示图层
                        endDrawContent(gl, renderer);
                        renderer.drawTexture(gl, mainView.texture, 0, 0, 0);
                        hintText.draw(gl, renderer, GlobalParams.shortSide / 2.0F, 10.0F * scaleX, 17);
                        drawContent(gl, renderer);
                    }
                    // The main view is drawn untinted, and the clipMap tint is restored afterwards
                    // for the drawing that follows.
                    renderer.resetTint();
                    drawMain(gl, renderer);
                    renderer.setTint(clipMap);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            endDrawContent(gl, renderer);
        }
        // Sub elements are drawn after content drawing has been closed, whether or not the try
        // block succeeded.
        drawSub(gl, renderer);
    }

    @Override
    public void setHintVisible(boolean value)
    {
        // Every call resets the sprites. The flag only decides whether their sounds and the open
        // sound are prepared again.
        resetSprites(value);
    }

    private void resetSprites(boolean resetAudio)
    {
        try
        {
            if (sprites != null)
            {
                for (SlideInteraction sprite : sprites)
                {
                    if (sprite == null)
                        continue;

                    // Mode 0 with playback stopped returns each sprite to its idle state.
                    // Re-dispatching the action links restores what finishing may have consumed.
                    sprite.setMode(0);
                    sprite.setPlaying(false);
                    sprite.dispatchActions(actionLinks);
                    if (sprite.getAudio() != null && resetAudio)
                        sprite.getAudio().prepare();
                }
                currentIndex = 0;
            }
            if (openSound != null && resetAudio)
            {
                // The open sound is released before it is prepared again so that it can be
                // replayed from the start.
                openSound.release();
                openSound.prepare();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public FrameLinkListener getHost()
    {
        return host;
    }

    public void setHost(FrameLinkListener host)
    {
        this.host = host;
        // Sprites created before this call would otherwise keep the old host they were given at
        // construction.
        if (sprites != null && sprites.length > 0)
        {
            for (SlideInteraction sprite : sprites)
            {
                if (sprite != null)
                    sprite.setListener(host);
            }
        }
    }

    public ActionLinkBean[] getActionLinks()
    {
        return actionLinks;
    }

    public void setActionLinks(ActionLinkBean[] actionLinks)
    {
        this.actionLinks = actionLinks;
    }

    @Override
    public void pause()
    {
        // Each pause moves to the next sprite. With 3 sprites, the third pause brings the index to
        // 3, which wraps it to 0 and starts the unlock.
        ++currentIndex;
        if (sprites != null && currentIndex == sprites.length)
        {
            Log.w("Zero", "onStart()" + sprites.length);
            currentIndex = 0;
            startUnlock();
        }
    }

    @Override
    public void resume()
    {
        // In ordered mode, a current sprite in any mode other than 0 or 2 is forced to 2, and the
        // index then steps back one. For example, index 2 fixes sprite 2 and leaves the index at
        // 1.
        if (finished && sprites != null)
        {
            if (currentIndex < spriteCount)
            {
                if (sprites[currentIndex].getMode() != 2 && sprites[currentIndex].getMode() != 0)
                    sprites[currentIndex].setMode(2);
            }
        }
        if (currentIndex > 0)
            --currentIndex;
    }

    @Override
    protected void onUnlocked()
    {

    }

    @Override
    protected void onBeforeUnlock()
    {
        // With an auto-slide sprite present, every sprite is finished and its frame reported.
        // Otherwise only the action links are passed on.
        if (hasLockedSprite)
        {
            finishSprites(sprites);
        } else
        {
            // 没有自主锁屏时，直接把行为链接交给宿主
            syncActionLinks();
        }
    }

    @Override
    public void onDestroy2()
    {
        super.onDestroy2();
        // The loop runs to spriteCount, which runLoad sets equal to the array length. Clearing
        // host afterwards stops any further host callbacks.
        if (sprites != null && sprites.length != 0)
        {
            for (int i = 0; i < spriteCount; ++i)
            {
                if (sprites[i] != null)
                    sprites[i].release();
            }
        }

        host = null;
    }

    @Override
    protected void loadString(DiyButtonSprite element)
    {
    }

    /**
     * Null sprites are skipped, and frame links go to the host only when one is set.
     */
    private void finishSprites(SlideInteraction[] sprites)
    {
        if (sprites != null)
        {
            for (SlideInteraction sprite : sprites)
            {
                if (sprite == null)
                    continue;
                // Mode 2 is the same finished mode that resume forces on the current sprite.
                sprite.setMode(2);
                if (sprite.getFrame() != null && getHost() != null)
                    getHost().onFrameSelected(sprite.getFrame());
            }
        }
    }
}
