package unnamed;

import com.telmerex.lib.locker.object.json.UnLockCommonOldBean;

import javax.microedition.khronos.opengles.GL10;

/**
 * Unlock element of an old-format unlock script (no "comversion"): one sprite dragged from its
 * start point to its end point in the script's drag direction, with front, back and help images.
 */
public class LegacyUnlockElement extends HelpUnlockElement {

	public LegacyUnlockElement(String filePath) {
		super(filePath);
	}

	@Override
	public TouchableSprite createItem() {
		return new TouchableSprite(getScaleX(), false, false);
	}

	@Override
	public void runLoad(GL10 gl) {
		super.runLoad(gl);
		UnLockCommonOldBean bean = loadRootBin(UnLockCommonOldBean.class);
		if (bean == null) {
			return;
		}
		try {
			isSequential = false;
			time = bean.getTime();
			topDown2 = bean.isTopdown();
			float offsetY = 0;
			if (!topDown2) offsetY = GlobalParams.usableLongSide + GlobalParams.statusBarHeight - GlobalParams.baseHeight * getScaleX();

			TouchableSprite item = createItem();
			item.sprite = createSprite(bean.getSpFileName());
			if (item.sprite != null) item.sprite.load(gl);
			item.dragStartX = bean.getDragStartx() * getScaleX();
			item.dragStartY = bean.getDragStarty() * getScaleX() + offsetY;
			item.anchorX = bean.getAnchorx() * getScaleX();
			item.anchorY = bean.getAnchory() * getScaleX();
			item.startX = bean.getDragEndx() * getScaleX();
			item.startY = bean.getDragEndy() * getScaleX() + offsetY;
			item.spriteWidth = bean.getDragwd() * getScaleX();
			item.spriteHeight = bean.getDraght() * getScaleX();
			item.defaultFrame = bean.getReadyAction();
			item.idleFrame = bean.getMovestartAction();
			item.pressFrame = bean.getMovebackAction();
			item.frames = bean.getRandReadyAction();
			item.moveMode = (byte) bean.getDragdir();
			item.tapCount = bean.getSpeedtimes();
			item.dragOffsetX = bean.getSpeedx() * getScaleX();
			item.dragOffsetY = bean.getSpeedy() * getScaleX();
			item.animator = listener;
			item.pressed = false;
			if (item.sprite != null) {
				item.sprite.setPosition(item.dragStartX, item.dragStartY);
				item.playDefault();
			}
			items = new TouchableSprite[] { item };

			loadFile(gl, bean.getForefile(), bean.getForex(), bean.getForey(), bean.getForeax(), bean.getForeay(), offsetY, true);
			loadFile(gl, bean.getBackfile(), bean.getBackx(), bean.getBacky(), bean.getBackax(), bean.getBackay(), offsetY, false);
			loadSound(bean.getMidOpenFileName());
			loadElement(gl, bean.getHelpfile(), bean.isTopDownHelp(), bean.getHelpx(), bean.getHelpy(), bean.getHelpax(), bean.getHelpay(), bean.getHelpshowid(), bean.getHelphideid(), false, bean.getHelptitlefile(), bean.isTopDownHelpTitle(), bean.getHelptitlex(), bean.getHelptitley(), bean.getHelptitleax(), bean.getHelptitleay(), bean.getHelptitleshowid());
			bean.onDestroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
