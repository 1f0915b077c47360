/*
 * A wallpaper list for request key "34", with load-more on and no refresh action. It caches both
 * cover and avatar images. When a page has no items, an error panel appears whose button opens
 * ThemesStore with store route 2 and fragment route 0.
 */
package unnamed;

import android.content.Intent;

import com.norbelor.launcher.component.themes.ThemesStore;

import java.util.Arrays;
import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class MyAvatarFragment extends OnlineWallpaperListFragment {

    @Override
    protected String getRefreshAction() {
        return null;
    }

    @Override
    protected boolean showLoadMore() {
        return true;
    }

    @Override
    public String getRequestKey() {
        return "34";
    }

    @Override
    protected boolean applyPage(PageResult<WallpaperItem2> response) {
        // A null or empty item list returns true without calling super.applyPage.
        if (response.items != null && response.items.size() != 0) {
            loadingView.hide();
        } else {
            registerRefreshReceiver();
            return true;
        }
        return super.applyPage(response);
    }

    private void registerRefreshReceiver() {
        // Sets the empty-state strings a0i and a0h, and makes the button open ThemesStore instead
        // of reloading.
        loadingView.setErrorMsg("", getString(R.string.a0i),
                getString(R.string.a0h), false);
        loadingView.setButtonClickListener(new RetryListener() {
            @Override
            public void onRetry() {
                Intent intent = new Intent(context, ThemesStore.class);
                intent.putExtra("extra_store_route", 2);
                intent.putExtra("extra_fragment_route", 0);
                getContext().startActivity(intent);
            }
        });
        loadingView.showError();
    }

    @Override
    protected List<String> getCachedKeys() {
        return Arrays.asList(new String[]{"cover", "avatar"});
    }
}
