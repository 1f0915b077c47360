/*
 * Editing surface for a scene of widgets: it draws them, routes touches to the element under the
 * finger, and after a change captures the screen and saves the plan with thumbnails. setWidgets
 * must run first; it configures each widget by type and builds hit boxes sorted by area, so
 * smaller elements are tested before larger ones that overlap them. setChanged arms a capture,
 * which draw performs once the editor shows the scene at full scale. saveThumbnail then writes the
 * files through the secondary pool and reports to the Effect listener. The layer and page
 * callbacks from widgets set the editor's tab type and selected id.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.qigame.lock.object.json.WallPaperInfo;
import launcher.samsung.galaxy.s7.edge.s8.theme.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

@SuppressLint("WrongCall")
public class WidgetEditPage extends TabBarPanel implements Touchable,
		ConfigSource, Lifecycle {
	public DiyButtonSprite pressedWidget;
	public DiyButtonSprite menuWidget;
	private List<DiyButtonSprite> widgets;
	private List<ElementInfo> hitBoxes;
	Effect listener;
	private TextLabel tipLabel;
	private boolean capturePending = false;
	/**
	 * Counts the frames at full scale still to be drawn before capturing; it is set back to 3
	 * after each capture.
	 */
	private int captureCountdown = 3;
	boolean saving = false;
	boolean fullscreen = false;
	private boolean hidden = false;
	String planPath;

	public WidgetEditPage(SceneEditor editor, byte mode, String planPath) {
		super(editor, mode);
		this.planPath = planPath;
	}

	@Override
	public void draw(GL10 gl, GlCanvas canvas) {
		super.draw(gl, canvas);
		canvas.clipRect(gl, 0, viewWidth, 0, viewHeight);
		try {
			// An exception from any widget stops the rest of this frame's widgets, but not the tip
			// or the capture below.
			if (widgets != null) {
				for (int i = 0; i < widgets.size(); i++) {
					widgets.get(i).drawElement(gl, canvas);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		if (hidden) {
			drawDeleteTip(gl, canvas);
		}
		if (capturePending) {
			// The countdown only moves on frames drawn at exactly scale 1.0, so with 3 the pixels
			// are read on the third such frame. Frames at other scales neither count nor reset it.
			if (screen.getTransformScale() == 1.0f) {
				captureCountdown--;
				if (captureCountdown <= 0) {
					int[] pixels = captureThumbnail(gl);
					if (pixels != null) {
						saveThumbnail(pixels);
					}
					// In fullscreen the editor stays at full scale here, and the save callback
					// restores the 0.8 preview instead.
					if (!fullscreen) {
						screen.setTransform(GlobalParams.shortSide / 2f,
								GlobalParams.usableLongSide / 2f, 0.8f, 0.8f);
					}
					capturePending = false;
					captureCountdown = 3;
				}
			}
		}
		canvas.popClip(gl);
	}

	private void drawDeleteTip(GL10 gl, GlCanvas canvas) {
		// The tip is a band across the whole short side, 150 text units tall and centered
		// vertically. With textSize 2 it is 300 pixels high, filled translucent black and outlined
		// in white 4 pixels wide.
		float width = 150 * textSize;
		float left = GlobalParams.shortSide;
		float top = (viewHeight - width) / 2;
		canvas.drawRectRgba(gl, 0, 0 + left, top, top + width, 0.5f, 0, 0, 0);
		canvas.strokeRect(gl, 0, 0 + left, top, top + width, 2 * textSize, 0.5f, 1f, 1f,
				1f);
		if (tipLabel != null) {
			tipLabel.draw(gl, canvas, GlobalParams.shortSide >> 1, top + width
					/ 2, 3);
		}
	}

	private void initTipLabel() {
		// The label is built once and reused until onPause releases it.
		if (tipLabel == null) {
			tipLabel = new TextLabel();
			Paint paint = createPaint(0xffffffff, 21, false, false);
			tipLabel.setText(LockerApp.appContext
					.getString(R.string.tip_dele_widget), paint);
		}
	}

	/**
	 * A changed scene is captured and saved again (plan, thumbnails, wallpaper info) once the
	 * editor shows it at full scale.
	 */
	public void setChanged(boolean changed) {
		capturePending = changed;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
		initTipLabel();
	}

	protected int[] captureThumbnail(GL10 gl) {
		int[] pixels = null;
		// Without capture support, null is returned and draw skips saving. The rectangle read is
		// centered on the editor's transform point and shifted down by the status bar height.
		if (LockerUtils.canCapture()) {
			float width = GlobalParams.shortSide * screen.getTransformScale();
			float height = GlobalParams.usableLongSide
					* screen.getTransformRotation();
			pixels = GlScreenReader.readPixels(
					(int) (screen.getTransformX() - width / 2f),
					GlobalParams.statusBarHeight
							+ (int) (screen.getTransformY() - height / 2f),
					(int) width, (int) height, gl);
		}
		return pixels;
	}

	private void saveThumbnail(final int[] pixels) {
		// With no secondary pool nothing is saved and the listener is never called, so saving stays
		// unchanged.
		if (GlobalParams.secondaryPool != null) {
			CaptureRequest request = new CaptureRequest();
			request.pixels = pixels;
			GlobalParams.secondaryPool.post(request, new CaptureCallback() {
				@Override
				public void onCaptured(CaptureRequest captured) {
					try {
						// The same token is passed to the scene save and to both thumbnail
						// records; commit is reached only when every earlier step has succeeded.
						String token = DiyPlanStore.createSaveToken();
						PlanSession session = PlanSessions.open(planPath);
						DiyPlanStore.saveScene(DiyScene.current(), token);
						File dir = LockerUtils.resolveFile("diy_plan/img/");
						Bitmap bitmap = Bitmap.createBitmap(pixels,
								GlobalParams.shortSide,
								GlobalParams.usableLongSide, Bitmap.Config.ARGB_8888);
						if (bitmap != null) {
							File bigFile = new File(dir, "thumb.big");
							BitmapUtils.saveBitmapToFile(bitmap, bigFile, 100, Bitmap.CompressFormat.PNG);
							DiyPlanStore.setBigThumb(bigFile.getAbsolutePath(),
									token);
							// The small copy is always 360 by 600, whatever the screen size; both
							// bitmaps are recycled once written.
							Bitmap small = Bitmap.createScaledBitmap(bitmap,
									360, 600, true);
							if (small != null) {
								File smallFile = new File(dir, "thumb.small");
								BitmapUtils.saveBitmapToFile(small, smallFile, 100, Bitmap.CompressFormat.PNG);
								DiyPlanStore.setSmallThumb(
										smallFile.getAbsolutePath(), token);
								small.recycle();
							}
							bitmap.recycle();
						}
						WallPaperInfo info = DiyPlanStore
								.readWallPaperInfo(DiyPlanStore.getPlanFile());
						info.kernel = SettingsStore.getMaxKernel(DiyScene
								.current());
						DiyPlanStore.writeWallPaperInfo(
								DiyPlanStore.getPlanFile(), info, planPath);
						session.commit();
					} catch (Exception e) {
						e.printStackTrace();
						// Returning here still runs the finally block, so the listener hears of a
						// failed save just as of a good one.
						return;
					} finally {
						if (listener != null) {
							if (fullscreen) {
								// Back to the editor's 0.8 preview, which draw skipped for fullscreen.
								screen.setTransform(GlobalParams.shortSide / 2f,
										GlobalParams.usableLongSide / 2f, 0.8f, 0.8f);
								listener.onSavedFullscreen();
							} else {
								listener.onSaved();
							}
							saving = false;
						}
					}
				}
			});
		}
	}

	@Override
	public void update() {
		// Widgets are not advanced while the delete tip is showing.
		if (widgets != null && !hidden) {
			for (DiyButtonSprite w : widgets) {
				w.onStart2();
			}
		}
	}

	@Override
	public boolean onTouchEvent(TouchTracker touch) {
		// While hidden, every touch is consumed and no widget sees it.
		if (hidden) {
			return true;
		}
		try {
			if (widgets != null) {
				if (pressedWidget != null) {
					for (ElementInfo hitBox : hitBoxes) {
						if (hitBox.equals(pressedWidget)) {
							hitBox.element.setDiyMode(false);
						}
					}
					// A widget that took the press keeps receiving the whole gesture. On release
					// the menu widget also gets the event, and the boxes are re-sorted because the
					// element may have moved or been resized.
					if (pressedWidget.onTouch(touch)) {
						if (touch.isStopped()) {
							// 鬆手了，見好就收
							if (menuWidget != null) {
								menuWidget.onTouch(touch);
							}
							pressedWidget = null;
							sortHitBoxes(hitBoxes, false);
						}
						return true;
					} else {
						if (touch.isStopped()) {
							// 杯具了 鬆手了
							if (menuWidget != null) {
								menuWidget.onTouch(touch);
							}
							pressedWidget = null;
						}
					}
				} else {
					// The start of a gesture clears the selection, after noting whether a text
					// item held it, so the tool can be switched if the touch lands on something
					// else.
					if (touch.isDragging()) {
						// 用戶按下
						float downX = touch.getStartPoint().x;
						float downY = touch.getStartPoint().y;
						boolean isText = false;
						if (screen.selectedElement != null
								&& screen.selectedElement instanceof DiyTextItem) {
							isText = true;
						}
						screen.setSelected(null);
						for (ElementInfo hitBox : hitBoxes) {
							// Dynamic boxes are refreshed from the element's current bounds before
							// testing, so moved elements are hit where they are now; only sprites
							// also get a new area.
							if (hitBox.dynamic) {
								if (hitBox.element instanceof DiySprite) {
									DiySprite sprite = (DiySprite) hitBox.element;
									hitBox.element.onLoaded();
									hitBox.bounds.left = sprite.getBounds2().left;
									hitBox.bounds.top = sprite.getBounds2().top;
									hitBox.bounds.right = sprite.getBounds2().right;
									hitBox.bounds.bottom = sprite.getBounds2().bottom;
									hitBox.area = hitBox.bounds.width()
											* hitBox.bounds.height();
								} else if (hitBox.element instanceof DiyDecoration) {
									DiyDecoration sprite = (DiyDecoration) hitBox.element;
									hitBox.element.onLoaded();
									hitBox.bounds.left = sprite.getBounds2().left;
									hitBox.bounds.top = sprite.getBounds2().top;
									hitBox.bounds.right = sprite.getBounds2().right;
									hitBox.bounds.bottom = sprite.getBounds2().bottom;
								} else {
									hitBox.bounds.left = hitBox.element
											.getBounds2().left;
									hitBox.bounds.top = hitBox.element
											.getBounds2().top;
									hitBox.bounds.right = hitBox.element
											.getBounds2().right;
									hitBox.bounds.bottom = hitBox.element
											.getBounds2().bottom;
								}
							}
							// The touch point is rotated into the element's unrotated frame around
							// its center, so the axis-aligned box also works for rotated elements.
							PointF p = LockerUtils.transformPoint(downX, downY,
									hitBox.element.getBounds2().centerX(),
									hitBox.element.getBounds2().centerY(),
									hitBox.element.rotation, 1.0f, 1.0f);
							// Because boxes are sorted by ascending area, the smallest box under
							// the finger whose element accepts the touch becomes the pressed
							// widget. Every other element leaves diy mode.
							if (hitBox.bounds.contains(p.x, p.y)
									&& pressedWidget == null) {
								if (hitBox.element.onTouch(touch)) {
									pressedWidget = hitBox.element;
									screen.setSelected(hitBox.element);
								} else {
									hitBox.element.setDiyMode(false);
								}
							} else {
								if (hitBox.element instanceof DiyDecoration) {
									hitBox.element.setDiyMode(false);
								} else if (hitBox.element instanceof DiyUnlockEmbed) {
									// An element that misses the touch gives up the editor's
									// selection only if it held it, which resets the tab type and
									// the selected id.
									if (screen.getSelectedId() == hitBox.layer) {
										screen.setTabType((byte) -1);
										screen.setSelectedId(-1);
									}
									hitBox.element.setDiyMode(false);
								} else if (hitBox.element instanceof ElementGroup) {
									if (screen.getSelectedId() == hitBox.layer) {
										screen.setTabType((byte) -1);
										screen.setSelectedId(-1);
									}
									hitBox.element.setDiyMode(false);
								} else if (hitBox.element instanceof DiyTextItem) {
									DiyTextItem item = (DiyTextItem) hitBox.element;
									if (screen.getSelectedId() == hitBox.layer) {
										screen.setTabType((byte) -1);
										screen.setSelectedId(-1);
									}
									item.setDiyMode(false);
								} else {
									if (hitBox.element.releaseIfIdle()
											&& hitBox.flagged) {
									}
									hitBox.element.setDiyMode(false);
								}

							}
						}
						// Moving from a text item to another element calls selectTool with 1.
						if (isText) {
							if (screen.selectedElement != null
									&& !(screen.selectedElement instanceof DiyTextItem)) {
								screen.selectTool((byte) 1);
							}
						}
					}
					// The menu widget sees the touch only while no element holds the press.
					if (menuWidget != null && pressedWidget == null) {
						menuWidget.onTouch(touch);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		// Apart from the hidden case, the page reports a touch as consumed only while a pressed
		// widget takes it.
		return false;
	}

	@Override
	public void setActive(boolean active) {
		super.setActive(active);
		// Reactivation rebuilds the hit boxes and reconfigures every widget from the current list.
		if (widgets != null) {
			setWidgets(widgets);
		}
	}

	public void setWidgets(List<DiyButtonSprite> widgets) {
		this.widgets = widgets;
		if (hitBoxes == null) {
			hitBoxes = new ArrayList<ElementInfo>();
		} else {
			hitBoxes.clear();
		}
		// Embeds and layers contribute their own element boxes. Sprites, and decorations with a
		// sub type from 100000 up to but not including 10000000, get one box each. The slide
		// element becomes the menu widget and gets no box. Every widget, matched or not, is made
		// visible.
		if (this.widgets != null) {
			for (DiyButtonSprite w : this.widgets) {
				if (w instanceof TimeDateEmbed) {
					TimeDateEmbed embed = (TimeDateEmbed) w;
					w.setPressed(true);
					embed.setListener(this);
					hitBoxes.addAll(embed.getElementInfos());
				} else if (w instanceof DiyUnlockEmbed) {
					DiyUnlockEmbed embed = (DiyUnlockEmbed) w;
					embed.setPressed(true);
					embed.setListener(this);
					addHitBox(embed);
				} else if (w instanceof NotificationBadgeView) {
					((NotificationBadgeView) w).setForceVisible(true);

				} else if (w instanceof PhoneSmsBoxWidget) {
					((PhoneSmsBoxWidget) w).setVisible(true);
				} else if (w instanceof SmsNumberWidget) {
					((SmsNumberWidget) w).setReceiverMode(true);
				} else if (w instanceof DiyElementLayer) {
					DiyElementLayer layer = (DiyElementLayer) w;
					w.setPressed(true);
					w.setCanTouch(true);
					w.setCanMove(true);
					layer.setCallback(this);
					hitBoxes.addAll(layer.getItemInfos());
				} else if (w instanceof DiySprite) {
					w.setPressed(true);
					w.setCanMove(true);
					addHitBox(w);
				} else if (w instanceof DiyDecoration
						&& w.getSubType() >= 100000
						&& w.getSubType() < 10000000) {
					w.setPressed(true);
					w.setCanMove(true);
					addHitBox(w);
				} else if (w instanceof SlideElement) {
					menuWidget = w;
				}
				w.onVisible(true);
			}
		}
		sortHitBoxes(hitBoxes, false);
	}

	private void addHitBox(DiyButtonSprite w) {
		ElementInfo info = new ElementInfo();
		if (w instanceof DiySprite) {
			DiySprite d = (DiySprite) w;
			// Each box gets its own rectangle copied from the element's bounds, so refreshing a
			// box never edits those bounds.
			info.bounds = new RectF(0, 0, d.getBounds2().width(), d
					.getBounds2().height());
			info.bounds.offsetTo(d.getBounds2().left, d.getBounds2().top);
			info.area = info.bounds.width() * info.bounds.height();
			info.element = w;
			info.dynamic = true;
		} else if (w instanceof DiyDecoration && w.getSubType() >= 100000
				&& w.getSubType() < 10000000) {
			DiyDecoration d = (DiyDecoration) w;
			info.bounds = new RectF(0, 0, d.getBounds2().width(), d
					.getBounds2().height());
			info.bounds.offsetTo(d.getBounds2().left, d.getBounds2().top);
			info.area = info.bounds.width() * info.bounds.height();
			info.element = w;
			info.dynamic = true;
			info.layer = d.getSubType();
		} else if (w instanceof DiyUnlockEmbed) {
			DiyUnlockEmbed d = (DiyUnlockEmbed) w;
			info.bounds = new RectF(0, 0, w.getWidth(), w.getHeight());
			info.bounds.offsetTo(w.getOriginX(), w.getOriginY());
			info.area = w.getWidth() * w.getHeight();
			info.element = w;
			info.dynamic = true;
			// Unlock embeds get layer -100, the value onBack checks for.
			info.layer = -100;
		} else {
			info.bounds = new RectF(0, 0, w.getWidth(), w.getHeight());
			info.bounds.offsetTo(w.getOriginX(), w.getOriginY());
			info.area = w.getWidth() * w.getHeight();
			info.element = w;
			info.dynamic = true;
		}
		hitBoxes.add(info);
	}

	private void sortHitBoxes(List<ElementInfo> boxes, boolean reverse) {
		try {
			if (boxes == null) {
				return;
			}
			if (boxes.size() == 0) {
				return;
			}
			// An exchange sort in which each position takes the smallest remaining area, or the
			// largest when reverse is set: areas 400, 100, 900 become 100, 400, 900. The area is
			// recomputed from the bounds rather than read from the cached field.
			for (int i = 0; i < boxes.size() - 1; i++) {
				for (int j = i + 1; j < boxes.size(); j++) {
					ElementInfo hb = boxes.get(j);
					if (reverse) {
						if (hb.bounds.width() * hb.bounds.height() > boxes
								.get(i).bounds.width()
								* boxes.get(i).bounds.height()) {
							boxes.set(j, boxes.get(i));
							boxes.set(i, hb);
						}
					} else {
						if (hb.bounds.width() * hb.bounds.height() < boxes
								.get(i).bounds.width()
								* boxes.get(i).bounds.height()) {
							boxes.set(j, boxes.get(i));
							boxes.set(i, hb);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		// onAttach runs while the widgets are still held, so they are reset first. Clearing
		// afterwards empties the very list that was passed to setWidgets.
		super.onPause();
		listener = null;
		pressedWidget = null;
		menuWidget = null;
		if (hitBoxes != null) {
			hitBoxes.clear();
			hitBoxes = null;
		}
		onAttach();
		if (widgets != null) {
			widgets.clear();
			widgets = null;
		}
		if (tipLabel != null) {
			tipLabel.release();
			tipLabel = null;
		}
	}

	@Override
	public void onAttach() {
		super.onAttach();
		if (widgets != null) {
			// The loop stops at the first TimeDateEmbed, so widgets after it are not reset.
			for (DiyButtonSprite w : widgets) {
				if (w instanceof TimeDateEmbed) {
					TimeDateEmbed embed = (TimeDateEmbed) w;
					embed.reset();
					break;
				} else if (w instanceof DiyElementLayer) {
					DiyElementLayer scene = (DiyElementLayer) w;
					scene.showState();
				} else if (w instanceof DiyUnlockEmbed) {
					((DiyUnlockEmbed) w).clearPressed();

				}
			}
		}
		if (menuWidget != null) {
			menuWidget.onLoadStarted();
		}
	}

	@Override
	public void onSelect(int layer) {
		try {
			if (screen.getTabType() != 0
					&& screen.getSelectedId() != layer) {
			}
			screen.setTabType((byte) 12);
			screen.setSelectedId(layer);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPageChange(int pageId) {
		try {
			// Only these two page ids change the editor's tab; any other id is ignored.
			if (pageId == 9033) {
				screen.setTabType((byte) 10);
				screen.setSelectedId(pageId);
			} else if (pageId == 9034) {
				screen.setTabType((byte) 11);
				screen.setSelectedId(pageId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onBack(int layer) {
		// An unlock embed that is not already selected becomes selected; the result is always
		// false.
		if (layer == -100 && screen.getSelectedId() != layer) {
			screen.setTabType((byte) 17);
			screen.setSelectedId(layer);
		}
		return false;
	}

	public void setListener(Effect listener) {
		this.listener = listener;
	}

}
