/*
 * Plays a loading animation from a Sprite2 built from cj_loading.bin, run as a numbered state
 * machine on top of DiyButtonSprite. setAnimState picks the loader action for a state and rewinds
 * to frame 0. Each onStart2 call then advances one frame, or moves to the next state once the
 * action reports finished: 1 goes to 2, 3 to 4 to 5 and back to idle 0, and 6 to 7 to 3.
 * drawElement draws the loader in every state except 0.
 */
package unnamed;

import javax.microedition.khronos.opengles.GL10;

public class LoadingSprite extends DiyButtonSprite{

	/**
	 * The delays are scaled once in initSprite.
	 */
	private float startDelay = 100,stopDelay = 300,endDelay=300;
	private Sprite2 loader;
	private int animState = 0;
	private boolean paused;
	/**
	 * Frame that state 2 walks toward, one step per onStart2 call; entering state 7 sets it to 0.
	 */
	private int frameTarget;
	public LoadingSprite(String name) {
		super(name);
		initSprite();
	}
	
	private void initSprite(){
		setObjType(9017);
		setLayer(9888001);
		setCanMove(true);
		setCanTouch(true);
		setEditable(false);
		setNotEditShow(false);
		// Marked loaded at construction, because the loader sprite is built directly here.
		setLoaded(true);
		startDelay = ViewUtils.scaleValue(startDelay);
		stopDelay = ViewUtils.scaleValue(stopDelay);
		endDelay = ViewUtils.scaleValue(endDelay);
		this.loader = new Sprite2(LockerApp.appContext, "LOC_SPRITE/", "cj_loading.bin", 0, (int[][]) null);
	}
	
	@Override
	public void onStart2() {
		try {
			super.onStart2();
			if (this.loader != null) {
				switch (getAnimState()) {
				case 1: {
					if (this.loader.isFinished()) {
						setAnimState(2);
					} else {
						this.loader.nextFrame();
					}
					break;
				}
				case 2: {
					// step the frame towards the target frame
					if (loader.getFrame() > frameTarget) {
						loader.setFrame(loader.getFrame() - 1);
					} else if (loader.getFrame() < frameTarget) {
						loader.setFrame(loader.getFrame() + 1);
					}
					break;
				}
				case 3: {
					if (loader.isFinished()) {
						setAnimState(4);
					} else {
						loader.nextFrame();
					}
					break;
				}
				case 4: {
					// Stays in state 4 until the action has finished while paused is set.
					if (loader.isFinished() && isPaused()) {
						setAnimState(5);
					} else {
						loader.nextFrame();
					}
					break;
				}
				case 5: {
					if (loader.isFinished()) {
						// Returns to idle with action 0 at frame 0.
						setAnimState(0);
						loader.setAction(0);
						loader.setFrame(0);
					} else {
						loader.nextFrame();
					}
					break;
				}
				case 6: {
					if (loader.isFinished()) {
						setAnimState(7);
					} else {
						loader.nextFrame();
					}
					break;
				}
				case 7: {
					if (loader.isFinished()) {
						setAnimState(3);
					} else {
						loader.nextFrame();
					}
					break;
				}
				default:
					break;
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	@Override
	public void drawElement(GL10 gl, GlCanvas canvas) {
		super.drawElement(gl, canvas);
		if (loader != null) {
			// state 0 is idle and draws nothing
			switch (getAnimState()) {
			case 0:
				break;

			default:
				this.loader.draw(gl, canvas);
				break;
			}
		}
	}

	public int getAnimState() {
		return animState;
	}

	public void setAnimState(int state) {
		applyAnimState(state, true);
	}

	/**
	 * States 0, 1 and 6 use action 0; 2 and 7 use action 1; 3, 4 and 5 use actions 2, 3 and 4; any
	 * other state keeps the current action. setAnimState always passes zero as true, so the frame
	 * is rewound to 0 even when state 7 leaves the action unchanged.
	 */
	private void applyAnimState(int state, boolean zero) {
		this.animState = state;
		if (this.loader != null) {
			switch (getAnimState()) {
			case 0: {
				loader.setAction(0);
				break;
			}
			case 1: {
				loader.setAction(0);
				break;
			}
			case 2: {
				loader.setAction(1);
				break;
			}
			case 3: {
				loader.setAction(2);
				break;
			}
			case 4: {
				loader.setAction(3);
				break;
			}
			case 5: {
				loader.setAction(4);
				break;
			}
			case 6: {
				loader.setAction(0);
				break;
			}
			case 7: {
				// Entering state 7 also clears the pause flag and resets the frame target.
				frameTarget=0;
				setPaused(false);
				if (loader.getAction() != 1) {
					loader.setAction(1);
				}
				break;
			}
			default:
				break;
			}
			if (zero && loader != null) {
				loader.setFrame(0);
			}
		}
	}

	public boolean isPaused() {
		return paused;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}
	
	@Override
	public void onDestroy2() {
		// The parent releases the button textures first; nulling loader makes onStart2 and
		// drawElement skip it afterwards.
		super.onDestroy2();
		ViewUtils.releaseSprite(loader);
		loader = null;
	}


}
