/*
 * Runs a touch-driven particle effect on OpenGL. loadBean turns one row of a SlideBean into
 * textures, animated sprites and random ranges. onTouch records the finger position, and onStart2
 * emits a particle once the finger has moved farther than createRange from the last emission
 * point, then advances every live particle for drawElement to render. Particles sit in one pooled
 * list where state 0 marks a free slot. Plain particles fade until overAlpha; animated ones move
 * through start, fade, end and edge animations picked per particle.
 */
package unnamed;

import android.os.Bundle;

import com.telmerex.lib.locker.object.json.SlideBean;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * Subclasses supply only createSprite; pooling, motion, touch handling and drawing all live in
 * this base.
 */
@SuppressWarnings("unused")
public abstract class SlideEffectBase extends BaseWidget 
{
	/**
	 * Backs getObjId2/setObjId and is passed to createSprite as its state argument.
	 */
	private int zIndex;
	/**
	 * Together these make up imageCount; a particle's texIndex points into textures, or into
	 * animations once the texture count is subtracted.
	 */
	private PooledTexture[] textures;
	private AnimSprite[] animations;
	
	/**
	 * Bounds for the edge tests, taken from the short side and usable long side when the object is
	 * built.
	 */
	private float screenWidth;
	private float screenHeight;
	/**
	 * Paused by onTouch when a fast drag is detected.
	 */
	private PauseResumable listener;
	
	/**
	 * Ranges and per-frame rates copied from the bean by loadBean; initParticle scales moves, zoom
	 * and the Y change by GlobalParams.widthScale.
	 */
	private int initMinMoveX;
	private int initMaxMoveX;
	private int initMinMoveY;
	private int initMaxMoveY;
	private int initMinZoom;
	private int initMaxZoom;
	private int initAlphaChange;
	private int initAngle;
	/**
	 * Alpha at or below which plain particles die and animated ones switch to their fade
	 * animation.
	 */
	private int overAlpha;
	private float initMoveXChange;
	private float initMoveYChange;
	/**
	 * Compared squared against moveDistSq, so emission spacing is measured in plain distance.
	 */
	private float createRange;
	private float moveDistSq;
	/**
	 * Pool size cap; loadBean uses 100 when the bean gives 0.
	 */
	private int maxParticles;

	private List<Particle2> particles = null;
	/**
	 * startX/startY hold the touch at the last emission; prevTouchX/prevTouchY hold the touch
	 * before the latest move.
	 */
	private float startX;	private float startY;	float prevTouchX;	float prevTouchY;
	/**
	 * Emission is on only while this is true: set when a press begins, cleared on release, on a
	 * second pointer or on a fast drag.
	 */
	boolean pressed3 = false;
	boolean dragging;
	/**
	 * Cleared when more than one pointer is down, so moves are ignored until the next press.
	 */
	boolean ready;
	/**
	 * When true, onTouch skips the fast-drag cutoff.
	 */
	boolean unlocked;
	float velocityX;   	float velocityY;
	float touchX2;      float touchY3;
	private int imageCount;
	
	/**
	 * Each 1st/2nd pair bounds a random animation index chosen per particle; the MinTimes/MaxTimes
	 * pairs bound the play count passed to play.
	 */
	private byte actionStart1st;
	private byte actionStart2nd;
	private byte actionOverAlpha1st;
	private byte actionOverAlpha2nd;
	private byte actionEnd1st;
	private byte actionEnd2nd;
	private byte outsideTop1st;
	private byte outsideTop2nd;
	private byte outsideLeft1st;
	private byte outsideLeft2nd;
	private byte outsideRight1st;
	private byte outsideRight2nd;
	private byte outsideBottom1st;
	private byte outsideBottom2nd;
	private byte actionStartMinTimes;
	private byte actionOverAlphaMinTimes;
	private byte actionEndMinTimes;
	private byte outsideMinTimes;
	private byte actionStartMaxTimes;
	private byte actionOverAlphaMaxTimes;
	private byte actionEndMaxTimes;
	private byte outsideMaxTimes;
	/**
	 * Copied into each animated particle's keepMoving, which decides whether it still moves while
	 * a non-start animation plays.
	 */
	private boolean continueMove = false;
	
    /**
     * Loads the animated sprite for one ".bin" file name; loadBean calls this only for names with
     * that extension.
     */
    protected abstract AnimSprite createSprite(String fileName, int state);
    
    private final int one = 1, zero = 0; 
	/**
	 * At zero, any nonzero finger movement counts as a fast drag.
	 */
	private float dragThreshold = zero;

    public SlideEffectBase(ElementBinder binder, PauseResumable pauseResumable) {
    	super("SlideEffect.bin");
		screenWidth = GlobalParams.shortSide;
		screenHeight = GlobalParams.usableLongSide;
		setListener(pauseResumable);
    	setBinder(binder);
		particles = new ArrayList<Particle2>();	
	}
    
    /**
     * Reads the arrays of loadingBean at index position. Files are split by extension into
     * textures and sprites and loaded on gl, then every range and animation choice is copied. Any
     * exception frees all resources and sets imageCount to 0, so emit does nothing until a later
     * load succeeds.
     */
    public void loadBean(final SlideBean loadingBean, final int position, final GL10 gl) {
		if (loadingBean == null) {
			return;
		}
		try {
			String[] imageFile = null;
			final List<String> imageNames = new ArrayList<String>(); 
			final List<String> spriteNames = new ArrayList<String>(); 
			imageFile = SafeArrays.getRow(loadingBean.getImgFileName(), position);
			// Old resources are released only when the new row has files; an empty row leaves the
			// previous textures and sprites in place.
			if(imageFile != null && (imageFile.length != 0)) {
				// 释放资源
				releaseTextures();
				for (String fileName : imageFile) {
					if (!fileName.endsWith(".bin")) {
						imageNames.add(fileName);
					} else {
						spriteNames.add(fileName);
					}
				}
			}
			
			if ((imageNames != null) && (imageNames.size() != 0)) {
				textures = new PooledTexture[imageNames.size()];
				for (int i = 0; i < imageNames.size(); i++) {
					// The new array's slot is still null, so swapResource releases nothing here
					// and just returns the created texture.
					textures[i] = swapResource(textures[i], createResource(imageNames.get(i)));
					textures[i].load(gl);
				}
			}
			
            //设置变量
            setInitMinMoveX(SafeArrays.getInt(loadingBean.getInitminmoveX(), position));
            setInitMaxMoveX(SafeArrays.getInt(loadingBean.getInitmaxmoveX(), position));
            setInitMinMoveY(SafeArrays.getInt(loadingBean.getInitminmoveY(), position));
            setInitMaxMoveY(SafeArrays.getInt(loadingBean.getInitmaxmoveY(), position));
            setInitMinZoom(SafeArrays.getInt(loadingBean.getInitminzoom(), position));
            setInitMaxZoom(SafeArrays.getInt(loadingBean.getInitmaxzoom(), position));
            setInitAlphaChange(SafeArrays.getInt(loadingBean.getInitalphachange(), position));
            setInitAngle(SafeArrays.getInt(loadingBean.getInitangle(), position));
            setOverAlpha(SafeArrays.getInt(loadingBean.getOveralpha(), position));
            setInitMoveXChange(SafeArrays.getFloat(loadingBean.getInitmoveXchange(), position));
            setInitMoveYChange(SafeArrays.getFloat(loadingBean.getInitmoveYchange(), position));
            setCreateRange(SafeArrays.getInt(loadingBean.getCreateRange(), position));
			setMaxParticles(SafeArrays.getInt(loadingBean.getCreateMaxNumbers(), position));
			if (getMaxParticles() == 0) {
				setMaxParticles(100);
			}
			if ((spriteNames != null) && (spriteNames.size() != 0)) {
				animations = new AnimSprite[spriteNames.size()];
				for (int i = 0; i < spriteNames.size(); i++) {
					animations[i] = createSprite(spriteNames.get(i), getObjId2());
					animations[i].load(gl);
				}
			}
			// Example: 3 textures and 2 sprites give imageCount 5, and random indices 3 and 4
			// become sprites 0 and 1 in initParticle.
			int imageCount = textures != null ? textures.length : 0;
			int fresCount = animations != null ? animations.length : 0;
			this.imageCount = imageCount + fresCount;
			
            //设置动画效果
            setActionStart1st(SafeArrays.getByte(loadingBean.getAction_start_1st(), position));
            setActionStart2nd(SafeArrays.getByte(loadingBean.getAction_start_2nd(), position));
            setActionStartMinTimes(SafeArrays.getByte(loadingBean.getAction_start_mintimes(), position));
            setActionStartMaxTimes(SafeArrays.getByte(loadingBean.getAction_start_maxtimes(), position));
            setActionOverAlpha1st(SafeArrays.getByte(loadingBean.getAction_overalpha_1st(), position));
            setActionOverAlpha2nd(SafeArrays.getByte(loadingBean.getAction_overalpha_2nd(), position));
            setActionOverAlphaMinTimes(SafeArrays.getByte(loadingBean.getAction_overalpha_mintimes(), position));
            setActionOverAlphaMaxTimes(SafeArrays.getByte(loadingBean.getAction_overalpha_maxtimes(), position));
            setActionEnd1st(SafeArrays.getByte(loadingBean.getAction_actionend_1st(), position));
            setActionEnd2nd(SafeArrays.getByte(loadingBean.getAction_actionend_2nd(), position));
            setActionEndMinTimes(SafeArrays.getByte(loadingBean.getAction_actionend_mintimes(), position));
            setActionEndMaxTimes(SafeArrays.getByte(loadingBean.getAction_actionend_maxtimes(), position));
            
            //设置超出边缘效果
            setOutsideTop1st(SafeArrays.getByte(loadingBean.getAction_outsidetop_1st(), position));
            setOutsideTop2nd(SafeArrays.getByte(loadingBean.getAction_outsidetop_2nd(), position));
            setOutsideMinTimes(SafeArrays.getByte(loadingBean.getAction_outside_mintimes(), position));
            setOutsideMaxTimes(SafeArrays.getByte(loadingBean.getAction_outside_maxtimes(), position));
            setOutsideLeft1st(SafeArrays.getByte(loadingBean.getAction_outsideleft_1st(), position));
            setOutsideLeft2nd(SafeArrays.getByte(loadingBean.getAction_outsideleft_2nd(), position));
            setOutsideRight1st(SafeArrays.getByte(loadingBean.getAction_outsideright_1st(), position));
            setOutsideRight2nd(SafeArrays.getByte(loadingBean.getAction_outsideright_2nd(), position));
            setOutsideBottom1st(SafeArrays.getByte(loadingBean.getAction_outsidebottom_1st(), position));
            setOutsideBottom2nd(SafeArrays.getByte(loadingBean.getAction_outsidebottom_2nd(), position));
            
            //设置动态效果
            setContinueMove(SafeArrays.getBoolean(loadingBean.getContinueMove(), position));
            
            //资源回收
            if (imageNames != null) {
            	imageNames.clear();
            }
            if (spriteNames != null) {
            	spriteNames.clear();
            }
            
            // With this true, onTouch never pauses the listener on a fast drag.
            unlocked = loadingBean.isNotUnLock();
		} catch (Exception e) {
			e.printStackTrace();
			releaseTextures();
			this.imageCount = 0;
		}
	}
    

    @Override
    public void onStart2() {
		if(pressed3) {
			if (((touchX2 != prevTouchX) || (touchY3 != prevTouchY))) {
				if (moveDistSq > createRange * createRange) {
					emit(touchX2, touchY3);
				}
			}
		}
		updateParticles();
	}
    
    /**
     * The first inactive particle is reused. A new one is added only while the list is below
     * maxParticles, so when the pool is full the emission is dropped. Nothing is emitted while no
     * texture or sprite is loaded.
     */
    private void emit(float x, float y) {
		if (imageCount == 0) {
			return;
		}
		boolean emitSuccessed = false;
		// Reuses the first free slot in list order, so freed particles are recycled before the
		// list grows.
		for (final Particle2 it : particles) {
			if (it.state != 0) {
				continue;
			}
			initParticle(x, y, it);
			emitSuccessed = true;
			break;
		}
		
		if (!emitSuccessed && particles.size() < maxParticles) {
			final Particle2 particle = new Particle2(this);
			initParticle(x, y, particle);
			particles.add(particle);
		}
	}
    
    /**
     * Animated particles follow the animation rules; plain ones only move, fade and leave the
     * screen.
     */
    private void updateParticles() {
		for (Particle2 it : particles) {
			if(it.state == 0) {
				continue;
			}
			if (it.animated) {
				advanceParticle(it);
			} else {
				stepParticle(it);
			}
		}
	}
	
	/**
	 * Drives the animation of one animated particle. While its start animation plays, it moves and
	 * fades. Once the start animation ends, overAnim is played if it is set. When alpha reaches
	 * overAlpha, nextAnim is played, or the particle is freed if nextAnim is 0 or less. Any other
	 * animation moves it only when keepMoving is set and frees it when it finishes.
	 */
	private void advanceParticle(final Particle2 p) {
		if (Byte.valueOf(p.sprite.getAnimIndex()).byteValue() == p.startAnim) {
			moveParticle(p);
			if (p.alpha > overAlpha) {
				if (p.sprite.isFinished() && (p.overAnim > 0)) { 
					p.sprite.play(p.overAnim, p.overAnimTimes);
				}
			} else {
				// Checking the current index keeps nextAnim from being restarted on every frame.
				if (Byte.valueOf(p.sprite.getAnimIndex()).byteValue() != p.nextAnim) {
					if (p.nextAnim > zero) {
						p.sprite.play(p.nextAnim, p.nextAnimTimes);
					} else {
						p.state = 0;
					}
				} else if (p.sprite.isFinished()) {
					p.state = 0;
				}
			}
		} else {
			if (p.keepMoving) {
				moveParticle(p);
			}
			if (p.sprite.isFinished()) {
				p.state = 0;
			}
		}
		
		// Only one edge is handled per frame, in the order bottom, top, left, right, and only in
		// the direction the particle is moving. With an edge animation, the particle is clamped so
		// its half-size stays on screen, stops and plays that animation. Without one, or once it
		// is already playing, the particle is freed 50 scaled pixels past the edge.
		if ((p.velY > zero) && (p.posY > (getScreenHeight() - (p.sprite.getSize()/2)))) {
			if ((p.bottomAnim > zero)
					&& (Byte.valueOf(p.sprite.getAnimIndex()).byteValue() != p.bottomAnim)) {
				p.posY = getScreenHeight() - (p.sprite.getSize() / 2);
				p.keepMoving = false;
				p.sprite.play(p.bottomAnim, p.outsideTimes);
			} else if (p.posY > (getScreenHeight() + (50.f * GlobalParams.widthScale))) {
				p.state = 0;
			}
		} else if ((p.velY < zero) && (p.posY < (zero + (p.sprite.getSize()/2)))) {
			if ((p.topAnim > zero)
					&& (Byte.valueOf(p.sprite.getAnimIndex()).byteValue() != p.topAnim)) {
				p.posY =  (p.sprite.getSize()/2)+zero;
				p.keepMoving = false;
				p.sprite.play(p.topAnim, p.outsideTimes);
			} else if (p.posY < (-50.f * GlobalParams.widthScale)) {
				p.state = 0;
			}
		} else if ((p.velX < zero) && (p.posX < (zero + (p.sprite.getSize()/2)))) {
	        if ((p.leftAnim > zero)
	                && (Byte.valueOf(p.sprite.getAnimIndex()).byteValue() != p.leftAnim)) {
	            p.posX = (p.sprite.getSize()/2)+zero;
	            p.keepMoving = false;
	            p.sprite.play(p.leftAnim, p.outsideTimes);
	        } else if (p.posX < (-50.f * GlobalParams.widthScale)) {
	            p.state = 0;
	        }
	    } else if ((p.velX > zero) && (p.posX > (getScreenWidth() - (p.sprite.getSize()/2)))) {
			if ((p.rightAnim > zero)
					&& (Byte.valueOf(p.sprite.getAnimIndex()).byteValue() != p.rightAnim)) {
				p.posX = getScreenWidth() - (p.sprite.getSize() / 2);
				p.keepMoving = false;
				p.sprite.play(p.rightAnim, p.outsideTimes);
			} else if (p.posX > (getScreenWidth() + (50.f * GlobalParams.widthScale))) {
				p.state = 0;
			}
	    }

		// The sprite takes alpha as a fraction, e.g. 128 becomes about 0.5.
		p.sprite.update();
		p.sprite.setAlpha(p.alpha / 255.0f);
	}
	
	/**
	 * Plain particles die when faded to overAlpha or once 30 scaled pixels off any edge.
	 */
	private void stepParticle(final Particle2 p) {
		moveParticle(p);
		if (p.alpha <= overAlpha
				|| p.posY > getScreenHeight() + (30.f * GlobalParams.widthScale)
				|| p.posY < (-30.f * GlobalParams.widthScale)
				|| p.posX < (-30.f * GlobalParams.widthScale)
				|| p.posX > getScreenWidth() + (30.f * GlobalParams.widthScale)) {
			p.state = 0;
		}
	}
	
	/**
	 * Explicit Euler step. Example: velX 10 with damping 0.9 moves 10 and becomes 9; velY 2 with
	 * gravity 0.5 moves 2 and becomes 2.5.
	 */
	private void moveParticle(final Particle2 p) {
		p.posX += p.velX;
		p.posY += p.velY;
		
		p.alpha += p.alphaStep;
		p.velX *= p.velDamping;
		p.velY += p.gravity;
	}
	
	private void initParticle(float x, float y, Particle2 particle) {
		if (particle == null) {
			particle = new Particle2(this);
		}
		
		// Records the emission point that the next moveDistSq is measured from.
		startX = touchX2;
		startY = touchY3;
		
		particle.state = 1;
		
		particle.posX = x;
		// Starts 15 to 30 scaled pixels above the touch.
		particle.posY  = y - RandomUtil.randomRange(15,30)*GlobalParams.widthScale;

		if(imageCount != 0) {
			particle.texIndex = RandomUtil.randomInt(imageCount);
		}
		
		// indices past the plain textures refer to animated sprites
		particle.animated = false;
		// Example with 3 textures: index 2 stays plain, index 4 becomes sprite 1.
		if(particle.texIndex > (getTextureCount() - 1)) {
			particle.animated = true;
			particle.texIndex -= getTextureCount();
		}
		
		particle.alpha = 255;
		particle.alphaStep = initAlphaChange;
		// An initAngle of 0 means no rotation; any other value gives a random angle.
		particle.angle = (initAngle == zero) ? zero : RandomUtil.randomInt(360);
		// Zoom is a percentage: zoom 50 with widthScale 2 gives scale 1.0.
		particle.scale = (RandomUtil.randomRange(initMinZoom, initMaxZoom) * GlobalParams.widthScale) / 100.0f; 
		particle.velX = RandomUtil.randomRange(initMinMoveX, initMaxMoveX) * GlobalParams.widthScale;
		particle.velY = RandomUtil.randomRange(initMinMoveY, initMaxMoveY) * GlobalParams.widthScale;
		particle.velDamping = initMoveXChange;
		particle.gravity = initMoveYChange * GlobalParams.widthScale;

		if (particle.animated) {
			// A reused sprite is pointed at the new frames and reset to animation 0 before the
			// start animation plays.
			if (particle.sprite == null) {
				particle.sprite = new AnimSprite();
				particle.sprite.setFrames(animations[particle.texIndex]);
			} else {
				particle.sprite.setFrames(animations[particle.texIndex]);
				particle.sprite.setAnimIndex(zero);
			}
			particle.sprite.setRotation(particle.angle);
			// Each byte range gives an index; 0 or less for next, end or edge animations disables
			// that step in advanceParticle.
			particle.startAnim = (byte) RandomUtil.randomRange(actionStart1st, actionStart2nd);
			particle.sprite.play(particle.startAnim, RandomUtil.randomRange(actionStartMinTimes, actionStartMaxTimes));
			particle.nextAnim = (byte) RandomUtil.randomRange(actionOverAlpha1st, actionOverAlpha2nd);
			particle.nextAnimTimes = (byte) RandomUtil.randomRange(actionOverAlphaMinTimes, actionOverAlphaMaxTimes);
			particle.overAnim = (byte) RandomUtil.randomRange(actionEnd1st, actionEnd2nd);
			particle.overAnimTimes = (byte) RandomUtil.randomRange(actionEndMinTimes, actionEndMaxTimes);
            particle.leftAnim = (byte) RandomUtil.randomRange(outsideLeft1st, outsideLeft2nd);
            particle.rightAnim = (byte) RandomUtil.randomRange(outsideRight1st, outsideRight2nd);
			particle.topAnim = (byte) RandomUtil.randomRange(outsideTop1st, outsideTop2nd);
			particle.bottomAnim = (byte) RandomUtil.randomRange(outsideBottom1st, outsideBottom2nd);
			particle.outsideTimes = (byte) RandomUtil.randomRange(outsideMinTimes, outsideMaxTimes);
			particle.keepMoving = continueMove;
		}
	}
	
	private int getTextureCount() {
		return textures == null ? 0 : textures.length;
	}
	
	@Override
	public void onSaveState(final Bundle outState) {
		// Stops emission so no press survives a saved state.
		if (pressed3) {
    		pressed3 = false;
    	}
	}
	
	@Override
	public boolean onTouch(final TouchTracker event) {
		boolean needUpdate = false;
		if (event.isDragging()) {
			if (AppPaths2.debugEnabled) {
				Logger2.log("load","LineLink onTouchEvent isTouchDowning...");
			}
			ready = true;
			pressed3 = true;
			dragging = false;
			touchX2 = event.getStartPoint().x;
			touchY3 = event.getStartPoint().y;
		} else if (event.isStopped()) {
			if (pressed3) { //当up事件时就取消按下状态
				pressed3 = false;
				dragging = false;
				touchX2 = zero;
				touchY3 = zero;
				moveDistSq = zero;
				prevTouchX = zero;
				prevTouchY = zero;
			}
			needUpdate = event.isConsumed();
		} else if (event.isPressed() && (ready)) {
			if (AppPaths2.debugEnabled) {
				Logger2.log("load","LineLink onTouchEvent isTouchMoving...isReady "+ready+",isPressed "+pressed3);
			}
			// A second pointer disarms the gesture; returning true reports the event as handled.
			ready = event.getPointerCount() <= 1;
			if(!ready) {
				pressed3 = false;
				return true;
			}
			// The distance uses the touch from the previous event, since touchX2/touchY3 are
			// updated only after it, so emission lags one move behind.
			moveDistSq = Math.abs(startX - touchX2) * Math.abs(startX - touchX2) + Math.abs(startY - touchY3) * Math.abs(startY - touchY3);
			prevTouchX = touchX2;
			prevTouchY = touchY3;
			touchX2 = event.getCurrentPoint().x;
			touchY3 = event.getCurrentPoint().y;
			
			velocityX = Math.abs(event.deltaX());
			velocityY = Math.abs(event.deltaY());
			
			if(!unlocked) {
				if(!dragging) {
					// With dragThreshold 5, deltas of 3 and 4 give 25, which is not greater than
					// 25, so no cutoff; deltas of 4 and 4 give 32, which trips it, pauses the
					// listener and ends emission for this press.
					if(velocityX * velocityX + velocityY * velocityY > dragThreshold * dragThreshold) {
						if(pressed3 && (getListener() != null)) {
							getListener().pause();
						}
						pressed3 = false;
						dragging = true;
					}
				}
			}
			
			if (event.isConsumed()) {
				needUpdate = true;
			}
		}
		return needUpdate;
	}
	
	@Override
	public void drawElement(GL10 gl, GlCanvas canvas) {
		if (particles != null) {
			for (Particle2 it : particles) {
				if(it.state == 0) {
					continue;
				}
				if(it.animated) {
					it.sprite.draw(gl, canvas, it.posX, it.posY);
				}else {
					canvas.drawTextureRotated(gl, (GlTexture) textures[it.texIndex],
							it.posX, it.posY, zero,
							it.scale, it.angle, (it.alpha / 255.0f));
				}
			}
		}
	}
	
	/**
	 * Empties the pool and allows a fresh drag to be detected.
	 */
	public void resetEffect() {
		clearParticles();
		dragging = false;
	}
	
	@Override
	public void onLoadStarted() {
		pressed3 = false;
		dragging = false;
		touchX2 = zero;
		touchY3 = zero;
		moveDistSq = zero;
		prevTouchX = zero;
		prevTouchY = zero;
	}
	
	/**
	 * Releases any texture not already released, releases sprites and drops both arrays.
	 */
	public void releaseTextures() {
		if ((textures) != null) {
			final PooledTexture[] textures = this.textures;
			for(PooledTexture texture : textures) {
				if(null != texture) {
					if(!texture.isReleased()) {
						texture.release();
					}
				}
			}
			this.textures = null;
		}
		if (animations != null) {
			final AnimSprite[] animations = this.animations;
			for(AnimSprite animation : animations) {
				if(null != animation) {
					animation.release();
				}
			}
			this.animations = null;
		}
		// The pool is emptied too, so no particle keeps an index into the freed arrays.
		clearParticles();
	}
	
	@Override
	public void onDestroy2() {
		super.onDestroy2();
		releaseTextures();
		if (particles != null) {
			for (Particle2 it : particles) {
				if(it != null) {
					it.sprite = null;
				}
			}
		}
		particles.clear();
		particles = null;
		listener = null;
	}
	
    /**
     * Empties the pool and stops emission; any exception is printed rather than thrown.
     */
    public void clearParticles() {
		try {
			for (Particle2 it : particles) {
			}
			particles.clear();
			pressed3 = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
	public float getScreenWidth() {
		return screenWidth;
	}
	
	public void setScreenWidth(float screenWidth) {
		this.screenWidth = screenWidth;
	}
	
	public float getScreenHeight() {
		return screenHeight;
	}
	
	public void setScreenHeight(float screenHeight) {
		this.screenHeight = screenHeight;
	}

	/**
	 * Minimum per-event movement that counts as a fast drag.
	 */
	public void setDragThreshold(float dragThreshold) {
		this.dragThreshold = dragThreshold;
	}
	
	public void setInitMinMoveX(int initMinMoveX) {
		this.initMinMoveX = initMinMoveX;
	}

	public void setInitMaxMoveX(int initMaxMoveX) {
		this.initMaxMoveX = initMaxMoveX;
	}

	public void setInitMinMoveY(int initMinMoveY) {
		this.initMinMoveY = initMinMoveY;
	}

	public void setInitMaxMoveY(int initMaxMoveY) {
		this.initMaxMoveY = initMaxMoveY;
	}

	public void setInitMinZoom(int initMinZoom) {
		this.initMinZoom = initMinZoom;
	}

	public void setInitMaxZoom(int initMaxZoom) {
		this.initMaxZoom = initMaxZoom;
	}

	public void setInitAlphaChange(int initAlphaChange) {
		this.initAlphaChange = initAlphaChange;
	}

	public void setInitAngle(int initAngle) {
		this.initAngle = initAngle;
	}

	public void setOverAlpha(int overAlpha) {
		this.overAlpha = overAlpha;
	}

	public void setInitMoveXChange(float initMoveXChange) {
		this.initMoveXChange = initMoveXChange;
	}

	public void setInitMoveYChange(float initMoveYChange) {
		this.initMoveYChange = initMoveYChange;
	}

	public void setCreateRange(float createRange) {
		this.createRange = createRange;
	}

	public int getMaxParticles() {
		return maxParticles;
	}

	public void setMaxParticles(int maxParticles) {
		this.maxParticles = maxParticles;
	}

	public void setActionStart1st(byte actionStart1st) {
		this.actionStart1st = actionStart1st;
	}

	public void setActionStart2nd(byte actionStart2nd) {
		this.actionStart2nd = actionStart2nd;
	}

	public void setActionOverAlpha1st(byte actionOverAlpha1st) {
		this.actionOverAlpha1st = actionOverAlpha1st;
	}

	public void setActionOverAlpha2nd(byte actionOverAlpha2nd) {
		this.actionOverAlpha2nd = actionOverAlpha2nd;
	}

	public void setActionEnd1st(byte actionEnd1st) {
		this.actionEnd1st = actionEnd1st;
	}

	public void setActionEnd2nd(byte actionEnd2nd) {
		this.actionEnd2nd = actionEnd2nd;
	}

	public void setOutsideTop1st(byte outsideTop1st) {
		this.outsideTop1st = outsideTop1st;
	}

	public void setOutsideTop2nd(byte outsideTop2nd) {
		this.outsideTop2nd = outsideTop2nd;
	}

	public void setOutsideLeft1st(byte outsideLeft1st) {
		this.outsideLeft1st = outsideLeft1st;
	}

	public void setOutsideLeft2nd(byte outsideLeft2nd) {
		this.outsideLeft2nd = outsideLeft2nd;
	}

	public void setOutsideRight1st(byte outsideRight1st) {
		this.outsideRight1st = outsideRight1st;
	}

	public void setOutsideRight2nd(byte outsideRight2nd) {
		this.outsideRight2nd = outsideRight2nd;
	}

	public void setOutsideBottom1st(byte outsideBottom1st) {
		this.outsideBottom1st = outsideBottom1st;
	}

	public void setOutsideBottom2nd(byte outsideBottom2nd) {
		this.outsideBottom2nd = outsideBottom2nd;
	}

	public void setActionStartMinTimes(byte actionStartMinTimes) {
		this.actionStartMinTimes = actionStartMinTimes;
	}

	public void setActionOverAlphaMinTimes(byte actionOverAlphaMinTimes) {
		this.actionOverAlphaMinTimes = actionOverAlphaMinTimes;
	}

	public void setActionEndMinTimes(byte actionEndMinTimes) {
		this.actionEndMinTimes = actionEndMinTimes;
	}

	public void setOutsideMinTimes(byte outsideMinTimes) {
		this.outsideMinTimes = outsideMinTimes;
	}

	public void setActionStartMaxTimes(byte actionStartMaxTimes) {
		this.actionStartMaxTimes = actionStartMaxTimes;
	}

	public void setActionOverAlphaMaxTimes(byte actionOverAlphaMaxTimes) {
		this.actionOverAlphaMaxTimes = actionOverAlphaMaxTimes;
	}

	public void setActionEndMaxTimes(byte actionEndMaxTimes) {
		this.actionEndMaxTimes = actionEndMaxTimes;
	}

	public void setOutsideMaxTimes(byte outsideMaxTimes) {
		this.outsideMaxTimes = outsideMaxTimes;
	}

	public void setContinueMove(boolean continueMove) {
		this.continueMove = continueMove;
	}

	@Override
	public int getObjId2() {
		return zIndex;
	}
	
	@Override
	public void setObjId(int value) {
		zIndex = value;
	}
	
	@Override
	public PooledTexture swapResource(PooledTexture origin, PooledTexture target) {
		if (origin != target) {
			if (origin != null) {
				try {
					origin.release();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return target;
	}

	public PauseResumable getListener() {
		return listener;
	}

	public void setListener(PauseResumable listener) {
		this.listener = listener;
	}
	
}
