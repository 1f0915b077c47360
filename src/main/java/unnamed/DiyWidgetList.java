/*
 * Shows a horizontal strip of widget items drawn with GL, split between an "added" tab
 * (usingItems) and an "all" tab (onlineItems), each with its own SlideController. Items come from
 * DiyConfigDao through loadLists, or from a paged WidgetApiClient request whose pageListener
 * callbacks reload the local lists once a page arrives. Every insert appends to an item list and
 * its parallel id list together, then resizes that tab's scroll bounds through scrollAfterInsert.
 * initLayout picks the visible window from the active scroller's offset, loads icons inside it and
 * releases the rest. setActive must run before items appear, and onPause releases textures, sets
 * destroyed and nulls the item lists.
 */
package unnamed;

import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.RectF;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.qigame.lock.object.json.TimeDateLevelBean;
import com.telmerex.flocker.R;
import com.telmerex.flocker.api.dtd.widget.WidgetData;
import com.telmerex.lib.locker.object.json.JsonDiyConfig;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * Registers itself as SlideListener on both scrollers, so drags, settles and overscrolls come back
 * here; its own LoadCallback methods only remove the trailing loading placeholder.
 */
public class DiyWidgetList extends TabBarPanel implements
		LoadCallback, SlideListener {
	/**
	 * Set in setActive to the result of the network connectivity check.
	 */
	boolean ready;
	private byte loadState;//1: 读取本地列表, 2: 联网请求
	/**
	 * In setActive, a fetch is issued only while currentPage <= pageCount, or when pageCount is
	 * still 0.
	 */
	int currentPage;//下一页页码
	int pageCount;//最大页码数

	/**
	 * In update, while this is set, refreshCountdown drops by one per frame and a page fetch is
	 * sent once it reaches zero or below.
	 */
	private boolean refreshPending;
	private byte refreshCountdown;

	private int firstVisible;//第一个可见的item的index
	/**
	 * Always firstVisible + 8 after initLayout, and used as the exclusive upper bound for drawing
	 * and icon loading.
	 */
	private int lastVisible;
	private boolean destroyed;//已经被destory的标志位
	/**
	 * While true, releasing on an item does not click it and draw overlays the hint box from
	 * drawSelectedItem.
	 */
	boolean editing;//判断以加载完成上拉提示的标志位

	private TextLabel loadMoreHint;//加载完成上拉提示
	/**
	 * Press x in list content coordinates, found by subtracting the scroller offset from the
	 * screen x.
	 */
	private float dragStartX;
	private float dragStartY;

	SlideController usingScroller;//已添加tab的列表控制器
	SlideController onlineScroller;//所有tab的列表控制器
	private RectF leftTabRect;//tab的已添加界面
	private RectF rightTabRect;//tab的所有界面
	private TextLabel leftTabLabel;//已添加界面的label
	private TextLabel rightTabLabel;//所有界面的label
	private TextLabel emptyUsingTip;//空界面中已添加界面tip
	TextLabel emptyOnlineTip;//空界面中所有界面tip

	/**
	 * Top y of the item row, equal to the top of the scroller bounds built in initLayout2.
	 */
	private float listY2;

	/**
	 * Width times 1.414; half of it is the radius given to progressRing.
	 */
	private float diagonal;
	/**
	 * These icon textures are loaded on demand by the load* methods and recycled and nulled in
	 * onPause.
	 */
	PooledTexture canDownIcon;
	PooledTexture canUpdateIcon;
	PooledTexture errorIcon;
	PooledTexture inUsingIcon;
	PooledTexture waitIcon;
	PooledTexture pauseIcon;
	ProgressRing progressRing;
	float itemHeight2;

	/**
	 * These sizes are in unscaled units; initLayout2 multiplies each one by textSize in place, so
	 * they hold scaled values only after construction.
	 */
	float headerHeight = 40f;
	float scrollOffset = 0f;
	float padding2 = 10f;
	float itemWidth2 = 100f;
	private float itemGap = 3f;

	/**
	 * Filled by addToInstalled, which drops entries whose resId is already present;
	 * resumeDownloads walks this list.
	 */
	List<ResourceItem2> installedItems = new ArrayList<ResourceItem2>();
	/**
	 * Each entry of usingIds and onlineIds is the resId of the item at the same index in its item
	 * list, and the same ResourceItem2 object can sit in both lists.
	 */
	List<ResourceItem2> usingItems = new ArrayList<ResourceItem2>();//已添加tab条目列表
	List<ResourceItem2> onlineItems = new ArrayList<ResourceItem2>();//全部tab条目列表
	List<String> usingIds = new ArrayList<String>();//已添加tab条目resid列表
	List<String> onlineIds = new ArrayList<String>();//全部tab条目resid列表

	/**
	 * In this class it is only cleared and nulled, in onPause.
	 */
	private List<WidgetData> widgetDataList = null;
	/**
	 * -1 means no item is held; otherwise it indexes the list of the active tab.
	 */
	private int pressedIndex = -1;//手指按下时item的位置索引
	private float tabWidth = 100f;
	private float tabHeight = 30f;
	private float tabMargin = 10f;
	/**
	 * Read from DiyRmsStore in setActive according to listType, and moved to the front of the
	 * using list by showEmptyTips.
	 */
	public String selectedId;//选中item的id
	/**
	 * setActive branches on values 1 to 4; initLayout2 adds a fixed first item for 2 (one scene
	 * only) and for 3.
	 */
	int listType;
	String sceneId;//正在使用的scene的id
	/**
	 * Chooses the list and scroller used for touch, layout and drawing: true for usingItems, false
	 * for onlineItems.
	 */
	boolean usingTab = false;//已选定tab的标志位
	/**
	 * 0 for none, 1 for the left tab, 2 for the right tab, kept from press to release.
	 */
	private int touchedTab = 0;
	/**
	 * Allows one page request at a time: set when a fetch starts, cleared in the pageListener
	 * callbacks.
	 */
	boolean requesting = false;

	public DiyWidgetList(SceneEditor sceneEditor, byte animInterval, int listType, String sceneId, int itemWidth) {
		super(sceneEditor, animInterval);
		this.listType = listType;
		this.sceneId = sceneId;
		// setScale runs before initLayout2, which reads scale and textSize for every rectangle; an
		// itemWidth of 0 skips it.
		if (itemWidth != 0) {
			setScale(itemWidth);
		}
		initLayout2();
	}

	/**
	 * Adds every config of the scene to the all list first, then the enabled ones to the added
	 * list, so enabled items already in the all list are reused as the same objects. showEmptyTips
	 * then sets empty tips and reorders. It runs from setActive in local mode and after each page
	 * from pageListener.
	 */
	final void loadLists() {
		List<JsonDiyConfig> onlines = DiyConfigDao.getConfigsByCategory(LockerApp.appContext,
				sceneId);
		if (onlines.size() > 0) {
			addOnlineConfigs(onlines);
		}

		List<JsonDiyConfig> tmps = DiyConfigDao.getEnabledConfigsByCategory(LockerApp.appContext,
				sceneId);
		if (tmps.size() > 0) {
			addUsingConfigs(tmps);
		}
		showEmptyTips();
	}

	/**
	 * Scales the base sizes, then places both tabs side by side, centred on the view, above the
	 * strip. For example with textSize 2 the item width is 200 and the gap 6, so getScrollOffset
	 * is 200 + 24 = 224; with tabMargin 20 and tabHeight 60 the tab bottom is viewHeight - scale -
	 * 244 and its top 60 above that.
	 */
	private void initLayout2() {
		this.itemWidth2 *= this.textSize;
		this.itemHeight2 = this.itemWidth2;
		this.headerHeight *= this.textSize;
		this.diagonal = this.itemWidth2 * 1.414f;

		this.scrollOffset *= this.textSize;
		this.padding2 *= this.textSize;
		this.itemGap *= this.textSize;
		this.tabWidth *= this.textSize;
		this.tabHeight *= this.textSize;
		this.tabMargin *= this.textSize;

		this.leftTabRect = new RectF(this.viewWidth / 2f - this.tabWidth,
				this.viewHeight - this.scale - getScrollOffset() - this.tabMargin - this.tabHeight,
				this.viewWidth / 2f,
				this.viewHeight - this.scale - getScrollOffset() - this.tabMargin);
		this.rightTabRect = new RectF(this.viewWidth / 2f,
				this.viewHeight - this.scale - getScrollOffset() - this.tabMargin - this.tabHeight,
				this.viewWidth / 2f + this.tabWidth,
				this.viewHeight - this.scale - getScrollOffset() - this.tabMargin);

		Paint paint = createPaint(-1, 16, false, false);
		this.leftTabLabel = new TextLabel();
		this.leftTabLabel.setText(LockerApp.appContext.getString(R.string.scene_local), paint);
		this.rightTabLabel = new TextLabel();
		this.rightTabLabel.setText(LockerApp.appContext.getString(R.string.widget_all), paint);
		this.inUsingIcon = TextureLoader.loadResourceTexture("in_using.png", R.drawable.a1_1);

		initLoadMoreHint();

		// The strip is one item tall plus a gap above and below, with its bottom edge at
		// viewHeight - scale; both scrollers get these bounds.
		RectF bounds = new RectF(0f, this.viewHeight - this.scale - this.itemHeight2
				- this.itemGap * 2f, this.viewWidth, this.viewHeight - this.scale);
		this.usingScroller = new SlideController();
		this.usingScroller.setBounds(bounds);
		this.usingScroller.setListener(this);
		this.onlineScroller = new SlideController();
		this.onlineScroller.setBounds(bounds);
		this.onlineScroller.setListener(this);
		this.listY2 = this.viewHeight - this.scale - this.itemHeight2 - this.itemGap * 2f;

		// Type 2 in scene "290002" gets the unlock item and type 3 the default "0" item;
		// initLayout then loads the icon of that first item.
		switch (listType) {
		case 2:
			if (sceneId.equals("290002")) {
				addUnlockItem();
				initLayout();
			}
			break;
		case 3:
			addDefaultItem();
			initLayout();
			break;
		default:
			break;
		}

	}

	/**
	 * Puts one fixed item with resId "200000" in both tabs as the same object, with state 1 and
	 * iconKept set; no config is bound to it.
	 */
	private void addUnlockItem() {
		ResourceItem2 item = new ResourceItem2(this);
		item.resId = "200000";
		item.icon = TextureLoader
				.getOrLoadTexture("Scene1/ICON_UNLOCK/1_js_zidingyi_200000.png");
		item.state = 1;
		item.iconKept = true;
		this.usingItems.add(item);
		this.usingIds.add(item.resId);
		scrollAfterInsert(item, this.usingIds.size() - 1, true);

		this.onlineItems.add(item);
		this.onlineIds.add(item.resId);
		scrollAfterInsert(item, this.onlineIds.size() - 1, true);
	}

	/**
	 * The argument is the item count. Below 5 items scrolling is turned off; otherwise the travel
	 * is the content width less the view width. For example 6 items at width 100 and gap 3 give 6
	 * * 106 = 636, so the travel is 636 - viewWidth.
	 */
	private void scrollUsingTo(int column) {
		if (column >= 5) {
			float contentWidth = column * (this.itemWidth2 + this.itemGap * 2f);
			this.usingScroller.setBounce(contentWidth - this.viewWidth, true);
		} else {
			this.usingScroller.setBounce(0f, false);
		}
	}

	private void scrollOnlineTo(int column) {
		if (column >= 5) {
			float contentWidth = column * (this.itemWidth2 + this.itemGap * 2f);
			this.onlineScroller.setBounce(contentWidth - this.viewWidth, true);
		} else {
			this.onlineScroller.setBounce(0f, false);
		}
	}

	/**
	 * index is the position of the newly added item, so index + 1 is the new count used to size
	 * the scroll range.
	 */
	void scrollAfterInsert(ResourceItem2 item, int index, boolean isUsing) {
		if (isUsing) {
			scrollUsingTo(index + 1);
		} else {
			scrollOnlineTo(index + 1);
		}
	}

	/**
	 * Same pattern as addUnlockItem, with resId "0" and its own texture, added to the all list
	 * first.
	 */
	private void addDefaultItem() {
		ResourceItem2 item = new ResourceItem2(this);
		item.resId = "0";
		item.icon = TextureLoader.getOrLoadTexture("IMAGES/ui_diy_unlock_noeffect.png");
		item.state = 1;
		item.iconKept = true;
		this.onlineItems.add(item);
		this.onlineIds.add(item.resId);
		scrollAfterInsert(item, this.onlineIds.size() - 1, false);

		this.usingItems.add(item);
		this.usingIds.add(item.resId);
		scrollAfterInsert(item, this.usingIds.size() - 1, true);
	}

	/**
	 * The scroller offset grows negative as the list moves left, so -offset divided by the stride
	 * (item width plus two gaps) gives the first visible column; the cast truncates, and a
	 * positive offset is clamped to 0. Example: offset -530 with stride 106 gives column 5,
	 * preloadStart 4 and lastVisible 13, so items 4 to 12 load icons and all others release
	 * theirs. Work is skipped unless the column changed or firstVisible is 0.
	 */
	public void initLayout() {
		float offset;
		if (this.usingTab) {
			offset = this.usingScroller != null ? this.usingScroller.getOffset() : 0f;
		} else {
			offset = this.onlineScroller != null ? this.onlineScroller.getOffset() : 0f;
		}
		int column = (int) (-offset / (this.itemWidth2 + this.itemGap * 2f));
		if ((column != this.firstVisible) || (this.firstVisible == 0)) {
			this.firstVisible = column;
			if (this.firstVisible < 0) {
				this.firstVisible = 0;
			}
			int preloadStart = this.firstVisible;

			if (this.firstVisible > 0) {
				preloadStart = this.firstVisible - 1;
			}

			this.lastVisible = (this.firstVisible + 8);
			for (int i = 0; i < (this.usingTab ? this.usingItems : this.onlineItems).size(); i++) {
				if ((i >= preloadStart) && (i < this.lastVisible)) {
					(this.usingTab ? this.usingItems : this.onlineItems).get(i).loadIcon();
				} else {
					(this.usingTab ? this.usingItems : this.onlineItems).get(i).releaseIcon();
				}
			}

			updateAllItems();
		}
	}

	/**
	 * Refreshes the current-selection flag on every item; items shared by both lists are refreshed
	 * twice.
	 */
	final void updateAllItems() {
		for (int i = 0; i < this.usingItems.size(); i++) {
			this.usingItems.get(i).updateCurrentFlag();
		}
		for (int i = 0; i < this.onlineItems.size(); i++) {
			this.onlineItems.get(i).updateCurrentFlag();
		}
	}

	/**
	 * Skips configs whose resId is already listed. If the panel is destroyed mid-loop it returns
	 * at once, and initLayout is not called.
	 */
	private void insertOnlineItems(List<JsonDiyConfig> items) {
		if (AppPaths2.debugEnabled) {
			Logger2.debug("msg", "insertLocalList ....." + items.size());
		}
		for (JsonDiyConfig item : items) {
			if (this.destroyed) {
				return;
			}

			if (!this.onlineIds.contains(item.getResid())) {
				ResourceItem2 item2 = new ResourceItem2(this);
				item2.bindConfig(item);
				this.onlineItems.add(item2);
				this.onlineIds.add(item2.resId);
				scrollAfterInsert(item2, this.onlineIds.size() - 1, false);
			}
		}
		initLayout();
	}

	/**
	 * A resId already in the all list reuses that item object, so state changes show in both tabs;
	 * otherwise a new item is bound to the config.
	 */
	private void insertUsingItems(List<JsonDiyConfig> items) {
		if (AppPaths2.debugEnabled) {
			Logger2.debug("msg", "insertLocalList ....." + items.size());
		}
		for (JsonDiyConfig item : items) {
			if (this.destroyed) {
				return;
			}

			if (!this.usingIds.contains(item.getResid())) {
				if (this.onlineIds.contains(item.getResid())) {
					ResourceItem2 item2 = this.onlineItems.get(this.onlineIds.indexOf(item.getResid()));
					this.usingItems.add(item2);
					this.usingIds.add(item2.resId);
					scrollAfterInsert(item2, this.usingIds.size() - 1, true);
				} else {
					ResourceItem2 item2 = new ResourceItem2(this);

					item2.bindConfig(item);
					this.usingItems.add(item2);
					this.usingIds.add(item2.resId);
					scrollAfterInsert(item2, this.usingIds.size() - 1, true);
				}
			}

		}

		initLayout();
	}

	/**
	 * The delayed refresh fetches only while pages remain. Each frame the scroller of the active
	 * tab settles, but only when that tab has items.
	 */
	@Override
	public void update() {
		super.update();
		if (this.refreshPending) {
			this.refreshCountdown = ((byte) (this.refreshCountdown - 1));
			if ((this.refreshCountdown <= 0) && (this.currentPage <= this.pageCount)) {
				this.refreshPending = false;
				WidgetApiClient.fetchWidgets(LockerApp.appContext, this.pageListener,
						this.sceneId, this.currentPage, 18);
			}
		}
		if (this.usingTab) {
			if ((this.usingItems.size() > 0) && (this.usingScroller != null)) {
				this.usingScroller.settle();
			}
		} else if ((this.onlineItems.size() > 0) && (this.onlineScroller != null)) {
			this.onlineScroller.settle();
		}
	}

	/**
	 * On press, the start point is shifted down by the menu panel height, because draw shifts the
	 * tabs up by that height; a press inside a tab is claimed at once, so the items never see it.
	 * On stop, the point given by getVelocity is tested, and the tab switches only if it lies in
	 * the same tab the press began in.
	 */
	private boolean handleTabTouch(TouchTracker touch) {
		float InfoBarHeiht = 0f;
		boolean consumed = false;
		if (touch.isDragging()) {
			InfoBarHeiht = this.screen.menuPanel.isShowing() ? this.screen.menuPanel.getHeight() : 0f;
			float x = touch.getStartPoint().x;
			float y = InfoBarHeiht + touch.getStartPoint().y;

			if (this.leftTabRect.contains(x, y)) {
				this.touchedTab = 1;
				return true;
			}
			if (this.rightTabRect.contains(x, y)) {
				this.touchedTab = 2;
				return true;
			}
		} else if (touch.isStopped()) {
			InfoBarHeiht = this.screen.menuPanel.isShowing() ? this.screen.menuPanel.getHeight() : 0f;
			float x = touch.getVelocity().x;
			float y = InfoBarHeiht + touch.getVelocity().y;

			if ((this.touchedTab == 1) && (this.leftTabRect.contains(x, y))) {
				this.usingTab = true;
				initLayout();
				consumed = true;
			} else if ((this.touchedTab == 2) && (this.rightTabRect.contains(x, y))) {
				this.usingTab = false;
				initLayout();
				consumed = true;
			}
			this.touchedTab = 0;
		}
		return consumed;
	}

	/**
	 * The scroller sees the touch first, and its offset converts screen x to content x. The row
	 * index divides by itemHeight2 plus two gaps, which equals the stride because height equals
	 * width. Example: press x 250 with offset -106 gives 356 / 106 = 3. An index past the end
	 * resets to -1.
	 */
	private boolean handleItemTouch(TouchTracker touch) {
		boolean consumed;

		if ((this.usingTab ? this.usingItems : this.onlineItems).size() > 0) {
			float offset = 0f;
			if (this.usingTab) {
				if (this.usingScroller != null) {
					consumed = this.usingScroller.handleTouch(touch);
					offset = this.usingScroller.getOffset();
				} else {
					consumed = false;
				}
			} else if (this.onlineScroller != null) {
				consumed = this.onlineScroller.handleTouch(touch);
				offset = this.onlineScroller.getOffset();
			} else {
				consumed = false;
			}

			if (touch.isDragging()) {
				this.dragStartX = (touch.getStartPoint().x - offset);
				this.dragStartY = touch.getStartPoint().y;
				if ((this.dragStartY >= this.viewHeight - this.scale - this.itemHeight2)
						&& (this.dragStartY <= this.viewHeight - this.scale)) {
					this.pressedIndex = ((int) (this.dragStartX / (this.itemHeight2 + this.itemGap * 2f)));
					if (this.pressedIndex < (this.usingTab ? this.usingItems : this.onlineItems).size()) {
						(this.usingTab ? this.usingItems : this.onlineItems).get(this.pressedIndex).selected = true;
						consumed = true;
					} else {
						this.pressedIndex = -1;
					}
				}
			} else if (touch.isStopped()) {
				// A click fires only when not editing and the release y is still inside the row;
				// the highlight is cleared either way.
				float y = touch.getVelocity().y;
				if ((!this.editing) && (this.pressedIndex != -1)
						&& (y >= this.viewHeight - this.scale - this.itemHeight2)
						&& (y <= this.viewHeight - this.scale)) {
					(this.usingTab ? this.usingItems : this.onlineItems).get(this.pressedIndex).onClick();
					consumed = true;
				}
				if (this.pressedIndex != -1) {
					(this.usingTab ? this.usingItems : this.onlineItems).get(this.pressedIndex).selected = false;
				}
				this.pressedIndex = -1;
			}
		} else {
			consumed = false;
		}
		return consumed;
	}

	/**
	 * Order is superclass, then tabs, then refreshItems, and items only get the touch when nothing
	 * earlier claimed it.
	 */
	@Override
	public boolean onTouchEvent(TouchTracker touch) {
		boolean consumed = super.onTouchEvent(touch);

		if (!consumed) {
			consumed = handleTabTouch(touch);
		}

		refreshItems();
		return consumed ? true : handleItemTouch(touch);
	}

	@Override
	public void draw(GL10 gl, GlCanvas canvas) {
		super.draw(gl, canvas);
		try {
			// The dark band is four gaps taller than an item, matching getScrollOffset.
			canvas.drawRect(gl, 0f, this.viewWidth, this.viewHeight - this.scale - this.itemHeight2
					- this.itemGap * 4f, this.viewHeight - this.scale, 0x99000000);

			int i;
			if (this.usingTab) {
				if (this.usingItems.size() == 0) {
					if (this.emptyUsingTip != null) {
						this.emptyUsingTip.draw(gl, canvas, this.viewWidth / 2f,
								this.viewHeight - this.scale - this.itemHeight2 / 2f
										- this.itemGap * 2f, 3);
					}
				} else {
					for (i = this.firstVisible; (i < this.usingItems.size())
							&& (i < this.lastVisible); i++) {
						float x = this.itemGap + (this.itemWidth2 + this.itemGap * 2f) * i;
						this.usingItems.get(i).draw(gl, canvas, x, this.listY2);
					}
					// In the added tab, spin animations of all-list items with the same indices
					// are advanced too, since the same objects may appear in both.
					for (i = this.firstVisible; (i < this.onlineItems.size())
							&& (i < this.lastVisible); i++) {
						this.onlineItems.get(i).updateSpin();
					}
				}
			} else if (this.onlineItems.size() == 0) {
				if (this.emptyOnlineTip != null) {
					this.emptyOnlineTip.draw(gl, canvas, this.viewWidth / 2f,
							this.viewHeight - this.scale - this.itemHeight2 / 2f
									- this.itemGap * 2f, 3);
				}
			} else {
				for (i = this.firstVisible; (i < this.onlineItems.size())
						&& (i < this.lastVisible); i++) {
					float x = this.itemGap + (this.itemWidth2 + this.itemGap * 2f) * i;
					this.onlineItems.get(i).draw(gl, canvas, x, this.listY2);
				}

			}

			// Tabs are drawn shifted up by the menu panel height whenever that panel shows,
			// matching the shift applied in handleTabTouch.
			float InfoBarHeiht = 0f;
			if (this.screen.menuPanel.isShowing()) {
				InfoBarHeiht = this.screen.menuPanel.getHeight();
			}

			// The colours of the two tabs swap according to usingTab, marking the selected one.
			canvas.drawRect(
					gl,
					this.leftTabRect.left,
					this.leftTabRect.right,
					this.leftTabRect.top - InfoBarHeiht,
					this.leftTabRect.bottom - InfoBarHeiht,
					this.usingTab ? -16777216 : -870112477
							);
			canvas.drawRect(
					gl,
					this.rightTabRect.left,
					this.rightTabRect.right,
					this.rightTabRect.top - InfoBarHeiht,
					this.rightTabRect.bottom - InfoBarHeiht,
					this.usingTab ? -870112477 : -16777216
							);

			this.leftTabLabel.draw(gl, canvas, this.leftTabRect.centerX(),
					this.leftTabRect.centerY() - InfoBarHeiht, 3);
			this.rightTabLabel.draw(gl, canvas, this.rightTabRect.centerX(),
					this.rightTabRect.centerY() - InfoBarHeiht, 3);

			if (this.editing) {
				drawSelectedItem(gl, canvas);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Draws a translucent box with a stroke, 150 * textSize tall, vertically centred and as wide
	 * as shortSide, with the load-more hint text in its middle.
	 */
	private void drawSelectedItem(GL10 gl, GlCanvas canvas) {
		float i, j, k, height2 = 150f * textSize;
		i = 0f;
		j = GlobalParams.shortSide;
		k = (this.viewHeight - height2) / 2f;
		canvas.drawRectRgba(gl, i, i + j, k, k + height2, 0.5f, 0.0f, 0.0f, 0.0f);
		canvas.drawRectStrokeRgba(gl, i, i + j, k, k + height2, 2.0f * textSize, 0.5f, 1.0f, 1.0f,
				1.0f);

		if (this.loadMoreHint != null) {
			this.loadMoreHint.draw(gl, canvas, GlobalParams.shortSide >> 1, k + height2 / 2f, 3);
		}
	}

	/**
	 * Creates the hint label only once; later calls keep the existing text.
	 */
	final void initLoadMoreHint() {
		if (this.loadMoreHint == null) {
			this.loadMoreHint = new TextLabel();
			Paint paint = createPaint(-1, 21f, false, false);
			this.loadMoreHint.setText(LockerApp.appContext.getString(R.string.tip_loadmoreapp),
					paint);
		}
	}

	/**
	 * destroyed is set first so that running insert loops and showEmptyTips stop. pageListener is
	 * nulled, so fetches started after this get a null listener, and both item lists become null.
	 */
	@Override
	public void onPause() {
		super.onPause();
		this.destroyed = true;
		if (this.emptyUsingTip != null) {
			this.emptyUsingTip.release();
			this.emptyUsingTip = null;
		}
		if (this.emptyOnlineTip != null) {
			this.emptyOnlineTip.release();
			this.emptyOnlineTip = null;
		}

		if (this.leftTabLabel != null) {
			this.leftTabLabel.release();
			this.leftTabLabel = null;
		}

		if (this.rightTabLabel != null) {
			this.rightTabLabel.release();
			this.rightTabLabel = null;
		}

		if (this.canDownIcon != null) {
			this.canDownIcon.recycle();
			this.canDownIcon = null;
		}
		if (this.canUpdateIcon != null) {
			this.canUpdateIcon.recycle();
			this.canUpdateIcon = null;
		}

		if (this.inUsingIcon != null) {
			this.inUsingIcon.recycle();
			this.inUsingIcon = null;
		}
		if (this.errorIcon != null) {
			this.errorIcon.recycle();
			this.errorIcon = null;
		}
		if (this.waitIcon != null) {
			this.waitIcon.recycle();
			this.waitIcon = null;
		}
		if (this.pauseIcon != null) {
			this.pauseIcon.recycle();
			this.pauseIcon = null;
		}

		this.pageListener = null;

		if (this.onlineItems != null) {
			for (ResourceItem2 item : this.onlineItems) {
				item.resetIconLoading();
			}
			this.onlineItems.clear();
			this.onlineItems = null;
		}
		if (this.usingItems != null) {
			for (ResourceItem2 item : this.usingItems) {
				item.resetIconLoading();
			}
			this.usingItems.clear();
			this.usingItems = null;
		}
		if (this.onlineIds != null) {
			this.onlineIds.clear();
			this.onlineIds = null;
		}
		if (this.widgetDataList != null) {
			this.widgetDataList.clear();
			this.widgetDataList = null;
		}

		if (this.loadMoreHint != null) {
			this.loadMoreHint.release();
			this.loadMoreHint = null;
		}
	}

	/**
	 * Types 3 and 4 fall back to "0" when the stored id is at most one character. When connected,
	 * the paging values come from preferences keyed by sceneId. A refresh within the last 86400000
	 * ms (one day) uses local data, unless a request is running; otherwise loading restarts at
	 * page 1. A stored timestamp of 0 is always older than a day, so it forces a network load.
	 */
	@Override
	public void setActive(boolean isActive) {
		super.setActive(isActive);

		DiyRmsStore store = new DiyRmsStore();
		if (this.listType == 2) {
			GlobalParams.defaultVersionCode = store.readVersionCode();
			this.selectedId = GlobalParams.defaultVersionCode;
		} else if (this.listType == 1) {
			this.selectedId = store.readSelectedId();
		} else if (this.listType == 3) {
			this.selectedId = store.readSelectedIdFor(this.listType, "");
			if (this.selectedId.length() <= 1) {
				this.selectedId = "0";
			}
		} else if (this.listType == 4) {
			this.selectedId = store.readSelectedIdFor(this.listType, "");
			if (this.selectedId.length() <= 1) {
				this.selectedId = "0";
			}
		}

		if (NetworkUtils4.isConnected(LockerApp.appContext)) {
			SharedPreferences prefs = LockerApp.appContext.getSharedPreferences(
					"default_shared_prefs", 0);

			this.currentPage = prefs.getInt("key_pref_widget_pages_current_" + this.sceneId,
					1);
			this.pageCount = prefs.getInt("key_pref_widget_pages_num_" + this.sceneId, 0);

			long updated = prefs.getLong("key_pref_widget_pages_updated_" + this.sceneId, 0L);
			// 一天内已更新过则只读取本地列表
			if ((!this.requesting)
					&& (System.currentTimeMillis() - updated < 86400000L)) {
				this.loadState = 1;
			} else {
				this.loadState = 2;
				this.currentPage = 1;
			}
		} else {
			this.loadState = 1;
		}

		// If a request is already running while loadState is 2, neither branch runs and nothing is
		// loaded here.
		if ((this.loadState == 2) && (!this.requesting)
				&& ((this.currentPage <= this.pageCount) || (this.pageCount == 0))) {
			this.requesting = true;
			WidgetApiClient.fetchWidgets(LockerApp.appContext, this.pageListener,
					this.sceneId, this.currentPage, 18);

			// A placeholder with resId "-1" is appended to the all list; callbacks remove it only
			// while it is still the last item.
			LoadingResourceItem item = new LoadingResourceItem(this);
			item.resId = "-1";
			this.onlineItems.add(item);
			this.onlineIds.add(item.resId);
			scrollAfterInsert(item, this.onlineIds.size() - 1, false);
			initLayout();
		} else if (this.loadState == 1) {
			loadLists();
		}


		this.ready = NetworkUtils4.isConnected(LockerApp.appContext);
		store.close();
		updateAllItems();
		// Starts icon downloads only for the tab that is active at this point.
		refreshItemStates2(this.usingTab);

		StatisticsAgent.reportRole(this.sceneId);
	}

	@Override
	public void onAttach() {
		super.onAttach();
	}

	/**
	 * Each of these loaders assigns a texture field that onPause later recycles.
	 */
	final void loadUpdateIcon() {
		this.canUpdateIcon = TextureLoader.loadResourceTexture("can_update.png", R.drawable.a1_1);
	}

	final void loadDownIcon() {
		this.canDownIcon = TextureLoader.loadResourceTexture("can_down.png", R.drawable.a1_1);
	}

	final void loadErrorIcon() {
		this.errorIcon = TextureLoader.loadResourceTexture("widget_err.png", R.drawable.a1_1);
	}

	final void loadWaitIcon() {
		this.waitIcon = TextureLoader.loadResourceTexture("widget_wait.png", R.drawable.a1_1);
	}

	final void loadPauseIcon() {
		this.pauseIcon = TextureLoader.loadResourceTexture("widget_pause.png", R.drawable.a1_1);
	}

	/**
	 * Created once; the ring radius is half the item diagonal.
	 */
	final void initProgressRing() {
		if (this.progressRing == null) {
			this.progressRing = new ProgressRing();
			this.progressRing.init(this.diagonal / 2f, 10f, 10.0F, 270f, 60f);
			this.progressRing.setColor(0);
		}
	}


	public void addUsingConfigs(List<JsonDiyConfig> items) {
		insertUsingItems(items);
	}


	public void addOnlineConfigs(List<JsonDiyConfig> items) {
		insertOnlineItems(items);
	}

	/**
	 * The added tab is tested by item count and the all tab by id count; the selected item is
	 * always moved to the front of the added list afterwards.
	 */
	public void showEmptyTips() {
		if (!this.destroyed) {
			if (this.usingItems.size() == 0) {
				if (this.emptyUsingTip == null) {
					this.emptyUsingTip = new TextLabel();
				}
				Paint paint = createPaint(-1, 20f, false, false);
				this.emptyUsingTip.setText(
						LockerApp.appContext.getString(R.string.diy_widget_loc_empty), paint);
			}
			if (this.onlineIds.size() == 0) {
				if (this.emptyOnlineTip == null) {
					this.emptyOnlineTip = new TextLabel();
				}
				Paint paint = createPaint(-1, 20f, false, false);
				this.emptyOnlineTip.setText(
						LockerApp.appContext.getString(R.string.diy_widget_online_empty), paint);
			}

			reorderItems(this.selectedId, 0, this.usingItems, true);
		}
	}



	/**
	 * Position is forced for type 3 ("0" first, anything else second) and for scene "290002"
	 * ("200000" first, others second); the scene rule wins when both apply. Only the first match
	 * moves. The ids are then rebuilt from the items in the new order, and the final
	 * scrollAfterInsert call sizes the bounds for len items.
	 */
	void reorderItems(String id, int position, List<ResourceItem2> rstItems,
			boolean isUsing) {
		int len = rstItems.size();
		if (this.listType == 3) {
			if (id.equals("0"))
				position = 0;
			else {
				position = 1;
			}
		}
		if (this.sceneId.equals("290002")) {
			if (id.equals("200000"))
				position = 0;
			else {
				position = 1;
			}
		}

		for (int i = 0; i < len; i++) {
			if (rstItems.get(i).resId.equals(id)) {
				ResourceItem2 item = rstItems.get(i);
				rstItems.remove(i);
				rstItems.add(position, item);
				break;
			}

		}

		if (isUsing)
			this.usingIds.clear();
		else {
			this.onlineIds.clear();
		}
		for (int i = 0; i < len; i++) {
			if (isUsing)
				this.usingIds.add(rstItems.get(i).resId);
			else {
				this.onlineIds.add(rstItems.get(i).resId);
			}

			scrollAfterInsert(rstItems.get(i), i, isUsing);
		}
		initLayout();
	}

	@Override
	public void onPress() {
	}

	/**
	 * Once the scroller reports a drag, the held item loses its highlight and pressedIndex resets,
	 * so the gesture cannot also click.
	 */
	@Override
	public void onDrag() {
		if (this.usingTab) {
			if (this.pressedIndex != -1) {
				this.usingItems.get(this.pressedIndex).selected = false;
			}
		} else if (this.pressedIndex != -1) {
			this.onlineItems.get(this.pressedIndex).selected = false;
		}

		this.pressedIndex = -1;
		initLayout();
	}

	@Override
	public void onSettle() {
		initLayout();
	}

	@Override
	public void onOverscrollTop() {
	}

	/**
	 * Reaching the end of the list requests the next page and appends a loading placeholder while
	 * pages remain; the layout is not recomputed here.
	 */
	@Override
	public void onOverscrollBottom() {
		if ((!this.requesting) && (this.currentPage <= this.pageCount)) {
			this.requesting = true;
			WidgetApiClient.fetchWidgets(LockerApp.appContext, this.pageListener,
					this.sceneId, this.currentPage, 18);

			LoadingResourceItem item = new LoadingResourceItem(this);
			item.resId = "-1";
			this.onlineItems.add(item);
			this.onlineIds.add(item.resId);
			scrollAfterInsert(item, this.onlineIds.size() - 1, false);
		}
	}

	/**
	 * Removes the trailing placeholder and shrinks the scroll range to the remaining count;
	 * network results go to pageListener instead.
	 */
	@Override
	public void onDataLoaded() {
		if (this.onlineItems.size() > 0) {
			ResourceItem2 item = this.onlineItems.get(this.onlineItems.size() - 1);
			if ((item instanceof LoadingResourceItem)) {
				this.onlineItems.remove(item);
				this.onlineIds.remove("-1");
				item.resetIconLoading();
				scrollOnlineTo(this.onlineIds.size());
			}
		}
	}

	@Override
	public void onError(Enum<LoadStatus> status) {
		if (this.onlineItems.size() > 0) {
			ResourceItem2 item = this.onlineItems.get(this.onlineItems.size() - 1);
			if ((item instanceof LoadingResourceItem)) {
				this.onlineItems.remove(item);
				this.onlineIds.remove("-1");
				item.resetIconLoading();
				scrollOnlineTo(this.onlineIds.size());
			}
		}
	}

	/**
	 * Item height plus four gaps, for example 100 + 4 * 3 = 112 at textSize 1.
	 */
	@Override
	public float getScrollOffset() {
		return this.itemHeight2 + this.itemGap * 4.0F;
	}

	/**
	 * Marks the config visible, enabled, locked and selected. For a new id it parses the widget
	 * JSON and resets each level; a type T with levels {1, 2} resets keys T_1 and T_2. A parse
	 * failure is logged and reported but selection still proceeds. Returns the result of
	 * screen.reloadTimeDate.
	 */
	boolean applyWidgetSelection(DiyConfig config, String id,
			String widgetValue) {
		config.setVisible(true);
		config.setEnabled(true);
		config.setLocked(true);
		config.setSelected(true);
		config.setWidgetId(id);
		config.setTitle(widgetValue);

		if (!id.equals(this.selectedId)) {
			String type = config.getWidgetType();
			String widgetJson = config.getWidgetValue();
			if (widgetJson != null) {

				try {
					TimeDateLevelBean bean = new Gson().fromJson(widgetJson, TimeDateLevelBean.class);//解析json文件

					int[] levels = bean.getmLevels();//等级数组
					for (int level : levels) {
						setWidgetValues(config, type + "_" + level, type + "_" + level, type + "_" + level);
					}
				} catch (JsonParseException e) {
					e.printStackTrace();
					Logger2.error("JsonParseException:", e.getMessage());
					StatisticsAgent.reportNothing("DiyNewListMode useTime");
				}
			}
		}
		this.selectedId = id;

		boolean changed = this.screen.reloadTimeDate();
		this.screen.gestureHandler.setActive(true);

		this.screen.cancelPending();

		refreshItems();

		return changed;
	}

	/**
	 * The only caller passes the same key three times; each level gets weight 1, offset 0 and one
	 * fixed colour.
	 */
	void setWidgetValues(DiyConfig config, String weightKey, String offsetKey,
			String colorKey) {

		float ff = 1.0F;
		config.setWeight(weightKey, ff);
		config.setOffset(offsetKey, 0.0F);
		config.setColor(colorKey, 268435455);
	}

	/**
	 * Items without an icon in iconState 0, 2 or 3 are set to 3 and start downloading; the "-1"
	 * placeholder is skipped.
	 */
	private void refreshItemStates2(boolean isUsing) {
		for (ResourceItem2 item : isUsing ? this.usingItems : this.onlineItems) {
			if ((item.icon == null)
					&& ((item.iconState == 0)
							|| (item.iconState == 2) || (item.iconState == 3))
							&& !item.resId.equals("-1")) {
				item.iconState = 3;
				item.startIconDownload();
			}
		}
	}

	/**
	 * Scans linearly by resId, so at most one item per resId is kept.
	 */
	void addToInstalled(ResourceItem2 item) {
		boolean foundItem = false;
		for (ResourceItem2 item2 : this.installedItems) {
			if (item.resId.equals(item2.resId)) {
				foundItem = true;
				break;
			}
		}

		if (!foundItem)
			this.installedItems.add(item);
	}

	/**
	 * With more than two installed items, only the first in state 5 restarts; with two or fewer,
	 * every item in state 5 restarts.
	 */
	public void resumeDownloads() {
		if (this.installedItems.size() > 2) {
			for (ResourceItem2 item : this.installedItems) {
				if (item.state == 5) {
					item.startDownload();
					break;
				}
			}
		} else
			for (ResourceItem2 item : this.installedItems)
				if (item.state == 5)
					item.startDownload();
	}

	/**
	 * Callbacks for page requests. Both remove the trailing placeholder and clear requesting. A
	 * failure shows the failed text when the all list is empty; a success reads the paging values
	 * back from the same preference keys setActive uses, then rebuilds from local storage through
	 * loadLists.
	 */
	private LoadCallback pageListener = new LoadCallback() {
		@Override
		public void onError(Enum<LoadStatus> status) {
			try {
				if (DiyWidgetList.this.onlineItems.size() > 0) {
					ResourceItem2 item = DiyWidgetList.this.onlineItems
							.get(DiyWidgetList.this.onlineItems.size() - 1);
					if ((item instanceof LoadingResourceItem)) {
						DiyWidgetList.this.onlineItems.remove(item);
						DiyWidgetList.this.onlineIds.remove("-1");
						item.resetIconLoading();
						DiyWidgetList.this.scrollOnlineTo(DiyWidgetList.this.onlineIds.size());
					}
				}
				// Failure text replaces the empty tip only when no item at all remains in the all
				// tab.
				if (DiyWidgetList.this.onlineIds.size() == 0) {
					if (DiyWidgetList.this.emptyOnlineTip == null) {
						DiyWidgetList.this.emptyOnlineTip = new TextLabel();
					}
					Paint paint = createPaint(-1, 20f, false,
							false);
					DiyWidgetList.this.emptyOnlineTip.setText(
							LockerApp.appContext.getString(R.string.diy_widget_online_failed),
							paint);
				}
				DiyWidgetList.this.requesting = false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onDataLoaded() {
			try {
				SharedPreferences prefs = LockerApp.appContext.getSharedPreferences(
						"default_shared_prefs", 0);

				DiyWidgetList.this.currentPage = prefs
						.getInt("key_pref_widget_pages_current_"
								+ DiyWidgetList.this.sceneId, 1);
				DiyWidgetList.this.pageCount = prefs
						.getInt("key_pref_widget_pages_num_"
								+ DiyWidgetList.this.sceneId, 0);

				if (DiyWidgetList.this.onlineItems.size() > 0) {
					ResourceItem2 item = DiyWidgetList.this.onlineItems
							.get(DiyWidgetList.this.onlineItems.size() - 1);
					if ((item instanceof LoadingResourceItem)) {
						DiyWidgetList.this.onlineItems.remove(item);
						DiyWidgetList.this.onlineIds.remove("-1");
						item.resetIconLoading();
						DiyWidgetList.this.scrollOnlineTo(DiyWidgetList.this.onlineIds.size());
					}
				}

				// The fetched page is merged from local storage, not from the response object, so
				// duplicates are dropped by the resId checks in the insert methods.
				loadLists();
				DiyWidgetList.this.requesting = false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
}
