package unnamed;

/**
 * Process-wide launcher state that several screens read: screen insets and bar heights measured by
 * the launcher, orientation, and switches for running animations, scrolling, popups and features.
 */
public class AppFlags {

    public static final int STYLE_DEFAULT = 0;

    // screen
    public static boolean isPortrait = true;
    public static boolean landscape = false;
    public static boolean isTablet = false;
    public static boolean lowDensity = false;
    public static boolean lowPerformance = false;
    public static int topInset;
    public static int topExtraInset;
    public static int bottomInset;
    public static int bottomMargin;
    public static int topBarHeight;
    public static int bottomBarHeight;
    public static int navBarHeight;
    public static int cellPaddingExtra;
    public static int shadowSize;

    // running state
    public static boolean isAnimating;
    public static boolean isScrolling;
    public static boolean isDragging;
    public static boolean isProviderChanging;
    public static boolean loadingHiddenApps;
    public static boolean cellCacheDirty;
    public static boolean wallpaperBlurred;
    public static boolean boostRunning;
    public static boolean tipPending;
    public static boolean popupShowing;
    public static boolean pollSuspended;
    public static boolean dismissImmediately;
    public static boolean paused;
    public static boolean busy;
    public static boolean suspended;
    public static boolean browserLaunchPending;
    public static boolean browserUrlOpened;

    // features
    public static boolean animationsDisabled;
    public static boolean gesturesDisabled;
    public static boolean adsDisabled;
    public static boolean uninstallDisabled;
    public static boolean weatherDisabled;
    public static boolean suggestionsDisabled;
    public static boolean suggestionsHidden;
    public static boolean disabledByUser;
    public static boolean disabledBySystem;
    public static boolean scrollableWallpaper = true;
    public static boolean useGridPadding;
    /** Tint of the wallpaper's colours, and so of the search bar and clock text over it. */
    public static ColorTint colorTint = ColorTint.DEFAULT;
    public static ColorTint searchTint = ColorTint.DEFAULT;
    public static ColorTint textTint = ColorTint.DEFAULT;

    /** Whether LauncherHttpClient caches resolved host addresses. */
    public static boolean httpOption = true;
}
