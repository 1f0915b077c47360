package com.norbelor.launcher.widget.waterfallsflow.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;
import unnamed.ArticleFragment;
import unnamed.ArticleHost;
import unnamed.ArticleInfo;
import unnamed.ArticleLoadTask;
import unnamed.ShareContent;
import unnamed.ShareDialog;

/**
 * Shows one article of the feed: ArticleLoadTask fetches its info by id, then the ArticleFragment
 * loads it as a web page (articleUrl) or, for a native article, its plugin page (pluginUrl).
 */
public class ArticleDetailActivity extends FragmentActivity implements ArticleHost {
    public static final String EXTRA_ID = "id";

    public String articleId;
    public ArticleInfo article;
    public String articleUrl;
    public String pluginUrl;
    public String[] imageUrls;
    public String[] imagePaths;
    private boolean nativeArticle;
    private static final String STATE_CONTAINER_ID = "container_id";
    private int containerId;

    public static void start(Context context, String articleId) {
        Intent intent = new Intent(context, ArticleDetailActivity.class);
        intent.putExtra(EXTRA_ID, articleId);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void setNativeArticle(ArticleDetailActivity activity, boolean nativeArticle) {
        activity.nativeArticle = nativeArticle;
    }

    public static boolean isNativeArticle(ArticleDetailActivity activity) {
        return activity.nativeArticle;
    }

    public static List<Fragment> getFragments(ArticleDetailActivity activity) {
        return activity.getSupportFragmentManager().getFragments();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        articleId = getIntent().getStringExtra(EXTRA_ID);
        FrameLayout container = new FrameLayout(this);
        containerId = savedInstanceState == null
                ? View.generateViewId() : savedInstanceState.getInt(STATE_CONTAINER_ID);
        container.setId(containerId);
        setContentView(container);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(container.getId(), ArticleFragment.newInstance()).commitNow();
        }
        new ArticleLoadTask(this, null).execute();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_CONTAINER_ID, containerId);
    }

    /** A web article is shown from its own link. */
    public void prepareWebArticle() {
        articleUrl = article.getArticleLink();
    }

    @Override
    public ArticleInfo getArticle() {
        return article;
    }

    @Override
    public void share() {
        if (article == null) {
            return;
        }
        ShareDialog.show(this, R.string.m3, new ShareContent() {
            @Override
            public String getSubject(Context context) {
                return article.getTitle();
            }

            @Override
            public String getDefaultText(Context context) {
                return article.getTitle();
            }

            @Override
            public String getTextFor(Context context, String pkg) {
                return article.getTitle();
            }

            @Override
            public String getUrlFor(Context context, String pkg, boolean required) {
                return article.getArticleLink();
            }
        }, null, null, false);
    }

    @Override
    public void viewOrigin() {
        if (article != null && !TextUtils.isEmpty(article.getArticleLink())) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(article.getArticleLink())));
        }
    }

    @Override
    public void openSourceApp() {
        if (article == null) {
            return;
        }
        try {
            Intent intent = article.createIntent();
            if (intent == null) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(article.getThirdPartyDownloadUrl()));
            }
            startActivity(intent);
        } catch (Exception e) {
        }
    }
}
