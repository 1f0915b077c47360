/*
 * Shows a full-screen, dimmed overlay window that lets touches pass through and points at a
 * ShortcutPanel edge. A fading line runs from the panel side to a double circle at the window's
 * horizontal center. Hint text sits above the line, an arrow slides and fades below it, and a
 * ripple pulses at the panel edge. Layout and gradients mirror depending on host.isLeftSide(). Any
 * key or back press closes the window, and detaching tells the host to dismiss its hint.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbelor.launcher.App;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class HintOverlayView extends OverlayWindow implements Runnable {
  /**
   * A fixed 6dp gap added beside the panel, also used to pad the text and inset the arrow from the
   * screen edge.
   */
  private static final int padding = ThemeResources.dipToPixels(App.getInstance(), 6);

  private Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
  private Paint gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
  private Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
  private Paint ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
  /**
   * Repeats forever with a 1000 ms period. dispatchDraw reads its progress each frame to size and
   * fade the ripple.
   */
  private Animation2 pulseAnimator = new TimedAnimation().setDuration(1000).setUseDefaultInterpolator(true).setRepeatCount(-1).setAutoReverse(false);
  
  private TextView hintText;
  private ImageView arrowView;
  
  /**
   * The vertical center of the line and circles in window pixels. Example: host height 200 and y
   * 300 give centerY 400.
   */
  private int centerY;
  private float innerRadius;
  private float outerRadius;
  private ShortcutPanel host;
  
  View anchorView;

  /**
   * The host width plus the 6dp gap becomes padding on the panel's side. Example: a 60px-wide
   * panel on the left at a density where 6dp is 18px gives a left padding of 78, so the content
   * starts just past the panel.
   */
  public HintOverlayView(Context context, ShortcutPanel host, int padding, int y) {
    super(context, WindowManager.LayoutParams.TYPE_PHONE);
    this.host = host;
    centerY = host.getHeight() / 2 + y;
    
    
    shadowPaint.setColor(0x80000000);
    
    circlePaint.setColor(0x80fefefe);
    
    ripplePaint.setColor(0xfffefefe);
    
    innerRadius = ThemeResources.dipToPixels(context, 5);
    outerRadius = ThemeResources.dipToPixels(context, 8);
    
    int left = host.getWidth() + HintOverlayView.padding;
    if(host.isLeftSide()) {
      setPadding(left, 0, 0, 0);
    } else {
      setPadding(0, 0, left, 0);
    }
    setClipToPadding(false);
    anchorView = new View(context);
    
  }

  /**
   * FLAG_NOT_TOUCHABLE lets touches reach the windows underneath. On API 18 and up, clearing
   * FLAG_NOT_FOCUSABLE lets this window receive key events for dispatchKeyEvent.
   */
  @Override
  protected void applyWindowFlags() {
    super.applyWindowFlags();
    layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
      layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
      layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
    }
    layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
    layoutParams.dimAmount = 0.5f;

  }

  @Override
  protected void applyFullSize() {
    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
    layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
  }

  @Override
  protected View createContentView() {
    
    //text
    hintText = new TextView(getContext());
    hintText.setTextColor(0xfffefefe);
    hintText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
    hintText.setPadding(padding, padding, padding, padding);
    hintText.setText(R.string.b6);
    addView(hintText, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    
    //arrow
    arrowView = new ImageView(getContext());
    arrowView.setImageResource(R.drawable.g6);
    addView(arrowView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    return this;
  }

  /**
   * The pulse timer starts here because dispatchDraw depends on its progress. The view and its
   * params go to OverlayHelper, and the anchor refresh is posted so it runs after the current
   * attach pass.
   */
  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    pulseAnimator.start();
    layoutParams.dimAmount = 0.6f;
    
    OverlayHelper.attachOverlay(App.getInstance(), this, layoutParams);
    OverlayHelper.applyAnchor(App.getInstance(), anchorView, layoutParams);
    post(new Runnable() {
      
      @Override
      public void run() {
        OverlayHelper.refreshAnchor(App.getInstance(), anchorView);
      }
    });
    
  }
  
  @Override
  protected void onDetachedFromWindow(){
    super.onDetachedFromWindow();
    host.dismissHint();
  }
  
  /**
   * Gravity follows the host side and is set before super.onMeasure so the children are measured
   * with it. onLayout then places them explicitly.
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    
    int gravity = (host.isLeftSide() ? Gravity.LEFT : Gravity.RIGHT) | Gravity.CENTER_VERTICAL;
    
    ((FrameLayout.LayoutParams)hintText.getLayoutParams()).gravity = gravity;
    ((FrameLayout.LayoutParams)arrowView.getLayoutParams()).gravity = gravity;
    
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
  
  /**
   * The text's bottom edge sits outerRadius above centerY and the arrow's top edge outerRadius
   * below it. Example: centerY 400 with outerRadius 24px puts the text bottom at 376 and the arrow
   * top at 424.
   */
  @Override
  protected void onLayout(boolean changed, int left, int top, int right,
      int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    if(host.isLeftSide()) {
      hintText.layout(getPaddingLeft(), (int) (centerY - outerRadius - hintText.getMeasuredHeight())
          , getPaddingLeft() + hintText.getMeasuredWidth(), (int) (centerY - outerRadius));
  
      arrowView.layout(padding, (int) (centerY + outerRadius)
          , padding + arrowView.getMeasuredWidth(), (int) (centerY + outerRadius + arrowView.getMeasuredHeight()));
    } else {
      int width = right - left;
      hintText.layout(width - hintText.getMeasuredWidth() - getPaddingRight(), (int) (centerY - outerRadius - hintText.getMeasuredHeight())
          , width - getPaddingRight(), (int) (centerY - outerRadius));
      
      arrowView.layout(width - padding - arrowView.getMeasuredWidth(), (int) (centerY + outerRadius)
          , width - padding, (int) (centerY + outerRadius + arrowView.getMeasuredHeight()));
    }
  }
  
  /**
   * Rebuilt on each size change because both depend on the width w. The gradient goes from
   * transparent at the panel side to opaque at the outer circle. The arrow travels w/2 toward the
   * center; on the right side it stops short by its own width. Example: w 1080 on the left moves
   * the arrow 540px while it fades from 1 to 0 every second.
   */
  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    
    Animation animation;
    
    //hint gradient
    if(host.isLeftSide()) {
      gradientPaint.setShader(new LinearGradient(
          getPaddingLeft(), 0,
          w / 2f - outerRadius, 0,
          0x00fefefe, 0xfffefefe, Shader.TileMode.CLAMP));
      
      //arrow animation
      animation = new TranslateAnimation(0, w / 2f, 0, 0);
    } else {
      gradientPaint.setShader(new LinearGradient(
          w / 2f + outerRadius, 0,
          w - getPaddingRight(), 0,
          0xfffefefe, 0x00fefefe, Shader.TileMode.CLAMP));
   
      //arrow animation
      animation = new TranslateAnimation(0, -w / 2f + arrowView.getMeasuredWidth(), 0, 0);
    }
    animation.setDuration(1000);
    animation.setRepeatCount(Animation.INFINITE);
    animation.setRepeatMode(Animation.RESTART);
    AnimationSet s1 = new AnimationSet(true);
    s1.addAnimation(animation);
    animation = new AlphaAnimation(1, 0);
    animation.setDuration(1000);
    animation.setRepeatCount(Animation.INFINITE);
    animation.setRepeatMode(Animation.RESTART);
    s1.addAnimation(animation);
    arrowView.setAnimation(s1);
    
  }
  
  /**
   * The line and both semi-transparent circles are drawn beneath the children, and the ripple is
   * drawn over them. Ripple alpha peaks mid-cycle: progress 0.5 gives 127, while 0 and 1 give 0.
   * The radius grows from half the side padding to the full padding. invalidate keeps frames
   * coming while attached.
   */
  @Override
  protected void dispatchDraw(Canvas canvas) {
    if(null != hintText && null != arrowView) {
      if (host.isLeftSide()) {
        canvas.drawLine(getPaddingLeft(), centerY, getWidth() / 2f - outerRadius, centerY, gradientPaint);
      } else {
        float x = getWidth() / 2f;
        canvas.drawLine(x + outerRadius, centerY, getWidth() - getPaddingRight(), centerY, gradientPaint);
      }
      
  
      canvas.drawCircle(getWidth() / 2f, centerY, outerRadius, circlePaint);
      canvas.drawCircle(getWidth() / 2f, centerY, innerRadius, circlePaint);
    }
    super.dispatchDraw(canvas);
    
    if(null != hintText && null != arrowView) {
      float value = pulseAnimator.getInterpolatedProgress();
      ripplePaint.setAlpha((int) (255 * (0.5 - Math.abs(value - 0.5))));
  
      if (host.isLeftSide()) {
        canvas.drawCircle(0, centerY, (value + 1) * getPaddingLeft() * 0.5f, ripplePaint);
      } else {
        canvas.drawCircle(getWidth(), centerY, (value + 1) * getPaddingRight() * 0.5f, ripplePaint);
      }
      invalidate();
    }
  }
  
  /**
   * Lets this view be posted as a Runnable that closes the overlay.
   */
  @Override
  public void run() {
    close();
  }
  
  @Override
  protected boolean canDismissOnBack() {
    return true;
  }
  
  @Override
  protected void onBackKey() {
    close();
  }
  
  /**
   * Consumes every key event, not only back, and closes the overlay on the first one.
   */
  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    close();
    return true;
  }
}
