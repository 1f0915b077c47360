/*
 * Animates the controller's shared offset to either the closed position or the curtain height once
 * a drag or an open or close request ends. Each frame moves the curtain by the difference through
 * dragCurtain, then posts itself again until the curtain stops at the target, and at that point
 * the controller syncs its expanded or collapsed state.
 */
package unnamed;

import android.content.Context;
import android.widget.Scroller;

class LeapScroller implements Runnable {
    
    final LeapController controller;

    private Scroller scroller; 
    
    private int targetOffset;
    
    LeapScroller(LeapController controller, Context context){
        this.controller = controller;
        scroller = new Scroller(context);
    }
    
    /**
     * Example with a 400 px curtain: a positive speed opens it, and a speed below -300 closes it;
     * a slower release closes it only when the top is above -300, so a top of -350 closes and -200
     * opens.
     */
    public void animateTo(int velocityY){
        stop();
        int targetOffset;
        if(velocityY > 0)
            targetOffset = controller.curtain.getHeight();
        else if(velocityY < -controller.flingThreshold)
            targetOffset = 0;
        else if(controller.curtain.getTop() < -controller.curtain.getHeight()*3/4)
            targetOffset = 0;
        else
            targetOffset = controller.curtain.getHeight();
        this.targetOffset = targetOffset;
        if(targetOffset == controller.curtain.getHeight())
            StatReporter.reportKeyed("H2C", "all");
        // Scrolls from the current offset to the target over 500 ms.
        scroller.startScroll(0, controller.offset, 0, targetOffset - controller.offset, 500);
        DrawingCacheHelper.postOnAnimation(controller.curtain, this);
    }
    
    public void stop(){
        if(!scroller.isFinished())
            scroller.abortAnimation();
        controller.handle.removeCallbacks(this);
    }

    @Override
    public void run() {
        scroller.computeScrollOffset();
        int delta = scroller.getCurrY() - controller.offset;
        // Stops only when the step moved nothing and the target was reached; a step that hit a
        // limit early keeps the loop going.
        if(!controller.dragCurtain(delta) && controller.offset == targetOffset)
            controller.syncCurtain();
        else
            DrawingCacheHelper.postOnAnimation(controller.curtain, this);
    }

}
