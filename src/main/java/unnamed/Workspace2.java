package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import com.norbelor.launcher.Launcher;
import com.norbelor.launcher.features.folder.UserFolder;

/**
 * The workspace's pager of CellLayout pages. Pages read the scroll position through
 * getPageOffset to draw their transition effect; an open folder is kept here.
 */
public class Workspace2 extends PagedScrollView {
    protected ValueAnimator pageAnimator;
    protected boolean previewMode;
    protected float pageScale = 1f;
    protected int transitionEffect;
    protected int effectMode;
    private UserFolder openFolder;

    public Workspace2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * How far a page is from the view: 0 when it fills it, -1 or 1 when it is one page to the
     * left or right.
     */
    public float getPageOffset(CellLayout page, int index) {
        int width = getWidth();
        if (width == 0) {
            return 0f;
        }
        return (getScrollX() - index * width) / (float) width;
    }

    public float getPageScale() {
        return pageScale;
    }

    public int indexOfPage(CellLayout page) {
        return indexOfChild(page);
    }

    public int getTransitionEffect() {
        return transitionEffect;
    }

    public int getTransformationId() {
        return transitionEffect;
    }

    public void setTransitionEffect(int transitionEffect) {
        this.transitionEffect = transitionEffect;
    }

    public int getEffectMode() {
        return effectMode;
    }

    public ValueAnimator getPageAnimator() {
        return pageAnimator;
    }

    public boolean isInPreviewMode() {
        return previewMode;
    }

    public void setOpenFolder(UserFolder folder) {
        openFolder = folder;
    }

    public UserFolder getOpenFolder() {
        return openFolder;
    }

    /**
     * As the launcher's hide-app host, lists the hidden apps over the home screen.
     */
    public void openHideAppView() {
        new HideAppController((Launcher) getContext()).showHiddenItems();
    }

}
