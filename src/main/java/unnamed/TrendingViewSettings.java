package unnamed;

public class TrendingViewSettings {

    private int termCount;
    private final String appId;
    private String typeTag;
    private TrendingCategory category;
    private TrendingStyle style;
    private int iconWidth;
    private int iconHeight;
    private String textColor;
    private String bubbleColor;
    private String backgroundColor;
    private boolean bubbleEnabled;

    TrendingViewSettings(TrendingViewSettingsBuilder builder) {
        termCount = builder.termCount;
        category = builder.category;
        style = builder.style;
        appId = builder.appId;
        iconHeight = builder.iconHeight;
        iconWidth = builder.iconWidth;
        typeTag = builder.typeTag;
        textColor = builder.textColor;
        bubbleColor = builder.bubbleColor;
        backgroundColor = builder.backgroundColor;
        bubbleEnabled = builder.bubbleEnabled;
    }

    /**
     * Retrieve the application id for this instance.
     *
     * @return String value of application id.
     */
    public String getAppId() {
        return appId;
    }

    /**
     * Retrieve the category for this instance.
     *
     * @return TrendingCategory category.
     */
    public TrendingCategory getCategory() {
        return category;
    }

    /**
     * Retrieve the style for this instance.
     *
     * @return TrendingStyle style.
     */
    public TrendingStyle getStyle() {
        return style;
    }

    /**
     * Validates the number of trending terms in this instance.
     *
     * @param count Number of terms to be displayed.
     * @throws IllegalArgumentException if count is not a even number or greater than 10.
     */
    final void validateTermCount(int count) {
        if (count > 10) {
            throw new IllegalArgumentException("Maximum Number of trending terms is Ten");
        }

        if (count % 2 != 0) {
            throw new IllegalArgumentException("No. of terms should be a even number");
        }
    }

    /**
     * Returns the number of trending terms for this instance.
     *
     * @return Number of terms to be displayed.
     */
    public int getTermCount() {
        return termCount;
    }

    /**
     * Returns the Width of the commercial icon for this instance.
     *
     * @return Number of Width of the Icon.
     */
    public int getIconWidth() {
        return iconWidth;
    }

    /**
     * Returns the Height of the commercial icon for this instance.
     *
     * @return Number of Height of the Icon.
     */
    public int getIconHeight() {
        return iconHeight;
    }

    /**
     * Returns the type tag.
     *
     * @return String type tag.
     */
    public String getTypeTag() {
        return typeTag;
    }

    /**
     * Returns the Text Color for all trending terms in view.
     *
     * @return String Hex value of text color for terms.
     */
    public String getTextColor() {
        return textColor;
    }

    /**
     * Returns the Color of the term bubbles.
     *
     * @return String Hex of Bubble color.
     */
    public String getBubbleColor() {
        return bubbleColor;
    }

    /**
     * Returns the Color of Background.
     *
     * @return String Hex of Background color.
     */
    public String getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * true if trending bubble is enabled
     *
     * @return true or false
     */
    public boolean isBubbleEnabled() {
        return bubbleEnabled;
    }

}
