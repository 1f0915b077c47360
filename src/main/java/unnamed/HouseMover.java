/*
 * Clamps drags of sprite and decoration widgets to a room outline held in static fields shared by
 * both move methods. init reads five outline points and two wall lines from a SceneForeElement,
 * offsets them by its origin, rounds them up and applies screen-edge fallbacks. init must run
 * before any move, and reset clears the points so moves do nothing until init runs again. Each
 * move rounds the drag up, corrects dx and dy by where the new top edge lands (floor, flat top or
 * slanted walls), and hands the target position to ScrollListener2.onScroll. It then re-reads the
 * element and sends a second onScroll if the element still lies outside. The decoration variant
 * also signals wall crossings through onScrollStart, onScrollEnd and onScrollCancel.
 */
package unnamed;

import android.graphics.PointF;
import android.util.FloatMath;

public class HouseMover {
	/**
	 * The points come from getHsHighTop, getHsLeftTop, getHsLeftBottom, getHsRightTop and
	 * getHsRightBottom, in that order, in scene coordinates.
	 */
	private static PointF topPoint;
	private static PointF basePoint;
	private static PointF leftPoint;
	private static PointF rightPoint;
	private static PointF cornerPoint;

	/**
	 * X positions of the element's left and right base lines plus its origin. reset leaves them
	 * unchanged.
	 */
	private static float wallLeft;
	private static float wallRight;

	public static void reset() {
		topPoint = null;
		basePoint = null;
		leftPoint = null;
		rightPoint = null;
		cornerPoint = null;
	}

	public static void init(SceneForeElement hs) {
		wallLeft = hs.getLeftBaseLine() + hs.getOriginX();
		wallRight = hs.getRightBaseLine() + hs.getOriginX();
		// A right base line that truncates to 0 is replaced by the full base width.
		if ((int) wallRight == 0) {
			wallRight = GlobalParams.baseWidth;
		}

		if (hs.getHsHighTop() != null) {
			float x = FloatMath.ceil(hs.getHsHighTop().x + hs.getOriginX());
			float y = FloatMath.ceil(hs.getHsHighTop().y + hs.getOriginY());
			topPoint = new PointF(x, y);
		}
		// A missing top or base point falls back to (0, 0).
		if (topPoint == null) {
			topPoint = new PointF(0, 0);
		}

		if (hs.getHsLeftTop() != null) {
			float x = FloatMath.ceil(hs.getHsLeftTop().x + hs.getOriginX());
			float y = FloatMath.ceil(hs.getHsLeftTop().y + hs.getOriginY());
			basePoint = new PointF(x, y);
		}
		if (basePoint == null) {
			basePoint = new PointF(0, 0);
		}

		if (hs.getHsLeftBottom() != null) {
			float x = FloatMath.ceil(hs.getHsLeftBottom().x + hs.getOriginX());
			float y = FloatMath.ceil(hs.getHsLeftBottom().y + hs.getOriginY());
			leftPoint = new PointF(x, y);
		}
		// A missing point, or one at (0, 0) after truncation, falls back to a screen edge. Here
		// that is the bottom-left (0, usableLongSide); the right point falls back to (shortSide,
		// 0) and the corner to (shortSide, usableLongSide).
		if (leftPoint == null || ((int) leftPoint.x == 0 && (int) leftPoint.y == 0)) {
			leftPoint = new PointF(0, GlobalParams.usableLongSide);
		}

		if (hs.getHsRightTop() != null) {
			float x = FloatMath.ceil(hs.getHsRightTop().x + hs.getOriginX());
			float y = FloatMath.ceil(hs.getHsRightTop().y + hs.getOriginY());
			rightPoint = new PointF(x, y);
		}
		if (rightPoint == null || ((int) rightPoint.x == 0 && (int) rightPoint.y == 0)) {
			rightPoint = new PointF(GlobalParams.shortSide, 0);
		}

		if (hs.getHsRightBottom() != null) {
			float x = FloatMath.ceil(hs.getHsRightBottom().x + hs.getOriginX());
			float y = FloatMath.ceil(hs.getHsRightBottom().y + hs.getOriginY());
			cornerPoint = new PointF(x, y);
		}
		if (cornerPoint == null || ((int) cornerPoint.x == 0 && (int) cornerPoint.y == 0)) {
			cornerPoint = new PointF(GlobalParams.shortSide, GlobalParams.usableLongSide);
		}

	}

	public static void moveSpriteInHouse(SpriteWidget elementData, float dx, float dy, ScrollListener2 scrollListener) {

		// Returns without moving when there is no listener or init has not run since the last
		// reset.
		if (scrollListener == null || topPoint == null || basePoint == null || leftPoint == null || rightPoint == null || cornerPoint == null) {
			return;
		}

		try {
			// Rounds up, so a drag of (-0.5, -0.9) becomes (0, 0) and is dropped, while 0.2
			// becomes 1.
			dx = FloatMath.ceil(dx);
			dy = FloatMath.ceil(dy);
			if ((int) dx == 0 && (int) dy == 0) {
				return;
			}

			float x = FloatMath.ceil(elementData.getOriginX());
			float right = FloatMath.ceil(elementData.getRight());

			float y = FloatMath.ceil(elementData.getOriginY());
			float bottom = FloatMath.ceil(elementData.getBottom());
			float h = FloatMath.ceil(elementData.getHeight());

			float xx = x + dx;
			float yy = y + dy;

			float offsetX = x - elementData.getPosX();//左上角相对于图片原点偏移
			float offsetY = y - elementData.getPosY();//左上角相对于图片原点偏移

			// The proposed top is at or below the base point, so the element is on the floor. The
			// bottom is held at cornerPoint.y, the left edge at basePoint.x and the right edge at
			// cornerPoint.x.
			if (yy >= basePoint.y) {
				if ((yy + h) > cornerPoint.y) {
					dy = cornerPoint.y - bottom;
				}
				if (xx < basePoint.x) {
					dx = basePoint.x - x;
				} else {
					if (right + dx > cornerPoint.x) {
						dx = cornerPoint.x - right;
					}
				}
			} else if (topPoint.y == basePoint.y || topPoint.y == rightPoint.y) {
				dy = topPoint.y - y;

				if (xx < basePoint.x) {
					dx = basePoint.x - x;
				} else {
					if (right + dx > rightPoint.x) {
						dx = rightPoint.x - right;
					}
				}
			} else {
				// Slanted walls: the top may not rise above topPoint.y, and an element already
				// above it gets dy 0 rather than being pulled down.
				if (yy <= topPoint.y) {
					dy = topPoint.y - y;
					if (dy < 0) {
						dy = 0;
					}
				}

				// Left of the peak, ny is the x of the wall from basePoint up to topPoint at the
				// new top y. Example: top (200, 100), base (0, 300) and new y 200 give ny = 200 -
				// (-100 * 200 / -200) = 100. A center at 80 gets dx 20, which becomes 20 / 20 = 1
				// when the left edge is beyond wallLeft.
				float center = (x + right) / 2;
				if (center < topPoint.x) {
					float ny = topPoint.x;
					ny = topPoint.x - (topPoint.y - y - dy) * (topPoint.x - basePoint.x) / (topPoint.y - basePoint.y);
					if (ny > center) {
						dx = ny - center;
						if (x < wallLeft) {
							dx = dx / 10 / 2;
						}
					} else {
						if (xx < basePoint.x) {
							dx = basePoint.x - x;
						} else {
							if (right + dx > rightPoint.x) {
								dx = rightPoint.x - right;
							}
						}
					}
				} else {
					// Mirror of the left case using the wall from rightPoint to topPoint; a center
					// past ny gets a negative dx, reduced twentyfold when the right edge is past
					// wallRight.
					float ny = topPoint.x;
					ny = topPoint.x - (topPoint.y - y - dy) * (topPoint.x - rightPoint.x) / (topPoint.y - rightPoint.y);
					if (ny < center) {
						dx = ny - center;
						if (right > wallRight) {
							dx = dx / 10 / 2;
						}
					} else {
						if (xx < basePoint.x) {
							dx = basePoint.x - x;
						} else {
							if (right + dx > rightPoint.x) {
								dx = rightPoint.x - right;
							}
						}
					}
				}
			}

			// Final bottom clamp using the unrounded height and origin.
			if (elementData.getOriginY() + elementData.getHeight() + dy > cornerPoint.y) {
				dy = cornerPoint.y - elementData.getHeight() - elementData.getOriginY();
			}
			// Passes an absolute target position built from getPosX and getPosY, not from the
			// origin, plus the corrected offsets.
			scrollListener.onScroll(dx + elementData.getPosX(), dy + elementData.getPosY());

			// Reads the element again after the first onScroll; leftward and upward overruns are
			// checked before rightward and downward ones.
			float xx2 = 0;
			float yy2 = 0;
			float ox = elementData.getOriginX();
			float oy = elementData.getOriginY();
			if (ox < basePoint.x) {
				xx2 = basePoint.x - elementData.getOriginX();
			} else if (elementData.getRight() > rightPoint.x) {
				xx2 = rightPoint.x - elementData.getRight();
			}
			if (oy < topPoint.y) {
				yy2 = topPoint.y - elementData.getOriginY();
			} else if (elementData.getBottom() > cornerPoint.y) {
				yy2 = cornerPoint.y - elementData.getBottom();
			}
			if (xx2 != 0 || yy2 != 0) {
				float xxx2 = xx2 + elementData.getPosX();
				float yyy2 = yy2 + elementData.getPosY();
				if (AppPaths2.debugEnabled) {
					Logger2.debug("move", "moveInHouse 4 ===" + "xx " + xxx2 + "," + "yy " + yyy2);
				}
				scrollListener.onScroll(xxx2, yyy2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Applies the same outline clamping as moveSpriteInHouse to a DecorationWidget, then signals
	 * wall crossings for decorations that support oblique display.
	 */
	public static void moveDecorationInHouse(DecorationWidget elementData, float dx, float dy, ScrollListener2 scrollListener) {

		if (scrollListener == null || topPoint == null || basePoint == null || leftPoint == null || rightPoint == null || cornerPoint == null) {
			return;
		}

		try {
			dx = FloatMath.ceil(dx);
			dy = FloatMath.ceil(dy);
			if ((int) dx == 0 && (int) dy == 0) {
				return;
			}

			float x = FloatMath.ceil(elementData.getOriginX());
			float right = FloatMath.ceil(elementData.getRight());

			float y = FloatMath.ceil(elementData.getOriginY());
			float bottom = FloatMath.ceil(elementData.getBottom());
			float h = FloatMath.ceil(elementData.getHeight());

			float xx = x + dx;
			float yy = y + dy;

			float offsetX = x - elementData.getPosX();//左上角相对于图片原点偏移
			float offsetY = y - elementData.getPosY();//左上角相对于图片原点偏移

			if (yy >= basePoint.y) {
				if (AppPaths2.debugEnabled) {
					Logger2.debug("move", "moveInHouse 11 ===");
				}
				if ((yy + h) > cornerPoint.y) {
					dy = cornerPoint.y - bottom;
				}
				if (xx < basePoint.x) {
					dx = basePoint.x - x;
				} else {
					if (right + dx > cornerPoint.x) {
						dx = cornerPoint.x - right;
					}
				}
				if (AppPaths2.debugEnabled) {
					Logger2.info("lock", ">>>>>>" + "==" + "dx=" + dx + "xx=" + (elementData.getPosX() + dx));
				}

			} else if (topPoint.y == basePoint.y || topPoint.y == rightPoint.y) {
				dy = topPoint.y - y;

				if (xx < basePoint.x) {
					dx = basePoint.x - x;
				} else {
					if (right + dx > rightPoint.x) {
						dx = rightPoint.x - right;
					}
				}
			} else {
				if (AppPaths2.debugEnabled) {
					Logger2.debug("move", "moveInHouse 12 ===");
				}
				if (yy <= topPoint.y) {
					dy = topPoint.y - y;
					if (dy < 0) {
						dy = 0;
					}
				}

				float center = (x + right) / 2;
				if (center < topPoint.x) {
					float ny = topPoint.x;
					ny = topPoint.x - (topPoint.y - y - dy) * (topPoint.x - basePoint.x) / (topPoint.y - basePoint.y);
					if (ny > center) {
						dx = ny - center;
						if (x < wallLeft) {
							dx = dx / 10 / 2;
						}
					} else {
						if (AppPaths2.debugEnabled) {
							Logger2.debug("lock", "no ==============");
						}

						if (xx < basePoint.x) {
							dx = basePoint.x - x;
						} else {
							if (right + dx > rightPoint.x) {
								dx = rightPoint.x - right;
							}
						}
					}
				} else {
					float ny = topPoint.x;
					ny = topPoint.x - (topPoint.y - y - dy) * (topPoint.x - rightPoint.x) / (topPoint.y - rightPoint.y);
					if (ny < center) {
						dx = ny - center;
						if (right > wallRight) {
							dx = dx / 10 / 2;
						}
					} else {
						if (xx < basePoint.x) {
							dx = basePoint.x - x;
						} else {
							if (right + dx > rightPoint.x) {
								dx = rightPoint.x - right;
							}
						}
					}
				}
			}

			float sumDX = dx + elementData.getPosX();
			float sumDY = dy + elementData.getPosY();
			// When the bottom is clamped, the target y is recomputed from the new dy.
			if (elementData.getOriginY() + elementData.getHeight() + dy > cornerPoint.y) {
				dy = cornerPoint.y - elementData.getHeight() - elementData.getOriginY();
				sumDY = dy + elementData.getPosY();
			}
			if (AppPaths2.debugEnabled) {
				Logger2.debug("move", "moveInHouse 2 ===");
			}
			scrollListener.onScroll(sumDX, sumDY);
			// Runs only for decorations that support oblique display and only when the wall lines
			// are ordered and the right one is positive. The tests use the pre-move rounded edges
			// x and right.
			if (elementData.decoration.isSupportOblique() && wallLeft < wallRight && wallRight > 0) {// 倾斜
				if (AppPaths2.debugEnabled) {
					Logger2.debug("move", "moveInHouse 3 ===");
				}
				// Positive state: moving the left edge past wallLeft calls onScrollEnd, and the
				// right edge reaching wallRight calls onScrollStart.
				if (elementData.getObliqueState() == ObliqueState.positive) {
					if (dx + x < wallLeft) {
						scrollListener.onScrollEnd();
					} else if (dx + right >= wallRight) {
						scrollListener.onScrollStart();
					}
				} else if (elementData.getObliqueState() == ObliqueState.leftOblique) {
					// Left oblique: applies when the element crosses or is already right of
					// wallLeft. It then starts if the right edge reaches wallRight, and cancels
					// otherwise.
					if ((right <= wallLeft && dx + right > wallLeft) || (dx + x > wallLeft && x < wallLeft) || x > wallLeft) {
						if (dx + right >= wallRight) {
							scrollListener.onScrollStart();
						} else {
							scrollListener.onScrollCancel();
						}
					}
				} else if (elementData.getObliqueState() == ObliqueState.rightOblique) {
					// Right oblique mirror: applies when the element crosses or is already left of
					// wallRight. It then ends if the left edge reaches wallLeft, and cancels
					// otherwise.
					if ((dx + x < wallRight && x > wallRight) || (dx + right < wallRight && right > wallRight) || right < wallRight) {
						if (dx + x <= wallLeft) {
							scrollListener.onScrollEnd();
						} else {
							scrollListener.onScrollCancel();
						}
					}
				}
			}

			float xx2 = 0;
			float yy2 = 0;
			float ox = elementData.getOriginX();
			float oy = elementData.getOriginY();
			if (ox < basePoint.x) {
				xx2 = basePoint.x - elementData.getOriginX();
			} else if (elementData.getRight() > rightPoint.x) {
				xx2 = rightPoint.x - elementData.getRight();
			}
			if (oy < topPoint.y) {
				yy2 = topPoint.y - elementData.getOriginY();
			} else if (elementData.getBottom() > cornerPoint.y) {
				yy2 = cornerPoint.y - elementData.getBottom();
			}
			if (xx2 != 0 || yy2 != 0) {
				float xxx2 = xx2 + elementData.getPosX();
				float yyy2 = yy2 + elementData.getPosY();
				if (AppPaths2.debugEnabled) {
					Logger2.debug("move", "moveInHouse 4 ===" + "xx " + xxx2 + "," + "yy " + yyy2 + ",dx " + xx2 + ",dy " + yy2);
				}
				scrollListener.onScroll(xxx2, yyy2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
