/*
 * One-shot pre-draw listener that, on the next frame, slides the visible children of a
 * GameBoostSponsoredLayout up from startOffset into place in a staggered cascade. It then restores
 * full alpha on every child and removes itself.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import com.norbelor.launcher.features.gameboost.GameBoostSponsoredLayout;

public class SponsoredChildPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final GameBoostSponsoredLayout layout;
    int startOffset = 0;

    public SponsoredChildPreDrawListener(final GameBoostSponsoredLayout layout, final int startOffset) {
        this.layout = layout;
        this.startOffset = startOffset;
    }

    @Override
    public boolean onPreDraw() {
        // The delay grows 50 ms per visible child, so the third visible child starts 100 ms in,
        // and each slide lasts 500 ms.
        int delay = 0;
        PropertyAnimation lastAnim = null;
        
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child.getVisibility() != View.VISIBLE) {
                continue;
            }
            
            PropertyAnimation anim = PropertyAnimation.ofFloat(child, "translationY", 
                    startOffset, 0);
            anim.setDuration(500);
            anim.setStartDelay(delay);
            
            delay += 50;
            lastAnim = anim;
            
            anim.start();
            
            // Setting the offset now means children still waiting on their delay are drawn offset
            // in this frame rather than at rest.
            child.setTranslationY(startOffset);
        }
        
        // Only the last started animation gets the listener; when it ends, every child, visible or
        // not, is set to alpha 1.
        if (lastAnim != null){
            lastAnim.addListener(new AnimatorListener() {
                @Override
                public void onAnimationStart(final Animation animation) {}
                
                @Override
                public void onAnimationRepeat(final Animation animation) {
                    
                }
                
                @Override
                public void onAnimationEnd(final Animation animation) {
                    for (int i = 0; i < layout.getChildCount(); i++) {
                        View child = layout.getChildAt(i);
                        ViewAlphaUtils.setAlpha(child, 1);
                    }
                }
                
                @Override
                public void onAnimationCancel(final Animation animation) {
                    
                }
            });
        }
        
        // Removing the listener makes this run once; returning true lets the frame go ahead.
        layout.getViewTreeObserver().removeOnPreDrawListener(this);
        
        return true;
    }
}
