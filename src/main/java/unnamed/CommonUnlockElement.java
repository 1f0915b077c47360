/*
 * Builds and runs an unlock element whose touchable items, sprites, per-item sounds and action
 * links come from an UnLockCommonNewBean read in runLoad. Loading fills the inherited mode,
 * timeout, order and layout fields. It then creates either one LinkedUnlockItem per configured
 * position in sequential mode or a single draggable item otherwise, and finally loads the
 * foreground, background, opening sound and help overlay. The link arrays and sound players kept
 * here follow the unlock lifecycle: open links fire just before unlocking, reset re-arms the
 * sounds and rebinds the links, and unlocking or destroying tears the players down.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.RectF;
import android.text.TextUtils;

import com.telmerex.lib.locker.object.json.ActionLinkBean;
import com.telmerex.lib.locker.object.json.UnLockCommonNewBean;

import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

@SuppressLint("WrongCall")
public class CommonUnlockElement extends HelpUnlockElement {
	/**
	 * Links read from the bean. openLinks are bound when unlocking begins and are also passed to
	 * the player's update hook on reset; resetLinks are bound on every reset. Both arrays are
	 * destroyed and cleared in onDestroy2.
	 */
	private ActionLinkBean[] openLinks, resetLinks;
	/**
	 * One sound player per item slot, indexed like items; slots whose file name is empty stay
	 * null, so every use checks for null.
	 */
	SfxPlayer[] midImages;

	@Override
	public String resolveSource(String[] array, boolean isFirst) { return null; }

	public CommonUnlockElement(String filePath) {
		super(filePath);
	}

	/**
	 * Binds the links on the element player; does nothing when there is no player or no array.
	 */
	@SuppressWarnings("deprecation")
	private void applyLinks(ActionLinkBean[] array) {
		if(getElementPlayer() != null) if(array != null) {
			getElementPlayer().bindActionLinks(array);
		}
	}

	/**
	 * Treats the element player as a FrameLinkListener, so the cast throws if the player is not
	 * one; reset catches and prints that exception.
	 */
	@SuppressWarnings("deprecation")
	private void applyResetLinks(ActionLinkBean[] array) {
		if(getElementPlayer() != null) if(array != null) {
			((FrameLinkListener)getElementPlayer()).onActionsUpdated(array);
		}
	}

	@Override
	public TouchableSprite createItem() {
		return new LinkedUnlockItem(this);
	}
	
	/**
	 * Once unlocked, the per-item sound players are destroyed but left in the array, because reset
	 * calls prepare on the same objects again.
	 */
	@Override
	protected void onUnlocked() {
		if(midImages != null) for(SfxPlayer mi : midImages) if(mi != null) mi.destroy();
	}
	
	/**
	 * Fires the open links just before the unlock starts.
	 */
	@Override
	protected void onBeforeUnlock() {
		if(openLinks != null) applyLinks(openLinks);
	}
	
	@Override
	public void reset(boolean flag) {
		super.reset(flag);
		
		// The order of steps is fixed: open links go to the player's update hook, then the sound
		// players are re-prepared, and the reset links are bound last. A failure prints its stack
		// trace and skips the remaining steps.
		try {
			applyResetLinks(openLinks);
			
			if(midImages != null)
				for(SfxPlayer mi : midImages)
					if(mi != null) mi.prepare();

			if(resetLinks != null) applyLinks(resetLinks);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Each link is destroyed before its slot is cleared and the arrays are dropped, so a second
	 * call finds null fields here and does nothing more.
	 */
	@Override
	public void onDestroy2() {
		super.onDestroy2();

		if(openLinks != null) {
			for(int i = 0; i < openLinks.length; i++) {
				if(openLinks[i] != null) openLinks[i].onDestroy();
				openLinks[i] = null;
			}
		}
		
		openLinks = null;
		
		if(resetLinks != null) {
			for(int i = 0; i < resetLinks.length; i++) {
				if(resetLinks[i] != null) resetLinks[i].onDestroy();
				resetLinks[i] = null;
			}
		}

		resetLinks = null;

		if(midImages != null) {
			for(SfxPlayer mi : midImages)
				if(mi != null) mi.destroy();

			midImages = null;
		}
	}
	
	@Override
	public void runLoad(GL10 gl) {
		super.runLoad(gl);
		// When the bean is null nothing below runs and items keeps its previous value.
		UnLockCommonNewBean bean = loadRootBin(UnLockCommonNewBean.class);

		if(bean != null) try {
			// Mode 0 means sequential, with several items taken from the position table; any other
			// mode gives one drag item.
			isSequential = bean.getMode() == 0;
			time = bean.getTime();
			delayMs = bean.getOpendelay();
			openLinks = bean.getOpenlinks();
			resetLinks = bean.getOpenresetlinks();
			// The order flag becomes finished, which UnlockElement.onTouch uses to route touches
			// only to items[finishedCount].
			finished = bean.isOrdered();
			topDown2 = bean.isTopdown();

			// The item count is stored as a byte; it sizes both the sequential item array and the
			// sound player array.
			byte length = bean.getSize();
			float offsetY = 0;
			
			// Bottom-anchored layouts shift Y by the space left beside the scaled design height.
			// For example, usable side 1920, status bar 60 and base height 1280 at scale 1.5 give
			// 1920 + 60 - 1920 = 60. Only Y positions get this shift; anchors do not.
			if(!topDown2) offsetY = GlobalParams.usableLongSide + GlobalParams.statusBarHeight - GlobalParams.baseHeight * getScaleX();
			
			// Holds the sprites already loaded, keyed by file name. It is cleared once loading
			// ends.
			HashMap<String, Sprite2> map = new HashMap<String, Sprite2>();
			
			if(isSequential) {
				happenType = bean.getHappen();
				// Each row holds start X, start Y, anchor X and anchor Y in design units, and all
				// four are multiplied by the X scale. Without a position table no items are
				// created.
				float[][] pos = bean.getPosition();

				if(pos != null) {
					items = new LinkedUnlockItem[length];

					for(int i = 0; i < items.length; i++) {
						items[i] = new LinkedUnlockItem(this);
						String name = bean.getSpFileName()[i];
						Sprite2 tsa;

						// A repeated file name gets a fresh Sprite2 filled by copyFrom from the
						// first sprite of that name, so that file is loaded only once.
						if(map.containsKey(name)) {
							tsa = items[i].sprite = new Sprite2();
							tsa.copyFrom(map.get(name));
						}
						else {
							// Only a non-null sprite is loaded and remembered; a null result is
							// not put in the map, so the next item with that name calls
							// createSprite again.
							items[i].sprite = createSprite(name);

							if(items[i].sprite != null) {
								items[i].sprite.load(gl);
								map.put(name, items[i].sprite);
							}
						}

						items[i].dragStartX = pos[i][0] * getScaleX();
						items[i].dragStartY = pos[i][1] * getScaleX() + offsetY;
						items[i].anchorX = pos[i][2] * getScaleX();
						items[i].anchorY = pos[i][3] * getScaleX();
						items[i].sprite.setPosition(items[i].dragStartX, items[i].dragStartY);
						items[i].pressed = false;
						items[i].animator = listener;
						// Every item gets the same step count and step offsets from the bean's
						// speed settings, scaled like the positions.
						items[i].tapCount = bean.getSpeedtimes();
						items[i].dragOffsetX = bean.getSpeedx() * getScaleX();
						items[i].dragOffsetY = bean.getSpeedy() * getScaleX();
						items[i].defaultFrame = bean.getReadyAction()[i];
						// The optional frame tables are read per item only when present; the ready
						// frame table is read without a check.
						if(bean.getMovestartAction() != null) items[i].idleFrame = bean.getMovestartAction()[i];
						if(bean.getMovebackAction() != null) items[i].pressFrame = bean.getMovebackAction()[i];
						if(bean.getRandReadyAction() != null) items[i].frames = bean.getRandReadyAction()[i];
						items[i].playDefault();
						if(bean.getGroupLinks() != null) ((LinkedUnlockItem)items[i]).groupLinks = bean.getGroupLinks()[i];
					}
				}
			}
			else {
				// Non-sequential mode always builds exactly one item, whatever the configured
				// size.
				items = new LinkedUnlockItem[1];

				for(int i = 0; i < items.length; i++) {
					items[i] = new LinkedUnlockItem(this);
					String name = bean.getSpFileName()[i];
					Sprite2 tsa;

					if(map.containsKey(name)) {
						tsa = items[i].sprite = new Sprite2();
						tsa.copyFrom(map.get(name));
					}
					else {
						items[i].sprite = createSprite(name);

						if(items[i].sprite != null) {
							items[i].sprite.load(gl);
							map.put(name, items[i].sprite);
						}
					}

					items[i].dragStartX = bean.getDragStartx()[i] * getScaleX();
					items[i].dragStartY = bean.getDragStarty()[i] * getScaleX() + offsetY;
					items[i].anchorX = bean.getAnchorx()[i] * getScaleX();
					items[i].anchorY = bean.getAnchory()[i] * getScaleX();
					// startX and startY hold the drag end point, scaled and shifted like the start
					// point.
					items[i].startX = bean.getDragEndx()[i] * getScaleX();
					items[i].startY = bean.getDragEndy()[i] * getScaleX() + offsetY;
					items[i].defaultFrame = bean.getReadyAction()[i];
					((LinkedUnlockItem)items[i]).isRePlay = bean.getIsRePlay() == null ? false : bean.getIsRePlay()[i];
					
					// The effective drag area is cut to whole pixels; for example, x 10 and width
					// 100 at scale 1.5 give left 15 and right 165. The rectangle is kept only when
					// both its width and its height are non-zero after truncation.
					if(bean.getIntEffectiveDragX() != null) {
						int left = (int)(bean.getIntEffectiveDragX()[i] * getScaleX());
						int top = (int)(bean.getIntEffectiveDragY()[i] * getScaleX() + offsetY);
						int right = left + (int)(bean.getIntEffectiveDragWidth()[i] * getScaleX());
						int bottom = top + (int)(bean.getIntEffectiveDragHeight()[i] * getScaleX());
						
						if(left != right && top != bottom) {
							((LinkedUnlockItem)items[i]).effectiveRect = new RectF(left, top, right, bottom);
						}
					}
					
					if(bean.getMovestartAction() != null) items[i].idleFrame = bean.getMovestartAction()[i];
					if(bean.getMovebackAction() != null) items[i].pressFrame = bean.getMovebackAction()[i];
					items[i].sprite.setPosition(items[i].dragStartX, items[i].dragStartY);
					items[i].spriteWidth = bean.getDragwd()[i] * getScaleX();
					items[i].spriteHeight = bean.getDraght()[i] * getScaleX();
					items[i].pressed = false;
					items[i].animator = listener;
					// A single drag item has no step motion, so the count and both offsets are
					// zeroed.
					items[i].tapCount = 0;
					items[i].dragOffsetX = 0;
					items[i].dragOffsetY = 0;
					if(bean.getRandReadyAction() != null) items[i].frames = bean.getRandReadyAction()[i];
					items[i].playDefault();
					if(bean.getGroupLinks() != null) ((LinkedUnlockItem)items[i]).groupLinks = bean.getGroupLinks()[i];
					items[i].moveMode = bean.getDragdir()[i];
				}
			}
			
			try {
				// Sound loading has its own catch, so a bad sound entry does not stop the
				// foreground, background and help from loading.
				if(bean.getMidFileName() != null && items != null) {
					midImages = new SfxPlayer[length];
					
					// Each non-empty name gets a player prepared from its resolved path, and the
					// item at the same index stores that index as its midIndex.
					for(byte i = 0; i < length; i++)
						if(!TextUtils.isEmpty(bean.getMidFileName()[i])) {
							midImages[i] = new SfxPlayer();
							String path = resolveBinPath(LockerApp.appContext, bean.getMidFileName()[i]);
							midImages[i].prepareSource(path);
							((LinkedUnlockItem)items[i]).midIndex = i;
						}
				}
			}
			catch(Exception e) {
				e.printStackTrace();
			}
			
			// The foreground and background can each be an animated .bin sprite or a plain image;
			// loadFile decides which.
			loadFile(gl, bean.getForefile(), bean.getForex(), bean.getForey(), bean.getForeax(), bean.getForeay(), offsetY, true);
			loadFile(gl, bean.getBackfile(), bean.getBackx(), bean.getBacky(), bean.getBackax(), bean.getBackay(), offsetY, false);
			loadSound(bean.getMidOpenFileName());
			loadElement(gl, bean.getHelpfile(), bean.isTopDownHelp(), bean.getHelpx(), bean.getHelpy(), bean.getHelpax(), bean.getHelpay(), bean.getHelpshowid(), bean.getHelphideid(), false, bean.getHelptitlefile(), bean.isTopDownHelpTitle(), bean.getHelptitlex(), bean.getHelptitley(), bean.getHelptitleax(), bean.getHelptitleay(), bean.getHelptitleshowid());
			// Drops the name map and the bean once everything is built; the loaded sprites stay
			// referenced by the items.
			map.clear();
			bean.onDestroy();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Showing or hiding the hint resets the whole element; the flag decides whether the opening
	 * sound is re-prepared.
	 */
	@Override
	public void setHintVisible(boolean isVisible) {
		reset(isVisible);
	}
}
