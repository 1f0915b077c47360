/*
 * Reads a theme from an archive stream that ThemeAssets opens for themePath. The manifest is read
 * once in the constructor; each bitmap or theme.xml request opens a new stream and reads the named
 * entry through ThemeZipReader. If the manifest is missing or invalid, the metadata getters fall
 * back to defaults.
 */
package unnamed;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

import org.w3c.dom.Document;

public class ThemePackage implements ThemeSource {
	private String themePath;
	private ThemeInfo2 manifest;
	private ThemeAssets source;

	public ThemePackage(ThemeAssets source, String path) {
		themePath = path;
		this.source = source;
		// Runs in the constructor, so the metadata getters reflect the manifest as it was at
		// construction.
		loadManifest();
	}

	@Override
	public Bitmap loadBitmap(String path) {
		Bitmap bmp = null;
		
		if(source != null && !TextUtils.isEmpty(path))
		{
			// Only the file name is kept: "images/bg.png" becomes "bg.png". A backslash is
			// searched for only when there is no forward slash.
			int firstIndex = path.lastIndexOf("/");
			if(firstIndex < 0) firstIndex = path.lastIndexOf("\\");
			if(firstIndex >= 0)
				path = path.substring(firstIndex+1);
			
			// A new stream is opened for each bitmap load rather than reusing one.
			InputStream input = openStream(themePath);
            bmp = ThemeZipReader.loadBitmap(input, path);
		}
		
		return bmp;
	}

	@Override
	public Document getThemeDocument()
	{
		if(source == null) return null;
		InputStream input = openStream(themePath);
		return ThemeZipReader.loadXmlDocument(input, "theme.xml");
	}
	
	/**
	 * Any exception, including the one from a null source, becomes a null stream.
	 */
	private final InputStream openStream(String path) {
		try {
			return source.openStream(path);
		} catch (Exception e) {
			return null;
		}
	}
	
	private void loadManifest()
	{
		InputStream input = openStream(themePath);
		byte[] data = ThemeZipReader.readEntry(input, "manifest.xml");
		if(data != null)
		{
			manifest = parseManifestStream(new ByteArrayInputStream(data));
		}
	}
	
    /**
     * parse manifest xml.
     *
     * @param is manifest stream.
     */
    protected ThemeInfo2 parseManifestStream(InputStream is) {
    	ThemeInfo2 info = new ThemeInfo2();
        SAXParserFactory sf = SAXParserFactory.newInstance();
        try {
            ThemeXmlHandler handler = new ThemeXmlHandler(info);
            sf.newSAXParser().parse(is, handler);
            
            // The manifest is rejected, leaving manifest null, when the package name is empty or
            // the version code or widget specification is missing.
            if(TextUtils.isEmpty(info.getPackageName()) || info.getVersionCode() == null || info.getWidgetSpecification() == null)
            {
            	info = null;
            }
        } catch (Exception e) {
        	info = null;
        } finally {
            IoUtils.closeQuietly((Closeable) is);
        }
        return info;
    }

	@Override
	public Integer getVersionCode() {
		// Version code means the manifest's widget specification, with 1 when there is no valid
		// manifest.
		return manifest != null ? manifest.getWidgetSpecification() : Integer.valueOf(1);
	}
	
	@Override
	public Integer getMinVersionCode() {
		// The minimum version comes from the manifest's version code, and is null without a
		// manifest.
		return manifest != null ? manifest.getVersionCode() : null;
	}

	@Override
	public String getThemeName() {
		return manifest != null ? manifest.getPackageName() : null;
	}
	
}
