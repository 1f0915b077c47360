/*
 * Runs a GameView's render pacing thread. On each tick while the view is running and enabled, it
 * requests a render if the surface exists, then sleeps out the rest of the frame interval. Two
 * watchdogs stop rendering through the view's render callback: one trips on too many pending
 * frames with a low counter while the view is locked, the other on a surface that never appears.
 * The view's counters are cleared when the loop ends.
 */
package unnamed;

import com.telmerex.lib.graphics.gl10.view.GameView;

public class RenderLoop implements Runnable{

    private int emptyRunCount;
	final GameView view;
	public RenderLoop(GameView view){
		this.view = view;
	}
	
	@Override
	public void run() {
        if (AppConfig.DEBUG) {
        	Logger2.debug(GameView.getLogTag(), "******** surface run start..." + android.os.Process.myTid());
        }
        long logTime = System.currentTimeMillis();
        long sleepTime = 0;
        long startTime;
        while (GameView.isRunning(view)) {
            startTime = System.currentTimeMillis();
            if (AppConfig.DEBUG) {
                if ((startTime - logTime) >= 6000) {
                    Logger2.debug(GameView.getLogTag(), "onDraw");
                    logTime = System.currentTimeMillis();
                }
            }
            if (GameView.isEnableRun(view)) {
                if (GameView.isSurfaceCreated(view)) {
                	view.requestRender();
                    if(GameView.isLockView(view)) {
                    	GameView.incrementPendingFrames(view);
                        // Trips when more than 90 frames are pending and the fps counter is below
                        // 3. Both counters are zeroed, but stopRun is called only when a render
                        // callback exists.
                        if (90 < GameView.getPendingFrames(view) && GameView.getFpsCounter(view) < 3) {
                            if (AppConfig.DEBUG) {
                                Logger2.debug(GameView.getLogTag(), "mDrawFrameCount is more than 90,mDrawFrameCallbackCount " + GameView.getFpsCounter(view));
                            }
                            GameView.setPendingFrames(view, 0);
                            GameView.setFpsCounter(view, 0);
                            if (GameView.getRenderCallback(view) != null) {
                            	GameView.getRenderCallback(view).stop();
                            	view.stopRun();
                            }
                        }
                    }
                } else {
                    
                    if (AppConfig.DEBUG) {
                        if (emptyRunCount < 10) {
                            Logger2.debug(GameView.getLogTag(), "surface not requestRender (only show 10 logs)...");
                        }
                    }
                    // Accumulates over the whole run and resets only when the limit trips; the
                    // 661st surfaceless tick ends the loop even without a callback.
                    emptyRunCount++;
                    if (emptyRunCount > 660) {
                    	GameView.setRunning(view, false);
                        emptyRunCount = 0;
                        if (GameView.getRenderCallback(view) != null) {
                            if (AppConfig.DEBUG) {
                                Logger2.debug(GameView.getLogTag(), "*surface after empty run, SurfaceView still not be created, so restart the LockScreenActivity...");
                            }
                            GameView.getRenderCallback(view).stop();
                            view.stopRun();
                        }
                        if (AppConfig.DEBUG) {
                            Logger2.debug(GameView.getLogTag(), "*surface after empty run,stop self...");
                        }
                    }
                }

            }
            try {
                // The interval is used as milliseconds. With an interval of 33 and 10 ms of work,
                // the loop sleeps 23 ms; 30 ms of work leaves 3, which is raised to the 5 ms
                // floor. An interrupt skips the sleep, and the loop then rechecks isRunning.
                sleepTime = GameView.getFrameInterval(view) - (System.currentTimeMillis() - startTime);
                Thread.sleep(sleepTime >= 5 ? sleepTime : 5);
            } catch (Exception e) {
            }
        }
        GameView.setFpsCounter(view, 0);
        GameView.setPendingFrames(view, 0);
        if (AppConfig.DEBUG) {
        	Logger2.debug(GameView.getLogTag(), "surface run end... " + android.os.Process.myTid());
        }
	}
}
