/*
 * List panel for the user's own pictures: pages come from the list-by-uid URL, the adapter runs
 * without ads, and each item opens a popup menu. The popup's action button calls shareItem, which
 * posts the item id and the user id to the delete URL, with ShareCallback handling the answer.
 * Outcomes return as a toast posted through the handler, and an empty list shows the error view,
 * whose retry button RetryAction handles.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norbelor.launcher.support.SharePictureActivity;

import java.util.ArrayList;
import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ShareHintPanel extends SharePictureFragment {

    public ShareHintPanel() {
    }

    public ShareHintPanel(SharePictureActivity activity) {
        super(activity);
    }

    @Override
    protected SharePicture currentShow() {
        return null;
    }

    @Override
    protected String pageUrl() {
        return ShareUrls.listByUidUrl(getActivity(), page);
    }

    @Override
    protected void setupShareButton() {
        shareText = (TextView) contentContainer.findViewById(R.id.cm);
        shareText.setText(R.string.yf);
        shareText.setOnClickListener(this);
        // The second call replaces this panel as the click listener, so taps go to
        // BackClickListener.
        shareText.setOnClickListener(new BackClickListener(this));
    }

    @Override
    protected void onPageLoaded(SharePictureList shows) {
        // The page is shown when it has items or the adapter already has rows; an empty page on an
        // empty list shows the error view instead.
        if (shows.getShows() != null && shows.getShows().size() != 0
                || adapter.getCount() != 0) {
            loadingView.hide();
            super.onPageLoaded(shows);
        } else {
            showErrorView();
        }
    }

    @Override
    protected PictureGridAdapter createAdapter() {
        // Ads off and caching on; the activity's show map is shared so like counts carry across
        // reloads.
        return new PictureGridAdapter(activity, activity.getShowMap(), false, true);
    }

    @Override
    protected boolean showLoadingFooter() {
        return false;
    }

    @Override
    protected boolean hasBanner() {
        return false;
    }

    @Override
    public void showItemMenu(View view, final SharePicture show) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View layout = inflater.inflate(R.layout.du, null);

        PopupWindow popup = new PopupWindow(layout,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(getResources().getDrawable(R.drawable.gm));

        View shareButton = layout.findViewById(R.id.sn);
        View removeButton = layout.findViewById(R.id.o1);

        int[] viewPosition = new int[2];
        view.getLocationOnScreen(viewPosition);
        int[] screenSize = DisplayUtils.getScreenSize((Context) activity);
        // The popup is shifted left of the view by 25dp, or by 50dp when the view starts in the
        // right half of the screen.
        int translationX = ThemeResources.dipToPixels(activity, 25.0F);
        if (viewPosition[0] > screenSize[0] / 2)
            translationX = ThemeResources.dipToPixels(activity, 50.0F);
        // When the view's top is less than 106dp from the screen top there is no room above, so
        // the popup drops down below it; at density 1 a view at y=100 gives 80 < 86. Otherwise it
        // sits 86dp above the view.
        if (viewPosition[1] - ThemeResources.dipToPixels(activity, 20.0F) < ThemeResources
                .dipToPixels(activity, 86))
            LauncherUtils.showPopupAsDropDown(popup, view, -translationX,
                    ThemeResources.dipToPixels(activity, -25.0F));
        else
            LauncherUtils.showPopupAtLocation(popup, view, 0,
                    viewPosition[0] - translationX, viewPosition[1]
                            - ThemeResources.dipToPixels(activity, 86));

        // The listener tells the buttons apart by identity: the share button starts the delete
        // request, the remove button only closes the popup.
        SharePopupClickListener listener = new SharePopupClickListener(
                this, shareButton, show, popup, removeButton);
        shareButton.setOnClickListener(listener);
        removeButton.setOnClickListener(listener);
    }


    void shareItem(final SharePicture show) {
        // ShareCallback gets this dialog and dismisses it; it is cancelable but ignores outside
        // touches, and once cancelled no result toast follows.
        ProgressDialog2 dialog = DialogUtils.createProgressDialog(activity,
                getString(R.string.lb), true, true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        String url = ShareUrls.deleteUrl(activity);
        LauncherHttpClient client = new LauncherHttpClient(activity);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("showId", String.valueOf(show.getId())));
        params.add(new BasicNameValuePair("uid", "" + UserUtils.getUserId(activity)));

        client.postAsync(url, params, null, null, new ShareCallback(this, show, dialog));
    }

    void showResultToast(boolean success) {
        final boolean fsuc = success;
        // Posting puts the toast on the handler's thread even when this is called from the network
        // callback.
        handler.post(new ToastRunnable(this, fsuc));
    }

    final void showErrorView() {
        // The first string doubles as the marker RetryAction compares against to choose its
        // action.
        loadingView.setErrorMsg(activity.getString(R.string.yd),
                activity.getString(R.string.yc),
                activity.getString(R.string.yb),
                false);
        loadingView.setButtonClickListener(new RetryAction(this));
        loadingView.showError();
        // The list stays hidden while the error view is shown.
        listView.setVisibility(View.GONE);
    }

}
