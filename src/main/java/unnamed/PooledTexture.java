/*
 * Bitmap-backed OpenGL texture held in a reference-counted pool. A bitmap is set first, then an
 * upload method turns it into a texture id through TextureRegistry, and the bitmap is then
 * recycled or dropped unless retainBitmap is set. reloadTexture rebuilds the texture under its
 * existing id, either from the kept bitmap or by reloading the file named by getName(). destroy
 * queues the id on GLRenderer's delete list instead of deleting it, and isReleased reports true
 * once both the bitmap and the id are gone.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import javax.microedition.khronos.opengles.GL10;

public class PooledTexture extends RecyclableImage implements GlTexture{
	
	/**
	 * Shared by all instances and changed only under the class lock; it gives each unnamed texture
	 * a distinct name suffix.
	 */
	private static long idCounter = 0;

	/**
	 * When true, uploads keep the bitmap in memory so it can be uploaded again, and recycleBitmap
	 * leaves it alone.
	 */
	private boolean retainBitmap = false;

	@Override
	public void setRetainBitmap(boolean retainBitmap) {
		this.retainBitmap = retainBitmap;
	}

	@Override
	public boolean isRetainBitmap() {
		return retainBitmap;
	}

	private Bitmap bitmap = null;
	private int width, height;
	/**
	 * -1 means no texture exists, either not yet created or already released; isUploaded,
	 * isReleased and reloadTexture all test for it.
	 */
	private int textureId = -1;

	/**
	 * Used as BitmapFactory inSampleSize when reloading .sp files: 1 decodes at full size, and 2
	 * halves each dimension.
	 */
	private int sampleSize = 1;

	/**
	 * When set, the bytes of an .sp file pass through ViewUtils.reverseBytes before decoding.
	 */
	private boolean compressed;

	public PooledTexture(String keyValue) {
		super(keyValue);
		init();
	}

	public PooledTexture() {
		this((String) null);
		long id;
		// The increment and the read share one class lock, so two threads cannot take the same id;
		// the name then looks like GL_<millis>_3.
		synchronized (PooledTexture.class) {
			incrementCounter();
			id = idCounter;
		}
		setName("GL_" + System.currentTimeMillis() + "_" + id);
	}

	protected void incrementCounter() {
		synchronized (PooledTexture.class) {
			++idCounter;
		}
	}

	public void setCompressed(boolean compressed) {
		this.compressed = compressed;
	}

	@Override
	public int getSampleSize() {
		return sampleSize;
	}

	public void setSampleSize(int sampleSize) {
		this.sampleSize = sampleSize;
	}

	@Override
	public void setBitmap(android.graphics.Bitmap bitmap) {
		// The old bitmap is recycled only when it differs from the new one, so setting the same
		// bitmap twice does not destroy the one in use.
		if (this.bitmap != bitmap && this.bitmap != null && !this.bitmap.isRecycled()) {
			this.bitmap.recycle();
		}
		this.bitmap = bitmap;

		// Width and height follow the current bitmap and fall to 0 when it is cleared.
		if (bitmap != null) {
			width = bitmap.getWidth();
			height = bitmap.getHeight();
		}else{
			width = 0;
			height = 0;
		}
	}

	public void loadNamed(GL10 gl, String str) {
		// The name must be set before uploading, because reloadTexture loads the file named by
		// getName().
		setName(str);
		uploadTexture(gl);
	}

	@Override
	public void uploadTexture(GL10 gl) {
	    reloadTexture(gl);
	}

    public boolean reloadTexture(GL10 gl) {
        // Reload only refills an existing id; without one it returns false and does nothing.
        if (textureId == -1) {
            return false;
        }
        
        // This reads as retainBitmap OR a live bitmap. Passing !retainBitmap as maySqueeze keeps a
        // retained bitmap, and with a null bitmap the upload call does nothing but still returns
        // true.
        if (retainBitmap || bitmap != null && !bitmap.isRecycled()) {
            if (AppPaths2.debugEnabled) Logger2.debug("pool", "reloadTexture from bmp :" + getName() + ",bmp = " + (bitmap != null && !bitmap.isRecycled()) + ",c = " + getRefCount() + ",textureid = " + getTextureId() );
            uploadToTextureId(gl, textureId, !retainBitmap);
            return true;
        }
        String name = getName();
        // With no name to load from, nothing is uploaded, yet the method still reports true.
        if (TextUtils.isEmpty(name)) {
            if (AppPaths2.debugEnabled) Logger2.debug("pool", "reloadTexture  from empty name :" + name + ",r = false,c = " + getRefCount() + ",textureid = " + getTextureId() );
            return true;
        }
        
        Bitmap bmp = null;
        try{
            String fPath = getName();
            int inSampleSize = sampleSize;
            // An .sp file is read as raw bytes, optionally byte-reversed, and decoded with the
            // sample size; any other name goes through TextureLoader.loadBitmap.
            if (fPath.endsWith(".sp")) {
                byte[] imgBytes = FileUtils3.readAllBytes(ResourceLoader2.openStream(LockerApp.appContext, fPath));
                if (compressed) {
                    imgBytes = ViewUtils.reverseBytes(imgBytes);
                }
                if (inSampleSize == 1) {
                    bmp = BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length);
                }else {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = false;
                    options.inInputShareable = true;
                    options.inPurgeable = true;
                    options.inSampleSize = inSampleSize;
                    bmp = BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length, options);
                }
            }else {
                bmp = TextureLoader.loadBitmap(getName());
            }
            // A null decode leaves the texture untouched but still returns true; only an exception
            // makes the method return false.
            if (bmp != null) {
                setBitmap(bmp);
                uploadToTextureId(gl, textureId, true);
            }
        
        } catch(Exception e) {
            e.printStackTrace();
            if (AppPaths2.debugEnabled) Logger2.debug("pool", "reloadTexture from name :" + getName() + ",error = " + e.getMessage()  + ",c = " + getRefCount() + ",textureid = " + getTextureId() );
            return false;
        }
        if (AppPaths2.debugEnabled) Logger2.debug("pool", "reloadTexture  from name :" + getName() + ",r = " + (bmp != null) + ",c = " + getRefCount() + ",textureid = " + getTextureId() );
        return true;
    }

	@Override
	public void uploadBitmap(GL10 gl) {
		if (bitmap != null && gl != null) {
		    // Allocates a new id. On success the bitmap is recycled unless it is retained. On
		    // failure (-1), a bitmap the registry already recycled is dropped so that
		    // isBitmapRecycled and isReleased see it as gone.
		    textureId = TextureRegistry.createTexture(gl, bitmap, true, !retainBitmap);
            if (textureId != -1) {
                if (!retainBitmap) {
                    recycleBitmap();
                }
            } else {
                if (bitmap != null && bitmap.isRecycled()) {
                    bitmap = null;
                }
            }
		}
	}

	@Override
    public void uploadBitmapFlags(GL10 gl, boolean createInCurrentThread, boolean unpackRequired) {
        if (bitmap != null && gl != null) {
            textureId = TextureRegistry.createTexture(gl, bitmap, createInCurrentThread, unpackRequired);
            if (textureId != -1) {
                // With unpackRequired the bitmap is recycled (recycleBitmap still honours
                // retainBitmap); without it, the reference is only dropped, and only when the
                // bitmap is not retained.
                if (unpackRequired)  
                    recycleBitmap();  
                else if (!retainBitmap) 
                    bitmap = null; 
                } else {
                if (bitmap != null && bitmap.isRecycled()) {
                    bitmap = null;// 释放对于Bitmap对象的引用
                }
            }
        }
    }
	
	public void uploadToTextureId(GL10 gl, int textureId, boolean maySqueeze) {
		if (bitmap != null && gl != null) {
			// Reuses the given id instead of allocating one, and the result, or -1 on failure,
			// replaces the stored id.
			this.textureId = TextureRegistry.createTextureWithId(gl, bitmap, textureId, true, maySqueeze);
			if(this.textureId != -1){
				if (maySqueeze) {
					recycleBitmap();
				}else {
					if (!retainBitmap) {
						bitmap = null;
					}
				}
			} else {
				if (bitmap != null && bitmap.isRecycled()) {
					bitmap = null;
				}
			}
		}
	}

	@Override
	public boolean isReleased() {
		// An uploaded texture whose bitmap was recycled is not released until its id is also
		// cleared.
		return bitmap == null && textureId == -1;
	}
	
	@Override
    public boolean isUploaded() {
        return textureId != -1;
    }
	
	@Override
	public boolean isBitmapRecycled() {
	    return bitmap == null || bitmap.isRecycled();
	}

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public int getHeight() {
		return height;
	}

	@Override
	public int getTextureId() {
		return textureId;
	}
	
	@Override
	public void setTextureId(int id){
		this.textureId = id;
	}

	private void recycleBitmap() {
		// A retained bitmap is never recycled here, which is why destroy clears retainBitmap
		// first.
		if (bitmap == null || retainBitmap) {
			return;
		}

		if (!bitmap.isRecycled()) {
			bitmap.recycle();
		}
		bitmap = null;
	}

	@Override
	public void releaseAll() {
		// Calls decRef until the reference count reaches 0, dropping every outstanding reference.
		while(getRefCount() > 0){
			decRef();
		}
	}

	@Override
	public void destroy() {
		// Clears the flag so that the next call can actually free a retained bitmap.
		setRetainBitmap(false);
		recycleBitmap();
		RendererRegistry.unregister(this);
		// The texture id is queued and deleted later by the renderer
		synchronized(GLRenderer.deleteTextureIds) {
			// The id is added while holding the shared list's lock and then reset to -1, so a
			// second destroy queues nothing.
			if (textureId != -1) {
				if (AppPaths2.debugEnabled) {
					Logger2.debug("MemoryPool", "MemObject is GlTexture, id " + textureId + ", name:" + getName());
				}
				GLRenderer.deleteTextureIds.add(textureId);
				textureId = -1;
			}
		}
	}

}
