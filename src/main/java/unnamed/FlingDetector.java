/*
 * Turns touch events into fling callbacks that carry direction codes and pixel-per-second
 * velocities. onTouchEvent feeds both an Android VelocityTracker and a private 20-slot ring buffer
 * of positions and times. On lift it reads the tracker, and for short gestures it cross-checks
 * that reading against the buffer's own estimate. onPointerUp reports a lifting secondary finger's
 * velocity from the tracker alone, and reset recycles the tracker and clears the buffer.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
* Decide when a fling has happened. Uses system velocity when possible, else calculates its own.
*/
public class FlingDetector {
   /**
    * Obtained lazily by either event method and recycled only in reset.
    */
   private VelocityTracker velocityTracker = null;
   private final FlingListener listener;
   private final int maxFlingVelocity;
   private boolean enabled = true;
   
   public FlingDetector(ViewConfiguration vc, FlingListener listener) {
      maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
      this.listener = listener;
   }
   
   public void onTouchEvent(MotionEvent ev) {
      if (velocityTracker == null) {
         velocityTracker = VelocityTracker.obtain();
      }
      velocityTracker.addMovement(ev);
      
      // The tracker has already taken the down event when the buffer is cleared, so the down
      // position becomes the buffer's first sample for the new gesture.
      if (ev.getAction() == MotionEvent.ACTION_DOWN) {
         clearSamples();
      }
      addSample(ev);
      
      if (ev.getAction() == MotionEvent.ACTION_UP) {
         if (listener != null) {
            velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
            int velocityX = (int) velocityTracker.getXVelocity();
            int velocityY = (int) velocityTracker.getYVelocity();
            
            // With 16 or fewer samples the buffer's estimate is computed, and it replaces both
            // tracker axes only when its X has the opposite sign to the tracker's X; a tracker X
            // of exactly zero is never replaced.
            if (hasFewSamples()) {
               computeVelocity(1000, maxFlingVelocity);
               int velocityX0 = getVelocityX();
               int velocityY0 = getVelocityY();
               if ((velocityX < 0 && 0 < velocityX0)
                     || (velocityX > 0 && 0 > velocityX0)) {
                  velocityX = velocityX0;
                  velocityY = velocityY0;
               }
            }
            
            int xv, yv;
            xv = yv = 0;
            
            // X above 200 gives 1 and below -200 gives 2; Y above 200 gives 4 and below -200 gives
            // 3; values in between stay 0. For example, velocityX -350 and velocityY 120 report
            // (2, 0).
            if (velocityX > 200) {
               xv = 1;
            } else if (velocityX < -200) {
               xv = 2;
            }
            
            if (velocityY > 200) {
                yv = 4;
             } else if (velocityY < -200) {
                yv = 3;
             }
            
            listener.onFling(xv, yv, velocityX, velocityY);
         }
         clearSamples();
      }
      
   }
   
   /**
    * The action is masked because a pointer index is packed into its upper bits, and the lifting
    * pointer's id selects that finger's own velocity from the tracker.
    */
   public void onPointerUp(MotionEvent ev) {
      if (velocityTracker == null) {
         velocityTracker = VelocityTracker.obtain();
      }
      velocityTracker.addMovement(ev);
      
      final int action = ev.getAction();
      
      if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP) {
         if (listener != null) {
            velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
            int id = -1;
            // Any failure reading the pointer id leaves id at -1, and then no fling is reported.
            try {
               id = ev.getPointerId(ev.getActionIndex());
            } catch (Throwable t){}
            
            if (id >= 0) {
               int velocityX = (int) velocityTracker.getXVelocity(id);
               int velocityY = (int) velocityTracker.getYVelocity(id);
               
               int xv, yv;
               xv = yv = 0;
               
               if (velocityX > 200) {
                  xv = 1;
               } else if (velocityX < -200) {
                  xv = 2;
               }
               
               if (velocityY > 200) {
                   yv = 4;
                } else if (velocityY < -200) {
                   yv = 3;
                }
               
               listener.onFling(xv, yv, velocityX, velocityY);
            }
            
         }
      }
      
      
   }
   
   /**
    * Recycle failures are swallowed, and the field is nulled either way so the next event obtains
    * a new tracker.
    */
   public void reset() {
      if (velocityTracker != null) {
         try {
            velocityTracker.recycle();
         } catch (Throwable e) {
         }
         velocityTracker = null;
      }
      clearSamples();
   }
   
   /** @see VelocityTracker */
   float[] xs = new float[20];
   float[] ys = new float[20];
   long[] times = new long[20];
   /**
    * writeIndex counts every write and is taken modulo 20 on access, so slot (writeIndex - 1) % 20
    * holds the newest sample; only the last 20 samples survive.
    */
   int writeIndex;
   int sampleCount;
   float velocityX;
   float velocityY;

   void clearSamples() {
      this.writeIndex = 0;
      this.sampleCount = 0;
   }

   void addSample(MotionEvent event) {
      this.sampleCount++;
      int i = this.writeIndex++ % 20;
      this.xs[i] = event.getX();
      this.ys[i] = event.getY();
      this.times[i] = event.getEventTime();
   }
   
   boolean hasFewSamples() {
      return this.sampleCount <= 16;
   }
   
   /**
    * Walks back from the newest sample until one is more than 100 ms older or the samples run out,
    * and uses that sample as the reference; sumX and sumY hold its position, not a sum.
    */
   void computeVelocity(int unit, float maxVelocity) {
      if (this.sampleCount > 1) {
         int idx = (this.writeIndex + 20 - 1) % 20;
         long newest = this.times[idx];
         float nx = this.xs[idx];
         float ny = this.ys[idx];
         long time = newest;
         float sumX = nx;
         float sumY = ny;
         for (int i = 1; (i < this.sampleCount) && (i < 20); i++) {
            idx = (this.writeIndex + 20 - 1 - i) % 20;
            time = this.times[idx];
            sumX = this.xs[idx];
            sumY = this.ys[idx];
            long elapsed = newest - time;
            if (elapsed > 100L) { //this sample is too old
               break;
            }
         }
         if (newest <= time) { //no time elapsed between the samples
            this.velocityX = 0.0F;
            this.velocityY = 0.0F;
            return;
         }

         long elapsed = newest - time;
         
         // Displacement over elapsed time, scaled to unit ms and clamped to ±maxVelocity. For
         // example, newest x 300 at 1050 ms and reference x 200 at 1000 ms give 100 * 1000 / 50 =
         // 2000.
         this.velocityX = ((nx - sumX) * unit / elapsed);
         this.velocityX = (this.velocityX > maxVelocity ? maxVelocity : this.velocityX);
         this.velocityX = (this.velocityX < -maxVelocity ? -maxVelocity
               : this.velocityX);
         
         this.velocityY = ((ny - sumY) * unit / elapsed);
         this.velocityY = (this.velocityY > maxVelocity ? maxVelocity : this.velocityY);
         this.velocityY = (this.velocityY < -maxVelocity ? -maxVelocity
               : this.velocityY);
      } else {
         this.velocityX = 0.0F;
         this.velocityY = 0.0F;
      }
   }
   
   int getVelocityX() {
      return (int) this.velocityX;
   }
   
   int getVelocityY() {
      return (int) this.velocityY;
   }
   
}
