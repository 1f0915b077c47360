/*
 * Builds an unlock element whose items wrap full DiyButtonSprite elements created by the lock
 * scene and configured from an UnLockElementBean. runLoad reads the mode, timeout and layout
 * direction, then creates either one item per element in sequential mode or a single drag item.
 * After that it loads the foreground, background, opening sound and help overlay in the same way
 * as the other unlock elements. The unlock hooks are empty, so no links or per-item sounds are
 * involved.
 */
package unnamed;

import android.annotation.SuppressLint;

import com.telmerex.lib.locker.object.json.UnLockElementBean;

import javax.microedition.khronos.opengles.GL10;

@SuppressLint("WrongCall")
public class SingleUnlockElement extends HelpUnlockElement {
	@Override
	public String resolveSource(String[] array, boolean isLandscape) { return null; }

	public SingleUnlockElement(String filePath) {
		super(filePath);
	}

	@Override
	protected void onBeforeUnlock() { }
	@Override
	protected void onUnlocked() { }
	
	@Override
	public TouchableSprite createItem() {
		return new UnlockSpriteItem(this);
	}
		
	/**
	 * Hint changes reset the element; the flag decides whether the opening sound is re-prepared.
	 */
	@Override
	public void setHintVisible(boolean isVisible) {
		reset(isVisible);
	}
	
	@Override
	public void runLoad(GL10 gl) {
		super.runLoad(gl);
		UnLockElementBean bean = loadRootBin(UnLockElementBean.class);

		if(bean != null) try {
			isSequential = bean.getMode() == 0;
			time = bean.getTime();
			delayMs = bean.getOpendelay();
			
			byte length = bean.getSize();
			topDown2 = bean.isTopdown();
			float offsetY = 0;
			
			// Bottom-anchored layouts shift Y by the space beside the scaled design height; only
			// the drag end point and the foreground and background files use this shift.
			if(!bean.isTopdown()) offsetY = GlobalParams.usableLongSide + GlobalParams.statusBarHeight - GlobalParams.baseHeight * getScaleX();
			
			if(isSequential) {
				int[] objType = bean.getObjType();
				
				// Sequential mode needs the object type table; without it no items are created. No
				// item positions are set here; only the touch and step settings are copied.
				if(objType != null) {
					items = new UnlockSpriteItem[length];

					for(int i = 0; i < items.length; i++) {
						items[i] = new UnlockSpriteItem(this);
						String name = bean.getEleFileName()[i];
						// Each element gets the skin callback, binder, statistics manager and
						// strings before its runLoad, then onLoadStarted, and only after that is
						// it attached to its item.
						DiyButtonSprite sprite = ActivityRouter.getInstance().lockScene.createElement(name, objType[i]);
						
						sprite.setSkinCallback(getSkinCallback());
						sprite.setBinder(binder);
						sprite.setElementManager(StatisticsAgent.getInstance());
						loadString(sprite);
						
						sprite.runLoad(gl);
						sprite.onLoadStarted();

						((UnlockSpriteItem)items[i]).sprite2 = sprite;
						items[i].pressed = false;
						items[i].animator = listener;
						items[i].tapCount = bean.getSpeedtimes();
						items[i].dragOffsetX = bean.getSpeedx() * getScaleX();
						items[i].dragOffsetY = bean.getSpeedy() * getScaleX();
					}
				}
			}
			else {
				// Non-sequential mode builds exactly one item, taking its anchors, drag end point,
				// size and drag direction from the bean; step motion is zeroed.
				items = new UnlockSpriteItem[1];
				
				for(int i = 0; i < items.length; i++) {
					items[i] = new UnlockSpriteItem(this);
					String name = bean.getEleFileName()[i];
					DiyButtonSprite sprite = ActivityRouter.getInstance().lockScene.createElement(name, bean.getObjType()[i]);

					sprite.setSkinCallback(getSkinCallback());
					sprite.setBinder(binder);
					sprite.setElementManager(StatisticsAgent.getInstance());
					loadString(sprite);

					sprite.runLoad(gl);
					sprite.onLoadStarted();
					((UnlockSpriteItem)items[i]).sprite2 = sprite;
					items[i].anchorX = bean.getAnchorx()[i] * getScaleX();
					items[i].anchorY = bean.getAnchory()[i] * getScaleX();
					items[i].startX = bean.getDragEndx()[i] * getScaleX();
					items[i].startY = bean.getDragEndy()[i] * getScaleX() + offsetY;
					items[i].spriteWidth = bean.getDragwd()[i] * getScaleX();
					items[i].spriteHeight = bean.getDraght()[i] * getScaleX();
					items[i].pressed = false;
					items[i].animator = listener;
					items[i].tapCount = 0;
					items[i].dragOffsetX = 0;
					items[i].dragOffsetY = 0;
					items[i].moveMode = bean.getDragdir()[i];
				}
			}
			
			loadFile(gl, bean.getForefile(), bean.getForex(), bean.getForey(), bean.getForeax(), bean.getForeay(), offsetY, true);
			loadFile(gl, bean.getBackfile(), bean.getBackx(), bean.getBacky(), bean.getBackax(), bean.getBackay(), offsetY, false);
			loadSound(bean.getMidOpenFileName());
			
			loadElement(gl, bean.getHelpfile(), bean.isTopDownHelp(), bean.getHelpx(), bean.getHelpy(), bean.getHelpax(), bean.getHelpay(), bean.getHelpshowid(), bean.getHelphideid(), false, bean.getHelptitlefile(), bean.isTopDownHelpTitle(), bean.getHelptitlex(), bean.getHelptitley(), bean.getHelptitleax(), bean.getHelptitleay(), bean.getHelptitleshowid());
			bean.onDestroy();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
}
