/*
 * Base for unlock elements that build a main view and a sub view and run the unlock on a
 * background task. loadElement opens a short-lived DiyUnlockWriter and builds the views only if an
 * unlock is already pending or the element is pressed. startUnlock posts one task at a time to a
 * shared single pool. The task plays the sound, runs onBeforeUnlock, consumes the pending unlock,
 * recycles the views under viewLock, optionally waits up to delayMs, then notifies the listener,
 * calls onUnlocked and sends a broadcast. Drawing and touch read the views under the same lock.
 * onLoadStarted clears active2, which stops a waiting task before it notifies the listener.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;

import javax.microedition.khronos.opengles.GL10;

public abstract class UnlockBaseElement extends DiyButtonSprite {

	/**
	 * Set by startUnlock and cleared by onLoadStarted, and checked by the background task after
	 * its delay.
	 */
	protected boolean active2;
	/**
	 * Cleared before the delay loop, which resets it during its first three polls, so only a value
	 * that is set later ends the wait early.
	 */
	protected boolean finished;
	protected boolean canUnlock;
	/**
	 * A value of zero or less skips the wait entirely.
	 */
	protected int delayMs;
	protected SfxPlayer openSound;
	protected ItemSprite subView;
	protected UnlockMainView mainView;
	protected boolean silentUnlock;
	protected boolean forceUnlock;
	protected ActionListener unlockListener;
	/**
	 * Blocks a second task while one is running, and the task's finally block clears it on every
	 * path.
	 */
	protected boolean unlocking = false;
	protected boolean showHint = false;
	/**
	 * Guards swapping mainView and subView on the pool thread against drawing and touch handling
	 * on other threads.
	 */
	private final Object viewLock = new Object();
	/** Set by unlocks that take a password (ProgressPasswordView). */
	protected boolean hasPassword;

	public int flags = 0;
	/** The element's tint, put back after the main view draws untinted. */
	protected int clipMap = 0xffffff;
	public long startTime, endTime;

	public UnlockBaseElement(String appResName) {
		super(appResName);
	}

	public boolean isReady() {
		return mainView != null && mainView.showing;
	}

	public void setUnlockListener(ActionListener unlockListener) {
		this.unlockListener = unlockListener;
	}

	@Override
	public void moveBy(float x, float y) {
		// Keeps the main and sub views aligned with the element when it moves.
		super.moveBy(x, y);

		if (mainView != null) {
			mainView.shiftPosition(x, y);
		}

		if (subView != null) {
			subView.onMove(x, y);
		}
	}

	public void loadElement(GL10 gl, String picPath, boolean picIsEdgeTrans,
			float picTransW, float picTransH, float picW, float picH,
			int picLeft, int picTop, boolean reserved1, String binPath,
			boolean readFromBin, float binW, float binH, float binX, float binY,
			int binZ) {

		DiyUnlockWriter providerWriter = new DiyUnlockWriter(
				LockerApp.appContext);
		// The writer is used only for this check and is closed at once.
		boolean preUnlockable = isUnlockable(providerWriter);
		providerWriter.close();

		if (preUnlockable || isPressed()) {
			Sprite2 picSp;
			if (!TextUtils.isEmpty(picPath)) {
				picSp = createSprite(picPath);
				createMainView(gl, picIsEdgeTrans, picSp, picTransW, picTransH,
						picW, picH, picLeft, picTop, reserved1);
				// Set only when a main picture exists, so drawMain loads the hint texture once.
				showHint = true;
			}

			if (!TextUtils.isEmpty(binPath)) {
				Object binObj;
				// Paths ending in .bin load as sprites, and any other path loads as a resource.
				if (binPath.endsWith(".bin")) {
					binObj = createSprite(binPath);
				} else {
					binObj = createResource(binPath);
				}

				// mainView is passed as the parent and is null here when picPath was empty.
				createSubView(gl, mainView, readFromBin, binW, binH, binX, binY,
						binZ, binObj);
			}
		}
	}

	private void createMainView(GL10 gl, boolean isEdgeTrans, Sprite2 picSp,
			float picTransW, float picTransH, float picW, float picH,
			int picLeft, int picTop, boolean reserved1) {
		mainView = new UnlockMainView(gl, getScaleX(), isEdgeTrans, picSp, picTransW,
				picTransH, picW, picH, picLeft, picTop, reserved1);
		mainView.flags = flags;
	}

	private void createSubView(GL10 gl, CountdownItem parentView,
			boolean readFromBin, float clockX, float clockY, float clockW,
			float clockH, int erasePoints, Object shiningObj) {
		subView = new ItemSprite(gl, getScaleX(), parentView, readFromBin, clockX,
				clockY, clockW, clockH, erasePoints, shiningObj);
	}

	/**
	 * The default of false means the delay path always runs unless a subclass overrides this.
	 */
	protected boolean checkUnlock(DiyUnlockWriter providerWriter) {
		return false;
	}

	protected void startUnlock() {
		active2 = true;
		startTime = System.currentTimeMillis();
		// Without a listener only active2 and startTime change, and no task is posted.
		if (unlockListener != null && !unlocking) {
			unlocking = true;
			// The pool is created lazily and shared through GlobalParams, and it has one worker.
			if (GlobalParams.secondaryPool == null) {
				GlobalParams.secondaryPool = new DaemonPool(1, 6);
			}

			if (AppPaths2.debugEnabled) {
				Logger2.debug("lockerView", "MUnlockBaseElement unlockView");
			}
			GlobalParams.secondaryPool.postNamed(null, "unlockComOldEle",
					new FadeCallback() {
						@Override
						public void onFade(FadeRequest request) {
							NullLog.log("MUnlockBaseElement unlockView run");
							DiyUnlockWriter providerWriter = null;
							try {
								providerWriter = new DiyUnlockWriter(
										LockerApp.appContext);
								playOpenSound();

								onBeforeUnlock();

								tryUnlock(providerWriter);
								if (!checkUnlock(providerWriter)) {
									finished = false;
									// Worked example: with delayMs 500 and finished set at 20 ms,
									// the polls at about 10, 20 and 30 ms reset it, and the loop
									// then waits for another set or for the 500 ms to pass.
									if (delayMs > 0) {
										try {
											long start = System
													.currentTimeMillis();
											byte i = 0;
											// wait until finished stays set after the first
											// three polls, or until delayMs has passed
											while (!finished || finished
													&& i < 3) {
												if (System
														.currentTimeMillis()
														- start < delayMs) {
													Thread.sleep(10);
													if (i < 3) {
														finished = false;
														i++;
													}
												} else {
													break;
												}
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}

									// If a load started during the wait, the task returns before
									// notifying anyone, and finally still closes the writer.
									if (!active2) {
										return;
									}
									endTime = System.currentTimeMillis();
									if (GlobalParams.isShowWeather & false) {
										long usetime = (endTime - startTime);
										ToastUtils.showToast(
												LockerApp.appContext,
												"used time on unlocking:"
														+ usetime);
									}
								}
								providerWriter.close();
								providerWriter = null;

								// The field is copied to a local so that onDestroy2 clearing it on
								// another thread cannot cause a null dereference between the check
								// and the call.
								ActionListener listener = unlockListener;
								if (listener != null) {
									// forceUnlock overrides silentUnlock and always reports a
									// silent unlock.
									listener.enterScene("Blowing unlock.",
											forceUnlock ? true : silentUnlock);
								}

								onUnlocked();
								Intent intent = new Intent(
										"com.telmerex.flocker.Holo");
								intent.putExtra("flocker", "unlock");
								LockerApp.appContext.sendBroadcast(intent);
								Thread.sleep(50);

							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								if (providerWriter != null) {
									providerWriter.close();
								}
								unlocking = false;
							}
						}
					});
		}
	}

	/**
	 * Errors are only printed, so openSound can be left created but unprepared.
	 */
	public void loadSound(String settingsPath) {
		try {
			if (!TextUtils.isEmpty(settingsPath)) {
				openSound = new SfxPlayer();
				String soundPath = resolveBinPath(LockerApp.appContext,
						settingsPath);
				openSound.prepareSource(soundPath);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void tryUnlock(DiyUnlockWriter providerWriter) {
		// Does nothing unless an unlock is pending, and applyUnlock with false clears the pending
		// flag before the views are recycled.
		if (isUnlockable(providerWriter)) {
			applyUnlock(providerWriter, false);

			synchronized (viewLock) {
				if (mainView != null) {
					mainView.recycle();
					mainView = null;
				}

				if (subView != null) {
					subView.recycle();
					subView = null;
				}
			}
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean consume;
		// Back releases the main view only while it is showing, and otherwise the key goes to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && isReady()) {
			mainView.release();
			consume = true;
		} else {
			consume = super.onKeyUp(keyCode, event);
		}
		return consume;
	}

	@Override
	public void onVisible(boolean visible) {
		super.onVisible(visible);
		if (subView != null) {
			if (subView.sprite != null) {
				// Rewinds the sub view's animation to its first frame on each visibility change.
				subView.sprite.setFrame(0);
			}
		}
	}

	protected void drawMain(GL10 gl, GlCanvas canvas) {
		synchronized (viewLock) {
		if (mainView != null) {
			if (showHint) {
				PooledTexture resource = ViewUtils.findImage(
						ResourceLoader2.getElementPath(LockerApp.appContext,
								getResId()), "jiaochengbg.sp");
				// If the hint texture is missing, showHint stays true and the lookup repeats on
				// the next frame.
				if (null != resource) {
					if (!resource.isUploaded()) {
						resource.uploadBitmap(gl);
					}
					resource.loadNamed(gl, "IMAGES/jiaochengbg.png");
					showHint = false;
				}
			}
			mainView.draw(gl, canvas, isPressed());
		}
		}
	}

	protected void drawSub(GL10 gl, GlCanvas canvas) {
		// The sub view is hidden while the element is pressed.
		if (!isPressed()) {
			synchronized (viewLock) {
				if (subView != null) {
					subView.draw(gl, canvas);
				}
			}
		}
	}

	@Override
	public void updateBounds() {
		super.updateBounds();
	}

	protected boolean handleTouch(TouchTracker touch, TouchTracker transformed) {
		boolean acceptTouch;

		synchronized (viewLock) {
			if (mainView != null) {
				mainView.onTouch(transformed);
			}

			// The main view gets the transformed touch, but only the sub view decides whether the
			// touch is accepted, using the raw touch.
			acceptTouch = subView != null && subView.onTouch(touch);
		}
		return acceptTouch;
	}

	@Override
	public void onLoadStarted() {
		active2 = false;
	}

	public final void playOpenSound() {
		try {
			if (AppPaths2.debugEnabled) {
				Logger2.info(
						"load",
						"isOpenSound:"
								+ ProviderPreferences.isSoundEnabled()
								+ ",mMediaOpenSound==null:"
								+ (openSound == null));
			}
			// The sound plays only when the preference is on and loadSound created a player.
			if (ProviderPreferences.isSoundEnabled() && openSound != null) {
				openSound.play2();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy2() {
		// Clearing the listener first means a running unlock task finds no listener to notify.
		unlockListener = null;

		if (openSound != null) {
			openSound.destroy();
			openSound = null;
		}

		if (mainView != null) {
			mainView.recycle();
			mainView = null;
		}

		if (subView != null) {
			subView.recycle();
			subView = null;
		}
	}

	protected abstract void onBeforeUnlock();

	protected abstract boolean isUnlockable(DiyUnlockWriter providerWriter);

	protected abstract void applyUnlock(DiyUnlockWriter providerWriter,
			boolean silent);

	protected abstract void drawContent(GL10 gl, GlCanvas canvas);

	protected abstract void endDrawContent(GL10 gl, GlCanvas canvas);

	protected void onTransform(TouchTracker source, TouchTracker transformed) {

	}

	protected abstract void onUnlocked();
}
