/*
 * Chooses scroll-animation durations and how a PagedScrollView is moved, using a mode fixed when
 * the class loads. getMode returns 0, so computeDuration uses the sine estimate, smoothScrollTo
 * eases through setScrollPosition and jumpTo sets the position directly. Smoothing state lives on
 * the view in smoothingTime and smoothingTimeConstant.
 */
package unnamed;

public class ScrollTiming
{
   static public int getMode() {return 0;}
   
   static int mode = getMode();
   
   static int computeDuration(int delta, int initialVelocity, boolean three, 
                              boolean one, PagedScrollView pane,
                              int destination, int velocity) {
      // Modes 0, 1 and 3 share the sine estimate, mode 2 ignores the fling velocity and any other
      // mode uses the linear formula. The duration comes back through the reused velocity
      // variable.
      switch (mode) {
         case 0:
         case 3:
         case 1:
            velocity = computeDurationSine(
                  delta, initialVelocity, three, one, pane, destination, velocity);
            break;
         case 2:
            velocity = computeDurationFixed(
                  delta, 0, three, one, pane, destination, velocity);
            break;
         default:
            velocity = computeDurationLinear(
                  delta, initialVelocity, three, one, pane, destination, velocity);
      }
      return velocity;
   }
   
   private static int computeDurationLinear(int delta,
                                int initialVelocity,
                                boolean three,
                                boolean one,
                                PagedScrollView pane,
                                int destination,
                                int velocity) {
      // A base of 100 per destination step, plus 1000 * base / |initialVelocity|, or plus 100
      // without a fling. For example, destination 0 and initialVelocity 2000 give 100 + 50 = 150.
      int duration = (destination + 1) * 100;
      initialVelocity = Math.abs(initialVelocity);
      if (initialVelocity > 0) {
         duration += (1000.0f * duration / initialVelocity);
      } else {
         duration += 100;
      }
      // For destination 0 or 1 the duration is capped at 600. With a fling and |velocity| under a
      // third of the width, it is scaled by |velocity| / width and floored at 100: with width 1080
      // and velocity 200, 150 * 0.185 truncates to 27 and is raised to 100.
      if (destination <= 1) {
         duration = Math.min(duration, 600);
         if (initialVelocity > 0) {
            final int w = pane.getWidth();
            final boolean mOverscrolledX = Math.abs(velocity) < (w/3); 
            if (mOverscrolledX) {
               final float f = Math.abs(velocity) * 1.0f / pane.getWidth();
               duration *= f;
               duration = Math.max(100, duration);
            }
         }
      }
      return duration;
   }
   
   protected static int maxVelocity = 0;
   private static int computeDurationSine(int delta,
                              int initialVelocity,
                              boolean three,
                              boolean one,
                              PagedScrollView pane,
                              int destination,
                              int velocity) {
      
      /*
       * Estimates the distance to scroll from the current offset with a
       * sine easing, then derives the duration from the faster of the
       * fling velocity and a minimum velocity.
       */
      
      final int w = pane.getWidth()/2;
      // sineEase spans about ±0.233, so fullDist lies between roughly 0.767 and 1.233 times half
      // the width, and it stops growing once |velocity| reaches the full width.
      final float fullDist = w * sineEase(
            Math.min(1.0f, Math.abs(velocity) * 1.0f / (2 * w))) + w;
      
      // Computed once from the first pane's density and kept in a static field for all later
      // calls.
      if(maxVelocity == 0) //minimum velocity, scaled by density
         maxVelocity = (int) (1500.0f * pane.getContext().getResources().
               getDisplayMetrics().density);
      
      final int k = Math.abs(initialVelocity);
      final int v = Math.max(maxVelocity, k) ;//takes highest speed
      // Example with width 1080, velocity 0, initialVelocity 0 and density 2: fullDist = 540 - 126
      // = 414, v = 3000, 414 / 3000 * 1000 rounds to 138, and times 4 gives 552.
      velocity = Math.round(Math.abs(fullDist/v)* 1000.0f) * 4;
      return velocity;
   }
   
   // ****************************************
   static private float sineEase(float x) {
      return (float) Math.sin((float) ((x - 0.5f) * (Math.PI * 0.15f)));
   }

   
   private static int computeDurationFixed(int diffX,
                                           int velocityX,
                                           boolean dontAnimate,
                                           boolean three,
                                           PagedScrollView pane,
                                           int destination,
                                           int velocity) {
      // computeDuration passes velocityX 0, so the result is (destination + 1) * 100 + 100, e.g.
      // 400 for destination 2.
      int duration = (destination + 1) * 100;
      velocityX = Math.abs(velocityX);
      if (velocityX > 0) {
         duration += (1000.0f * duration / velocityX);
      } else {
         duration += 100;
      }
      return duration;
   }
   
   /**
    * Modes 1 and 3 report no animated scroll, usesScrollerWrapper reports true for them, and
    * smoothScrollTo does nothing in them.
    */
   static boolean isAnimatedScroll() {
      switch (mode) {
         case 1:
         case 3:
            return false;
         default:
            return true; 
      }
   }
   static void smoothScrollTo(PagedScrollView sv2, float curX, int dx) {
      switch (mode) {
         case 0:
            smoothSetValue(sv2, curX, dx);
            break;
         case 1:
         case 3:
            break;
         case 2:
            smoothScrollX(sv2, curX, dx);
            break;
         default:
            smoothSetValue(sv2, curX, dx);
      }
   }
   
   private static void smoothSetValue(PagedScrollView sv2, float curX, int dx) {
      // dt is the time in seconds since the view's last smoothing step and feeds the factor exp(dt
      // / smoothingTimeConstant). The new position is dx plus the remaining offset curX - dx times
      // that factor.
      final double qtime = System.nanoTime()/1000000000.0;
      
      final float dt = (float) (qtime - sv2.smoothingTime);
      final float expt = (float) Math.exp(dt / sv2.smoothingTimeConstant);
      final float otherX = curX;
      final float deltaX = otherX - dx;
      final int newX = Math.round(dx + (deltaX * expt));
      
      sv2.setScrollPosition(newX);
      sv2.smoothingTime = qtime;
      // A redraw is requested only while curX and dx differ by more than one pixel.
      if (deltaX > 1.0f || deltaX < -1.0f) {
         sv2.postInvalidate();
      }
   }
   
   private static void smoothScrollX(PagedScrollView sv2, float curX, int dx) {
      final double qtime = System.nanoTime()/1000000000.0;
      final float dt = (float) (qtime - sv2.smoothingTime);
      final float expt = (float) Math.exp(dt / sv2.smoothingTimeConstant);
      final float otherX = curX;
      final float deltaX = otherX - dx;
      final int newX = Math.round(dx + (deltaX * expt)); 
      // Same step as smoothSetValue, but it moves through scrollTo, keeps scrollY, and invalidates
      // directly instead of posting.
      sv2.scrollTo(newX, sv2.getScrollY());
      sv2.smoothingTime = qtime;
      if (deltaX > 1.0f || deltaX < -1.0f) {
         sv2.invalidate();
      }
   }
   
   static boolean usesScrollerWrapper() {
      switch (mode) {
         case 1:
         case 3:
            return true;
         default:
            return false; 
      }
   }
   /**
    * Mode 0 sets the position and posts an invalidate, which also works off the UI thread; other
    * modes call scrollTo with y 0 and invalidate directly.
    */
   static void jumpTo(PagedScrollView sv2, int i) {
      switch (mode) {
         case 0:
            jumpSetValue(sv2, i);
            break;
         default:
            jumpScrollX(sv2, i);
      }
   }
   
   private static void jumpSetValue(PagedScrollView sv2, int d) {
      sv2.setScrollPosition(d);
      sv2.postInvalidate();
   }
   
   private static void jumpScrollX(PagedScrollView sv2, int d) {
         sv2.scrollTo(d, 0);
         sv2.invalidate();
   }
}
