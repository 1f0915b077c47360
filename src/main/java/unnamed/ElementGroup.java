/*
 * Groups child sprites in the DIY editor into one movable, rotatable and zoomable block. When the
 * group holds exactly one TimeDateWidget, index and state reads and writes go to a DiyConfig, or a
 * DiyRmsStore when the editor's useAltConfig is set, keyed by that child's object type instead of
 * to the base sprite. Touches on a pressed group drag it within margins and pass on to its first
 * child. Touches on an unpressed group are mapped into the group's frame and offered to each child
 * in turn. Drawing applies the group's rotation and zoom around the centre of bounds4, and
 * position, zoom and rotation are saved under the config prefix plus "_" plus index3.
 */
package unnamed;

import android.graphics.PointF;
import android.graphics.RectF;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telmerex.lib.locker.object.json.JsonDiyElement;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * Diy内嵌日期时间小插件
 *
 */
public class ElementGroup extends DiyButtonSprite {

	/**
	 * Shared editor that supplies useAltConfig, the reusable state5 matrix, the page listener, the
	 * groups list and the touched flag.
	 */
	final TimeDateEmbed editor;

	/**
	 * The group's unrotated rectangle; updateBounds points bounds at this same RectF object.
	 */
	RectF bounds4;

	// ------------------------------------------------------------------------------------------
	// properties
	// ------------------------------------------------------------------------------------------
	// 状态属性
	boolean detached;
	// removed in the editor
	boolean locked;
	
	// 元素序号
	int index3;
	
	// 子元素
	List<ElementEntry> children;
	
	// 触摸属性
	boolean selected = false;
	boolean touchHit;
	boolean dragging;
	
	// 选择范围
	private float leftMargin;
	private float rightMargin;
	/**
	 * move keeps the centre of bounds4 at least this far inside the corresponding screen edge.
	 */
	float topMargin;
	float bottomMargin;

	
	public ElementGroup(TimeDateEmbed editor, String name) {
		super(name);
		this.editor = editor;
	}

	@Override
	public void setIndex(int index) {
		// A lone TimeDateWidget child keeps its index in the config under its type string, and is
		// refreshed so the new value shows.
		if (children.size() == 1) {
			if(children.get(0).element instanceof TimeDateWidget) {
				TimeDateWidget sprite = (TimeDateWidget) children.get(0).element;
				DiyConfig diyConfig;
				if (editor.useAltConfig) {
					diyConfig = new DiyRmsStore();
				} else {
					diyConfig = new DiyConfig();
				}
				diyConfig.putIndex(String.valueOf(sprite.getObjType2()), index);
				diyConfig.commit();
				sprite.requestRefresh();
				return;
			}
		}
		super.setIndex(index);
	}

	@Override
	public int getIndex() {
		if (children.size() == 1) {
			if(children.get(0).element instanceof TimeDateWidget) {
				TimeDateWidget sprite = (TimeDateWidget) children.get(0).element;
				DiyConfig diyConfig;
				if (editor.useAltConfig) {
					diyConfig = new DiyRmsStore();
				} else {
					diyConfig = new DiyConfig();
				}
				// Reads the same key that setIndex writes, so the two stay paired even though the
				// base index is never touched.
				int ret = diyConfig.getIndex(String.valueOf(sprite.getObjType2())) ;
				diyConfig.commit();
				
				return ret;
			}
		}
		return super.getIndex();
	}

	@Override
	public void setState(int state) {
		if (children.size() == 1) {
			if(children.get(0).element instanceof TimeDateWidget) {
				TimeDateWidget sprite = (TimeDateWidget) children.get(0).element;
				DiyConfig diyConfig;
				if (editor.useAltConfig) {
					diyConfig = new DiyRmsStore();
				} else {
					diyConfig = new DiyConfig();
				}
				diyConfig.putState(String.valueOf(sprite.getObjType2()), state);
				diyConfig.commit();
				sprite.requestRefresh();
				return;
			}
		}
		super.setState(state);
	}

	@Override
	public int getState2() {
		if (children.size() == 1) {
			if(children.get(0).element instanceof TimeDateWidget) {
				TimeDateWidget sprite = (TimeDateWidget) children.get(0).element;
				DiyConfig diyConfig;
				if (editor.useAltConfig) {
					diyConfig = new DiyRmsStore();
				} else {
					diyConfig = new DiyConfig();
				}
				int retOut = diyConfig.getState(String.valueOf(sprite.getObjType2()));
				diyConfig.commit();
				return retOut;
			}
		}
		return super.getState2();
	}

	/**
	 * Persists the position as JSON, then zoom and rotation, all under one key; with index3 = 2
	 * the key ends in "_2".
	 */
	private void saveState(){
		DiyConfig diyConfig;
		if (editor.useAltConfig) {
			diyConfig = new DiyRmsStore();
		} else {
			diyConfig = new DiyConfig();
		}
		final String keyPrefix = diyConfig.getKeyPrefix();
		// 保存详细的属性
		JsonDiyElement	element = new JsonDiyElement() ;
		// x/y坐标
		if(children.size() == 1 && children.get(0).element instanceof TimeDateWidget){
			element.setX(children.get(0).element.getPosX());
			element.setY(children.get(0).element.getPosY());
		}else {
			element.setX(bounds4.left);
			element.setY(bounds4.top);
		}
		// If JSON serialisation fails, only the position is lost; zoom and rotation are still
		// written and committed below.
		try {
			diyConfig.putElementJson(keyPrefix + "_" + index3, new Gson().toJson(element));
		} catch (JsonParseException e) {
			e.printStackTrace();
			Logger.e("JsonParseException:", e.getMessage());
			StatsReporter.reportNothing("MEleTimeDateEmbed.Element onSave");
		}
		diyConfig.putZoom(keyPrefix + "_" +index3, super.zoom);
		diyConfig.putRotation(keyPrefix + "_" + index3, super.rotation);
		diyConfig.commit();
	}

	@Override
	public void onUpdate() {
		DiyConfig diyConfig;
		if (editor.useAltConfig) {
			diyConfig = new DiyRmsStore();
		} else {
			diyConfig = new DiyConfig();
		}
		// state2 is persisted first and then pushed to each child, so the children and the stored
		// value agree.
		diyConfig.putState2(diyConfig.getKeyPrefix() + "_" + index3, state2);
		diyConfig.commit();
		
		if (children != null && children.size() > 0) {
			for (ElementEntry entry : children) {
				entry.element.setState(state2);
			}
		}
	}

	@Override
	public boolean onTouch(TouchTracker tracker) {
		if(isPressed()){
			if(isCanTouch()){
				// Resize and close handles get the first chance through onTouch2; while that
				// gesture is still running the event ends here, and when it stops the result is
				// saved and handling falls through.
				if(active && releaseIfIdle()){
					if(onTouch2(tracker)) {
						if(!tracker.isStopped()) {
							return true;
						}
						saveState();
					}
				}
				PointF bounds1 = null;
				if(!dragging){
					bounds1 = LockerUtils.transformRect(tracker.getStartPoint().x, tracker.getStartPoint().y, bounds4.centerX(), bounds4.centerY(), rotation, zoom, zoom);
				}
				
				// When dragging, the contains check is skipped. Otherwise
				// the start point is first mapped into the group's unrotated, unzoomed frame and
				// then tested against bounds4.
				if(dragging || bounds4.contains(bounds1.x, bounds1.y)) {

					// At drag start the start point is hit-tested again; the selection follows the
					// hit, and on a hit the first child is pressed, gets the touch, and the
					// listener is told that child's type.
					if(tracker.isDragging()) {
						// 根据坐标选中目标节点
						dragging = false;
						if (bounds1 == null) {
							bounds1 = LockerUtils.transformRect(tracker.getStartPoint().x, tracker.getStartPoint().y, bounds4.centerX(), bounds4.centerY(), rotation, zoom, zoom);
						}
						touchHit = bounds4.contains(bounds1.x, bounds1.y);
						selected = touchHit;
						setDiyMode(selected);
						if (touchHit) {
							final DiyButtonSprite child = children.get(0).element;
							child.setPressed(true);
							child.onTouch(tracker);
							child.setDiyMode(false);
							editor.listener.onPageChange(child.getObjType2());
						}
					} else if (tracker.isStopped()) {
						if (touchHit) {
							final DiyButtonSprite child = children.get(0).element;
							child.setPressed(true);
							child.onTouch(tracker);
							child.setDiyMode(false);
						}
						dragging = false;
						touchHit = false;
						saveState();
					}

					// Consuming the event needs a whole pixel of movement, matching move's own
					// threshold, and setting dragging lets later events skip the contains test.
					if(tracker.isPressed()) {
						// 判断是否屏蔽系统滑屏
						if (touchHit && children.size() == 1 && children.get(0).element instanceof TimeDateWidget &&
								(((int) tracker.getDx()) != 0 || ((int) tracker.getDy()) != 0)) {
							tracker.setConsumed(true);
						}
						move(tracker.getDx(), tracker.getDy(), false);
						dragging = true;
					}
					return true;
				}
			}
		}else {
			// Start, velocity and current points are rotated and zoomed about the bounds centre,
			// while the deltas are transformed about the origin because they are relative; the
			// first child that handles the copy ends the loop.
			if (children != null && children.size() > 0) {
				for (ElementEntry entry : children) {
					// 子元素进行触摸检测
					TouchTracker touchTracker2 = new TouchTracker();
					tracker.copyTo(touchTracker2);
					float x = tracker.getStartPoint().x;
					float y = tracker.getStartPoint().y;
					float x1 = tracker.getVelocity().x;
					float y1 = tracker.getVelocity().y;
					float x2 = tracker.getCurrentPoint().x;
					float y2 = tracker.getCurrentPoint().y;
					PointF startPoint = LockerUtils.transformRect(x, y, bounds.centerX(), bounds.centerY(), rotation, zoom, zoom);
					PointF velocity = LockerUtils.transformRect(x1, y1, bounds.centerX(), bounds.centerY(), rotation, zoom, zoom);
					PointF p = LockerUtils.transformRect(x2, y2, bounds.centerX(), bounds.centerY(), rotation, zoom, zoom);
					touchTracker2.setStartPoint(startPoint);
					touchTracker2.setVelocity(velocity);
					touchTracker2.setCurrentPoint(p);
					PointF velocity2 = LockerUtils.transformRect(tracker.getDx(), tracker.getDy(), 0, 0, rotation, zoom, zoom);
					touchTracker2.setDx(velocity2.x);
					touchTracker2.setDy(velocity2.y);
					if (entry.element.onTouch(touchTracker2)) {
						
						// 操作完毕后重置状态
						touchTracker2.press(x, y, 0L);
						touchTracker2.updateVelocity(x1, y1);
						return true;
					}
					// 重置触摸状态
					touchTracker2.press(x, y, 0L);
					touchTracker2.updateVelocity(x1, y1);
				}
			}
		}
		return false;
	}

	@Override
	public void onStart2() {
		super.onStart2();
		// children must already be set, because entries are iterated without a null check on the
		// list.
		for (ElementEntry entry : children) {
			if(entry.element != null){
				entry.element.onStart2();
			}
		}
	}

	@Override
	public void drawElement(GL10 gl, GlCanvas canvas) {
		super.drawElement(gl, canvas);
		// state5 is shared by the editor, so it is reset before each use; both matrix stacks are
		// popped in finally so that a failing child draw cannot leave them unbalanced.
		editor.state5.reset();
		canvas.rotateAround(editor.state5, bounds4.centerX(), bounds4.centerY(), rotation, zoom, zoom);
		gl.glPushMatrix();
		canvas.pushMatrix(gl, editor.state5);
		// In selection mode a pressed group draws its children fully opaque while releaseIfIdle
		// holds, and half transparent otherwise.
		if(isPressed() && SceneManager.getInstance().currentScene.isSelectionActive()) {
			if (releaseIfIdle()) {
				canvas.setOpacity(1.0f);
			} else {
				canvas.setOpacity(0.5f);
			}
		}
		try{
			if( children != null){
				for (ElementEntry entry : children) {
					// 设置颜色透明度
					canvas.setTint(state2);
					boolean oringin = false ;
					// Bounds are re-taken from the child only when bounds4 is empty or its left
					// edge has drifted too far: with scaleX 1, bounds4.left 100 and bounds2.left
					// 160, the gap of 60 exceeds 50.
					if(bounds4.width() == 0f || Math.abs(bounds4.left - bounds2.left) > 50f * getScaleX()){
						oringin = true ;
					}
					
					if(entry.element != null){
						entry.element.drawElement(gl, canvas);
						
						// 如果本控件中只有一个子插件, 并且是时间插件, 则用插件的最新的边框并赋予根控件
						if(oringin && children.size() == 1 && entry.element instanceof TimeDateWidget ){
							TimeDateWidget child = (TimeDateWidget) entry.element;
							if(child.getBounds4().width() != 0f){
								setBounds(child.getBounds4());
							}
						}
					}
					// 重置颜色透明度
					canvas.resetTint();
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}finally {
			// 绘制完毕后，恢复透明度，防止影响后续正常绘制
			if(isPressed() && SceneManager.getInstance().currentScene.isSelectionActive()) {
				canvas.resetOpacity();
			}
			canvas.popMatrix(gl);
			gl.glPopMatrix();
		}
		
		// The frame uses rotation with unit scale and is inset by half a button on each side: with
		// bounds2 running from 0 to 200 and buttonWidth 40, it spans 20 to 180.
		if(isPressed() && releaseIfIdle()){
			editor.state5.reset();
			canvas.rotateAround(editor.state5, bounds4.centerX(), bounds4.centerY(), rotation, 1f, 1f);
			gl.glPushMatrix();
			canvas.pushMatrix(gl, editor.state5);
			try{
				// 绘制选择框
				canvas.drawRect(gl,
						bounds2.left + buttonWidth / 2f,
						bounds2.right - buttonWidth / 2f,
						bounds2.top + buttonHeight / 2f,
						bounds2.bottom - buttonHeight / 2f,
						editor.touched ? 0x2A000000 : 0x2AFFFFFF);
				// 绘制边框
				canvas.drawRectOutline(gl,
						bounds2.left + buttonWidth / 2f,
						bounds2.right - buttonWidth / 2f,
						bounds2.top + buttonHeight / 2f,
						bounds2.bottom - buttonHeight / 2f,
						2f * getScaleX(),
						0x80FFFFFF);
				
				// 绘制改变大小的控制点
				drawChangeButton(gl, canvas, bounds2.right, bounds2.bottom);
				drawCloseButton(gl, canvas, bounds2.left, bounds2.top);
			}catch (Exception e){
				e.printStackTrace();
			}finally {
				canvas.popMatrix(gl);
				gl.glPopMatrix();
			}
		}
	}
	
	/**
	 * Indexes 0 to 3 clear the matching slot-used flag; any other index changes nothing but still
	 * commits.
	 */
	private void resetFlag(int index){
		DiyConfig diyConfig;
		if (editor.useAltConfig) {
			diyConfig = new DiyRmsStore();
		} else {
			diyConfig = new DiyConfig();
		}

		switch (index) {
			case 0 : diyConfig.setFirstSlotUsed(false); break;
			case 1 : diyConfig.setSecondSlotUsed(false); break;
			case 2 : diyConfig.setThirdSlotUsed(false); break;
			case 3 : diyConfig.setFourthSlotUsed(false); break;
		}
		diyConfig.commit();
	}

	@Override
	public void onSelected() {
		synchronized (children) {
			if (children != null && children.size() > 0) {
				detached = false;
				if (SceneManager.getInstance().currentScene != null && SceneManager.getInstance().currentScene instanceof SceneEditor) {
					locked = true;
					SceneManager.getInstance().currentScene.setDrawingEnabled(true);
					SceneEditor sc = SceneManager.getInstance().currentScene;
					sc.cancelPending();
					try {
						// Each entry has its own try, so one failing removal does not stop the
						// rest from freeing their slots.
						for (ElementEntry entry : children) {
							if (entry != null) {
								try {
									resetFlag(entry.index);
									if (entry.element != null) {
										sc.removeElement(entry.element);
									}
									sc.setSelected((DiyButtonSprite) null);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
						// Leaving tab type 10 or 11 while this group is gone resets the tab to -1
						// and selects tool 1.
						editor.groups.remove(this);
						if (sc.getTabType() == 10
								|| sc.getTabType() == 11) {
							sc.setTabType((byte) -1);
							sc.selectTool((byte) 1);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					SceneManager.getInstance().currentScene.setDrawingEnabled(false);
				}
			}
		}
	}
	
	public void resetTouch(){
		touchHit = false;
		dragging = false;
	}

	public void move(float dx, float dy, boolean abs) {
		// 如果移动距离小于1像素, 则不移动
		if(((int)dx) == 0 && ((int)dy) == 0){
			return ;
		}

		float oldLeft = bounds4.left;
		float oldTop = bounds4.top;
		bounds4.offset(dx, dy);

		// The clamp puts the centre exactly on the margin: with leftMargin 80 and width 100, left
		// becomes 30, so the centre is 80.
		if(bounds4.centerX() < leftMargin){
			bounds4.offsetTo(leftMargin - bounds4.width() / 2, bounds4.top);
		}else if(bounds4.centerX() > GlobalParams.shortSide - rightMargin){
			bounds4.offsetTo(GlobalParams.shortSide - (rightMargin - bounds4.width() / 2) - bounds4.width(), bounds4.top);
		}
		
		if(bounds4.centerY() <= topMargin){
			bounds4.offsetTo(bounds4.left , topMargin - bounds4.height() / 2);
		}else if(bounds4.centerY() >= GlobalParams.usableLongSide + GlobalParams.statusBarHeight - bottomMargin - 60*GlobalParams.widthScale){
			bounds4.offsetTo(bounds4.left , GlobalParams.usableLongSide + GlobalParams.statusBarHeight 
					 - 60*GlobalParams.widthScale - (bottomMargin  - bounds4.height() / 2) - bounds4.height());
		}

		// 设定移动距离
		if (!abs) {
			dx = bounds4.left - oldLeft;
			dy = bounds4.top - oldTop;
		}
		
		// 设置子元素移动距离
		if (children != null && children.size() != 0) {
			for (ElementEntry entry : children) {
				entry.element.moveBy(dx, dy);
			}
		}
		
		// Recomputes the touch rectangle from the new bounds4.
		onLoaded();
	}

	public void setLeftMargin(float m) {
		leftMargin = m;
	}

	public void setRightMargin(float m) {
		rightMargin = m;
	}

	public void setTopMargin(float m) {
		topMargin = m;
	}

	public void setBottomMargin(float m) {
		bottomMargin = m;
	}

	public List<ElementEntry> getChildren() {
		return children;
	}

	public void setChildren(List<ElementEntry> children) {
		this.children = children;
	}
	
	public RectF getBounds3(){
		return bounds4 ;
	}

	@Override
	public void onLoaded() {
		super.onLoaded();

		// The touch rectangle is bounds4 zoomed about its centre and padded by half a button: with
		// centre 200, width 100, zoom 1.5 and buttonWidth 40, left is 105 and right is 295.
		final float centerX = bounds4.centerX(), centerY = bounds4.centerY(), w = bounds4.width(), h = bounds4.height();

		setLeft(centerX - zoom * w / 2 - buttonWidth / 2);
		setTop(centerY - zoom * h / 2 - buttonHeight / 2);
		setRight(centerX + zoom * w / 2 + buttonWidth / 2);
		setBottom(centerY + zoom * h / 2 + buttonHeight / 2);
	}

	@Override
	public void updateBounds2() {
	}
	
	@Override
	public void updateBounds() {
		bounds = bounds4;
	}
	
	/**
	 * Keeps the passed RectF itself rather than a copy, so later moves also offset the caller's
	 * object.
	 */
	public void setBounds(RectF rect){
		bounds4 = rect;
		updateBounds();
		onLoaded();
		setSize(rect.width(), rect.height());
	}

	@Override
	public void onDestroy2() {
		// Every child is released and the list is nulled, so methods that iterate children fail
		// after this call.
		for (ElementEntry entry : children) {
			entry.selected = false;
			// 释放被包含的子控件
			entry.release();
		}
		children.clear();
		children = null ;
	}
	
	@Override
	public void setPressed(boolean pressed) {
		super.setPressed(pressed);
		// active mirrors pressed, and pressedIndex is cleared on release; certain child widget
		// types also switch forced visibility or receiver mode with the pressed state.
		active = pressed ;
		if(!active){
			pressedIndex = 0;
		}
		if (children != null && children.size() > 0) {
			for (ElementEntry entry : children) {
				entry.element.setPressed(pressed);
				if(entry.element instanceof NotificationBadgeView){
					((NotificationBadgeView)entry.element).setForceVisible(pressed);
				}else if(entry.element instanceof PhoneSmsBoxWidget){
					((PhoneSmsBoxWidget)entry.element).setVisible(pressed);
				}else if(entry.element instanceof SmsNumberWidget){
					((SmsNumberWidget)entry.element).setReceiverMode(pressed);
				}
			}
		}
	}

	@Override
	public void onVisible(boolean visibility) {
		super.onVisible(visibility);
		// A lone time widget's current bounds become the group's bounds before the touch rectangle
		// is recomputed.
		if (children.size() == 1) {
			if(children.get(0).element instanceof TimeDateWidget) {
				TimeDateWidget sprite = (TimeDateWidget) children.get(0).element;
				setBounds(sprite.getBounds4());
			}
		}
		onLoaded();
	}
}
