/*
 * Holds one selectable thumbnail entry: its texture, a key, an icon path, a selection flag and an
 * integer alpha. onDestory clears the alpha, key and path and recycles the texture.
 */
package com.telmerex.lib.locker.bean;

import unnamed.GlTexture;
import unnamed.RecyclableImage;

public class ThumbnailScapeBean {

    private boolean isSelect;
    
    /**
     * Integer alpha, unlike the float alpha in BaseThumbBean; onDestory resets it to 0.
     */
    private int mCurAlpha;

    private GlTexture img;
    
    private String key;
    
    private String iconPath;
    
    public GlTexture getImg() {
        return img;
    }

    public void setImg(GlTexture img) {
        this.img = img;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getmCurAlpha() {
        return mCurAlpha;
    }

    public void setmCurAlpha(int mCurAlpha) {
        this.mCurAlpha = mCurAlpha;
    }
    
    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public boolean isSelect() {
        return isSelect;
    }
    
    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getIconPath() {
        return iconPath;
    }
    
    public void onDestory() {
        mCurAlpha = 0;
        key = null;
        iconPath = null;
        // The texture must also be a RecyclableImage, or the cast throws.
        if(img != null) ((RecyclableImage)img).recycle();
        img = null;
    }
}
