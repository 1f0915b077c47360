/*
 * Applies a third-party icon pack, chosen by package name in a preference, to launcher icons. On
 * the first themed lookup it reads the pack's appfilter XML into a map from component to drawable
 * name. It also collects the back plates, masks, overlay and scale into static fields, and an
 * optional shader config from the shader XML. reset() clears all of this, so the next lookup
 * reloads it. getThemedIcon first looks for a drawable the pack maps to the component, or to the
 * package encoded in the representative. Failing that, it draws the original icon scaled over the
 * closest back plate, cuts it with the mask and draws the overlay on top.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.norbelor.launcher.component.themes.theme.model.local.Theme;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IconThemeHelper {

	private final static Rect tmpRect = new Rect();
	private static HashMap<String,String> appFilterMap = null; // component name -> icon drawable resource name
	/**
	 * backDrawables and backFeatures are parallel lists: backFeatures entry j belongs to
	 * backDrawables entry j, so both are always appended together.
	 */
	private static List<Drawable> backDrawables = new ArrayList<Drawable>(10);
	private static List<IconFeature> backFeatures = new ArrayList<IconFeature>(10);
	private static List<Drawable> maskDrawables = new ArrayList<Drawable>(10);
	private static Drawable uponDrawable;
	private static ShaderBuffers shader = null;
	/**
	 * -1 means the pack gave no scale, and getScale then picks a default.
	 */
	private static float scale = -1.0f;

	/**
	 * Clears all cached pack data so the next themed lookup reloads it from the current pack.
	 */
	public static void reset() {
		appFilterMap = null;
		shader = null;
		uponDrawable = null;
		maskDrawables.clear();
		backDrawables.clear();
		backFeatures.clear();
		scale = -1.0f;
	}

	public static String getVendorLib(Context context) {
		return PreferenceHelper.getString3(context, "pref_third_vendor_lib_icons", "default");
	}

	public static void setVendorLib(Context context, String vendorLib) {
		PreferenceHelper.putString(context, "pref_third_vendor_lib_icons", vendorLib);
	}

	public static void resetVendorLib(Context context) {
		PreferenceHelper.putString(context, "pref_third_vendor_lib_icons", "default");
	}

	/**
	 * Reads the pack's appfilter XML through a context for that package and passes each start tag
	 * to parseAppFilterEntry. That method also fills the static back, mask, overlay and scale
	 * fields as a side effect. Any error, including an unknown package, returns the entries parsed
	 * so far, possibly none.
	 */
	private static HashMap<String, String> loadAppFilter(Context context, String vendorLib) {
		HashMap<String, String> informationMap = new HashMap<String, String>(50);
		Context mNewContext;
		int resId;
		Resources mResources;
		XmlResourceParser xrp = null;
		try {
			mNewContext = context.createPackageContext(vendorLib, Context.CONTEXT_IGNORE_SECURITY);
			mResources = mNewContext.getResources();
			resId = mResources.getIdentifier("appfilter", "xml", vendorLib);// 拿到 appfilter.xml
			xrp = mResources.getXml(resId);// 从res/xml中得到XML
			if (xrp == null) {
				return informationMap;
			}
			while (xrp.getEventType() != XmlResourceParser.END_DOCUMENT) {
				if (xrp.getEventType() == XmlResourceParser.START_TAG) {
					parseAppFilterEntry(mNewContext, xrp, informationMap);
				}
				xrp.next();
			}
		} catch (Throwable ex) {
			// ignore
		} finally {
			if (xrp != null) {
				xrp.close();
			}
		}
		return informationMap;
	}

	/**
	 * Picks the back plate whose feature has the smallest IconFeature.distance from the icon's
	 * feature. Plates with a null feature are skipped; if every feature is null, index 0 is used.
	 */
	private static Drawable matchBackDrawable(Bitmap bmp) {
		Drawable back = null;
		if (backDrawables.size() > 0) {
			int idx = 0;
			IconFeature exists = new IconFeature(bmp);
			double distance = Double.MAX_VALUE;
			for (int j=0;j<backDrawables.size();j++) {
				IconFeature extra = backFeatures.get(j);
				if (extra != null) {
					float d = IconFeature.distance(exists, extra);
					if (d < distance) {
						distance = d;
						idx = j;
					}
				}
			}
			back = backDrawables.get(idx);
		}
		return back;
	}

	private static Drawable getMaskDrawable() {
		return maskDrawables.size() <= 0 ? null : maskDrawables.get(0);
	}

	private static Drawable getUponDrawable() {
		return uponDrawable;
	}

	/**
	 * With no scale from the pack, the icon fills the whole bitmap when there are no back plates,
	 * and is shrunk to 70% when there are.
	 */
	private static float getScale() {
		if (scale == -1.0f) {
			return backDrawables.size() <= 0 ? 1.0f : 0.7f;
		}
		return scale;
	}

	/**
	 * An item tag maps a trimmed component string to a trimmed drawable name; entries with no
	 * component or a blank drawable are skipped. iconback and iconmask can list several drawables
	 * as attributes, each loaded and appended. iconupon uses only its first attribute. scale reads
	 * its first attribute as a float, or -1 if it cannot be parsed.
	 */
	private static void parseAppFilterEntry(Context ctx, XmlResourceParser parser, HashMap<String, String> informationMap) {
		String tagName = parser.getName();
		if (tagName.equals("item")) {
			String component = parser.getAttributeValue(null, "component");
			String drawable = parser.getAttributeValue(null, "drawable");
			if (component != null && !(drawable == null || drawable.trim().equals(""))) {
				informationMap.put(component.trim(), drawable.trim());
			}
		}
		if (tagName.equals("iconback")) {
			for (int i = 0; i < parser.getAttributeCount(); i++) {
				String value = parser.getAttributeValue(i);
				if (!StringUtils.isEmpty(value)) {
					Drawable drawable = loadDrawableByName(ctx, value);
					if (drawable != null) {
						if (drawable instanceof BitmapDrawable) {
							backFeatures.add(new IconFeature(((BitmapDrawable)drawable).getBitmap()));
						} else {
							backFeatures.add(null);
						}
						backDrawables.add(drawable);
					}
				}
			}
		}
		if (tagName.equals("iconmask")) {
			for (int i = 0; i < parser.getAttributeCount(); i++) {
				String value = parser.getAttributeValue(i);
				if (!StringUtils.isEmpty(value)) {
					Drawable drawable = loadDrawableByName(ctx, value);
					if (drawable != null) {
						maskDrawables.add(drawable);
					}
				}
			}
		}
		if(tagName.equals("iconupon")){
			String value = parser.getAttributeValue(0);
			if(!StringUtils.isEmpty(value)){
				uponDrawable = loadDrawableByName(ctx, value);
			}
		}
		if(tagName.equals("scale")){
			scale = parser.getAttributeFloatValue(0, -1.0f);
		}
	}

	/**
	 * Returns null when the preference is "default" or Theme.canApplyIconPack is false. A pack
	 * drawable is rendered directly. Otherwise, except for the "icon_folder" representative, the
	 * original icon is composed with the pack's plates, and the intermediate bitmap is recycled
	 * after IconSizeHelper has rendered from it.
	 */
	public static Bitmap getThemedIcon(Context context, ComponentName component, String representative, Drawable icon, int maxWidth) {
		Bitmap result = null;
		final String vendorLib = getVendorLib(context);
		if (!"default".equals(vendorLib) && Theme.canApplyIconPack(context)) {
			Drawable themedIcon = getThemedDrawable(context, vendorLib, component, representative);
			if (themedIcon != null) {
				result = IconSizeHelper.renderIcon(themedIcon, context, false, true);
			} else if (representative == null || !representative.equals("icon_folder")) {
				Bitmap bitmap = renderIcon(context, icon, maxWidth);
				if (bitmap != null) {
					result = IconSizeHelper.renderIcon(new IconHolder(bitmap), context, false, true);
					BitmapUtils.recycleBitmap(bitmap);
				}
			}
		}
		return result;
	}

	/**
	 * If the pack has no shader resource, shader stays null and no shader is applied to icons.
	 */
	private static void loadShader(Context context, String vendorLib) {
		try {
			Context mNewContext = context.createPackageContext(vendorLib, Context.CONTEXT_IGNORE_SECURITY);
			Resources mResources = mNewContext.getResources();
			final int shaderId = mResources.getIdentifier("shader", "xml", vendorLib);// 拿到shader.xml
			if (shaderId != 0) {
				XmlResourceParser xrp = mResources.getXml(shaderId);// 从res/xml中得到XML
				shader = IconShaderUtils.parseShaderConfig(xrp);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	private static Drawable getThemedDrawable(Context context, String vendorLib, ComponentName component, String representative) {
		Drawable result = null;
		if (appFilterMap == null) {
			appFilterMap = loadAppFilter(context, vendorLib);
			loadShader(context, vendorLib);
		}
		if (appFilterMap != null && !appFilterMap.isEmpty()) {
			String newIconName = null;
			if (component != null) {
				newIconName = appFilterMap.get(component.toString().trim());
			}
			// fall back to the package name encoded in the representative
			if (TextUtils.isEmpty(newIconName) && representative != null && representative.startsWith("app_")) {
				// Example: "app_com_example_mail" becomes "com.example.mail". The component of
				// that package's launch intent is then looked up in the map.
				String packageName = representative.substring("app_".length()).replace("_", ".");
				Intent intent = PackageUtils.getLaunchIntent(context, packageName);
				if (intent != null && intent.getComponent() != null) {
					newIconName = appFilterMap.get(intent.getComponent().toString().trim());
				}
			}
			if (!TextUtils.isEmpty(newIconName)) {
				Context mNewContext;
				try {
					mNewContext = context.createPackageContext(vendorLib, 0);
				} catch (Throwable ex) {
					return result;
				}
				result = loadDrawableByName(mNewContext, newIconName);
			}
		}
		return result;
	}

	private static Drawable loadDrawableByName(Context context, String newIconName) {
		Drawable drawable = null;
		// Resolves the name in the given context's own package. Only bitmap drawables are
		// accepted; any other type is treated as missing.
		int id = context.getResources().getIdentifier(newIconName, "drawable", context.getPackageName());
		if (id != 0) {
			drawable = context.getResources().getDrawable(id);
			if (!(drawable instanceof BitmapDrawable)) {
				drawable = null;
			}
		}
		return drawable;
	}

	/**
	 * Any failure, including an out-of-memory error from createBitmap, returns null instead of
	 * propagating.
	 */
	private static Bitmap renderIcon(Context context, Drawable icon, int maxWidth) {
		Bitmap bitmap = null;
		try {
			bitmap = composeIcon(context, icon, maxWidth);
		} catch (Throwable t) {
		}
		return bitmap;
	}

	/**
	 * Centres a box scaled by s inside width x height. Example: 192 x 192 at 0.7 gives bounds
	 * 28,28 to 163,163 after truncation.
	 */
	private static void setScaledBounds(Drawable d, int width, int height, float s) {
		d.setBounds((int) ((width - width * s) / 2f),
				(int) ((height - height * s) / 2f),
				(int) ((width + width * s) / 2f),
				(int) ((height + height * s) / 2f));
	}

	private static Bitmap composeIcon(Context context, Drawable icon, int maxWidth) {
		Bitmap bitmap = null;
		if (icon != null) {
			Drawable workIcon = null;
			// With a shader config, the icon is normalized and shaded first; if that returns null,
			// the original icon is used.
			if (shader != null) {
				Drawable normalizedIcon = IconShaderUtils.normalizeIconSize(icon, context);
				workIcon = IconShaderUtils.applyShader(normalizedIcon, shader);
			}
			if (workIcon == null) {
				workIcon = icon;
			}
			Drawable back = null;
			// Only a bitmap icon can be matched to a back plate. The bitmap is the plate's
			// intrinsic size, or maxWidth square when there is no plate.
			if (workIcon instanceof BitmapDrawable) {
				back = matchBackDrawable(((BitmapDrawable)workIcon).getBitmap());
			}
			Drawable mask = getMaskDrawable();
			Drawable upon = getUponDrawable();
			float scale = getScale();
			int bmpWidth = back == null ? maxWidth : back.getIntrinsicWidth();
			int bmpHeight = back == null ? maxWidth : back.getIntrinsicHeight();
			workIcon.setBounds(0, 0, bmpWidth, bmpHeight);
			bitmap = Bitmap.createBitmap(bmpWidth, bmpHeight, Bitmap.Config.ARGB_8888);
			final Canvas mCanvas = new Canvas(bitmap);
			mCanvas.setDrawFilter(DrawPaints.highQualityFilter);
			if (back != null) {
				// The back, mask and overlay drawables are cached and reused for every icon, so
				// their bounds are saved in tmpRect and restored after drawing.
				tmpRect.set(back.getBounds());
				setScaledBounds(back, bmpWidth, bmpHeight, 1.0f);
				back.draw(mCanvas);
				back.setBounds(tmpRect);
			}
			tmpRect.set(workIcon.getBounds());
			Paint mBitmapPaint = DrawPaints.plainPaint;
			// The icon and mask are drawn into an offscreen layer, so the mask erases only the
			// icon's pixels and not the back plate already on the canvas.
			int flag = mCanvas.saveLayer(new RectF(tmpRect), mBitmapPaint,
					Canvas.MATRIX_SAVE_FLAG |
							Canvas.CLIP_SAVE_FLAG |
							Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
							Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
							Canvas.CLIP_TO_LAYER_SAVE_FLAG);
			setScaledBounds(workIcon, bmpWidth, bmpHeight, scale);
			workIcon.draw(mCanvas);
			if (mask != null && mask instanceof BitmapDrawable) {
				// DST_OUT keeps the icon only where the mask is transparent and removes it where
				// the mask is opaque.
				mBitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
				mCanvas.drawBitmap(((BitmapDrawable)mask).getBitmap(), null, tmpRect, mBitmapPaint);
			}
			mCanvas.restoreToCount(flag);
			// plainPaint is shared, so its xfermode is cleared here before anything else draws
			// with it.
			mBitmapPaint.reset();
			workIcon.setBounds(tmpRect);
			// The overlay is drawn last, at full size, above both the plate and the masked icon.
			if (upon != null) {
				tmpRect.set(upon.getBounds());
				setScaledBounds(upon, bmpWidth, bmpHeight, 1.0f);
				upon.draw(mCanvas);
				upon.setBounds(tmpRect);
			}
		}
		return bitmap;
	}
}
