/*
 * Abstract base for a scene element that is read from a binary description, placed on screen from
 * a decoded bean, drawn through GL, and able to react to touches, sounds and broadcast intents.
 * Loading runs in this order: runLoad checks the bin name, a subclass reads its bean through
 * loadRootBin and passes it to applyBean, and then didLoad runs onLoaded and fires the one-shot
 * skin callback. Sounds are keyed by computeId(type, action). prepareSounds builds an mp3 player
 * per key in clipMap and hands ogg files to the shared ResourceManager, and playSound looks in
 * both. onDestroy2 drops the listeners, releases the sounds and unregisters any receiver that
 * registerAction created.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.telmerex.flocker.R;
import com.telmerex.lib.locker.object.json.BaseElementBean;
import com.telmerex.lib.locker.object.json.JsonElement;

import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public abstract class ElementBase extends AbstractPlaceholder {
   /**
    * Name of the bin that openBin reads; runLoad throws when it is null or empty, and onDestroy2
    * clears it.
    */
   protected String binName;

   protected String name;
   protected int objType;
   protected int subType;
   protected int objId;
   protected int elementType; //anchor
   protected int layer;

   /**
    * Drawing position in screen pixels, set by applyBean from the bean coordinates and shifted by
    * moveBy while the element is dragged.
    */
   protected float posX;
   protected float posY;


   /**
    * Copy of posX/posY taken at the end of applyBean, so it holds the laid-out position before any
    * drag.
    */
   protected float savedX;
   protected float savedY;

   /**
    * Top-left corner of the touch rectangle; together with width and height it defines bounds
    * through updateBounds.
    */
   protected float originX;
   protected float originY;

   protected float width;
   protected float height;

   /**
    * Screen scale factors taken from GlobalParams in the constructor; applyBean multiplies both
    * bean x and bean y by scaleX.
    */
   protected float scaleX;
   protected float scaleY;

   /**
    * Drawing opacity; onTouch lowers it to 0.5 while a pressed element is dragged and sets it back
    * to 1 on release or when a touch misses the bounds.
    */
   protected float alpha  = 1.0f  ;
   public boolean editable;
   public boolean notEditShow;
   public boolean spriteComponent;//是否精灵元素

   public boolean notSort;

   public boolean appComponent;

   public float offsetX;
   public float offsetY;

   public float zoom;
   public float rotation;

   protected boolean canTouch = true;
   protected boolean canMove  = true;
   protected boolean topDown = false;
   private boolean loaded;
   protected boolean keepAlive;
   protected boolean soundEnabled;
   protected boolean soundPending;
   /**
    * State taken from the bean's touch type; updateState reports it only when it is positive, and
    * app components are forced to 1.
    */
   private byte state;

   /**
    * Layer of the scene that holds this element; applyBean adds it to the bean layer and id and
    * uses it for a small position offset.
    */
   private int sceneLayer;
   protected ElementBinder binder;
   /**
    * Optional combiner consulted once in applyBean to derive the layer and sub type, then set to
    * null.
    */
   private IntCombiner idAllocator;
   /**
    * True while a pressed element is held and moving; onTouch then skips the bounds test so a drag
    * continues outside the rectangle.
    */
   private boolean touchHeld = false;
   private boolean touchMoved = false;

   /**
    * Notified once in didLoad and then cleared.
    */
   private EventListener skinCallback;

   private StatisticsSink elementManager;
   protected IntentActionHandler eventListener;
   private ActionLinkResolver elementPlayer;
   private ValueCallback stateListener;
   private EventDispatcher touchCallback;

   // playing sound
   private HashMap<Integer, SfxPlayer> clipMap;
   /**
    * Shared manager for ogg sounds; addSound takes it from ResourceManager.getInstance(), and
    * releaseSounds releases all its sounds and sets it to null.
    */
   protected ResourceManager soundManager;
   /**
    * Sprites waiting for a string; flushPendingStrings passes each value to its key's onNamed and
    * then discards the map.
    */
   private Map<DiyButtonSprite, String> pendingStrings;
   /**
    * Action ids collected by loadSoundsFor for one type; both stopSoundsFor and loadSoundsFor
    * reset it to null first.
    */
   private List<Integer> pendingIds;
   /**
    * For each type, rows whose element 0 is a file path and element 1 an action id as text; the
    * pair (type, id) becomes a clip key through computeId.
    */
   private Map<Integer, String[][]> soundTable;

   /**
    * Touch rectangle, rebuilt from origin and size by updateBounds before each hit test.
    */
   public RectF bounds = new RectF();

   private boolean pressed;
   private int loadState;
   private int cacheCount;

   /**
    * Created on the first registerAction call and unregistered in onDestroy2.
    */
   protected BroadcastReceiver receiver = null;

   /**
    * Scale starts at the global width and height scale and the object id at
    * GlobalParams.minVolume; zoom starts at 1 and rotation at 0.
    */
   public ElementBase(String binName) {
      setScaleX(GlobalParams.widthScale);
      setScaleY(GlobalParams.heightScale);
      setObjId(GlobalParams.minVolume);
      this.zoom = 1.0f;
      this.rotation = 0f;

      setBinName(binName);
   }

   public void setBinder(ElementBinder binder) {
      this.binder = binder;
   }

   public void setEventListener(IntentActionHandler eventListener) {
      this.eventListener = eventListener;
   }

   public RectF getBounds() {
      return bounds;
   }

   public EventListener getSkinCallback() {
      return skinCallback;
   }

   public void setSkinCallback(EventListener skinCallback) {
      this.skinCallback = skinCallback;
   }

   public void setTouchHeld(boolean touchHeld) {
      this.touchHeld = touchHeld;
   }

   public boolean isTouchHeld() {
      return touchHeld;
   }

   public void setTouchMoved(boolean touchMoved) {
      this.touchMoved = touchMoved;
   }

   public boolean isTopDown() {
      return topDown;
   }

   public void setTopDown(boolean topDown) {
      this.topDown = topDown;
   }

   public float getScaleX() {
      return scaleX;
   }

   public void setScaleX(float scaleX) {
      this.scaleX = scaleX;
   }

   public float getScaleY() {
      return scaleY;
   }

   public void setScaleY(float scaleY) {
      this.scaleY = scaleY;
   }

   public boolean isCanTouch() {
      return canTouch;
   }

   public void setCanTouch(boolean canTouch) {
      this.canTouch = canTouch;
   }

   public boolean isCanMove() {
      return canMove;
   }

   public void setCanMove(boolean canMove) {
      this.canMove = canMove;
   }

   public float getOriginX() {
      return originX;
   }

   public void setOriginX(float originX) {
      this.originX = originX;
   }

   /**
    * Right edge of the touch rectangle; origin 100 and width 50 give 150.
    */
   public float getRight() {
      return getOriginX() + getWidth();
   }

   public float getOriginY() {
      return originY;
   }

   public void setOriginY(float originY) {
      this.originY = originY;
   }

   /**
    * Bottom edge of the touch rectangle, origin plus height.
    */
   public float getBottom() {
      return getOriginY() + getHeight();
   }

   public float getWidth() {
      return width;
   }

   public void setWidth(float width) {
      this.width = width;
   }

   public float getHeight() {
      return height;
   }

   public void setHeight(float height) {
      this.height = height;
   }

   public String getBinName() {
      return binName;
   }

   public void setBinName(String fileName) {
      this.binName = fileName;
   }

   public int getLayer() {
      return layer;
   }

   public void setLayer(int layer) {
      this.layer = layer;
   }

   public String getName() {
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }

   public int getObjType2() {
      return objType;
   }

   public void setObjType(int objType) {
      this.objType = objType;
   }

   public int getSubType() {
      return subType;
   }

   public void setSubType(int subType) {
      this.subType = subType;
   }

   public int getObjId2() {
      return objId;
   }

   public void setObjId(int id) {
      this.objId = id;
   }

   public int getElementType() {
      return elementType;
   }

   public void setElementType(int anchor) {
      this.elementType = anchor;
   }

   public float getPosX() {
      return posX;
   }

   public void setPosX(float posX) {
      this.posX = posX;
   }

   public float getPosY() {
      return posY;
   }

   public void setPosY(float posY) {
      this.posY = posY;
   }

   public float getAlpha() {
      return alpha;
   }

   public void setAlpha(float alpha) {
      this.alpha = alpha;
   }

   /**
    * Packs a type and an action id into one map key: type 3 with action 12 gives 3012. Pairs can
    * share a key once the action id leaves 0 to 999; type 3 with -1 gives 2999, the same as type 2
    * with 999.
    */
   protected int computeId(int objType, int type) {
      return objType * 1000 + type;
   }

   public List<Integer> getPendingIds() {
      return pendingIds;
   }

   public void setPendingIds(List<Integer> pendingIds) {
      this.pendingIds = pendingIds;
   }

   public void setClipMap(HashMap<Integer, SfxPlayer> clipMap) {
      this.clipMap = clipMap;
   }

   public void setSoundManager(ResourceManager soundManager) {
      this.soundManager = soundManager;
   }

   public Map<DiyButtonSprite, String> getPendingStrings() {
      return pendingStrings;
   }

   public void setPendingStrings(Map<DiyButtonSprite, String> pendingStrings) {
      this.pendingStrings = pendingStrings;
   }

   public StatisticsSink getElementManager() {
      return elementManager;
   }

   public void setElementManager(StatisticsSink conk) {
      this.elementManager = conk;
   }

   public boolean isEditable() {
      return editable;
   }

   public void setEditable(boolean editable) {
      this.editable = editable;
   }

   public void setNotEditShow(boolean notEditShow) {
      this.notEditShow = notEditShow;
   }

   public void setSpriteComponent(boolean spriteComponent) {
      this.spriteComponent = spriteComponent;
   }

   public boolean isPressed() {
      return pressed;
   }

   public void setPressed(boolean pressed) {
      this.pressed = pressed;
   }

   public byte getState() {
      return state;
   }

   public void setState(byte state) {
      this.state = state;
   }

   public boolean isAppComponent() {
      return appComponent;
   }

   public void setAppComponent(boolean appComponent) {
      this.appComponent = appComponent;
   }

   public float getSavedX() {
      return savedX;
   }

   public void setSavedX(float savedX) {
      this.savedX = savedX;
   }

   public float getSavedY() {
      return savedY;
   }

   public void setSavedY(float savedY) {
      this.savedY = savedY;
   }

   public boolean isLoaded() {
      return loaded;
   }

   public void setLoaded(boolean loaded) {
      this.loaded = loaded;
   }

   public ActionLinkResolver getElementPlayer() {
      return elementPlayer;
   }

   public void setIdAllocator(IntCombiner idAllocator) {
      this.idAllocator = idAllocator;
   }

   public void setElementPlayer(ActionLinkResolver elementPlayer) {
      this.elementPlayer = elementPlayer;
   }

   public Map<Integer, String[][]> getSoundTable() {
      return soundTable;
   }

   public void setSoundTable(Map<Integer, String[][]> soundTable) {
      this.soundTable = soundTable;
   }

   public int getLoadState() {
      return loadState;
   }

   public void setLoadState(int loadState) {
      this.loadState = loadState;
   }

   public int getCacheCount() {
      return cacheCount;
   }

   public void setCacheCount(int cacheCount) {
      this.cacheCount = cacheCount;
   }

   public ValueCallback getStateListener() {
      return stateListener;
   }

   public void setStateListener(ValueCallback stateListener) {
      this.stateListener = stateListener;
   }

   public boolean isKeepAlive() {
      return keepAlive;
   }

   public void setKeepAlive(boolean keepAlive) {
      this.keepAlive = keepAlive;
   }

   public int getSceneLayer() {
      return sceneLayer;
   }

   public void setSceneLayer(int sceneLayer) {
      this.sceneLayer = sceneLayer;
   }

   public void onLayerChanged(int newZOrder) {

   }

   /**
    * Releases the old texture only when it differs from the new one, so passing the same texture
    * twice keeps it alive; a failed release is printed and the new texture is still returned.
    */
   public PooledTexture swapResource(PooledTexture oldImg, PooledTexture newImg) {
      if (oldImg != newImg && oldImg != null) {
         try {
            oldImg.release();
         } catch (Exception ex) {
            ex.printStackTrace();
         }
      }
      return newImg;
   }

   /**
    * Reports the display name only when the object type equals 1000; any other type does nothing.
    */
   public void refreshIfDecoration() {
      if (getObjType2() == 1000) {
         applyDisplayName();
      }
   }

   /**
    * App components report the localized string resource as their title and other elements report
    * their own name; nothing is sent without an element manager, and exceptions are printed and
    * swallowed.
    */
   public void applyDisplayName() {
      StatisticsSink conk = getElementManager();
      try {
         if (conk != null) {
            String title = isAppComponent() ? LockerUtils.getStringRes(LockerApp.appContext, R.string.appdecoration)
                  : getName();
            getElementManager().report(getObjType2(), title);
         }
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }

   /**
    * Reports the state only when it is positive, while refreshState reports it whatever its value.
    */
   public void updateState() {
      if (getState() > 0) {
         showState();
      }
   }

   public void refreshState() {
      showState();
   }

   /**
    * Sends the state and name to the element manager when there is one; exceptions are printed and
    * swallowed.
    */
   private void showState() {
      if (getElementManager() != null) {
         try {
            getElementManager().report(getState(), getName());
         } catch (Exception ex) {
            ex.printStackTrace();
         }
      }
   }

   /**
    * Clears soundPending first, then passes each pending string to its sprite's onNamed; a failing
    * sprite does not stop the rest. The map is cleared and the reference dropped, so a second call
    * does nothing until new strings are set.
    */
   public void flushPendingStrings() {
      soundPending = false;
      if (getPendingStrings() != null) {
         Map<DiyButtonSprite, String> pendingStrings = getPendingStrings();
         for (Map.Entry<DiyButtonSprite, String> entry : pendingStrings.entrySet()) {
            if (entry != null) {
               try {
                  entry.getKey().onNamed(entry.getValue());
               } catch (Exception ex) {
                  ex.printStackTrace();
               }
            }

         }
         pendingStrings.clear();
         setPendingStrings(null);
      }
   }

   /**
    * Destroys every mp3 player and drops clipMap, then releases every sound in the shared manager
    * and drops that too, so playSound finds nothing until prepareSounds builds them again.
    */
   protected void releaseSounds() {
      try {
         if (clipMap != null && clipMap.size() > 0) {
            for (Map.Entry<Integer, SfxPlayer> clipEntry : clipMap.entrySet()) {
               SfxPlayer clip = clipEntry.getValue();
               if (clip != null) {
                  clip.destroy();
               }
            }
            clipMap = null;
         }

         if (soundManager != null) {
            soundManager.releaseAll();
            soundManager = null;
         }
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }

   /**
    * Calls release on each mp3 player but keeps clipMap and its keys in place.
    */
   protected void pauseClips() {
      try {
         if (clipMap != null && clipMap.size() > 0) {
            for (Map.Entry<Integer, SfxPlayer> clipEntry : clipMap.entrySet()) {
               SfxPlayer clip = clipEntry.getValue();
               if (clip != null) {
                  clip.release();
               }
            }
         }
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }

   /**
    * Clears pendingIds, then rebuilds the clip key for each row listed under this type and
    * releases the mp3 player stored there; ogg sounds in the shared manager are not touched.
    */
   protected void stopSoundsFor(int type) {
      setPendingIds(null);
      if (soundTable != null && clipMap != null && soundTable.containsKey(type)) {

         String[][] sounds = soundTable.get(type);
         if (sounds != null) {
            try {
               for (String[] sound : sounds) {
                  // A missing or non-numeric id becomes -1 through parseIntOrDefault.
                  int actionType = RandomUtil.parseIntOrDefault(sound[1], -1);
                  int key = computeId(type, actionType);
                  if (clipMap.containsKey(key)) {
                     SfxPlayer clip = clipMap.get(key);
                     clip.release();
                  }
               }
            } catch (Exception ex) {
               ex.printStackTrace();
            }
         }
      }
   }

   /**
    * Runs only when sound is enabled and there is at least one mp3 player or a shared manager. It
    * sets pendingIds to the action ids of every row for the type; when the type has no rows, or a
    * row fails mid-loop, pendingIds stays null.
    */
   protected void loadSoundsFor(int type) {
      try {
         if (ProviderPreferences.isSoundEnabled() && ((clipMap != null && clipMap.size() > 0) || soundManager != null)) {
            setPendingIds(null);
            List<Integer> ids = new ArrayList<Integer>();

            if (soundTable != null && soundTable.containsKey(type)) {

               String[][] sounds = soundTable.get(type);
               if (sounds != null) {
                  try {
                     for (String[] sound : sounds) {
                        int actionType = RandomUtil.parseIntOrDefault(sound[1], -1);
                        ids.add(actionType);
                     }
                     setPendingIds(ids);
                  } catch (Exception ex) {
                     ex.printStackTrace();
                  }

               }
            }

         }
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }

   /**
    * Does nothing while sound is disabled. Otherwise it plays the mp3 player stored under
    * computeId(type, id), and also, through the shared manager, the file of every row of the type
    * whose parsed action id equals id.
    */
   protected void playSound(int type, int id) {
      try {
         if (ProviderPreferences.isSoundEnabled()) {
            int key = computeId(type, id);
            if (clipMap != null && clipMap.size() > 0) {
               if (clipMap.containsKey(key)) {
                  if (clipMap.containsKey(key)) {
                     SfxPlayer clip = clipMap.get(key);
                     clip.play2();
                  }
               }
            }

            if (soundManager != null && soundTable != null && soundTable.containsKey(type)) {
               String[][] sounds = soundTable.get(type);
               if (sounds != null) {
                  try {
                     for (String[] sound : sounds) {
                        int actionType = RandomUtil.parseIntOrDefault(sound[1], -1);
                        if (id == actionType) {
                           soundManager.playFile(sound[0]);
                        }
                     }
                  } catch (Exception ex) {
                     ex.printStackTrace();
                  }

               }
            }
         }
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }

   protected void loadSounds(Context context) {
      prepareSounds(context);
   }

   /**
    * Walks every row of the sound table. A path ending in .mp3 gets its own SfxPlayer, prepared
    * from resolveBinPath and stored under computeId(type, id), and a path ending in .ogg goes to
    * addSound. Existing keys are kept, so a second call creates no extra players. Empty paths and
    * other extensions are skipped, and a failing type does not stop the others.
    */
   protected void prepareSounds(Context context) {

      Map<Integer, String[][]> soundTable = getSoundTable();
      if (soundTable != null) {
         for (Map.Entry<Integer, String[][]> entry : soundTable.entrySet()) {
            try {
               String[][] sounds = entry.getValue();

               if (sounds != null) {
                  for (String[] sound : sounds) {
                     int actionType = RandomUtil.parseIntOrDefault(sound[1], -1);
                     int key = computeId(entry.getKey(), actionType);

                     if (!TextUtils.isEmpty(sound[0])) {
                        if (sound[0].endsWith(".mp3")) {
                           if (clipMap == null) {
                              clipMap = new HashMap<Integer, SfxPlayer>();
                           }
                           if (!clipMap.containsKey(key)) {
                              SfxPlayer soundResource = new SfxPlayer();
                              soundResource.prepareSource(resolveBinPath(context, sound[0]));
                              clipMap.put(key, soundResource);
                           }
                        } else if (sound[0].endsWith(".ogg")) {
                           addSound(key, sound[0]);
                        }
                     }

                  }
               }

            } catch (Exception ex) {
               ex.printStackTrace();
            }
         }
      }
   }

   /**
    * Loads only when findSound returns a negative value for the key; the load call passes the
    * object id and the path.
    */
   protected void addSound(int key, String filePath) {
      soundManager = ResourceManager.getInstance();
      if (soundManager.findSound(key) < 0) {
         soundManager.loadSound(getObjId2(),
               filePath
         );
      }

   }

   public String resolveSource(String[] stringArray, boolean isBack) {
      return null;
   }

   public void onNamed(String name) {
   }

   public void onPlayListChanged(String[] array, boolean isBack) {
   }

   public void onSoundsChanged(String[] fileArray) {

   }

   public void onTextAt(String text, int line) {

   }

   public void onReset() {

   }

   public void drawElement(GL10 gl, GlCanvas canvas) {

   }

   public void onStart2() {

   }

   /**
    * Forwards the element and outState to the event listener, but only while the element is not
    * pressed.
    */
   public void onSaveState(Bundle outState) {
      if (!isPressed() && eventListener != null) {
         eventListener.handleAction(this, null, outState);
      }
   }

   /**
    * Origin (10, 20) with width 30 and height 40 gives left 10, top 20, right 40 and bottom 60.
    */
   public void updateBounds() {
      bounds.left = originX;
      bounds.right = getRight();
      bounds.top = originY;
      bounds.bottom = getBottom();
   }

   /**
    * Hook for subclasses; returning true makes onTouch stop at once and report the event as
    * consumed.
    */
   protected boolean onTouchStarted(TouchTracker trackEvent) {
      updateBounds();
      return false;
   }

   /**
    * The hit test uses the gesture's start point, not its current point.
    */
   protected PointF touchPoint(TouchTracker trackEvent) {
      return new PointF(trackEvent.getStartPoint().x, trackEvent.getStartPoint().y);
   }

   /**
    * Returns false at once when touch is disabled. A touch counts when a drag is being held or the
    * start point lies in bounds; otherwise alpha goes back to 1 and false is returned. Dragging
    * clears touchHeld and dims a pressed element. Stopping clears it, restores alpha and
    * dispatches the touch callback for a pressed element. Pressing a movable, pressed element dims
    * it, marks it held and moved, and shifts it by the event deltas.
    */
   public boolean onTouch(TouchTracker event) {
      if (!isCanTouch()) {
         return false;
      }

      if (onTouchStarted(event)) {
         return true;
      }
      updateBounds();
      PointF point;
      // While held no point is needed, because the or-test below short-circuits before reading it.
      if (!touchHeld) {
         point = touchPoint(event);
      } else {
         point = null;
      }

      if (touchHeld || bounds.contains(point.x, point.y)) {
         if (event.isDragging()) {
            touchHeld = false;
            if (isPressed()) {
               alpha = 0.5f;
            }
         }
         if (event.isStopped()) {
            touchHeld = false;
            if (isPressed()) {
               alpha = 1.0f;
               if (touchCallback != null) {
                  touchCallback.dispatch(this);
               }
            }
         } else if (event.isPressed()) {
            if (isCanMove() && isPressed()) {
               if (alpha > 0.5f) {
                  alpha = 0.5f;
               }

               touchHeld = true;
               touchMoved = true;
               moveBy(event.getDx(), event.getDy());

            }
         }
         // Any touch that hit the element is consumed, even when no branch changed anything.
         return true;
      } else {
         alpha = 1.0f;
         return false;
      }
   }

   /**
    * Reads the bin opened by the subclass into an object of the given class. A
    * NestedRuntimeException calls onLoadFailed; any other exception is logged with the type, name
    * and bin. Both cases return null, which callers must check.
    */
   public <T> T loadRootBin(Class<T> type) {
      try {
         return ViewUtils.readObject(openBin(LockerApp.appContext, getObjId2(), getBinName()), type);
      } catch (NestedRuntimeException nestEx) {
         onLoadFailed();
         nestEx.printStackTrace();
      } catch (Exception ex) {
         ex.printStackTrace();
         Logger2.logError("loadRootBin failed,type:" + getObjType2());
         Logger2.logError("loadRootBin failed,name:" + getName());
         Logger2.logError("loadRootBin failed, bin:" + getBinName());
         Logger2.logError("loadRootBin failed to runLoad MUnlockCommonNewEle");
         Logger2.logException(ex);
      }

      return null;
   }

   /**
    * Copies a decoded bean into the element; a null bean changes nothing. When the element is not
    * top-down, y is shifted so that the layout's base height ends at the bottom of the usable
    * screen.
    */
   public void applyBean(BaseElementBean baseDrawElementBean) {
      if (baseDrawElementBean != null) {

         // The layer and sub type are derived only while the sub type is still 0, so later calls
         // keep them. Without an allocator, or when it returns -1, both come from the bean plus
         // the scene layer: bean layer 4, id 12 and scene layer 2 give layer 6 and sub type 14.
         if (getSubType() == 0) {
            int layer = getSceneLayer();
            int external = -1;
            if (idAllocator != null) {
                external = idAllocator.combine(baseDrawElementBean.getObjType(), layer, baseDrawElementBean.getObjId());
            }
            setLayer(external == -1 ? baseDrawElementBean.getLayer() + getSceneLayer() : external);
            setSubType(external == -1 ? baseDrawElementBean.getObjId() + getSceneLayer() : external);
            idAllocator = null;
         }

         setCanMove(baseDrawElementBean.isCanMove());
         setCanTouch(baseDrawElementBean.isCanTouch());
         setName(baseDrawElementBean.getName());
         setObjType(baseDrawElementBean.getObjType());
         setTopDown(baseDrawElementBean.isTopDown());
         // For bottom-aligned layouts, a usable long side of 1800, a status bar of 60, a base
         // height of 1280 and scaleX 1.5 give topY 1800 + 60 - 1920 = -60.
         float topY = 0f;
         if (!isTopDown()) {
            topY = GlobalParams.usableLongSide + GlobalParams.statusBarHeight
                  - GlobalParams.baseHeight * scaleX;
         }

         // spreads elements of different scene layers a few pixels apart
         int layerIndex = getSceneLayer() > 7 ? getSceneLayer() % 7 + 1 : getSceneLayer();
         // Scene layers 0 to 7 keep their own index and higher ones wrap into 1 to 7: layer 9
         // gives 9 % 7 + 1 = 3, a 15-pixel shift, so bean x 100 with scaleX 1.5 lands at 165.
         setPosX(layerIndex * 5 + baseDrawElementBean.getX() * scaleX);
         setPosY(topY + baseDrawElementBean.getY() * scaleX + layerIndex * 5);

         setElementType(baseDrawElementBean.getAnchor());

         setEditable(baseDrawElementBean.isEdit());
         setNotEditShow(baseDrawElementBean.isNotEditShow());
         // Only a positive touch type overwrites the state, and app components are then set to
         // state 1 regardless.
         if (baseDrawElementBean.getmTouchType() > 0) {
            setState(baseDrawElementBean.getmTouchType());
         }
         setSpriteComponent(baseDrawElementBean.isSpriteComponent());
         setAppComponent(baseDrawElementBean.isAppComponent());
         if (baseDrawElementBean.isAppComponent()) {
            setState((byte) 1);
         }

         // The saved position is the laid-out position before any drag, and loaded mirrors
         // canMove.
         setSavedX(getPosX());
         setSavedY(getPosY());
         setLoaded(isCanMove());

         // The table is taken from the bean as is; prepareSounds has to run afterwards to build
         // players from it.
         setSoundTable(baseDrawElementBean.getNewMapSound());
         notSort = baseDrawElementBean.isNotSort();
      }
   }

   /**
    * Overrides the position and layer from a JSON record when there is one and returns it
    * unchanged, so null passes straight through.
    */
   protected JsonElement applyJson(JsonElement element) {
      if (element != null) {
         setPosX(element.getX());
         setPosY(element.getY());
         setLayer(element.getLayer());
      }
      return element;
   }

   /**
    * Looks up the scene JSON by object id, type and sub type, so applyBean must have set these
    * first.
    */
   protected JsonElement createJsonElement() {
      return SceneObjectStore.getSceneJsonById(LockerApp.appContext, objId, objType, subType);
   }

   /**
    * Drops every listener before the sounds are released. pauseClips runs before releaseSounds
    * because releaseSounds discards clipMap. Exceptions are printed and swallowed.
    */
   public void onDestroy2() {
      try {
         if (AppPaths2.debugEnabled) {
            Logger2.logInfo("load", "Element onDestroy: " + name);
         }
         name = null;
         binName = null;
         skinCallback = null;
         binder = null;
         elementManager = null;
         eventListener = null;
         touchCallback = null;
         elementPlayer = null;
         stateListener = null;

         pauseClips();
         releaseSounds();

         setClipMap(null);

         if (receiver != null) {
            LockerApp.appContext.unregisterReceiver(receiver);
         }
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }

    protected boolean onReceive(Intent intent) {
        return false;

   }

   public void onLoadStarted() {

   }

   public void onVisible(boolean isForeground) {

   }

   /**
    * Each axis moves only while the new value stays strictly between -9999 and 9999, and the other
    * axis still moves; posX 9990 plus 20 stays at 9990.
    */
   public void moveBy(float delta, float delta2) {
      float x_ = posX;
      float y_ = posY;

      x_ = (x_ + delta);
      y_ = (y_ + delta2);

      if (x_ < 9999.0f && x_ > -9999.0f) {
         posX = (x_);
      }

      if (y_ < 9999.0f && y_ > -9999.0f) {
         posY = (y_);
      }

   }

   /**
    * Base step for subclasses that call it first: it throws IllegalArgumentException when the bin
    * name is null or empty, and otherwise only logs in debug builds.
    */
   public void runLoad(GL10 gl) {
      if (TextUtils.isEmpty(getBinName())) {
         throw new IllegalArgumentException("The element file name is not specified.");
      } else if (AppPaths2.debugEnabled) {
         Logger2.logDebug("load", "runLoad bin = " + getBinName() + ",name = " + name);
      }
   }

   /**
    * Runs onLoaded first so that subclasses lay out before the skin callback sees the element, and
    * the callback fires only once. Elements that are not app components and have state 0 lose
    * their event listener, so onSaveState then forwards nothing.
    */
   public void didLoad() {
      onLoaded();

      if (skinCallback != null) {
         skinCallback.onEvent(this);
         skinCallback = null;
      } else if (AppPaths2.debugEnabled) {
         Logger2.logInfo("load", "didLoad = " + getName() + " skinCallback is null.");
      }

      if (!isAppComponent() && state == 0) {
         setEventListener(null);
      }
   }

   public void onLoaded() {

   }

   protected abstract void onLoadFailed();

   protected abstract DataInputStream openBin(Context context, int objId, String binName);

   protected abstract String resolveBinPath(Context context, String binName);

   protected abstract void loadString(DiyButtonSprite detectable);

   protected abstract Sprite2 createSprite(String imageName);

   protected abstract PooledTexture createResource(String imageName);

   /**
    * Turns an anchor point into a top-left corner by subtracting fractions of the size chosen by
    * the anchor type; type 3 with (100, 200) and a size of 40 by 60 gives (80, 170). Any other
    * type returns the point unchanged.
    */
   public PointF alignPoint(float posX, float posY, int type, float width, float height) {
      switch (type) {
         case 36: { // left bottom
            posY -= height;
            break;
         }
         case 6: { // left, vertical center
            posY -= height / 2f;
            break;
         }
         case 17: { // horizontal center, top
            posX -= width / 2f;
            break;
         }
         case 24: { // right top
            posX -= width;
            break;
         }
         case 33: { // horizontal center, bottom
            posX -= width / 2f;
            posY -= height;
            break;
         }
         case 40: { // right bottom
            posX -= width;
            posY -= height;
            break;
         }
         case 3: { // center
            posX -= width / 2f;
            posY -= height / 2f;
            break;
         }
         case 10: { // right, vertical center
            posX -= width;
            posY -= height / 2f;
            break;
         }
         default:
            break;
      }
      return new PointF(posX, posY);
   }

   public boolean onKeyDown(int keyCode, KeyEvent event) {
      return false;
   }

   public boolean onKeyUp(int keyCode, KeyEvent event) {
      return false;
   }

   /**
    * Creates the receiver on the first call and registers it with a new filter holding the given
    * actions. Each broadcast goes to onReceive, and any exception it throws is printed rather than
    * passed on.
    */
   public void registerAction(String... actions) {
      if (receiver == null) {
         receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
               try {
                  ElementBase.this.onReceive(intent);
               } catch (Exception ex) {
                  ex.printStackTrace();
               }
            }
         };

      }
      IntentFilter filter = new IntentFilter();
      for (String action : actions) {
         filter.addAction(action);
      }
      LockerApp.appContext.registerReceiver(this.receiver, filter);
   }

}
