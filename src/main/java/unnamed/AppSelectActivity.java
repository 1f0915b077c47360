/*
 * Shows every app sorted by title in a paged grid and returns the tapped app's intent with
 * RESULT_OK. The base class's init hooks are mapped onto local steps: layout, view lookup,
 * binding, loading, and page setup once apps are loaded. findViews must run before bindViews and
 * onAppsLoaded, which use the views it assigns. Loading waits on AppLoadWaiter behind a dialog
 * when the controller is not ready yet.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norbelor.launcher.App;
import com.norbelor.launcher.component.choiceapps.appsview.PagedAppsScrollView;
import com.norbelor.launcher.screens.screenedit.ScreenEditIcon;
import com.norbelor.launcher.ui.components.ScreenIndicator;

import java.util.Collections;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class AppSelectActivity extends PagedAppsActivity implements View.OnClickListener {
    private TextView titleView;

    private PagedAppsScrollView appsView;
    /**
     * Package-visible so AppPageListener can move it.
     */
    ScreenIndicator indicator;

    private ProgressDialog2 loadingDialog;

    /**
     * The page count is a ceiling division done as (size - 1) / pageSize + 1. For example, 25
     * items at 12 per page give 24 / 12 + 1 = 3, and 24 items give 2. Zero items give 1, because
     * -1 / 12 truncates to 0.
     */
    @SuppressWarnings("unchecked")
    void onAppsLoaded() {
        DialogUtils.dismissDialog(loadingDialog, this);
        loadingDialog = null;
        sortApps();
        if (items != null) {
            final int page = (items.size() - 1) / appsView.getPageSize() + 1;
            indicator.setup(4, page, 0, null);
        }
        resetToFirstPage();
    }

    void registerBus() {
        LauncherUtils.updateOrientation(this);
    }

    /**
     * Removes the buttons view when the inflated layout contains one.
     */
    void setLayout() {
        setContentView(R.layout.aj);

        // hack to remove Buttons
        {
            View buttons = findViewById(R.id.buttons);
            if (buttons != null)
                ((ViewGroup)buttons.getParent()).removeView(buttons);
        }
    }

    void findViews() {
        appsView = (PagedAppsScrollView)findViewById(R.id.d2);
        indicator = (ScreenIndicator)findViewById(R.id.gp);
        titleView = (TextView)findViewById(R.id.cm);
    }

    /**
     * If the controller is ready, loading starts at once. Otherwise a dialog the user cannot
     * cancel blocks input while AppLoadWaiter waits.
     */
    public void loadApps() {
        if (App.getInstance().getController().ready)
            startLoading();
        else {
            // use dialog to prevent user interaction
            loadingDialog =
                    DialogUtils.showProgressDialog(this, getString(R.string.l2), true, false);

            new AppLoadWaiter(this).start();
        }
    }

    /**
     * Replaces items with the controller's list and sorts that list in place by title.
     */
    public void sortApps() {
        items = App.getInstance().getController().getAllItems();
        Collections.sort(items, AppDataLoader.titleComparator);
    }

    public String getActivityTitle() {
        return getTitle().toString();
    }

    private void bindViews() {
        titleView.setText(getActivityTitle());

        appsView.setPageListener(new AppPageListener(this));
    }

    /**
     * The item is stored as the view's tag so onClick can recover it.
     */
    private ScreenEditIcon createAppIcon(final int index, final LaunchableItem item) {
        ScreenEditIcon view = (ScreenEditIcon)View.inflate(this, R.layout.ge, null);

        view.setIcon(item.getIcon(IconCache.getInstance(this)));
        view.setText(item.getTitle());
        view.setTextColor(0xff414141);
        view.setTextEllipsize(TextUtils.TruncateAt.END);

        view.setOnClickListener(this);
        view.setTag(item);
        return view;
    }

    /**
     * Clicks on views without a LaunchableItem tag are ignored; a match sets the result and closes
     * the activity.
     */
    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof LaunchableItem) {
            setResult(RESULT_OK, getResultIntent((LaunchableItem)v.getTag()));
            finish();
        }
    }

    /**
     * Overridable so a subclass can return a different result intent for the chosen item.
     */
    public Intent getResultIntent(LaunchableItem item) {
        return item.getIntent();
    }

    @Override
    protected void initLayout() {
        registerBus();
    }

    @Override
    protected void initAdapter() {
        setLayout();
    }

    @Override
    protected void initListeners() {
        findViews();
    }

    @Override
    protected PagedAppsScrollView getPagedView() {
        return appsView;
    }

    @Override
    protected ScreenIndicator getIndicator() {
        return indicator;
    }

    @Override
    protected void initPager() {
        bindViews();
    }

    @Override
    protected void initOverlay() {
        loadApps();
    }

    @Override
    protected void onPagesReady() {
        onAppsLoaded();
    }

    @Override
    protected View createItemView(int index, LaunchableItem item) {
        return createAppIcon(index, item);
    }
}
