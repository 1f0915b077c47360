/*
 * Runs a single pull-down curtain on the launcher's home page, with a floating handle that the
 * user drags to open it. The static methods act on one shared instance: attach builds it when the
 * leap preference is on and registers it with a launcher, and detach and release undo this.
 * Touches on the handle go through onTouch, which moves the handle and curtain via dragCurtain; on
 * release, LeapScroller animates the shared offset and calls syncCurtain once it settles.
 * Workspace page and state callbacks show or hide the handle, and canShow decides whether it may
 * appear.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.norbelor.launcher.Launcher;
import com.norbelor.launcher.features.leap.LeapCurtain;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class LeapController implements View.OnTouchListener, LauncherPageListener, LauncherStateListener{

    Launcher launcher;
    
    private Context context;

    /**
     * Black bar added to the root layer while the curtain is open; it is created only when
     * AppFlags.shadowSize is positive.
     */
    private View shade;
    FloatingTipView handle;
    LeapCurtain curtain;
    
    public LeapPanel iconsController;
    private LeapScroller scroller;
    
    /**
     * Upward fly speed, in pixels per second, beyond which a release closes the curtain no matter
     * where it is.
     */
    int flingThreshold = 300;
    
    private Runnable hideTask;
    
    private float downX;
    private float lastTouchY;
    private VelocityTracker velocityTracker;
    private int touchSlop;
    private boolean dragging = false;
    
    /**
     * Total vertical shift applied to the handle and curtain by dragCurtain; LeapScroller animates
     * this value toward 0 or the curtain height.
     */
    int offset;
   
    private static LeapController instance;
    
    public LeapController(Launcher launcher){
        context = launcher.getApplicationContext();
        handle = new FloatingTipView(context);
        // Inflated with the root layer's layout params but not added to it; curtain.attach adds it
        // later.
        curtain = (LeapCurtain) LayoutInflater.from(context).inflate(R.layout.eb, launcher.getRootLayer(), false);
        iconsController = new LeapPanel(context, this, curtain, handle, curtain.content);
        scroller = new LeapScroller(this, context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }
    
    /**
     * Reuses the existing instance across launcher restarts, so the panel and views are built
     * once; turning the preference off drops the instance instead.
     */
    public static void attach(Launcher launcher) {
        if (LauncherPrefs.isLeapEnable(launcher)) {
            if (instance == null) {// first creation
                instance = new LeapController(launcher);
            }
            instance.register(launcher);
        } else
            release();
    }

    public static void detach(Launcher launcher) {
        if (instance != null)
            instance.unregister(launcher);
    }
    
    public static void showIfEligible(){
        if(instance != null && instance.canShow())
            instance.show();
    }
    
    public static void hide(){
        if (instance != null)
            instance.setHidden(true);
    }

    public static void release() {
        if (instance != null) {
            instance.releaseViews();
            instance = null;
        }
    }
    
    /**
     * Listeners are removed before being added, so repeated calls never register the same
     * controller twice.
     */
    private void register(Launcher launcher){
        if(AppFlags.disabledByUser || AppFlags.disabledBySystem 
                || launcher == null || launcher.isClosing()
                || launcher.isDestroyed() || launcher.isFinishing())
            return;
        this.launcher = launcher;
        if(iconsController.hasHeaderBitmap()){
            handle.attachTo(launcher, this);
            curtain.attach(launcher, this);
            if(launcher != null){
                if(launcher.getWorkspace() != null){
                    launcher.getWorkspace().removePageListener(this);
                    launcher.getWorkspace().addPageListener(this);
                }
                launcher.getStateNotifier().removeListener(this);
                launcher.getStateNotifier().addListener(this);
            }
            // When the handle may not appear, setHidden(false) hides it without the fade-out and
            // clears any running animation.
            if(!canShow())
                setHidden(false);
            else {
                show();
                if(!handle.isAnimating())
                    handle.startAnimations(true, true);
                if(hideTask == null)
                    hideTask = new Runnable() {
                    @Override
                    public void run(){
                        // Fires ten seconds after registering; a handle with top below 1 is still
                        // at rest, so its icon loads only when the curtain was not pulled.
                        if (handle.getTop()<1 && canShow())
                            handle.loadIcon();
                    }
                };
                // Clearing any earlier post keeps repeated register calls from stacking several
                // delayed tasks.
                handle.removeCallbacks(hideTask);
                handle.postDelayed(hideTask, 10000L);
            }
            if(AppFlags.shadowSize>0 && shade == null){
                shade = new View(context);
                shade.setBackgroundColor(0xff000000);
            }
        }
        // Runs even without a header bitmap, so the panel can refresh its data before the views
        // are attached.
        iconsController.refreshIfStale();
    }
    
    private void unregister(Launcher pLauncher) {
        handle.detachFrom(pLauncher);
        curtain.detach(pLauncher);
        if(launcher != null){
            if(launcher.getWorkspace() != null)
                launcher.getWorkspace().removePageListener(this);
            launcher.getStateNotifier().removeListener(this);
        }
        launcher = null;
    }
    
    /**
     * Unlike unregister, this also detaches the views and unbinds the panel, leaving the instance
     * unusable; release clears the static reference right after.
     */
    private void releaseViews(){
        if(launcher != null){
            if(launcher.getWorkspace() != null)
                launcher.getWorkspace().removePageListener(this);
            launcher.getStateNotifier().removeListener(this);
            launcher = null;
        }
        handle.detach();
        curtain.release();
        
        iconsController.unbind();
    }
    
    public void applyOffset(View view){
        view.offsetTopAndBottom(offset);
    }
    
    // Moves handle and curtain by the delta, clamped so the curtain stays within its own height above the top edge
    boolean dragCurtain(int rawDelta){ 
        int delta;
        if (curtain.getTop() + rawDelta > 0){
            delta = -curtain.getTop();
        }else if(curtain.getTop() + rawDelta < -curtain.getMeasuredHeight()){
            delta = -curtain.getMeasuredHeight() - curtain.getTop();
        }else
            delta = rawDelta;
        offset += delta;
        handle.offsetTopAndBottom(delta);
        curtain.offsetTopAndBottom(delta);
        curtain.onOffsetChanged();
        if(handle.getParent() instanceof View)
            ((View)handle.getParent()).invalidate();
        if(shade != null){
            // The shade shows only while the curtain top is at most 1 px.
            if(curtain.getTop() > 1)
                shade.setVisibility(View.INVISIBLE);
            else
                shade.setVisibility(View.VISIBLE);
        }
        
        // A false return tells LeapScroller the curtain is already at a limit.
        return delta != 0;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // Velocity is tracked in screen coordinates on a copy, because the handle itself moves
        // during the drag and its local coordinates would shift with it.
        MotionEvent down = MotionEvent.obtain(ev);
        down.setLocation(ev.getRawX(), ev.getRawY());
        trackVelocity(down);
        down.recycle();
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
          case MotionEvent.ACTION_DOWN: {
              lastTouchY = ev.getRawY();
              downX = ev.getRawX();
              dragging = false;
              scroller.stop();
              break;
          }
          case MotionEvent.ACTION_MOVE:{
              float rawY = ev.getRawY();
              // Until dragging starts, lastTouchY stays at the down position, so this delta
              // measures the whole gesture against the touch slop.
              int delta = (int) (rawY - lastTouchY);
              if(dragging){
                  dragCurtain(delta);
                  lastTouchY = rawY;
              }
              else if (Math.abs(delta) > touchSlop || Math.abs(ev.getRawX() - downX)>touchSlop) {
                  v.cancelLongPress();
                  if(Math.abs(delta)>touchSlop){
                      dragging = true;
                      lastTouchY = rawY;
                      if(v.getParent() != null)
                          v.getParent().requestDisallowInterceptTouchEvent(true);
                  }
              }
              break;
          }
          case MotionEvent.ACTION_UP:
          case MotionEvent.ACTION_CANCEL:
              // The event counts as consumed only if it ended a drag, so taps still reach the
              // handle.
              boolean ret = dragging;
              if(dragging){
                  final VelocityTracker velocityTracker = this.velocityTracker;
                  // Velocity is in pixels per second, capped at the system's maximum fling speed.
                  velocityTracker.computeCurrentVelocity(1000, ViewConfiguration.get(context).getScaledMaximumFlingVelocity());
                  scroller.animateTo((int)velocityTracker.getYVelocity());
                  recycleVelocityTracker();
              }
              dragging = false;
              return ret;
        }
        
        return dragging;
    }
    
    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker == null)
           velocityTracker = VelocityTracker.obtain();
           
        velocityTracker.addMovement(ev);
    }
    
    private void recycleVelocityTracker(){
        if(velocityTracker != null){
           velocityTracker.recycle();
           velocityTracker = null;
        }
    }
    
    public void expand(){
        // A large positive speed always opens the curtain in LeapScroller.animateTo, and the large
        // negative one in collapse is past flingThreshold, so it always closes it.
        scroller.animateTo(10000);
    }
    
    public void collapse(){
        scroller.animateTo(-10000);
    }
    
    final void syncCurtain(){
        // A handle top above 0 means the curtain is pulled down, so this branch treats it as
        // expanded.
        if(handle.getTop() > 0){
            handle.hide();
            curtain.onExpanded();
            iconsController.onShown();
            // Checking for a parent keeps the shade from being added twice, since this runs each
            // time an animation settles.
            if(launcher != null && shade != null && shade.getParent() == null){
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ThemeResources.dipToPixels(context, 48.0F));
                params.gravity = Gravity.BOTTOM;
                launcher.getRootLayer().addView(shade, params);
                params.bottomMargin = 0;
            }
            return;
        }
        curtain.onCollapsed();
        handle.show();
        iconsController.onHidden();
        if(launcher != null && shade != null)
            launcher.getRootLayer().removeView(shade);
    }
    
    /**
     * Returns true only when a collapse was started, letting callers know the event was handled.
     */
    boolean collapseIfOpen(){
        if(handle.getTop() > 0){
            collapse();
            return true;
        }
        
        return false;
    }
    
    public static boolean tryCollapse(){
        return instance != null && instance.collapseIfOpen();
    }

    @Override
    public void onStateChanged(int newState) {
    }

    @Override
    public void onPageSelected(int position) {
        if (launcher != null && launcher.getWorkspace() != null) {
            // The handle comes back only on the default page outside edit mode; any other
            // selection hides it with a fade-out.
            if (position == launcher.getWorkspace().getDefaultPage()
                    && !launcher.getWorkspace().isInEditMode())
                show();
            else
                setHidden(true);
        }

    }

    @Override
    public void onPageScrolled(int position, int positionOffset, int positionOffsetPixels) {
        if (launcher != null && launcher.getWorkspace() != null) {
            // Scrolling away from the default page hides the handle at once, before a new page is
            // selected.
            if(position == launcher.getWorkspace().getDefaultPage())
                setHidden(true);
        }
    }

    @Override
    public void onPageChanged(int position, int pageType) {
        
    }
    
    void setHidden(boolean immediate){
        if(handle.getVisibility() != View.INVISIBLE){
            handle.setVisibility(View.INVISIBLE);
            curtain.setVisibility(View.INVISIBLE);
            if(immediate)
                handle.fadeOut();
            else
                handle.clearAnimation();
        }
    }
    
    void show(){
        if(handle.getVisibility() != View.VISIBLE){
            handle.setVisibility(View.VISIBLE);
            curtain.setVisibility(View.VISIBLE);
            handle.fadeIn();
        }
    }
    
    /**
     * Any exception while reading workspace state, such as a missing page child, counts as not
     * showable.
     */
    boolean canShow(){
        try {
            return launcher != null
                        && launcher.isForeground()
                        && !launcher.getWorkspace().isInEditMode()
                        && launcher.getWorkspace().getCurrentPage() == launcher.getWorkspace().getDefaultPage()
                        && launcher.getWorkspace().getNextPage() == launcher.getWorkspace().getDefaultPage()
                        && launcher.getWorkspace().getChildAt(launcher.getWorkspace().getCurrentPage()).getVisibility()
                            == View.VISIBLE
                        && DeviceUtils.guideView == null
                        && launcher.getActiveOverlay() == null;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onItemChanged(PageItem oldItem, Object newItem, int pageIndex) {
        setHidden(true);
    }

    @Override
    public void onWorkspaceLocked(boolean locked) {
        if(canShow())
            show();         
    }
        
    void reattach(){
        // Goes through the static attach, so the preference is checked again and a disabled
        // feature releases the instance.
        if(handle.getParent() == null)
            attach(launcher);
    }
    
    public static boolean isOpen(){
        // The curtain counts as open if it reports showing, or if the handle is in a view tree and
        // has moved more than 1 px below the top.
        return instance != null && (instance.curtain.isShowing() || instance.handle.getParent() != null && instance.handle.getTop() > 1);
    }
    
    public static void refreshHandle(){
        if(instance != null)
            instance.handle.animateBarHeight();
    }
    
    /** The leap panel loads news only while it is switched on. */
    static boolean isEligible(Context context) {
        return LauncherPrefs.isLeapEnable(context);
    }

    public static boolean hasIconsCache(Context context){ 
        // An empty or missing cache string counts as no cache.
        return !TextUtils.isEmpty(PreferenceHelper.getString(context,
                "pref_leap_icons_cache", ""));
    }
}
