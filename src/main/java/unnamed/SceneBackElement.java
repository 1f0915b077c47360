/*
 * Background element that shows either a sprite animation or a single texture, picked from a list
 * of file names. runLoad reads a SenceBackBean from the bin, and applyBean2 takes the entry at the
 * default index: a name ending in .bin loads a sprite and any other name loads a texture.
 * drawElement draws whichever one is set. Loading one releases the other, so the element holds at
 * most one of them.
 */
package unnamed;

import android.annotation.SuppressLint;

import com.telmerex.lib.locker.object.json.BaseElementBean;
import com.telmerex.lib.locker.object.json.SenceBackBean;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class SceneBackElement extends DiyButtonSprite {
   private List<String> fileNames;
   private int sceneIndex;
   private PooledTexture resource;

   private Sprite2 sprite;
   private boolean binFlag;

   /**
    * Backgrounds neither move nor take touches.
    */
   public SceneBackElement(String binName) {
      super(binName);
      setCanMove(false);
      setCanTouch(false);
   }

   @Override
   public void onLoaded() {
      // Lays out the node with the current texture and sprite at offset zero once didLoad calls
      // it.
      ViewUtils.layoutNode(this, resource, sprite, 0f, 0f);
   }

   @Override
   public void runLoad(GL10 gl) {
      super.runLoad(gl);
      SenceBackBean bgBean = loadRootBin(SenceBackBean.class);
      if (bgBean != null) {
         applyBean2(bgBean);
         bgBean.onDestroy();
      }
   }

   public void applyBean2(BaseElementBean baseDrawElementBean) {
      applyBean(baseDrawElementBean);
      if (baseDrawElementBean instanceof SenceBackBean) {
         SenceBackBean bean = (SenceBackBean) baseDrawElementBean;
         setSceneIndex(bean.getDefaultIndex());
         // A missing or empty list leaves the current sprite and texture as they are.
         if (bean.getFileName() == null || bean.getFileName().size() == 0) {
            return;
         } else {
            setFileNames(bean.getFileName());
            // The default index must lie inside the list; a null entry loads nothing.
            String result = getFileNames().get(getSceneIndex());
            if (result != null && result.endsWith(".bin")) {
               setBinFlag(true);
               loadSprite(result);
            } else {
               setBinFlag(false);
               if (result != null) {
                  setResource(createResource(result));
               }
            }

         }
      }
   }

   @Override
   @SuppressLint("WrongCall")
   public void drawElement(GL10 gl, GlCanvas canvas) {
      if (resource != null) {
         // Both axes use scaleX, which keeps the texture's aspect ratio.
         canvas.drawTextureScaled(gl, resource, getOriginX(), getOriginY(), getScaleX(), getScaleX());
      }

      if (sprite != null) {
         // The sprite moves on one frame after every draw.
         sprite.draw(gl, canvas, getPosX(), getPosY());
         // Each draw moves the sprite one frame on.
         sprite.nextFrame();
      }
   }

   /**
    * Releases the texture first, then swaps in the new sprite before releasing the old one, and
    * starts it at frame 0.
    */
   public void loadSprite(String fileName) {
      try {
         ViewUtils.releaseImage(resource);
         resource = null;
         Sprite2 oldSprite = sprite;
         sprite = createSprite(fileName);
         ViewUtils.releaseSprite(oldSprite);
         if (sprite != null) {
            sprite.setFrame(0);
         }
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }

   /**
    * Releases the sprite first, then swaps in the new texture before releasing the old one.
    */
   public void setResource(PooledTexture resource) {
      try {
         ViewUtils.releaseSprite(sprite);
         sprite = null;
         PooledTexture oldResource = this.resource;
         this.resource = resource;
         ViewUtils.releaseImage(oldResource);
      } catch (Exception ex) {
         ex.printStackTrace();
      }

   }

   public List<String> getFileNames() {
      return fileNames;
   }

   public void setFileNames(List<String> fileNames) {
      this.fileNames = fileNames;
   }

   public int getSceneIndex() {
      return sceneIndex;
   }

   public void setSceneIndex(int sceneIndex) {
      this.sceneIndex = sceneIndex;
   }

   public void setBinFlag(boolean binFlag) {
      this.binFlag = binFlag;
   }

   @Override
   public void onDestroy2() {
      super.onDestroy2();
      ViewUtils.releaseImage(resource);
      resource = null;
      ViewUtils.releaseSprite(sprite);
      sprite = null;
   }

}
