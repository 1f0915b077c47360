package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.DataInputStream;

/**
 * Decodes bitmaps and wraps them in PooledTexture objects registered in RendererRegistry under
 * their name or path.
 */
public class TextureLoader {

	/**
	 * Loads a bitmap from file
	 * 
	 * @param name
	 *            The file to load
	 * @return the new bitmap
	 */
	public static Bitmap loadBitmap(String name) {
	    // Returns null when the stream is missing or decoding fails. Any Throwable, including
	    // OutOfMemoryError, is logged rather than thrown, and the stream is always closed.
	    Bitmap bitmap = null;
	    DataInputStream input = null;
		try {
			input = ResourceLoader2.openStream(LockerApp.appContext, name);
			if(input == null) return null;
			
			bitmap = BitmapFactory.decodeStream(input);

		} catch (Throwable e) {
		    e.printStackTrace();
			Logger2.error("FL.GlLoad", "Failed to decode bitmap " + name, e);
		} finally {
			if(input != null){
				try {
					input.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return bitmap;

	}
	
	/**
	 * Loads a bitmap from file
	 * 
	 * @param name
	 *            The file to load
	 * @return the new PooledTexture
	 */
	public static PooledTexture loadTexture(String name) {
	    return getOrLoadTexture(name);
	}
	
	/**
	 * Loads a scaled texture from a file
	 * 
	 * @param imgWidth
	 *            display size of the bitmap
	 * @param fPath
	 *            The file to load
	 * @return the new PooledTexture
	 */
	public static PooledTexture loadScaledTexture(int imgWidth, String fPath) {
		// A cached texture is returned as it is, even if it was loaded at another scale.
		PooledTexture texture = (PooledTexture) RendererRegistry.find(fPath);
		if(texture != null) {
			return texture;
		}
		try{
			BitmapFactory.Options op = new BitmapFactory.Options();
			// A bounds-only decode reads the width without allocating pixels.
			op.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(fPath, op);
			int frameImgWidth = op.outWidth;
			// If either width is 0, for example from an unreadable file, nothing is loaded and
			// null is returned.
			if (frameImgWidth != 0 && imgWidth !=0) {
				// Halves the image only when it is more than 1.5 times wider than the display
				// size; e.g. 1080/600 = 1.8, so it decodes at 540 wide.
				if((frameImgWidth * 1.0f / imgWidth) > 1.5 ) {
					op.inJustDecodeBounds = false;
					op.inSampleSize = 2;
					op.inJustDecodeBounds = false;
					op.inInputShareable = true;
					op.inPurgeable = true;
					Bitmap frameBmp = BitmapFactory.decodeFile(fPath, op);
					if (frameBmp != null ){
						texture = new PooledTexture(fPath);
						texture.setBitmap(frameBmp);
						RendererRegistry.register(fPath, texture);
						// Every loader calls decRef right after register; keep this pair together
						// so counts match across load paths.
						texture.decRef();
					}
				}
				else {
				    texture = getOrLoadTexture(fPath);
				}
			}
		}catch (Throwable e) {
			e.printStackTrace();
			Logger2.error("FL.GlLoad",
					"Could not create texture for " + fPath, e);
		}
		return texture;
	}

    /**
     * Checks the cache first, then loads and registers. Returns null if the file cannot be
     * decoded. If a later step throws, the texture already created is still returned.
     */
    public static PooledTexture getOrLoadTexture(String name) {
        PooledTexture texture = (PooledTexture) RendererRegistry.find(name);
        if (texture == null) {
            try {
                Bitmap bmp = loadBitmap(name);
                if (bmp == null) {
                    return null;
                }
                
                texture = new PooledTexture(name);
                texture.setBitmap(bmp);
                
                RendererRegistry.register(name, texture);
                
                texture.decRef();
                
            } catch (Throwable e) {
                e.printStackTrace();
                
                Logger2.error("FL.GlLoad", "Could not create texture for " + name, e);
            }
        }
        return texture;
    }

	
	/**
	 * Loads a scaled id texture from the resource id
	 * @param imgWidth display size of the bitmap
	 * @param fPath key 
	 * @param resId resource id
	 * @return the new PooledTexture
	 */
	
	public static PooledTexture loadScaledResource(int imgWidth, String fPath , int resId ) {
		
		// Same scaling rule as loadScaledTexture, but the image comes from a resource id and fPath
		// is only the cache key.
		PooledTexture texture = (PooledTexture) RendererRegistry.find(fPath);
		if(texture != null) {
			return texture;
		}
		try{
			BitmapFactory.Options op = new BitmapFactory.Options();
			op.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(LockerApp.appContext.getResources() , resId, op);
			int frameImgWidth = op.outWidth;
			if (frameImgWidth != 0 && imgWidth !=0) {
				if((frameImgWidth * 1.0f / imgWidth) > 1.5 ) {
					op.inJustDecodeBounds = false;
					op.inSampleSize = 2;
					op.inJustDecodeBounds = false;
					op.inInputShareable = true;
					op.inPurgeable = true;
					Bitmap frameBmp = BitmapFactory.decodeResource(LockerApp.appContext.getResources() , resId, op);
					if (frameBmp != null ){
						texture = new PooledTexture(fPath);
						texture.setBitmap(frameBmp);
						RendererRegistry.register(fPath, texture);
						texture.decRef();
					}
				}
				else {
					texture = loadResourceTexture(fPath, resId);
				}
			}
		}catch (Throwable e) {
			e.printStackTrace();
			Logger2.error("FL.GlLoad",
					"Could not create texture for " + fPath, e);
		}
		return texture;
	}
	
	
	/**
	 * Loads a PooledTexture from the resource id
	 * @param fPath key 
	 * @param resid resource id
	 * @return the new PooledTexture
	 */
	public static PooledTexture loadResourceTexture(String fPath,int resid) {
		// A failing lookup or cast here is not caught, unlike in loadResourceSprite.
		PooledTexture texture = (PooledTexture) RendererRegistry.find(fPath);
		try {
			if (texture == null) {
				Bitmap bm = BitmapFactory.decodeResource(LockerApp.appContext.getResources() ,resid);
				if(bm == null){
					return null;
				}
				texture = new PooledTexture(fPath);
				texture.setBitmap(bm);
				RendererRegistry.register(fPath, texture);
				texture.decRef();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			Logger2.error("FL.GlLoad", "Could not create texture id for " + fPath, e);
		}
		return texture;
	}

	
	/**
	 * Loads a Sprite from the resource id
	 * @param fPath key
	 * @param id resource id
	 * @return the new Texture
	 */
	public static Background loadResourceSprite(String fPath, int id) {
		Background texture = null;
		try{
			// A cached entry of another type fails the cast and is replaced by a freshly
			// registered Background.
			texture = (Background) RendererRegistry.find(fPath);
			if(texture != null) {
				return texture;
			}
		}catch (Throwable e) {
			e.printStackTrace();
			texture = null;
		}
		try{
			Bitmap bm = BitmapFactory.decodeResource(LockerApp.appContext.getResources() ,id);
			if(bm == null){
				return null;
			}
			texture = new Background(fPath,id);
			texture.setBitmap(bm);
			RendererRegistry.register(fPath, texture);
			texture.decRef();
		}catch (Throwable e) {
			e.printStackTrace();
			Logger2.error("FL.GlLoad", "Could not create texture for " + fPath, e);
		}
		return texture;
	}

	/**
	 * Creates a texture, not registered in the cache, from the converted bitmap of a file
	 * 
	 * @param fPath
	 *            The file to load
	 * @return the new PooledTexture
	 */
	public static PooledTexture createTexture(String fPath){
		Bitmap bitmap = BitmapSaver.convertBitmap(loadBitmap(fPath), true);
		PooledTexture texture = new PooledTexture(fPath);
		texture.setBitmap(bitmap);
		return texture;
	}
}
