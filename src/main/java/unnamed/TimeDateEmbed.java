/*
 * Builds a composite time and date sprite out of groups of child elements described by a layout
 * bean, then draws, starts and routes touches to those groups. runLoad reads the stored layout
 * name from a DiyConfig (or a DiyRmsStore when useAltConfig is set). It loads the root bean and
 * builds one ElementGroup per level, using bounds scaled by getScaleX, children created through a
 * scene, and saved zoom, rotation, state and position. The groups are kept in the groups list
 * sorted by area. Only groups whose detached flag is set are drawn, started, touched or reported
 * by getElementInfos, while setPressed, onVisible, reset and setStateListener reach every group.
 * onDestroy2 tears the groups down and sets groups to null.
 */
package unnamed;

import android.graphics.RectF;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.qigame.lock.object.json.TimeDateLevelBean;
import com.telmerex.flocker.R;
import com.telmerex.lib.locker.object.json.DiyTimeDateV10Bean;
import com.telmerex.lib.locker.object.json.DiyTimeDateV10ElementBean;
import com.telmerex.lib.locker.object.json.JsonDiyElement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class TimeDateEmbed extends DiyButtonSprite {
    /**
     * Set through setListener and cleared by onDestroy2.
     */
    ConfigSource listener;
    /**
     * True once a detached group has claimed the current touch in pressed mode; cleared when the
     * tracker reports it stopped, and by reset.
     */
    boolean touched;
    /**
     * Released and set to null by onDestroy2.
     */
    Matrix2 state5;
    /**
     * Cleared at the start of every runLoad and set only after every level has been built, so
     * isLoaded4 stays false after any early exit or exception.
     */
    private boolean loaded7;
    /**
     * Holds one group per level that produced at least one child. After runLoad it is in ascending
     * area order, and it is null after onDestroy2.
     */
    List<ElementGroup> groups;
    /**
     * Chooses DiyRmsStore over DiyConfig, the scene that creates children, the pressed flag passed
     * to each child and the alt style or hidden flag of widget children. It is read only in
     * runLoad, so it must be set before loading.
     */
    boolean useAltConfig;
    /** While set, the embed draws nothing. */
    boolean locked;

    public TimeDateEmbed(final String text) {
        super(text);
        this.state5 = new Matrix2();
        this.useAltConfig = false;
        this.loaded7 = false;
        // The initial capacity of 6 only sizes the list; runLoad adds one group per non-empty
        // level.
        this.groups = new ArrayList<ElementGroup>(6);
    }

    public void setListener(final ConfigSource listener) {
        this.listener = listener;
    }

    /**
     * Reports each detached group as an ElementInfo whose element and group fields both point at
     * the group, with bounds taken from bounds4 and area computed as width times height.
     */
    public List<ElementInfo> getElementInfos() {
        final ArrayList<ElementInfo> list = new ArrayList<ElementInfo>(6);
        if (this.groups != null) {
            final Iterator<ElementGroup> iterator = this.groups.iterator();
            while (iterator.hasNext()) {
                final ElementGroup elementGroup = iterator.next();
                if (elementGroup.detached) {
                    final ElementInfo elementInfo = new ElementInfo();
                    // For a group holding a single TimeDateWidget, the widget's own bounds are
                    // first copied into the group with setBounds, so the bounds and area read
                    // below describe the widget.
                    if (elementGroup.children.size() == 1 && elementGroup.children.get(0).element instanceof TimeDateWidget) {
                        elementInfo.singleWidget = true;
                        elementInfo.objType = elementGroup.children.get(0).element.getObjType2();
                        elementGroup.setBounds(((TimeDateWidget)elementGroup.children.get(0).element).getBounds4());
                        elementInfo.loadState = elementGroup.getLoadState();
                    }
                    else {
                        elementInfo.loadState = elementGroup.getLoadState();
                    }
                    elementInfo.element = elementInfo.group = elementGroup;
                    elementInfo.bounds = elementGroup.bounds4;
                    elementInfo.selected = false;
                    // Example: a bounds4 of 300 by 120 gives an area of 36000.
                    elementInfo.area = elementGroup.bounds4.width() * elementGroup.bounds4.height();
                    list.add(elementInfo);
                }
            }
        }
        return list;
    }

    @Override
    public void drawElement(final GL10 gl10, final GlCanvas canvas) {
        // Besides the groups, the inherited drawing is skipped too.
        if (!this.locked) {
            super.drawElement(gl10, canvas);
            if (this.groups != null && this.groups.size() > 0) {
                // Walks backwards, so after the ascending area sort the largest group is drawn
                // first and the smallest last, on top.
                for (int i = this.groups.size() - 1; i >= 0; --i) {
                    if (this.groups.get(i).detached) {
                        this.groups.get(i).drawElement(gl10, canvas);
                    }
                }
            }
        }
    }

    @Override
    public void onStart2() {
        super.onStart2();
        if (this.groups != null && this.groups.size() > 0) {
            final Iterator<ElementGroup> iterator = this.groups.iterator();
            while (iterator.hasNext()) {
                final ElementGroup elementGroup = iterator.next();
                if (elementGroup.detached) {
                    elementGroup.onStart2();
                }
            }
        }
    }

    @Override
    public boolean onTouch(final TouchTracker touchTracker) {
        // In pressed mode, only the first detached group that accepts the touch claims it; every
        // later detached group has its selected flag cleared.
        if (this.isPressed()) {
            this.touched = false;
            if (this.groups != null && this.groups.size() > 0) {
                for (final ElementGroup elementGroup : this.groups) {
                    if (!elementGroup.detached) {
                        continue;
                    }
                    if (!this.touched && elementGroup.onTouch(touchTracker)) {
                        this.touched = true;
                        // The override below acts only on false, so passing true here changes no
                        // group.
                        this.setDiyMode(this.touched);
                    } else {
                        elementGroup.selected = false;
                    }
                    // When the tracker reports the gesture stopped, touched is cleared so the next
                    // gesture can be claimed by any group again.
                    if (!touchTracker.isStopped()) {
                        continue;
                    }
                    this.touched = false;
                }
                // Returns true whenever groups exist in pressed mode, even if no group accepted
                // the touch.
                return true;
            }
        }
        else if (this.groups != null && this.groups.size() > 0) {
            // Outside pressed mode, every detached group sees the touch and the result is always
            // false.
            final Iterator<ElementGroup> iterator2 = this.groups.iterator();
            while (iterator2.hasNext()) {
                final ElementGroup elementGroup2 = iterator2.next();
                if (elementGroup2.detached) {
                    elementGroup2.onTouch(touchTracker);
                }
            }
        }
        return false;
    }

    /**
     * Clears the claim, turns diy mode off in every group and resets touch state in every group,
     * detached or not.
     */
    public void reset() {
        this.touched = false;
        this.setDiyMode(this.touched);
        if (this.groups != null && this.groups.size() > 0) {
            final Iterator<ElementGroup> iterator = this.groups.iterator();
            while (iterator.hasNext()) {
                iterator.next().resetTouch();
            }
        }
    }

    /**
     * Destroys only children whose entry is not selected; selected entries are left to their
     * group's own onDestroy2. It iterates groups without a null check, so it must not run after
     * onDestroy2.
     */
    public void releaseElements() {
        for (final ElementGroup elementGroup : this.groups) {
            for (final ElementEntry elementEntry : elementGroup.children) {
                if (!elementEntry.isSelected()) {
                    elementEntry.element.onDestroy2();
                }
            }
        }
    }

    @Override
    public void onDestroy2() {
        // The order is inherited teardown first, then unselected children, then each group, and
        // only then are the list and listener dropped.
        super.onDestroy2();
        this.releaseElements();
        final Iterator<ElementGroup> iterator = this.groups.iterator();
        while (iterator.hasNext()) {
            iterator.next().onDestroy2();
        }
        this.groups.clear();
        this.groups = null;
        this.listener = null;
        // state5 is released at most once, since it is nulled right after.
        if (this.state5 != null) {
            this.state5.release();
            this.state5 = null;
        }
    }

    @Override
    public void moveBy(final float dx, final float dy) {
        super.moveBy(dx, dy);
    }

    @Override
    public void onLoaded() {
        super.onLoaded();
    }

    @Override
    public void runLoad(final GL10 gl10) {
        // Cleared before any work so a failed or partial load never reports loaded.
        this.loaded7 = false;
        super.runLoad(gl10);
        try {
        	
        	 DiyConfig conf;
        	 // Both stores are used through the same DiyConfig calls for the layout name,
        	 // per-level zoom, rotation, state, element JSON and the final saveAndClose.
        	 if(this.useAltConfig) {
        		 conf = new DiyRmsStore();
        	 } else {
        		 conf = new DiyConfig();
        	 }
             final String readLayoutName = conf.readLayoutName();
             String resId = readLayoutName;
             // The name "110000" is swapped for "110001" and flagged, which picks a different
             // toast when the bean is missing and enables the stored-JSON fallback further down.
             final boolean equals = resId.equals("110000");
             int isDefaultLayout = 0;
             if (equals) {
                 resId = "110001";
                 isDefaultLayout = 1;
             }
             
             // This resId also becomes the resId of every child and the prefix of every per-level
             // config key, for example "110001_2".
             this.setResId(resId);
             final DiyTimeDateV10Bean diyTimeDateV10Bean = this.loadRootBin(DiyTimeDateV10Bean.class);
             // With no bean, a toast is shown, no groups are built and loaded7 stays false.
             if (diyTimeDateV10Bean == null) {
                 if (isDefaultLayout != 0) {
                     ToastUtils.showToast(LockerApp.appContext, R.string.diyTimeDateLose);
                 }
                 else {
                     ToastUtils.showToast(LockerApp.appContext, R.string.widget_file_no_find);
                     if (AppPaths2.debugEnabled) {
                         Logger2.error("err", "资源缺失:" + readLayoutName);
                     }
                 }
             }
             
             
             if (diyTimeDateV10Bean != null) {
                 this.applyBean(diyTimeDateV10Bean);
                 this.setCanTouch(true);
                 this.setCanMove(true);
                 this.setEditable(true);
                 this.setLayer(9888002);

                 // Each value is a level index into the bean's parallel arrays (top-down flags,
                 // left, top, width, height, spacings and element beans), and groups are built in
                 // this array's order.
                 final int[] getmEleMoveLevels = diyTimeDateV10Bean.getmEleMoveLevels();

                 
                 // When the array is null, nothing is built, the config is not saved or closed and
                 // loaded7 stays false.
                 if (getmEleMoveLevels == null) {
                     if (AppPaths2.debugEnabled) {
                         Logger2.debug("loadRootBin", "loadRootBin failed, bean.getmEleMoveLevels() is null:");
                     }
                 }
                 else {
                     final TimeDateLevelBean bean = new TimeDateLevelBean();
                     bean.setmLevels(diyTimeDateV10Bean.getmEleMoveLevels());
                     // The level order is stored as JSON in the config before any group is built.
                     conf.saveLayout(new Gson().toJson(bean));
                     
                     
                     final int length = getmEleMoveLevels.length;
                     int i = 0;
                     while (i < length) {
                         final int level = getmEleMoveLevels[i];
                         final ElementGroup elementGroup = new ElementGroup(this, null);
                         elementGroup.index3 = level;
                         float offsetY = 0.0f;
                         // A level that is not top-down is anchored to the bottom, using the
                         // difference between the screen height and the scaled base height.
                         // Example: usableLongSide 1800, statusBarHeight 60, baseHeight 1280 and
                         // scale 1 give an offset of 580, so a bean top of 1000 becomes 1580.
                         if (!diyTimeDateV10Bean.getIsTopDowns()[level]) {
                             offsetY = GlobalParams.usableLongSide + GlobalParams.statusBarHeight - GlobalParams.baseHeight * this.getScaleX();
                         }
                         // Every bean coordinate and size is multiplied by the same scale,
                         // getScaleX, for both axes.
                         final float left = diyTimeDateV10Bean.getmLeft()[level] * this.getScaleX();
                         final float topPos = offsetY + diyTimeDateV10Bean.getmTop()[level] * this.getScaleX();
                         // Saved zoom, rotation and state are keyed by resId and level, for
                         // example "110001_3".
                         elementGroup.zoom = conf.getZoom(resId + "_" + level);
                         elementGroup.rotation = conf.getRotation(resId + "_" + level);
                         elementGroup.state2 = conf.getState(resId + "_" + level);
                         

                         // Right and bottom are the scaled left and top plus the scaled width and
                         // height. Example: at scale 1.5, left 20 and width 100 give a span from
                         // 30 to 180.
                         elementGroup.setBounds(new RectF(left, topPos, left + diyTimeDateV10Bean.getmWidth()[level] * this.getScaleX(), topPos + diyTimeDateV10Bean.getmHeight()[level] * this.getScaleX()));
                         elementGroup.setLeftMargin(diyTimeDateV10Bean.getmLeftSpacing()[level] * this.getScaleX());
                         elementGroup.setRightMargin(diyTimeDateV10Bean.getmRightSpacing()[level] * this.getScaleX());
                         elementGroup.setTopMargin(diyTimeDateV10Bean.getmTopSpacing()[level] * this.getScaleX());
                         elementGroup.setBottomMargin(diyTimeDateV10Bean.getmBottomSpacing()[level] * this.getScaleX());
                         final List<ElementEntry> list = new ArrayList<ElementEntry>();
                         final DiyTimeDateV10ElementBean diyTimeDateV10ElementBean = diyTimeDateV10Bean.getmBean()[level];
                         
                         // Declared per level, so enabled starts false for each group. It becomes
                         // true once any child is enabled, and it stays true for the remaining
                         // children.
                         boolean enabled = false;
                         String elementResId = null;
                         
                         for (int length2 = diyTimeDateV10ElementBean.getmMode().length, j = 0; j < length2; ++j) {
                             final ElementEntry elementEntry = new ElementEntry(this);
                             final int type = diyTimeDateV10ElementBean.getmType()[j];
                             
                             if (9033 == type || 9034 == type) {
                                 //这个类型的组件读取存储的文件名
                                 elementResId = conf.getPathByType(type);
                                 if (TextUtils.isEmpty(elementResId)) {
                                     //如果没有读取到存储的文件名，则使用配置里的默认的文件名称
                                     elementResId = diyTimeDateV10ElementBean.getmFileName()[j];
                                 }
                             }else {
                                 //其他类型的组件，直接使用配置里的默认的文件名称
                                 elementResId = diyTimeDateV10ElementBean.getmFileName()[j];
                             }
                             
                             // A child is kept only when the chosen scene returns a non-null
                             // element for this file name and type.
                             DiyButtonSprite load = null;
                             // the locker, which builds the editor's stored time and date, has no editor scene
                             if(this.useAltConfig && SceneManager.getInstance().currentScene != null) {
                            	 load = SceneManager.getInstance().currentScene.createElement(elementResId, type);
                             } else { 
                            	 load = ActivityRouter.getInstance().lockScene.createElement(elementResId, type);
                             }
                             
                             if (load != null) {
                                 // Modes 0 to 3 enable and select the child only when the matching
                                 // config switch is on, and otherwise mark it unselected without
                                 // changing enabled. Any other mode always enables the group and
                                 // leaves selection untouched. Example: with two children in modes
                                 // 0 and 1 and only mode one on, the second child is selected and
                                 // the group becomes detached.
                                 switch (diyTimeDateV10ElementBean.getmMode()[j]) {
                                     default:
                                         enabled = true;
                                         break;
                                     case 0:
                                         if (conf.isModeZeroOn()) {
                                             elementEntry.setSelected(true);
                                             enabled = true;
                                             break;
                                         }
                                         elementEntry.setSelected(false);
                                         break;
                                     case 1:
                                         if (conf.isModeOneOn()) {
                                             elementEntry.setSelected(true);
                                             enabled = true;
                                             break;
                                         }
                                         elementEntry.setSelected(false);
                                         break;
                                     case 2:
                                         if (conf.isModeTwoOn()) {
                                             elementEntry.setSelected(true);
                                             enabled = true;
                                             break;
                                         }
                                         elementEntry.setSelected(false);
                                         break;
                                     case 3:
                                         if (conf.isModeThreeOn()) {
                                             elementEntry.setSelected(true);
                                             enabled = true;
                                             break;
                                         }
                                         elementEntry.setSelected(false);
                                         break;
                                 }
                                 
                                 // Each element takes the group's colour (state2) and the layout resId,
                                 // not its own file name. setLoaded(false) comes before runLoad,
                                 // and didLoad comes after, on the same GL10.
                                 load.setState(elementGroup.state2);
                                 load.setResId(resId);
                                 load.setCanMove(false);
                                 load.setLoaded(false);
                                 // Children are pressed exactly when the alternate config is in
                                 // use.
                                 load.setPressed(this.useAltConfig);
                                 load.runLoad(gl10);
                                 load.didLoad();
                                 
                                 // Children created here receive a listener that was already set;
                                 // a later setStateListener call reaches them as well.
                                 if (this.getStateListener() != null) {
                                     load.setStateListener(this.getStateListener());
                                 }
                                 elementEntry.element = load;
                                 if(load instanceof TimeDateWidget) {
                                	 ((TimeDateWidget)load).setUseAltStyle(this.useAltConfig);
                                 } else if(load instanceof BatteryWidget2) {
                                	 ((BatteryWidget2)load).setHidden(this.useAltConfig);
                                 }
                             }
                             // index holds the mode value, not the position j. The entry is added
                             // only when loading returned an element.
                             elementEntry.index = diyTimeDateV10ElementBean.getmMode()[j];
                             if (load != null) {
                                 list.add(elementEntry);
                             }
                         }
                         
                         // A level that yields no children is dropped, so its stored position is
                         // not applied and its element bean is not destroyed.
                         if (list.size() != 0) {
                             // The group takes part in draw, start, touch and info only if at
                             // least one of its children was enabled.
                             elementGroup.detached = enabled;
                             // Children are ordered by ascending layer before being handed to the
                             // group.
                             sortItemsByZ(list, false);
                             elementGroup.setChildren(list);
                             elementGroup.registerAction(resId);
                             this.groups.add(elementGroup);
                             // A missing saved position for the substituted "110001" layout falls
                             // back to the key saved under "110000", so positions stored under the
                             // original name still apply.
                             String elementJson = conf.getElementJson(resId + "_" + level);
                             
                             if (TextUtils.isEmpty(elementJson) && resId.equals("110001")) {
                                 elementJson = conf.getElementJson("110000_" + level);
                             }
                             
                             if (!TextUtils.isEmpty(elementJson)) {
                                 // A malformed stored string throws JsonParseException, which
                                 // aborts the whole load; groups already added stay in the list.
                                 final JsonDiyElement jsonDiyElement = new Gson().fromJson(elementJson, JsonDiyElement.class);
                                 float x = jsonDiyElement.getX();
                                 final float y = jsonDiyElement.getY();
                                 
                                 float width;
                                 // For a lone TimeDateWidget, an x outside plus or minus shortSide
                                 // is replaced by the widget's current posX, so the horizontal
                                 // part of the move becomes zero. The group is then moved by the
                                 // difference from the widget's position.
                                 if (elementGroup.children.size() == 1 && elementGroup.children.get(0).element instanceof TimeDateWidget) {
                                     width = x;
                                     if (x < -GlobalParams.shortSide || x > GlobalParams.shortSide) {
                                         width = elementGroup.children.get(0).element.getPosX();
                                     }
                                     if (width < -GlobalParams.usableLongSide || width > GlobalParams.usableLongSide) {
                                         x = elementGroup.children.get(0).element.getPosY();
                                     } else {
                                         x = width;
                                     }
                                     elementGroup.move(x - elementGroup.children.get(0).element.getPosX(), y - elementGroup.children.get(0).element.getPosY(), true);
                                 }
                                 else {
                                     // For other groups, an x outside plus or minus shortSide is
                                     // replaced by the current left of getBounds3, which makes the
                                     // horizontal move zero.
                                     if (x < -GlobalParams.shortSide || x > GlobalParams.shortSide) {
                                         x = elementGroup.getBounds3().left;
                                     }
                                     width = x;
                                     if (x < -GlobalParams.usableLongSide || x > GlobalParams.usableLongSide) {
                                         width = elementGroup.getBounds3().top;
                                     }
                                     elementGroup.move(width - elementGroup.getBounds3().left, y - elementGroup.getBounds3().top, false);
                                 }
                                 
                                 // The top before the adjustment is kept so the children can later
                                 // be shifted by exactly how far the frame moved.
                                 final float top = elementGroup.bounds4.top;
                                 final float dy = y - elementGroup.getBounds3().top;
                                 if (elementGroup.children.size() != 1 || !(elementGroup.children.get(0).element instanceof TimeDateWidget)) {
                                     elementGroup.bounds4.offset(0.0f, dy);
                                     // The frame's centre is clamped between topMargin and a
                                     // bottom limit. Example: with usableLongSide 1800,
                                     // statusBarHeight 60, widthScale 1 and bottomMargin 100, the
                                     // limit is 1700, so a frame of height 200 centred lower is
                                     // moved to top 1600, centre 1700.
                                     if (elementGroup.bounds4.centerY() < elementGroup.topMargin) {
                                         elementGroup.bounds4.offsetTo(elementGroup.bounds4.left, elementGroup.topMargin - elementGroup.bounds4.height() / 2.0f);
                                     }
                                     else if (elementGroup.bounds4.centerY() > GlobalParams.usableLongSide + GlobalParams.statusBarHeight - elementGroup.bottomMargin - 60.0f * GlobalParams.widthScale) {
                                         elementGroup.bounds4.offsetTo(elementGroup.bounds4.left, GlobalParams.usableLongSide + GlobalParams.statusBarHeight - 60.0f * GlobalParams.widthScale - (elementGroup.bottomMargin - elementGroup.bounds4.height() / 2.0f) - elementGroup.bounds4.height());
                                     }
                                     
                                     float moveY;
                                     if (elementGroup.children.size() == 1 && elementGroup.children.get(0).element instanceof TimeDateWidget) {
                                         moveY = dy;
                                     }
                                     else {
                                         // Example: a frame whose top went from 500 to 400 through
                                         // the clamp moves each child up by 100.
                                         moveY = elementGroup.bounds4.top - top;
                                     }
                                     
                                     if (elementGroup.children != null && elementGroup.children.size() != 0) {
                                         for (final ElementEntry elementEntry2 : elementGroup.children) {
                                             elementEntry2.element.moveBy(0.0f, moveY);
                                         }
                                     }
                                 }
                             }
                             
                             // Each group that was kept is finished here and its element bean is
                             // destroyed.
                             elementGroup.onLoaded();
                             diyTimeDateV10ElementBean.onDestroy();
                         }
                         ++i;
                     }
                     
                     // Sorted ascending by area, measured on getBounds3 after positions were
                     // restored.
                     sortGroupsByArea(this.groups, false);
                     // The config is saved and closed, and loaded7 set, only when every level
                     // finished without an exception.
                     conf.saveAndClose();
                     diyTimeDateV10Bean.onDestroy();
                     this.loaded7 = true;
                 }
             }
         }
         catch (JsonParseException ex) {
             // Any exception leaves loaded7 false and keeps whatever groups were added before it.
             Logger2.error("JsonParseException:", ex.getMessage());
             StatisticsAgent.reportNothing("MEleTimeDateEmbed runLoad");
         }
         catch (Exception ex2) {
             Logger2.logException(ex2);
             ex2.printStackTrace();
         }
     }

    /**
     * This is an in-place exchange sort on getLayer (the z-order), ascending unless descending is set, and
     * equal values may change order. An exception, such as from an entry whose element is null, is
     * printed and leaves the list partly sorted.
     */
    public static void sortItemsByZ(final List<ElementEntry> list, final boolean descending) {
        try {
            if (list != null && list.size() != 0) {
                for (int i = 0; i < list.size() - 1; ++i) {
                    // Example in ascending order: layers 5, 2, 9 become 2, 5, 9 after one swap at
                    // i = 0, j = 1.
                    for (int j = i + 1; j < list.size(); ++j) {
                        final ElementEntry elementEntry = list.get(j);
                        if (descending) {
                            if (elementEntry.element.getLayer() > list.get(i).element.getLayer()) {
                                list.set(j, list.get(i));
                                list.set(i, elementEntry);
                            }
                        }
                        else if (elementEntry.element.getLayer() < list.get(i).element.getLayer()) {
                            list.set(j, list.get(i));
                            list.set(i, elementEntry);
                        }
                    }
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void setPressed(final boolean pressed) {
        super.setPressed(pressed);
        if (this.groups != null && this.groups.size() > 0) {
            final Iterator<ElementGroup> iterator = this.groups.iterator();
            while (iterator.hasNext()) {
                iterator.next().setPressed(pressed);
            }
        }
    }

    /**
     * Same exchange sort as sortItemsByZ, ascending unless descending is set, keyed by the width
     * times height of getBounds3. Example: areas 400, 100, 900 become 100, 400, 900. Equal areas
     * may change order, and an exception is logged and leaves the list partly sorted.
     */
    public static void sortGroupsByArea(final List<ElementGroup> list, final boolean descending) {
        try {
            if (list != null && list.size() != 0) {
                for (int i = 0; i < list.size() - 1; ++i) {
                    for (int j = i + 1; j < list.size(); ++j) {
                        final ElementGroup elementGroup = list.get(j);
                        if (descending) {
                            if (elementGroup.getBounds3().width() * elementGroup.getBounds3().height() > list.get(i).getBounds3().width() * list.get(i).getBounds3().height()) {
                                list.set(j, list.get(i));
                                list.set(i, elementGroup);
                            }
                        }
                        else if (elementGroup.getBounds3().width() * elementGroup.getBounds3().height() < list.get(i).getBounds3().width() * list.get(i).getBounds3().height()) {
                            list.set(j, list.get(i));
                            list.set(i, elementGroup);
                        }
                    }
                }
            }
        }
        catch (Exception ex) {
            Logger2.logException(ex);
            ex.printStackTrace();
        }
    }

    @Override
    public void onLoadStarted() {
        super.onLoadStarted();
    }

    @Override
    public void onVisible(final boolean visible) {
        // Visibility goes to every group, including groups that are not detached.
        super.onVisible(visible);
        if (this.groups != null && this.groups.size() > 0) {
            final Iterator<ElementGroup> iterator = this.groups.iterator();
            while (iterator.hasNext()) {
                iterator.next().onVisible(visible);
            }
        }
    }

    @Override
    public void setStateListener(final ValueCallback stateListener) {
        // The listener reaches every child of every group, so children added earlier in runLoad
        // are updated too.
        super.setStateListener(stateListener);
        if (this.groups != null && this.groups.size() > 0) {
            final Iterator<ElementGroup> iterator = this.groups.iterator();
            while (iterator.hasNext()) {
                final ElementGroup elementGroup = iterator.next();
                if (elementGroup.children != null && elementGroup.children.size() > 0) {
                    final Iterator<ElementEntry> iterator2 = elementGroup.children.iterator();
                    while (iterator2.hasNext()) {
                        iterator2.next().element.setStateListener(stateListener);
                    }
                }
            }
        }
    }

    @Override
    public void setDiyMode(final boolean diyMode) {
        // Only false acts, turning diy mode off in every group; true does nothing, and the
        // inherited setter is not called.
        if (!diyMode && this.groups != null && this.groups.size() > 0) {
            final Iterator<ElementGroup> iterator = this.groups.iterator();
            while (iterator.hasNext()) {
                iterator.next().setDiyMode(false);
            }
        }
    }

    
    /**
     * Takes effect only on the next runLoad.
     */
    public void setUseAltConfig(boolean useAltConfig) {
		this.useAltConfig = useAltConfig;
	}

	/**
	 * True only after the last runLoad built all levels without an exception.
	 */
	public boolean isLoaded4() {
        return this.loaded7;
    }
}
