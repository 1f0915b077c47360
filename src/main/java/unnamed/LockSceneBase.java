/*
 * Runs an OpenGL lock-screen scene: it loads a scene description, builds its sprite elements, then
 * updates, draws and routes touch and key input to them until an unlock fires through enterScene.
 * draw drives a small state machine in the state field: it stops the old scene, starts a
 * background SceneLoadTask, shows a loading sprite with a progress bar, and draws the live element
 * list once state reaches 1. Loading goes through initScene, which fills the elements list from
 * default elements, extra files, the subclass's loadSceneElements and a waterfall panel, and ends
 * in onElementsLoaded, which wires shared pieces and calls setActive. Subclasses supply the
 * element and unlock factories, sorting, extra touch handling, the background texture and
 * drawScene. Script links reach elements by object type and subtype through
 * findElementByTypeAndIndex.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telmerex.lib.locker.object.json.ActionLinkBean;
import com.telmerex.lib.locker.object.json.ElementBean;
import com.telmerex.lib.locker.object.json.FrameLinkBean;
import com.telmerex.lib.locker.object.json.SenceRootBean;
import com.telmerex.lib.locker.object.json.UnLockRootBean;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * Implements the callback interfaces that setupElement hands to each element, so elements report
 * binding, playback, state and events back to this scene.
 */
public abstract class LockSceneBase extends ViewState implements ElementBinder, ActionListener, ActionLinkResolver,
		IntCombiner, FrameLinkListener, IntentActionHandler, ValueCallback {
	/**
	 * Scene phase read by draw: 0 stops the scene and moves to 2, 2 starts loading and moves to 3,
	 * 3 shows the loading view, 1 is the live scene, and 4 runs drawScene then goes back to 0.
	 */
	protected byte state;
	protected String sceneName;
	/**
	 * Load percentage from 0 to 100; onTouchEvent accepts touches once it passes 90, even before
	 * state is 1, and drawProgressBar scales the bar by it.
	 */
	protected int progress;
	private AsyncTask2 asyncTask;
	/**
	 * List order is draw order: drawElements paints from index 0 upward, while touch and back-key
	 * handling walk from the end, so the element drawn last gets input first.
	 */
	private List<DiyButtonSprite> elements = new ArrayList<DiyButtonSprite>();
	/**
	 * When non-empty, onElementsLoaded appends these to elements and then sets this field to null.
	 */
	private List<DiyButtonSprite> pendingElements;
	private boolean dirty = false;
	boolean running;
	boolean initialized;
	int sceneId;
	SceneHolder sceneData;
	/**
	 * Incremented once after each loading phase in initScene.
	 */
	int loadProgressStep;
	/**
	 * Background texture drawn full screen while state is 3; onElementsLoaded releases it and sets
	 * it to null, after which the loading sprite is drawn instead.
	 */
	private PooledTexture loadTask;
	private long lastShowTime = 0;
	/**
	 * Start of the idle window checked by draw in state 1; resetIdleTimer moves it forward only
	 * while idleTimeoutFired is false.
	 */
	private long lastActiveTime = 0;
	/**
	 * Optional widget layer over the elements; it is drawn, updated and given input only once its
	 * loaded4 flag is set.
	 */
	private LuckLockView overlayScene;
	private LuckyWidgetManager overlayConfig;
	/**
	 * Guards loadOverlayScene against reentry while an overlay is being created.
	 */
	private boolean subSceneLoading = false;
	public LoadingSprite mainScene;
	/**
	 * Element of type 9002 picked up in onElementsLoaded; when a touch stops on a different
	 * element, onTouchEvent makes it save state.
	 */
	public EmergencyUnlockElement unlockElement;
	private long startTime, totalTime;
	private float offset;
	/**
	 * Package launched by enterScene when pendingTimeStamp is under 30 seconds old; cleared on
	 * each unlock either way.
	 */
	protected String pendingScriptName = null;
	protected long pendingTimeStamp = 0;
	private KeyHandler keyHandler;
	/**
	 * Cached emergency-unlock preference; while false, onKeyUp does not feed the key handler.
	 * setActive reads it again.
	 */
	private boolean settingEnabled;
	/**
	 * Set by enterScene so that further touches and unlocks are ignored until setActive clears it.
	 */
	private boolean inputBlocked = false;
	/**
	 * Makes the two-minute idle action in draw fire only once per activation; setActive resets it.
	 */
	private boolean idleTimeoutFired = false;
	/**
	 * Called by the key handler when its key pattern completes; it routes a message and resets the
	 * shared click counter.
	 */
	UrgentKeyListener urgentKeyListener = new UrgentKeyListener() {
        @Override
        public void onUrgentKey() {
            ActivityRouter.route("onUrgentKeyOk.");
            clickCount = 0;
        }
    };
    private long createTime = System.currentTimeMillis();
    String tag = "";
    /**
     * Static, so the count is shared across scene instances; both enterScene and the urgent-key
     * listener reset it to 0.
     */
    public static int clickCount = 0;
    long pendingEventTime;
    long lastEventTime;

    /**
     * The key handler exists only from construction; once onPause releases it, this instance no
     * longer reacts to the urgent key pattern.
     */
    public LockSceneBase() {
        initKeyHandler();
        settingEnabled = ProviderPreferences.isEmeryUnlockEnabled(LockerApp.appContext);
    }

    /**
     * Builds the loading sprite shown while state is 3 and runs its load without a GL context; any
     * failure is only printed, leaving mainScene possibly unset or partly set up.
     */
    private void initMainScene() {
        try {
            mainScene = new LoadingSprite("testChangeScape");
            setupElement(mainScene);
            mainScene.runLoad(null);
            mainScene.onLoadStarted();
            // Unpauses the sprite so it animates during loading; onElementsLoaded pauses it again.
            resetMainScene();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves the sprite out of animation state 0 into 4 only if it is in 0; other states are left
     * alone.
     */
    private void resetMainScene() {
        if (mainScene != null) {
            mainScene.setPaused(false);
            if (mainScene.getAnimState() == 0) {
                mainScene.setAnimState(4);
            }
        }
    }

    /**
     * Configures the handler with two key-code arrays built from volume and back keys; onKeyUp
     * feeds it each released key.
     */
    private void initKeyHandler() {
        keyHandler = new KeyHandler();
        keyHandler.init(new int[]{KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.KEYCODE_BACK}, new int[]{KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN,  KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN});
        keyHandler.setListener(urgentKeyListener);
    }
	
	/**
	 * Null elements are ignored, so callers can pass createElement results directly. The element
	 * is appended to the list, then set up, then loaded with the given GL context, which may be
	 * null.
	 */
	public void addElement(DiyButtonSprite ele, GL10 gl) {
		if (ele != null) {
			elements.add(ele);
			setupElement(ele);
			ele.runLoad(gl);
			ele.onLoadStarted();
		}
	}
	
	/**
	 * Used during background loading, where no GL context is available.
	 */
	public void addElementNoGl(DiyButtonSprite ele) {
		addElement(ele , null);
	}

	/** Takes an element out of the scene again, as the DIY editor drops one that failed to load. */
	public void removeElement(DiyButtonSprite ele) {
		elements.remove(ele);
	}

	/**
	 * Prepares an element for play, not editing: edit mode off, movement decided by applyCanMove,
	 * and bound to this scene, the statistics agent and the current sceneId layer. Type 9017 is
	 * skipped for the player, state and event listeners, so it does not report back through them.
	 */
	private void setupElement(DiyButtonSprite ele) {
		if (ele != null) {
			ele.setDiyMode(false);
			applyCanMove(ele, false);
			ele.setBinder(this);			
			ele.setElementManager(StatisticsAgent.getInstance());
			ele.setSceneLayer(sceneId);
			if (ele.getObjType2() != 9017) {
				ele.setElementPlayer(this);
				ele.setStateListener(this);
				ele.setEventListener(this);
			}
		}
	}
	
	/**
	 * Listener, object type and layer are set before addElement, so the element carries them when
	 * setupElement runs; the 9002 type is what onElementsLoaded later searches for.
	 */
	protected void attachUnlockElement(GL10 gl,EmergencyUnlockElement unlockEle) {
		unlockEle.setUnlockListener(this);
		unlockEle.setObjType(9002);
		unlockEle.setLayer(9888005);
		addElement(unlockEle, gl);
	}

	/**
	 * Modes 0, 1, 2, 3 and 6 map to built-in unlock elements here; every other mode goes to the
	 * subclass's buildUnlockElement. The result may be null, and only a null for a mode other than
	 * 125 is logged, in debug builds.
	 */
	protected EmergencyUnlockElement createUnlockElement(int type, String name) {
	    if (AppPaths.debugEnabled) {
	        Logger.error("FL.op_Loker", type + " - " + name);
	    }
		EmergencyUnlockElement unlockElement = null;
		if (type == 0) {
		    unlockElement = new CommonUnlockElement(name);
		    // Keep-alive makes applyCanMove mark this element as movable.
		    unlockElement.setKeepAlive(true);
		} else if (type == 1) {
		    unlockElement = new ActionSpriteLayer(name);
		    ((ActionSpriteLayer) unlockElement).setHost(this);
        } else if (type == 2) {
            unlockElement = new SlideUnlockView(name);
            ((SlideUnlockView) unlockElement).setCallback(this);
        } else if (type == 3) {
            unlockElement = new SingleUnlockElement(name);
        } else if (type == 6) {
            unlockElement = new GestureUnlockLayer(name);
        } else {
		    unlockElement = buildUnlockElement(type, name);
		    if (unlockElement == null && type != 125) {
                if (AppPaths.debugEnabled)  {
                    Logger.error("FL.CLockScenceMode", "==========================");
                    Logger.error("FL.CLockScenceMode", "新脚本存在无法识别的解锁组件类型");
                    Logger.error("FL.CLockScenceMode", "==========================");
                }
            }
        }
		return unlockElement;
	}
	
	/**
	 * Two paths: a named file is read as a binary object holding mode and bean name, while an
	 * empty name falls back to the scene's unlock file, read as a JSON string. Any exception,
	 * including a missing sceneData, is logged and yields null.
	 */
	protected EmergencyUnlockElement loadUnlockScript(String filename) {
		EmergencyUnlockElement unlockEle = null;
		try{
			if (!TextUtils.isEmpty(filename)) {
			    UnLockRootBean lockBean = ViewUtils.readObject(
			            ResourceLoader2.openStream(LockerApp.appContext, GlobalParams.minVolume, filename), UnLockRootBean.class);
				if (lockBean != null) {
					if(AppPaths.debugEnabled) {
					    Logger.debug("FL.CLockScenceMode", "新解锁脚本配置文件文件");
					    Logger.debug("FL.CLockScenceMode", "lockBean ==  " + (lockBean == null ? "null" : (" mode = " + lockBean.getMode() + " , lockBean = " + lockBean.getBean())));
					}
					unlockEle = createUnlockElement(lockBean.getMode(), lockBean.getBean());
					if(AppPaths.debugEnabled) Logger.debug("FL.CLockScenceMode", "addOpenElement addHightModeUnLockEle end");
				} else if (AppPaths.debugEnabled)  {
                    Logger.error("FL.CLockScenceMode", "==========================");
                    Logger.error("FL.CLockScenceMode", "新脚本未找到mode与bean的关键字，匹配失败");
                    Logger.error("FL.CLockScenceMode", "==========================");
                }
			} else { 
			    if (AppPaths.debugEnabled)  Logger.debug("FL.CLockScenceMode", "开始读取默认解锁脚本配置文件文件");
				// Needs sceneData set by readRootBin beforehand; otherwise the exception is caught
				// below and null is returned.
				String beanName = sceneData.scene.getUnlockFileName();
                if(AppPaths.debugEnabled) Logger.debug("FL.CLockScenceMode", "默认解锁脚本配置文件文件 beanName = " + beanName);
				if (TextUtils.isEmpty(beanName)) {
				    if (AppPaths.debugEnabled)  {
	                    Logger.error("FL.CLockScenceMode", "==========================");
	                    Logger.error("FL.CLockScenceMode", "解锁组件脚本文件未指定");
	                    Logger.error("FL.CLockScenceMode", "==========================");
	                }
					return unlockEle;
				}
				if (AppPaths.debugEnabled) Logger.debug("FL.CLockScenceMode", "读取配置文件");
				DataInputStream dis = null;
				String json = null;
				try {
					dis = ResourceLoader2.openStream(LockerApp.appContext, GlobalParams.minVolume, beanName);
					if (AppPaths.debugEnabled) Logger.debug("FL.CLockScenceMode", "读取脚本配置文件 dis == null ? : " + (dis == null));
					// readUTF expects a two-byte length prefix followed by modified UTF-8, so the
					// file must be written in that form.
					json = dis.readUTF();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (dis != null) {
						try {
							dis.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				if (AppPaths.debugEnabled) Logger.debug("FL.CLockScenceMode", "读取脚本配置文件 json == null ? : " + (json == null));
				if (json != null) {
					if (AppPaths.debugEnabled) Logger.debug("FL.CLockScenceMode", "读取脚本配置文件 json = " + json);
					// JSON holding none of the legacy keys "position", "movestartAction" or
					// "topdown", and holding "bean" after its first character, is parsed as a
					// mode/bean pair; anything else becomes a file-based unlock element.
					if (json.indexOf("position") < 0 && json.indexOf("movestartAction") < 0 && json.indexOf("topdown") < 0 && json.indexOf("bean")>0) {
						try {
							UnLockRootBean lockBean = new Gson().fromJson(json, UnLockRootBean.class);
							if(AppPaths.debugEnabled) Logger.debug("FL.CLockScenceMode", "lockBean ==  " + (lockBean == null ? "null" : (" mode = " + lockBean.getMode() + " , lockBean = " + lockBean.getBean())));
							unlockEle = createUnlockElement(lockBean.getMode(), lockBean.getBean());
							if(AppPaths.debugEnabled) Logger.debug("FL.CLockScenceMode", "新场景，读取配置文件 addHightModeUnLockEle end");
						} catch (JsonParseException e) {
							e.printStackTrace();
							Logger.error("JsonParseException:", e.getMessage());
							StatisticsAgent.reportNothing("CLockEditDiyMode getOpenLockBean");
						}
					} else {
					    // "comversion" found after the first character picks the common element;
					    // otherwise the legacy element loads the same file.
					    if (json.indexOf("comversion") > 0) {
                            unlockEle = new CommonUnlockElement(beanName);
                        } else {
                            unlockEle = new LegacyUnlockElement(beanName);
                        }
					}
				}
			}
		} catch (Exception e) {
            Logger.logException(e);
			e.printStackTrace();
		}
		return unlockEle;
	}

	/**
	 * The subclass's obtainElement gets the first chance; only when it returns null does the
	 * built-in switch map the type code to a class. The listed no-op cases and unknown types
	 * return null, which addElement ignores.
	 */
	public DiyButtonSprite createElement(String elementFileName, int elementtype) {
        DiyButtonSprite ele = obtainElement(elementFileName, elementtype);
        if (ele == null) {
            switch (elementtype) {
                case 1000:
                    ele = new DiyDecoration(elementFileName);
                    break;
                case 1010:
                // These type codes are deliberately left null here, so they exist only when
                // obtainElement or another path such as attachUnlockElement supplies them.
                case 9002:
                case 9003:
                case 9004:
                case 9012:
                case 9014:
                case 9020:
                case 9024:
                case 9028:
                    break;
                case 1500:
                    ele = new SceneBackElement(elementFileName);
                    break;
                case 1501:
                    ele = new SceneForeElement(elementFileName);
                    break;
                case 2002:
                case 2003:
                    // The same widget class serves both codes; 2003 passes byte 0 and 2002 passes
                    // byte 1.
                    ele = new PhoneSmsBoxWidget(elementFileName, elementtype == 2003 ? (byte) 0 : (byte) 1);
                    break;
                case 9021:
                    ele = new ClockDecoration(elementFileName);
                    break;
                case 9022:
                    ele = new SmsNumberWidget(elementFileName);
                    break;
                case 9023:
                    ele = new DiySprite(elementFileName);
                    break;
                case 9027:
                    ele = new LampScreen(elementFileName);
                    break;
                case 9501: {
                    // Reads the current scene name from preferences, defaulting to the empty
                    // string, and gives it to the paper element.
                    String sceneName = ProviderPreferences//
                            .getInstance(LockerApp.appContext)//
                            .getString("curScene", "");
                    ele = new DiyPaperElement(elementFileName, sceneName);
                    break;
                }
                case 9502:
                    ele = new NotificationBadgeView(elementFileName);
                    break;
                case 9503:
                    ele = new BatteryWidget2(elementFileName);
                    break;
                case 9505:
                    ele = new CameraTransitionElement(elementFileName);
                    break;
                case 9507:
                    ele = new TimeDateWidget(elementFileName);
                    break;
                case 9508:
                    ele = new SlideElement(elementFileName);
                    break;
                case 9509:
                    ele = new BatteryWidget(elementFileName);
                    break;
                case 9510:
                    ele = new DecorationWidget(elementFileName);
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
                    ele = new DiySprite(elementFileName);
                    break;
                default:
                    if (AppPaths.debugEnabled)
                        Logger.debug("FL.CLockScenceMode", "unsupport element type:" + elementtype);
                    break;
            }
        }
        return ele;
    }

	/**
	 * Subclass factory tried before the built-in types; return null to fall back to them.
	 */
	protected abstract DiyButtonSprite obtainElement(String elementFileName, int elementtype);

	/**
	 * Subclass factory for unlock modes that createUnlockElement does not build itself; null means
	 * an unsupported mode.
	 */
	protected abstract EmergencyUnlockElement buildUnlockElement(int type, String name);

    /**
     * The passed flag only widens the result: the element can move if it is keep-alive, of one of
     * the listed object types, or canMove was already true. setupElement passes false, so only the
     * type and keep-alive rules apply there.
     */
    private void applyCanMove(DiyButtonSprite ele, boolean canMove) {
        canMove = ele.isKeepAlive() || ele.getObjType2() == 9002
                || ele.getObjType2() == 9005
                || ele.getObjType2() == 9006
                || ele.getObjType2() == 9009
                || ele.getObjType2() == 100
                || ele.getObjType2() == 9600
                || ele.getObjType2() == 9508
                || ele.getObjType2() == 9013
                || ele.getObjType2() == 9017
                || canMove;
        ele.setCanMove(canMove);
    }

    /**
     * Used by findFreePosition, whose gap search expects the list ordered by ascending subtype.
     */
    protected abstract void sortElements(List<DiyButtonSprite> elements);

	/**
	 * Returns the first unused subtype in a run starting at firstsubtype, or -1. Matching elements
	 * with subtypes between firstsubtype and firstsubtype + atMostL inclusive are collected,
	 * sorted, and walked while expecting firstsubtype, firstsubtype + 1, and so on. Example: first
	 * 0 with subtypes {0, 1, 3} gives 2; {0, 1, 2} gives -1, as does an empty match.
	 */
	public int findFreePosition(int objType, int atMostL, int firstsubtype) {
		int lastFreePosition = -1;
		int last = firstsubtype + atMostL;
		List<DiyButtonSprite> elementWithSubType = new ArrayList<DiyButtonSprite>();
		seek: {
			if (elements != null) {
				try {
					for (DiyButtonSprite ele : elements) {
						if (ele == null) continue;
						if (ele.getObjType2() == objType) {
							int subType = ele.getSubType();
							if (subType >= firstsubtype && subType <= last) {
								elementWithSubType.add(ele);
							}
						}
					}
					if (elementWithSubType.size() != 0) {
						sortElements(elementWithSubType);
						int i = 0;
						Iterator<DiyButtonSprite> iterator = elementWithSubType.iterator();
						while (iterator.hasNext()) {
							DiyButtonSprite tmpEle = iterator.next();
							// The first position whose subtype differs from firstsubtype + i is
							// the gap.
							if (firstsubtype + i != tmpEle.getSubType()) {
								lastFreePosition = firstsubtype + i;
								// Leaves the labelled block, skipping the reset to -1 below, so
								// the gap value is returned.
								break seek;
							} else {
								i++;
							}
						}
					}
					// Reached only when the walk found no gap, including an empty match.
					lastFreePosition = -1;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		elementWithSubType.clear();
		return lastFreePosition;
	}
	
    /**
     * Returns the first match in list order, or null; onElementsLoaded relies on this for the
     * single fore element, paper and unlock element.
     */
    public DiyButtonSprite findElementByType(int objType2) {
        if (elements != null) {
            try {
                for (DiyButtonSprite ele : elements) {
                    if (ele != null && ele.getObjType2() == objType2) {
                        return ele;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    
    /**
     * Script links identify elements by object type and subtype, and this resolves them; the first
     * match in list order wins, or null.
     */
    public DiyButtonSprite findElementByTypeAndIndex(int elementType, int elementIdInType) {
        if (elements != null) {
            try {
                for (DiyButtonSprite ele : elements) {
                    if (ele != null && ele.getObjType2() == elementType && ele.getSubType() == elementIdInType) {
                        return ele;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

	/**
	 * True only in the live phase, state 1.
	 */
	protected boolean isActive() {
		return state == 1;
	}

	/**
	 * setState has no case for 0, so this only sets the field; the next draw then starts the
	 * stop-and-reload cycle.
	 */
	protected void resetState() {
		setState((byte) 0, null);
	}

	/**
	 * Destroys each element, empties the list, releases the shared image loader, and destroys the
	 * overlay so the next setActive can load a new one.
	 */
	private void releaseElements() {
		sceneName = null;
		if (elements != null) {
			int size = elements.size();
			for (int i = 0; i < size; i++) {
				DiyButtonSprite dbs = elements.get(i);
				if (dbs != null) dbs.onDestroy2();
			}
			elements.clear();
		}
		ImageLoaderHolder.instance().release();
		if (overlayScene != null) {
            overlayScene.onDestroy2();
            overlayScene = null;
        }
	}
	
	/**
	 * Appends the waterfall panel, which onValue later finds by type 103, and advances progress by
	 * max. Example: progress 70 with max 10 becomes 80.
	 */
	private void loadWaterfallFlow(int max) {
		try {
			addElementNoGl(new WaterfallFlowPanel("MEleWaterfallsFlowComponents.bin"));
			progress = calcProgress(max, 1, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Final loading step: it stops the loading animation, wires the fore element, appends pending
	 * elements, spreads the paper's sprite code, picks the unlock element, sends notification
	 * requests, sorts by layer, frees the loading texture and activates the scene.
	 */
	protected void onElementsLoaded() {
		if (mainScene != null) {
			mainScene.setPaused(true);
			mainScene.setAnimState(0);
		}
		// The fore element of type 1501 is cast without a type check, so that type code must map
		// to SceneForeElement.
		DiyButtonSprite mLine = findElementByType(1501);
		HouseMover.reset();
		if (mLine != null) {
			SceneForeElement sub = (SceneForeElement) mLine;
			HouseMover.init(sub);
		}
		// Pending elements are appended after the fore element lookup, so they are not considered
		// for it.
		if (pendingElements != null && pendingElements.size() > 0) {
		    if (AppPaths.debugEnabled) Logger.info("FL.CLockScenceMode", "didLoadEle mTmpEleList.size = " + pendingElements.size());
			elements.addAll(pendingElements);
			pendingElements.clear();
			if (AppPaths.debugEnabled) Logger.info("FL.CLockScenceMode", "didLoadEle mTmpEleList be added into mEleList. ");
			pendingElements = null;
		}
		// Stays 0 when the scene has no paper element, and every element and a loaded overlay
		// still receive it.
		int spriteCode = 0;
		DiyButtonSprite paper = findElementByType(9501);
		if (paper != null) {
			DiyPaperElement sPaper = (DiyPaperElement) paper;
			sPaper.prepare();
			spriteCode = sPaper.getSpriteCode();
		}
		for (DiyButtonSprite diyButtonSprite : elements) {
			diyButtonSprite.setSceneIndex(spriteCode);
		}
        if (overlayScene != null && overlayScene.loaded4) {
            overlayScene.setSceneIndex(spriteCode);
        }

        // May be null when no 9002 element exists; code that uses it checks for null.
        unlockElement = (EmergencyUnlockElement) findElementByType(9002);
		ChickBroadcaster.requestSmsChicks();
		ChickBroadcaster.requestPhoneChicks();
		LockerApp.appContext.sendBroadcast(new Intent("com.qigame.lock.chick.notification"));
        sortElementList("sort in didLoadEle()...");
        // From here on, state 3 drawing falls back to the loading sprite.
        if (loadTask != null) {
            loadTask.release();
            loadTask = null;
        }
        // Runs after the sort, so elements become visible in their final layer order.
        setActive(true);
        if (AppPaths.debugEnabled) Logger.info("FL.CLockScenceMode", "didLoadEle end ");
	}

	/**
	 * Cancels with interrupt and clears the field, so the next startScene creates a fresh load
	 * task.
	 */
	private void releaseAsyncTask() {
		if (AppPaths.debugEnabled) Logger.warn("FL.CLockScenceMode", "releaseAsyncTask ..... ");
		if (asyncTask != null)
			asyncTask.cancel(true);
		asyncTask = null;
	}

	protected abstract void loadSceneElements(SenceRootBean rootbean);

	/**
	 * Reads the stored JSON for an editable scene. A parse error or any other failure deletes the
	 * stored copy and returns null, so readSceneRoot falls back to root.bin the next time.
	 */
	private SenceRootBean loadRootBean(int sceneType) {
	    SenceRootBean rootBean = null;
        try {
            String rootstr = SceneObjectStore.getSceneContent(LockerApp.appContext, sceneType,
                    2012800001, 2012900001);
            if (rootstr != null) {
                rootBean = new Gson().fromJson(rootstr, SenceRootBean.class);
            }
        } catch (JsonParseException e) {
            e.printStackTrace();
            Logger.error("JsonParseException:", e.getMessage());
            StatisticsAgent.reportNothing("CLockSceneModeBase getRootBeanFromTableBySceneId");
            SceneObjectStore.deleteScene(LockerApp.appContext, sceneType);
        } catch (Exception e) {
            e.printStackTrace();
            if (AppPaths.debugEnabled) {
                Logger.debug("FL.CLockScenceMode", "initSceneRoot rootstrSQL e:" + e);
            }
            SceneObjectStore.deleteScene(LockerApp.appContext, sceneType);
        }
        return rootBean;
    }
	
	/**
	 * Copies nine fields from the packaged root onto the stored root, so those come from the
	 * package while all other fields, such as the default element list, keep their stored values.
	 * Either argument being null does nothing.
	 */
	private void copyRootBeanFields(SenceRootBean newRootbean, SenceRootBean rootbean) {
        if (newRootbean == null || rootbean == null)
            return;
        newRootbean.setAllElementList(rootbean.getAllElementList());
        newRootbean.setLoadContainerFileName(rootbean.getLoadContainerFileName());
        newRootbean.setLoadContainerType(rootbean.getLoadContainerType());
        newRootbean.setLoadNewFile(rootbean.getLoadNewFile());
        newRootbean.setLoadNewType(rootbean.getLoadNewType());
        newRootbean.setScapeMode(rootbean.getScapeMode());
        newRootbean.setDiyMode(rootbean.getDiyMode());
        newRootbean.setRefreshTime(rootbean.getRefreshTime());
        newRootbean.setEdit(rootbean.isEdit());
    }
	
	/**
	 * Reads root.bin for the scene. A non-editable root is used as is; an editable one prefers the
	 * stored JSON merged with packaged fields and falls back to root.bin when there is none.
	 * Returns null when root.bin cannot be read or parsed.
	 */
	private SceneHolder readSceneRoot(int sceneType) {
	    SceneHolder sceneData = null;
	    SenceRootBean rootBean;
        try {
            rootBean = ViewUtils.readObject(ResourceLoader2.openStream(LockerApp.appContext, sceneType, "root.bin"),
                        SenceRootBean.class);
            if (rootBean != null) {
                sceneData = new SceneHolder();
                sceneData.setSceneType(sceneType);
                if (!rootBean.isEdit()) {
                    if (AppPaths.debugEnabled) Logger.debug("FL.CLockScenceMode", "initSence rootstr is can't edit... ");
                    sceneData.scene = rootBean;
                } else {
                    SenceRootBean newRootbean = loadRootBean(sceneType);
                    if (newRootbean != null) {
                        sceneData.scene = newRootbean;
                        copyRootBeanFields(sceneData.scene, rootBean);
                    } else {
                        sceneData.scene = rootBean;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logException(e);
            if (AppPaths.debugEnabled)
                Logger.debug("FL.CLockScenceMode", "initSence FileNotFoundException e:" + e);
        }
        if (sceneData != null && sceneData.scene != null) {
            // Publishes the scene's default sprite code to the shared width cache as a side effect
            // of every successful read.
            GlobalParams.widthCache = sceneData.scene.getDefSpriteCode();
        }

        return sceneData;
    }
	
	private void releaseSceneData() {
        if (sceneData != null) {
            sceneData.release();
        }
        sceneData = null;
    }

    /**
     * Releases the previous scene data before reading, so the old holder is gone even if the new
     * read fails. A copy failure is only logged and reading continues.
     */
    final SceneHolder readRootBin(int sceneType) {
        if (AppPaths.debugEnabled) Logger.debug("FL.CLockScenceMode", "readRootBin SceneId :" + sceneType);
        releaseSceneData();
        try {
            long time = System.currentTimeMillis();
            ResourceLoader2.copyScene("copy scene id = " + sceneType + " time = ", time);
        } catch (Exception e) {
            e.printStackTrace();
            if (AppPaths.debugEnabled)
                Logger.error("FL.CLockScenceMode", "ResLoad.copyScene error : SceneId = " + sceneType);
        }
        return readSceneRoot(sceneType);
    }
	
	/**
	 * Returns a box widget from state 10001 to state 0 when the touch is consumed, stopped, or
	 * interrupted for this element; other element types are untouched.
	 */
	private void resetLayerOnTouch(DiyButtonSprite ele, TouchTracker touchTracker, boolean interrupted) {
        boolean handled = touchTracker.isConsumed() || touchTracker.isStopped() || interrupted;
        if (handled && (ele instanceof BaseBoxWidget)) {
            BaseBoxWidget dButton = (BaseBoxWidget) ele;
            if (dButton.getCurrentState() == 10001) {
                dButton.goToState(0);
            }
        }
    }

    /**
     * onValue in this class acts only on 9600 and 9601, so 9016 has an effect only where onValue
     * is overridden.
     */
    public void dispatchDefaultEvent() {
        this.onValue(9016, null);
    }

    protected void onBeforeUpdate() {
    }

    @Override
    public void update() {
        try {
            if (state == 1) {
                onBeforeUpdate();
                if (elements != null) {
                    // Size is read on every pass, so elements added during an update are also
                    // updated in the same frame.
                    for (int i = 0; i < elements.size(); i++) {
                        DiyButtonSprite ele = elements.get(i);
                        if (ele != null) {
                            try {
                                ele.onStart2();
                            } catch (Exception e) {
                                Logger.logException(e);
                                e.printStackTrace();
                                if (AppPaths.debugEnabled)
                                    Logger.debug("update", "err=== name:" + ele.getName() + ",type:" +
                                            ele.getObjType2());
                                if (AppPaths.debugEnabled) Logger.debug("update", "msg:" + e);
                            }
                        }
                    }
                }
                if (overlayScene != null && overlayScene.loaded4) {
                    overlayScene.onStart2();
                }
            }
            if (mainScene != null) mainScene.onStart2();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.debug("ClockScenceMode onUpdate() error:");
            Logger.logException(e);
        }

    }

    protected abstract boolean handleTouch(TouchTracker touchTracker);

    /**
     * Hook for subclasses: returning true makes onTouchEvent stop at this element; the default
     * never does.
     */
    protected boolean shouldConsumeClick(DiyButtonSprite ele) {
        return false;
    }

    @Override
    public boolean onTouchEvent(TouchTracker touchTracker) {
        boolean handled = false;
        if (!inputBlocked) {
            try {
                if (state == 1 || progress > 90) {
                    handled = true;
                    // The subclass gets the touch first; returning true skips the overlay and all
                    // elements.
                    if (!handleTouch(touchTracker)) {
                        if (overlayScene != null && overlayScene.loaded4 && overlayScene.onTouch(touchTracker)) {
                            return true;
                        }
                        if (elements != null) {
                            // Walks from the top of the draw order down, so upper elements get the
                            // first chance and can stop the touch from reaching those below.
                            for (int i = elements.size() - 1; i >= 0; i--) {
                                DiyButtonSprite ele = elements.get(i);
                                if (ele == null) continue;
                                try {
                                    if (!ele.isPressed() && ele.onTouch(touchTracker)) {
                                        // while dragging, reset the box state of the elements below this one
                                        if (touchTracker.isDragging()) {
                                            for (int j = i - 1; j >= 0; j--){
                                                resetLayerOnTouch(elements.get(j), touchTracker, false);
                                            }
                                        }
                                        // Order matters: the subclass hook and type 103 stop the
                                        // walk before the cache-count rules below are checked.
                                        if (shouldConsumeClick(ele)) return true;
                                        if (ele.getObjType2() == 103) {
                                            return true;
                                        }
                                        // Cache count 0 or 3 stops the walk, except when minVolume
                                        // is 1, where lower elements still receive the touch.
                                        // Before that, a touch that ended on another element makes
                                        // the unlock element save state.
                                        if (ele.getCacheCount() == 0 || //
                                                ele.getCacheCount() == 3) {
                                            if (unlockElement != null &&//
                                                    ele != unlockElement && //
                                                    touchTracker.isStopped()) {
                                                unlockElement.onSaveState((Bundle) null);
                                            }
                                            if (GlobalParams.minVolume != 1) return true;
                                        } else if (ele.getCacheCount() == 1 || //
                                                ele.getCacheCount() == 2) {
                                            // With cache count 1 or 2, every type but 9002 ends
                                            // the walk, so the unlock element lets touches pass
                                            // through to elements below it.
                                            if (isBlockingElement(ele)) {
                                                if (unlockElement != null &&//
                                                        ele != unlockElement && //
                                                        touchTracker.isStopped()) {
                                                    unlockElement.onSaveState((Bundle) null);
                                                }
                                                return true;
                                            }
                                        }
                                    } else {
                                        // Elements that are already pressed or did not take the
                                        // touch are treated as interrupted and lose the 10001 box
                                        // state.
                                        resetLayerOnTouch(ele, touchTracker, true);
                                    }
                                } catch (Exception e) {
                                    Logger.logException(e);
                                    e.printStackTrace();
                                    if (AppPaths.debugEnabled)
                                        Logger.debug("onClickDown",
                                                "err=== name:" + ele.getName() + ",type:" + ele.getObjType2());
                                    if (AppPaths.debugEnabled) Logger.debug("onClickDown", "msg:" + e);
                                }
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                Logger.logException(ex);
                ex.printStackTrace();
            }
        }
        return handled;
    }

    /**
     * Only the unlock element type 9002 lets a touch continue downward; every other type blocks.
     */
    private boolean isBlockingElement(DiyButtonSprite ele) {
        switch (ele.getObjType2()) {
            case 9002:
                return false;
            default:
                return true;
        }
    }

    /**
     * Entering 1 copies minVolume into the shared scale unit, 2 tears the scene down, and 3 starts
     * loading; the field is written after these side effects.
     */
    public void setState(byte state, GL10 gl) {
        if (AppPaths.debugEnabled) Logger.info("FL.CLockScenceMode", "setState = " + state);
        switch (state) {
            case 1:
                GlobalParams.scaleUnit = GlobalParams.minVolume;
                break;
            case 2:
                stopScene();
                break;
            case 3:
                startScene();
                break;
        }
        this.state = state;
    }
	
	protected abstract PooledTexture getBackgroundBitmap();

    /**
     * Advances the state machine one step per frame: 0 goes to 2, which stops the scene, and the
     * next frame goes from 2 to 3, which starts loading. So after onDestroyScene, continued
     * drawing reloads the scene.
     */
    @Override
    public void draw(GL10 gl, GlCanvas canvas) {
        try {
            switch (state) {
                case 0: {
                    setState((byte) 2, gl);
                }
                    break;
                case 1: {
                    // After 120000 ms, two minutes, without resetIdleTimer, this calls the screen
                    // lock helper once; the flag keeps it from repeating until setActive clears
                    // it.
                    if (!idleTimeoutFired && System.currentTimeMillis() - lastActiveTime
                            > 120000L) {
                        idleTimeoutFired = true;
                        ScreenLockHelper.openScreenLock(LockerApp.appContext);
                    }
                    drawElements(gl, canvas);
                    if (overlayScene != null && overlayScene.loaded4) {
                        overlayScene.drawElement(gl, canvas);
                    }
                }
                    break;
                case 2: {
                    setState((byte) 3, gl);
                }
                    break;
                // Returns early, so the loading view never reaches the shared drawing below it.
                case 3: {
                    if (loadTask != null) {
                        canvas.drawTexture(gl, loadTask, 0.0F, 0.0F, GlobalParams.shortSide,
                                GlobalParams.usableLongSide + GlobalParams.statusBarHeight);
                    } else {
                        if (mainScene != null) {
                            mainScene.drawElement(gl, canvas);
                        }
                    }
                    drawProgressBar(gl, canvas);
                    return;
                }
                // The subclass draws once, then the state returns to 0, which starts a new
                // stop-and-reload cycle on the next frame.
                case 4: {
                    drawScene(gl, canvas);
                    setState((byte) 0, gl);
                }
                    break;
            }
            // Drawn after the elements, so the loading sprite sits on top in every state but 3.
            if (mainScene != null) {
                mainScene.drawElement(gl, canvas);
            }
            // Checks the state as set by this frame's transition, so the bar also shows on frames
            // that just left or entered a non-live state.
            if (1 != state) {
                drawProgressBar(gl, canvas);
            }
        } catch (Exception e) {
            Logger.logException(e);
            e.printStackTrace();
        }
    }

	// thin progress bar along the bottom edge of the screen
	private void drawProgressBar(GL10 gl, GlCanvas canvas) {
		// Bar length follows progress: at 50 with a short side of 1080 the right end is at about
		// 540; its thickness is 3 times widthScale, ending at the bottom of the usable height plus
		// the status bar.
		canvas.drawRect(gl, 0.0F, progress * GlobalParams.shortSide / 100,
				GlobalParams.usableLongSide + GlobalParams.statusBarHeight - 3.0F * GlobalParams.widthScale,
				GlobalParams.usableLongSide + GlobalParams.statusBarHeight, -13661678);
	}
	
    /**
     * Drawn once when state is 4, just before the state returns to 0.
     */
    public abstract void drawScene(GL10 gl, GlCanvas canvas);

	private void drawElements(GL10 gl, GlCanvas canvas) {
		long drawBegin = System.currentTimeMillis();
		// Clears the frame before any element is drawn.
		canvas.fillRect(gl, 0, 0, 0, 0);
		try {
			int size = elements.size();
			for (int i = 0; i < size; i++) {
                DiyButtonSprite ele = elements.get(i);
				if (ele == null) continue;
				try {
					ele.drawElement(gl, canvas);
				} catch (Exception e) {
					e.printStackTrace();
					if (AppPaths.debugEnabled)
						Logger.debug("draw", "err=== name:" + ele.getName() + ",type:" + ele.getObjType2());
					if (AppPaths.debugEnabled) Logger.debug("draw", "msg:" + e);
				}
			}
		} catch (Exception e) {
			Logger.logException(e);
			e.printStackTrace();
		}
		try {
			// The subclass overlay hook runs after all elements and is guarded separately, so its
			// failure does not hide them.
			drawOverlay(gl, canvas);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void drawOverlay(GL10 gl, GlCanvas canvas) {
	}

	/**
	 * Resets progress, shows the loading sprite, and starts a background SceneLoadTask unless one
	 * is already held; releaseAsyncTask clears the field so a later start creates a new task.
	 */
	private void startScene() {
		running = false;
		progress = 0;
        initMainScene();
		if (asyncTask == null) {
		    asyncTask = new SceneLoadTask(this).executeOnExecutor(AsyncTask2.FIXED_EXECUTOR, GlobalParams.minVolume);
		}
	}
	
	/**
	 * Resets the timing fields and releases all elements and the overlay; the loading sprite is
	 * released separately by releaseMainScene.
	 */
	protected void releaseScene() {
		if (AppPaths.debugEnabled) Logger.debug("FL.CLockScenceMode", "CLockScenceMode releaseScence------------start");
		try {
            startTime = totalTime = 0;
            offset = 0.0f;
			releaseElements();
		} catch (Exception e) {
			Logger.logException(e);
			e.printStackTrace();
		}
	}

    protected void releaseMainScene() {
        if (mainScene != null) mainScene.onDestroy2();
        mainScene = null;
    }

	/**
	 * Tears down in order: the load task is cancelled first so it cannot add elements during
	 * release, then caches, sprites, elements, the loading sprite and renderers are freed.
	 */
	public void stopScene() {
		releaseAsyncTask();
		ResourceLoader2.clearCache();
		progress = 0;
		try {
			SpriteFactory2.clearAll();
			releaseScene();
            releaseMainScene();
			RendererRegistry.release();
		} catch (Exception e) {
			Logger.logException(e);
			e.printStackTrace();
		}
	}

	public void onDestroyScene() {
		stopScene();
		// Writing state 0 directly skips setState's side effects; the next draw then moves the
		// scene on to a fresh load.
		state = 0;
		if (AppPaths.debugEnabled) Logger.debug("FL.CLockScenceMode", "CLockScenceMode onDestroy------------end");
	}
	
	@Override
	public void onPause() {
		onDestroyScene();
		if (keyHandler != null) {
            keyHandler.release();
            keyHandler = null;
        }
		// After this the urgent key pattern is inactive for this instance, since the handler is
		// created only in the constructor.
		urgentKeyListener = null;
	}

	public boolean canExit() {
		return false;
	}

	@Override
	public boolean onKeyEvent(int keyCode, KeyEvent keyEvent) {
		try {
			if (state != 1) return false;
			switch(keyCode){
				case KeyEvent.KEYCODE_BACK: {
					if (overlayScene != null && overlayScene.loaded4 && overlayScene.onKeyUp(keyCode, keyEvent)) {
						return true;
					}
					if (elements != null) {
						int nSize = elements.size();
						for (int i = nSize - 1; i >= 0; i--) {
							DiyButtonSprite ele = elements.get(i);
							if (ele != null && ele.onKeyUp(keyCode, keyEvent))
								return true;
						}
					}
				}
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
		// Every released key feeds the urgent-key handler when the preference allows it; only back
		// is then offered to the overlay, the loading sprite and the elements from the top down,
		// through their onKeyDown.
		if (state != 1) return false;
		try {
			if (keyHandler != null && settingEnabled) {
                keyHandler.onKey(keyCode);
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK: {
				if (overlayScene != null) {
					if (overlayScene.loaded4) {
						if (overlayScene.onKeyDown(keyCode, keyEvent)) {
							return true;
						}
					}
				}
				if (mainScene != null && mainScene.onKeyDown(keyCode, keyEvent)) {
					return true;
				}
				if (elements != null) {
                    try {
                        int nSize = elements.size();
                        for (int i = nSize - 1; i >= 0; i--) {
                            DiyButtonSprite ele = elements.get(i);
                            if (ele != null && ele.onKeyDown(keyCode, keyEvent))
                                return true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
				}
			}
		}
		return false;
	}

    /**
     * Leaves edit mode for every element; loaded elements become movable along with the fixed
     * movable types, and the list is then re-sorted because layers may have changed.
     */
    protected void resetNonEditMode() {
        if (elements != null) {
            try {
                for (DiyButtonSprite ele : elements) {
                    ele.setDiyMode(false);
                    applyCanMove(ele, ele.isLoaded());
                }
                sortElementList("sort in resetNonEditMode ...");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

	@Override
	public void setActive(boolean active) {
		try {
		    inputBlocked = false;
		    settingEnabled = ProviderPreferences.isEmeryUnlockEnabled(LockerApp.appContext);
            if (mainScene != null) {
                mainScene.onVisible(active);
            }
            if (unlockElement != null) {
                unlockElement.onVisible(active);
            }
			int size = elements.size();
			for (int i = 0; i < size; i++) {
				DiyButtonSprite ele = elements.get(i);
				ele.onVisible(active);
			}
            // An overlay that has not finished loading is not activated; loadOverlayScene only
            // creates one when none exists.
            if (overlayScene != null && overlayScene.loaded4) {
                overlayScene.setActive(active);
            } else {
                loadOverlayScene();
            }
            idleTimeoutFired = false;
            resetIdleTimer();
			lastShowTime = System.currentTimeMillis();
		} catch (Exception e) {
			Logger.debug("CLockScenceMode onShow() has error:");
			Logger.logException(e);
			e.printStackTrace();
		}
	}
	
	@Override
	public void onAttach() {
	}

	/**
	 * Runs the loading steps in a fixed order with progress marks: default elements take it from
	 * 10 to 20, new files from 20 to 40, then 70 after the subclass's elements, 80 after the
	 * waterfall panel, and 100 after onElementsLoaded.
	 */
	protected void initScene(SenceRootBean sr) throws Exception {
		loadTask = getBackgroundBitmap();
		progress = 5;
		progress = 10;
		loadDefElements(sr, 10);
		loadProgressStep++;
		loadNewFiles(sr, 20);
		loadProgressStep++;
		loadSceneElements(sr);
		progress = 70;
		loadProgressStep++;
		loadWaterfallFlow(10);
		loadProgressStep++;
		onLoadProgress(10);
		onElementsLoaded();
		progress = 100;
	}

	protected void onLoadProgress(int p) {
	}

	@Override
    public Map<DiyButtonSprite, String> resolveActionLinks(ActionLinkBean[] rules) {
        Map<DiyButtonSprite, String> actions = null;
        if (rules != null) {
            actions = new HashMap<DiyButtonSprite, String>();
            for (int i = 0; i < rules.length; i++) {
                DiyButtonSprite ele = findElementByTypeAndIndex(rules[i].getObjType(), rules[i].getObjId());
                if (ele != null) {
                    String action = ele.resolveSource(rules[i].getActionIds(), rules[i].isRepeat());
                    if (action != null) {
                        actions.put(ele, action);
                    }
                }
            }
        }
        return actions;
    }
    
    @Override
    public void bindActionLinks(ActionLinkBean[] rules) {
        if (rules != null) {
            for (int i = 0; i < rules.length; i++) {
                DiyButtonSprite ele = findElementByTypeAndIndex(rules[i].getObjType(), rules[i].getObjId());
                if (ele != null) {
                    String action = ele.resolveSource(rules[i].getActionIds(), rules[i].isRepeat());
                    if (action != null) {
                        ele.onNamed(action);
                    }
                }
            }
        }
    }

    /**
     * Creates the overlay only if none exists; an empty widget name leaves it null, so the next
     * setActive tries again. The flag is cleared in finally so a failure does not block later
     * attempts.
     */
    protected void loadOverlayScene() {
        if (!subSceneLoading) {
            subSceneLoading = true;
            try {
                if (overlayScene == null) {
                    if (overlayConfig == null) {
                        overlayConfig = new LuckyWidgetManager();
                    }
                    overlayConfig.requestUpdate();
                    String beanName = overlayConfig.pickRandomWidget();
                    if (!TextUtils.isEmpty(beanName)) {
                        overlayScene = new LuckLockView(beanName);
                        overlayScene.setResourceDir(overlayConfig.getCurrentCode());
                        overlayScene.setViewType(9605);
                        setupElement(overlayScene);
                        overlayScene.runLoad(null);
                        overlayScene.startLoad();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                subSceneLoading = false;
            }
        }
    }


    @Override
    public boolean enterScene(String sceneScript, boolean isas) {
        boolean enabled = false;
        if (!inputBlocked) {
            inputBlocked = true;
            clickCount = 0;
            try {
                ActivityRouter.route(sceneScript);
                ActivityRouter.getInstance().setEnabled(false);
                // increment the stored unlock counter, starting over before it grows too large
                DiyUnlockWriter unlockWriter = new DiyUnlockWriter(LockerApp.appContext);
                int unlockCount = unlockWriter.readCount();
                // Example: a stored 999999998 becomes 0 and then 1, so the written count stays
                // below that limit.
                if (unlockCount >= 999999998) {
                    unlockCount = 0;
                }
                unlockCount++;
                unlockWriter.writeCount(unlockCount);
                unlockWriter.commit();
                StatisticsAgent.getInstance();
                StatisticsAgent.countUnlockTimes();
                if (!TextUtils.isEmpty(pendingScriptName)) {
                    // launch the pending package only if it was requested recently
                    if (System.currentTimeMillis() - pendingTimeStamp < 30000L) {
                        LockerUtils.launchPackage(LockerApp.appContext, pendingScriptName, false);
                    }
                    pendingScriptName = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            enabled = true;
        }
        return enabled;
    }

    /**
     * The from text is used only for debug logging.
     */
    public void sortElementList(String from) {
        if (AppPaths.debugEnabled) Logger.info("FL.CLockScenceMode", "sortEleList from " + from);
        sortElementListByLayer(elements, false);
    }

    /**
     * Null or empty lists are left alone; the flag is passed to SortUtil to pick the comparator,
     * and sort errors are printed and ignored.
     */
    public static void sortElementListByLayer(List<DiyButtonSprite> list, boolean sortList) {
        try {
            if (list == null || list.size() == 0) return;
            Collections.sort(list, SortUtil.createComparator(sortList));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (AppPaths.debugEnabled) Logger.info("FL.CLockScenceMode", "sortEleListByLayer ");
    }

    @Override
    public void onFrameChanged(FrameLinkBean link, int index) {
        applyFrameLinkMode(link, index, 0);
    }

    @Override
    public void onFrameSelected(FrameLinkBean link) {
        applyFrameLinkMode(link, 0, 1);
    }

    /**
     * The link's arrays are parallel: entry i gives the element's type, id, action and, in mode 0,
     * frame row. Mode 0 sends the action with the frame at index, or frame 0 when index is -1;
     * mode 1 resets each element.
     */
    private void applyFrameLinkMode(FrameLinkBean link, int index, int mode) {
        if (link != null && link.getObjType() != null) {
            int size = link.getObjType().length;
            for (int i = 0; i < size; i++) {
                DiyButtonSprite ele = findElementByTypeAndIndex(link.getObjType()[i], link.getObjId()[i]);
                if (ele != null) {
                    switch (mode) {
                        case 0:
                            if (index == -1) {
                                ele.onTextAt(link.getAction()[i], 0);
                            } else {
                                ele.onTextAt(link.getAction()[i], link.getFrame()[i][index]);
                            }
                            break;
                        case 1:
                            ele.onReset();
                            break;
                    }
                }
            }
        }
    }

    @Override
    public void onActionsLoaded(ActionLinkBean[] rules) {
        applyActionLinkMode(rules, 0);
    }

    @Override
    public void onActionsUpdated(ActionLinkBean[] rules) {
        applyActionLinkMode(rules, 1);
    }

    /**
     * Mode 0 passes each rule's action ids and repeat flag as a new play list; mode 1 passes only
     * the ids as sounds. Rules naming no element are skipped.
     */
    private void applyActionLinkMode(ActionLinkBean[] rules, int mode) {
        if (rules != null) {
            for (int i = 0; i < rules.length; i++) {
                DiyButtonSprite ele = findElementByTypeAndIndex(rules[i].getObjType(), rules[i].getObjId());
                if (ele != null) {
                    switch (mode) {
                        case 0:
                            ele.onPlayListChanged(rules[i].getActionIds(), rules[i].isRepeat());
                            break;
                        case 1:
                            ele.onSoundsChanged(rules[i].getActionIds());
                            break;
                    }
                }
            }
        }
    }

    @Override
    public void handleAction(ElementBase ele, Intent it, Bundle b) {
        if (AppPaths.debugEnabled) {
            Logger.debug("FL.CLockScenceMode", "onAppTouched ....... "
                    + (it == null ? "" : (", intent = " + it.getAction())));
        }
        if (ele != null) {
            try {
                switch (ele.getState()) {
                    case 1:
                    {
                        StatisticsAgent.getInstance().report(ele.getState(), "APPBOX");
                        UnlockStateReader stateReader = new UnlockStateReader(LockerApp.appContext);
                        boolean isPickingAppScene = stateReader.readAppBoxFlag();
                        stateReader.commit();
                        // The default event fires only when the stored app-box flag is set.
                        if (isPickingAppScene) {
                            dispatchDefaultEvent();
                        }
                    }
                        break;
                    case 2:
                    case 4:
                    {
                        onValue(100, null);
                        StatisticsAgent.getInstance().report(ele.getState(), "QQMUSIC");
                    }
                        break;
                    case 5:
                    case 6: {
                        // State 5 routes with the SMS extra and state 6 with the phone extra, each
                        // with its own route message.
                        boolean isSms = ele.getState() == 5;
                        Intent phr = new Intent();
                        phr.putExtra(isSms ? "unlock_to_app_gotosms" : "unlock_to_app_gotophone", true);
                        ActivityRouter.getInstance().routeIntent(phr, isSms ? "gotosms OK." : "gotophone ok.");
                        StatisticsAgent.getInstance().report(ele.getState(), isSms ? "SMS" : "CALL");
                    }
                        break;
                    case 10: {
                        StatisticsAgent.getInstance().report(ele.getState(), "QRCODE");
                        UnlockStateReader stateReader = new UnlockStateReader(LockerApp.appContext);
                        boolean isQrPickingScene = stateReader.readQrFlag();
                        stateReader.commit();
                        if (isQrPickingScene) {
                            try {
                                startQrScan();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    }
                    case 11: {
                        UnlockStateReader stateReader = new UnlockStateReader(LockerApp.appContext);
                        // The flag value is read and discarded here; only the report follows.
                        stateReader.readPopFlag();
                        stateReader.commit();
                        StatisticsAgent.getInstance().report(ele.getState(), "POPAPP");
                        break;
                    }
                }
                if (it != null) {
                    LockerApp.appContext.sendBroadcast(it);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both intents are started from the application context, which Android allows only with
     * FLAG_ACTIVITY_NEW_TASK; a missing scanner app is caught and printed.
     */
    public void startQrScan() {
        if (AppPaths.yunOsDevice) {
            try {
                LockerApp.appContext.startActivity(new Intent("com.yunos.camera.SCAN_QRCODE")
                        .putExtra("extra_scan_prcess_result", true).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                ScanReporter.report("SCAN_QRCODE");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                LockerApp.appContext.startActivity(new Intent("com.google.zxing.client.android.SCAN")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onValue(int what, Object obj) {
        switch (what) {
            case 9600:
            case 9601:
                try {
                    DiyButtonSprite ele = findElementByType(103);
                    if (ele != null && (ele instanceof WaterfallFlowPanel)) {
                        WaterfallFlowPanel remind = (WaterfallFlowPanel) ele;
                        remind.setState2((byte) 4);
                    }
                } catch (Exception e) {
                    Logger.debug("CLoclScenceMode addRemindElement() has error:");
                    Logger.logException(e);
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public int combine(int objType, int subType, int atMostL) {
        return findFreePosition(objType, subType, atMostL);
    }

	/**
	 * Does nothing unless both the type and file arrays are non-empty, and it walks the type
	 * array's length. progress ends at start + (i + 1) * max / size on each pass; example: start
	 * 20, max 20, size 4 gives 25, 30, 35, 40.
	 */
	public void loadNewFiles(SenceRootBean rootbean, int max) {
		if (rootbean.getLoadNewType() == null || rootbean.getLoadNewType().length == 0) return;
		if (rootbean.getLoadNewFile() == null || rootbean.getLoadNewFile().length == 0) return;
		int size = rootbean.getLoadNewType().length;
		int start = progress;
		for (int i = 0; i < size; i++) {
			addElementNoGl(createElement(rootbean.getLoadNewFile()[i], rootbean.getLoadNewType()[i]));
			// calcProgress adds its result to the current progress, so subtracting progress here
			// leaves the offset from start rather than a running sum.
			progress = start + calcProgress(max, i + 1, size) - progress;
		}
	}

	/**
	 * Creates getCurUseCount copies of each default element and advances progress over max across
	 * the beans; any exception stops the loop and is only printed.
	 */
	private void loadDefElements(SenceRootBean rootbean, int max) {
		try {
			List<ElementBean> elements = rootbean.getDefElementList() == null ? null
					: rootbean.getDefElementList().getList();
			int size = elements == null ? 0 : elements.size();
			int start = progress;
			for (int i = 0; i < size; i++) {
			    ElementBean bean = elements.get(i);
				int count = bean.getCurUseCount();
				// A count of 0 is treated as one copy and written back to the bean.
				if (count == 0) {
					count = 1;
					bean.setCurUseCount(1);
				}
				// Stored ids are used only when their number equals the copy count. Example: count
				// 3 with three ids gives copy j id j; with two ids every copy gets 0.
				boolean hadSaveIds = bean.getSaveId() != null && bean.getSaveId().size() == count;
				DiyButtonSprite ele = null;
				for (int j = 0; j < count; j++) {/* 同組件实例的新建 */
					ele = createElement(bean.getFileName(), bean.getType());
					if (ele != null) {
						ele.setCopyIndex(j);
						ele.setSaveId(hadSaveIds ? bean.getSaveId().get(j) : 0);
						addElementNoGl(ele);
					}
				}
				// Only the last copy created for the bean is reported to the subclass.
				if (ele != null) {
					onElementAdded(ele);
				}
				progress = start + calcProgress(max, i + 1, size) - progress;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
    protected abstract void onElementAdded(DiyButtonSprite ele);

    /**
     * Returns the current progress plus current/size of max, with integer division. An empty size
     * counts as one step of one, giving the full max; example: progress 70, max 10 gives 80.
     */
    protected int calcProgress(int max, int current, int size) {
		if (size == 0) {
			size = 1;
			current = 1;
		}
		return progress + current * max / size;
	}

    /**
     * Does nothing after the idle action fired, so draw does not fire again until setActive resets
     * the flag.
     */
    public void resetIdleTimer() {
        if (!idleTimeoutFired)
            lastActiveTime = System.currentTimeMillis();
    }
}
