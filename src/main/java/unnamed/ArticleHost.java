package unnamed;

/**
 * What an ArticleFragment needs from the activity that holds it.
 */
public interface ArticleHost {
    ArticleInfo getArticle();

    void share();

    void viewOrigin();

    void openSourceApp();
}
