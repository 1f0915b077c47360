/*
 * Binds recent app icons. Each bound icon is recorded in RecentAppsView.iconViews, and its remove
 * button is shown or hidden to match the shared edit mode flag.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.norbelor.launcher.screens.screenedit.ScreenEditIcon;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

class RecentAppIconAdapter extends IconAdapter {
    final RecentAppsView owner;
    RecentAppIconAdapter(RecentAppsView view, Context context){
        super(view, context);
        owner = view;
    }
    @Override
    protected void bindIcon(ScreenEditIcon icon, AppTag app) {
        super.bindIcon(icon, app);
        // Icons can be rebound, so the contains check keeps each icon listed once. The list is
        // what onLongClick and exitEditMode walk.
        if(!owner.iconViews.contains(icon))
            owner.iconViews.add(icon);
        ImageView image = (ImageView) icon.findViewById(R.id.y_);
        if(RecentAppsView.editMode)
            image.setVisibility(View.VISIBLE);
        else
            image.setVisibility(View.GONE);
        // The AppTag on the remove button tells RemoveClickListener which app to reset.
        image.setTag(app);
        image.setOnClickListener(new RemoveClickListener(this));
    }
    @Override
    protected int getLayoutId() {
        return R.layout.gt;
    }
}
