/*
 * Loads article images for one news page when it becomes selected. Pages are laid out by
 * SearchNewsView.populate with placeholder images only.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norbelor.launcher.component.apps.activity.AppListActivity;

import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

class PageLoadListener implements PageChangeListener {
    /**
     * tabs holds the per-category LinearLayouts, indexed like the pager's pages.
     */
    final List tabs;
    final SearchNewsView owner;
    PageLoadListener(SearchNewsView view, List list){
        owner = view;
        tabs = list;
    }
    @Override
    public void onPageStart(int index) {
    }
    @Override
    public void onPageSelected(int index) {
        // Nothing loads until the owner has finished. An out-of-range index is ignored too.
        if(!owner.finished || index < 0 || index >= tabs.size())
            return;
        LinearLayout layout = (LinearLayout) tabs.get(index);
        for(int i = 0;i<layout.getChildCount();i++){
            View view = layout.getChildAt(i);
            // Divider views between articles carry no FeedItem tag and are skipped.
            if(!(view.getTag() instanceof FeedItem))
                continue;
            FeedItem feed = (FeedItem) view.getTag();
            ImageView image = (ImageView) view.findViewById(R.id.in);
            if (TextUtils.isEmpty(feed.picUrl)){
                image.setVisibility(View.GONE);
            }else {
                image.setVisibility(View.VISIBLE);
                IconLoadRequest request = new IconLoadRequest(view.findViewById(R.id.in), feed.picUrl, owner.imageHandler, 1, AppListActivity.iconSize, -1);
                // The measured image size is used only after layout. Before that, width or height
                // is zero and the request keeps the defaults from its constructor.
                if (image.getWidth() != 0 && image.getHeight() != 0) {
                    request.setSize(image.getWidth(), image.getHeight());
                    request.setSkipCache(false);
                }
                // A non-null return carries a bitmap that is ready now. Otherwise the placeholder
                // shows until imageHandler receives the finished request.
                IconLoadRequest cached = (IconLoadRequest) owner.imageLoader.requestLoad(request);
                if(cached!=null){
                    image.setImageBitmap(cached.bitmap);
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }else {
                    image.setImageResource(R.drawable.p4);
                }
            }
        }
    }
        
}
