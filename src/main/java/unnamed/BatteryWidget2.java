/*
 * Draws a battery gauge as a GL sprite: a background texture, a fill texture clipped to the charge
 * fraction, a yellow or red bar when the charge is low, a lightning icon while charging, and the
 * level as a number. runLoad reads the layout bean, and loadBattery turns it into scaled
 * positions, file names and paints. onStart2 polls the shared battery state and swaps textures
 * when the level or charging flag changes. drawElement renders each frame from those fields, and
 * onDestroy2 releases the textures.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.text.TextUtils;

import com.telmerex.lib.locker.object.json.ChargingNumberBean;
import com.telmerex.lib.locker.object.json.NewBatteryBean;

import javax.microedition.khronos.opengles.GL10;

/** 大bar组件类
 */
@SuppressLint("WrongCall")
public class BatteryWidget2 extends DiyButtonSprite{

	/**电池的参数属性*/
	NewBatteryBean batteryBean;
	
	private boolean charging;
	/**
	 * Fraction of the fill shown while charging; drawElement animates it upward in 0.2 steps,
	 * starting from the real level.
	 */
	private float scale;

	/**
	 * Raw level copied from LockerApp; divided by maxLevel it gives the charge fraction. Until
	 * onStart2 first sets both values they are 0, so the ratio is NaN and every comparison with it
	 * is false.
	 */
	private float batteryLevel;
	private float maxLevel;
	/**
	 * Frames counted since the last charging animation step.
	 */
	private int frameCount=0;

	private PooledTexture body,bottom,midBar,lightning;
	
    private float bgWidth;
	private float paddingWidth;
	private float paddingHeight;
	private float powerWidth;
	
	/**
	 * Scratch scale factor that each draw call in drawElement sets just before it is used.
	 */
	private float drawScale;	
	public BatteryWidget2(String name) {
		super(name);
		initialize();
	}

	private ChargingNumberBean chargingNumber;
	private TextLabel text=null;
	private Paint fillPaint,strokePaint;
	private String greenFile,redFile,yellowFile,bottomGreenFile,bottomRedFile,lightningFile;
	private float lightningX, lightningY,bottomX, bottomY, bottomColorX, bottomColorY;
	/**
	 * When true, drawElement skips the clip, so the fill is drawn at its full texture width.
	 */
	private boolean hidden=false;

	/**
	 * Accumulated by moveBy and added to posX/posY at draw time, so posX/posY themselves never
	 * change here.
	 */
	private float offsetX,offsetY;
	private void initialize(){
		createText();
	}

	
	/**
	 * 电量改变时更新电池纹理
	 */

	@Override
	public void onStart2() {
		super.onStart2();
		try {
			// Compares against the cached values, so textures are only swapped when the level or
			// charging state differs from the last update.
			if(!LockerApp.hasBatteryChanged((int)batteryLevel, charging)){
				return;
			}
			batteryLevel = LockerApp.batteryLevel;
			maxLevel = LockerApp.batteryScale;
			charging = LockerApp.batteryCharging;	
			float tempScale = batteryLevel / maxLevel;
			if (charging) {
				// Restarts the charging animation from the real fraction.
				scale = tempScale;
				if ((null == lightning) && (!TextUtils.isEmpty(lightningFile))) {
					lightning = swapResource(lightning, createResource(lightningFile));
				}
				
			} else {
				if (lightning != null) {
					lightning.release();					
					lightning=null;
				}
			}
			// The background turns red at or below 10%; for example, 8/100 gives 0.08 and picks
			// bottomRedFile. The texture is rebuilt only when its name changes.
			String file=tempScale>0.1f?bottomGreenFile:bottomRedFile;
			if(!TextUtils.isEmpty(file)){
				boolean needCreate = true;
				if(bottom!=null&&bottom.getName().equals(file)){
					needCreate = false;
				}
				if(needCreate){
					bottom = swapResource(bottom, createResource(file));
				}
				// Above 25% the green body alone is drawn, so the low bar is released. Between 10%
				// and 25% it is yellow, and at or below 10% it is red. This step runs only when a
				// background file is configured.
				if(tempScale>0.25){
					if(midBar!=null){
						midBar.release();					
						midBar = null;
					}
				}else{
					if (tempScale > 0.1) {
						midBar=swapResource(midBar, createResource(yellowFile));
					} else {
						midBar=swapResource(midBar, createResource(redFile));
					}
				}

			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	

	// ------------------------------- Text Method --------------------------------
	
	float getScale() {
		// Uniform scale taken from the sprite's X scale; mode 0 draws every texture with it.
		return getScaleX();
	}

	/** The y offset of the 480x800 layout: the bottom of the usable screen unless topDown. */
	float getBaseY() {
		return ViewUtils.scaleWithOffset(0, isTopDown());
	}

	private void createText() {
		text = new TextLabel();
	}
	
	private void releaseText() {
		if(text != null) {
			text.release();
		}
		text = null;
	}
	// ---------- Override Super Method ------------
	@Override
	public void onVisible(boolean visible){
		
	}

	
	@Override
	public void runLoad(GL10 gl){
		super.runLoad(gl);
		try{
			batteryBean = loadRootBin(NewBatteryBean.class);
			if(null != batteryBean){
				applyBean(batteryBean);
				loadBattery();
			}
		}catch(Exception e){
			e.printStackTrace();
			Logger2.log(e);
		}
	}
	
	@Override
	public void moveBy(float dx, float dy) {
		offsetX+=dx;
		offsetY+=dy;
	}

	@Override
	public void drawElement(GL10 gl, GlCanvas canvas){
		// Cleared once the charging body and lightning are drawn, which hides the number in mode
		// 0.
		boolean needDrawNumber=true;
		float objectX = posX+offsetX;
		float objectY = posY+offsetY;
		try{
			float tempScale = batteryLevel / maxLevel;
			if(bottom!=null){
				// Mode 0 scales by the sprite scale; mode 1 stretches the background to the
				// configured bgWidth.
				if(batteryBean.getMode()==0){
					drawScale=getScale();
				}else if(batteryBean.getMode()==1){
					drawScale=bgWidth/bottom.getWidth();
				}
				canvas.drawTextureScaled(gl, bottom, objectX+bottomX, objectY+bottomY, drawScale, drawScale);
			}
			if(charging){
				if(body!=null){
					float width,height;
					if(batteryBean.getMode() == 0){
						width = body.getWidth()*getScale()*scale;
						height = body.getHeight()*getScale();
					}else{
						width = paddingWidth*scale;
						height=paddingHeight;
					}
					float left = bottomColorX+objectX;
					float top = bottomColorY+objectY;
					
					if(!hidden){
						// The visible fill is clipped to width times the animated fraction; for
						// example, mode 1 with paddingWidth 200 and scale 0.7 shows the left 140
						// pixels.
						canvas.clipRect(gl, left, left+width, top, top+height, 0);
					}
				}
				frameCount++;
				// Each time frameCount passes 10 the fraction steps: 0.5 becomes 0.7, then 0.9,
				// then 1.1, which is clamped to 1. At 1 it restarts from the real level.
				if(frameCount>10){
					if(scale==1){
						scale=tempScale;
					}else if(scale>1){
						scale=1;
					}else{
						scale+=0.2;
					}
					frameCount=0;
				}
				// While charging, the body is drawn only together with a lightning texture;
				// without one no fill is drawn and the number stays visible.
				if(body!=null&&lightning!=null){
					if(batteryBean.getMode() == 0){
						drawScale=getScale();
					}else{
						drawScale=paddingWidth/body.getWidth();
					}
					canvas.drawTextureScaled(gl, body, objectX+bottomColorX, objectY+bottomColorY, drawScale,drawScale);
					if(batteryBean.getMode() == 0){
						drawScale=getScale();
					}else{
						drawScale=powerWidth/lightning.getWidth();
					}
					canvas.drawTextureScaled(gl, lightning, objectX+lightningX, objectY+lightningY, drawScale,drawScale);
					needDrawNumber=false;
				}
			}else{
				if(body!=null){
					float width,height;
					if(batteryBean.getMode() == 0){
						width = body.getWidth()*getScale()*tempScale;
						height = body.getHeight()*getScale();
					}else{
						width = paddingWidth*tempScale;
						height=paddingHeight;
					}
					float left = bottomColorX+objectX;
					float top = bottomColorY+objectY;
					if(!hidden){
						canvas.clipRect(gl, left, left+width, top, top+height, 0);
					}
				}
				// At or below 25%, the yellow or red bar chosen in onStart2 replaces the green
				// body.
				if(tempScale>0.25){
					if(body!=null){
						if(batteryBean.getMode() == 0){
							drawScale=getScale();
						}else{
							drawScale=paddingWidth/body.getWidth();
						}
						canvas.drawTextureScaled(gl, body, objectX+bottomColorX, objectY+bottomColorY,drawScale,drawScale);
					}
				}else{
					if(midBar!=null){
						if(batteryBean.getMode() == 0){
							drawScale=getScale();
						}else{
							drawScale=paddingWidth/midBar.getWidth();
						}
						canvas.drawTextureScaled(gl, midBar, objectX+bottomColorX, objectY+bottomColorY,drawScale,drawScale);
					}
				}
			}

		}catch(Exception e){
			e.printStackTrace();
		}finally{
			// Uses the same body and hidden conditions as the clipRect calls above, so this pop
			// pairs with that push.
			if(!hidden){
				if(body!=null){
					canvas.popClip(gl);
				}
			}
		}
		try{

			// The number needs a fill paint with a nonzero text size; mode 1 shows it even while
			// charging.
			if(null!=fillPaint&&fillPaint.getTextSize() !=0 && (needDrawNumber || batteryBean.getMode()==1)){

				// Shows the raw level, not the fraction, so a level of 50 with maxLevel 200 still
				// shows 50.
				int x1 = (int)batteryLevel;

				
				if(text!= null) {
					String msg = x1 + (batteryBean.isPerent() ? "%" : ""); 
					text.setText(msg, fillPaint, strokePaint, chargingNumber.isStroke());          
					// Subtracting half the text size centres the label on the configured point.
					text.draw(gl, canvas, chargingNumber.getX() - text.getWidth() / 2 + objectX
							,chargingNumber.getY()-text.getHeight()/2 + objectY);
				}
			}

		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void loadBattery(){
		try{
			// Positions and file names are read only when a lightning file is configured;
			// otherwise only the number is set up.
			if(!TextUtils.isEmpty(SafeArrays.getString(batteryBean.getFileName_BatteryLightning(),0))){
				// X values are only scaled, while Y values are also shifted by getBaseY for the
				// 480x800 layout.
				lightningX = ViewUtils.scaleValue(batteryBean.getBatteryLightningX()[0]);
				lightningY = ViewUtils.scaleWithOffset(batteryBean.getBatteryLightningY()[0],getBaseY());
				bottomX = ViewUtils.scaleValue(batteryBean.getBatteryBottomX()[0]);
				bottomY = ViewUtils.scaleWithOffset(batteryBean.getBatteryBottomY()[0],getBaseY());
				bottomColorX = ViewUtils.scaleValue(batteryBean.getBatteryBottomColorX()[0]);
				bottomColorY = ViewUtils.scaleWithOffset(batteryBean.getBatteryBottomColorY()[0],getBaseY());
				greenFile = SafeArrays.getString(batteryBean.getFileName_Color_Green(),0);
				yellowFile = SafeArrays.getString(batteryBean.getFileName_Color_Yellow(),0);
				redFile = SafeArrays.getString(batteryBean.getFileName_Color_Red(),0);
				bottomGreenFile = SafeArrays.getString(batteryBean.getFileName_Bottom_Green(),0);
				bottomRedFile = SafeArrays.getString(batteryBean.getFileName_Bottom_Red(),0);
				lightningFile = SafeArrays.getString(batteryBean.getFileName_BatteryLightning(),0);
				// Mode 1 sizes textures by configured widths instead of the sprite scale.
				if(batteryBean.getMode() == 1){
					powerWidth = ViewUtils.scaleValue(SafeArrays.getFloat(batteryBean.getBatteryPowerWidth(),0));
					bgWidth = ViewUtils.scaleValue(SafeArrays.getFloat(batteryBean.getmBatteryBgWidth(),0));
					paddingWidth = ViewUtils.scaleValue(SafeArrays.getFloat(batteryBean.getBatteryPaddingWidth(),0));
					paddingHeight = ViewUtils.scaleValue(SafeArrays.getFloat(batteryBean.getBatteryPaddingHeight(),0));

					// Screens whose short side exceeds 480 use the hdpi file set instead.
					if (GlobalParams.shortSide > 480) {
						greenFile = SafeArrays.getString(batteryBean.getHdpiPaddingGreenFileName(),0);
						yellowFile = SafeArrays.getString(batteryBean.getHdpiPaddingYellowFileName(),0);
						redFile = SafeArrays.getString(batteryBean.getHdpiPaddingRedFileName(),0);
						bottomGreenFile = SafeArrays.getString(batteryBean.getHdpiBGGreenFileName(),0);
						bottomRedFile = SafeArrays.getString(batteryBean.getHdpiBGRedFileName(),0);
						lightningFile = SafeArrays.getString(batteryBean.getHdpiPowerFileName(),0);
					}
				}
				
				// The body always uses the green fill; low levels draw midBar in its place.
				body = swapResource(body, createResource(greenFile));
				String file=bottomGreenFile;
				boolean needCreate = true;
				if(bottom!=null&&!bottom.getName().equals(file)){
					needCreate = false;
				}
				if(needCreate){
					bottom	= swapResource(bottom, createResource(file));
				}
				
			}
			// copyBean yields a default bean when the array is missing or empty, so the setters
			// below always get a non-null object.
			chargingNumber = copyBean(batteryBean.getChargingnumber(), 0);
			chargingNumber.setX(ViewUtils.scaleValue(chargingNumber.getX()));
			chargingNumber.setY(ViewUtils.scaleWithOffset(chargingNumber.getY(),getBaseY()));

				

			fillPaint=ViewUtils.createPaint(chargingNumber.getColorFore(),
					chargingNumber.getTextSize(), chargingNumber.isBold(),
					chargingNumber.isItalic());
				
			// The stroke paint exists only for outlined text; otherwise strokePaint stays null.
			if(chargingNumber.isStroke()) {  
				strokePaint=ViewUtils.createPaint(chargingNumber.getColorBg(),
						chargingNumber.getTextSize(), chargingNumber.isBold(),
						chargingNumber.isItalic());
			}
			setWidth(0);
			setHeight(0);
			
			
			// If onStart2 recorded charging before the file names were known, it could not load
			// the icon and won't retry until the state changes, so it is loaded here.
			if (charging) {
				if ((null == lightning) && (!TextUtils.isEmpty(lightningFile))) {
					lightning = swapResource(lightning, createResource(lightningFile));
				}
			} 
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	
	/**拷贝对象*/
	private ChargingNumberBean copyBean(ChargingNumberBean[] beans,int index){
		ChargingNumberBean bean = new ChargingNumberBean();
		// An index outside the array leaves every field at the bean's defaults.
		if(beans!=null&&beans.length!=0&&index>=0&&index<beans.length){
			bean.setX(beans[index].getX());
			bean.setBold(beans[index].isBold());
			bean.setColorBg(beans[index].getColorBg());
			bean.setColorFore(beans[index].getColorFore());
			bean.setItalic(beans[index].isItalic());
			bean.setStroke(beans[index].isStroke());
			bean.setTextSize(beans[index].getTextSize());
			bean.setY(beans[index].getY());
		}
		return bean;
	}
	
	@Override
	public void onDestroy2() {
		// Each texture is released and then nulled, so drawElement and onStart2 see it as absent
		// afterwards.
		super.onDestroy2();
		releaseText();
		ViewUtils.releaseImage(body);
		body=null;
		ViewUtils.releaseImage(bottom);
		bottom=null;
		ViewUtils.releaseImage(midBar);
		midBar=null;
		ViewUtils.releaseImage(lightning);
		lightning=null;
		chargingNumber=null;
		fillPaint=strokePaint=null;
		// The bean is destroyed last because the releases above don't read it.
		if(null != batteryBean){
			batteryBean.onDestroy();
			batteryBean = null;
		}
	}
	
	public void setHidden(boolean value) {
		hidden = value;
	}
}
