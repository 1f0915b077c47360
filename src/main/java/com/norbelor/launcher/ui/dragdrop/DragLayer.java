package com.norbelor.launcher.ui.dragdrop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;

import unnamed.BlurView;

/**
 * One of the launcher's full-screen layers. Views added here may fade in, take the touches that
 * fall on them, and be kept on top; the layer can blur what lies behind it.
 */
public class DragLayer extends FrameLayout {

    private static final int FADE_DURATION = 200;

    private View topView;
    private BlurView blurView;

    public DragLayer(Context context) {
        super(context);
    }

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addView(View child, boolean animate, boolean takeTouches, boolean onTop) {
        addView(child, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT), animate, takeTouches, onTop);
    }

    public void addView(View child, ViewGroup.LayoutParams params, boolean animate, boolean takeTouches, boolean onTop) {
        addView(child, params);
        if (takeTouches) {
            child.setClickable(true);
        }
        if (animate) {
            AlphaAnimation fade = new AlphaAnimation(0.0f, 1.0f);
            fade.setDuration(FADE_DURATION);
            child.startAnimation(fade);
        }
        if (onTop) {
            setTopView(child);
        }
    }

    /**
     * The top view stays in front of views added after it.
     */
    public void setTopView(View view) {
        topView = view;
        view.bringToFront();
    }

    public void clearTopView(View view) {
        if (topView == view) {
            topView = null;
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (topView != null && topView != child && topView.getParent() == this) {
            topView.bringToFront();
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (child == topView) {
            topView = null;
        }
    }

    public void animateAlpha(float alpha, int duration) {
        animate().cancel();
        if (duration <= 0) {
            setAlpha(alpha);
        } else {
            animate().alpha(alpha).setDuration(duration);
        }
    }

    public BlurView getBlurView() {
        return blurView;
    }

    /**
     * Blurs (dims) what lies behind this layer's own views, or clears it.
     */
    public void setBlur(boolean blur, int velocity) {
        animateBlur(blur, velocity, true, false, 0.4f);
    }

    /**
     * The blur view sits under this layer's views. Unless immediate, it fades in or out, faster
     * for a higher velocity; delayed starts the fade one frame later. The mask alpha is param.
     */
    public void animateBlur(final boolean blur, int velocity, boolean immediate, boolean delayed, float param) {
        if (blur) {
            if (blurView == null) {
                blurView = new BlurView(getContext());
                addView(blurView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            blurView.setMaskColorAndAlpha(0, param);
        } else if (blurView == null) {
            return;
        }
        final View view = blurView;
        if (!blur) {
            blurView = null;
        }
        if (immediate) {
            view.setAlpha(blur ? 1.0f : 0.0f);
            if (!blur) {
                removeView(view);
            }
            return;
        }
        final int duration = velocity > 0 ? Math.max(FADE_DURATION * 1000 / (velocity + 1000), 50) : FADE_DURATION;
        Runnable fade = new Runnable() {
            @Override
            public void run() {
                view.setAlpha(blur ? 0.0f : 1.0f);
                view.animate().alpha(blur ? 1.0f : 0.0f).setDuration(duration).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (!blur) {
                            removeView(view);
                        }
                    }
                });
            }
        };
        if (delayed) {
            post(fade);
        } else {
            fade.run();
        }
    }

    /**
     * Whether the workspace in this layer shows, that is no later child covers the whole layer.
     */
    public boolean isWorkspaceVisible() {
        for (int i = getChildCount() - 1; i > 0; i--) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.VISIBLE && child instanceof ViewGroup
                    && ((ViewGroup) child).getChildCount() > 0) {
                return false;
            }
        }
        return getVisibility() == View.VISIBLE;
    }
}
