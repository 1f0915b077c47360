/*
 * Abstract base for an item that carries a display size, an enabled flag and a public bitmap slot,
 * and derives a cache key by hashing the subclass's source name; the remaining hooks return null
 * or -1 until a subclass overrides them.
 */
package unnamed;

import android.graphics.Bitmap;

public abstract class BaseItem2 {
	private String cacheKey = null;
	private boolean cacheable = true;
	private int width = -1;
	private int height = -1;
    private boolean enabled = true;
    public Bitmap bitmap;

	public void setSize(int w, int h) {
		this.width = w;
		this.height = h;
	}
    
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
	
	/**
	 * Width starts at -1, so this stays false until setSize is given a positive width.
	 */
	public boolean hasFixedWidth() {
		return width > 0;
	}
	
	public boolean isEnabled() {
	    return this.enabled;
	}

	public int getDefaultValue() {
		return -1;
	}

	/**
	 * Computed on first use and then kept; a null or empty key is rebuilt from getSourceName
	 * through toCacheKey.
	 */
	public String getCacheKey() {
		if (cacheKey == null || cacheKey.equals("")) {
			cacheKey = toCacheKey(getSourceName());
		}
		return cacheKey;
	}

	public static String toCacheKey(String source) {
        return UrlHasher.hash(source);
	}

	public String getSubtitle() {
		return null;
	}

	public abstract String getSourceName();

	public boolean isCacheable() {
		return cacheable;
	}

	public void onReset() {
	}

	public BitmapProvider2 getPrimaryProvider() {
		return null;
	}

	public BitmapProvider2 getSecondaryProvider() {
		return null;
	}

	public int getRank() {
		return -1;
	}

}
