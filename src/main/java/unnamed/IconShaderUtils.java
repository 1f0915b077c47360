/*
 * Recolors launcher icons by running a short per-pixel program read from XML, and fits icons to
 * the system app-icon size. parseShaderConfig turns each three-attribute exec tag into a
 * ShaderRule through parseShaderRule and wraps the list in ShaderBuffers. applyShader takes that
 * ShaderBuffers with an icon, splits the bitmap into float channel planes, runs the rules in order
 * and packs the output planes into a new bitmap. normalizeIconSize can return an IconHolder, which
 * applyShader accepts as well as a BitmapDrawable; it shares one static Canvas, bounds Rect and
 * cached icon size across all calls.
 */
package unnamed;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.util.DisplayMetrics;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

class IconShaderUtils {
	private static String shaderTag = "Launcher.Model.ThirdVendorIconUtils.Iconshader";
	private static final Rect tmpBounds = new Rect();
	private static Canvas canvas = new Canvas();
	/**
	 * -1 means the size has not been read yet; normalizeIconSize stores the same value in both
	 * fields, so the target is always square.
	 */
	private static int iconWidth = -1;
	private static int iconHeight = -1;

	static {
		// The filter clears dithering and turns bitmap filtering on for every draw on this shared
		// canvas.
		canvas.setDrawFilter(new PaintFlagsDrawFilter(
				Paint.DITHER_FLAG,
				Paint.FILTER_BITMAP_FLAG));
	}

	/**
	 * Rules come only from exec tags with exactly three attributes, read by position as
	 * destination, operator and source, so attribute order matters and names are ignored. Other
	 * tags and rejected rules are skipped. Any parser exception returns null rather than a partial
	 * result, while a document with no exec tags gives an empty rule list.
	 */
	static ShaderBuffers parseShaderConfig(XmlResourceParser parser) {
		ShaderBuffers res = null;
		List<ShaderRule> rules = new LinkedList<ShaderRule>();
		try {
			for (int evt = parser.getEventType(); evt != XmlResourceParser.END_DOCUMENT; evt = parser
					.next()) {
				switch (evt) {
				case XmlResourceParser.START_TAG: {
					String tag = parser.getName();
					if (tag.compareTo("exec") == 0) {
						if (parser.getAttributeCount() != 3)
							continue;
						else {
							String dst = parser.getAttributeValue(0);
							String opr = parser.getAttributeValue(1);
							String src = parser.getAttributeValue(2);
							ShaderRule rule = parseShaderRule(dst, opr, src);
							if (rule != null)
								rules.add(rule);
						}
					}
				}
					break;
				}
			}
		} catch (Exception e) {
			return res;
		}
		res = new ShaderBuffers(rules);
		return res;
	}

	/**
	 * Returns null when a code is unknown, too short or, for a constant, not a float. Buffer 0
	 * holds the input planes, 1 the auxiliary planes and 2 the planes written to the output;
	 * channels are 0 alpha, 1 red, 2 green and 3 blue.
	 */
	private static ShaderRule parseShaderRule(String dst, String opr, String src) {
		int m_nDstBufferNo = 2;
		int m_nDstChannelNo = 0;
		int m_nOperatorNo = 0;
		// 0: average, 1: gray, 2: channel, 3: constant value
		int m_nSrcType = 2;
		int m_nSrcBufferNo = 0;
		int m_nSrcChannelNo = 0;
		float m_fSrcVal = 0;

		try {
			// Only the first character counts: W is write (1), M multiply (2), D divide (3), A add
			// (4) and S subtract (5).
			switch (opr.charAt(0)) {
			case 'M':
				m_nOperatorNo = 2;
				break;
			case 'D':
				m_nOperatorNo = 3;
				break;
			case 'A':
				m_nOperatorNo = 4;
				break;
			case 'S':
				m_nOperatorNo = 5;
				break;
			case 'W':
				m_nOperatorNo = 1;
				break;
			default:
				throw new Exception();
			}

			// Only buffers 2 and 1 can be destinations, so buffer 0 is never written and its
			// cached average and gray values stay valid for a whole applyShader call.
			switch (dst.charAt(0)) {
			case 'O':
				m_nDstBufferNo = 2;
				break;
			case 'B':
				m_nDstBufferNo = 1;
				break;
			default:
				throw new Exception();
			}

			switch (dst.charAt(1)) {
			case 'A':
				m_nDstChannelNo = 0;
				break;
			case 'B':
				m_nDstChannelNo = 3;
				break;
			case 'G':
				m_nDstChannelNo = 2;
				break;
			case 'R':
				m_nDstChannelNo = 1;
				break;
			default:
				throw new Exception();
			}

			boolean bSrcIsValue;
			char ch = src.charAt(0);
			switch (ch) {
			case 'B':
				bSrcIsValue = false;
				m_nSrcType = 2;
				m_nSrcBufferNo = 1;
				break;
			case 'O':
				bSrcIsValue = false;
				m_nSrcType = 2;
				m_nSrcBufferNo = 2;
				break;
			case 'I':
				bSrcIsValue = false;
				m_nSrcType = 2;
				m_nSrcBufferNo = 0;
				break;
			default:
				m_fSrcVal = Float.parseFloat(src);
				bSrcIsValue = true;
				m_nSrcType = 3;
				m_nSrcBufferNo = 0;
				break;
			}

			if (!bSrcIsValue) {
				switch (src.charAt(1)) {
				case 'A':
					m_nSrcChannelNo = 0;
					break;
				case 'R':
					m_nSrcChannelNo = 1;
					break;
				case 'G':
					m_nSrcChannelNo = 2;
					break;
				case 'B':
					m_nSrcChannelNo = 3;
					break;
				case 'H':
					m_nSrcType = 0;
					break;
				case 'I':
					m_nSrcType = 1;
					break;
				default:
					throw new Exception();
				}
			}
		} catch (Exception ex) {
			m_nSrcChannelNo = 0;
			return null;
		}

		return new ShaderRule(m_nOperatorNo, m_nDstBufferNo, m_nDstChannelNo,
				m_nSrcBufferNo, m_nSrcType, m_nSrcChannelNo, m_fSrcVal);
	}

	/**
	 * Returns null when the drawable is not a BitmapDrawable or IconHolder, has no bitmap, or has
	 * more than 200*200 = 40000 pixels, which is the size of the preallocated planes; 192x192 =
	 * 36864 passes. The planes belong to the ShaderBuffers instance, so calls must not overlap on
	 * one instance, and planes B and C are not cleared between calls.
	 */
	static Drawable applyShader(Drawable icon, ShaderBuffers shaderBuffers) {
		Drawable res = null;
		List<ShaderRule> shaderRules = shaderBuffers.rules;
		Bitmap origBmp = null;
		if (icon instanceof BitmapDrawable)
			origBmp = ((BitmapDrawable) icon).getBitmap();
		else if (icon instanceof IconHolder)
			origBmp = ((IconHolder) icon).getBitmap();
		else
			return res;

		if (origBmp == null)
			return res;

		int width = origBmp.getWidth();
		int height = origBmp.getHeight();
		int nPixelLen = width * height;
		if (nPixelLen > 200 * 200)
			return res;

		int[] nPixel = shaderBuffers.pixels;
		float[][] fChannelBufferA = shaderBuffers.channelBufferA;
		float[][] fChannelBufferB = shaderBuffers.channelBufferB;
		float[][] fChannelBufferC = shaderBuffers.channelBufferC;
		float fParameter = 0;
		float fAvgBufferA = 0;
		float fAvgBufferB = 0;
		float fAvgBufferC = 0;
		float[] fGray0Buffer = shaderBuffers.gray0Buffer;
		float[] fGray1Buffer = shaderBuffers.gray1Buffer;
		float[] fGray2Buffer = shaderBuffers.gray2Buffer;
		float[] fDstBuffer = null;
		float[] fSrcBuffer = null;
		boolean bIsAvgBufferA_Ready = false;
		boolean bIsAvgBufferB_Ready = false;
		boolean bIsAvgBufferC_Ready = false;
		boolean bIsGray0BufferReady = false;
		boolean bIsGray1BufferReady = false;
		boolean bIsGray2BufferReady = false;

		origBmp.getPixels(nPixel, 0, width, 0, 0, width, height);
		// getPixels with stride width stores pixel (x, y) at y*width + x. 0x80FF4000 splits into
		// alpha 128, red 255, green 64 and blue 0; the & 0xff also removes the sign extension from
		// the alpha shift.
		for (int i = 0; i < nPixelLen; i++) {
			fChannelBufferA[3][i] = (nPixel[i]) & 0xff; // Blue channel
			fChannelBufferA[2][i] = (nPixel[i] >> 8) & 0xff; // Green channel
			fChannelBufferA[1][i] = (nPixel[i] >> 16) & 0xff; // Red channel
			fChannelBufferA[0][i] = (nPixel[i] >> 24) & 0xff; // Alpha channel
		}

		for (ShaderRule shaderRule : shaderRules) {
			if (shaderRule.operator == 0)
				continue;
			if (shaderRule.srcType == 0) {
				switch (shaderRule.srcBuffer) {
				case 0:
					if (!bIsAvgBufferA_Ready) {
						fAvgBufferA = averageChannel(fChannelBufferA,
								nPixelLen);
						bIsAvgBufferA_Ready = true;
					}
					fParameter = fAvgBufferA;
					break;
				case 1:
					if (!bIsAvgBufferB_Ready) {
						fAvgBufferB = averageChannel(fChannelBufferB,
								nPixelLen);
						bIsAvgBufferB_Ready = true;
					}
					fParameter = fAvgBufferB;
					break;
				case 2:
					if (!bIsAvgBufferC_Ready) {
						fAvgBufferC = averageChannel(fChannelBufferC,
								nPixelLen);
						bIsAvgBufferC_Ready = true;
					}
					fParameter = fAvgBufferC;
					break;
				}
			}
			if (shaderRule.srcType == 1) {
				switch (shaderRule.srcBuffer) {
				case 0:
					if (!bIsGray0BufferReady) {
						computeGray(fGray0Buffer, fChannelBufferA, nPixelLen);
						bIsGray0BufferReady = true;
					}
					fSrcBuffer = fGray0Buffer;
					break;
				case 1:
					if (!bIsGray1BufferReady) {
						computeGray(fGray1Buffer, fChannelBufferB, nPixelLen);
						bIsGray1BufferReady = true;
					}
					fSrcBuffer = fGray1Buffer;
					break;
				case 2:
					if (!bIsGray2BufferReady) {
						computeGray(fGray2Buffer, fChannelBufferC, nPixelLen);
						bIsGray2BufferReady = true;
					}
					fSrcBuffer = fGray2Buffer;
					break;
				}
			}
			if (shaderRule.srcType == 2) {
				switch (shaderRule.srcBuffer) {
				case 0:
					fSrcBuffer = fChannelBufferA[shaderRule.srcChannel];
					break;
				case 1:
					// channelBufferB is allocated only when ShaderChannelFlags found a rule using
					// buffer 1, which covers every rule that reaches this case.
					fSrcBuffer = fChannelBufferB[shaderRule.srcChannel];
					break;
				case 2:
					fSrcBuffer = fChannelBufferC[shaderRule.srcChannel];
					break;
				}
			}
			if (shaderRule.srcType == 3) {
				fParameter = shaderRule.srcValue;
			}

			// The destination can be the same array as the source: dst OR with operator M and src
			// OR squares the red plane in place.
			if (shaderRule.dstBuffer == 1) {
				fDstBuffer = fChannelBufferB[shaderRule.dstChannel];
			}
			if (shaderRule.dstBuffer == 2) {
				fDstBuffer = fChannelBufferC[shaderRule.dstChannel];
			}

			switch (shaderRule.operator) {
			case 1: // write
				if ((shaderRule.srcType == 0) || (shaderRule.srcType == 3)) {
					Arrays.fill(fDstBuffer, fParameter);
				}
				if ((shaderRule.srcType == 1) || (shaderRule.srcType == 2)) {
					System.arraycopy(fSrcBuffer, 0, fDstBuffer, 0, nPixelLen);
				}
				break;
			case 2: // multiply
				if ((shaderRule.srcType == 0) || (shaderRule.srcType == 3)) {
					for (int i = 0; i < nPixelLen; i++) {
						fDstBuffer[i] = fDstBuffer[i] * fParameter;
					}
				}
				if ((shaderRule.srcType == 1) || (shaderRule.srcType == 2)) {
					for (int i = 0; i < nPixelLen; i++) {
						fDstBuffer[i] = fDstBuffer[i] * fSrcBuffer[i];
					}
				}
				break;
			case 3: // divide
				if ((shaderRule.srcType == 0) || (shaderRule.srcType == 3)) {
					// A zero divisor gives Infinity, or NaN for 0/0, instead of an exception, just
					// as plane division does. The clamp below turns Infinity into 255 and NaN into
					// 0.
					fParameter = 1 / fParameter;
					for (int i = 0; i < nPixelLen; i++) {
						fDstBuffer[i] = fDstBuffer[i] * fParameter;
					}
				}
				if ((shaderRule.srcType == 1) || (shaderRule.srcType == 2)) {
					for (int i = 0; i < nPixelLen; i++) {
						fDstBuffer[i] = fDstBuffer[i] / fSrcBuffer[i];
					}
				}
				break;
			case 4: // add
				if ((shaderRule.srcType == 0) || (shaderRule.srcType == 3)) {
					for (int i = 0; i < nPixelLen; i++) {
						fDstBuffer[i] = fDstBuffer[i] + fParameter;
					}
				}
				if ((shaderRule.srcType == 1) || (shaderRule.srcType == 2)) {
					for (int i = 0; i < nPixelLen; i++) {
						fDstBuffer[i] = fDstBuffer[i] + fSrcBuffer[i];
					}
				}
				break;
			case 5: // subtract
				if ((shaderRule.srcType == 0) || (shaderRule.srcType == 3)) {
					for (int i = 0; i < nPixelLen; i++) {
						fDstBuffer[i] = fDstBuffer[i] - fParameter;
					}
				}
				if ((shaderRule.srcType == 1) || (shaderRule.srcType == 2)) {
					for (int i = 0; i < nPixelLen; i++) {
						fDstBuffer[i] = fDstBuffer[i] - fSrcBuffer[i];
					}
				}
				break;
			}
			// the written buffer invalidates its cached average and gray values
			switch (shaderRule.dstBuffer) {
			case 1:
				bIsAvgBufferB_Ready = false;
				bIsGray1BufferReady = false;
				break;
			case 2:
				bIsAvgBufferC_Ready = false;
				bIsGray2BufferReady = false;
				break;
			}
		}

		int a = 0;
		int r = 0;
		int g = 0;
		int b = 0;
		// Output is read only from buffer 2. Each value is truncated and clamped, so 300.7 gives
		// 255, 127.9 gives 127 and -5 gives 0, and the four channels are then packed back in ARGB
		// order.
		for (int i = 0; i < nPixelLen; i++) {
			a = (int) fChannelBufferC[0][i];
			r = (int) fChannelBufferC[1][i];
			g = (int) fChannelBufferC[2][i];
			b = (int) fChannelBufferC[3][i];

			a = a > 255 ? 255 : a < 0 ? 0 : a;
			r = r > 255 ? 255 : r < 0 ? 0 : r;
			g = g > 255 ? 255 : g < 0 ? 0 : g;
			b = b > 255 ? 255 : b < 0 ? 0 : b;

			nPixel[i] = a;
			nPixel[i] <<= 8;
			nPixel[i] |= r;
			nPixel[i] <<= 8;
			nPixel[i] |= g;
			nPixel[i] <<= 8;
			nPixel[i] |= b;
		}

		Bitmap.Config c = origBmp.getConfig();
		if (c == null) {
			c = Bitmap.Config.ARGB_8888;
		}
		Bitmap resBmp = Bitmap.createBitmap(nPixel, width, height, c);
		resBmp.setDensity(DisplayMetrics.DENSITY_DEFAULT);
		res = new BitmapDrawable(null, resBmp);

		return res;
	}

	/**
	 * Each pixel's mean of red, green and blue is weighted by its alpha and summed in double, then
	 * divided by the total alpha. Pixels (alpha 255, gray 100) and (alpha 0, gray 200) give
	 * 255*100/255 = 100. If every alpha is zero the result is NaN.
	 */
	private static float averageChannel(float[][] fChannelBuffer, int nBufferLen) {
		double dSumRed = 0;
		double dSumPixel = 0;

		float r = 0;
		for (int i = 0; i < nBufferLen; i++) {
			r = (fChannelBuffer[0][i] * (fChannelBuffer[1][i] + fChannelBuffer[2][i] + fChannelBuffer[3][i])) / 3.0f;
			dSumRed += r;
			dSumPixel += fChannelBuffer[0][i];
		}
		return (float) (dSumRed / dSumPixel);
	}

	/**
	 * This is the unweighted mean of red, green and blue, ignoring alpha; (255, 64, 0) gives
	 * 106.33.
	 */
	private static void computeGray(float[] fBuffer,
			float[][] fChannelBuffer, int nBufferLen) {
		for (int i = 0; i < nBufferLen; i++) {
			float g = (fChannelBuffer[1][i] + fChannelBuffer[2][i] + fChannelBuffer[3][i]) / 3.0f;
			fBuffer[i] = g;
		}
	}

	/**
	 * Icons larger than the target in either dimension are scaled down to fit, keeping their
	 * aspect ratio, and centered. Icons smaller in both dimensions are centered at their own size.
	 * Both cases return an IconHolder at the exact target size. Any other icon comes back as the
	 * same object, after a PaintDrawable gets the target as its intrinsic size or a density-less
	 * BitmapDrawable gets the display density.
	 */
	static Drawable normalizeIconSize(Drawable icon, Context context) {
		if (iconWidth == -1) {
			iconHeight = iconWidth = (int) context.getResources().getDimension(android.R.dimen.app_icon_size);
		}
		int width = iconWidth;
		int height = iconHeight;

		if (icon instanceof PaintDrawable) {
			PaintDrawable painter = (PaintDrawable) icon;
			painter.setIntrinsicWidth(width);
			painter.setIntrinsicHeight(height);
		} else if (icon instanceof BitmapDrawable) {
			BitmapDrawable bitmapDrawable = (BitmapDrawable) icon;
			if (bitmapDrawable.getBitmap().getDensity() == Bitmap.DENSITY_NONE) {
				bitmapDrawable.setTargetDensity(context.getResources().getDisplayMetrics());
			}
		}
		int sourceWidth = icon.getIntrinsicWidth();
		int sourceHeight = icon.getIntrinsicHeight();

		if (width > 0 && height > 0) {
			if (width < sourceWidth || height < sourceHeight
					|| 1.0f != 1.0f) {
				// scale down, keeping the aspect ratio
				float ratio = ((float) sourceWidth) / sourceHeight;
				// With a 48 target and a 96x64 source the ratio is 1.5, so the icon is drawn at
				// 48x32 at offset (0, 8); a square source keeps 48x48.
				if (sourceWidth > sourceHeight) {
					height = (int) (width / ratio);
				} else if (sourceHeight > sourceWidth) {
					width = (int) (height * ratio);
				}
				Bitmap.Config c = (icon.getOpacity() != PixelFormat.OPAQUE) ?
						Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
				Bitmap bitmap = Bitmap.createBitmap(iconWidth, iconHeight, c);
				Canvas canvas = IconShaderUtils.canvas;
				canvas.setBitmap(bitmap);
				// The drawable's own bounds are saved and restored around the draw. Because
				// tmpBounds and canvas are static, these steps must not interleave across threads.
				tmpBounds.set(icon.getBounds());
				int x = (iconWidth - width) / 2;
				int y = (iconHeight - height) / 2;
				icon.setBounds(x, y, x + width, y + height);
				icon.draw(canvas);
				icon.setBounds(tmpBounds);
				icon = new IconHolder(bitmap);
			} else if (sourceWidth < width && sourceHeight < height) {
				// center a smaller icon on a full-size canvas
				Bitmap.Config c = Bitmap.Config.ARGB_8888;
				Bitmap bitmap = Bitmap.createBitmap(iconWidth, iconHeight, c);
				Canvas canvas = IconShaderUtils.canvas;
				canvas.setBitmap(bitmap);
				tmpBounds.set(icon.getBounds());
				// width and height still equal the target here, so a 32x32 source on a 48 target
				// is drawn unscaled at offset (8, 8).
				int x = (width - sourceWidth) / 2;
				int y = (height - sourceHeight) / 2;
				icon.setBounds(x, y, x + sourceWidth, y + sourceHeight);
				icon.draw(canvas);
				icon.setBounds(tmpBounds);
				icon = new IconHolder(bitmap);
			}

		}

		return icon;
	}
}
