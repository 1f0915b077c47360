/*
 * Hides the full-screen menu ad loaded by a BoostLoader, fading the ad and an optional blurred
 * backdrop out together. A shared instance comes from getInstance. hideAd logs how the ad was
 * closed, and when the fade ends it detaches both views and tells the loader the hide is finished.
 * onDismiss sends loader callbacks down the same path when the context is a Launcher.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.norbelor.launcher.Launcher;

public class FullScreenAdManager implements BoostCallback{
    private MenuAdState data;
    BoostLoader menu;

    private static FullScreenAdManager instance;

    /**
     * Creates the shared instance on the first call; contexts passed on later calls are ignored.
     */
    public static FullScreenAdManager getInstance(Context context) {
        if(instance == null)
            instance = new FullScreenAdManager(context);
        return instance;
    }

    public FullScreenAdManager(Context context){
        data = new MenuAdState(context);
        menu = new BoostLoader(context, "menu3");
    }

    /**
     * Counts as showing only while the loader's view is attached to a parent.
     */
    public boolean isShowing(){
        if(menu.getView() != null && menu.getView().getParent() != null)
            return true;
        return false;
    }

    BlurView adView;
    public boolean hideAd(final Launcher launcher, boolean isBackKey){
        if(isBackKey)
            Analytics.logEvent("\u83dc\u5355", "\u5168\u5c4f\u5e7f\u544a", "back");
        else
            Analytics.logEvent("\u83dc\u5355", "\u5168\u5c4f\u5e7f\u544a", "X\u5173\u95ed");

        if(menu.getView() != null) {
            final View view = menu.getView();
            // prepareHide runs before the fade, while finishHide runs only in onAnimationEnd after
            // both views are detached; the other three callbacks do nothing.
            menu.prepareHide();
            launcher.getMenuLayer().animateAlpha(1.0f, 0);
            PropertyAnimation pa = PropertyAnimation.ofFloat(view, "alpha", new float[]{1.0f, 0.0f});
            pa.setDuration(300);
            pa.addListener(new AnimatorListener() {
                @Override
                public void onAnimationStart(AnimationBase animation) {

                }

                @Override
                public void onAnimationRepeat(AnimationBase animation) {

                }

                @Override
                public void onAnimationEnd(AnimationBase animation) {
                    launcher.getMenuLayer().removeView(view);
                    if(adView != null && adView.getParent() != null) {
                        launcher.getBlurLayer().removeView(adView);
                    }
                    menu.finishHide();
                }

                @Override
                public void onAnimationCancel(AnimationBase animation) {

                }
            });
            pa.start();
            // The backdrop fades over the same 300 ms as the ad view.
            if (adView != null) {
                PropertyAnimation.ofFloat(adView, "alpha", new float[]{1.0f, 0.0f}).setDuration(pa.getDuration()).start();
            }
            // True means a fade was started; false means the loader had no view.
            return true;
        }
        return false;
    }

    @Override
    public void onDismiss(Context context) {
        if(context instanceof Launcher){
            hideAd((Launcher)context, false);
        }
    }
}
