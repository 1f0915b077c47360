/*
 * Icon view showing a fill level that can animate by draining to zero and refilling to a target.
 * updateIcon picks the level drawable and must run before updateMaxLevel or startAnimation, which
 * both use it. startAnimation drives a self-posting handler loop that tells the caller's handler,
 * with message 200, the difference between start and target level, and with 201 that the loop
 * stopped; applyLevel and resetLevel do nothing while it runs.
 */
package com.norbelor.launcher.widget.taskmanager;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.norbelor.launcher.apps.components.IconView;
import com.norbelor.launcher.component.themes.theme.model.local.Theme;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

import unnamed.AppFlags;
import unnamed.CompatUtils;
import unnamed.ContentCard;
import unnamed.ContextHandler;
import unnamed.IconCache;
import unnamed.LevelAnimator;
import unnamed.LevelView;
import unnamed.MaskedLevelCard;
import unnamed.PlainLevelCard;
import unnamed.ThemeSource;
import unnamed.WaterLevelCard;

public class DefaultContentView extends IconView implements LevelView, LevelAnimator {
    /**
     * Static, so shared by every instance: false until the first updateMaxLevel anywhere, which
     * switches computeTargetLevel from the 80% rule to capping at maxLevel.
     */
    private static boolean sInitialized = false;

    final Context context;
    int level = -1;
    private int iconSize;
    private boolean fastMode;
    private int maxLevel;
    ContentCard iconDrawable;

    /**
     * Start level minus target, reported once in an overflow message and then cleared.
     */
    int pendingDelta = 0;
    boolean reversing = false;
    boolean animating = false;
    int startLevel;
    int targetLevel;

    /**
     * Milliseconds between frames and level change per frame; startAnimation picks both.
     */
    int frameDelay = 15;
    int levelStep = 1;
    ContextHandler callbackHandler;

    // Drains the level down to zero, then fills it up again to the target level
    ContextHandler animationHandler = new ContextHandler() {
        @Override
        protected Context getContext() {
            return context;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100: {
                    // While any of these global flags is set the frame is deferred 200 ms with no
                    // level change.
                    if (AppFlags.paused || AppFlags.busy || AppFlags.suspended) {
                        animationHandler.sendEmptyMessageDelayed(100, 200);
                        return;
                    }

                    if (!reversing) {
                        level -= levelStep;
                        if (level < 0) {
                            level = 0;
                        }
                        if (level <= 0) {
                            reversing = true;
                        }
                        animationHandler.sendEmptyMessageDelayed(100,
                                frameDelay);
                    } else {
                        level += levelStep;
                        if (level > targetLevel) {
                            level = targetLevel;
                        }
                        if (level >= targetLevel) {
                            animating = false;
                            // Example: start 80 in fast mode steps by 2 every 5 ms, drains in 40
                            // frames, refills to a maxLevel of 64 in 32 more, and reports a delta
                            // of 16.
                            pendingDelta = startLevel - targetLevel;
                            // Plain cards skip the overflow message, so their caller gets only
                            // 201.
                            if (!(iconDrawable instanceof PlainLevelCard)) {
                                notifyOverflow();
                            }
                            animationHandler.removeMessages(100);
                            if (iconDrawable != null) {
                                iconDrawable.onAnimationEnd(targetLevel);
                            }
                        } else {
                            animationHandler.sendEmptyMessageDelayed(100,
                                    frameDelay);
                        }
                    }
                    iconDrawable.invalidateSelf();
                    refreshView();
                    // Once stopped, the queue is cleared and the caller gets 201; super runs only
                    // for frames that keep going and for other codes.
                    if (!animating) {
                        animationHandler.removeMessages(100);
                        if (callbackHandler != null) {
                            callbackHandler.sendEmptyMessage(201);
                        }
                        return;
                    }
                    break;
                }
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public DefaultContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setTouchEnabled(false);
        this.context = context;
        this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        this.setTextHidden(false);
        this.setDrawingCacheEnabled(true);
    }

    public void updateIcon(ThemeSource themeSource) {
        // Card choice: plain if the theme asks for it; water when a theme source is given;
        // otherwise plain when the theme has a non-empty icon pack, the cache lacks a background
        // and also a mask or foreground, or masked icons are disabled, and masked in every other
        // case.
        if (Theme.prefersPlainIcons(context)) {
            this.iconDrawable = new PlainLevelCard(context, this);
        } else if (themeSource != null) {
            this.iconDrawable = new WaterLevelCard(context, this, themeSource);
        } else {
            IconCache iconCached = IconCache.getInstance(context);
            Theme theme = Theme.getCurrent(context);
            if (theme != null && theme.getIconPack() != null
                    && !theme.getIconPack().isEmpty()
                    || (iconCached.getIconBackground() == null)
                    && (iconCached.getIconMask() == null
                    || iconCached.getIconForeground() == null)
                    || Theme.disablesMaskedIcons(context)) {
                this.iconDrawable = new PlainLevelCard(context, this);
            } else {
                this.iconDrawable = new MaskedLevelCard(context, this);
            }
        }
        this.iconDrawable.setSize(iconSize);
        this.setIcon(iconDrawable);
    }

    public void setTextHidden(boolean hidden) {
        if (hidden) {
            setText("");
        } else {
            setText(R.string.zy);
        }
    }

    @Override
    public boolean isCustomContent() {
        return true;
    }

    public void setFastMode(boolean fastMode) {
        this.fastMode = fastMode;
    }

    /**
     * No animation check: while animating, the next frame continues from this level.
     */
    public void setLevel(int level) {
        this.level = level;
        refreshView();
    }

    @Override
    public void applyLevel(int level) {
        // Ignored while animating, so a running loop is not cut short.
        if (!this.animating) {
            this.targetLevel = level;
            this.animating = false;
            this.reversing = false;
            this.level = level;
            refreshView();
        }
    }

    final void refreshView() {
        this.invalidate();
        if (CompatUtils.shouldDestroyDrawingCache()) {
            this.destroyDrawingCache();
        }
    }

    @Override
    public void updateMaxLevel(int level) {
        this.maxLevel = level;
        // While animating only the target moves, so the refill ends at the new maximum; the
        // drawable's second argument is true only when not animating.
        if (this.animating) {
            this.targetLevel = level;
        } else {
            applyLevel(level);
        }
        iconDrawable.setLevel(level, !animating);

        if (!sInitialized) {
            DefaultContentView.sInitialized = true;
        }
    }

    @Override
    public void resetLevel() {
        if (!this.animating) {
            this.targetLevel = computeTargetLevel();
            this.animating = false;
            this.reversing = false;
            this.level = this.targetLevel;
            refreshView();
        }
    }

    @Override
    public void startAnimation(ContextHandler handler) {
        if (!animating&& iconDrawable.canAnimate()) {
            this.startLevel = level;
            // Fast mode speeds long fills: a start above 70 gives 5 ms frames, above 50 gives 10
            // ms, else 15; above 60 steps by 2.
            if (fastMode) {
                int delay = 15;
                if (startLevel > 70) {
                    delay = 5;
                } else if (startLevel > 50) {
                    delay = 10;
                }
                frameDelay = delay;
                levelStep = startLevel > 60 ? 2 : 1;
            } else {
                this.frameDelay = 15;
                this.levelStep = 1;
            }
            this.callbackHandler = handler;
            this.animating = true;
            this.reversing = false;
            animationHandler.sendEmptyMessage(100);
            this.targetLevel = computeTargetLevel();
            iconDrawable.onAnimationStart(targetLevel);
        }
    }

    private int computeTargetLevel() {
        int targetLevel;
        if (!DefaultContentView.sInitialized) {
            // Before any maxLevel is known the target is 80% of the level, truncated: 75 gives 60.
            // Later the level is only capped, e.g. 90 with a max of 70 gives 70.
            targetLevel = (int) (this.level * 0.8);
        } else if (this.level > this.maxLevel) {
            targetLevel = this.maxLevel;
        } else {
            targetLevel = this.level;
        }
        return targetLevel;
    }

    /**
     * Ends the run at once, setting the card to the target and sending an empty 200, with no
     * delta, to the caller.
     */
    public void finishAnimation() {
        this.animating = false;
        this.reversing = false;
        if (iconDrawable != null) {
            iconDrawable.setLevel(targetLevel, true);
        }
        refreshView();
        if (callbackHandler != null) {
            callbackHandler.sendEmptyMessage(200);
        }
    }

    public void notifyOverflow() {
        if (callbackHandler != null) {
            // The delta travels as arg1 of message 200.
            Message.obtain(callbackHandler, 200, pendingDelta, 0).sendToTarget();
        }
        pendingDelta = 0;
    }

    public void setSize(int size) {
        // Stored so a card built later by updateIcon gets the same size.
        iconSize = size;
        if (iconDrawable != null) {
            iconDrawable.setSize(iconSize);
        }
    }

    @Override
    public int getLevel() {
        return this.level;
    }

    public boolean isAnimating() {
        return animating;
    }
}
