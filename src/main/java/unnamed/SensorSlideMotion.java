/*
 * Turns tilt readings into a frame-by-frame sliding motion of a WallpaperSensorSlider. onInput
 * sets a step and a per-frame acceleration from each reading and schedules run on the animation
 * queue. Each run shifts the slider's offset by the step, clamped to plus or minus its range,
 * grows the step toward a cap, reports progress and reposts itself while it moves. reset makes the
 * next reading start a new slide.
 */
package unnamed;

import android.content.Context;

import com.norbelor.launcher.component.themes.wallpaper.component.WallpaperSensorSlider;

public class SensorSlideMotion implements Runnable
{
  /**
   * Cap on the step size in pixels, the smaller of 10 dp and 35.
   */
  private float distance = 35F;
  private float stepDistance = 2.0F;
  /**
   * Last accepted reading; readings within 0.1 of it are ignored.
   */
  private float sign = 0.0F;
  /**
   * -1 marks that no reading has arrived since construction or reset.
   */
  private float initialValue = -1.0F;
  private float acceleration = 0.0F;

  private float step = 0.0F;

  private final WallpaperSensorSlider slider;

  public SensorSlideMotion(WallpaperSensorSlider slider, Context context)
  {
    this.slider = slider;

    this.distance = Math.min(DimenUtils.dipToPixels(context, 10.0F), 35);
    this.stepDistance = Math.min(2.0F, DimenUtils.dipToPixels(context, 1.0F));
  }

  public void onInput(float value)
  {
    if (initialValue == -1.0F)
    {
      initialValue = value;
      if (WallpaperSensorSlider.getSlideCallback(slider) != null)
      {
        WallpaperSensorSlider.getSlideCallback(slider).onSlideStart();
      }
    }

    if (Math.abs(sign - value) < 0.1D) {
      return;
    }

    // the tilt changed direction, so the speed starts over
    boolean reversed = false;
    // A reading of opposite sign, or the first one after sign is 0, restarts the step. With
    // distance 35 and value 4.9 the step becomes 17.5, and with stepDistance 2 the acceleration
    // becomes 1.0.
    if (sign * value <= 0.0F) {
      reversed = true;
    }
    sign = value;
    if (reversed) {
      step = (distance * (value / 9.8F));
    }
    this.acceleration = (stepDistance * (value / 9.8F));
    // Removing pending runs first keeps a single animation loop however fast readings arrive.
    slider.removeCallbacks(this);
    AnimUtils2.postOnAnimation(slider, this);
  }

  /** Sets the tilt's current step; 0 stops the motion. */
  public void setOffset(int offset)
  {
    step = offset;
  }

  public void reset()
  {
    initialValue = -1.0F;
    sign = 0.0F;
  }

  @Override
  public void run()
  {
    // While the slider's state is not 0 the offset is left alone and the check repeats on the next
    // frame.
    if (WallpaperSensorSlider.getState(this.slider) != 0)
    {
      AnimUtils2.postOnAnimation(this.slider, this);
      return;
    }

    int i = (int)(WallpaperSensorSlider.getOffset(this.slider) + step);
    if (i > WallpaperSensorSlider.getRange(this.slider)) {
      i = WallpaperSensorSlider.getRange(this.slider);
    } else if (i < -WallpaperSensorSlider.getRange(this.slider)) {
      i = -WallpaperSensorSlider.getRange(this.slider);
    }

    boolean moved = WallpaperSensorSlider.getOffset(this.slider) != i
            || (step != 0.0F && Math.abs(i) < WallpaperSensorSlider.getRange(this.slider));
    WallpaperSensorSlider.setOffset(this.slider, i);

    step += acceleration;
    if (step > distance)
      step = this.distance;
    else if (step < -distance) {
      step = (-this.distance);
    }

    if (WallpaperSensorSlider.getSlideCallback(this.slider) != null)
    {
      // Maps the offset to 0..1: -range gives 0, 0 gives 0.5, and +range gives 1.
      WallpaperSensorSlider.getSlideCallback(this.slider).onSlide(
              (WallpaperSensorSlider.getRange(this.slider) + WallpaperSensorSlider.getOffset(this.slider)) / 2.0F / 
              WallpaperSensorSlider.getRange(this.slider));
    }
    // keep animating until the offset stops at a range limit
    if (moved)
      AnimUtils2.postOnAnimation(this.slider, this);
  }
}
