/*
 * An animated lock-screen character that picks its next action whenever the current one finishes,
 * reacts to taps, broadcasts and sound or text callbacks, and can scrub its frames toward a
 * target. runLoad reads the sprite bean, optional rest-time rules with their action groups, the
 * sprite and its sound table. drawElement plays actions in state 0 and, when one ends, chooses a
 * rule-group action, a return to idle or alert, or a random default or random action. onTextAt and
 * onReset move the widget into states 1 and 2, where onStart2 steps the frame toward
 * targetActionId. Shared flags (state4, actionPlaying, feedbackPending, inTimeRule) tie these
 * paths together, and most callbacks do nothing unless mode equals GlobalParams.currentMode.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;

import com.telmerex.flocker.R;
import com.telmerex.lib.locker.object.json.JsonElement;
import com.telmerex.lib.locker.object.json.SpriteBean;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public class SpriteWidget extends DiyButtonSprite  implements ScrollListener2 {
    protected Sprite2 sprite;
    /**
     * Compared with GlobalParams.currentMode; set from the bean's object id, then replaced by the
     * JSON element's code when one exists.
     */
    private int mode;
    private SpriteBean spriteBean;
    /**
     * 0 plays actions normally; 1 moves the frame toward targetActionId; 2 does the same and then
     * returns to idle on frame 0.
     */
    private int state4;
    /**
     * Scaled sprite offsets that onLoaded subtracts from the position to get the origin.
     */
    private float offsetX;
    private float offsetY;
    /**
     * Persisted in shared preferences; a rule counts only while this time is earlier than now, so
     * a tap during a rule silences rules until that rule's end time today.
     */
    private long lastRemindTime;
    /**
     * Each row is start hour, start minute, end hour, end minute; null when the bean's end date
     * has passed.
     */
    private int[][] timeRules;
    /**
     * One group of action ids per rule, parsed from comma-separated strings and indexed by
     * ruleIndex.
     */
    private int[][] actionGroups;
    /** 控制规则 */
    private int ruleIndex;
    /** 在休息时间段 */
    private boolean inTimeRule;
    /** 结束时间的时间点 */
    private int ruleEndHour, ruleEndMinute;
    /**
     * Used as a frame index, not an action id, when onStart2 steps the frame.
     */
    private int targetActionId;
    private int lastRandomAction;
    /**
     * True while a non-idle action runs; when the sprite finishes, this decides between returning
     * to idle or alert and picking a new random action.
     */
    private boolean actionPlaying;
    /**
     * Played when nothing else runs and no feedback is pending; alertActionId replaces it while
     * feedbackPending is true.
     */
    private int idleActionId;
    private int alertActionId;
    private List<Integer> pendingActionIds;
    private Map<Integer, String[][]> soundMap;
    private List<Integer> triggerList;
    /**
     * Set true only after runLoad has built the sprite and loaded sounds.
     */
    private boolean loaded6 = false;
    private boolean feedbackPending;

    public SpriteWidget(String resId) {
        super(resId);
        // The three actions registered here are the ones onReceive handles.
        registerAction("com.qigame.show_lock", "com.qigame.close_feedback", "com.qigame.lock.sprite.stop.sound");
    }

    @Override
    protected boolean onReceive(Intent intent) {
        try {
            if ("com.qigame.show_lock".equals(intent.getAction())) {
                if (null != sprite) {
                    // The lock screen showing resets the sprite to idle, or to alert while
                    // feedback is pending.
                    actionPlaying = false;
                    //提供反馈期间不能播放普通动作
                    if (feedbackPending)
                        sprite.playAction(alertActionId);
                    else
                        sprite.playAction(idleActionId);
                }
            } else if ("com.qigame.close_feedback".equals(intent.getAction())) {
                feedbackPending = false;
            } else if ("com.qigame.lock.sprite.stop.sound".equals(intent.getAction())) {
                pauseClips();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Always reports the intent as handled, even when handling threw.
        return true;
    }

    /**
     * nextInt(100) yields 0 to 99, so the test passes in chance + 1 of 100 cases, e.g. 30 gives
     * 31%; any chance of 99 or more always passes. On a miss the sprite goes idle.
     */
    private void playDefaultAction(int chance) {
        if (null == sprite || null == spriteBean.getDefActoinId()) {
            return;
        }
        if (RandomUtil.nextInt(100) <= chance) {
            int index = RandomUtil.nextInt(spriteBean.getDefActoinId().size());
            int newActionId = spriteBean.getDefActoinId().get(index);
            sprite.playAction(newActionId);
            actionPlaying = true;
        } else {
            actionPlaying = false;
            sprite.playAction(idleActionId);
        }
    }

    /**
     * Returns the id actually played, or 0 without a sprite or list; on a miss it plays the alert
     * action and returns its id, which onTouch then uses to look up links.
     */
    private int playRandomAction(int chance) {
        int targetId = 0;
        if (null == sprite || null == spriteBean.getRndActionList()) {
            return 0;
        }

        if (RandomUtil.nextInt(100) <= chance) {
            int index = RandomUtil.nextInt(spriteBean.getRndActionList().size());
            targetId = spriteBean.getRndActionList().get(index);
            sprite.playAction(targetId);
            actionPlaying = true;
        } else {
            actionPlaying = false;
            sprite.playAction(alertActionId);
            targetId = alertActionId;
        }
        return targetId;
    }

    // 定时提醒特效机制:按概率随机播放组中任意特效／默认第一个动作
    private int playFrameAction(int chance) {
        // Without a group for ruleIndex the previous choice is returned and nothing is played.
        if (null == sprite || null == actionGroups || ruleIndex >= actionGroups.length)
            return lastRandomAction;
        if (RandomUtil.nextInt(100) <= chance) {
            int index = RandomUtil.nextInt(actionGroups[ruleIndex].length);
            int newActionId = actionGroups[ruleIndex][index];
            sprite.playAction(newActionId);
            actionPlaying = true;
            lastRandomAction = newActionId;
        } else {
            // On a miss the group's first action is played as the default.
            lastRandomAction = actionGroups[ruleIndex][0];
            actionPlaying = false;
            sprite.playAction(lastRandomAction);
        }
        return lastRandomAction;
    }

    @Override
    public void onSoundsChanged(String[] soundList) {
        if (sprite != null) {
            // Stops the current action's sounds before returning to idle or alert and flushing
            // pending strings.
            stopSoundsFor(sprite.getActionId());
            sprite.playAction(feedbackPending ? alertActionId : idleActionId);
            actionPlaying = false;
            flushPendingStrings();
        }
    }

    /**
     * States 1 and 2 draw without advancing, so their frame changes come only from onStart2.
     */
    @Override
    public void drawElement(GL10 gl, GlCanvas view) {
        try {
            super.drawElement(gl, view);
            if (null == sprite) {
                return;
            }
            switch (getState3()) {
                case 0:
                    // 播放普通动作
                    sprite.draw(gl, view);
                    sprite.nextFrame();
                    if (sprite.isFinished()) {
                        if (inTimeRule) {
                            playFrameAction(50);
                        } else {
                            // 响应交互动作
                            if (actionPlaying) {
                                // Returning here keeps the finished action on screen and rechecks
                                // on the next frame; it resets only once sound is pending or sound
                                // is not enabled.
                                if (!soundPending && soundEnabled) {
                                    return;
                                }
                                soundEnabled = false;
                                actionPlaying = false;
                                sprite.playAction(feedbackPending ? alertActionId : idleActionId);
                                if (soundPending) {
                                    flushPendingStrings();
                                }
                                return;
                            }
                            if (feedbackPending) {
                                // While feedback is pending, a miss in the random pick lands on
                                // the alert action rather than idle.
                                playRandomAction(spriteBean.getDefRndPersent());
                            } else {
                                playDefaultAction(spriteBean.getDefRndPersent());
                            }
                            return;
                        }
                    }
                    break;
                // 快速滑动中, 播放单次的默认动作
                case 1:
                case 2:
                    // Leaving this widget's mode drops scrubbing and the target.
                    if (GlobalParams.currentMode != getMode()) {
                        setState3(0);
                        targetActionId = 0;
                        return;
                    }
                    // A press ends scrubbing and returns the sprite to idle.
                    if (isPressed()) {
                        setState3(0);
                        targetActionId = 0;
                        sprite.playAction(idleActionId);
                    }
                    sprite.drawAt(gl, view, getPosX(), getPosY());
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVisible(boolean visible) {
        super.onVisible(visible);
        // Rechecked on each visibility change: past the end date the rules are dropped, otherwise
        // inTimeRule is recomputed for the current time. Calendar.set keeps the current time of
        // day on the end date.
        if (timeRules != null) {
            Calendar c = Calendar.getInstance();
            int curHour = c.get(Calendar.HOUR_OF_DAY);
            int curMinute = c.get(Calendar.MINUTE);
            c.set(spriteBean.getIntEndYear(), spriteBean.getIntEndMonth() - 1,
                    spriteBean.getIntEndDay());
            long end = c.getTimeInMillis();
            if (end < System.currentTimeMillis()) {
                timeRules = null;
                inTimeRule = false;
                return;
            } else {
                inTimeRule = isInRestTime(curHour, curMinute);
            }
        }
        onLoaded();
    }

    /**
     * Works in minutes since midnight and requires strictly start < now < end, so boundary minutes
     * and midnight never match. Example: rule 12, 0, 13, 30 spans 720 to 810, and 12:45 (765)
     * matches with end 13:30. ruleIndex ends at the matching rule's index, or at the last index
     * when none matches.
     */
    private boolean isInRestTime(int curHour, int curMinute) {
        int curTime = curHour * 60 + curMinute;
        if (curTime == 0) {
            return false;
        }
        try {
            ruleIndex = -1;
            int len = timeRules.length;
            int[] rule = null;
            for (int i = 0; i < len; i++) {
                rule = timeRules[i];
                int start = rule[0] * 60 + rule[1];
                int end = rule[2] * 60 + rule[3];
                ruleIndex++;
                if (curTime > start && curTime < end && lastRemindTime < System.currentTimeMillis()) {
                    ruleEndHour = rule[2];
                    ruleEndMinute = rule[3];
                    return true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    @Override
    public void moveBy(float deltaX, float deltaY) {
        super.moveBy(deltaX, deltaY);
    }

    @Override
    public void onStart2() {
        // Plays each pending sound whose trigger frame the sprite has reached; iterating backwards
        // keeps removal from shifting entries not yet visited.
        if (null != getPendingIds() && null != sprite) {
            List<Integer> list = getPendingIds();
            for (int i = list.size() - 1; i >= 0; i--) {
                try {
                    int triggerId = list.get(i);
                    if (sprite.getFrame() >= triggerId) {
                        playSound(sprite.getActionId(), triggerId);
                        list.remove(i);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (GlobalParams.currentMode != getMode()) {
            setState3(0);
            targetActionId = 0;
            return;
        }
        switch (getState3()) {
            // 快速滑动中, 播放单次的默认动作
            case 1:
            case 2:
                if (null == sprite) {
                    return;
                }
                // One frame per call toward the target, so the sprite follows the target
                // gradually.
                if (sprite.getFrame() > targetActionId) {
                    sprite.setFrame(sprite.getFrame() - 1);
                } else if (sprite.getFrame() < targetActionId) {
                    sprite.setFrame(sprite.getFrame() + 1);
                }
                //回到第一帧时结束
                if (getState3() == 2 && sprite.getFrame() == 0) {
                    sprite.playAction(idleActionId);
                    setState3(0);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onTextAt(String text, int actionId) {
        // The named action starts only on entering state 1; repeated calls only move the target
        // frame.
        if (sprite == null || GlobalParams.currentMode != getMode()) {
            return;
        }
        if (getState3() != 1) {
            sprite.playActionNamed(text);
        }
        setState3(1);
        targetActionId = actionId;
        setActionPlaying(false);
    }

    @Override
    public void onReset() {
        if ((sprite == null) || (GlobalParams.currentMode != getMode())) {
            return;
        }
        // Only a widget that is currently scrubbing switches to state 2 with target 0, so onStart2
        // walks back to frame 0 and then goes idle.
        if (getState3() == 1) {
            targetActionId = 0;
            setState3(2);
            setActionPlaying(false);
        }
    }

    @Override
    public void onPlayListChanged(String[] sounds, boolean force) {
        soundEnabled = force;
        setState3(0);
        resolveSource(sounds, force);
    }

    /**
     * Returns the name of the action started, or null. One name is tried directly and several are
     * chosen from uniformly; soundEnabled ends true only when an action started and
     * playImmediately was set.
     */
    @Override
    public String resolveSource(String[] sounds, boolean playImmediately) {
        //使用资源定位同步时，soundEnabled为false等待控制是否播放该音源；不用资源定位，直接同步时为true，直接执行播放；
        soundEnabled = false;
        if (sprite == null || sounds == null || sounds.length <= 0
                || GlobalParams.currentMode != getMode()) {
            return null;
        }
        try {
            int index;
            String soundName = null;
            if (sounds.length == 1) {
                stopSoundsFor(sprite.getActionId());
                if (sprite.playActionNamed(sounds[0])) {
                    index = 0;
                    soundName = sounds[index];
                    actionPlaying = true;
                    // 载入动作对应的声音
                    loadSoundsFor(sprite.getActionId());
                    soundEnabled = playImmediately;
                }
            } else {
                stopSoundsFor(sprite.getActionId());
                index = RandomUtil.nextInt(sounds.length);
                if (sprite.playActionNamed(sounds[index])) {
                    soundName = sounds[index];
                    actionPlaying = true;
                    // 载入动作对应的声音
                    loadSoundsFor(sprite.getActionId());
                    soundEnabled = playImmediately;
                }
            }
            return soundName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onNamed(String audio) {
        // Acts only when the name matches the sprite's current action, so callbacks for other
        // actions leave it running.
        if (sprite != null && GlobalParams.currentMode == getMode() && audio != null && audio.equals(sprite.getActionName())) {
            flushPendingStrings();
            stopSoundsFor(RandomUtil.toId(audio));
            actionPlaying = false;
            sprite.playAction(feedbackPending ? alertActionId : idleActionId);
        }
    }

    @Override
    public void updateBounds() {
        // Hit-test rectangle from origin and size, which onLoaded keeps current.
        bounds.left = getOriginX();
        bounds.right = getOriginX() + getWidth();
        bounds.top = getOriginY();
        bounds.bottom = getOriginY() + getHeight();
    }

    /**
     * Hook for subclasses; returning true suppresses the tap reaction below.
     */
    protected boolean onTouchHandled(TouchTracker tracker, boolean handled) {
        return false;
    }

    @Override
    public synchronized boolean onTouch(TouchTracker tracker) {
        boolean handled = true;
        // While pressed, touches drag the widget: alpha drops to 0.5 during a move and returns to
        // 1.0 when the call ends.
        if (isPressed()) {
            // 拖拽物品时不可点击
            if (!isCanTouch()) {
                return false;
            }
            updateBounds();
            // 当松开鼠标(不是拖拽的状态)时判断点击位置是否超出Widget可触摸范围
            PointF p = null;
            if (!isTouchHeld()) {
                p = touchPoint(tracker);
            }
            if (!isTouchHeld() && !bounds.contains(p.x, p.y)) {
                handled = false;
            } else {
                if (tracker.isDragging()) {
                    setTouchHeld(false);
                    if (isPressed()) {
                        setAlpha(0.5f);
                    }
                }
                if (tracker.isStopped()) {
                    setTouchHeld(false);
                } else if (tracker.isPressed() && isCanMove() && isPressed()) {
                    // 按住移动（需要允许移动 - isCanMove）
                    if (getAlpha() > 0.5f) {
                        setAlpha(0.5f);
                    }
                    setTouchHeld(true);
                    setTouchMoved(true);
                    moveBy(tracker.getDx(), tracker.getDy());
                }
            }
            setAlpha(1.0f);
        } else {
            handled = super.onTouch(tracker);
        }
        // A tap reacts only when it was handled, has ended, was not consumed, the widget is in
        // state 0 and not pressed, and a sprite exists.
        if (!onTouchHandled(tracker, handled) && handled && tracker.isStopped() && !tracker.isConsumed()
                && getState3() == 0 && !isPressed() && sprite != null) {
            stopSoundsFor(sprite.getActionId());
            if (inTimeRule) {
                Calendar nowHourTime = Calendar.getInstance();
                nowHourTime.set(Calendar.HOUR_OF_DAY, ruleEndHour);
                nowHourTime.set(Calendar.MINUTE, ruleEndMinute);

                // Stores the rule's end time today, so isInRestTime skips rules until then, and
                // persists it across restarts.
                lastRemindTime = nowHourTime.getTimeInMillis();
                LockerApp.appContext
                        .getSharedPreferences("default_shared_prefs", Context.MODE_PRIVATE).edit()
                        .putLong("key_pref_sprite_remind_last_time", lastRemindTime).commit();
                inTimeRule = false;
            }
            if (!feedbackPending) {
                // 处理随机点击动作
                int targetId = playRandomAction(100);
                //载入对应的特效
                if (GlobalParams.currentMode == getMode()) {
                    // A random action started, so pending strings are flushed and sound playback
                    // waits for enablement.
                    if (actionPlaying) {
                        flushPendingStrings();
                        soundEnabled = false;
                    }
                    //存在点击联动特效
                    if (getElementPlayer() != null
                            && spriteBean.getLinks() != null && spriteBean.getLinks().containsKey(targetId)) {
                        // A link for the played action makes its resolved strings pending;
                        // drawElement flushes them when the action ends.
                        soundPending = true;
                        setPendingStrings(getElementPlayer().resolveActionLinks(
                                spriteBean.getLinks().get(targetId)));
                    }
                }
                super.applyDisplayName();
                // Loads the sounds of the action just started, whose trigger frames onStart2 later
                // plays.
                if (actionPlaying) {
                    loadSoundsFor(sprite.getActionId());
                }
            }
        }
        return handled;
    }

    @Override
    public void onLoadStarted() {
        if (null != sprite) {
            stopSoundsFor(sprite.getActionId());
        }
    }

    @Override
    public void onDestroy2() {
        // Clears the collections, then releases sounds and sprite, then the bean.
        super.onDestroy2();
        try {
            if (pendingActionIds != null) {
                pendingActionIds.clear();
            }
            pendingActionIds = null;
            if (triggerList != null) {
                triggerList.clear();
            }
            triggerList = null;
            if (soundMap != null) {
                soundMap.clear();
            }
            soundMap = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        releaseResources();
        if (spriteBean != null) {
            spriteBean.onDestroy();
            spriteBean = null;
        }
    }

    @Override
    public void onLoaded() {
        // This does nothing without a sprite. It sets the size from the sprite, scaled when
        // GlobalParams.isEnabled is set, and places the origin at position minus the sprite
        // offset.
        if (sprite == null) {
            return;
        }
        sprite.setPosition(getPosX(), getPosY());
        float startX = sprite.getSpriteWidth();
        float startY = sprite.getSpriteHeight();
        if (GlobalParams.isEnabled) {
            float mtX = ViewUtils.scaleValue(startX);
            float mtY = ViewUtils.scaleValue(startY);
            setWidth(mtX);
            setHeight(mtY);
        } else {
            setWidth(startX);
            setHeight(startY);
        }
        //初始位置保持不变
        setOriginX(getPosX() - offsetX);
        setOriginY(getPosY() - offsetY);
        // Bounds must follow the new origin and size, or touch hit tests use stale values.
        updateBounds();
    }

    private void releaseResources() {
        try {
            this.pauseClips();
            this.releaseSounds();
            this.setClipMap((HashMap) null);
            this.setSoundManager((ResourceManager) null);
            this.setSoundTable((Map) null);
            ViewUtils.releaseSprite(this.sprite);
            this.sprite = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hook called after the sprite is loaded, before the sound table is built.
     */
    protected void onSpriteReady() {
    }

    @Override
    public synchronized void runLoad(GL10 gl) {
        // Cleared first so isLoaded3 reports false while loading is in progress or after it fails.
        loaded6 = false;
        super.runLoad(gl);
        try {
            spriteBean = loadRootBin(SpriteBean.class);
            if (spriteBean != null) {
                applyBean(spriteBean);
                setSpriteComponent(true);
                setMode(spriteBean.getObjId());
                try {
                    // 控制规则-休息时间
                    lastRemindTime = LockerApp.appContext
                            .getSharedPreferences("default_shared_prefs", Context.MODE_PRIVATE)
                            .getLong("key_pref_sprite_remind_last_time", 0);
                    int endMonth = spriteBean.getIntEndMonth();
                    // A month of 0 is treated as January, since Calendar months are zero-based
                    // after the minus one.
                    spriteBean.setIntEndMonth(endMonth == 0 ? 1 : endMonth);
                    Calendar c = Calendar.getInstance();
                    c.set(spriteBean.getIntEndYear(),
                            spriteBean.getIntEndMonth() - 1,
                            spriteBean.getIntEndDay());
                    long end = c.getTimeInMillis();
                    if (end < System.currentTimeMillis()) {
                        timeRules = null;
                    } else {
                        timeRules = spriteBean.getIntTimeRule();
                    }
                    if (timeRules != null) {
                        String[] actions = spriteBean.getStrActions();
                        if (actions != null) {
                            actionGroups = new int[actions.length][];
                            int index1 = 0, index2 = 0;
                            int[] group = null;
                            for (String actionInGroup : actions) {
                                // An id that fails to parse leaves 0 in its slot, so the group
                                // keeps its length.
                                String[] actionIds = actionInGroup.split(",");
                                group = new int[actionIds.length];
                                index2 = 0;
                                for (String actionId : actionIds) {
                                    try {
                                        group[index2] = Integer
                                                .parseInt(actionId);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    index2++;
                                }
                                actionGroups[index1] = group;
                                index1++;
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                JsonElement jsonBean = createJsonElement();
                if (jsonBean != null) {
                    applyJson(jsonBean);
                    setMode(jsonBean.getCode());
                }
                sprite = createSprite(spriteBean.getFileName());
                offsetX = ViewUtils.scaleValue(spriteBean.getSpritePositiveDx());
                offsetY = ViewUtils.scaleValue(spriteBean.getSpritePositiveDy());
                sprite.setPosition(getPosX(), getPosY());
                sprite.load(gl);
                onSpriteReady();
                //使用精灵自己的声音表
                if (spriteBean.getMap_Sound() != null && getSoundTable() == null) {
                    Map<Integer, String[][]> spriteSoundMap = new HashMap<Integer, String[][]>();
                    for (Map.Entry<Integer, String> entry : spriteBean.getMap_Sound().entrySet()) {
                        if (entry.getValue() == null) {
                            continue;
                        }
                        spriteSoundMap.put(entry.getKey(), new String[][]{{entry.getValue(), "0"}});
                    }
                    setSoundTable(spriteSoundMap);
                }
                loadSounds(LockerApp.appContext);
                loaded6 = true;
            } else if (spriteBean == null) {
                // A missing bean shows a toast and leaves no sprite, so onLoaded below returns
                // early.
                ToastUtils.showToast(LockerApp.appContext, R.string.widget_file_no_find);
                if (AppPaths2.debugEnabled) {
                    Logger2.e("err", "资源缺失:" + getResId());
                }
            }
            onLoaded();
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.logException(e);
        }
    }

    /**
     * The offsets are absolute positions, not deltas; onLoaded then moves the sprite and bounds to
     * match.
     */
    @Override
    public synchronized void onScroll(float xOffset, float yOffset) {
        //应用联动位移
        setPosX(xOffset);
        setPosY(yOffset);
        onLoaded();
    }

    @Override
    public void onScrollStart() {
    }

    @Override
    public void onScrollEnd() {
    }

    @Override
    public void onScrollCancel() {
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getState3() {
        return state4;
    }

    public void setState3(int state3) {
        this.state4 = state3;
    }

    public void setActionPlaying(boolean actionPlaying) {
        this.actionPlaying = actionPlaying;
    }

    /**
     * True once runLoad has fully built the sprite and its sounds.
     */
    public boolean isLoaded3() {
        return loaded6;
    }
}
