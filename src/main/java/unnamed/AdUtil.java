package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

/**
 * Helpers around NativeAd: creating the ad of a placement, telling the kind of the loaded ad by its
 * network code (gg Google, fb Facebook, so app install, qq card, im and an video and interstitial
 * networks), and the cache names of ad images.
 */
public class AdUtil {

    /** Placement (and image-loader name) of the ad images. */
    public static final String placement = "ad_images";
    public static final String imageCacheName = "ad_card_images";
    public static final String defaultSubtitle = "";
    public static String CACHE_PATH = "";
    public static String cachePath = "";


    public static void init(Context context) {
        File dir = new File(context.getCacheDir(), "ads");
        CACHE_PATH = dir.getAbsolutePath();
        cachePath = CACHE_PATH;
    }

    public static NativeAd createAd(Context context, String placement) {
        // The ad code gets its placement handler with the first ad, as with AdLoader's.
        if (AdConfig.getPlacementHandler() == null) {
            AdConfig.init(context, false, new AdPlacementHandler(context));
        }
        return new NativeAd(context, placement);
    }

    public static NativeAd createNativeAd(Context context, String placement) {
        return createAd(context, placement);
    }

    private static boolean is(NativeAd ad, String type) {
        return ad != null && ad.isPlacement(type);
    }

    public static boolean hasAd(NativeAd ad) {
        return ad != null && ad.hasAd();
    }

    public static boolean isGgAd(NativeAd ad) {
        return is(ad, "gg");
    }

    public static boolean isGoogleAd(NativeAd ad) {
        return isGgAd(ad);
    }

    public static boolean isGgNativeAd(NativeAd ad) {
        return isGgAd(ad);
    }

    public static boolean isNativeAd(NativeAd ad) {
        return is(ad, "fb");
    }

    public static boolean isAppAd(NativeAd ad) {
        return is(ad, "so");
    }

    public static boolean isCardAd(NativeAd ad) {
        return is(ad, "qq");
    }

    public static boolean isCardFutureAd(NativeAd ad) {
        return isCardAd(ad);
    }

    public static boolean isCampaignAd(NativeAd ad) {
        return is(ad, "oa");
    }

    public static boolean isMobVista(NativeAd ad) {
        return is(ad, "an");
    }

    public static boolean isMobVistaAd(NativeAd ad) {
        return isMobVista(ad);
    }

    public static boolean isVideoAd(NativeAd ad) {
        return is(ad, "im");
    }

    public static boolean isInteractionAd(NativeAd ad) {
        return isGgAd(ad) || isVideoAd(ad);
    }

    public static boolean isBannerAd(NativeAd ad) {
        return isCampaignAd(ad);
    }

    /** Ads drawn by their network's own view rather than the app's card. */
    public static boolean isCustomView(NativeAd ad) {
        return isGgAd(ad);
    }

    /** Covers of app ads keep their own aspect ratio. */
    public static boolean usesOriginRatio(NativeAd ad) {
        return isAppAd(ad);
    }

    /** Loads the ad's images before it is shown. */
    public static void prepare(NativeAd ad) {
        if (ad != null) {
            ad.loadAd();
        }
    }

    public static void recordImpression(NativeAd ad) {
        if (ad != null) {
            StatReporter.reportKeyed("ad_impression", ad.getPlacement());
        }
    }

    public static void onClick(String placement, FacebookAd ad) {
        StatReporter.reportKeyed("ad_click", placement);
    }

    public static void onInteraction(String placement, FacebookAd ad) {
        StatReporter.reportKeyed("ad_interaction", placement);
    }

    /** Covers are shown as they come. */
    public static Bitmap processCover(Bitmap cover) {
        return cover;
    }

    public static String getBrowserHomeUrl() {
        return ServerSetting.url("http://www.search.example/");
    }
}
