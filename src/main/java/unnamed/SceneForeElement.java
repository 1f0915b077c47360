/*
 * Foreground variant of the scene background that reads a SenceForeBean with five points and two
 * baselines. applyBean2 runs the parent's file selection first and then stores each point in
 * screen pixels, with x scaled by scaleX and y by scaleY, and both baselines scaled by scaleY.
 * runLoad here reads the bean without calling the parent runLoad, so the bin name check in
 * ElementBase.runLoad is skipped.
 */
package unnamed;

import android.graphics.PointF;

import com.telmerex.lib.locker.object.json.BaseElementBean;
import com.telmerex.lib.locker.object.json.SenceForeBean;

import javax.microedition.khronos.opengles.GL10;

public class SceneForeElement extends SceneBackElement {
/**
 * Points and baselines read from the bean, already scaled to screen pixels by applyBean2.
 */
private PointF hsLeftTop;
private float leftBaseLine;
private PointF hsRightTop;
private float rightBaseLine;
private PointF hsRightBottom;
private PointF hsHighTop;
private PointF hsLeftBottom;



public SceneForeElement(String binName) {
   super(binName);
}

@Override
public void runLoad(GL10 gl) {
   if (AppPaths2.debugEnabled) {
      Logger2.logDebug("load", "runLoad = " + getBinName());
   }

   SenceForeBean bean = loadRootBin(SenceForeBean.class);
   if (bean != null) {
      applyBean2(bean);
      bean.onDestroy();
   }

}

@Override
public void applyBean2(BaseElementBean baseDrawElementBean) {
   super.applyBean2(baseDrawElementBean);

   if (baseDrawElementBean instanceof SenceForeBean) {
      SenceForeBean foreBean = (SenceForeBean) baseDrawElementBean;

      // Each point must be present in the bean; with scales 1.5 and 2, the point (200, 300)
      // becomes (300, 600).
      setHsHighTop(
            new PointF(
                  foreBean.getHsHighTop().x * getScaleX(),
                  foreBean.getHsHighTop().y * getScaleY()));

      setHsLeftTop(new PointF(
            foreBean.getHsLeftTop().x * getScaleX(),
            foreBean.getHsLeftTop().y * getScaleY()));

      setHsLeftBottom(new PointF(
            foreBean.getHsLeftBottom().x * getScaleX(),
            foreBean.getHsLeftBottom().y * getScaleY()));

      setHsRightTop(new PointF(
            foreBean.getHsRightTop().x * getScaleX(),
            foreBean.getHsRightTop().y * getScaleY()));
      setHsRightBottom(new PointF(
            foreBean.getHsRightBottom().x * getScaleX(),
            foreBean.getHsRightBottom().y * getScaleY()));

      // Baselines are vertical values, so only scaleY applies: 400 with scaleY 2 gives 800.
      setLeftBaseLine(foreBean.getLeftBaseLine() * getScaleY());
      setRightBaseLine(foreBean.getRightBaseLine() * getScaleY());

   }



}

public PointF getHsHighTop() {
   return hsHighTop;
}

public void setHsHighTop(PointF hsHighTop) {
   this.hsHighTop = hsHighTop;
}

public PointF getHsLeftTop() {
   return hsLeftTop;
}

public void setHsLeftTop(PointF hsLeftTop) {
   this.hsLeftTop = hsLeftTop;
}

public PointF getHsLeftBottom() {
   return hsLeftBottom;
}

public void setHsLeftBottom(PointF hsLeftBottom) {
   this.hsLeftBottom = hsLeftBottom;
}

public PointF getHsRightTop() {
   return hsRightTop;
}

public void setHsRightTop(PointF hsRightTop) {
   this.hsRightTop = hsRightTop;
}

public PointF getHsRightBottom() {
   return hsRightBottom;
}

public void setHsRightBottom(PointF hsRightBottom) {
   this.hsRightBottom = hsRightBottom;
}

public float getLeftBaseLine() {
   return leftBaseLine;
}

public void setLeftBaseLine(float leftBaseLine) {
   this.leftBaseLine = leftBaseLine;
}

public float getRightBaseLine() {
   return rightBaseLine;
}

public void setRightBaseLine(float rightBaseLine) {
   this.rightBaseLine = rightBaseLine;
}

@Override
public void drawElement(GL10 gl, GlCanvas canvas) {
   // Draws exactly as the parent does; the stored points and baselines are not drawn here.
   super.drawElement(gl, canvas);

}

@Override
public void onDestroy2() {
   // The points are plain values holding no textures, so the parent's release of the sprite and
   // texture is all the cleanup this element needs.
   super.onDestroy2();
}
}
