/*
 * Contract for a serializable theme: bitmaps by path, the theme XML document, and version and name
 * metadata.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.Serializable;

import org.w3c.dom.Document;

public interface ThemeSource extends Serializable {

	Bitmap loadBitmap(String path);

	Document getThemeDocument();

	Integer getVersionCode();
	Integer getMinVersionCode();
	String getThemeName();

}
