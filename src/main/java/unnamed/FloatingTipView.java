/*
 * Shows a floating icon hanging below a thin translucent bar, placed at the top right of the
 * launcher's root layer. Measuring and layout centre the bar and let the icon overlap its lower
 * end by 2/9 of the icon's height. Whole-view effects (wobble, fade, drop-in, bar resize) use
 * ordinary view animations. pendingAnimation is applied by hand in drawChild to the icon alone; it
 * flips the icon while SyncInterpolator swaps in nextIcon at the midpoint. callback's canShow
 * decides whether the drop-in and the icon flip play, and callback also receives touches and
 * clicks, while controller supplies icons.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norbelor.launcher.Launcher;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class FloatingTipView extends ViewGroup implements View.OnClickListener, View.OnLongClickListener{
    /**
     * Set by hide; show plays its drop-in only when this is true.
     */
    private boolean hidden;

    private View barView;
    ImageView iconView;
    private Transformation transformation;
    /**
     * Runs only on iconView through drawChild, never through startAnimation, and is nulled once it
     * finishes.
     */
    private Animation pendingAnimation;

    private int padding;
    Bitmap currentIcon;
    /**
     * Waits here until swapTask moves it into currentIcon.
     */
    Bitmap nextIcon;

    private LeapController callback;
    /**
     * Limits icon reloads in fadeIn to one per 2000 ms.
     */
    private long lastShownTime;

    /**
     * Created lazily in setIconBitmap and called by SyncInterpolator, so it must exist before that
     * interpolator runs.
     */
    Runnable swapTask;
    /**
     * attachTo, and fadeIn when it reloads, call loadIcon, which dereferences this, so it must be
     * set first.
     */
    LeapPanel controller;

    private Interpolator bounceInterpolator;
    // bar height the view keeps measuring with while the bar height animates
    int extraHeight;

    public FloatingTipView(Context context) {
        super(context);
        bounceInterpolator = new ReturnInterpolator(this);
        transformation = new Transformation();
        hidden = false;
        lastShownTime = System.currentTimeMillis();

        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        ViewGroup.LayoutParams params = new LayoutParams(
                ThemeResources.dipToPixels(mContext, 44f),
                ThemeResources.dipToPixels(mContext, 44f));
        addView(iconView, params);

        barView = new View(context);
        barView.setBackgroundColor(0x80ffffff);
        // 125 dp when LauncherPrefs.isSearchBarClinged is true, otherwise 75 dp; animateBarHeight
        // uses the same rule.
        int height = ThemeResources.dipToPixels(context, 125f);
        if(!LauncherPrefs.isSearchBarClinged(context)) {
            height = ThemeResources.dipToPixels(context, 75f);
        }
        params = new LayoutParams(ThemeResources
                .dipToPixels(context, 2f), height);
        addView(barView, params);

        setWillNotDraw(false);
        setClipToPadding(false);

        padding = ThemeResources.dipToPixels(mContext, 16f);

        // Moves the icon to the end of the child order, so it draws over the bar where the two
        // overlap.
        iconView.bringToFront();
        iconView.setOnClickListener(this);
        iconView.setOnLongClickListener(this);
    }

    /**
     * Animates the bar to its target height, e.g. from 75 to 125 dp. extraHeight becomes 125 dp so
     * that measuring reserves the taller bar throughout. The bar scales from 0.6 to 1, pivoted at
     * its top, and the icon slides from 50 dp higher down to its new place. The layout height is
     * set at once; the animations only show the change. ResetHeightListener clears extraHeight
     * when the icon's slide ends.
     */
    public void animateBarHeight() {
        Context context = getContext();
        int height = ThemeResources.dipToPixels(context, 125f);
        if(!LauncherPrefs.isSearchBarClinged(context)) {
            height = ThemeResources.dipToPixels(context, 75f);
        }
        LayoutParams lp = barView.getLayoutParams();
        if(lp.height != height) {
            extraHeight = Math.max(lp.height, height);
            int deltaHeight = height - lp.height;
            float scaleFrom = (((float)lp.height)/height) * 1.0f;
            float scaleTo = 1.0f;
            Animation anime = new ScaleAnimation(
                    1.0f, 1.0f,
                    scaleFrom, scaleTo,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.0f);
            anime.setDuration(500);

            float startX = 0;
            float endX = 0;
            float startY = -deltaHeight;
            float endY = 0;
            Animation translateAnime = new TranslateAnimation(startX, endX, startY, endY);
            translateAnime.setDuration(500);
            iconView.setAnimation(translateAnime);
            translateAnime.setAnimationListener(new ResetHeightListener(this));
            barView.setAnimation(anime);

            lp.height = height;
            barView.requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        measureChildren(widthMeasureSpec, heightMeasureSpec);

        // Width is the wider of bar and icon plus padding on both sides; height is the bar (or
        // extraHeight) plus 7/9 of the icon plus one padding, e.g. a 75 dp bar and a 44 dp icon
        // give about 75 + 34 + 16 = 125 dp.
        if (barView != null && iconView != null) {
            int barHeight = extraHeight != 0 ? extraHeight : barView.getMeasuredHeight();
            setMeasuredDimension(Math.max(barView.getMeasuredWidth(),
                    iconView.getMeasuredWidth()) + padding * 2, barHeight
                    + iconView.getMeasuredHeight() * 7 / 9 + padding);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int center = (r - l) / 2;
        if (barView != null && iconView != null) {
            // The bar hangs from the top, centred; the icon starts 2/9 of its height above the
            // bar's bottom and ends 7/9 below it, the same 7/9 counted in onMeasure.
            barView.layout( center - barView.getMeasuredWidth() / 2, 0,
                    center + barView.getMeasuredWidth() / 2,
                    barView.getMeasuredHeight());
            iconView.layout(center - iconView.getMeasuredWidth() / 2,
                    barView.getMeasuredHeight() - iconView.getMeasuredHeight() * 2 / 9,
                    center + iconView.getMeasuredWidth() / 2,
                    barView.getMeasuredHeight() + iconView.getMeasuredHeight() * 7 / 9);
        }
        // The callback gets applyOffset after every layout, once the children are placed.
        if (callback != null) {
            callback.applyOffset(this);
        }

        // Marks this view to be measured and laid out again on the next layout pass.
        forceLayout();
    }

    boolean attachTo(Launcher launcher, LeapController callback) {
        this.callback = callback;
        // Re-parents only when the view is not already in the root layer, removing it from any
        // other parent first; the icon reload and the touch listener run on every call.
        if (getParent() == null
                || getParent() != launcher.getRootLayer()) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.TOP | Gravity.RIGHT;
            lp.rightMargin = ThemeResources.dipToPixels(mContext, 28f);
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
            }
            launcher.getRootLayer().addView(this, lp);
        }
        loadIcon();
        iconView.setOnTouchListener(callback);
        return true;
    }

    void detachFrom(Launcher launcher) {
        launcher.getRootLayer().removeView(this);
    }

    void detach() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    boolean isAnimating() {
        return getAnimation() != null || pendingAnimation != null;
    }

    public void startAnimations(boolean wobble, boolean translate) {
        playAnimations(wobble, translate, 8, 1, 1);
    }

    /**
     * Wobble starts at once on the whole view as a set whose children keep their own
     * interpolators: a setRotationX animation to 0.8 * degree over 2500 ms and a swing about the
     * top centre to degree over 3000 ms. Both are shaped by WobbleInterpolator and repeated count
     * times. Translate only queues a 700 ms icon animation as pendingAnimation and invalidates, so
     * that drawChild starts it.
     */
    public void playAnimations(boolean wobble, boolean translate, int degree, int count, int translateCount) {
        if (wobble) {
            WobbleInterpolator wobbleInterpolator = new WobbleInterpolator(this);
            Animation flip = new AnimationFactory().setRotationX(
                    0, 0.8f * degree
            );
            flip.setRepeatCount(count);
            flip.setDuration(2500);
            flip.setInterpolator(wobbleInterpolator);

            AnimationSet animationSet = new AnimationSet(false);

            animationSet.addAnimation(flip);
            RotateAnimation rotate = new RotateAnimation(0, degree, Animation.RELATIVE_TO_SELF,
                    (float) 0.5, Animation.RELATIVE_TO_SELF, 0);
            rotate.setRepeatCount(count);
            rotate.setDuration(3000);
            rotate.setInterpolator(wobbleInterpolator);
            animationSet.addAnimation(rotate);

            startAnimation(animationSet);
        }
        if (translate) {
            Animation animation = new AnimationFactory().setRotationY(0, 360);
            animation.setInterpolator(bounceInterpolator);
            animation.setDuration(700);
            animation.setRepeatCount(translateCount);
            pendingAnimation = animation;
            invalidate();
        }
    }

    void loadIcon() {
        Bitmap icon = controller.pickIcon();
        setIconBitmap(icon);
    }

    /**
     * A null bitmap or the current one is ignored. The first bitmap is shown directly. Later ones
     * wait in nextIcon for a single icon flip delayed 2500 ms, whose SyncInterpolator runs
     * swapTask as the flip passes halfway; lastInterpolation restarts at 0 so that crossing is
     * detected. Without a callback, or when canShow is false, the new bitmap is dropped.
     */
    void setIconBitmap(Bitmap bitmap) {
        if (bitmap == currentIcon
                || bitmap == null) {
            return;
        }
        if (currentIcon == null) {
            currentIcon = bitmap;
            iconView.setImageBitmap(currentIcon);
        } else {
            if (callback != null
                    && callback.canShow()) {
                nextIcon = bitmap;
                playAnimations(false, true, 0, 1, 0);
                if (pendingAnimation != null) {
                    pendingAnimation.setStartOffset(2500);
                }
                if (swapTask == null) {
                    swapTask = new SwapBitmapTask(this);
                }
                if (pendingAnimation != null) {
                    pendingAnimation.setInterpolator(new SyncInterpolator(this, bounceInterpolator));
                    lastInterpolation = 0;
                }
            }
        }
    }


    float lastInterpolation;

    /**
     * Applies pendingAnimation to the icon only. It is initialised lazily with the icon and view
     * sizes, its matrix is wrapped around this view's top centre, and invalidate repeats while
     * frames remain. It is cleared once getTransformation reports no more frames or an identity
     * type. The canvas is restored only if it was saved, and more is ORed in so that drawing
     * continues.
     */
    @SuppressWarnings("RedundantIfStatement")
    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean more = false;
        boolean flag = false;
        if (child == iconView) {
            if (pendingAnimation != null) {
                transformation.clear();
                if (!pendingAnimation.isInitialized()) {
                    pendingAnimation.initialize(child.getWidth(), child.getHeight(), getWidth(), getHeight());
                }
                more = pendingAnimation.getTransformation(drawingTime, transformation);

                if(more && transformation.getTransformationType() != Transformation.TYPE_IDENTITY) {
                    if(transformation.getTransformationType() == Transformation.TYPE_MATRIX
                            || transformation.getTransformationType() == Transformation.TYPE_BOTH) {
                        canvas.save();
                        canvas.translate(getWidth() / 2, 0);
                        canvas.concat(transformation.getMatrix());
                        canvas.translate(-getWidth() / 2, 0);
                        flag = true;
                    }
                    invalidate();
                } else {
                    pendingAnimation = null;
                }
            }
        }
        boolean b = super.drawChild(canvas, child, drawingTime) | more;
        if (flag) {
            canvas.restore();
        }
        return b;
    }

    @Override
    public boolean onLongClick(View v) {
        // Offers the hide dialog only when the parent's context is a Launcher; HideConfirmListener
        // is the one listener passed and the other is null. Returning true consumes the long
        // press, so no click follows.
        if (getParent() != null
                && ((View) getParent()).getContext() instanceof Launcher) {
            Context context = ((View) getParent()).getContext();

            DialogUtils.showConfirmDialog(context,
                    context.getString(R.string.oo),
                    context.getString(R.string.on),
                    context.getString(R.string.global_hide),
                    new HideConfirmListener(this, context),
                    context.getString(R.string.kz),
                    null);
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Does nothing until attachTo has set callback.
        if (callback != null) {
            callback.expand();
            StatReporter.reportKeyed("H2C", "click");
        }
    }

    public void hide() {
        // INVISIBLE keeps the view's space in its parent.
        setVisibility(View.INVISIBLE);
        hidden = true;
    }

    public void show() {
        setVisibility(View.VISIBLE);
        if (hidden) {
            if (callback != null
                    && callback.canShow()) {
                // Drops in from one view height above over 800 ms, shaped by ShakeInterpolator.
                Animation anime = new TranslateAnimation(0, 0, -getHeight(), 0);
                anime.setDuration(800);
                anime.setInterpolator(new ShakeInterpolator(this));
                startAnimation(anime);
            }
        }
        hidden = false;
    }

    void fadeOut() {
        // Only animates alpha; the visibility is not changed.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(300);
        startAnimation(alphaAnimation);
    }

    void fadeIn() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(300);

        // With wobble true this starts an AnimationSet right away, which the next line reads back
        // through getAnimation to add the fade; a translateCount of 0 makes the icon flip play
        // once, pushed back 2500 ms.
        playAnimations(true, true, 7, 0, 0);
        ((AnimationSet) getAnimation()).addAnimation(alphaAnimation);
        if (pendingAnimation != null) {
            pendingAnimation.setStartOffset(2500);
        }
        long now = System.currentTimeMillis();
        if (now - lastShownTime > 2000) {
            lastShownTime = now;
            loadIcon();
        }
    }

}
