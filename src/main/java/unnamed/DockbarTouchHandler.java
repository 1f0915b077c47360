/*
 * Turns swipes that start on the dockbar into launcher actions. In portrait a shallow upward swipe
 * from the left zone shows the lazy-swipe panel and one from the right zone hides it, while a
 * steep upward swipe outside both zones triggers the swipe-up gesture; in landscape only the
 * bottom zone's hide swipe exists. Only shouldIntercept's ACTION_DOWN records the down point and
 * start zone, so it must see the down before handleTouch runs. handleTouch acts during the move
 * once the finger passes 150 px, and on release from the fling velocity.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import com.norbelor.launcher.features.quickaccess.Popup;
import com.norbelor.launcher.screens.Workspace;
import com.norbelor.launcher.screens.dockbar.WorkspaceDockbar;

public class DockbarTouchHandler {
    /**
     * Cotangent of a fixed angle, about 3.73. A path with |dy/dx| below it counts as shallow
     * (mostly horizontal), and one above it as steep.
     */
    private static final float slopeLimit = FloatMath.cos(0.2617994F) / FloatMath.sin(0.2617994F);
    private Context context;
    private boolean pressed = false;
    private boolean skipNextRelease = false;
    /**
     * Stays 0 until the pointer moves past touchSlop from the down point, then 1 until the next
     * down, up or cancel.
     */
    private int dragState = 0;
    private int touchSlop;
    private WorkspaceDockbar dockbar;
    private VelocityTracker velocityTracker;
    private int maxFlingVelocity;
    private float downX;
    private float downY;
    private boolean isVertical;
    private Rect leftZone;
    private Rect rightZone;
    private Rect bottomZone;
    /**
     * Holds -1000 until the first ACTION_MOVE in handleTouch sets it; while it does, both the move
     * and the fling branches do nothing.
     */
    private float slope = -1000.0F;
    private boolean startedLeft;
    private boolean startedRight;
    private float deltaX;
    private float deltaY;

    public DockbarTouchHandler(WorkspaceDockbar dockbar, Context context) {
        this.dockbar = dockbar;
        this.context = context;
        ViewConfiguration configuration = ViewConfiguration.get(this.context);
        this.touchSlop = configuration.getScaledTouchSlop();
        this.maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        this.updateZones(context);
    }

    /**
     * Reads the orientation flag at call time, so it has to be called again after an orientation
     * change. Portrait gets two dockSize squares, one at each end of the short side; landscape
     * gets one square at the bottom, reported through startedRight.
     */
    public void updateZones(Context context) {
        this.isVertical = AppFlags.isPortrait;
        int shortSide = DisplayUtils.getShortSide(this.context);
        int dockSize = StatusBarUtils.getDockSize(this.context);
        if(this.isVertical) {
            this.leftZone = new Rect(0, 0, dockSize, dockSize);
            this.rightZone = new Rect(shortSide - dockSize, 0, shortSide, dockSize);
            this.bottomZone = null;
        } else {
            this.bottomZone = new Rect(0, shortSide - dockSize, dockSize, shortSide);
            this.leftZone = null;
            this.rightZone = null;
        }

    }

    public boolean shouldIntercept(MotionEvent event) {
        boolean intercept = false;
        if(!Workspace.touchLocked) {
            switch(event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    this.downX = event.getX();
                    this.downY = event.getY();
                    this.dragState = 0;
                    int x = (int)event.getX();
                    int y = (int)event.getY();
                    if(this.isVertical) {
                        this.startedLeft = this.leftZone != null && this.leftZone.contains(x, y);
                        this.startedRight = this.rightZone != null && this.rightZone.contains(x, y);
                    } else {
                        this.startedRight = this.bottomZone != null && this.bottomZone.contains(x, y);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    this.dragState = 0;
                    this.startedLeft = false;
                    this.startedRight = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if(this.dragState == 0) {
                        int distanceX = (int)Math.abs(event.getX() - this.downX);
                        int distanceY = (int)Math.abs(event.getY() - this.downY);
                        // Passing the system touch slop on either axis starts a drag, which stays
                        // set so later moves are still intercepted.
                        if(distanceX > this.touchSlop || distanceY > this.touchSlop) {
                            this.dragState = 1;
                        }
                    }
                    break;
                // A second finger cancels any zone start, so multi-touch cannot move the panel.
                case MotionEvent.ACTION_POINTER_DOWN:
                    this.startedLeft = false;
                    this.startedRight = false;
            }

            // Intercepts while dragging or while more than one pointer is down; nothing is
            // intercepted while Workspace.touchLocked is set.
            if(this.dragState != 0 || event.getPointerCount() > 1) {
                intercept = true;
            }
        }

        return intercept;
    }

    public void handleTouch(MotionEvent event) {
        if(!Workspace.touchLocked && !Popup.isShowing()) {
            this.trackVelocity(event);
            switch(event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                    // Velocity is in pixels per second, clamped to the system's maximum fling
                    // speed. Comparing the squared speed with 40000 requires more than 200 px/s,
                    // and velocityX must be non-zero because it divides flingSlope.
                    this.velocityTracker.computeCurrentVelocity(1000, this.maxFlingVelocity);
                    float velocityX = this.velocityTracker.getXVelocity();
                    float velocityY = this.velocityTracker.getYVelocity();
                    if(this.slope != -1000.0F && velocityX != 0.0F && velocityX * velocityX + velocityY * velocityY > 40000.0F) {
                        float flingSlope = Math.abs(velocityY / velocityX);
                        // Both the drag so far and the fling must point upward, since y grows
                        // downward. In portrait, a steep path with a steep fling scrolls the
                        // workspace when started outside the zones. Otherwise the path slope's
                        // sign picks the panel action: positive (up and left) from the right zone
                        // hides, zero or negative (up and right) from the left zone shows.
                        if(this.deltaY <= 0.0F && velocityY < 0.0F) {
                            if(this.isVertical) {
                                if(!(Math.abs(this.slope) < slopeLimit) && !(flingSlope < slopeLimit)) {
                                    if(!this.startedRight && !this.startedLeft) {
                                        this.scrollWorkspace();
                                    }
                                } else if(this.slope > 0.0F && this.startedRight) {
                                    this.hidePanel();
                                } else if(this.slope <= 0.0F && this.startedLeft) {
                                    this.showPanel();
                                }
                            } else if(this.slope > 0.0F && this.startedRight && (this.slope < slopeLimit || flingSlope < slopeLimit)) {
                                this.hidePanel();
                            }
                        }
                    }

                    // Recycled after every release; trackVelocity obtains a fresh tracker for the
                    // next gesture.
                    this.recycleVelocityTracker();
                    break;
                case MotionEvent.ACTION_MOVE:
                    this.deltaX = event.getX() - this.downX;
                    this.deltaY = event.getY() - this.downY;
                    // A purely vertical path would divide by zero, so it gets -slopeLimit, which
                    // the shallow test then treats as steep.
                    if(this.deltaX == 0.0F) {
                        this.slope = -slopeLimit;
                    } else {
                        this.slope = this.deltaY / this.deltaX;
                    }

                    // A squared distance over 22500 means the finger has moved more than 150 px,
                    // and only upward or level moves act.
                    if(this.slope != -1000.0F && this.deltaX * this.deltaX + this.deltaY * this.deltaY > 22500.0F && this.deltaY <= 0.0F) {
                        if(this.isVertical) {
                            if(Math.abs(this.slope) < slopeLimit) {
                                if(this.slope > 0.0F && this.startedRight) {
                                    this.hidePanel();
                                } else if(this.slope <= 0.0F && this.startedLeft) {
                                    this.showPanel();
                                }
                            } else if(!this.startedRight && !this.startedLeft) {
                                this.scrollWorkspace();
                            }
                        } else if(this.slope > 0.0F && this.slope < slopeLimit && this.startedRight) {
                            this.hidePanel();
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    this.recycleVelocityTracker();
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    this.startedLeft = false;
                    this.startedRight = false;
            }

        }
    }

    private void trackVelocity(MotionEvent event) {
        if(this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }

        this.velocityTracker.addMovement(event);
    }

    /**
     * A failing recycle() is ignored, and the field is cleared either way, so a recycled tracker
     * is not reused.
     */
    private void recycleVelocityTracker() {
        if(this.velocityTracker != null) {
            try {
                this.velocityTracker.recycle();
            } catch (Throwable ignored) {
                ;
            }

            this.velocityTracker = null;
        }

    }

    private void hidePanel() {
        this.setPanelShown(false);
    }

    private void showPanel() {
        this.setPanelShown(true);
    }

    private void scrollWorkspace() {
        // Skipped while an overlay is open or gestures are disabled.
        if(this.dockbar.launcher.getOpenOverlay() == null && !AppFlags.gesturesDisabled) {
            this.dockbar.launcher.getGestureHandler().onSwipeUp(0, 0);
        }

    }

    private void setPanelShown(boolean shown) {
        LazySwipeHelper.openLazySwipe(this.dockbar.launcher, shown, true);
    }

    /**
     * Returns false, so the view's own click and long-press handling still receive the event.
     */
    public boolean onViewTouch(View view, MotionEvent event) {
        switch(event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                this.animatePress(view, true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.animatePress(view, false);
            case MotionEvent.ACTION_MOVE:
            default:
                break;
        }

        return false;
    }

    private void animatePress(View view, boolean down) {
        if(down) {
            this.pressed = true;
            view.clearAnimation();
            view.startAnimation(IconAnimations.createPressAnimation(true));
        } else {
            // After setSkipNextRelease(true), the next release leaves the pressed animation alone
            // and only clears the flag. A press whose animation a drag cleared plays no release: its
            // cancel comes as the drop moves the view, which must carry no animation to stay attached.
            if(this.pressed && !this.skipNextRelease && view.getAnimation() != null) {
                this.pressed = false;
                view.clearAnimation();
                view.startAnimation(IconAnimations.createPressAnimation(false));
            } else {
                this.skipNextRelease = false;
            }

        }
    }

    public void setSkipNextRelease(boolean skip) {
        this.skipNextRelease = skip;
    }
}
