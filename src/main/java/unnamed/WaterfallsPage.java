/*
 * Holds one fetched page: its data, the y range from `topY` to `bottomY` that the controller sets,
 * and the views built for it. `recycle` takes the views out of the layout, frees their bitmaps and
 * returns reusable views to the controller's pools. `show` marks the page visible again after the
 * controller lays it out anew.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

class WaterfallsPage {
    final WaterfallsFlowController controller;
    private List<View> views;
    int bottomY;
    int topY;
    private boolean visible;
    WaterfallData data;
    int pageNo;

    public WaterfallsPage(WaterfallsFlowController owner, int pageNo,
            WaterfallData data) {
        this.controller = owner;
        this.views = new ArrayList<View>();
        this.visible = true;
        this.pageNo = pageNo;
        this.data = data;
    }

    public void addItemView(View view) {
        views.add(view);
    }

    public boolean isVisible() {
        return visible;
    }

    public void show() {
        visible = true;
    }

    /**
     * Every view's tag must be an `ArticleData`, as `bindItemClick` sets. The shared placeholder
     * is never recycled, only loaded bitmaps.
     */
    public void recycle() {
        for (View v : views) {
            ArticleData data = (ArticleData)v.getTag();
            if(v instanceof ImageView){
                Drawable d = ((ImageView) v).getDrawable();
                if(d != controller.placeholderDrawable && d instanceof BitmapDrawable){
                    BitmapUtils.recycleBitmap(((BitmapDrawable)d).getBitmap());
                }
            }
            // Image-text items are added as whole inflated views, so a view whose parent's parent
            // is the layout is removed through that parent.
            if (v.getParent() == controller.flowLayout) {
                ((ViewGroup) v.getParent()).removeView(v);
            }else if ((null != v.getParent()) && v.getParent().getParent() == controller.flowLayout) {
                ((ViewGroup) v.getParent().getParent()).removeView((View) v.getParent());
            }
            // Mode 3 views go to no pool and are dropped.
            if (data.getMode() == 1) {
                controller.recycledImageViews.add(v);
            } else if (data.getMode() == 2) {
                controller.recycledItemViews.add(v);
            }
        }
        views.clear();
        visible = false;
    }
}
