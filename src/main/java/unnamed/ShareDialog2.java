/*
 * Builds the share sheet content: a paged grid of app tiles from a ShareAppAdapter, a page
 * indicator, and an optional extra view supplied by the content. Each tile carries its ShareItem
 * as the view tag. A click runs the item's own action, or sends the content to the chosen activity
 * through share. The click work runs inline, or through the ActionRunner when one is given, and
 * the dialog field is then dismissed if it is set. When no text is given, share picks a default
 * link based on the target package, then hands off to ShareDialog's direct-post or start helpers.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norbelor.launcher.component.choiceapps.appsview.PagedAppsScrollView;
import com.norbelor.launcher.ui.components.ScreenIndicator;

import java.util.ArrayList;
import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

class ShareDialog2 {
    /**
     * Root of the inflated layout; its height is set at the end of the constructor.
     */
    View rootView;
    /**
     * Not assigned in this class; when it is non-null, it is dismissed after any tile click.
     */
    Dialog dialog;

    public ShareDialog2(final Activity activity, final ShareAppAdapter adapter, final ShareContent content, final String extra, final ShareFileSource fileSource, final boolean includeUrl, final ActionRunner runner, ShareAction... shareActions) {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The share work is wrapped so the runner can choose where it executes, and the
                // tag is read from the clicked view when the task runs.
                Runnable shareTask = new Runnable() {
                    @Override
                    public void run() {
                        Object tag = view.getTag();
                        // Tags of any other type are ignored.
                        if (tag instanceof ActionItem) {
                            ActionItem item = (ActionItem) tag;
                            item.perform();
                        } else if (tag instanceof ActivityItem) {
                            ActivityItem item = (ActivityItem) tag;
                            share(activity, extra, item.component, content, fileSource, includeUrl);
                        }
                    }
                };
                // With no runner, the share happens synchronously before the dialog is dismissed;
                // with a runner, the dismissal may happen first.
                if (runner == null) {
                    shareTask.run();
                } else {
                    runner.dispatch(shareTask);
                }
                if (dialog != null) {
                    DialogUtils.dismissSafely(dialog);
                }
            }
        };

        rootView = LayoutInflater.from(activity).inflate(R.layout.hi, null);
        final ScreenIndicator indicator = (ScreenIndicator) rootView.findViewById(R.id.gp);
        PagedAppsScrollView appsView = (PagedAppsScrollView) rootView.findViewById(R.id.d2);

        // The page count is a ceiling division. With a page size of 12, 25 items give 24 / 12 + 1
        // = 3 pages. Zero items give -1 / 12 + 1 = 1 page, because integer division truncates
        // toward zero.
        indicator.setup(4, (adapter.getCount() - 1) / appsView.getPageSize() + 1, 0, null);
        appsView.setPageListener(new LauncherPageListener() {
            @Override
            public void onScrollStart(int page) {
            }

            @Override
            public void onScrollEnd(int page) {
            }

            @Override
            public void onPageChanged(int oldPage, int newPage) {
                indicator.setCurrentIndex(newPage);
            }

            @Override
            public void onPageScrolled(int currentPageNumber, int lastPageIndex, int toBeVisiblePageNumber) {
                // While scrolling, the indicator follows the last settled page rather than the
                // page coming into view.
                indicator.setCurrentIndex(lastPageIndex);
            }
        });

        List<View> viewList = new ArrayList<View>();
        // Tiles are built once up front and are not recycled, so getView gets no convertView and
        // no parent.
        for (int i = 0; i < adapter.getCount(); i++) {
            View itemView = adapter.getView(i, null, null);
            itemView.setOnClickListener(onClickListener);
            // The tag links the tile to its ShareItem for the click handler above.
            itemView.setTag(adapter.getItem(i));
            viewList.add(itemView);
        }
        appsView.appendViews(viewList);
        View extraView = content.getExtraView();
        int extraHeight = 0;
        if (extraView != null) {
            ViewGroup extraContainer = (ViewGroup) rootView.findViewById(R.id.ih);
            extraContainer.addView(extraView);
            // The extra height comes from a positive fixed layout height, or else from the
            // measured height, which is 0 if the view has not been measured yet.
            if (extraView.getLayoutParams() != null && extraView.getLayoutParams().height > 0) {
                extraHeight = extraView.getLayoutParams().height;
            }
            if (extraHeight == 0) {
                extraHeight = extraView.getMeasuredHeight();
            }
        }
        // The total height is 250 dp for the grid plus the extra view's height. For example, a 120
        // px extra view on a density-2 screen gives 120 + 500 = 620 px.
        rootView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, extraHeight + ThemeResources.dipToPixels(activity, 250f)));
    }

    public void share(final Activity activity, String extra, ComponentName component, ShareContent content, final ShareFileSource fileSource, boolean includeUrl) {
        // Without a given text, pick a download link that fits the target app
        if (extra == null) {
            // Two packages get fixed short links; for any other target, the link depends on
            // includeUrl.
            if (component != null && "com.sina.weibo".equals(component.getPackageName())) {
                extra = "http://t.cn/RZmiHHJ";
            } else if (component != null && "com.tencent.mm".equals(component.getPackageName())) {
                extra = "http://url.cn/b7h2Qo";
            } else if (includeUrl) {
                // The store link gets a referrer whose final tag names the target app family, with
                // a generic tag for unlisted or null components.
                String append = "&referrer=aq_tranid%3dYOUR_TRANSACTION_ID%26pid%3dha_appshare_int%26c%3d";
                if (component != null) {
                    if ("com.facebook.katana".equals(component.getPackageName())) {
                        append += "app_fb";
                    } else if ("com.google.android.apps.plus".equals(component.getPackageName())) {
                        append += "app_gp";
                    } else if ("com.vkontakte.android".equals(component.getPackageName())) {
                        append += "app_vk";
                    } else if ("jp.naver.line.android".equals(component.getPackageName())) {
                        append += "app_line";
                    } else if ("com.whatsapp".equals(component.getPackageName())) {
                        append += "app_wa";
                    } else {
                        append += "app_others";
                    }
                } else {
                    append += "app_others";
                }
                // Uses this app's own package name, so the link points at its own store listing.
                extra = "https://play.google.com/store/apps/details?id=" + activity.getPackageName() + append;
            } else {
                // Without includeUrl, the link carries the pid value returned by AppInfo4.
                extra = "http://a.launcher.example/clients/latest?pid=" + AppInfo4.getPid(activity) + "&channel=90003";
            }
        }

        // For one specific package, a direct post is tried first through tryFacebookDirect, and
        // the generic share starts only if that call returns false. Every other package goes
        // straight to startShare.
        if (!component.getPackageName().equals("com.facebook.katana") || !ShareDialog.tryFacebookDirect(activity, content)) {
            ShareDialog.startShare(activity, component, content, extra, fileSource);
        }

    }
}
