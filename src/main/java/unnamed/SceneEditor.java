/*
 * Runs an OpenGL-drawn editing screen over a list of DiyButtonSprite elements. The screen has a
 * gesture handler that moves the elements, a primary tool panel, an optional overlay tool panel, a
 * navigator menu and an optional full-screen overlay. readSceneRoot loads the scene data;
 * initScene then resets the DIY store, creates the scene's default elements, background, unlock
 * element and stored extras, and ends with initTools, which hands the element list to
 * WidgetEditPage. The overlay, tools and menu get each raw touch first; only unclaimed touches
 * reach the gesture handler, mapped into the transformed scene, and a drag or release then picks
 * the tool or menu state for the selection. Tool panels are cached by id and style panels by name;
 * onPause destroys the elements and nulls these caches and handlers.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.qigame.lock.object.json.ScapeDiyController;
import com.telmerex.flocker.R;
import com.telmerex.flocker.api.dtd.widget.WidgetCategoryData;
import com.telmerex.lib.locker.object.json.ElementBean;
import com.telmerex.lib.locker.object.json.SenceRootBean;
import com.telmerex.lib.locker.object.json.UnLockRootBean;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class SceneEditor extends ViewState implements ToolListener, ElementListener, SceneListener, IntCombiner
{
    /**
     * Palette handed to the menu panel by selectStyle for "word_style" and "time_date_color";
     * every other applyColors call passes null, and the menu resets its colours instead.
     */
    private static final int[] presetColors =
    {
    -16777216, -221795, -762788, -220292, -13439, -4222, -262209, -4194384,
    -6823249, -9699359, -4194817, -4992769, -4997889, -1122305, -1027, -1
    };

    /**
     * Blurred, downscaled copy of the paper element's image, drawn full screen under a translucent
     * dark fill in both draw modes; loadBackground replaces it and onPause releases it.
     */
    private PooledTexture backgroundTexture;

	/**
	 * These four fields form the scene view transform set by setTransform: draw applies them
	 * around the gesture handler's content, and onTouchEvent maps incoming points through the same
	 * values so that the gesture handler works in scene coordinates.
	 */
	private float transformX;

	private float transformY;

	private float transformScale;

	private float transformRotation;

    /**
     * Given to every element as its scene layer in initElement.
     */
    int sceneId;

	/**
	 * Read from the DIY store in resetEditPlan and passed by initScene to addUnlockElement; when
	 * empty, the unlock element comes from the scene's own unlock file.
	 */
	protected String planName;

	/**
	 * addDateElement, addUnlockElement and parseUnlockElement read file names from scene.scene, so
	 * this must hold a loaded scene before initScene runs; releaseSceneRoot and onPause null it.
	 */
	SceneHolder scene;

	/**
	 * Created in initTools; every method that adds or removes elements ends with setWidgets so
	 * that it works on the current list.
	 */
	public WidgetEditPage gestureHandler;

	/**
	 * Bottom tool panel taken from toolCache; onTouchEvent and selectToolWithFlag compare its
	 * getMode with the selected element's class to decide whether the selection is kept.
	 */
	public TabBarPanel primaryTool;

	/**
	 * Style panel shown over the primary tool, chosen by name in selectStyle; clearTools detaches
	 * and drops it.
	 */
	public TabBarPanel overlayTool;

	public Navigator menuPanel;

	/**
	 * Set through setSelected; onTouchEvent, updateFromSetting and the style panels branch on its
	 * concrete class.
	 */
	public DiyButtonSprite selectedElement;

    /**
     * Word layer made by addTextureElement; passed to each DiyWordEditPanel and used by
     * applyGlobalFont.
     */
    public DiyElementLayer textureElement;

	/**
	 * May be null, and every use is guarded: play() runs when tool 1 is chosen, onPause() when
	 * most other tools or style panels open.
	 */
	public Effect transitionEffect;

    /**
     * Draw mode set by changeMode: 1 draws only the dimmed background, 2 draws the whole editor,
     * and any other value leaves a black screen.
     */
    private byte modes;

    /**
     * Handle of the SceneLoadTask that changeMode(1) starts.
     */
    private AsyncTask2 loadTask;

	private String sceneDir;

	/**
	 * Primary panels keyed by tool id. It is also the lock of selectToolWithFlag,
	 * selectToolWithInt and setToolValue, so initTools must create it before any of them runs.
	 */
	private SparseArray<TabBarPanel> toolCache;

	/**
	 * Overlay panels keyed by style name, and the lock of selectStyle.
	 */
	private HashMap<String, TabBarPanel> styleCache;

	/**
	 * Full-screen overlay from selectOverlay; while set, it takes every touch and replaces the
	 * normal scene and tool drawing.
	 */
	private Overlay overlay;

	/**
	 * Time/date bin name from resetEditPlan; reloadTimeDate falls back to it when the store holds
	 * none.
	 */
	private String timeDateName;

	/**
	 * Passed to new panels as their zoom; getToolHeight uses it in place of the primary tool's
	 * offset when there is no primary tool.
	 */
	private int zoomLevel;

	/**
	 * Every element of the scene, kept sorted by layer after changes; onPause sets it to null.
	 */
	private List<DiyButtonSprite> elements = new ArrayList<>();

	private boolean stateFlag = false;

	/**
	 * True while an unclaimed drag is in progress; isSelectionActive also requires a selected
	 * element.
	 */
	private boolean selectionActive = false;

	private boolean touchDown = false;

	private byte tabType = 0;

	/**
	 * Set from outside; -1 means none. setOverlayTool treats 9033, 9034 and -100 as special store
	 * keys and any other value as an index.
	 */
	private int selectedId = -1;

    /**
     * Reused on every frame; draw resets it before rotating around the current transform.
     */
    private Matrix2 matrix = new Matrix2();

	/**
	 * Passed as noAnima to the first tool selection in initTools.
	 */
	private boolean needsReset = false;

	private float defaultPadding = 15;

	/**
	 * The 15-unit padding is scaled once per instance by the screen width factor.
	 */
	public SceneEditor()
	{
		defaultPadding*=GlobalParams.widthScale;
	}

	/**
	 * Advances each panel that exists once per frame; the overlay has pause called right before
	 * its update on every frame.
	 */
	@Override
    public void update()
    {
    	if (gestureHandler != null)
    		gestureHandler.update();
    	if (primaryTool != null)
    		primaryTool.update();
    	if(overlayTool!= null)
    		overlayTool.update();
        if(this.overlay!=null)
        {
            this.overlay.pause();
            this.overlay.update();
        }
    	if (menuPanel != null)
            menuPanel.update();
    }

    @Override
	public boolean onTouchEvent(TouchTracker touches)
    {
    	// The scene-space copy is only for the gesture handler; the overlay, the panels and the
    	// menu all receive the raw screen touch.
    	TouchTracker touchTracker = new TouchTracker();
    	touches.copyTo(touchTracker);
    	float startPointX = touches.getStartPoint().x;
    	float startPointY = touches.getStartPoint().y;
    	// The velocity slot is mapped like a position, translation included, and it is restored
    	// from these raw values after a release.
    	float lastPointX = touches.getVelocity().x;
    	float lastPointY = touches.getVelocity().y;
    	float currentPointX = touches.getCurrentPoint().x;
    	float currentPointY = touches.getCurrentPoint().y;

        touchTracker.setStartPoint( LockerUtils.transformPoint(startPointX, startPointY,
                transformX, transformY, 0, transformScale, transformRotation));

        touchTracker.setVelocity(LockerUtils.transformPoint(lastPointX, lastPointY,
                transformX, transformY, 0, transformScale, transformRotation));

        touchTracker.setCurrentPoint(LockerUtils.transformPoint(currentPointX, currentPointY,
                transformX, transformY, 0, transformScale, transformRotation));

        // Deltas go through scale and rotation with zero translation, because a movement vector
        // must not be shifted by the view offset.
        PointF deltaPoint = LockerUtils.transformPoint(touches.getDx(), touches.getDy(),
                0, 0, 0, transformScale, transformRotation);

        touchTracker.setDx(deltaPoint.x);
        touchTracker.setDy(deltaPoint.y);

		// Handlers are offered the touch in the order overlay tool, primary tool, menu; once one
		// returns true the later calls are skipped by short-circuit, and all three are skipped
		// while an overlay is up.
		boolean handled;
		if(overlayTool!=null && this.overlay==null)
			handled = overlayTool.onTouchEvent(touches);
		else
			handled = false;
    	if(primaryTool!=null && this.overlay==null)
    		if(handled || primaryTool.onTouchEvent(touches))
    			handled = true;
    	if(menuPanel != null && this.overlay==null)
    		if(handled || menuPanel.onTouch(touches))
    		    handled = true;
        // An open overlay swallows every touch: handled becomes true even when consumesTouch is
        // true and onTouch is not called.
        if(this.overlay!=null)
        {
            if(!overlay.consumesTouch(touches))
                overlay.onTouch(touches);
            handled = true;
        }
		// A mapped start point outside the usable screen is moved to (-10000, -10000), far outside
		// the rectangle just tested, before the gesture handler sees it.
		if(touchTracker.getStartPoint().x <0 || touchTracker.getStartPoint().x > GlobalParams.shortSide||touchTracker.getStartPoint().y <0 || touchTracker.getStartPoint().y > GlobalParams.usableLongSide)
			touchTracker.setStartPoint(new PointF(-10000,-10000));
    	// Only touches no panel claimed reach the gesture handler; a drag marks the selection
    	// active and a stop clears it before the handler runs.
    	if (!handled && gestureHandler != null)	{
    		if (touches.isDragging()) {
    			this.touchDown = true;
    			setSelectionActive(true);
				}
    		else if (touches.isStopped())
    		{
    			this.touchDown = false;
    			setSelectionActive(false);
    		}
    		gestureHandler.onTouchEvent(touchTracker);
    	}
        // An unhandled drag picks the tool that fits the selected element. The tab-type checks
        // must stay ahead of the plain type checks, or a ElementGroup or DiyUnlockEmbed would always
        // get the generic tool 5 or 4.
        if(!handled && touches.isDragging())
        {
            if(selectedElement != null)
            {
                if(selectedElement instanceof ElementGroup && getTabType()==10)
                {
                    this.selectTool((byte) 10);
                }
                else if(selectedElement instanceof ElementGroup && getTabType()==11)
                {
                    this.selectTool((byte) 11);
                }
				else if(selectedElement instanceof DiyUnlockEmbed && getTabType()==17)
                {
                    this.selectTool((byte) 17);
				}
				else if(selectedElement instanceof DiyTextItem)
				{
					this.selectToolWithValue(getSelectedId());
				}
				else if(selectedElement instanceof ElementGroup)
				{
					this.selectTool((byte) 5);
				}
				else if(selectedElement instanceof DiyUnlockEmbed)
				{
					this.selectTool((byte) 4);
				}
                else if(selectedElement instanceof DiyDecoration)
                {
                    this.selectTool((byte) 16);
                }
                else if(selectedElement instanceof DiySprite)
                {
                    this.selectTool((byte) 13);
				}
				else if(primaryTool!=null && (primaryTool.getMode()==3 || primaryTool.getMode()==14
						|| (primaryTool.getMode()==5 && !(selectedElement instanceof ElementGroup))
						|| (primaryTool.getMode()==4 && !(selectedElement instanceof DiyUnlockEmbed))
                        || (primaryTool.getMode()==16 && !(selectedElement instanceof DiyDecoration))
                        || (primaryTool.getMode()==13 && !(selectedElement instanceof DiySprite))
                        || primaryTool.getMode()==17
                        || primaryTool.getMode()==10
                        || primaryTool.getMode()==11))
					this.selectTool((byte) 1);
            }
            else
                this.selectTool((byte) 1);
        }
        // On release, any selected element outside the special tabs and text items reopens the
        // menu with mode 0, no palette and revertBackground true; every branch below makes that
        // same call.
        if(!handled && touches.isStopped())
        {
			if(selectedElement != null)
			{
				if(!(selectedElement instanceof ElementGroup && getTabType()==10)
						&& !(selectedElement instanceof ElementGroup && getTabType()==11)
						&& !(selectedElement instanceof DiyUnlockEmbed && getTabType()==17)
						&& !(selectedElement instanceof DiyTextItem))
				{
					if(primaryTool!=null && (primaryTool.getMode()==3 || primaryTool.getMode()==14))
					{
						this.applyColors(0,null,true);
					}
					else if(primaryTool!=null && primaryTool.getMode()==5 && !(selectedElement instanceof ElementGroup))
					{
						this.applyColors(0,null,true);
					}
					else if(primaryTool!=null && primaryTool.getMode()==4 && !(selectedElement instanceof DiyUnlockEmbed))
					{
						this.applyColors(0,null,true);
					}
					else if(primaryTool!=null && primaryTool.getMode()==16 && !(selectedElement instanceof DiyDecoration))
					{
						this.applyColors(0,null,true);
					}
					else if(primaryTool!=null && primaryTool.getMode()==13 && !(selectedElement instanceof DiySprite))
					{
						this.applyColors(0,null,true);
					}
					else
					{
						this.applyColors(0,null,true);
					}
				}
			}
			else
			{
            	// Nothing selected: the menu layout is rebuilt.
            	this.cancelPending();
			}
            touchTracker.press(startPointX, startPointY, 0L);
            touchTracker.updateVelocity(lastPointX, lastPointY);
        }
        return handled;
    }

    @Override
	public void draw(GL10 gl, GlCanvas canvas) {
        // Cleared to opaque black first, which is all that shows for modes other than 1 and 2.
        canvas.fillRect(gl, 0xFF000000);
        switch (modes)
        {
            // Mode 1, set by setActive while the scene loads, shows only the dimmed background.
            case 1:
                if (this.backgroundTexture != null)
                {
                    canvas.drawTexture(gl, this.backgroundTexture, 0, 0, GlobalParams.shortSide, GlobalParams.usableLongSide);
                    canvas.fillRect(gl, 0xCC000000);
                }
                break;
            case 2:
                if (this.backgroundTexture != null)
                {
                    canvas.drawTexture(gl, this.backgroundTexture, 0, 0, GlobalParams.shortSide, GlobalParams.usableLongSide);
                    canvas.fillRect(gl, 0xCC202020);
                }
                // An overlay replaces the scene and the tools: after a light dark wash it draws in
                // three passes, and the break skips the rest.
                if (this.overlay != null)
                {
                    canvas.fillRect(gl, .2f,0,0,0);
                    this.overlay.drawBase(gl, canvas);
                    this.overlay.draw(gl, canvas);
                    this.overlay.drawTop(gl, canvas);
                    break;
                }
                // The matrix is rebuilt from the transform fields on every frame, so setTransform
                // takes effect on the next draw.
                matrix.reset();
                canvas.rotateAround(matrix, transformX, transformY, 0, transformScale, transformRotation);
                // Both the GL stack and the canvas stack are pushed, and the finally pops both
                // even if the handler's draw throws, so the panels below are never drawn
                // transformed.
                gl.glPushMatrix();
                canvas.pushMatrix(gl, matrix);
                try
                {
                    if (gestureHandler != null)
                        gestureHandler.draw(gl,canvas);

                } finally
                {
                    canvas.popMatrix(gl);
                    gl.glPopMatrix();
                }
                // Panels are drawn after the pop, in screen space and on top of the scene.
                if (primaryTool != null)
                    primaryTool.draw(gl,canvas);
				if (overlayTool != null)
					overlayTool.draw(gl,canvas);
				if (menuPanel != null)
                    menuPanel.draw(gl,canvas);
                break;
            default:
                break;
        }
    }

    /**
     * Returns the new decoration's sub type on success, -1 for empty names or an element that did
     * not load, and -2 when a count limit rejects it.
     */
    public int addDecoration(String beanName,String fileName)
    {
		int result = -1;
        if (TextUtils.isEmpty(beanName) || TextUtils.isEmpty(fileName)) {
        	return result;
        }
    	DiyButtonSprite ele = this.addDecorationElement(beanName, fileName);

		// The list is sorted whether or not an element was created.
		sortElementsByLayer(this.elements, false);
		if (ele != null && ele instanceof DiyDecoration)
		{
            // The store is opened only for the limit checks and closed on every branch that opens
            // it.
            DiyRmsStore rms = new DiyRmsStore();
            if(!((DiyDecoration)ele).isLoaded()) {
            	//破损的壁纸
	            removeElement(ele);
	            result = -1;
            }else if(rms.getItemCount()>= 20){
	            removeElement(ele);
	            ToastUtils.showToast(LockerApp.appContext, LockerApp.appContext.getString(R.string.diy_decoration_max));
	            result = -2;
            }else if(((DiyDecoration) ele).getSameTypeCount() < 10){
                result = ele.getSubType();
                // Only the success path refreshes the gesture handler; the failure paths have
                // already taken the element off the list with removeElement.
                if (gestureHandler != null) {
    				gestureHandler.setWidgets(elements);
                }
                rms.close();
                return result;
            }else {
	            removeElement(ele);
	            ToastUtils.showToast(LockerApp.appContext, LockerApp.appContext.getString(R.string.diy_decoration_single_max));
	            result = -2;
            }
            rms.close();
        }
        return result;
    }

    /**
     * Takes out the first type 9508 element; removeElement also destroys it.
     */
    public void removeSlideElement()
    {
    	DiyButtonSprite e = findElementByType(9508);
    	if (e != null) {
			this.elements.remove(e);
			removeElement(e);
	     	if (gestureHandler != null) {
				gestureHandler.setWidgets(elements);
	     	}
		}
    }

	/**
	 * Swaps the type 10001 element. addStyledElement sets type 10001 only on a successful load, so
	 * the final lookup tells whether a working element is in place.
	 */
	public boolean replaceFrontElement(String binName,String fileName)
    {
		DiyButtonSprite e = findElementByType(10001);
		if (e != null) {
			this.elements.remove(e);
			removeElement(e);
		}
    	// With an empty name the old element is only removed, and false is returned.
    	if (null != binName && !TextUtils.isEmpty(binName)
    			&& null != fileName && !TextUtils.isEmpty(fileName)) {
	    	addStyledElement(binName, fileName);
			sortElementsByLayer(this.elements, false);
    	}
		e = findElementByType(10001);
    	if (e != null && e instanceof DiySprite) {
	     	if (gestureHandler != null) {
					gestureHandler.setWidgets(elements);
	     	}
	     	return true;
		}
    	return false;
    }

    /**
     * Rebuilds the type 9030 time/date element from the stored name, falling back to timeDateName
     * when the store holds none.
     */
    public boolean reloadTimeDate()
    {
		DiyButtonSprite timeDateElement = this.findElementByType(9030);
		if (timeDateElement != null && timeDateElement instanceof TimeDateEmbed)
		{
			removeElement(timeDateElement);
		}
    	DiyRmsStore diyRms = new DiyRmsStore();
    	String rmsTimeDate = diyRms.getTimeDateName();
    	diyRms.close();
        // For type 9030 createElement always builds a TimeDateEmbed, so the cast after this choice
        // holds.
        DiyButtonSprite e = null;
        if (TextUtils.isEmpty(rmsTimeDate)) {
        	e = createElement(timeDateName, 9030);
        } else {
        	e = createElement(rmsTimeDate, 9030);
        }
        ((TimeDateEmbed)e).setUseAltConfig(true);
        addElement(e);
    	sortElementsByLayer(this.elements, false);
    	// Success means a 9030 element is present after the add; phone and SMS counts are then
    	// requested and the list is sorted again.
    	if (this.findElementByType(9030) != null) {
            ChickBroadcaster.requestPhoneChicks();
            ChickBroadcaster.requestSmsChicks();
			Collections.sort(this.elements, SortUtil.createComparator(false));
	     	if (gestureHandler != null) {
	 			gestureHandler.setWidgets(elements);
	     	}
	     	return true;
		}
    	return false;
    }

    /**
     * Replaces the type 9029 unlock element. It returns true only if the new one is a loaded
     * DiyUnlockEmbed whose res id equals the one last stored.
     */
    public boolean reloadUnlockElement()
    {
    	boolean isSuc = false;
    	DiyButtonSprite oldElement = this.findElementByType(9029);
    	// The list is rebuilt without the old element rather than changed in place; the old
    	// instance is destroyed only after a replacement is found.
    	List<DiyButtonSprite> nEle = this.elements;
    	this.elements = new ArrayList<DiyButtonSprite>();
    	for (DiyButtonSprite ele:nEle) {
			if (!ele.equals(oldElement)) {
				this.elements.add(ele);
			}
		}
    	// The old plan name builds the new element in preview mode, and the stored res id is kept
    	// to check against it afterwards.
    	DiyRmsStore rms = new DiyRmsStore();
    	String oldPlan = rms.getPlanName();
    	String oldFileName = rms.getLastResId();
    	rms.close();
        addUnlockElement(oldPlan, true);
    	sortElementsByLayer(this.elements, false);
    	DiyButtonSprite e = this.findElementByType(9029);

		if (e != null)
		{
			if (e instanceof DiyUnlockEmbed) {
				isSuc = ((DiyUnlockEmbed)e).isLoaded();
			}
			if (isSuc) {
		       	Collections.sort(this.elements, SortUtil.createComparator(false));
			} else {
				ToastUtils.showToast(LockerApp.appContext, R.string.diy_unlock_load_fail);
			}
	     	if (gestureHandler != null) {
	    		gestureHandler.setWidgets(elements);
	     	}
			// If no new 9029 element appears, the old element is not destroyed and the old list is
			// not cleared.
			if (oldElement != null) {
				oldElement.onDestroy2();
			}
			nEle.clear();
			if (!e.getResId().equals(oldFileName)) {
				isSuc = false;
			}
		} else {
			ToastUtils.showToast(LockerApp.appContext, R.string.diy_unlock_load_fail);
		}

    	return isSuc;
    }

	/**
	 * The same swap as replaceFrontElement for type 9508, built through addInputElement;
	 * setWidgets runs on both outcomes because the old element may already be gone.
	 */
	public boolean replaceSlideElement(String binName,String fileName)
    {
		DiyButtonSprite e = findElementByType(9508);
		if (e != null) {
			this.elements.remove(e);
			removeElement(e);
		}
    	if (null != binName && !TextUtils.isEmpty(binName)
    			&& null != fileName && !TextUtils.isEmpty(fileName)) {
	    	addInputElement(binName, fileName);
    	}
		e = findElementByType(9508);
    	if (e != null && e instanceof SlideElement) {
	     	if (gestureHandler != null) {
					gestureHandler.setWidgets(elements);
	     	}
	     	return true;
		} else {
	     	if (gestureHandler != null) {
					gestureHandler.setWidgets(elements);
	     	}
		}
    	return false;
    }

    /**
     * Returns null for unsupported types and for the listed types that get no element here. Type
     * 2003 passes 0 and 2002 passes 1 to PhoneSmsBoxWidget.
     */
    public DiyButtonSprite createElement(String elementBin,int objType)
    {
        // Unknown types return null after a debug log, so every caller has to handle null.
        DiyButtonSprite newElement = null;
        switch (objType)
        {
        case 1000:
            newElement = new DiyDecoration(elementBin);
            break;
        case 1010:
        case 9002:
        case 9003:
        case 9004:
        case 9012:
        case 9024:
        case 9028:
        	break;
        case 1011:
        	newElement = new SceneForeElement(elementBin);
        	break;
        case 1500:
        	newElement = new SceneBackElement(elementBin);
            break;
        case 1501:
            newElement = new SceneForeElement(elementBin);
            break;
      	case 2002:
      	case 2003:
			newElement = new PhoneSmsBoxWidget(elementBin, objType == 2003 ? (byte) 0 : (byte) 1);
			break;
        case 9021:
			newElement = new ClockDecoration(elementBin);
			break;
    	case 9022:
    		newElement = new SmsNumberWidget(elementBin);
    		break;
    	case 9023:
    		newElement = new DiySprite(elementBin);
    		break;
		case 9027:
            newElement = new LampScreen(elementBin);
            break;
		case 9030:
			newElement = new TimeDateEmbed(elementBin);
			break;
        case 9032:
        	newElement = new DiyElementLayer(elementBin);
        	break;
		// 9033 and 9034 build a TimeDateWidget with the alternate style, while 9507 builds a plain
		// one.
		case 9033:
        case 9034:
            newElement = new TimeDateWidget(elementBin);
            ((TimeDateWidget)newElement).setUseAltStyle(true);
			break;
        case 9501:
        	newElement = new DiyPaperElement(elementBin, this.sceneDir);
        	break;
        case 9502:
            newElement = new NotificationBadgeView(elementBin);
            break;
    	case 9503:
            newElement = new BatteryWidget2(elementBin);
            break;
        case 9505:
        	newElement = new CameraTransitionElement(elementBin);
        	break;
        case 9507:
        	newElement = new TimeDateWidget(elementBin);
        	break;
        case 9508:
            newElement = new SlideElement(elementBin);
            break;
        case 9509:
            newElement = new LockerScene(elementBin);
            break;
        case 9510:
            newElement = new DecorationWidget(elementBin);
            break;
        case 10001:
        case 10002:
        case 10003:
        case 10004:
        case 10005:
        case 10006:
        case 10007:
        case 10008:
        case 10009:
        	newElement = new DiySprite(elementBin);
        	break;
        default:
        	if (AppPaths2.debugEnabled)	Logger2.debug("FL.CLockEditDiyMode", "unsupport element type:"+objType);
        	break;
        }
        return newElement;
    }

	/**
	 * Creates each default element curUseCount times. A count of 0 is treated as 1 and written
	 * back into the bean.
	 */
	private void loadDefaultElements(SenceRootBean rootBean)
    {
        try
        {
            List<ElementBean> nDefEle = rootBean.getDefElementList() == null ? null :rootBean.getDefElementList().getList();
            DiyButtonSprite ele = null;
            int nDefSize = nDefEle == null ? 0 : nDefEle.size();
            for (int i = 0; i  < nDefSize ; i ++)
            {
            	ElementBean nEle = nDefEle.get(i);
            	boolean isSaveIdValid = false;
            	int curCount = nEle.getCurUseCount();
            	if (curCount == 0) {
            		curCount = 1;
            		nEle.setCurUseCount(curCount);
            	}
        		// Save ids are used only when there is exactly one per copy; otherwise every copy
        		// gets 0. Example: a count of 3 with ids [7, 8] gives save id 0 to all three
        		// copies.
        		if (nEle.getSaveId() != null && nEle.getSaveId().size() == curCount) {
        			isSaveIdValid = true;
        		}
            	for (int j = 0; j < curCount; j ++) {
		            ele = createElement(nEle.getFileName(), nEle.getType());
		            if (ele != null) {
                        ele.setCopyIndex(j);
                        ele.setSaveId(isSaveIdValid ? nEle.getSaveId().get(j).intValue() : 0);
		                addElement(ele);
		            }
            	}
            }

        } catch (Exception e) {
        	// Any failure ends the whole loop; elements created before it stay in the list.
        	e.printStackTrace();
        }
    }

    /**
     * Adds without a GL context; see attachElement.
     */
    public void addElement(DiyButtonSprite e)
    {
        attachElement(e,null);
    }

    /**
     * Order matters: the element is listed and reset (inactive, movability) before it is
     * activated, loaded with the given GL context (null when called from addElement), laid out
     * (didLoad gives it its frame, which WidgetEditPage hit-tests) and entered.
     */
    public void attachElement(DiyButtonSprite e, GL10 gl)
    {
        if (null != e) {
            this.elements.add(e);
            this.initElement(e);

            e.setDiyMode(true);
            e.runLoad(gl);
            e.didLoad();
            e.onLoadStarted();
        }
    }

    /**
     * Resets diy mode and movability and sets the manager and layer before attachElement switches
     * diy mode on.
     */
    private void initElement(DiyButtonSprite e)
    {
        if (null != e) {
            e.setDiyMode(false);
            this.updateElementFlags(e, false);
            e.setElementManager(StatisticsAgent.getInstance());
            e.setSceneLayer(this.sceneId);
            if (e.getObjType2() != 9017) {
            }
        }
    }

    /**
     * Kept-alive elements and the listed types are always movable; all others take canMove, which
     * initElement passes as false.
     */
    private void updateElementFlags(DiyButtonSprite e, boolean canMove)
    {
    	e.setCanMove(e.isKeepAlive()
    			|| (e.getObjType2() == 9002)
    			|| (e.getObjType2() == 9005)
    			|| (e.getObjType2() == 9006)
    			|| (e.getObjType2() == 9009)
                || (e.getObjType2() == 100)
                || (e.getObjType2() == 9600)
                || (e.getObjType2() == 9508)
                || (e.getObjType2() == 9013)
                || (e.getObjType2() == 9017)
    			? true : canMove);
    }

    /**
     * Clears the scene's stored DIY settings, then reads back the plan name and the time/date
     * name. A stored time/date name overrides the bean's, and timeDateName takes whichever
     * results.
     */
    void resetEditPlan(SenceRootBean rootBean)
    {

		if (AppPaths2.debugEnabled)
		{
			Logger2.debug("FL.CLockEditDiyMode","===>> start to resetDiyEditPlan");
		}
		//删除所有本地格式配置
		ScapeDiyController.resetDiyRms(this.sceneDir, true);

		DiyRmsStore mDiyRms = new DiyRmsStore();
		planName = mDiyRms.getPlanName();
		String rmsTimeDate = mDiyRms.getTimeDateName();
		// The reset store is marked dirty and committed before it is closed.
		mDiyRms.setDirty(true);
		mDiyRms.commit();
		if (!TextUtils.isEmpty(rmsTimeDate)) {
			rootBean.setmTimeDateName(rmsTimeDate);
		}

		timeDateName = rootBean.getmTimeDateName();
	   mDiyRms.close();

    }

    /**
     * The image is scaled to a third in each dimension before blurring, so a 1080x1920 image is
     * blurred at 360x640. The old texture is released before the new one is made.
     */
    public void loadBackground(String fileName)
    {
        Bitmap bitmap = TextureLoader.loadBitmap(fileName);
        Bitmap blurred = BitmapSaver.blurBitmap(BitmapSaver.scaleBitmap(bitmap, bitmap.getWidth()/3, bitmap.getHeight()/3, 1), 10, true);
        if (this.backgroundTexture != null)
        {
            this.backgroundTexture.release();
            this.backgroundTexture = null;
        }
        this.backgroundTexture = new PooledTexture("gaussMap");
        this.backgroundTexture.setBitmap(blurred);
    }

    /**
     * Order matters: the store reset fills planName and timeDateName, the default elements must
     * exist before the 9501 paper element is looked up, and tools come last so that the gesture
     * handler gets the full list. An exception skips every later step.
     */
    void initScene(SenceRootBean rootBean)
    {
        try
        {
        	resetEditPlan(rootBean);
            loadDefaultElements(rootBean);

			DiyPaperElement container = (DiyPaperElement)this.findElementByType(9501);
            if (null != container) {
				// This editor becomes the paper element's listener; the background is loaded from
				// the element's path.
				container.setListener((ElementListener) this);
				this.loadBackground(container.getPath());
            }

            addUnlockElement(planName, false);
            addStoredElements();

            initTools();

        } catch (Exception e) {
        	e.printStackTrace();
        }
    }

    /**
     * The elements the DIY store keeps beside the scene's own: date, texture, input, styled and
     * custom ones, each through addElement. The lock scene adds them the same way (LockScene).
     */
    void addStoredElements()
    {
            addDateElement();
            addTextureElement();

			DiyRmsStore diyRms = new DiyRmsStore();
			// Slot 4 holds the file and bin names of the styled element and slot 3 those of the
			// input element; each is cleared by its add method when loading fails.
			String dNName = diyRms.getString(4, "");
			String dNName1 = diyRms.getValue(4, "");
			String tNName = diyRms.getString(3, "");
			String tNName1 = diyRms.getValue(3, "");
			// A stored input name of "1" is turned into "0", which is one character long, so
			// addInputElement rejects it and adds nothing.
			if (tNName.equals("1")) {
				tNName = "0";
				tNName1 = "";
			}
            diyRms.close();
			addInputElement(tNName, tNName1);
			addStyledElement(dNName, dNName1);
            restoreCustomElements();
    }

    /**
     * Sorts in place with SortUtil's comparator. Null or empty lists are left as they are, and
     * sort failures are only logged.
     */
    public static void sortElementsByLayer(List<DiyButtonSprite> elist, boolean reverse)
    {
        try
        {
            if (null == elist || elist.size() == 0) {
                return;
            }
            Collections.sort(elist, SortUtil.createComparator(reverse));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (AppPaths2.debugEnabled)
        {
			Logger2.info("FL.CLockEditDiyMode", "sortEleListByLayer ");
        }
    }

    protected void initTools()
    {
        // Mode 2 switches draw to the full editor.
        changeMode((byte) 2);
        sortElementsByLayer(this.elements, false);

        // Both caches must exist before the tool selection below, which locks on toolCache.
        toolCache = new SparseArray<>();

        styleCache = new HashMap<>();

        // Tool 1 is the closed state. It runs before the gesture handler exists, so its setActive
        // call is skipped here.
        this.selectToolWithFlag((byte) 1, needsReset);

        // The handler gets this editor, so the gesture handler can call back into it.
        gestureHandler  = new WidgetEditPage(this,(byte) 1,sceneDir);
        if (transitionEffect != null)
            gestureHandler.setListener(transitionEffect);
        gestureHandler.setWidgets(this.elements);

        menuPanel = new Navigator(this,(byte) 0);
        menuPanel.initLayout();

    }

    /**
     * Builds a type 1000 decoration in legacy storage: binName goes to the constructor and
     * fileName to setBinName. Returns null if either is empty.
     */
    private DiyDecoration createTextElement(String fileName, String binName)
    {
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(binName)) {
        	return null;
        }
        DiyDecoration ddView = new DiyDecoration(binName);
        ddView.setEditor(this);
        ddView.setLegacyStorage(true);
        ddView.setBinName(fileName);
        ddView.setObjType(1000);
        return ddView;
    }

    /**
     * Integer.valueOf throws on a non-numeric id; the exception ends restoreCustomElements' loop
     * in its catch.
     */
    private DiyDecoration addIndexedText(String fileName, String binName,String id)
    {
    	DiyDecoration ddView = this.createTextElement(fileName, binName);
        if (ddView != null) {
			ddView.setSaveId(Integer.valueOf(id).intValue());
        	ddView.releaseResources();
            ddView.setLegacyStorage(true);
            addElement(ddView);
        }
        return ddView;
    }

	/**
	 * Each store key is a bin name; its list holds save ids and its slot 5 holds the file name,
	 * and each id becomes one decoration. Keys with no ids are removed from the store, and keys
	 * with no file name are skipped.
	 */
	private void restoreCustomElements()
	{
		DiyRmsStore rms = new DiyRmsStore();
		try {

			List<String> keyList = rms.getKeyList();
			if (keyList != null && keyList.size() != 0)
			{
				for (String key : keyList)
				{
					List<String> valueList = rms.getListFor(key);
					String beanValue = rms.getStringFor(key, 5, "");
					if (valueList != null && valueList.size() != 0) {
						if (!TextUtils.isEmpty(beanValue))
						{
							for (String id : valueList) {
								addIndexedText(beanValue, key, id);
							}
						}
					} else {
						rms.removeKey(key);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			rms.close();
		}
	}

    /**
     * On a failed load, slot 4 is cleared so the element is not restored next time, and the sprite
     * is removed. On success it becomes type 10001, which replaceFrontElement looks up.
     */
    public void addStyledElement(String fileName, String binName)
    {
        try
        {
            if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(binName)) {
            	return;
            }
            DiySprite ddView = new DiySprite(binName);
            ddView.setBinName(fileName);
            ddView.setPreviewMode(true);
            addElement(ddView);
            if (!ddView.isLoaded()) {
            	DiyRmsStore rms = new DiyRmsStore();
				rms.putString(4, "");
				rms.close();
				removeElement(ddView);
			} else {
            	ddView.setObjType(10001);
			}
        } catch (Exception e) {
			e.printStackTrace();
        }
    }

    public void addInputElement(String fileName, String binName)
    {
        try
        {
        	// File names of one character or less are rejected along with empty ones.
        	if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(binName) || fileName.length()<=1) {
            	return;
            }
            SlideElement slideView = new SlideElement(binName);
            slideView.setBinName(fileName);
            slideView.setObjType(9508);
            addElement(slideView);
            // A failed load clears slot 3 and removes the element.
            if (!slideView.isLoaded()) {
            	DiyRmsStore rms = new DiyRmsStore();
				rms.putString(3, "");
            	rms.close();
			    removeElement(slideView);
			}
        } catch (Exception e) {
			e.printStackTrace();
        }
    }

    /**
     * Creates the word layer from a fixed bin and keeps it in textureElement.
     */
    private void addTextureElement()
    {
        try
        {
            DiyButtonSprite textureView = createElement("MEleDiyTexture.bin",9032);
            textureView.setObjType(9032);
			if (textureView instanceof DiyElementLayer) {
				this.textureElement = (DiyElementLayer)textureView;
				((DiyElementLayer) textureView).setNewStorage(true);
			}
            addElement(textureView);
        } catch (Exception e) {
			e.printStackTrace();
        }

    }

    /**
     * Adds the time/date element only when the store holds a style name; if it fails to load, the
     * stored time/date name is cleared and the element removed.
     */
    private void addDateElement()
    {
        try
        {
        	DiyRmsStore rms = new DiyRmsStore();
        	if (!TextUtils.isEmpty(rms.getStyleName())) {
	            DiyButtonSprite dateView = createElement(scene.scene.getmTimeDateName(), 9030);
	            if (dateView instanceof TimeDateEmbed) {
	            	((TimeDateEmbed) dateView).setUseAltConfig(true);
	            }
	            addElement(dateView);
	            if (dateView instanceof TimeDateEmbed && !((TimeDateEmbed)dateView).isLoaded()) {
	    			rms.setTimeDateName("");
	            	removeElement(dateView);
				}
        	}
        	rms.close();
        } catch (Exception e) {
			e.printStackTrace();
        }
    }

    /**
     * A non-empty name builds a DiyUnlockEmbed of type 9029. An empty one parses the scene's new
     * unlock file into an unlock element of type 9002.
     */
    public void addUnlockElement(String openLockModeFileName, boolean preview)
    {
        if (AppPaths2.debugEnabled)
        {
			Logger2.debug("FL.CLockEditDiyMode","addUnlockEmbed mDiyUnLockRootBin  = " + openLockModeFileName);
        }
        if (!TextUtils.isEmpty(openLockModeFileName))
        {
            if (AppPaths2.debugEnabled)
            {
				Logger2.debug("FL.CLockEditDiyMode","addUnlockEmbed addOpenEmbedEle start");
            }
            this.addOpenEmbedElement(openLockModeFileName, preview);
            if (AppPaths2.debugEnabled)
            {
				Logger2.debug("FL.CLockEditDiyMode","addUnlockEmbed addOpenEmbedEle end");
            }
        }
        else
        {
            if (AppPaths2.debugEnabled)
            {
				Logger2.debug("FL.CLockEditDiyMode","addUnlockEmbed addOpenElement start");
            }
            addUnlockFromFile(null, GlobalParams.defaultVersionCode, scene.scene.getNewUnLockFileName(),
            		preview);
            if (AppPaths2.debugEnabled)
            {
				Logger2.debug("FL.CLockEditDiyMode","addUnlockEmbed addOpenElement end");
            }
        }
    }

    /**
     * Uses the same layer value as addLockElement.
     */
    private void addOpenEmbedElement(String openLockModeFileName, boolean preview)
    {
    	DiyUnlockEmbed unlockEmbedEle = new DiyUnlockEmbed(openLockModeFileName);
        unlockEmbedEle.setObjType(9029);
        unlockEmbedEle.setLayer(9888006);
        unlockEmbedEle.setLocal(true);
        unlockEmbedEle.setPreview(preview);
        addElement(unlockEmbedEle);
    }

    protected void addLockElement(GL10 gl, UnlockBaseElement unLockView)
    {
        unLockView.setObjType(9002);
        unLockView.setLayer(9888006);
        attachElement(unLockView, gl);
    }

    // 为解锁组件设置资源并加入元素列表
    private void applyLockElement(GL10 gl, String resId, UnlockBaseElement unLockView)
    {
        if (null != unLockView) {
            unLockView.setBinName(resId);
            addLockElement(gl, unLockView);
        }
    }

    /**
     * Nothing is added when parsing yields null.
     */
    private void addUnlockFromFile(GL10 gl, String resId, String fileName, boolean preview)
    {
    	UnlockBaseElement unLockView = this.parseUnlockElement(fileName, preview);
        this.applyLockElement(gl, resId, unLockView);
    }

    /**
     * A named file is read as an UnLockRootBean and its mode picks the element. Without a name,
     * the scene's default unlock file is read as one UTF string and classified by keywords. Any
     * exception is logged and gives null.
     */
    protected UnlockBaseElement parseUnlockElement(String cloud_name, boolean preview) {

		UnlockBaseElement unLockView = null;
		try {
			String beanName;
			if (!TextUtils.isEmpty(cloud_name)) {
				UnLockRootBean lockBean;
				lockBean = ViewUtils.readObject(ResourceLoader2.openStream(LockerApp.appContext,
						GlobalParams.defaultDpi, cloud_name), UnLockRootBean.class);
				if (null != lockBean) {
					if (AppPaths2.debugEnabled) {
						Logger2.debug("FL.CLockEditDiyMode", "新解锁脚本配置文件文件");
						Logger2.debug("FL.CLockEditDiyMode", "lockBean ==  "
								+ (null == lockBean ? "null" : (" mode = " +
								lockBean.getMode() + " , lockBean = " + lockBean.getBean())));
					}
					unLockView = createUnlockElementByMode(lockBean.getMode(),
							lockBean.getBean(), preview);
					if (AppPaths2.debugEnabled) {
						Logger2.debug("FL.CLockEditDiyMode", "addOpenElement addHightModeUnLockEle end");
					}
				} else {
					if (AppPaths2.debugEnabled) {
						Logger2.error("FL.CLockEditDiyMode", "==========================");
						Logger2.error("FL.CLockEditDiyMode", "新脚本未找到mode与bean的关键字，匹配失败");
						Logger2.error("FL.CLockEditDiyMode", "==========================");
					}
				}

			} else {
				if (AppPaths2.debugEnabled) {
					Logger2.debug("FL.CLockEditDiyMode", "开始读取默认解锁脚本配置文件文件");
				}
				beanName = scene.scene.getUnlockFileName();
				if (AppPaths2.debugEnabled) {
					Logger2.debug("FL.CLockEditDiyMode", "默认解锁脚本配置文件文件 beanName = " + beanName);
				}
				if (TextUtils.isEmpty(beanName)) {
					if (AppPaths2.debugEnabled) {
						Logger2.error("FL.CLockEditDiyMode", "==========================");
						Logger2.error("FL.CLockEditDiyMode", "解锁组件脚本文件未指定");
						Logger2.error("FL.CLockEditDiyMode", "==========================");
					}
				} else {
					if (AppPaths2.debugEnabled) {
						Logger2.debug("FL.CLockEditDiyMode", "读取配置文件");
					}
					String beanString = null;
					DataInputStream dis = null;

					try {
						dis = ResourceLoader2.openStream(LockerApp.appContext,
								GlobalParams.defaultDpi, beanName);
						if (AppPaths2.debugEnabled) {
							Logger2.debug("FL.CLockEditDiyMode", "读取脚本配置文件 dis == null ? : " + (dis == null));
						}
						// readUTF reads one length-prefixed modified UTF-8 string, so the script
						// file must be written in that form.
						beanString = dis.readUTF();
					} catch (IOException e1) {
						e1.printStackTrace();
					} finally {
						if (dis != null) {
							try {
								dis.close();
							} catch (IOException e1) {
								e1.printStackTrace();
							}
						}
					}
					if (AppPaths2.debugEnabled) {
						Logger2.debug("FL.CLockEditDiyMode", "读取脚本配置文件 json == null ? : " + (beanString == null));
					}
					if (null != beanString) {
						if (AppPaths2.debugEnabled) {
							Logger2.debug("FL.CLockEditDiyMode", "读取脚本配置文件 json = " + beanString);
						}
						// A script containing "bean" after its first character and none of
						// "position", "movestartAction" or "topdown" is parsed as JSON. Otherwise
						// one containing "comversion" gets a CommonUnlockElement and the rest a
						// LegacyUnlockElement. Since indexOf > 0 is tested, a match at index 0
						// does not count.
						if (beanString.indexOf("position") < 0 && beanString.indexOf("movestartAction") < 0 && beanString.indexOf("topdown") < 0
								&& beanString.indexOf("bean") > 0)
						{
							try {
								UnLockRootBean lockBean =
										new Gson().fromJson(beanString, UnLockRootBean.class);
								if (AppPaths2.debugEnabled) {
									Logger2.debug("FL.CLockEditDiyMode", "lockBean ==  "
											+ (null == lockBean ? "null" : (" mode = " +
											lockBean.getMode() + " , lockBean = " + lockBean.getBean())));
								}
								unLockView = createUnlockElementByMode(lockBean.getMode(),
										lockBean.getBean(), preview);
								if (AppPaths2.debugEnabled) {
									Logger2.debug("FL.CLockEditDiyMode",
											"新场景，读取配置文件 addHightModeUnLockEle end");
								}
							} catch (JsonParseException e) {
								e.printStackTrace();
								Logger2.error("JsonParseException:", e.getMessage());
								StatisticsAgent.reportNothing("CLockEditDiyMode getOpenLockBean");
							}

						} else if (beanString.indexOf("comversion") > 0) {
							unLockView = new CommonUnlockElement(beanName);
						} else {
							unLockView = new LegacyUnlockElement(beanName);
						}
					}
				}

			}

		} catch (Exception e) {
			Logger2.logException(e);
			e.printStackTrace();
		}
		return unLockView;
	}

    /**
     * Modes 0, 1, 2, 3 and 6 map straight to a class; every other mode goes to
     * createExtraUnlockElement.
     */
    protected UnlockBaseElement createUnlockElementByMode(int mode,
            String beanName, boolean preview)
    {
        UnlockBaseElement e = null;
        if (mode == 0)
        {
            e = new CommonUnlockElement(beanName);
            // Keep-alive makes updateElementFlags treat this element as always movable.
            e.setKeepAlive(true);
        }
        else if (mode == 1)
        {
            e = new ActionSpriteLayer(beanName);
        }
        else if (mode == 2)
        {
            e = new SlideUnlockView(beanName);
        }
        else if (mode == 3)
        {
            e = new SingleUnlockElement(beanName);
        }
        else if (mode == 6)
        {
            e = new GestureUnlockLayer(beanName);
        }
        else
        {
            e = createExtraUnlockElement(mode, beanName, preview);
            // Mode 125 returns null by design, because it has already added an embed element, so
            // no error is logged for it.
            if (e == null && mode != 125 && AppPaths2.debugEnabled)
            {
            	Logger2.error("FL.CLockEditDiyMode", "==========================");
                Logger2.error("FL.CLockEditDiyMode", "新脚本存在无法识别的解锁组件类型");
                Logger2.error("FL.CLockEditDiyMode", "==========================");
            }
        }
        return e;
    }

    /**
     * Mode 9 gives a ProgressPasswordView. Mode 125 adds a DiyUnlockEmbed to the list directly and
     * returns null, so applyLockElement adds nothing more.
     */
    protected UnlockBaseElement createExtraUnlockElement(int mode,
            String beanName, boolean preview)
    {
        ProgressPasswordView e = null;
        switch (mode)
        {
        case 9:
            e = new ProgressPasswordView(beanName);
            break;
        case 125:
            this.addOpenEmbedElement(beanName, preview);
            break;
        default:
            break;
        }

        return e;
    }

    /**
     * Mode 1 starts a SceneLoadTask on the thread pool with the default dpi; the mode is stored
     * for draw in every case.
     */
    private void changeMode(byte mode)
    {
        switch (mode)
        {
            case 1:
                loadTask = new SceneLoadTask(this).executeOnExecutor(AsyncTask2.THREAD_POOL_EXECUTOR,
                        Integer.valueOf(GlobalParams.defaultDpi));
                break;
            default:
                break;
        }
        this.modes = mode;
    }

	/**
	 * Applies a slider value by preference name and saves it in the DIY store. Returns true only
	 * for word_holo, unlock_button and unlock_button_2, telling the caller the overlay may close.
	 */
	@Override
	public boolean updateFromSetting(String prefName, String valueStr) {

        boolean canCloseOverlay = false;
		DiyRmsStore rms = new DiyRmsStore();
        if(prefName.equals("time_holo"))
		{
			// Only a group holding exactly one TimeDateWidget is changed: the value is saved under
			// 9033, which setOverlayTool reads back, and the widget is recentred on the group's
			// bounds.
			if(selectedElement instanceof ElementGroup){
				ElementGroup ele = (ElementGroup) selectedElement;
				if(ele.getChildren().size()==1 && ele.getChildren().get(0).getElement() instanceof TimeDateWidget){
					rms.putFloat(9033, Float.valueOf(valueStr).floatValue());
                    TimeDateWidget style = (TimeDateWidget) ele.getChildren().get(0).getElement();
                    float centerHolo = ele.getBounds3().centerX();
                    float centerHoloV = ele.getBounds3().centerY();
                    style.setAlignOnLayout(true);
                    style.setAnchor(3);
                    style.setStartX(centerHolo);
                    style.setStartY(centerHoloV);
                    style.requestRefresh();
				}
			}
        }
		else if(prefName.equals("date_holo"))
        {
			if(selectedElement instanceof ElementGroup){
				ElementGroup ele = (ElementGroup) selectedElement;
				if(ele.getChildren().size()==1 && ele.getChildren().get(0).getElement() instanceof TimeDateWidget){
					rms.putFloat(9034, Float.valueOf(valueStr).floatValue());
                    TimeDateWidget style = (TimeDateWidget) ele.getChildren().get(0).getElement();
                    float centerHolo = ele.getBounds3().centerX();
                    float centerHoloV = ele.getBounds3().centerY();
                    style.setAlignOnLayout(true);
                    style.setAnchor(3);
                    style.setStartX(centerHolo);
                    style.setStartY(centerHoloV);
                    style.requestRefresh();
				}
			}
        }
        else if(prefName.equals("word_holo"))
        {
            // selectedElement must be non-null here; the value becomes its top and its bounds are
            // recomputed.
            this.selectedElement.setTop(Float.valueOf(valueStr).floatValue());
            this.selectedElement.updateBounds2();
            canCloseOverlay = true;
        }
        else if(prefName.equals("unlock_button"))
        {
            // Only a password view embed is changed: the value sets its zoom scale and is stored
            // as the button X value. The second slider below does the same for alpha and Y.
            if(selectedElement instanceof DiyUnlockEmbed)
            {
                DiyUnlockEmbed embed = ((DiyUnlockEmbed) selectedElement);
                if (embed.getEmbed() instanceof ProgressPasswordView){
                    ((ProgressPasswordView)embed.getEmbed()).getPasswordController().setZoomScale(Float.valueOf(valueStr).floatValue());
                    rms.putUnlockButtonX(Float.valueOf(valueStr).floatValue());
                }
            }
            canCloseOverlay = true;
        }
        else if(prefName.equals("unlock_button_2"))
        {
            if(selectedElement instanceof DiyUnlockEmbed)
            {
                DiyUnlockEmbed embed = ((DiyUnlockEmbed) selectedElement);
                if (embed.getEmbed() instanceof ProgressPasswordView){
                    ((ProgressPasswordView)embed.getEmbed()).getPasswordController().setButtonAlpha(Float.valueOf(valueStr).floatValue());
                    rms.putUnlockButtonY(Float.valueOf(valueStr).floatValue());
                }
            }
            canCloseOverlay = true;
        }
        rms.close();
        return canCloseOverlay;
	}

    /**
     * Zero only stores the level; any other value also rescales every cached primary panel. Panels
     * created later get the level through createTool.
     */
    public void setZoom(int value)
    {
        this.zoomLevel = value;
        if(zoomLevel!= 0 )
        {
            int size = toolCache.size();
            for (int i = 0; i < size; i++)
            {
                int id  = toolCache.keyAt(i);
                toolCache.get(id).setScale(this.zoomLevel);
            }
        }
    }

	/**
	 * Rebuilds the blurred background from the given file.
	 */
	@Override
	public void applyWordEdit(String fileName) {
		this.loadBackground(fileName);
	}

	@Override
	public int combine(int objType, int count, int startId) {
		return findSlot(objType, count, startId);
	}

	/**
	 * The fetch time is recorded only when saving succeeds, so after a failed save the early-retry
	 * stamp written by setActive stays in place.
	 */
	@Override
	public void onWidgetsLoaded(List<WidgetCategoryData> categories) {
		if (AppPaths2.debugEnabled) {
			Logger2.info("Zero", "didRequestEle...........");
		}
		if (WidgetCategoryStore.saveWidgetCategories(LockerApp.appContext, categories)) {
			if (AppPaths2.debugEnabled)  {
				Logger2.info("Zero", "didRequestEle insert success");
			}
			DiyRmsStore rms = new DiyRmsStore();
			rms.setCategoryRequestTime(System.currentTimeMillis());
			rms.close();
		}
	}

    /**
     * Releases and drops the current scene data; safe to call when none is loaded.
     */
    private void releaseSceneRoot()
    {
        if (null != this.scene) {
            this.scene.release();
        }
        this.scene = null;
    }

	private void copySceneAssets(Context context) throws IOException
    {
		ResourceLoader2.copySceneAssets(context, sceneDir, false);
    }

	/**
	 * Releases the old scene, copies the scene's assets into sceneDir (a failure is only logged),
	 * then parses it. The result is returned, not stored in scene.
	 */
	SceneHolder readSceneRoot(int sceneId)
    {
        if (AppPaths2.debugEnabled)
        {
			Logger2.debug("FL.CLockEditDiyMode","readRootBin SceneId :" + sceneId);
        }

        this.releaseSceneRoot();

		try {
			long start = System.currentTimeMillis();
	        copySceneAssets(LockerApp.appContext);
			ResourceLoader2.logTiming("copy scene id = " + sceneId + " time = ",
					start);
		} catch (IOException e) {
			e.printStackTrace();
            if (AppPaths2.debugEnabled)
            {
				Logger2.error("FL.CLockEditDiyMode","ResLoad.copyScene error : SceneId = " + sceneId);
            }
		}
		return loadScene(sceneId);
    }

	/**
	 * Returns a holder only when root.bin parses. Its scene stays null unless the bean is marked
	 * editable; then the database version is preferred, with structural fields copied over from
	 * root.bin.
	 */
	private SceneHolder loadScene(int sceneId) {
		SceneHolder sceneRoot = null;
		try {
			SenceRootBean rootBean = ViewUtils.readObject(
					ResourceLoader2.openStream(LockerApp.appContext, sceneId,
							"root.bin"), SenceRootBean.class);
			boolean isNativeScene = rootBean != null;
			if (isNativeScene) {
				sceneRoot = new SceneHolder();
				sceneRoot.setSceneType(sceneId);
				if (rootBean.isEdit()) {
					SenceRootBean rootBeanFromTableBySceneId = loadSceneFromDb(sceneId);
					if (rootBeanFromTableBySceneId != null) {
						sceneRoot.scene = rootBeanFromTableBySceneId;
						mergeSceneBeans(sceneRoot.scene, rootBean);
					} else {
						sceneRoot.scene = rootBean;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger2.logException(e);
			if (AppPaths2.debugEnabled) {
				Logger2.debug("FL.CLockEditDiyMode", "initSence " +
						"FileNotFoundException e:" + e);
			}
		}
		// The global width cache is set from the loaded scene's default sprite code.
		if (sceneRoot != null && sceneRoot.scene != null) {
			GlobalParams.widthCache = sceneRoot.scene.getDefSpriteCode();
		}
		return sceneRoot;
	}

	/**
	 * Keeps the stored bean's other data but copies the element list, container and new-file
	 * settings, modes, refresh time and edit flag from the packaged bean, so these always follow
	 * root.bin.
	 */
	private void mergeSceneBeans(SenceRootBean fromDbBean,
			SenceRootBean nativeBean) {
		if (fromDbBean != null && nativeBean != null) {
			//以下配置取自native配置
			fromDbBean.setAllElementList(nativeBean.getAllElementList());
			fromDbBean.setLoadContainerFileName(nativeBean.getLoadContainerFileName());
			fromDbBean.setLoadContainerType(nativeBean.getLoadContainerType());
			fromDbBean.setLoadNewFile(nativeBean.getLoadNewFile());
			fromDbBean.setLoadNewType(nativeBean.getLoadNewType());
			fromDbBean.setScapeMode(nativeBean.getScapeMode());
			fromDbBean.setDiyMode(nativeBean.getDiyMode());
			fromDbBean.setRefreshTime(nativeBean.getRefreshTime());
			fromDbBean.setEdit(nativeBean.isEdit());
		}
	}

	/**
	 * Any read or parse error deletes the stored scene and returns null, so loadScene falls back
	 * to the packaged bean.
	 */
	private SenceRootBean loadSceneFromDb(int sceneId) {
    	SenceRootBean sceneRootBean = null;
    	try {
			String rootStrSql = SceneObjectStore.getSceneContent(LockerApp.appContext, sceneId, 2012800001, 2012900001);
    		if (null != rootStrSql)
    		{
                sceneRootBean = new Gson().fromJson(rootStrSql, SenceRootBean.class);
            }
    	} catch (JsonParseException e) {
            e.printStackTrace();
            Logger2.error("JsonParseException:", e.getMessage());
            StatisticsAgent.reportNothing("CLockEditDiyMode getRootBeanFromTableBySceneId");
            SceneObjectStore.deleteScene(LockerApp.appContext, sceneId);
    	} catch (Exception e) {
			e.printStackTrace();
			if (AppPaths2.debugEnabled) {
	            Logger2.debug("FL.CLockEditDiyMode","initSceneRoot rootstrSQL e:" + e);
	        }
            SceneObjectStore.deleteScene(LockerApp.appContext, sceneId);
		}
    	return sceneRootBean;
    }

	public void setSceneDir(String sceneDir) {
    	this.sceneDir = sceneDir;
    }

    public void setNeedsReset(boolean needsReset) {
		this.needsReset = needsReset;
	}

	/**
	 * Ignores its argument: it always enters mode 1 and, when online, fetches widget categories at
	 * most about once a day.
	 */
	@Override
    public void setActive(boolean active)
    {
    	this.changeMode((byte) 1);
        DiyRmsStore rms = new DiyRmsStore();
        if (NetworkUtils4.isConnected(LockerApp.appContext))
        {
            long currentTime = System.currentTimeMillis();
            long t2 = rms.getCategoryRequestTime();
            if (AppPaths2.debugEnabled)
            {
                Logger2.info("Zero", "t2:" + t2);
            }
            // The window is 24 * 60 * 60 * 1000 = 86,400,000 ms.
            if (currentTime - t2  > 24 * 60 * 60 * 1000L)
            {
            	// Before fetching, the stamp is set 30 s short of a full day ago, so a fetch whose
            	// save fails may be retried 30 s later; a successful save in onWidgetsLoaded
            	// resets the stamp to now and the next fetch waits a full day.
            	rms.setCategoryRequestTime(currentTime - 24 * 60 * 60 * 1000L + 30 * 1000L);
                WidgetApiClient.fetchCategories(this);
            }
        }
        rms.close();
    }

    @Override
	public void onAttach(){
    }

    /**
     * Tears everything down: elements are destroyed and the list nulled, panels paused and their
     * caches nulled, and the background released.
     */
    @Override
    public void onPause()
    {
    	this.textureElement = null;
    	if (scene != null) {
    		scene.release();
    		scene = null;
    	}
    	if (elements != null) {
    		for (DiyButtonSprite e:elements) {
        		if (e != null) {
        			e.onDestroy2();
        		}
    		}
    		elements = null;
    	}
        if (gestureHandler != null) {
        	gestureHandler.onPause();
        	gestureHandler = null;
        }
        if (menuPanel != null) {
        	menuPanel.onPause();
        	menuPanel = null;
        }
        if (toolCache != null && toolCache.size() > 0) {
    	    // Cached tools are paused walking the indices backwards.
    	    for (int k = toolCache.size() -1 ; k >= 0 ; k --) {
        		toolCache.valueAt(k).onPause();
    	     }
    	    toolCache.clear();
    	    toolCache = null;
	   }
        if (this.backgroundTexture != null)
        {
            this.backgroundTexture.release();
            this.backgroundTexture = null;
        }
		if (styleCache != null && styleCache.size() > 0) {
			try
			{
				for (TabBarPanel value : styleCache.values())
				{
					if (value != null)
					{
						value.onPause();
					}
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			// The navigator mode is reset only when the style cache held panels.
			Navigator.setNavMode(0);
			styleCache.clear();
			styleCache = null;
		}
        transitionEffect = null;
    }

    /**
     * No key event is consumed.
     */
    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent event)
    {
        return false;
    }

    /**
     * Animated selection; see selectToolWithFlag.
     */
    public void selectTool(byte toolType)
    {
    	selectToolWithFlag(toolType, false);
    }

    /**
     * Tool 1 is the closed state: the transition plays, the view is recentred, panels are cleared
     * and a text selection is dropped. Other ids come from toolCache or createTool. toolCache must
     * be non-null, as it is the lock.
     */
    public void selectToolWithFlag(byte toolType, boolean noAnima)
    {
        synchronized (toolCache)
        {
        if (toolType == 1)
        {
        	if (transitionEffect != null) {
        		transitionEffect.play();
        		// Recentres the view with the 0.8 values passed to setTransform.
        		this.setTransform(GlobalParams.shortSide / 2, GlobalParams.usableLongSide / 2, .8f, .8f);
        	}
        	this.clearTools();
	        if(primaryTool!=null)
	        {
	        	primaryTool.onAttach();
	        	primaryTool = null;
	        }
	        if (gestureHandler != null) {
	            gestureHandler.setActive(true);
	        }
		    if (selectedElement instanceof DiyTextItem) {
		    	selectedElement.setPressed(false);
		    	selectedElement = null;
		    }
        } else {
        	// Tool 3 leaves the transition and the transform as they are. For other ids, noAnima
        	// or a missing effect sets the transform directly instead of pausing the effect.
        	if (toolType != 3) {
	        	if (transitionEffect != null && !noAnima) {
	        		this.transitionEffect.onPause();
				} else {
					this.setTransform(GlobalParams.shortSide / 2, GlobalParams.usableLongSide / 2, .8f, .8f);
				}
        	}
		        TabBarPanel nTool = toolCache.get(toolType);
		        if (nTool == null)
		        {
		            nTool = this.createTool(toolType);
		            // An id createTool does not know, such as 3, returns here without changing the
		            // panels.
		            if (nTool == null) {
						return;
		            }
		            toolCache.append(toolType, nTool);

		        }
			this.setPrimaryTool(nTool);
	        // After the switch, a selection the new panel cannot edit is dropped: modes 3 and 14
	        // drop any selection, tab 17 drops anything but an unlock embed, and the other modes
	        // drop a selection whose class does not match.
	        if(selectedElement != null && (nTool.getMode()==3
	        		|| nTool.getMode()==14
	        		|| (getTabType()==17 && !(selectedElement instanceof DiyUnlockEmbed))
	        		|| (nTool.getMode()==5 && !(selectedElement instanceof ElementGroup))
	        		|| (nTool.getMode()==4 && !(selectedElement instanceof DiyUnlockEmbed))
	        		|| (nTool.getMode()==16 && !(selectedElement instanceof DiyDecoration))
	        		|| (nTool.getMode()==13 && !(selectedElement instanceof DiySprite))
                    || (nTool.getMode()==17 && !(selectedElement instanceof DiyUnlockEmbed)))) {
		            selectedElement.setPressed(false);
		            selectedElement = null;
	        	}
        }
        }
    }

    /**
     * Returns null for ids without a panel, including 1 and 3; the number after the editor and id
     * selects the category shown by a CategoryTabPanel.
     */
    private TabBarPanel createTool(byte toolId)
    {
        TabBarPanel tool = null;
        // Both branches give zoomLevel, so this is zoomLevel itself.
        int zoom = (zoomLevel == 0 ? 0 : zoomLevel);
        switch (toolId) {
            case 4:
            	tool = new CategoryTabPanel(this,toolId,2, zoom);
            	break;
			case 5:
				tool = new CategoryTabPanel(this, toolId, 1, zoom);
				break;
		    case 6:
				tool = new DiyWordEditPanel(this,toolId,textureElement, zoom);
				break;
			case 10:
                tool = new DiyTimeDateButtons(this, toolId);
				break;
			case 11:
                tool = new DiyTimeDateButtons(this, toolId);
                break;
            case 12:
				tool = new DiyWordEditPanel(this,toolId,textureElement, zoom);
				break;
			case 13:
				tool = new CategoryTabPanel(this, toolId, 4, zoom);
				break;
			case 14:
				tool = new CategoryTabPanel(this, toolId, 3, zoom);
				break;
			case 16:
            	tool = new CategoryTabPanel(this,toolId,5, zoom);
            	break;
            case 17:
                tool = new DiyNumberLockButtons(this, toolId);
                break;
            default:
                break;
		}
        return tool;
    }

    /**
     * A panel with the same mode as the current one is ignored, so choosing the same tool again
     * keeps the existing panel.
     */
    private synchronized void setPrimaryTool(TabBarPanel tool){
        if(tool!=null)
        {
			if(primaryTool!=null)
			{
			    // Otherwise the overlay tool is cleared, the outgoing panel gets onAttach, and the
			    // new panel and the gesture handler are activated.
			    if(primaryTool.getMode()!=tool.getMode()){
			        this.clearTools();
			        this.primaryTool.onAttach();
			        this.primaryTool = tool;
			        this.primaryTool.setActive(true);
			        if(gestureHandler!=null)
			        	gestureHandler.setActive(true);
			    }
		    }else{
		    	this.clearTools();
		        this.primaryTool = tool;
		        this.primaryTool.setActive(true);
		        if(gestureHandler!=null)
		        	gestureHandler.setActive(true);
		    }
        }
    }

    public byte getTabType() {
		return tabType;
	}

	public int getSelectedId() {
		return selectedId;
	}

	/**
	 * Rebuilds the menu layout and detaches the overlay tool.
	 */
	public synchronized void clearTools()
    {
        this.cancelPending();
        if(overlayTool!=null)
        {
        	overlayTool.onAttach();
        	overlayTool = null;
        }
    }

    /**
     * Font and style names first rebuild the menu. The panel comes from styleCache or is created,
     * and then each name sets the menu's palette and edit mode.
     */
    public void selectStyle(int textureId, String fileName)
    {
        synchronized (styleCache)
        {
            if(fileName.equals("word_font") ||
            		fileName.equals("unlock_font") ||
            		fileName.equals("time_style") ||
            		fileName.equals("date_style") ||
            		fileName.equals("time_date_font"))
                this.cancelPending();
            TabBarPanel overlayTool = styleCache.get(fileName);
            if (overlayTool == null)
            {
                overlayTool = this.createStyleTool(textureId, fileName);
                // A null panel is stored too, but get returns null for it again, so the next call
                // for that name tries to create it anew.
                styleCache.put(fileName, overlayTool);
            }
            this.setOverlayTool(overlayTool);
	        // word_style gets the preset palette, the holo sliders nav mode 1, and time_date_color
	        // the palette with revertBackground true.
	        if (fileName.equals("word_style"))
		    {
	            this.applyColors(0,presetColors, false);
            } else if (fileName.equals("unlock_button") ||
            		fileName.equals("unlock_word")) {
	            this.applyColors(0,null, false);
            } else if (fileName.equals("word_holo") ||
            		fileName.equals("time_holo") ||
            		fileName.equals("date_holo")) {
	            this.applyColors(1,null, false);
            } else if (fileName.equals("time_date_color"))
            {
                this.applyColors(0,presetColors, true);
            }
        }
    }

	/**
	 * Cancelling only rebuilds the menu layout.
	 */
	public void cancelPending() {
        if (null != menuPanel) {
        	menuPanel.initLayout();
        }
    }

    /**
     * Names without a branch get a DiyWidgetList for the texture id. The slider names read
     * primaryTool's offset, so a primary tool must be set before them.
     */
    private TabBarPanel createStyleTool(int textureId, String styleName)
    {
        TabBarPanel overlayTool = null;
        int zoom = (zoomLevel == 0 ? 0 : zoomLevel);
        if (styleName.equals("word_font"))
	    {
            overlayTool = new WordFontPanel(this,(byte) 0, "");
	    }
	    else if (styleName.equals("word_style"))
	    {
	        overlayTool = new DiyIndexedPanel(this,(byte) 0);
	    }
	    else if (styleName.equals("word_holo"))
	    {
	        overlayTool = new SceneModeSetting(this,(byte) 0,this,"word_holo");
	        ((SceneModeSetting)overlayTool).setPanelHeight(76*GlobalParams.widthScale);
	        // Example with widthScale 1, a tool offset of 200 and the slider panel's own offset of
	        // 76: the margins are 14 each and bottom = 200 + 38 + 6 = 244.
	        float left = 14*GlobalParams.widthScale;
			float right = GlobalParams.widthScale*14;
	        float bottom = this.primaryTool.getScrollOffset()+overlayTool.getScrollOffset()/2 + GlobalParams.widthScale*6;
			float width = GlobalParams.shortSide-left-right;
			float height = 6*GlobalParams.widthScale;
	        ((SceneModeSetting)overlayTool).setLayout(left, bottom, width, height, .5F, 100f, (byte) 0);
	    }
	    else if (styleName.equals("unlock_button"))
        {
            overlayTool = new SceneModeSetting(this,(byte) 0,this,"unlock_button");
            ((SceneModeSetting)overlayTool).setPanelHeight(135*GlobalParams.widthScale);
            ((SceneModeSetting)overlayTool).setTitle(LockerApp.appContext.getResources().getString(R.string.diy_number_unlock_tip_alpha), GlobalParams.widthScale*14, 45*GlobalParams.widthScale );
            ((SceneModeSetting)overlayTool).setHint(LockerApp.appContext.getResources().getString(R.string.diy_number_unlock_button_alpha), GlobalParams.widthScale*14, 90*GlobalParams.widthScale );
            float startX = GlobalParams.widthScale*145;
            float rightMargin = GlobalParams.widthScale*14;
            // The two unlock sliders share a start and width; the second sits 45 scaled units
            // below the first.
            float bottom = this.primaryTool.getScrollOffset()+overlayTool.getScrollOffset() - 39*GlobalParams.widthScale;
            float bottomAlt = bottom - 45*GlobalParams.widthScale;
            float slideWidth = GlobalParams.shortSide-startX-rightMargin;
            float slideHeight = 6*GlobalParams.widthScale;
            ((SceneModeSetting)overlayTool).setLayout(startX, bottom, slideWidth, slideHeight, 0F, 1F, (byte) 0);
            ((SceneModeSetting)overlayTool).setLayoutAlt(startX, bottomAlt, slideWidth, slideHeight, 0F, 1F, (byte) 0);
        }
	    else if (styleName.equals("unlock_word"))
        {
            overlayTool = new DiyUnlockButton(this,(byte) 0);
        }
        else if (styleName.equals("unlock_font") ||
        		styleName.equals("time_date_font"))
        {
            overlayTool = new WordFontPanel(this,(byte) 0, "");
        }
        else if (styleName.equals("time_date_color"))
        {
            overlayTool = new TimeDateColorPanel(this,(byte) 0);
        }
        else if (styleName.equals("time_holo"))
	    {
	        overlayTool = new SceneModeSetting(this,(byte) 0,this,"time_holo");
	        ((SceneModeSetting)overlayTool).setPanelHeight(76*GlobalParams.widthScale);
	        float left = 14*GlobalParams.widthScale;
			float right = GlobalParams.widthScale*14;
	        float bottom = this.primaryTool.getScrollOffset()+overlayTool.getScrollOffset()/2 + GlobalParams.widthScale*6;
			float width = GlobalParams.shortSide-left-right;
			float height = 6*GlobalParams.widthScale;
	        ((SceneModeSetting)overlayTool).setLayout(left, bottom, width, height, .5F, 20f, (byte) 0);
	    }
        else if (styleName.equals("date_holo"))
        {
            overlayTool = new SceneModeSetting(this,(byte) 0,this,"date_holo");
            ((SceneModeSetting)overlayTool).setPanelHeight(76*GlobalParams.widthScale);
            float left = 14*GlobalParams.widthScale;
            float right = GlobalParams.widthScale*14;
            float bottom = this.primaryTool.getScrollOffset()+overlayTool.getScrollOffset()/2 + GlobalParams.widthScale*6;
            float width = GlobalParams.shortSide-left-right;
            float height = 6*GlobalParams.widthScale;
            ((SceneModeSetting)overlayTool).setLayout(left, bottom, width, height, .5F, 20f, (byte) 0);
        }
        else if (styleName.equals("time_style"))
        {
        	// Without a selection this returns null and no panel is shown.
        	if (selectedElement != null) {
                overlayTool = new DiyStyleSelector(this,(byte) 0, (byte) 2,selectedElement.getResId());
        	}
        }
        else if (styleName.equals("date_style"))
        {
        	if (selectedElement != null) {
                overlayTool = new DiyStyleSelector(this,(byte) 0, (byte) 3,selectedElement.getResId());
        	}
        }
        else
        {
            overlayTool = new DiyWidgetList(this,(byte) 0,textureId,styleName,zoom);

        }
        return overlayTool;
    }

    /**
     * A null tool is ignored; the old overlay tool gets onAttach before being replaced.
     */
    private synchronized void setOverlayTool(TabBarPanel tool) {
        if (tool != null) {
			if (this.overlayTool != null)
			{
				this.overlayTool.onAttach();
			}
	        overlayTool = tool;
	        if (overlayTool instanceof SceneModeSetting)
	        {
                DiyRmsStore mRmsHandler = new DiyRmsStore();
	            // Slider values come from the store by selectedId: 9033 and 9034 hold the values
	            // written by updateFromSetting, -100 the unlock pair (default 1.0), and any other
	            // id except -1 a keyed value. menuPanel must be non-null for these.
	            if (this.getSelectedId() == 9033) {
	                ((SceneModeSetting)overlayTool).setValue(mRmsHandler.getFloatById(9033));
					Navigator.setNavMode(1);
					menuPanel.setAnchor(selectedElement);
	            } else if (this.getSelectedId() == 9034) {
	                ((SceneModeSetting)overlayTool).setValue(mRmsHandler.getFloatById(9034));
					Navigator.setNavMode(1);
					menuPanel.setAnchor(selectedElement);
	            } else if (this.getSelectedId() == -100) {
	            	((SceneModeSetting)overlayTool).setValue(mRmsHandler.getCustomFloat(1.0F));
	            	((SceneModeSetting)overlayTool).setValueAlt(mRmsHandler.getAltFloat(1.0F));
					menuPanel.setAnchor(selectedElement);
	            } else if (this.getSelectedId() != -1) {
					((SceneModeSetting)overlayTool).setValue(mRmsHandler.getFloatByKeyAt(this.getSelectedId()));
					Navigator.setNavMode(1);
					menuPanel.setAnchor(selectedElement);
	        	}
                mRmsHandler.close();
	        } else if (overlayTool instanceof DiyStyleSelector) {
	        	if (transitionEffect != null)
	    		     transitionEffect.onPause();
	        } else if (overlayTool instanceof WordFontPanel) {
	        	if (transitionEffect != null)
	    		     transitionEffect.onPause();
				if (this.getSelectedId() != -1) {
					((DiyIndexedPanel)overlayTool).setIndex(this.getSelectedId());
				}
			} else if (overlayTool instanceof DiyIndexedPanel) {
				if (this.getSelectedId() != -1) {

					((DiyIndexedPanel)overlayTool).setIndex(this.getSelectedId());
                }
	        } else if (overlayTool instanceof DiyUnlockButton && transitionEffect != null) {
	    		transitionEffect.onPause();
	        }

			this.overlayTool.setActive(true);
		}
    }

    /**
     * Opens the menu anchored above the tools with the given nav mode, palette and background
     * flag; it does nothing without a menu.
     */
    public void applyColors(int EditMode, int[] colorPalette,boolean revertBackground)
    {
	    if(menuPanel!=null)
	    {
	    	// The anchor is the long side minus the tool height divided by widthScale. Example:
	    	// 1920 - 300 / 1.5 = 1720.
	    	menuPanel.setAnchor(GlobalParams.screenLongSide - getToolHeight()/GlobalParams.widthScale, selectedElement);
	    	menuPanel.setEditMode(revertBackground);
	    	Navigator.setNavMode(EditMode);
			if (colorPalette != null) {
	    		menuPanel.setColors(colorPalette);
	    	} else {
				menuPanel.resetColors();
	    	}
	    	menuPanel.setActive(true);
	    }

    }

    /**
     * The sum of the primary and overlay panels' scroll offsets; with no primary tool, zoomLevel
     * takes the primary's place.
     */
    public float getToolHeight()
    {
        float height;
        if(primaryTool!=null)
            height = 0 + primaryTool.getScrollOffset();
        else
            height = 0 + (zoomLevel  == 0 ? 0 : zoomLevel);
        if(overlayTool!=null)
            height+=overlayTool.getScrollOffset();
        return height;
    }

    /**
     * Clearing the selection also clears the gesture handler's pressed widget.
     */
    public void setSelected(DiyButtonSprite element) {
        this.selectedElement = element;
        if (element == null && gestureHandler != null && gestureHandler.pressedWidget != null) {
        	gestureHandler.pressedWidget = null;
        }
    }

    public void setTabType(byte tabType) {
		this.tabType = tabType;
	}

	public void setSelectedId(int selectedId) {
		this.selectedId = selectedId;
	}

	public void setInputText(String text )
    {
        if(selectedElement instanceof DiyUnlockEmbed)
        {
            DiyUnlockEmbed embed = ((DiyUnlockEmbed) selectedElement);
            if (embed.getEmbed() instanceof  ProgressPasswordView){
                ProgressPasswordView part = (ProgressPasswordView) embed.getEmbed();
                if(part.getPasswordController()!=null)
                    part.getPasswordController().setInput(text);
            }
        }

    }

    /**
     * Opens the word edit panel (tool 12) on the given slot.
     */
    public void selectToolWithValue(int value)
    {
        selectToolWithInt((byte) 12, value);
    }

    /**
     * Called here only with 12, which createTool always builds. The transition is always paused,
     * and the slot is chosen after the panel becomes primary.
     */
    private void selectToolWithInt(byte toolId, int value)
    {
        synchronized (toolCache)
        {
        	if (transitionEffect != null)
    		     transitionEffect.onPause();
	        TabBarPanel nTool = toolCache.get(toolId);
	        if (nTool == null)
	        {
	            nTool = this.createTool(toolId);
	            toolCache.append(toolId, nTool);
	        }
			this.setPrimaryTool(nTool);
	        if(toolId==12)
	        {
	            ((DiyWordEditPanel)nTool).selectSlot(value);
	        }
        }
    }

	/**
	 * The first element whose type matches, or null; a null list also gives null.
	 */
	public DiyButtonSprite findElementByType(int objType) {
		DiyButtonSprite eleByType = null;
		if (elements != null) {
			try {
				for (DiyButtonSprite e : elements) {
					if (e != null && e.getObjType2() == objType) {
						eleByType = e;
						break;
					}
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		return eleByType;
	}

	/**
	 * Removes the element from the list and destroys it.
	 */
	public void removeElement(DiyButtonSprite e) {
		removeElementInternal(e, true);
	}

	private void removeElementInternal(DiyButtonSprite e, boolean destroy)
	{
	    if (null != e) {
	    	try {
				if (elements != null) {
					this.elements.remove(e);
				}
	    		if (destroy) {
				    e.onDestroy2();
				}
	    	} catch (Exception e2) {
			   e2.printStackTrace();
		   }
		}
	}

    /**
     * attachElement ignores null, so empty names add nothing and return null.
     */
    public DiyDecoration addDecorationElement(String fileName, String binName)
    {
        DiyDecoration e = this.createTextElement(fileName,
                binName);
        this.addElement(e);
        return e;
    }

    /**
     * Like selectToolWithValue, but puts the slot into edit through editSlot.
     */
    public void setToolValue(int value)
    {
	    synchronized (toolCache)
	    {
	        TabBarPanel nTool = toolCache.get(12);
	        if (nTool == null)
	        {
	            nTool = this.createTool((byte) 12);
	            toolCache.append(12, nTool);
	        }
			this.setPrimaryTool(nTool);
	        if(nTool instanceof DiyWordEditPanel)
	        {
	            ((DiyWordEditPanel)nTool).editSlot(value);
	        }
	    }
    }

    /** The global font of the word panel (FontItem, target -100) goes to every word of the word layer. */
    public void applyGlobalFont(String fontName)
    {
        // Does nothing before addTextureElement or after onPause.
        if (textureElement != null) {
            textureElement.updateItemsFont(fontName);
        }
    }

    /**
     * The new values are used by the next draw and the next touch.
     */
    public void setTransform(float newTransformX, float newTransformY, float newTransformScale, float newTransformRotation)
    {
		this.transformX = newTransformX;
		this.transformY = newTransformY;
		this.transformScale = newTransformScale;
		this.transformRotation = newTransformRotation;

    }

    public float getTransformX()
    {
        return transformX;
    }

    public float getTransformY()
    {
        return transformY;
    }

    public float getTransformScale()
    {
        return transformScale;
    }

    public float getTransformRotation()
    {
        return transformRotation;
    }

    /**
     * Returns the first unused sort value in [startId, startId + count] among elements of the given type,
     * or -1 if there is no gap.
     */
	public int findSlot(int objType, int count, int startId) {
        int index = -1;
        int endId = startId + count;
        List<DiyButtonSprite > sameEle = new ArrayList<DiyButtonSprite>();
        if (elements != null) {
			try {
		        for (DiyButtonSprite e : elements) {
		        	if (e != null && e.getObjType2() == objType) {
		        		int sortValue = e.getSubType();
						if (sortValue >= startId && sortValue <= endId) {
			        		sameEle.add(e);
						}
		        	}
		        }
		        if (sameEle.size() != 0) {
		        	// sortUnlockElements orders only type 1000 elements with sub types in [100000,
		        	// 10000000); other lists stay in list order.
		        	sortUnlockElements(sameEle);
		        	// Example: startId 100000, count 5, sub types 100000, 100001, 100003: offsets
		        	// 0 and 1 match, offset 2 expects 100002, so 100002 is returned. Sub types
		        	// 100000 to 100002 only give -1, and so does a range with no elements.
		        	int offset = 0;
		        	for (DiyButtonSprite e : sameEle) {
			        	if (startId + offset != e.getSubType()) {
			   				index = startId + offset;
			   				break;
			        	}
			        	offset ++;
		        	}
		        }
			} catch (Exception e1) {
				e1.printStackTrace();
			}
        }
        sameEle.clear();
        return index;
    }

	protected void sortUnlockElements(List<DiyButtonSprite> elist)
	{
		sortElementsByType(elist, 1000, false);
	}

	/**
	 * Sorts a list in place by sub type, ascending unless reverse is set.
	 */
	public static void sortElementsByType(List<DiyButtonSprite> elist, int objType, boolean reverse)
	{
		try
		{
			if (null == elist || elist.size() == 0) {
				return;
			}
			for (int i = 0; i < (elist.size() - 1); i++)
			{
				for (int j = i + 1; j < elist.size(); j++)
				{
					DiyButtonSprite sprite = elist.get(j);
					// The inner scan stops at the first element of another type, so only a run of
					// the given type is ordered.
					if (sprite.getObjType2() != objType)
					{
						break;
					}
					// A pair is swapped only when the earlier element has the type and a sub type
					// in [100000, 10000000).
					if (reverse) {
						if (sprite.getSubType() > elist.get(i).getSubType()
								&& elist.get(i).getObjType2() == objType
								&& elist.get(i).getSubType() >= 100000
								&& elist.get(i).getSubType() < 10000000) {
							elist.set(j, elist.get(i));
							elist.set(i, sprite);
						}
					} else {
						if (sprite.getSubType() < elist.get(i).getSubType()
								&& elist.get(i).getObjType2() == objType
								&& elist.get(i).getSubType() >= 100000
								&& elist.get(i).getSubType() < 10000000) {
							elist.set(j, elist.get(i));
							elist.set(i, sprite);
						}
					}
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		if (AppPaths2.debugEnabled)
		{
			Logger2.info("FL.CLockEditDiyMode", "sortEleListByIdAndType ");
		}
	}

	/**
	 * Only id 17 gives an overlay; every other id gives null.
	 */
	private Overlay createOverlay(byte bodyId)
	{
		DiyNumberLockMode layer = null;
		switch (bodyId)
		{
		case 17:
			layer = new DiyNumberLockMode(this, bodyId, sceneDir);
			break;
		default:
			break;
		}
		return layer;
	}

	/**
	 * An unknown id leaves the current overlay in place.
	 */
	public void selectOverlay(byte id)
    {
        this.setOverlay(this.createOverlay(id));
    }

    /**
     * A null overlay is ignored. The old one is detached but not released before the new one is
     * started.
     */
    private synchronized void setOverlay(Overlay overlay)
    {
        if (overlay != null)
        {
            if (this.overlay != null)
                this.overlay.onDetach();
            this.overlay = overlay;
            this.overlay.setActive(true);
            this.overlay.onStart();
        }
    }

    /**
     * Detaches, releases and drops the overlay, so drawing and touches return to the tools.
     */
    public synchronized void releaseOverlay()
    {
        if (this.overlay != null)
        {
            this.overlay.onDetach();
            this.overlay.release();
            this.overlay = null;
        }
    }

	public String getSceneDir() {
		return sceneDir;
	}

	public void setSelectionActive(boolean selectionActive) {
		this.selectionActive = selectionActive;
	}

	/**
	 * True only while an unclaimed drag is running on a selected element.
	 */
	public boolean isSelectionActive() {
		return this.selectedElement != null && selectionActive;
	}

	/**
	 * The flag goes straight to setHidden, so true hides the gesture handler's content.
	 */
	public void setDrawingEnabled(boolean enabled) {
		if (gestureHandler != null) {
			gestureHandler.setHidden(enabled);
		}
	}
}
