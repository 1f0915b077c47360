/*
 * Holds the state of one item thumbnail: its texture, the ElementBean it shows, use flags, an
 * alpha and a lazily built GLTextNumber label. getGLTNumber asks the subclass to create the label
 * through newGLString. When a Paint is set, it then rewrites the label as "X" plus the remaining
 * count from the bean. onDestory releases the label and recycles the texture.
 */
package com.telmerex.lib.locker.bean;

import android.graphics.Paint;

import com.telmerex.lib.locker.object.json.ElementBean;

import unnamed.GLTextNumber;
import unnamed.GlTexture;
import unnamed.RecyclableImage;

public abstract class BaseThumbBean {
    private float mCurAlpha;

    private GlTexture img;
    
    private ElementBean bean;
    
    private boolean isUse;
    
    private boolean isNewUse;
    
    private Paint mPaint;
    
    public GLTextNumber mGLTNumber;
    
    public float getmCurAlpha() {
        return mCurAlpha;
    }

    public void setmCurAlpha(float mCurAlpha) {
        this.mCurAlpha = mCurAlpha;
    }

    public GlTexture getImg() {
        return img;
    }

    public void setImg(GlTexture img) {
        this.img = img;
    }

    public ElementBean getBean() {
        return bean;
    }

    public void setBean(ElementBean bean) {
        this.bean = bean;
    }

    public boolean isUse() {
        return isUse;
    }

    public void setUse(boolean isUse) {
        this.isUse = isUse;
    }

    public boolean isNewUse() {
        return isNewUse;
    }

    public void setNewUse(boolean isNewUse) {
        this.isNewUse = isNewUse;
    }
    
    /**
     * Must assign mGLTNumber, because getGLTNumber calls this when the field is null and then uses
     * the field directly.
     */
    public abstract void newGLString();
    
    public GLTextNumber getGLTNumber() {
        if(mGLTNumber == null) {
            newGLString();
        }
        // Without a Paint, the label is returned with its previous text.
        if(getPaint() != null) {
            int count = getRemainCount();

            String t = "";
            // Counts below 10 get a leading zero: 5 gives X05, and 12 gives X12.
            if(count > 9) {
                t = String.valueOf(count);
            } else {
                t = "0" + count;
            }
            mGLTNumber.setText("X" + t, getPaint());
        }
        return mGLTNumber;
    }
    
    /**
     * Total count minus used count from the bean, or 0 when no bean is set.
     */
    public int getRemainCount() {
        return getBean() == null ? 0 : getBean().getCount() - getBean().getCurUseCount();
    }

    public Paint getPaint() {
        return mPaint;
    }

    public void setPaint(Paint mPaint) {
        this.mPaint = mPaint;
    }
    
    public void onDestory() {
        isUse = false;
        bean = null;
        if(mGLTNumber != null) mGLTNumber.release();
        mGLTNumber = null;
        // The texture must also be a RecyclableImage, or the cast throws.
        if(img != null) ((RecyclableImage)img).recycle();
        img = null;
    }
}
