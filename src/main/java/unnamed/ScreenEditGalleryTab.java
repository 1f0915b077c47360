/*
 * Shows a screen-edit tab's content in the shared GridGallery. loadContent runs on the thread that
 * loadAsync starts. applyLayout then sets up the gallery's entry animation, grid size and child
 * size from a new adapter and makes the content panel visible. The helper methods compute
 * thumbnail sizes and the gaps between cells.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norbelor.launcher.App;
import com.norbelor.launcher.screens.screenedit.ScreenEditView;
import com.norbelor.launcher.ui.view.GridGallery;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public abstract class ScreenEditGalleryTab extends ScreenEditTabBase {
    /**
     * Holds 5 core threads, at most 128, and a queue of 10. Under the default rejection policy, a
     * task that arrives while every thread is busy and the queue is full throws
     * RejectedExecutionException.
     */
    static final Executor threadPool = new ThreadPoolExecutor(5, 128, 1L, TimeUnit.SECONDS, new LinkedBlockingQueue(10));
    protected static Executor imageExecutor;

    static {
        // imageExecutor runs its tasks one at a time on threadPool; if building the serial
        // executor throws, tasks go straight to the pool.
        try {
            imageExecutor = new SerialExecutor();
        } catch (Throwable ignored) {
            imageExecutor = threadPool;
        }

    }

    public ScreenEditGalleryTab(Context context, ScreenEditView screenEdit, TextView label) {
        super(context, screenEdit, label);
    }

    protected int getMessageId() {
        return 0;
    }

    protected void loadInBackground() {
        this.loadContent();
    }

    protected boolean useCompactLayout() {
        return !CompatUtils.isLargeScreen(this.context) && (LauncherUtils.isLdpi() || LauncherUtils.isMdpi() || CompatUtils.isSmallScreen());
    }

    protected abstract BaseAdapter createAdapter();

    protected abstract void loadContent();

    public void applyLayout() {
        ScaleAnimation animation;
        boolean skipAnimation;
        // skipLayoutAnimation works once: it is cleared here, so only the next layout skips the
        // animation.
        if(this.screenEdit.skipLayoutAnimation) {
            this.screenEdit.skipLayoutAnimation = false;
            skipAnimation = true;
        } else {
            skipAnimation = false;
        }

        if(!skipAnimation) {
            // The scale-in animation is built only once per gallery. It grows each child from size
            // 0 about its center over 300 ms, with zero delay, so all children grow together.
            if(this.screenEdit.getGalleryHolder().getGallery().getLayoutAnimation() == null) {
                animation = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
                animation.setDuration(300L);
                LayoutAnimationController controller = new LayoutAnimationController(animation, 0.0F);
                this.screenEdit.getGalleryHolder().getGallery().setLayoutAnimation(controller);
            }

            this.screenEdit.getGalleryHolder().getGallery().scheduleLayoutAnimation();
        }

        // This adapter only supplies dimensions; a second createAdapter() call provides the
        // adapter set on the gallery.
        BaseAdapter adapter = this.createAdapter();
        if(adapter instanceof ScreenEditAdapter) {
            ScreenEditAdapter editAdapter = (ScreenEditAdapter)adapter;
            this.screenEdit.getGalleryHolder().getGallery().setLayout(this.getAdjustedColumnCount(editAdapter), editAdapter.getRowCount());
            int[] primarySize = editAdapter.getPrimarySize();
            int[] secondarySize = editAdapter.getSecondarySize();
            if(primarySize != null && secondarySize != null) {
                int gap = this.screenEdit.itemSpacing / 2;
                GridGallery gallery = this.screenEdit.getGalleryHolder().getGallery();
                // Width of one cell when that many cells share the inner width with half-spacing
                // gaps; e.g. inner width 1080, gap 10 and 3 rows give (1080 - 20) / 3 = 353.
                int cellWidth = (gallery.getMeasuredWidth() - gallery.getPaddingLeft() - gallery.getPaddingRight() - (gap * (editAdapter.getRowCount() - 1))) / editAdapter.getRowCount();
                // Cap the cell height at 1.9 times its width
                if((float)primarySize[1] / cellWidth > 1.9) {
                    // Writes into the array the adapter returned; with a 353 px cell the cap is
                    // 670 px.
                    primarySize[1] = (int)(cellWidth * 1.9);
                }

                // Spreads the leftover height evenly above, between and below the cells: height
                // 1500, cell 400 and 3 columns give (1500 - 1200) / 4 = 75.
                int verticalPadding = (gallery.getMeasuredHeight() - primarySize[1] * this.getAdjustedColumnCount(editAdapter)) / (this.getAdjustedColumnCount(editAdapter) + 1);
                gallery.setVerticalPadding(verticalPadding);
                gallery.setChildDimension(gap, primarySize[1], true);
            } else if(primarySize != null) {
                this.screenEdit.getGalleryHolder().getGallery().setChildDimension(primarySize[0], primarySize[1], false);
            } else if(secondarySize != null) {
                this.screenEdit.getGalleryHolder().getGallery().setChildDimension(secondarySize[0], secondarySize[1], true);
            }
        }

        this.screenEdit.getGalleryHolder().getGallery().setAdapter(this.createAdapter());
        this.screenEdit.getContentPanel().setVisibility(View.VISIBLE);
    }

    /**
     * Removes one column in the compact layout, but only when there is more than one, so a
     * positive count never drops below 1.
     */
    private int getAdjustedColumnCount(ScreenEditAdapter<?> adapter) {
        final int colCount = adapter.getColumnCount();
        return colCount > 1 ? adapter.getColumnCount() - (this.useCompactLayout() ? 1 : 0) : colCount;
    }

    protected int[] getThumbnailSize() {
        return new int[]{ThemeResources.dipToPixelsScaled(App.getInstance(), 78.0F, true), ThemeResources.dipToPixelsScaled(App.getInstance(), 78.0F, true)};
    }

    protected int[] getThumbnailLayout() {
        return new int[]{this.computeCellSize(this.getAvailableWidth(), this.getThumbnailSize()[0], ((ScreenEditAdapter)this.createAdapter()).getRowCount(), 1.0F), this.computeCellSize(this.getGridSpacing(), this.getThumbnailSize()[1], this.getAdjustedColumnCount((ScreenEditAdapter)this.createAdapter()), 1.0F)};
    }

    protected int[] getLargeThumbnailSize() {
        return new int[]{ThemeResources.dipToPixelsScaled(App.getInstance(), 96.0F, true), ThemeResources.dipToPixelsScaled((Context)App.getInstance(), (float)(165 - (this.useCompactLayout()?20:0)), true)};
    }

    protected int[] getLargeThumbnailLayout() {
        return new int[]{this.computeCellSize(this.getAvailableWidth(), this.getLargeThumbnailSize()[0], ((ScreenEditAdapter)this.createAdapter()).getRowCount(), 2.0F), this.computeCellSize(this.getGridSpacing(), this.getLargeThumbnailSize()[1], this.getAdjustedColumnCount((ScreenEditAdapter)this.createAdapter()), 1.0F)};
    }

    protected int getGridSpacing() {
        return this.context.getResources().getDimensionPixelSize(R.dimen.g);
    }

    protected int getAvailableWidth() {
        return DisplayUtils.getDisplayWidth(this.context) - this.screenEdit.getPaddingLeft() - this.screenEdit.getPaddingRight();
    }

    /**
     * Gap size when count cells share total with count - 1 inner gaps and two edge gaps, each edge
     * gap edgeFactor times as wide. Total 1000, cell 200 and count 4 give 200 / 5 = 40 with factor
     * 1, and 200 / 7 = 28 with factor 2. The result is negative when the cells alone exceed total.
     */
    protected int computeCellSize(int total, int cellSize, int count, float edgeFactor) {
        return (int)((float)(total - count * cellSize) / ((float)(count - 1) + 2.0F * edgeFactor));
    }
}
