package unnamed;

public final class TrendingViewSettingsBuilder {
    private static String TAG = "TrendingViewSettings.Builder";
    String appId;
    TrendingCategory category;
    TrendingStyle style;
    int termCount;
    int iconWidth;
    int iconHeight;
    String typeTag;
    String textColor;
    String bubbleColor;
    String backgroundColor;
    boolean bubbleEnabled;

    /**
     * Constructor which takes the app id and category as Arguments to build terms.
     *
     * @param appId    AppId for which the SDK is being requested.
     * @param category One of the Categories listed in {@link unnamed.TrendingCategory} for the SDK.
     */
    public TrendingViewSettingsBuilder(String appId, TrendingCategory category) {
        this.termCount = 10;
        this.iconWidth = 30;
        this.iconHeight = this.iconWidth;
        this.typeTag = "";
        this.textColor = "";
        this.bubbleColor = "";
        this.style = TrendingStyle.A;
        this.bubbleEnabled = false;
        this.backgroundColor = "";
        this.appId = appId;
        this.category = category;
    }

    /**
     * Number of Terms to be retrieved and placed in UI.
     * Number of terms should be even and maximum number of terms is ten.
     *
     * @param count Number of terms (even and maximum 10)
     * @return {@link TrendingViewSettingsBuilder}
     */
    public TrendingViewSettingsBuilder setTermCount(int count) {
        this.termCount = count;
        return this;
    }

    /**
     * Height and Width of the commercial icon.
     *
     * @param width  Icon width.
     * @param height Icon Height.
     * @return {@link TrendingViewSettingsBuilder}
     */
    public TrendingViewSettingsBuilder setIconSize(int width, int height) {
        this.iconWidth = width;
        this.iconHeight = height;
        return this;
    }

    /**
     * Sets the type tag (at most 64 characters).
     *
     * @return {@link TrendingViewSettingsBuilder}
     */
    public TrendingViewSettingsBuilder setTypeTag(String tag) {
        this.typeTag = tag;
        return this;
    }

    /**
     * Trending element style.
     *
     * @return {@link TrendingViewSettingsBuilder}
     */
    public TrendingViewSettingsBuilder setStyle(TrendingStyle style) {
        this.style = style;
        applyStyle(style);
        return this;
    }

    private void applyStyle(TrendingStyle style) {
        switch (style) {
            case A:
                setBubbleEnabled(true);
                setTextColor("");
                setBubbleColor("#cbeaff");
                break;
            case B:
                setBubbleEnabled(true);
                setTextColor("");
                setBubbleColor("");
                break;
            case C:
                setBubbleEnabled(true);
                setTextColor("");
                setBubbleColor("");
                setBackgroundColor("");
                break;
        }
    }

    private TrendingViewSettingsBuilder setTextColor(String color) {
        this.textColor = color;
        return this;
    }

    private TrendingViewSettingsBuilder setBubbleColor(String color) {
        this.bubbleColor = color;
        return this;
    }

    private TrendingViewSettingsBuilder setBackgroundColor(String color) {
        this.backgroundColor = color;
        return this;
    }

    private TrendingViewSettingsBuilder setBubbleEnabled(boolean enabled) {
        this.bubbleEnabled = enabled;
        return this;
    }

    /**
     * This method validates the arguments passed and throws exception if invalid.
     * In case, success, it returns a valid TrendingViewSettings object filled with the arguments passed.
     *
     * @return {@link unnamed.TrendingViewSettings}
     */
    public TrendingViewSettings build() {
        TrendingViewSettings TrendingViewSettings = new TrendingViewSettings(this);
        TrendingViewSettings.validateTermCount(TrendingViewSettings.getTermCount());

        if (TrendingViewSettings.getIconWidth() <= 0) {
            throw new IllegalArgumentException("Not a valid commercial icon Width");
        }

        if (TrendingViewSettings.getIconHeight() <= 0) {
            throw new IllegalArgumentException("Not a valid commercial icon Height");
        }

        if (TrendingViewSettings.getTypeTag().length() > 64) {
            throw new IllegalArgumentException("Type tag cannot exceed 64 characters");
        }
        if (!TrendingUtils.isValidHexColor(TrendingViewSettings.getTextColor())) {
            throw new IllegalArgumentException("Not valid hex text color");
        }

        if (!TrendingUtils.isValidHexColor(TrendingViewSettings.getBubbleColor())) {
            throw new IllegalArgumentException("Not valid hex Bubble color");
        }

        if (!TrendingUtils.isValidHexColor(TrendingViewSettings.getBackgroundColor())) {
            throw new IllegalArgumentException("Not valid hex Background color");
        }

        return TrendingViewSettings;
    }

}
