/*
 * Describes one search background as a colour plus an image URL, and caches the image's bitmap
 * behind a soft reference. The bitmap is decoded on demand from a file whose name is derived from
 * the URL. fromJson and toJson round-trip the colour and URL through a two-key JSON string.
 * Equality and hashing consider only the URL.
 */
package unnamed;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.norbelor.launcher.widget.search.SearchPopupView;

import java.io.File;
import java.lang.ref.SoftReference;

import org.json.JSONObject;

public class SearchBackground {
    public int bgColor;
    public String imageUrl;
    private SoftReference<Bitmap> cachedBitmap;

    /**
     * The hash uses only imageUrl, which keeps it consistent with equals; a null URL hashes to 31
     * * 1 + 0 = 31.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((imageUrl == null) ? 0 : imageUrl.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        SearchBackground other = (SearchBackground) obj;
        if (imageUrl == null) {
            if (other.imageUrl != null)
                return false;
        } else if (!imageUrl.equals(other.imageUrl))
            return false;
        return true;
    }

    /**
     * The file lives in SearchPopupView.CACHE_DIR and is named from UrlHasher.hash of the URL, so
     * equal URLs share one cached file.
     */
    File getImageFile() {
        return new File(SearchPopupView.CACHE_DIR, UrlHasher.hash(imageUrl));
    }

    public Bitmap getBitmap() {
        Bitmap bitmap = cachedBitmap == null ? null : cachedBitmap.get();
        // The bitmap is decoded again when the soft reference has been cleared, was never set, or
        // holds a bitmap that recycleBitmap already recycled; a failed decode returns null and
        // leaves the old reference in place.
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = BitmapUtils.decodeFileWithDensity(getImageFile().getPath(), true, 480);
            if (bitmap != null) {
                cachedBitmap = new SoftReference<Bitmap>(bitmap);
            }
        }
        return bitmap;
    }

    /**
     * The reference is kept after recycling, but the isRecycled check in getBitmap forces a fresh
     * decode on the next call.
     */
    void recycleBitmap() {
        Bitmap bitmap = cachedBitmap == null ? null : cachedBitmap.get();
        if (bitmap != null) {
            BitmapUtils.recycleBitmap(bitmap);
        }
    }

    /**
     * Returns null for empty input or for any parse error, including a missing "bgColor" or
     * "bgImgUrl" key.
     */
    public static SearchBackground fromJson(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jbg = new JSONObject(json);
                SearchBackground info = new SearchBackground();
                info.bgColor = jbg.getInt("bgColor");
                info.imageUrl = jbg.getString("bgImgUrl");
                return info;
            } catch (Throwable e) {
                // ignore
            }
        }
        return null;
    }

    public static String toJson(SearchBackground info) {
        if (info != null) {
            try {
                JSONObject json = new JSONObject();
                json.put("bgColor", info.bgColor);
                json.put("bgImgUrl", info.imageUrl);
                return json.toString();
            } catch (Throwable e) {
                // ignore
            }
        }
        return null;
    }
}
