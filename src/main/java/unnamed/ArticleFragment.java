/*
 * Shows one article in a reused WebView page with an action bar and an optional bottom prompt, and
 * hands the actual loading to a loader chosen per article. The hosting activity must implement
 * ArticleHost, which supplies the article data and handles share, view-original and
 * open-source-app requests. onCreateView builds the view tree once and returns the same root on
 * later calls, while onStop detaches that root from its parent and onStart reattaches it.
 * loadArticle picks a native or web loader, and handler messages with what 1 and progress updates
 * are forwarded to that loader.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norbelor.launcher.widget.waterfallsflow.view.ActionBar;

import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public final class ArticleFragment extends Fragment implements Handler.Callback, View.OnClickListener, OnIndexChangeListener {

    private View rootView;
    ArticleHost host;
    ActionBar actionBar;

    WebView webView;
    View loadingView;
    private TextView hintText;
    private View bottomBar;
    /**
     * Parent the root view was removed from in onStop; onStart puts it back there, and
     * onCreateView clears it so a view returned to the framework is not added a second time.
     */
    private ViewGroup parentContainer;
    private ImageView closeButton;

    Handler handler;
    /**
     * Platform touch slop in pixels for this display, read once in onCreate.
     */
    float touchSlop;

    /**
     * Current loader; null until the first loadArticle call, and replaced on each later call.
     */
    ArticleLoader presenter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails at attach time with a clearer message when the activity does not implement the
            // host interface.
            host = (ArticleHost)activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement IArticleDetail");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Detaching the cached root here lets onCreateView return the same view later, since a
        // view that still has a parent cannot be added to another one.
        parentContainer = (ViewGroup)rootView.getParent();
        if (parentContainer != null) {
            parentContainer.removeView(rootView);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (parentContainer != null) {
            if (rootView != null) {
                parentContainer.addView(rootView);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.resume();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Messages sent to this handler are delivered to handleMessage below.
        handler = new Handler(this);
        ViewConfiguration configuration = ViewConfiguration.get(getActivity());
        touchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        webView.removeAllViews();
        webView.destroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // With no container there is nothing to show the view in, so no view is built.
        if (container == null) {
            return null;
        }
        View rootView = null;
        // Clearing it keeps onStart from adding a view that the framework attaches itself.
        parentContainer = null;

        // Reusing the cached root keeps the WebView and its loaded page when the view is
        // recreated.
        if (this.rootView != null) {
            rootView = this.rootView;
        } else {
            rootView = inflater.inflate(R.layout.ld, container, false);

            loadingView = rootView.findViewById(R.id.g);
            ProgressBar progressBar = (ProgressBar)rootView.findViewById(R.id.fv);
            progressBar.setIndeterminateDrawable(new ArcSpinnerDrawable(getActivity()));

            webView = new ArticleWebView(getActivity());
            // Long presses are consumed and disabled, so the WebView's own long-press handling
            // does not run.
            webView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
            webView.setLongClickable(false);
            webView.setHapticFeedbackEnabled(false);
            WebSettings settings = webView.getSettings();
            // Settings errors are swallowed, so view setup carries on even if scripting or DOM
            // storage cannot be enabled.
            try {
                settings.setJavaScriptEnabled(true);
                settings.setDomStorageEnabled(true);
            } catch (Throwable e) {
            }

            webView.setWebChromeClient(new ArticleWebChromeClient(this));
            webView.setWebViewClient(new ArticleWebViewClient(this));

            actionBar = (ActionBar)rootView.findViewById(R.id.dn);
            actionBar.setMaxWidth(ThemeResources.dipToPixels(getActivity(), 120));
            actionBar.setDrawablePadding((int)getResources().getDisplayMetrics().density);
            actionBar.setOnActionClickedListener(this);
            // Action id 1 is the share action that onIndexChanged routes to the host.
            actionBar.addAction(1, R.string.a_f, R.drawable.tc);
            actionBar.setBackgroundResource(R.drawable.a6);

            hintText = (TextView)rootView.findViewById(R.id.fk);
            bottomBar = rootView.findViewById(R.id.a7b);
            hintText.setBackgroundResource(R.drawable.es);
            hintText.setText(R.string.kj);
            closeButton = (ImageView)rootView.findViewById(R.id.f5);
            closeButton.setColorFilter(0xFF7F7F7F, PorterDuff.Mode.SRC_IN);
            hintText.setOnClickListener(this);
            closeButton.setOnClickListener(this);

            this.rootView = rootView;

            ViewGroup webContainer = (ViewGroup)rootView.findViewById(R.id.a7a);

            webContainer.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return rootView;
    }

    @Override
    public void onIndexChanged(int actionId) {
        // The ids match those passed to actionBar.addAction: 1 shares and 2 opens the original,
        // while other ids are ignored.
        switch (actionId) {

            case 1:
                host.share();
                break;

            case 2:
                host.viewOrigin();
                break;

            default:
                break;
        }
    }

    public static ArticleFragment newInstance() {
        return new ArticleFragment();
    }

    public void updateLoading(int progress, boolean animateTransaction) {
        // Only the web loader reports progress, so with a native loader or no loader the call does
        // nothing.
        if (presenter != null && presenter instanceof WebArticleLoader) {
            ((WebArticleLoader)presenter).updateProgress(progress, animateTransaction);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only what 1 counts as handled, even when no loader exists yet; other messages return
        // false so the Handler falls back to its own handling.
        boolean resolved = false;
        switch (msg.what) {
            case 1:
                if (presenter != null) {
                    presenter.handleMessage(msg);
                }
                resolved = true;
                break;

            default:
                break;
        }

        return resolved;
    }

    /**
     * Synchronized so that creating the loader and starting its load cannot interleave between
     * callers; each call replaces the loader reference.
     */
    synchronized void loadArticle(String url, boolean nativeArticle) {
        if (nativeArticle) {
            presenter = new NativeArticleLoader(this);
        } else {
            presenter = new WebArticleLoader(this);
        }
        presenter.load(url);
    }

    /**
     * Returns defaultValue on any parse failure: "12" gives 12, while "12a" or null gives
     * defaultValue.
     */
    private int parseIntOr(String text, int defaultValue) {
        try {
            return Integer.parseInt(text);
        } catch (Exception ex) {
            return defaultValue;
        }
    }

    final void updateActionBar() {
        // Adds the view-original action (id 2) when the article names a source package or has a
        // link.
        if (hasArticleSource() || !TextUtils.isEmpty(host.getArticle().getArticleLink())) {
            actionBar.addAction(2, R.string.a_1, R.drawable.tb);
        }
        actionBar.setVisibility(View.VISIBLE);
        // The bottom prompt appears only for articles from one specific app package that is not
        // installed; tapping its hint asks the host to open the source app, and its close button
        // hides it.
        if ("com.ss.android.article.news".equals(host.getArticle().getThirdPartyPackageName())
                && !PackageUtils.isPackageInstalled(getActivity(), "com.ss.android.article.news")) {
            bottomBar.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Prefers the system default browser, then one hard-coded browser package if it can handle the
     * url; when neither is found, the system picks a handler.
     */
    public void openInBrowser(String url) {
        StatReporter.reportAction("IU");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        boolean distDefaultBrowser = false;
        boolean hasQihoo = false;

        ResolveInfo defaultBrowser = LauncherUtils.getDefaultBrowser(getActivity());

        List<ResolveInfo> resolveInfos = getActivity().getPackageManager().queryIntentActivities(intent, 0);
        // The loop stops at the default browser, so the hard-coded browser is noticed only in
        // earlier entries, which is enough because the default browser then wins anyway.
        for (int i = 0, size = resolveInfos.size(); i < size; i++) {
            ResolveInfo info = resolveInfos.get(i);
            if (defaultBrowser != null && info.activityInfo.packageName.equals(defaultBrowser.activityInfo.packageName)) {
                // Default browser found, no need to look for the qihoo browser
                distDefaultBrowser = true;
                break;
            }
            if (info.activityInfo.packageName.equals("com.qihoo.browser")) {
                hasQihoo = true;
            }
        }
        if (distDefaultBrowser) {
            intent.setPackage(defaultBrowser.activityInfo.packageName);
        } else if (hasQihoo) {
            intent.setPackage("com.qihoo.browser");
        }

        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Throwable ex) {
            // Ignore launch browser unsuccessfully
        }
    }

    private boolean hasArticleSource() {
        // True only when an article exists and names a non-empty third-party package.
        return host.getArticle() != null && !TextUtils.isEmpty(host.getArticle().getThirdPartyPackageName());
    }

    @Override
    public void onClick(View view) {
        if (view == hintText) {
            host.openSourceApp();
        } else if (view == closeButton) {
            bottomBar.setVisibility(View.GONE);
        }
    }
}
