/*
 * Touch item for SingleUnlockElement that moves a wrapped DiyButtonSprite and reports progress to
 * its owner. draw renders the element and then advances the per-frame motion. In sequential mode
 * that is the step-out and step-back of a held item; otherwise it is the glide back after a
 * timed-out drag. onTouch and the geometry overrides work from the sprite's position, its saved
 * rest position and the item's anchors.
 */
package unnamed;

import javax.microedition.khronos.opengles.GL10;

class UnlockSpriteItem extends TouchableSprite {
	final SingleUnlockElement owner;
	DiyButtonSprite sprite2;

	public UnlockSpriteItem(SingleUnlockElement owner) {
		super(owner.getScaleX(), owner.topDown2, owner.isSequential);
		this.owner = owner;
	}

	@Override
	public void draw(GL10 gl, GlCanvas canvas) {
		if(sprite2 == null) return;

		sprite2.drawElement(gl, canvas);

		sprite2.onStart2();

		if(owner.isSequential) {
			if(pressed) {
				float newX, newY;
				
				if(missed) {
					// Steps back by the offset each frame until holdTicks runs out, then snaps to
					// the saved position and signals the listener. For example, with tapCount 3
					// and time 0: one step out sets holdTicks to 3, the next two frames step back,
					// and the third snaps and calls run.
					if(tapCount > 0 && --holdTicks > 0) {
						newX = sprite2.getPosX() - dragOffsetX;
						newY = sprite2.getPosY() - dragOffsetY;
						sprite2.setPosX(newX);
						sprite2.setPosY(newY);
						sprite2.onLoaded();
					}
					else if(tapCount == 0 || (tapCount > 0 && holdTicks <= 0)) {
						sprite2.setPosX(sprite2.getSavedX());
						sprite2.setPosY(sprite2.getSavedY());
						sprite2.onLoaded();
						cancel();
						if(animator != null) animator.run();
						missed = false;
					}
					
					return;
				}
				
				// With a timeout and a step count, holdTicks first counts frames up to tapCount.
				// After that the item steps out each frame until time ms have passed since the
				// first such frame, and then it moves into the step-back phase.
				if(!missed && (tapCount == 0 || owner.time == 0 || ++holdTicks >= tapCount)) {
					if(tapCount == 0 || owner.time == 0 || (tapCount > 0 && holdTicks >= tapCount)) {
						if(owner.time != 0) {
							if(lastTouchTime == 0) lastTouchTime = System.currentTimeMillis();
							
							if((System.currentTimeMillis() - lastTouchTime) >= owner.time) {
								missed = true;
								holdTicks = tapCount;
								playPressed();
							}
						}
						else if(tapCount > 0) {
							missed = true;
							holdTicks = tapCount;
							playPressed();
						}
					}
					
					if(tapCount > 0) {
						newX = sprite2.getPosX() + dragOffsetX;
						newY = sprite2.getPosY() + dragOffsetY;
						sprite2.setPosX(newX);
						sprite2.setPosY(newY);
						sprite2.onLoaded();
					}
				}
			}
		}
		else {
			// Non-sequential: once time ms have passed since the first released frame, the item is
			// marked missed with five glide frames and the listener's run undoes one count.
			if(released) {
				if(owner.time != 0) {
					if(lastTouchTime == 0) lastTouchTime = System.currentTimeMillis();
					
					if((System.currentTimeMillis() - lastTouchTime) >= owner.time) {
						missed = true;
						missed = true;
						failState = 5;
						playIdle();
						if(animator != null) animator.run();
					}
				}
			}
			else if(missed) {
				// Each frame moves the remaining distance divided by the frames left, so the steps
				// are equal: 100 px over 5 frames moves 20 px each time. At zero the sprite snaps
				// home and missed and pressed are cleared.
				if(failState > 0) {
					float stepX = (sprite2.getPosX() - sprite2.getSavedX()) / failState;
					float stepY = (sprite2.getPosY() - sprite2.getSavedY()) / failState;
					failState--;
					sprite2.setPosX(sprite2.getPosX() - stepX);
					sprite2.setPosY(sprite2.getPosY() - stepY);
					sprite2.onLoaded();
				}
				else {
					missed = false;
					pressed = false;
					sprite2.setPosX(sprite2.getSavedX());
					sprite2.setPosY(sprite2.getSavedY());
					sprite2.onLoaded();
				}
			}
		}
	}
	
	@Override
	public float getScaledWidth() {
		return sprite2.getWidth();
	}
	
	@Override
	public float getScaledHeight() {
		return sprite2.getHeight();
	}
			
	@Override
	public float getLeft() {
		return sprite2.getPosX() - anchorX;
	}
	
	@Override
	public float getTop() {
		return sprite2.getPosY() - anchorY;
	}
	
	@Override
	public void moveBy(float x, float y) {
		startX += x;
		startY += y;

		if(sprite2 != null) {
			sprite2.moveBy(x, y);
			// The saved positions move too, so later snaps return to the shifted rest point.
			sprite2.setSavedX(sprite2.getSavedX() + x);
			sprite2.setSavedY(sprite2.getSavedY() + y);
		}
	}

	@Override
	public boolean isHit(float x, float y) {
		if(sprite2 != null) {
			// The hit box is the sprite bounds widened by 16 design units on each side; for
			// example, scale 1.5, origin 100 and width 50 give 76 to 174. Top-down layouts first
			// subtract the status bar height from y.
			if(owner.topDown2) y -= GlobalParams.statusBarHeight;
			int sw = (int)(16 * owner.getScaleX());
			float left = sprite2.getOriginX() - sw;
			float right = sprite2.getOriginX() + sprite2.getWidth() + sw;
			float top = sprite2.getOriginY() - sw;
			float bottom = sprite2.getOriginY() + sprite2.getHeight() + sw;
			return x >= left && x <= right && y >= top && y <= bottom;
		}
		
		return false;
	}

	@Override
	public void onPressed() {
		// Counts this item as finished on the owner before the base handling runs.
		owner.finishedCount++;
		super.onPressed();
	}
	
	@Override
	public void playIdle() {
		super.playIdle();
		pressed = true;
	}
	
	@Override
	public void commit() {
		if(sprite2 != null) {
			sprite2.setPosX(sprite2.getSavedX());
			sprite2.setPosY(sprite2.getSavedY());
			sprite2.onLoaded();
		}

		reset();
		playDefault();
	}

	@Override
	public boolean onTouch(TouchTracker mt) {
		if(isFinished() || sprite2 == null) return false;

		if(owner.isSequential) return handleTouch(mt, owner.happenType == 1);

		// A held non-sequential item slides along its axis while pressed and counts as finished
		// when slideAlongAxis returns true; it ends the drag on stop, and other phases are not
		// consumed.
		if(pressed) {
			if(mt.isPressed()) {
				if(slideAlongAxis(false, mt.getDx(), mt.getDy(), sprite2.getPosX(), sprite2.getPosY(), sprite2.getSavedX(), sprite2.getSavedY(), startX, startY)) {
					onPressed();
				}
				else {
					sprite2.onLoaded();
				}
			}
			else if(mt.isStopped()) {
				onTouchUp(sprite2.getPosX(), sprite2.getPosY(), startX, startY);
			}
			else return false;

			return true;
		}

		return handleTouch(mt, true);
	}
	
	@Override
	public void setPosition(float x, float y) {
		sprite2.setPosX(x);
		sprite2.setPosY(y);
		sprite2.onLoaded();
	}
	
	@Override
	public void dispose() {
		super.dispose();

		if(sprite2 != null) {
			sprite2.onDestroy2();
			sprite2 = null;
		}
	}
}
