/*
 * Fills one row of an online theme list, either with a plain theme or with an ad theme whose
 * content comes from a banner or a native ad. bindViews must run first: it looks up every child
 * view and attaches the two RatingDrawables that all other methods use. The layout has two content
 * variants, primary and secondary, each with its own headline, body, cover, logo and rating image.
 * toggleContentVisibility shows one variant, and most show and reset helpers clear the other
 * variant's image so that only one set is visible. bindItem reads the row's tag as the previously
 * bound item to decide whether to unregister an old ad or skip re-registering the same one.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbelor.launcher.component.themes.theme.component.CoverImageView;
import com.norbelor.launcher.component.themes.theme.ui.ThemeOnlineLatestOverviewRow;
import com.dormetix.ad.google.nativead.GGNativeAdAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

/**
 * Hold views for theme from ad or remote.
 */
public class ThemeOnlineAdHolder {

    /**
     * Parent row; it supplies the Context and the status title view, and its visibility is toggled
     * by clearAndHide and bindItem.
     */
    final ThemeOnlineLatestOverviewRow row;
    private View rootView;

    /** The view used by the GGNativeAdAdapter to render banner ads. */
    private TextView headlineView;
    private TextView secondaryHeadlineView;
    private TextView bodyView;
    private TextView secondaryBodyView;
    private TextView callToActionView;
    private TextView countView;
    private ImageView badgeImage;
    private ImageView logoImage;
    private ImageView secondaryLogoImage;
    private CoverImageView coverImage;
    private CoverImageView secondaryCoverImage;
    private ImageView primaryProgressImage;
    private ImageView secondaryProgressImage;

    /**
     * Created once per bindViews call with a starting fraction of 0; bindAdMetadata updates the
     * fraction from the ad rating.
     */
    private RatingDrawable primaryProgressDrawable;
    private RatingDrawable secondaryProgressDrawable;
    /**
     * Whether the current item is an ad; bindItem sets it before any cover is shown, and it is
     * passed to CoverImageView with each cover image.
     */
    private boolean isAd;

    public ThemeOnlineAdHolder(ThemeOnlineLatestOverviewRow row) {
        this.row = row;
        isAd = false;
    }

    public void bindViews(View layout) {
        // Must be called once with the inflated row layout before any bind or clear call, since
        // every other method dereferences these views; the two logo views get a light grey
        // background that shows while no logo image is set.
        rootView = layout;

        coverImage = (CoverImageView) layout.findViewById(R.id.cz);
        secondaryCoverImage = (CoverImageView) layout.findViewById(R.id.a41);
        logoImage = (ImageView) layout.findViewById(R.id.icon);
        logoImage.setBackgroundColor(0xFFDBDBDB);
        secondaryLogoImage = (ImageView) layout.findViewById(R.id.a3x);
        secondaryLogoImage.setBackgroundColor(0xFFDBDBDB);
        primaryProgressImage = (ImageView) layout.findViewById(R.id.x2);
        secondaryProgressImage = (ImageView) layout.findViewById(R.id.a3z);
        headlineView = (TextView) layout.findViewById(R.id.em);
        secondaryHeadlineView = (TextView) layout.findViewById(R.id.a3y);
        bodyView = (TextView) layout.findViewById(R.id.d0);
        secondaryBodyView = (TextView) layout.findViewById(R.id.a42);
        badgeImage = (ImageView) layout.findViewById(R.id.fi);
        countView = (TextView) layout.findViewById(R.id.l6);
        callToActionView = (TextView) layout.findViewById(R.id.en);

        // Each rating image gets its own drawable so the two variants can show different
        // fractions; the last argument is 1 dip converted to pixels.
        primaryProgressDrawable = new RatingDrawable(
                row.getContext(),
                0f,
                ThemeResources.dipToPixels(row.getContext(), 1f));
        primaryProgressImage.setImageDrawable(primaryProgressDrawable);
        secondaryProgressDrawable = new RatingDrawable(
                row.getContext(),
                0f,
                ThemeResources.dipToPixels(row.getContext(), 1f));
        secondaryProgressImage.setImageDrawable(secondaryProgressDrawable);
    }

    // image operation
    private void showCoverBitmap(Bitmap bitmap) {
        // The fade-in runs only when moving from the reset CENTER_INSIDE state to an image, so
        // rebinding an already shown cover does not flash; setting CENTER_CROP afterwards marks
        // the cover as shown.
        if (coverImage.getScaleType() != ImageView.ScaleType.CENTER_CROP) {
            coverImage.startAnimation(AnimationUtils.loadAnimation(row.getContext(),
                    android.R.anim.fade_in));
        }
        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        coverImage.setImageBitmap(bitmap, isAd);
        // Clearing the secondary cover keeps only the primary variant's cover visible.
        secondaryCoverImage.setImageDrawable(null);
    }

    private void resetCoverImage() {
        coverImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        coverImage.setImageDrawable(null);
        secondaryCoverImage.setImageDrawable(null);
    }

    private void showCoverDrawable(Drawable drawable) {
        // Same fade-in rule as showCoverBitmap, applied to a drawable taken from an ad's main
        // image view.
        if (coverImage.getScaleType() != ImageView.ScaleType.CENTER_CROP) {
            coverImage.startAnimation(
                    AnimationUtils.loadAnimation(row.getContext(), android.R.anim.fade_in));
        }
        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        coverImage.setImageDrawable(drawable, isAd);
        secondaryCoverImage.setImageDrawable(null);
    }

    private void showSecondaryCoverDrawable(Drawable drawable) {
        // Fades in only when the secondary cover already holds an image, unlike the primary cover,
        // whose check is on scale type; the primary cover is then cleared so only this one shows.
        if (secondaryCoverImage.getDrawable() != null) {
            secondaryCoverImage.startAnimation(
                    AnimationUtils.loadAnimation(row.getContext(), android.R.anim.fade_in));
        }
        secondaryCoverImage.setImageDrawable(drawable, isAd);
        coverImage.setImageDrawable(null);
    }

    private void resetSecondaryCoverImage() {
        secondaryCoverImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        secondaryCoverImage.setImageDrawable(null);
        coverImage.setImageDrawable(null);
    }

    private void showLogoBitmap(Bitmap bitmap) {
        if (logoImage.getScaleType() != ImageView.ScaleType.FIT_XY) {
            logoImage.startAnimation(AnimationUtils.loadAnimation(row.getContext(),
                    android.R.anim.fade_in));
        }
        logoImage.setScaleType(ImageView.ScaleType.FIT_XY);
        logoImage.setImageBitmap(bitmap);
        secondaryLogoImage.setImageDrawable(null);
    }

    private void showLogoDrawable(Drawable drawable) {
        // Puts the drawable in secondaryLogoImage and clears logoImage; bindItem calls this for
        // non-primary banners.
        if (secondaryLogoImage.getScaleType() != ImageView.ScaleType.FIT_XY) {
            secondaryLogoImage.startAnimation(
                    AnimationUtils.loadAnimation(row.getContext(), android.R.anim.fade_in));
        }
        secondaryLogoImage.setScaleType(ImageView.ScaleType.FIT_XY);
        secondaryLogoImage.setImageDrawable(drawable);
        logoImage.setImageDrawable(null);
    }

    private void resetLogoImage() {
        // Resets secondaryLogoImage to CENTER_INSIDE, so its next show fades in again, and clears
        // both logos; bindItem calls this when a non-primary banner has no icon.
        secondaryLogoImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        secondaryLogoImage.setImageDrawable(null);
        logoImage.setImageDrawable(null);
    }

    private void showSecondaryLogoDrawable(Drawable drawable) {
        // Puts the drawable in logoImage, the logo that showLogoBitmap also uses, and clears
        // secondaryLogoImage; bindItem calls this for primary banners.
        if (logoImage.getScaleType() != ImageView.ScaleType.FIT_XY) {
            logoImage.startAnimation(
                    AnimationUtils.loadAnimation(row.getContext(), android.R.anim.fade_in));
        }
        logoImage.setScaleType(ImageView.ScaleType.FIT_XY);
        logoImage.setImageDrawable(drawable);
        secondaryLogoImage.setImageDrawable(null);
    }

    private void resetSecondaryLogoImage() {
        // Resets logoImage to CENTER_INSIDE, so its next show fades in, and clears both logos.
        logoImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        logoImage.setImageDrawable(null);
        secondaryLogoImage.setImageDrawable(null);
    }

    public void clearAndHide(int position) {
        // Scale types are left unchanged, so showing the same kind of image again does not fade
        // in.
        coverImage.setImageDrawable(null);
        logoImage.setImageDrawable(null);
        secondaryCoverImage.setImageDrawable(null);
        secondaryLogoImage.setImageDrawable(null);
        // INVISIBLE rather than GONE keeps the row's space in the layout.
        row.setVisibility(View.INVISIBLE);
    }

    public void setImageForKey(int position, String key, Bitmap bitmap) {
        // Delivers a bitmap loaded after binding; only the "cover" and "icon" keys are handled,
        // and both go to the primary variant's views.
        if ("cover".equals(key)) {
            showCoverBitmap(bitmap);
        } else if ("icon".equals(key)) {
            showLogoBitmap(bitmap);
        }
    }

    public void bindItem(int position, Map<String, Bitmap> bitmaps, ThemeInfo item) {
        boolean rebind = false;

        // Only an earlier ad needs work: the same ad object means a rebind, which skips view
        // registration below, and a different ad is unregistered first.
        Object preItem = row.getTag();
        if (preItem != null && preItem instanceof AdThemeInfo) {
            if (preItem == item) {
                rebind = true;
            } else {
                unbindItem((AdThemeInfo) preItem);
            }
        }

        boolean isShowRipon = false;
        // The ribbon shows only for a non-ad theme that the checker reports as installed with a
        // matching version; versionCode is parsed with Integer.parseInt only when the theme is
        // installed.
        if (!(item instanceof AdThemeInfo) && item.checker.isInstalled(
                row.getContext(), item.packageName) && item.checker.isVersionMatch(
                row.getContext(), item.packageName, Integer.parseInt(item.versionCode),
                item.versionCode)) {
            isShowRipon = true;
        }
        setRibbonVisible(isShowRipon);

        // Set before any cover is shown so that CoverImageView receives the right flag.
        isAd = item instanceof AdThemeInfo;
        if (isAd) {
            AdThemeInfo ad = (AdThemeInfo) item;
            // An ad that has not finished loading changes only the ribbon and the row's
            // visibility, leaving the other views as the previous bind left them.
            if (ad.isAdLoaded()) {
                if (ad.hasBannerAd()) {
                    IGgMaterialAdExtend banner = ad.getBannerAd();
                    // The banner's layout choice picks which content variant is visible and which
                    // set of views receives text, images and rating.
                    boolean isPrimary = banner.isPrimaryLayout();
                    toggleContentVisibility(isPrimary);
                    // This flag decides both which icon asset is read below and which
                    // AdViewElements slot the logo view is assigned to.
                    boolean isGoogleAd = banner.isAppInstallLayout();

                    bindAdMetadata(ad, isPrimary);
                    bindTextAndImages(ad, bitmaps, isPrimary);

                    // Image Cover
                    if (banner.getMainImageView() != null &&
                            banner.getMainImageView().getDrawable() != null) {
                        if (isPrimary) {
                            showCoverDrawable(banner.getMainImageView().getDrawable());
                        } else {
                            showSecondaryCoverDrawable(banner.getMainImageView().getDrawable());
                        }
                    } else {
                        resetSecondaryCoverImage();
                    }

                    // Image Icon
                    GGNativeAdAdapter.Image icon = isGoogleAd ? banner.getAppIconImage() : banner.getImageAsset();
                    if (icon != null
                            && icon.getDrawable() != null) {
                        // A primary banner's icon goes into logoImage through
                        // showSecondaryLogoDrawable, and a secondary banner's icon goes into
                        // secondaryLogoImage through showLogoDrawable.
                        if (isPrimary) {
                            showSecondaryLogoDrawable(icon.getDrawable());
                        } else {
                            showLogoDrawable(icon.getDrawable());
                        }
                    } else {
                        if (isPrimary) {
                            resetSecondaryLogoImage();
                        } else {
                            resetLogoImage();
                        }
                    }

                    // Binding the banner's elements and registering the root view happen once per
                    // ad object; a rebind of the same ad only refreshes the content.
                    if (!rebind) {
                        GGNativeAdAdapter.AdViewElements views = new GGNativeAdAdapter.AdViewElements();
                        // Icon
                        if (isGoogleAd) {
                            views.mContentLogoView = isPrimary ? logoImage : secondaryLogoImage;
                            views.mCallToActionView = callToActionView;
                            views.mHeadlineView = isPrimary ? headlineView : secondaryHeadlineView;
                            views.mImageView = isPrimary ? coverImage : secondaryCoverImage;
                        } else {
                            views.mAppIconView = isPrimary ? logoImage : secondaryLogoImage;
                            views.mCallToActionView = callToActionView;
                            views.mHeadlineView = isPrimary ? headlineView : secondaryHeadlineView;
                            views.mImageView = isPrimary ? coverImage : secondaryCoverImage;
                        }
                        banner.bindElements(views);
                        ViewGroup container = banner.getAdContainer();
                        banner.registerView(rootView);

                        // Shows R.id.eh and pulls the banner container up with a negative top
                        // margin equal to R.dimen.cx in pixels.
                        updateLayoutMargin(true, container);
                    }
                } else {
                    // Ads without a banner always use the primary variant, hide R.id.eh, and
                    // register the row and the views from getClickableViews with the native ad.
                    toggleContentVisibility(true);
                    bindAdMetadata(ad, true);
                    bindTextAndImages(item, bitmaps, true);

                    updateLayoutMargin(false, null);
                    rootView.findViewById(R.id.eh).setVisibility(View.GONE);

                    if (!rebind) {
                        ad.registerView(row, getClickableViews());
                        if (ad.hasVideoAd()) {
                            // For a video ad, an anonymous CardListener with no overridden methods
                            // is set on the native ad.
                            ad.getNativeAd().setCardListener(new CardListener() {
                            });
                        }
                    }
                }
            }
        } else {
            // Plain themes use the primary variant, hide the action button and rating, and show
            // the badge together with item.count.
            toggleContentVisibility(true);
            callToActionView.setVisibility(View.GONE);
            primaryProgressImage.setVisibility(View.GONE);
            countView.setVisibility(View.VISIBLE);
            badgeImage.setVisibility(View.VISIBLE);
            countView.setText(String.valueOf(item.count));

            updateLayoutMargin(false, null);
            bindTextAndImages(item, bitmaps, true);
        }
        // Runs at the end of every path, which undoes clearAndHide.
        row.setVisibility(View.VISIBLE);
    }

    public void unbindItem(AdThemeInfo ad) {
        // Reverses registration for an ad that is leaving this row: it unregisters the ad's views,
        // turns off clickability on the views that were registered for clicks, and resets the root
        // margin.
        ad.unregisterView();
        List<View> clickable = getClickableViews();
        for (View view : clickable) {
            view.setClickable(false);
        }
        updateLayoutMargin(false, null);
    }

    private void updateLayoutMargin(boolean isAd, View adContainer) {
        // For a banner, only the container's margin changes, for example to -24 when R.dimen.cx is
        // 24 px; in every other case the root view's top margin is set to 0.
        rootView.findViewById(R.id.eh).setVisibility(isAd ? View.VISIBLE : View.GONE);
        if (isAd && adContainer != null) {
            ViewGroup.MarginLayoutParams flp = (ViewGroup.MarginLayoutParams) adContainer
                    .getLayoutParams();
            flp.topMargin = -row.getContext().getResources().getDimensionPixelSize(
                    R.dimen.cx);
        } else {
            ViewGroup.MarginLayoutParams flp = (ViewGroup.MarginLayoutParams) rootView
                    .getLayoutParams();
            flp.topMargin = 0;
        }
    }

    private void toggleContentVisibility(boolean isPrimary) {
        // Shows R.id.eo and R.id.a3v for the primary variant, or R.id.a40 and R.id.a3w for the
        // secondary one, so two of the four are visible after each call.
        rootView.findViewById(R.id.eo).setVisibility(isPrimary ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.a3v).setVisibility(isPrimary ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.a40).setVisibility(isPrimary ? View.GONE : View.VISIBLE);
        rootView.findViewById(R.id.a3w).setVisibility(isPrimary ? View.GONE : View.VISIBLE);
    }

    private void bindAdMetadata(AdThemeInfo ad, boolean isPrimary) {
        // Ads hide the count and the badge that plain themes show.
        countView.setVisibility(View.GONE);
        badgeImage.setVisibility(View.GONE);

        // button, progress
        if (TextUtils.isEmpty(ad.getAdTitle())) {
            callToActionView.setVisibility(View.GONE);
        } else {
            // The default background R.drawable.ab is applied only when none is set, so a
            // background set elsewhere is kept.
            if (callToActionView.getBackground() == null) {
                callToActionView.setBackgroundResource(R.drawable.ab);
            }
            callToActionView.setVisibility(View.VISIBLE);
            callToActionView.setText(ad.getAdTitle());
        }
        // A rating of 0 or less hides both rating images; a positive rating shows only the current
        // variant's image and leaves the other image's visibility as it was.
        if (ad.getRating() <= 0) {
            primaryProgressImage.setVisibility(View.GONE);
            secondaryProgressImage.setVisibility(View.GONE);
        } else {
            if (isPrimary) {
                primaryProgressImage.setVisibility(View.VISIBLE);
                primaryProgressDrawable.setFraction(ad.getRating());
            } else {
                secondaryProgressImage.setVisibility(View.VISIBLE);
                secondaryProgressDrawable.setFraction(ad.getRating());
            }
        }
    }

    private void bindTextAndImages(ThemeInfo item, Map<String, Bitmap> bitmaps, boolean isPrimary) {
        // Text goes to the chosen variant's headline and body, and the other body is emptied; the
        // other headline keeps its old text.
        if (isPrimary) {
            headlineView.setText(item.title);
            headlineView.setTextColor(item.getThemeColor(row.getContext()));
            bodyView.setText(item.summary);
            secondaryBodyView.setText("");
        } else {
            secondaryHeadlineView.setText(item.title);
            secondaryHeadlineView.setTextColor(item.getThemeColor(row.getContext()));
            secondaryBodyView.setText(item.summary);
            bodyView.setText("");
        }

        // bind status field
        if (!item.enabled) {
            row.titleView.setVisibility(View.GONE);
            ThemeOnlineLatestOverviewRow.setTitleShown(row, false);
        } else {
            final String status;
            if (item.isFree) {
                status = row.getContext().getString(R.string.a26);
            } else if (item.isNew) {
                status = row.getContext().getString(R.string.a1d);
            } else {
                status = item.getStatusText(row.getContext());
            }
            row.titleView.setText(status);
            row.titleView.setVisibility(View.VISIBLE);
            ThemeOnlineLatestOverviewRow.setTitleShown(row, true);
        }

        // bind cover
        if (bitmaps != null && BitmapUtils.isBitmapUsable(bitmaps.get("cover"))) {
            showCoverBitmap(bitmaps.get("cover"));
        } else {
            resetCoverImage();
        }

        // bind icon
        if (bitmaps != null && BitmapUtils.isBitmapUsable(bitmaps.get("icon"))) {
            showLogoBitmap(bitmaps.get("icon"));
        } else {
            resetSecondaryLogoImage();
        }
    }

    /** Get the {@link View}s that should be made clickable and handle clicks */
    private List<View> getClickableViews() {
        // Builds a fresh list on each call; the same set is registered with a native ad and later
        // made unclickable by unbindItem, which keeps the two in step.
        List<View> clickables = new ArrayList<View>();

        clickables.add(callToActionView);
        clickables.add(coverImage);
        clickables.add(secondaryCoverImage);
        clickables.add(logoImage);
        clickables.add(secondaryLogoImage);
        clickables.add(headlineView);
        clickables.add(secondaryHeadlineView);
        clickables.add(row);
        return clickables;
    }

    private void setRibbonVisible(Boolean visible) {
        // Does nothing when the layout has no R.id.rb view.
        View rb = rootView.findViewById(R.id.rb);
        if (rb != null) {
            rb.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

}
