/*
 * A wallpaper list for request key "31", with load-more turned off and a refresh action string
 * supplied to the base list. When a page has no items, it shows an error panel whose button opens
 * the wallpaper upload picker instead of reloading.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class CreatedThemesFragment extends OnlineWallpaperListFragment {

    @Override
    protected boolean showLoadMore() {
        return false;
    }

    @Override
    protected String getRefreshAction() {
        return "com.norbelor.launcher.action.account_creation_data_changed";
    }

    @Override
    public String getRequestKey() {
        return "31";
    }

    @Override
    protected boolean applyPage(PageResult<WallpaperItem2> response) {
        // An empty or null item list returns true before super.applyPage runs, so nothing is added
        // to the list.
        if (response.items != null && response.items.size() != 0) {
            loadingView.hide();
        } else {
            registerRefreshReceiver();
            return true;
        }
        return super.applyPage(response);
    }

    private void registerRefreshReceiver() {
        // Fills the empty-state panel with strings a0f and a0g, and points its button at the
        // upload picker.
        loadingView.setErrorMsg("", getString(R.string.a0f),
                getString(R.string.a0g), false);
        loadingView.setButtonClickListener(new RetryListener() {
            @Override
            public void onRetry() {
                WallpaperUploader.openPicker(activity, null, 0);
            }
        });
        loadingView.showError();
    }

    @Override
    protected List<String> getCachedKeys() {
        // Only the "cover" image key is cached for this list.
        return Arrays.asList(new String[]{"cover"});
    }
}
