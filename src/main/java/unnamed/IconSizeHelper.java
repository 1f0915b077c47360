/*
 * Computes launcher icon and label sizes and renders app icons into square bitmaps, keeping its
 * state in static fields. Resource dimensions load lazily under sizeLock, with smallIconSize < 0
 * meaning not loaded. Icon size type, custom size, text size, text color, typeface and maximum
 * lines are read once from preferences and kept until a setter or reset method changes them.
 * createIconBitmap tries theme helpers and a cache first; otherwise renderIcon gathers background,
 * mask and foreground drawables for composeIcon. composeIcon draws into pooled bitmaps using the
 * shared static Rects, while holding sizeLock.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.PaintDrawable;

import com.norbelor.launcher.component.themes.theme.model.local.Theme;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class IconSizeHelper {
    private static final PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(4, 3);
    /**
     * Cached "pref_icon_size_type" value; null until first read or after resetIconSize.
     */
    private static String iconSizeType;
    private static int customIconSize = -1;
    /**
     * The four dimensions below are loaded together by loadDimensions; -1 is the not-loaded
     * sentinel that every size getter checks.
     */
    private static float smallIconSize = -1.0f;
    private static float mediumIconSize = -1.0f;
    private static float largeGap = -1.0f;
    private static float smallGap = -1.0f;
    /**
     * Scratch rectangles reused on each composeIcon call; they are only written inside its
     * sizeLock block.
     */
    private static final Rect savedBounds = new Rect();
    private static final Rect targetBounds = new Rect();
    private static final Rect canvasBounds = new Rect();
    private static final Rect layerBounds = new Rect();
    private static int iconTextSize = -1;
    private static Integer iconTextColor = null;
    private static boolean isDefaultTextColor = true;
    private static Typeface typeface = null;
    private static Object sizeLock = new Object();
    /**
     * Reconfigured with size, color and typeface on every measureTextHeight call.
     */
    private static Paint textPaint = new Paint();
    private static int maxTextLines = -1;

    public static boolean needsScaling(int width, int height) {
        // Example: 256x256 returns false, while 300x300 or 128x64 returns true, because the icon
        // is too large or not square.
        return width > 256 || height > 256 || width != height;
    }

    public static int getIconBoxSize(Context context) {
        return computeIconBoxSize(context, getIconSizeValue(context), getIconTextSize(context));
    }

    public static int computeIconBoxSize(Context context, int iconSize, int textSize) {
        // Item height plus the sum of two dimension pixel sizes, truncated to int. The factor 1.0f
        // leaves the sum unchanged.
        return (int) (((float) computeItemHeight(context, iconSize, textSize)) + (((float) (context.getResources().getDimensionPixelSize(R.dimen.a8) + context.getResources().getDimensionPixelSize(R.dimen.a5))) * 1.0f));
    }

    public static int getItemHeight(Context context) {
        return computeItemHeight(context, getIconSizeValue(context), getIconTextSize(context));
    }

    public static int computeItemHeight(Context context, int iconSize, int textSize) {
        // Label height, then adds a fixed dimension and the icon size, so a label taller by one
        // pixel makes the item taller by one.
        return (context.getResources().getDimensionPixelSize(R.dimen.ed) + iconSize) + measureTextHeight(context, textSize);
    }

    public static int getTextHeight(Context context) {
        return measureTextHeight(context, getDefaultIconTextSize(context));
    }

    /**
     * Gets one line's height as font-metrics bottom minus top for the given size and current
     * typeface, truncated. Example: top -20.5 and bottom 5.3 give 25.
     */
    private static int measureTextHeight(Context context, int textSize) {
        textPaint.setTextSize((float) textSize);
        textPaint.setColor(LauncherConfig.textColorOverride == null ? getIconTextColor(context) : LauncherConfig.textColorOverride.getColor());
        Typeface tf = getTypeface(context);
        textPaint.setTypeface(tf);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        return (int) (metrics.bottom - metrics.top);
    }

    public static int getIconSizeValue(Context context) {
        synchronized (sizeLock) {
            if (smallIconSize < 0.0f) {
                loadDimensions(context);
            }
        }
        return getIconSize(context);
    }

    /**
     * Picks the size by type: "2" uses the custom size, "1" uses smallIconSize + 2*largeGap unless
     * the screen is compact, and anything else uses mediumIconSize. Example: smallIconSize 48 and
     * largeGap 4 give 56.
     */
    public static int getIconSize(Context context) {
        synchronized (sizeLock) {
            if (smallIconSize < 0.0f) {
                loadDimensions(context);
            }
        }
        String iconSizeType = getIconSizeType(context);
        if ("2".equals(iconSizeType)) {
            return getCustomSizeLayout(context);
        }
        if ("1".equals(iconSizeType) && !ScreenUtils.isCompactScreen(context)) {
            return getMediumIconSize(context);
        }
        return getSmallIconSize(context);
    }

    private static int getSmallIconSize(Context context) {
        synchronized (sizeLock) {
            if (smallIconSize < 0.0f) {
                loadDimensions(context);
            }
        }
        // This returns the mediumIconSize field, truncated, not smallIconSize.
        return (int) mediumIconSize;
    }

    private static int getMediumIconSize(Context context) {
        synchronized (sizeLock) {
            if (smallIconSize < 0.0f) {
                loadDimensions(context);
            }
        }
        return (int) (smallIconSize + (2.0f * largeGap));
    }

    private static int getCustomSizeLayout(Context context) {
        synchronized (sizeLock) {
            if (smallIconSize < 0.0f) {
                loadDimensions(context);
            }
        }
        return getCustomIconSize(context);
    }

    /**
     * Same type switch as getIconSize but with different bases; the result is then lowered to an
     * even number, e.g. 51 becomes 50.
     */
    private static int getAlignedIconSize(Context context) {
        int size;
        synchronized (sizeLock) {
            if (smallIconSize < 0.0f) {
                loadDimensions(context);
            }
        }
        String iconSizeType = getIconSizeType(context);
        if ("2".equals(iconSizeType)) {
            size = computeAdjustedSize(context);
        } else if ("1".equals(iconSizeType) && !ScreenUtils.isCompactScreen(context)) {
            size = getBaseIconSize(context);
        } else {
            size = getSmallestIconSize(context);
        }
        if (size % 2 == 1) {
            size--;
        }
        return size;
    }

    private static int getSmallestIconSize(Context context) {
        synchronized (sizeLock) {
            if (smallIconSize < 0.0f) {
                loadDimensions(context);
            }
        }
        // Example: mediumIconSize 52 and smallGap 3 give 46.
        return (int) (mediumIconSize - (2.0f * smallGap));
    }

    public static int getBaseIconSize(Context context) {
        synchronized (sizeLock) {
            if (smallIconSize < 0.0f) {
                loadDimensions(context);
            }
        }
        return (int) smallIconSize;
    }

    /**
     * Shrinks the custom size toward the aligned scale. For custom ≤ smallIconSize it subtracts
     * custom*smallGap/smallIconSize*2, e.g. 40 with smallGap 3 and small 48 gives 35. Above that
     * it rescales by small/medium, e.g. 64*48/56 gives 54.
     */
    private static int computeAdjustedSize(Context context) {
        int value;
        synchronized (sizeLock) {
            if (smallIconSize < 0.0f) {
                loadDimensions(context);
            }
        }
        int customSize = getCustomSizeLayout(context);
        if (((float) customSize) <= smallIconSize) {
            value = (int) (customSize - customSize * smallGap / smallIconSize * 2.0f);
        } else {
            value = (int) ((((float) customSize) * smallIconSize) / ((float) getMediumIconSize(context)));
        }
        return value;
    }

    public static float getIconScale(Context context) {
        // A reduced scale applies only when shrinking is enabled, the cache has neither an icon
        // background nor a foreground, and the default theme is in use; otherwise 1.
        return CompatUtils.isIconShrinkEnabled() && IconCache.getInstance(context).getIconBackground() == null && IconCache.getInstance(context).getIconForeground() == null && Theme.isDefaultTheme(context) ? 0.85714287f : 1.0f;
    }

    public static Bitmap createIconBitmap(ComponentName componentName, Drawable icon, Context context, boolean needsThemeApply, boolean overrideOriginalSize) {
        return createIconBitmap(componentName, null, icon, context, needsThemeApply, overrideOriginalSize);
    }

    /**
     * Tries sources in order and returns the first non-null bitmap: the themed bitmap for a
     * BitmapDrawable, then IconThemeHelper, then CacheCleaner.loadIcon. Only after those does it
     * render the drawable itself, using the applied theme's icon bounds when needsThemeApply is
     * set.
     */
    public static Bitmap createIconBitmap(ComponentName componentName, String iconPackageName, Drawable icon, Context context, boolean needsThemeApply, boolean overrideOriginalSize) {
        Bitmap themedIcon;
        if (icon instanceof BitmapDrawable) {
            themedIcon = WqThemeHelper.getThemedIcon(context, ((BitmapDrawable) icon).getBitmap(), componentName, iconPackageName);
            if (themedIcon != null) {
                return themedIcon;
            }
        } else if ((icon instanceof LayerDrawable) && !overrideOriginalSize) {
            // Replaces layer 0 of the caller's LayerDrawable in place with its themed bitmap, so
            // the later steps draw the themed layer. Any Throwable here is swallowed and
            // processing continues with the drawable as it is.
            try {
                LayerDrawable layerDrawable = (LayerDrawable) icon;
                Bitmap bitmap = null;
                Drawable wrappedDrawable = layerDrawable.getDrawable(0);
                int drawableId = layerDrawable.getId(0);
                if (wrappedDrawable instanceof BitmapDrawable) {
                    bitmap = WqThemeHelper.getThemedIcon(context, ((BitmapDrawable) wrappedDrawable).getBitmap(), componentName, iconPackageName);
                }
                if (bitmap != null) {
                    layerDrawable.setDrawableByLayerId(drawableId, new BitmapDrawable(context.getResources(), bitmap));
                }
            } catch (Throwable t) {
            }
        }
        themedIcon = IconThemeHelper.getThemedIcon(context, componentName, iconPackageName, icon, getIconSizeForType(context, -1));
        if (themedIcon != null) {
            return themedIcon;
        }
        Bitmap b = CacheCleaner.loadIcon(context, icon, iconPackageName, needsThemeApply);
        if (b != null) {
            return b;
        }
        RectF rectF = null;
        if (needsThemeApply) {
            Theme theme = Theme.getAppliedTheme(context);
            if (theme != null) {
                rectF = theme.getIconBounds();
            }
        }
        return renderIcon(icon, context, needsThemeApply, overrideOriginalSize, rectF);
    }

    public static Bitmap renderIcon(Drawable icon, Context context, boolean addIconBg, boolean overrideOriginalSize) {
        return renderIcon(icon, context, addIconBg, overrideOriginalSize, null);
    }

    /**
     * The cache's icon background is passed as composeIcon's iconBg, its mask as iconMask and its
     * foreground as iconFg. Without addIconBg all three are null and the icon is drawn plain.
     */
    public static Bitmap renderIcon(Drawable icon, Context context, boolean addIconBg, boolean overrideOriginalSize, RectF rectF) {
        Drawable iconFramework = null;
        Drawable iconBg = null;
        Drawable iconFg = null;
        if (addIconBg) {
            IconCache iconCache = IconCache.getInstance(context);
            iconFramework = iconCache.getIconBackground();
            iconBg = iconCache.getIconMask();
            iconFg = iconCache.getIconForeground();
        }
        return composeIcon(icon, context, iconFramework, iconBg, iconFg, overrideOriginalSize, rectF);
    }

    /**
     * Draws the icon into a boxSize square, optionally with a background under it, a mask cutting
     * it, and a foreground over it. Returns null for a null icon. The whole composition holds
     * sizeLock because the static Rects and the size cache are shared.
     */
    public static Bitmap composeIcon(Drawable icon, Context context, Drawable iconBg, Drawable iconMask, Drawable iconFg, boolean useOriginalIcon, RectF themeIconSpace) {
        if (icon == null) {
            return null;
        }
        Bitmap result;
        synchronized (sizeLock) {
            Bitmap bitmap = null;
            if (icon instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) icon;
                bitmap = bitmapDrawable.getBitmap();
                // A density of 0 means none is set. Targeting the display density makes the
                // drawable report intrinsic sizes in screen pixels for the fitting below.
                if (bitmap != null && bitmap.getDensity() == 0) {
                    bitmapDrawable.setTargetDensity(context.getResources().getDisplayMetrics());
                }
            }
            boolean isDefaultIcon = iconBg == null && iconFg == null;
            int boxSize = getIconSizeForType(context, -1);
            // The target starts at the even aligned size and is used as-is when a background or
            // foreground is present.
            int iconHeight = getTextSizeForType(context, -1);
            int iconWidth;
            if (!isDefaultIcon) {
                iconWidth = iconHeight;
            } else if (!useOriginalIcon) {
                // Example: boxSize 56 with scale 1 gives a 56x56 target.
                iconHeight = (int) (((float) boxSize) * getIconScale(context));
                iconWidth = iconHeight;
            } else if ((Theme.isDefaultTheme(context) || Theme.isClassicTheme(context)) && bitmap != null && NinePatchPaddingDetector.computePadding(context, bitmap)) {
                // When padding is detected on the bitmap under the default or classic theme, the
                // target shrinks by 1.34 dp converted to pixels on each axis.
                iconWidth = boxSize - ThemeResources.dipToPixels(context, 1.34f);
                iconHeight = boxSize - ThemeResources.dipToPixels(context, 1.34f);
            } else {
                iconHeight = boxSize;
                iconWidth = boxSize;
            }
            boolean shouldClipToFramework = iconBg != null && (Theme.isBackgroundClipTheme(context) || Theme.isShapeClipTheme(context));
            if (icon instanceof PaintDrawable) {
                PaintDrawable pd = (PaintDrawable) icon;
                // A PaintDrawable has no natural size, so it gets the target size; the fitting
                // below then leaves it unchanged.
                pd.setIntrinsicWidth(iconWidth);
                pd.setIntrinsicHeight(iconHeight);
            }
            int sourceWidth = icon.getIntrinsicWidth();
            int sourceHeight = icon.getIntrinsicHeight();
            // Shrink oversized icons keeping their aspect ratio, enlarge smaller ones to fit
            if (sourceWidth > 0 && sourceHeight > 0) {
                // Example: target 56x56 and source 100x50 give ratio 2 and height 28, so 56x28. A
                // square source larger than the target keeps the square target.
                if (iconWidth < sourceWidth || iconHeight < sourceHeight) {
                    float ratio = ((float) sourceWidth) / ((float) sourceHeight);
                    if (sourceWidth > sourceHeight) {
                        iconHeight = (int) (((float) iconWidth) / ratio);
                    } else if (sourceHeight > sourceWidth) {
                        iconWidth = (int) (((float) iconHeight) * ratio);
                    }
                } else if (sourceWidth < iconWidth && sourceHeight < iconHeight) {
                    // Enlarges only when both source sides are smaller. Example: source 20x10 into
                    // 56x56 uses min(2.8, 5.6) = 2.8, giving 56x28.
                    float scaleFactor = Math.min((((float) iconWidth) * 1.0f) / ((float) sourceWidth), (((float) iconHeight) * 1.0f) / ((float) sourceHeight));
                    iconHeight = (int) (((float) sourceHeight) * scaleFactor);
                    iconWidth = (int) (((float) sourceWidth) * scaleFactor);
                }
            }
            // Even sides make (boxSize - side) / 2 split evenly when boxSize is even, so the icon
            // is centred without a half-pixel offset.
            if (iconWidth % 2 == 1) {
                iconWidth--;
            }
            if (iconHeight % 2 == 1) {
                iconHeight--;
            }
            // Both offsets evaluate to 0, so canvasBounds always spans the whole bitmap.
            int canvasLeft = (boxSize - boxSize) / 2;
            int canvasTop = (boxSize - boxSize) / 2;
            int canvasRight = canvasLeft + boxSize;
            int canvasBottom = canvasTop + boxSize;
            canvasBounds.set(canvasLeft, canvasTop, canvasRight, canvasBottom);
            if (themeIconSpace == null || themeIconSpace.isEmpty()) {
                int left = (boxSize - iconWidth) / 2;
                int top = (boxSize - iconHeight) / 2;
                targetBounds.set(left, top, left + iconWidth, top + iconHeight);
            } else {
                // Theme space holds fractions of the box. Example: (0.1, 0.1, 0.9, 0.9) on 56
                // gives (5, 5, 50, 50) after truncation.
                targetBounds.set((int) (((float) canvasLeft) + (((float) boxSize) * themeIconSpace.left)), (int) (((float) canvasTop) + (((float) boxSize) * themeIconSpace.top)), (int) (((float) canvasLeft) + (((float) boxSize) * themeIconSpace.right)), (int) (((float) canvasTop) + (((float) boxSize) * themeIconSpace.bottom)));
            }
            boolean needsPadding = false;
            boolean drawPaddedIcon = false;
            // The padded path needs a clip theme and a source bitmap that fits inside the target;
            // needsPadding then records what computePadding reports.
            if (shouldClipToFramework && bitmap != null && bitmap.getWidth() <= iconWidth && bitmap.getHeight() <= iconHeight) {
                needsPadding = NinePatchPaddingDetector.computePadding(context, bitmap);
                drawPaddedIcon = true;
            }
            // Taken from BitmapPool rather than freshly allocated; it is either returned as the
            // result or released below.
            Bitmap b = createBitmap(boxSize, boxSize);
            Canvas canvas = new Canvas(b);
            canvas.setDrawFilter(drawFilter);
            // The background is painted first only when no mask follows and the padded path, or no
            // clipping, applies. Otherwise it is added beneath in the second pass.
            if (iconMask == null && iconBg != null && (!shouldClipToFramework || drawPaddedIcon)) {
                iconBg.setBounds(canvasBounds);
                iconBg.draw(canvas);
            }
            if (shouldClipToFramework && drawPaddedIcon && needsPadding) {
                Paint shapePaint = DrawPaints.plainPaint;
                shapePaint.setAntiAlias(true);
                shapePaint.setFilterBitmap(true);
                // SRC_IN keeps source pixels only where the canvas already has alpha, so the
                // stretched icon appears only inside the painted background shape.
                shapePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(bitmap, NinePatchPaddingDetector.paddingRect, canvasBounds, shapePaint);
                shapePaint.reset();
            } else {
                // The caller's bounds are saved and restored, so drawing at targetBounds leaves
                // the drawable's layout unchanged.
                savedBounds.set(icon.getBounds());
                icon.setBounds(targetBounds);
                icon.draw(canvas);
                icon.setBounds(savedBounds);
                if (shouldClipToFramework && !drawPaddedIcon) {
                    // For clip themes without the padded path, padding is measured on the rendered
                    // bitmap, using the margins between targetBounds and canvasBounds, and that
                    // bitmap becomes the source for the second pass.
                    needsPadding = NinePatchPaddingDetector.computePadding(context, b, targetBounds.left - canvasBounds.left, targetBounds.top - canvasBounds.top, canvasBounds.right - targetBounds.right, canvasBounds.bottom - targetBounds.bottom);
                    bitmap = b;
                }
            }
            if (iconMask != null) {
                layerBounds.set(canvasLeft, canvasTop, canvasRight, canvasBottom);
                Paint shapePaint = DrawPaints.plainPaint;
                // DST_IN keeps the drawn pixels only where the mask is opaque; the mask must be a
                // BitmapDrawable for this cast.
                shapePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                canvas.drawBitmap(((BitmapDrawable) iconMask).getBitmap(), null, layerBounds, shapePaint);
                shapePaint.reset();
            }
            // Second pass: paints the background into a fresh bitmap, then lays the composed icon
            // over it. The icon goes on directly, or with SRC_IN from
            // NinePatchPaddingDetector.paddingRect when padding was found. The pooled bitmap b is
            // then released.
            if (iconBg != null && (iconMask != null || (shouldClipToFramework && !drawPaddedIcon && bitmap != null))) {
                // Put the background beneath the composed icon
                result = Bitmap.createBitmap(b.getWidth(), b.getHeight(), Bitmap.Config.ARGB_8888);
                canvas.setBitmap(result);
                iconBg.setBounds(canvasBounds);
                iconBg.draw(canvas);
                if (!needsPadding) {
                    canvas.drawBitmap(b, 0.0f, 0.0f, null);
                } else {
                    Paint shapePaint = DrawPaints.plainPaint;
                    shapePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    shapePaint.setAntiAlias(true);
                    shapePaint.setFilterBitmap(true);
                    canvas.drawBitmap(bitmap, NinePatchPaddingDetector.paddingRect, canvasBounds, shapePaint);
                    shapePaint.reset();
                }
                BitmapPool.releaseBitmap(b);
            } else {
                result = b;
            }
            // The canvas now targets whichever bitmap is returned, so the foreground always lands
            // on top of the result.
            if (iconFg != null) {
                iconFg.setBounds(canvasBounds);
                iconFg.draw(canvas);
            }
        }
        return result;
    }

    /**
     * Type 0 gives the getSmallIconSize value and type 1 the medium size unless the screen is
     * compact; any other type, such as -1, follows the user's preference.
     */
    static int getIconSizeForType(Context context, int type) {
        switch (type) {
            case 0:
                return getSmallIconSize(context);
            case 1:
                return ScreenUtils.isCompactScreen(context) ? getSmallIconSize(context) : getMediumIconSize(context);
            default:
                return getIconSizeValue(context);
        }
    }

    /**
     * Same dispatch for the alternate bases; -1 yields the even aligned size used by composeIcon.
     */
    private static int getTextSizeForType(Context context, int type) {
        switch (type) {
            case 0:
                return getSmallestIconSize(context);
            case 1:
                return getBaseIconSize(context);
            default:
                return getAlignedIconSize(context);
        }
    }

    private static Bitmap createBitmap(int width, int height) {
        return BitmapPool.getBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Fills the four cached dimensions. Callers hold sizeLock, and once smallIconSize is
     * non-negative later getters skip reloading.
     */
    private static void loadDimensions(Context context) {
        Resources resources = context.getResources();
        smallIconSize = resources.getDimension(R.dimen.aj);
        mediumIconSize = resources.getDimension(R.dimen.c6);
        largeGap = resources.getDimension(R.dimen.k);
        smallGap = resources.getDimension(R.dimen.j);
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0.2f);
    }

    public static int getIconTextSize(Context context) {
        // Cached after the first read. A missing or negative stored value falls back to the
        // default dimension.
        if (iconTextSize < 0) {
            iconTextSize = PreferenceHelper.getInt2(context, "pref_icon_text_size", -1);
            if (iconTextSize < 0) {
                iconTextSize = getDefaultIconTextSize(context);
            }
        }
        return iconTextSize;
    }

    public static void setIconTextSize(Context context, int newSize) {
        // A negative size restores the default and deletes the preference, so
        // isIconTextSizeDefault becomes true again.
        if (newSize >= 0) {
            iconTextSize = newSize;
            PreferenceHelper.putInt(context, "pref_icon_text_size", newSize);
            return;
        }
        iconTextSize = getDefaultIconTextSize(context);
        PreferenceHelper.removeDefault(context, "pref_icon_text_size");
    }

    public static void resetIconTextSize() {
        iconTextSize = -1;
    }

    public static int getDefaultIconTextSize(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.ee);
    }

    public static boolean isIconTextSizeDefault(Context context) {
        return !PreferenceHelper.contains3(context, "pref_icon_text_size");
    }

    public static int getIconTextColor(Context context) {
        if (iconTextColor == null) {
            if (PreferenceHelper.contains3(context, "pref_icon_text_color")) {
                // Both branches refresh isDefaultTextColor, so it matches the cached color after
                // the first read.
                iconTextColor = PreferenceHelper.getInt2(context, "pref_icon_text_color", getDefaultTextColor());
                updateTextColorFlag();
            } else {
                iconTextColor = getDefaultTextColor();
                updateTextColorFlag();
            }
        }
        return iconTextColor;
    }

    private static void updateTextColorFlag() {
        // The Integer field is unboxed for ==, so this compares color values, not object identity.
        isDefaultTextColor = iconTextColor == getDefaultTextColor();
    }

    public static boolean isDefaultTextColor() {
        return isDefaultTextColor;
    }

    public static int getDefaultTextColor() {
        return -1;
    }

    public static void setIconTextColor(Context context, int newColor) {
        // Choosing the default color removes the preference instead of storing it.
        if (newColor != getDefaultTextColor()) {
            iconTextColor = newColor;
            updateTextColorFlag();
            PreferenceHelper.putInt(context, "pref_icon_text_color", newColor);
            return;
        }
        iconTextColor = getDefaultTextColor();
        updateTextColorFlag();
        PreferenceHelper.removeDefault(context, "pref_icon_text_color");
    }

    public static void resetIconTextColor() {
        iconTextColor = null;
    }

    public static int getTextColorType(Context context) {
        return PreferenceHelper.getInt2(context, "pref_key_text_color_type", 0);
    }

    public static void setTextColorType(Context context, int type) {
        PreferenceHelper.putInt(context, "pref_key_text_color_type", type);
    }

    public static void setTypeface(Context context, TypefaceLoader tf) {
        try {
            // Exceptions from the loader are ignored, leaving the previous typeface in place.
            typeface = tf.getTypeface();
        } catch (Exception e) {
        }
    }

    public static Typeface getTypeface(Context context) {
        if (typeface == null) {
            // If loading throws, typeface stays null and the next call tries again.
            try {
                typeface = TypefaceLoader.getInstance(context).getTypeface();
            } catch (Exception e) {
            }
        }
        return typeface;
    }

    public static String getIconSizeType(Context context) {
        if (iconSizeType == null) {
            iconSizeType = PreferenceHelper.getString3(context, "pref_icon_size_type", "1");
        }
        return iconSizeType;
    }

    public static void setIconSizeType(Context context, String type) {
        PreferenceHelper.putString(context, "pref_icon_size_type", type);
        iconSizeType = type;
        // Switching to the custom type deletes the stored custom size, so getCustomIconSize falls
        // back to its dimension default.
        if ("2".equals(type)) {
            PreferenceHelper.removeDefault(context, "pref_custom_icon_size");
            customIconSize = -1;
        }
    }

    public static void setCustomIconSize(Context context, int size) {
        // This checks the cached field, not getIconSizeType; a null cache also triggers
        // setIconSizeType. Setting the type first matters because it deletes the custom size,
        // which the next line then writes.
        if (!"2".equals(iconSizeType)) {
            setIconSizeType(context, "2");
        }
        PreferenceHelper.putInt(context, "pref_custom_icon_size", size);
        customIconSize = size;
    }

    public static int getCustomIconSize(Context context) {
        if (customIconSize < 0) {
            // The fallback is the pixel size of the same dimension loaded as mediumIconSize.
            customIconSize = PreferenceHelper.getInt2(context, "pref_custom_icon_size", context.getResources().getDimensionPixelSize(R.dimen.c6));
        }
        return customIconSize;
    }

    public static void resetIconSize() {
        // Clearing the cache makes the next getters reread the preferences.
        iconSizeType = null;
        customIconSize = -1;
    }

    public static int getMaxTextLines(Context context) {
        if (maxTextLines < 0) {
            maxTextLines = PreferenceHelper.getInt2(context, "pref_icon_text_max_line", 1);
        }
        return maxTextLines;
    }

    public static int parseSizeType(Context context, String type) {
        // Anything other than "2" or "0", null included, maps to 1.
        if ("2".equals(type)) {
            return 2;
        }
        if ("0".equals(type)) {
            return 0;
        }
        return 1;
    }

    public static int getDefaultIconSize(Context context) {
        synchronized (sizeLock) {
            if (mediumIconSize < 0.0f) {
                loadDimensions(context);
            }
        }
        // Type 1 gives the medium size, or the getSmallIconSize value on a compact screen.
        return getIconSizeForType(context, Integer.valueOf(parseSizeType(context, "1")).intValue());
    }

    public static int getIconInnerSize(Context context) {
        // Divides before multiplying, so 56 gives 18*2 = 36.
        return (getDefaultIconSize(context) / 3) * 2;
    }

    public static int getMaxIconSpan(Context context) {
        // The divisor works out to 4.8. Example: width 1080 gives 225, and a 56 default gives 140,
        // so the result is 140.
        return (int) Math.min(DisplayUtils.getOrientedWidth(context) / (0.2f * 4.0f + 4.0f), ((float) getDefaultIconSize(context)) * 2.5f);
    }

    public static int getCompactIconSize(Context context) {
        // Example: a text size of 14 gives (14/4)*3 = 9.
        return (getDefaultIconTextSize(context) / 4) * 3;
    }

    public static int getDoubleIconSize(Context context) {
        return getDefaultIconTextSize(context) * 2;
    }

    /**
     * Moves linearly from the default by a quarter of the gap per scale step, so ±4 reaches the
     * upper or lower bound. Icons use max span and inner size as bounds; text uses double and
     * compact size.
     */
    public static int getScaledIconSize(Context context, int currentScale, boolean shouldEnlarge) {
        float divider;
        if (shouldEnlarge) {
            int defaultSize = getDefaultIconSize(context);
            if (currentScale == 0) {
                return defaultSize;
            }
            if (currentScale > 0) {
                divider = ((float) getMaxIconSpan(context)) - ((float) defaultSize);
                // Example: default 56 and max 140 with scale 2 give 56 + 84/4*2 = 98.
                return (int) (((float) defaultSize) + ((divider / 4.0f) * ((float) currentScale)));
            }
            divider = ((float) defaultSize) - getIconInnerSize(context);
            // Example: default 56 and inner 36 with scale -2 give 20/4*-2 + 56 = 46.
            return (int) ((divider / 4.0f) * ((float) currentScale) + defaultSize);
        }
        final int defaultSize2 = getDefaultIconTextSize(context);
        if (currentScale == 0) {
            return defaultSize2;
        }
        if (currentScale > 0) {
            divider = ((float) getDoubleIconSize(context)) - ((float) defaultSize2);
            return (int) ((divider / 4.0f) * ((float) currentScale) + ((float) defaultSize2));
        }
        divider = ((float) defaultSize2) - getCompactIconSize(context);
        // Example: text 14 and compact 9 with scale -4 give 5/4*-4 + 14 = 9.
        return (int) ((divider / 4.0f) * ((float) currentScale) + defaultSize2);
    }
}
