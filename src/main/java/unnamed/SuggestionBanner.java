/*
 * Shows app suggestions one at a time in a banner that slides down over the launcher's root layer.
 * enqueue starts a cycle driven by the handler: MSG_SHOW_NEXT picks the next item still in the
 * launcher model and slides it in. ShowListener then schedules MSG_DISMISS_ANIMATION after 3500
 * ms, slideOut starts the slide-out, and HideListener sends MSG_SHOW_NEXT again. The cycle ends
 * through hide, which clears the running flag that the handler and listeners check, once no item
 * is left or the user closes the banner.
 */
package unnamed;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbelor.launcher.Launcher;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class SuggestionBanner {
    /**
     * Items drained by showNextItem in insertion order; adding a key already present only replaces
     * its folder.
     */
    private LinkedHashMap<AppShortcutItem, FolderItem> pendingItems = new LinkedHashMap<AppShortcutItem, FolderItem>();
    /**
     * Items enqueued while a cycle runs; they move into pendingItems only once pendingItems is
     * empty.
     */
    private LinkedHashMap<AppShortcutItem, FolderItem> queuedItems = new LinkedHashMap<AppShortcutItem, FolderItem>();
    Launcher launcher;
    Context context;
    /**
     * Set by enqueue when a cycle starts and cleared by hide; the handler and both animation
     * listeners do nothing once it is false.
     */
    boolean running = false;
    View bannerView = null;
    private Animation slideInAnimation;
    Animation slideOutAnimation;
    static final int MSG_SHOW_NEXT = 1;
    static final int MSG_DISMISS_ANIMATION = 2;
    ContextHandler handler = new BannerHandler(this);

    public SuggestionBanner(Launcher launcher) {
        this.launcher = launcher;
        context = launcher.getApplicationContext();

        // Moves the banner from one banner height above its place down into it; slideOutAnimation
        // runs the reverse, and both take 500 ms.
        slideInAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1,
                Animation.RELATIVE_TO_SELF, 0);
        slideOutAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1);
        slideInAnimation.setDuration(500);
        slideOutAnimation.setDuration(500);

        slideInAnimation.setAnimationListener(new ShowListener(this));
        slideOutAnimation.setAnimationListener(new HideListener(this));
    }

    public synchronized void refresh() {
        enqueue(null);
    }

    public synchronized void enqueue(Map<AppShortcutItem, FolderItem> items) {
        if (items != null && !items.isEmpty()) {
            if (running) {
                /*
                 * put into a queue, and will be shown later
                 */
                queuedItems.putAll(items);
            } else {
                pendingItems.putAll(items);
            }
        }
        // A cycle starts only when none is running, something is waiting and the launcher is not
        // busy; otherwise the items wait for a later refresh or enqueue.
        if (!running && !(pendingItems.isEmpty() && queuedItems.isEmpty())
                && !launcher.isBusy()) {
            /*
             * should show a banner in a short time
             */
            createBannerView();
            running = true;
            handler.sendEmptyMessage(MSG_SHOW_NEXT);
        }
    }

    public synchronized void dismiss() {
        hide(false);
    }

    /*
     * true while the banner has to wait: search is showing or the workspace
     * is not visible
     */
    public boolean shouldPostpone() {
        // Uses the workspace container's visibility when a container exists, and the launcher's
        // own workspace check otherwise.
        if (!DeviceUtils.isSearchShowing()
                && (launcher.getWorkspaceContainer() == null ? launcher.isWorkspaceShowing() : launcher
                        .getWorkspaceContainer().isWorkspaceVisible())) {
            return false;
        }
        return true;
    }

    final void showNextItem() {
        if (!shouldPostpone()) {
            Map.Entry<AppShortcutItem, FolderItem> item = null;
            synchronized (this) {
                // Queued items are moved over only after pendingItems has run out, so items added
                // during a cycle come after the batch already being shown.
                if (pendingItems.isEmpty() && !queuedItems.isEmpty()) {
                    pendingItems.putAll(queuedItems);
                    queuedItems.clear();
                }
            }
            // Each candidate is removed before it is checked, so entries whose app is no longer in
            // the launcher model are dropped for good, and the loop stops at the first one that is
            // still there.
            for (Iterator<Map.Entry<AppShortcutItem, FolderItem>> iter = pendingItems
                    .entrySet().iterator(); iter.hasNext();) {
                Map.Entry<AppShortcutItem, FolderItem> candidate = iter.next();
                iter.remove();
                if (launcher.getModel().getItems().contains(candidate.getKey())) {
                    item = candidate;
                    break;
                }
            }
            if (item != null) {
                launcher.setBannerShowing(true);
                bindBanner(
                        item.getKey().getIcon(IconCache.getInstance(context)),
                        item.getValue().getFolderIcon() == null ? null
                                : item.getValue().getFolderIcon()
                                        .getPreviewDrawable(), item
                                .getKey().getTitle(), item.getValue()
                                .getName());
                if (bannerView != null) {
                    final AppShortcutItem info = item.getKey();
                    // Replaces the do-nothing click listener set in createBannerView, so a tap
                    // launches this item.
                    bannerView.setOnClickListener(new ItemClickListener(this, info));
                    bannerView.startAnimation(slideInAnimation);
                }
            } else {
                /*
                 * no item to show this time, stop this
                 */
                hide(false);
            }
        } else {
            // While the banner is postponed, nothing is taken from the maps; the check repeats
            // every 3000 ms until the banner may show or hide stops it.
            handler.sendEmptyMessageDelayed(MSG_SHOW_NEXT, 3000);
        }
    }

    final void slideOut() {
        handler.post(new SlideOutRunnable(this));
    }

    /**
     * Inflates the view only once per cycle, since hide sets bannerView to null; the view spans
     * the full width at a fixed dimension height and becomes the root layer's top view.
     */
    private void createBannerView() {
        if (bannerView == null) {
            bannerView = LayoutInflater.from(context).inflate(
                    R.layout.ar, null);
            ImageView close = (ImageView) bannerView
                    .findViewById(R.id.he);
            close.getDrawable().setColorFilter(0xFF5E5E5E,
                    PorterDuff.Mode.SRC_IN);
            bannerView.setOnClickListener(new BannerClickListener(this));
            bannerView.setOnLongClickListener(new BannerLongClickListener(this));
            close.setOnClickListener(new CloseClickListener(this));
            launcher.getRootLayer().addView(bannerView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    context.getResources().getDimensionPixelSize(R.dimen.ao));
            launcher.getRootLayer().setTopView(bannerView);
        }
    }

    /**
     * Removes both message types before tearing down the view, so no pending step runs afterwards.
     * dismiss passes false, which keeps items for a later refresh, while the close button passes
     * true.
     */
    void hide(boolean clearPending) {
        running = false;
        handler.removeMessages(MSG_DISMISS_ANIMATION);
        handler.removeMessages(MSG_SHOW_NEXT);
        if (bannerView != null) {
            bannerView.clearAnimation();
            launcher.getRootLayer().clearTopView(bannerView);
            launcher.getRootLayer().removeView(bannerView);
            bannerView = null;
        }
        launcher.setBannerShowing(false);
        if (clearPending) {
            pendingItems.clear();
            queuedItems.clear();
        }
    }

    private void bindBanner(Drawable appIcon, Drawable folderIcon, String appName,
            String folderName) {
        ImageView icon = (ImageView) bannerView.findViewById(R.id.hf);
        icon.setImageDrawable(appIcon);
        icon = (ImageView) bannerView.findViewById(R.id.hh);
        icon.setImageDrawable(folderIcon);
        // The folder icon and the view hg are hidden together when the folder has no preview
        // drawable.
        icon.setVisibility(folderIcon == null ? View.GONE : View.VISIBLE);
        bannerView.findViewById(R.id.hg).setVisibility(
                folderIcon == null ? View.GONE : View.VISIBLE);
        TextView name = (TextView) bannerView.findViewById(R.id.d5);
        name.setText(appName);
        name = (TextView) bannerView.findViewById(R.id.hi);
        name.setText(folderName);
    }
}
