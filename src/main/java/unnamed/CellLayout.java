/*
 * Lays out launcher page children on a fixed grid of cells and answers geometry and occupancy
 * questions about that grid. updateLayoutInfo picks the grid size and sizes the occupancy arrays.
 * onMeasure then shares leftover space out as widthGap and heightGap, each child's
 * GridLayoutParams computes its own rect from those values, and onLayout applies that rect. The
 * point, rect and span helpers all read cellWidth, cellHeight, the gaps and the
 * orientation-dependent paddings, and the gaps stay zero until the first measure. When the parent
 * is a Workspace2 mid-transition, children are drawn through a CellDrawer, and invalidations
 * during animation or scrolling are batched and replayed later.
 */
package unnamed;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.norbelor.launcher.App;
import com.norbelor.launcher.features.folder.UserFolder;

import java.util.ArrayList;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

/**
 * Subclasses supply only getDefaultSizes; this class handles sizing, measuring, occupancy search,
 * transition drawing and cache control.
 */
public abstract class CellLayout extends BaseViewGroup implements ChildDrawListener {
  /**
   * Stored in orientation order rather than screen order, so read grid columns and rows through
   * getCellCountX and getCellCountY.
   */
  protected int countX;
  protected int countY;
  public boolean landscape;
  public int widthGap;
  public int heightGap;
  /**
   * Indexed [column][row]. Its first dimension always equals getCellCountX() and its second
   * getCellCountY(), in either orientation. markOccupied rebuilds it before each search, so its
   * contents are stale between calls.
   */
  public boolean[][] occupied;
  /**
   * Has the same shape as occupied and is reallocated alongside it.
   */
  public boolean[][] tmpOccupied;
  private boolean functional;
  /**
   * Reused by onLayout to receive this view's screen position, so no array is allocated per child.
   */
  public int[] locationOnScreen = new int[2];

  @Override
  protected void onConfigurationChanged(Configuration paramConfiguration) {
    super.onConfigurationChanged(paramConfiguration);
    updateLayoutInfo();
  }

  private RectF dragRect = new RectF();

  /**
   * When false, drawChild skips drawCellChild and every child is drawn normally.
   */
  private boolean effectEnabled = true;

  public void setEffectEnabled(boolean b) {
    effectEnabled = b;
  }

  public boolean isFunctional() {
    return functional;
  }

  /**
   * Resizes the grid at once (2x2 when on). Functional mode also zeroes most of the values
   * returned by the padding getters.
   */
  public void setIsFunctional(boolean iscation) {
    functional = iscation;
    updateLayoutInfo();
  }

  /**
   * Picks the size pair in priority order: functional, then fixedSize, then getDefaultSizes, and
   * swaps it by orientation. The visible column count is always sizes[1] and the row count
   * sizes[0]. With {4, 5}, portrait stores countX=4, countY=5 and getCellCountX() returns countY,
   * 5; landscape stores countX=5, countY=4 and returns countX, 5. Returns true only when the
   * counts changed. The arrays are reallocated, losing their contents, whenever their shape no
   * longer matches.
   */
  public boolean updateLayoutInfo() {
    landscape = AppFlags.landscape;
    int[] sizes = null;
    if (isFunctional()) {
      sizes = new int[]{2, 2};
    } else if (fixedSize != null) {
      sizes = fixedSize;
    } else {
      sizes = getDefaultSizes();
    }
    int x = landscape ? sizes[1] : sizes[0];
    int y = landscape ? sizes[0] : sizes[1];

    boolean changed = false;
    if (x != countX || y != countY) {
      changed = true;
      countX = x;
      countY = y;
    }
    // Both branches yield [getCellCountX()][getCellCountY()], matching how markOccupiedCells
    // indexes occupied[x][y].
    if (occupied == null || occupied.length != (landscape ? countX : countY) || occupied[0].length != (landscape ? countY : countX)) {
      if (landscape) {
        occupied = new boolean[countX][countY];
      } else {
        occupied = new boolean[countY][countX];
      }

      if (landscape) {
        tmpOccupied = new boolean[countX][countY];
      } else {
        tmpOccupied = new boolean[countY][countX];
      }
    }
    return changed;
  }
  public abstract int[] getDefaultSizes();

  /**
   * Set only when both integer attributes at indices 6 and 7 are positive; otherwise it stays null
   * and the default sizes apply.
   */
  private int[] fixedSize;

  public CellLayout(Context context) {
    this(context, null);
  }

  public CellLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CellLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    // Attributes are read by index: cell width and height, then left, top, right and bottom
    // padding, each defaulting to 10 px, then the fixed column and row counts, which default to 0.
    TypedArray a = context.obtainStyledAttributes(attrs, com.norbelor.launcher.R.styleable.CellLayout, defStyle, 0);
    cellWidth = a.getDimensionPixelSize(0, 10);
    cellHeight = a.getDimensionPixelSize(1, 10);
    paddingLeft = a.getDimensionPixelSize(2, 10);
    paddingTop = a.getDimensionPixelSize(3, 10);
    paddingRight = a.getDimensionPixelSize(4, 10);
    paddingBottom = a.getDimensionPixelSize(5, 10);

    int fixw = a.getInt(6, 0);
    int fixh = a.getInt(7, 0);

    a.recycle();

    if (fixw > 0 && fixh > 0) {
      fixedSize = new int[2];
      fixedSize[0] = fixw;
      fixedSize[1] = fixh;
    }
    setAlwaysDrawnWithCacheEnabled(false);
    wallpaperManager = WallpaperHelper2.getWallpaperManager(getContext());

    // Runs after the attributes are read, so a given fixedSize wins over getDefaultSizes from the
    // start.
    updateLayoutInfo();
    // When CompatUtils asks for layer refresh and this view is hardware accelerated, each added
    // child drops this view's layer so the next draw rebuilds it with the child included.
    if (CompatUtils.needsLayerRefresh() && DrawingCacheHelper.isHardwareAccelerated(this)) {
      setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
        @Override
        public void onChildViewRemoved(View arg0, View arg1) {
        }

        @Override
        public void onChildViewAdded(View arg0, View arg1) {
          DrawingCacheHelper.destroyLayer(CellLayout.this);
        }
      });
    }
  }

  @Override
  public void dispatchDraw(Canvas canvas) {
    super.dispatchDraw(canvas);
  }

  @Override
  protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
    // A null child is skipped without drawing and reports true.
    if (child == null) {
      return true;
    }
    // A null result from drawCellChild means no transition applies, and the child falls back to
    // ViewGroup drawing.
    Boolean result = null;

    if (effectEnabled) {
      result = drawCellChild(canvas, child, drawingTime);
    }

    return result != null ? result : super.drawChild(canvas, child, drawingTime);
  }

  /**
   * Returns sizes[1] in either orientation; see updateLayoutInfo.
   */
  public int getCellCountX() {
    return landscape ? countX : countY;
  }

  public int getCellCountY() {
    return landscape ? countY : countX;
  }

  public int getCellCount() {
    return getCellCountX() * getCellCountY();
  }

  private final WallpaperManager wallpaperManager;

  @Override
  protected int getChildDrawingOrder(int childCount, int i) {
    // Maps drawing step i to a child index so lines are drawn in getDrawIndex order; when the last
    // line is short, the spare steps of the first drawn line spill into the next drawn line. With
    // 10 children and 4 per line there are 3 lines and 2 items in the last one, and steps 0..9
    // yield 8, 9, 6, 7, 0, 1, 2, 3, 4, 5.
    int cellsPerLine = getCellCountX();
    int lineCount = childCount / cellsPerLine + ((childCount % cellsPerLine == 0) ? 0 : 1);
    int line = i / cellsPerLine;
    int linePos = i % cellsPerLine;
    int itemInTheLine = cellsPerLine - (lineCount * cellsPerLine - childCount);
    int newLine = getDrawIndex(line, lineCount);
    // In reverse layout the position is mirrored within the line, counting only the children that
    // line actually holds.
    int newIndex = reverseLayout ? Math.min(childCount - newLine * cellsPerLine, cellsPerLine) - 1 - linePos : linePos;
    if (newLine == lineCount - 1 && itemInTheLine < cellsPerLine && linePos >= itemInTheLine) {
      newLine = getDrawIndex(lineCount - 1, lineCount);
      if (reverseLayout)
        newIndex = Math.min(childCount - newLine * cellsPerLine, cellsPerLine) - 1 - linePos;
    } else if (line == lineCount - 1) {
      newLine = getDrawIndex(line, lineCount);
      if (reverseLayout) {
        newIndex = cellsPerLine - itemInTheLine + linePos;
        newIndex = Math.min(childCount - newLine * cellsPerLine, cellsPerLine) - 1 - linePos;
      }
    }
    return newIndex + newLine * cellsPerLine;
  }

  // Takes lines alternately from the end and the start
  private int getDrawIndex(int line, int lineCount) {
    return line % 2 == 0 ? lineCount - 1 - line / 2 : line / 2;
  }

  /**
   * When true, getChildDrawingOrder walks each line from its last child to its first.
   */
  private boolean reverseLayout = false;

  public void setReverseLayout(boolean b) {
    reverseLayout = b;
  }

  /**
   * Returns null, meaning plain drawing, whenever no transition shows. That covers a parent that
   * is not a Workspace2, a running page animator, edit mode outside preview, a page at rest with
   * zero offset, and an offset whose magnitude exceeds 1.
   */
  protected Boolean drawCellChild(Canvas canvas, View child, long drawingTime) {
    if (!(getParent() instanceof Workspace2))
      return null;

    Workspace2 workspace = (Workspace2) getParent();

    if (child == null) {
      return null;
    }

    if (workspace.getPageAnimator() != null && workspace.getPageAnimator().isRunning()) {
      return null;
    }

    if (workspace.isInEditMode() && !workspace.isInPreviewMode()) {
      return null;
    }

    // In preview mode, children not tagged with a BaseGridItem return false and so are not drawn;
    // outside preview they draw normally.
    if (!(child.getTag() instanceof BaseGridItem)) {
      if (workspace.isInPreviewMode())
        return false;
      else
        return null;
    }

    int id = workspace.getTransitionEffect();
    // The drawer is looked up by the workspace's transition effect id; a null drawer means plain
    // drawing.
    CellDrawer cellDrawer = TransformationManager.getTransformationById(id);

    if (cellDrawer == null)
      return null;

    int pos = workspace.indexOfPage(this);
    float offset = workspace.getPageOffset(this, pos);
    float scale = workspace.getPageScale();

    if (offset == 0.0f && !workspace.isPageMoving()) {
      return null;
    }

    if (Math.abs(offset) > 1.0f) {
      return null;
    }

    // Child drawing order, served by getChildDrawingOrder, is switched on or off each frame to
    // match what the current drawer reports it needs.
    if (cellDrawer.needsDrawingOrder()) {
      setChildrenDrawingOrderEnabled(true);
    } else {
      setChildrenDrawingOrderEnabled(false);
    }

    // This page is passed both as the layout and as the ChildDrawListener, so the drawer can call
    // back drawChildInternal or onChildMoved.
    return cellDrawer.drawTransformedChild(this, canvas, child, drawingTime, this, offset, pos, scale, workspace.getEffectMode(), true);
  }

  @Override
  public void cancelLongPress() {
    // Forwarded to every child so a pending long press on any of them is dropped as well.
    super.cancelLongPress();

    // Cancel long press for all children
    int count = getChildCount();
    for (int i = 0; i < count; i++) {
      final View child = getChildAt(i);
      child.cancelLongPress();
    }
  }

  /**
   * These are the raw size and padding values from XML. The padding getters remap them by
   * orientation and functional mode, so geometry code should go through those getters.
   */
  public int cellWidth;
  public int cellHeight;
  public int paddingLeft;
  public int paddingTop;
  public int paddingRight;
  public int paddingBottom;

  /**
   * Scratch arrays shared across calls; distanceToCell overwrites tmpPoint.
   */
  public final int[] tmpLocation = new int[2];
  public final int[] tmpPoint = new int[2];
  public int[] tmpSpan = new int[2];

  /**
   * Marks the params hidden so the next onMeasure gives the child a grid-derived id. flag true
   * uses addView, which requests layout; false uses addViewInLayout. The params must be
   * GridLayoutParams or the cast throws.
   */
  public void addViewToCell(View child, int i, ViewGroup.LayoutParams layoutParams, boolean flag) {
    GridLayoutParams lp = (GridLayoutParams) layoutParams;
    lp.hidden = true;
    if (flag) {
      addView(child, i, layoutParams);
    } else {
      addViewInLayout(child, i, layoutParams);
    }
  }

  @Override
  public void requestChildFocus(View child, View focused) {
    // After normal focus handling, asks for the focused child's drawing rect to be brought on
    // screen.
    super.requestChildFocus(child, focused);
    if (child != null) {
      Rect r = new Rect();
      child.getDrawingRect(r);
      requestRectangleOnScreen(r);
    }
  }

  /**
   * Integer division by the pitch picks the cell, then each axis is clamped, so outside points map
   * to the nearest edge cell. A third slot in result receives a zone: 2 for the middle third
   * inside the cell's height, 1 for the left third, 3 for the right third, and 0 for the middle
   * third outside the cell's height. With padding 0, cellWidth 90 and widthGap 10, x=150 gives
   * column 1, left 100 and a middle third of 130..160, so the zone is 2 when y lies within the
   * cell.
   */
  public void pointToCell(int x, int y, int[] result) {
    int leftPadding = getLeftPadding();
    int topPadding = getTopPadding();

    result[0] = (x - leftPadding) / (cellWidth + widthGap);
    result[1] = (y - topPadding) / (cellHeight + heightGap);

    int xCount = getCellCountX();
    int yCount = getCellCountY();

    if (result[0] < 0) {
      result[0] = 0;
    }
    if (result[0] >= xCount) {
      result[0] = xCount - 1;
    }
    if (result[1] < 0) {
      result[1] = 0;
    }
    if (result[1] >= yCount) {
      result[1] = yCount - 1;
    }

    if (result.length > 2) {
      int left = leftPadding + (result[0] * (cellWidth + widthGap));
      int top = topPadding + (result[1] * (cellHeight + heightGap));
      if (x >= left + cellWidth / 3 && x <= left + cellWidth * 2 / 3 && y >= top && y <= top + cellHeight) {
        result[2] = 2;
      } else if (x <= left + cellWidth / 3) {
        result[2] = 1;
      } else if (x >= left + cellWidth * 2 / 3) {
        result[2] = 3;
      } else {
        result[2] = 0;
      }
    }
  }

  public void pointToCellRounded(int x, int y, int[] result) {
    // Offsetting by half a cell picks the cell holding the centre of a cell-sized item whose
    // top-left is (x, y).
    pointToCell(x + (cellWidth / 2), y + (cellHeight / 2), result);
  }

  /**
   * A landscape span that starts at column 0 and covers every column gets no left padding, which
   * matches getWidthForSpan's full-width rule.
   */
  public void cellToPoint(int cellX, int cellY, int spanX, int spanY, int[] result) {
    int leftPadding = getLeftPadding();
    int topPadding = getTopPadding();

    if (cellX == 0 && spanX == getCellCountX() && landscape) {
      leftPadding = 0;
    }

    result[0] = leftPadding + cellX * (cellWidth + widthGap);
    result[1] = topPadding + cellY * (cellHeight + heightGap);
  }

  public int getCellWidth() {
    return cellWidth;
  }

  public int getCellHeight() {
    return cellHeight;
  }

  /**
   * A partial span is its cells plus the gaps between them: cellWidth 80, widthGap 12 and spanX 3
   * give 264. A span of every column instead uses the measured width, or the display width before
   * the first measure. Portrait subtracts left padding and getCellPaddingStart; landscape
   * subtracts nothing.
   */
  public int getWidthForSpan(int spanX) {
    if (spanX <= 0) {
      return 0;
    }

    int leftPadding = getLeftPadding();
    int paddingStart = getCellPaddingStart();
    if (spanX == getCellCountX()) {
      int rightPadding = 0;
      if (landscape) {
        leftPadding = 0;
      } else {
        rightPadding = paddingStart;
      }
      int w = getMeasuredWidth();
      if (w == 0)
        w = DisplayUtils.getDisplayWidth(getContext());
      spanX = w - leftPadding - rightPadding;
    } else {
      spanX = cellWidth * spanX + widthGap * (spanX - 1);
    }
    return spanX;
  }

  /**
   * A full-height span is the measured height, or the display height before the first measure,
   * minus top padding and getCellPaddingEnd, with no landscape exception.
   */
  public int getHeightForSpan(int spanY) {
    if (spanY <= 0) {
      return 0;
    }

    int topPadding = getTopPadding();
    int paddingEnd = getCellPaddingEnd();
    if (spanY == getCellCountY()) {
      int h = getMeasuredHeight();
      if (h == 0)
        h = DisplayUtils.getDisplayHeight(getContext());
      spanY = h - topPadding - paddingEnd;
    } else {
      spanY = cellHeight * spanY + heightGap * (spanY - 1);
    }
    return spanY;
  }

  /**
   * In landscape the XML right padding serves as the left one; functional mode removes it.
   */
  public int getLeftPadding() {
    int leftPadding = 0;
    if (landscape) {
      if (!functional)
        leftPadding = paddingRight;
    } else {
      if (!functional)
        leftPadding = paddingLeft;
    }
    return leftPadding;
  }

  /**
   * Adds the AppFlags top insets to paddingLeft in landscape or paddingRight in portrait;
   * functional grids get 0.
   */
  public int getTopPadding() {
    int topPadding = 0;
    if (landscape) {
      if (functional)
        topPadding = 0;
      else
        topPadding = getLayoutInset() + paddingLeft;
    } else {
      if (functional)
        topPadding = 0;
      else
        topPadding = getLayoutInset() + paddingRight;
    }
    return topPadding;
  }

  /**
   * Unlike the other getters, landscape returns paddingLeft even in functional mode.
   */
  public int getRightPadding() {
    if (landscape) {
      if (functional)
        return paddingLeft;
      else
        return paddingLeft;
    } else {
      if (functional)
        return 0;
      else
        return paddingRight;
    }
  }

  private static int getLayoutInset() {
    return AppFlags.topInset + AppFlags.topExtraInset;
  }

  public int getCellPaddingY() {
    return paddingTop;
  }

  /**
   * Portrait adds AppFlags.cellPaddingExtra to paddingTop, while landscape uses paddingBottom.
   * getCellPaddingEnd mirrors this, so the extra lands on the start side in portrait and on the
   * end side in landscape.
   */
  public int getCellPaddingStart() {
    int paddingStart = 0;
    if (landscape) {
      if (!functional)
        paddingStart = paddingBottom;
    } else {
      if (!functional)
        paddingStart = paddingTop + AppFlags.cellPaddingExtra;
    }

    return paddingStart;
  }

  public int getCellPaddingEnd() {
    int paddingEnd = 0;
    if (landscape) {
      if (!functional) {
        paddingEnd = paddingTop + AppFlags.cellPaddingExtra;
      }
    } else {
      if (!functional)
        paddingEnd = paddingBottom;
    }
    return paddingEnd;
  }

  /**
   * In portrait this is built from width values and getCellPitchX from height values; landscape
   * uses the matching axes.
   */
  public int getCellPitchY() {
    int pitch = 0;
    if (landscape) {
      pitch = heightGap + cellHeight;
    } else {
      pitch = widthGap + cellWidth;
    }
    return pitch;
  }

  public int getCellPitchX() {
    int pitch = 0;
    if (landscape) {
      pitch = widthGap + cellWidth;
    } else {
      pitch = heightGap + cellHeight;
    }
    return pitch;
  }

  public int getCenterY() {
    return getTop() + getTopPadding() / 2 + AppFlags.topInset / 2;
  }

  /**
   * Fills the given size exactly. Space left after cells and padding is split evenly into gaps,
   * and integer division drops the remainder. In portrait, width 1080 with 40 px padding on each
   * side, cellWidth 200 and 4 columns leaves 200 px for 3 gaps, so widthGap is 66. A single row or
   * column gets a gap of 0, and negative free space gives negative gaps.
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
    int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

    int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
    int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

    // A grid needs definite bounds to divide, so unbounded specs throw.
    if (widthSpecMode == MeasureSpec.UNSPECIFIED || heightSpecMode == MeasureSpec.UNSPECIFIED) {
      throw new RuntimeException("CellLayout cannot have UNSPECIFIED dimensions");
    }

    final int xCount = countX;
    final int yCount = countY;

    // Paddings are turned to screen axes: in landscape the top padding becomes the horizontal
    // start and the left padding the vertical start.
    final int left = landscape ? getTopPadding() : getLeftPadding();
    final int right = landscape ? getCellPaddingEnd() : getCellPaddingStart();
    final int top = landscape ? getLeftPadding() : getTopPadding();
    final int bottom = landscape ? getCellPaddingStart() : getCellPaddingEnd();

    final int width = cellWidth;
    final int height = cellHeight;

    final int xGap = xCount - 1;
    final int yGap = yCount - 1;
    if (landscape) {
      int freeHeight = heightSpecSize - left - right - height * yCount;
      if (yGap > 0) {
        heightGap = freeHeight / yGap;
      } else {
        heightGap = 0;
      }
      int freeWidth = widthSpecSize - top - bottom - width * xCount;
      if (xGap > 0) {
        widthGap = freeWidth / xGap;
      } else {
        widthGap = 0;
      }
    } else {
      // countY in portrait and countX in landscape both equal getCellCountX(), so both branches
      // size the horizontal gaps by the visible column count.
      int freeWidth = widthSpecSize - left - right - width * yCount;
      if (yGap > 0) {
        widthGap = freeWidth / yGap;
      } else {
        widthGap = 0;
      }
      int freeHeight = heightSpecSize - top - bottom - height * xCount;
      if (xGap > 0) {
        heightGap = freeHeight / xGap;
      } else {
        heightGap = 0;
      }
    }
    int count = getChildCount();
    for (int i = 0; i < count; i++) {
      View child = getChildAt(i);
      GridLayoutParams lp = (GridLayoutParams) child.getLayoutParams();

      // Each child's params compute its x, y, width and height from the fresh gaps; onLayout later
      // uses lp.x and lp.y as they are.
      lp.layoutCell(getCellCountX(), getCellCountY(), landscape, widthSpecSize, heightSpecSize, width, height, widthGap, heightGap, getLeftPadding(), getTopPadding(), getCellPaddingStart(), getCellPaddingEnd());

      // A newly added child gets an id packing the low 8 bits of the page id, the column and the
      // row as 0xPPCCRR, so page 3, column 2, row 1 gives 197121; values above 255 wrap. This is
      // done once, then hidden is cleared.
      if (lp.hidden) {
        child.setId((getId() & 0xFF) << 16 | (lp.column & 0xFF) << 8 | (lp.row & 0xFF));
        lp.hidden = false;
      }

      // Children are forced to exactly the size of their cell span.
      int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
      int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
      child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }
    setMeasuredDimension(widthSpecSize, heightSpecSize);
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    // Non-GONE children are placed at the rect their params hold. A child moved by
    // setCellPositionRaw carries collapsed, which causes one wallpaper drop command at the child's
    // centre in screen coordinates before the flag is cleared.
    int count = getChildCount();
    int[] location = locationOnScreen;
    for (int i = 0; i < count; i++) {
      View child = getChildAt(i);
      if (child.getVisibility() != GONE) {
        GridLayoutParams lp = (GridLayoutParams) child.getLayoutParams();
        final int x = lp.x;

        final int y = lp.y;
        child.layout(x, y, x + lp.width, y + lp.height);

        if (lp.collapsed) {
          lp.collapsed = false;
          getLocationOnScreen(location);
          try {
            wallpaperManager.sendWallpaperCommand(getWindowToken(), WallpaperManager.COMMAND_DROP, x + location[0] + lp.width / 2, y + location[1] + lp.height / 2, 0, null);
          } catch (Exception e) {
            // Wallpaper command failures are ignored
          }
        }
      }
    }
  }

  public void setCellPosition(View v, int[] position) {
    setCellPositionRaw(v, position, false);
  }

  /**
   * Stores the cell as both the current and the explicit position, unpins the view, and sets
   * collapsed so the next onLayout sends a wallpaper drop. With adjust true, requestLayout and
   * invalidate are skipped and layout is left to the caller. A null view or position makes the
   * call do nothing.
   */
  public void setCellPositionRaw(View v, int[] position, boolean adjust) {
    if (v == null || position == null) {
      return;
    }

    GridLayoutParams lp = (GridLayoutParams) v.getLayoutParams();
    lp.column = lp.explicitColumn = position[0];
    lp.row = lp.explicitRow = position[1];
    lp.pinned = false;
    lp.collapsed = true;
    lp.layoutEnabled = true;
    dragRect.setEmpty();
    if (!adjust) {
      v.requestLayout();
      invalidate();
    }
  }

  /**
   * Pinned views are ignored by occupancy marking and getChildAtCell, so unpinning makes the view
   * count again and lays it out anew. A null view only clears dragRect.
   */
  public void unlockView(View view) {
    if (view != null) {
      GridLayoutParams lp = (GridLayoutParams) view.getLayoutParams();
      lp.pinned = false;
      view.requestLayout();
      invalidate();
    }
    dragRect.setEmpty();
  }

  /**
   * Pins the view without requesting layout; from then on it no longer counts as occupying its
   * cells.
   */
  public void lockView(View view) {
    GridLayoutParams lp = (GridLayoutParams) view.getLayoutParams();
    lp.pinned = true;
    dragRect.setEmpty();
  }

  /**
   * With integer division, (n + s) / s equals n / s + 1, so for n at least 0 the estimate is one
   * more than the whole cells n covers: with a 100 px short side, 250 px gives 3 and 0 px gives 1.
   */
  public int[] estimateCellSpan(int nWidth, int nHeight) {
    Resources r = getResources();
    int shortAxisCellSize = Math.min(r.getDimensionPixelSize(R.dimen.workspace_cell_width), r.getDimensionPixelSize(R.dimen.workspace_cell_height));
    int spanX = Math.max(1, (nWidth + shortAxisCellSize) / shortAxisCellSize);
    int spanY = Math.max(1, (nHeight + shortAxisCellSize) / shortAxisCellSize);
    return new int[]{spanX, spanY};
  }

  public void markOccupied(int countX, int countY, boolean[][] occupied, View exclude) {
    markOccupiedCells(countX, countY, occupied, exclude, true);
  }

  /**
   * Clears the countX by countY region, then sets every cell under a child's span, clipped to the
   * grid. UserFolder children, the exclude view and pinned children leave their cells free. The
   * array must be at least countX by countY and is indexed [x][y].
   */
  protected void markOccupiedCells(int countX, int countY, boolean[][] occupied, View exclude, boolean cleanUp) {
    for (int y = 0; y < countY; y++) {
      for (int x = 0; x < countX; x++) {
        occupied[x][y] = false;
      }
    }

    int count = getChildCount();

    for (int i = 0; i < count; i++) {
      View child = getChildAt(i);
      if ((child instanceof UserFolder) || child.equals(exclude)) {
        continue;
      }
      GridLayoutParams lp = (GridLayoutParams) child.getLayoutParams();

      if (lp.pinned) {
        continue;
      }
      for (int x = lp.column; x < lp.column + lp.columnSpan && x < countX; x++) {
        for (int y = lp.row; y < lp.row + lp.rowSpan && y < countY; y++) {
          if (x >= 0 && x < countX && y >= 0 && y < countY) {
            occupied[x][y] = true;
          }
        }
      }
    }
  }

  @Override
  public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
    return new GridLayoutParams(getContext(), attrs);
  }

  @Override
  protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
    return p instanceof GridLayoutParams;
  }

  @Override
  protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
    return new GridLayoutParams(p);
  }

  public ArrayList<GridCellContextInfo> findEmptyCells() {
    // Rebuilds the shared occupied array and reports each free cell as a 1x1 entry, row by row
    // from the top, left to right.
    final int countX = getCellCountX();
    final int countY = getCellCountY();
    final boolean[][] occupied = this.occupied;
    markOccupied(countX, countY, occupied, null);

    ArrayList<GridCellContextInfo> infos = new ArrayList<GridCellContextInfo>();
    for (int y = 0; y < countY; y++) {
      for (int x = 0; x < countX; x++) {
        if (!occupied[x][y]) {
          GridCellContextInfo info = new GridCellContextInfo();
          info.x = x;
          info.y = y;
          info.row = 1;
          info.column = 1;
          infos.add(info);
        }
      }
    }
    return infos;
  }

  /**
   * Find the first vacant cell, if there is one.
   *
   * @param vacant Holds the x and y coordinate of the vacant cell
   * @param spanX  Horizontal cell span.
   * @param spanY  Vertical cell span.
   * @return True if a vacant cell was found
   */
  public boolean findVacantCell(int[] vacant, int spanX, int spanY) {
    return findVacantCellExcluding(vacant, spanX, spanY, -1, -1, null, occupied);
  }

  public boolean findVacantCellNear(int[] vacant, int spanX, int spanY, int offsetX, int offsetY) {
    return findVacantCellExcluding(vacant, spanX, spanY, offsetX, offsetY, null, occupied);
  }

  /**
   * Rebuilds occupied, leaving exception out. A non-negative offset first restricts that axis to
   * the single start position; if nothing is found there, or no offset was given, the whole grid
   * is scanned and the top-most, then left-most, free origin goes into vacant, which may be null.
   * On a 5-column grid, a 2x1 span at offset (3, 0) first tries only origin (3, 0); if column 3 or
   * 4 is taken, the full scan follows. Once found is true, the loop guard stops the second pass
   * from overwriting the hit. Spans wider than the grid find nothing.
   */
  public boolean findVacantCellExcluding(int[] vacant, int spanX, int spanY, int offsetX, int offsetY, View exception, boolean[][] occupied) {
    markOccupied(getCellCountX(), getCellCountY(), occupied, exception);
    boolean found = false;
    while (true) {
      int startX = 0;
      int endX = getCellCountX() - (spanX - 1);
      if (offsetX >= 0) {
        startX = Math.max(0, offsetX);
        endX = Math.min(endX, offsetX + 1);
      }
      int startY = 0;
      int endY = getCellCountY() - (spanY - 1);
      if (offsetY >= 0) {
        startY = Math.max(0, offsetY);
        endY = Math.min(endY, offsetY + 1);
      }

      for (int y = startY; y < endY && !found; y++) {
        inner:
        for (int x = startX; x < endX; x++) {
          for (int i = 0; i < spanX; i++) {
            for (int j = 0; j < spanY; j++) {
              if (occupied[x + i][y + j]) {
                continue inner;
              }
            }
          }
          if (vacant != null) {
            vacant[0] = x;
            vacant[1] = y;
          }
          found = true;
          break;
        }
      }
      if (offsetX != -1 || offsetY != -1) {
        offsetX = -1;
        offsetY = -1;
      } else {
        break;
      }
    }
    return found;
  }

  /**
   * Sets the span to value, clipped at the grid's far edges. A negative start on either axis makes
   * the call do nothing rather than clipping.
   */
  public void markRegion(int x, int y, int spanX, int spanY, boolean[][] occupied, boolean value) {
    if (x < 0 || y < 0) {
      return;
    }
    for (int i = x; i < x + spanX && i < getCellCountX(); i++) {
      for (int j = y; j < y + spanY && j < getCellCountY(); j++) {
        occupied[i][j] = value;
      }
    }
  }

  public void cellToCenter(int x, int y, int[] result) {
    cellSpanToCenter(x, y, 1, 1, result);
  }

  /**
   * With leftPadding 30, cellWidth 100, widthGap 20, x 1 and spanX 2: 30 + 120 + (200 + 20) / 2 =
   * 260.
   */
  public void cellSpanToCenter(int x, int y, int spanX, int spanY, int[] result) {
    final int leftPadding = getLeftPadding();
    final int topPadding = getTopPadding();

    result[0] = leftPadding + x * (cellWidth + widthGap) + (cellWidth * spanX + (spanX - 1) * widthGap) / 2;
    result[1] = topPadding + y * (cellHeight + heightGap) + (cellHeight * spanY + (spanY - 1) * heightGap) / 2;
  }

  /**
   * Uses the same origin as cellToPointTopLeft; the rect covers the cells and their inner gaps but
   * not a trailing gap.
   */
  public void cellSpanToRect(int x, int y, int spanX, int spanY, Rect result) {
    final int left = getLeftPadding();
    final int top = getTopPadding();

    final int resultLeft = left + x * (cellWidth + widthGap);
    final int resultTop = top + y * (cellHeight + heightGap);
    final int resultRight = resultLeft + spanX * cellWidth + (spanX - 1) * widthGap;
    final int resultBottom = resultTop + spanY * cellHeight + (spanY - 1) * heightGap;

    result.set(resultLeft, resultTop, resultRight, resultBottom);
  }

  /**
   * Euclidean distance from (x, y) to the cell's centre; tmpPoint is overwritten on each call.
   */
  public float distanceToCell(float x, float y, int[] cell) {
    cellToCenter(cell[0], cell[1], tmpPoint);
    return (float) Math.sqrt(Math.pow(x - tmpPoint[0], 2.0) + Math.pow(y - tmpPoint[1], 2.0));
  }

  /**
   * Draws through ViewGroup's plain path; a drawer calling this instead of drawChild does not
   * re-enter drawCellChild.
   */
  @Override
  public boolean drawChildInternal(Canvas canvas, View child, long drawingTime) {
    return super.drawChild(canvas, child, drawingTime);
  }

  /**
   * Applies progress through applyChildOffset and reports the move as handled.
   */
  @Override
  public boolean onChildMoved(View child, float progress) {
    applyChildOffset(child, progress);
    return true;
  }

  public boolean isDragEnabled() {
    return true;
  }

  public void onEnterDragMode() {
  }

  public void onExitDragMode() {
  }

  /**
   * Takes the same inputs as onMeasure but uses the last measured size and gaps, so before the
   * first measure it works with zeros.
   */
  public void setupLp(GridLayoutParams lp) {
    lp.layoutCell(getCellCountX(), getCellCountY(), landscape, getMeasuredWidth(), getMeasuredHeight(), cellWidth, cellHeight, widthGap, heightGap, getLeftPadding(), getTopPadding(), getCellPaddingStart(), getCellPaddingEnd());
  }

  /**
   * Union of dirty areas held back while animating or scrolling; invalidatePending keeps at most
   * one invalidateTask queued.
   */
  Rect invalidateRect = new Rect();
  boolean invalidatePending = false;

  /**
   * Re-posts itself every 100 ms while AppFlags reports animation or scrolling, then invalidates
   * the collected area once and empties it.
   */
  private Runnable invalidateTask = new Runnable() {
    @Override
    public void run() {
      invalidatePending = false;
      if (AppFlags.isAnimating || AppFlags.isScrolling) {
        postDelayed(this, 100L);
        invalidatePending = true;
        return;
      }
      if (!invalidateRect.isEmpty()) {
        invalidate(invalidateRect);
        invalidateRect.setEmpty();
      }
    }
  };

  /**
   * Outside functional mode, child invalidations during animation or scrolling are shifted by
   * location, merged into invalidateRect and deferred. Returning null stops the request from going
   * further up the hierarchy.
   */
  @Override
  public ViewParent invalidateChildInParent(final int[] location, final Rect dirty) {
    if (!functional && (AppFlags.isAnimating || AppFlags.isScrolling)) {
      invalidateRect.union(dirty.left + location[0], dirty.top + location[1], dirty.right + location[0], dirty.bottom + location[1]);

      if (!invalidatePending) {
        App.getInstance().getSharedState().post(invalidateTask);
        invalidatePending = true;
      }

      return null;
    } else {
      return super.invalidateChildInParent(location, dirty);
    }
  }

  /**
   * Returns the first child in child order whose span covers (x, y), skipping pinned views.
   * Returns null when none does, which includes coordinates outside the grid.
   */
  public View getChildAtCell(int x, int y) {
    final int count = getChildCount();
    for (int i = 0; i < count; i++) {
      View child = getChildAt(i);
      GridLayoutParams lp = (GridLayoutParams) child.getLayoutParams();

      if (!lp.pinned && x >= lp.column && x < (lp.column + lp.columnSpan) && y >= lp.row && y < (lp.row + lp.rowSpan)) {
        return child;
      }
    }
    return null;
  }

  /**
   * Same result as cellToPoint, without its full-width landscape exception.
   */
  public void cellToPointTopLeft(int cellX, int cellY, int[] result) {
    int leftPadding = getLeftPadding();
    int topPadding = getTopPadding();

    result[0] = leftPadding + cellX * (cellWidth + widthGap);
    result[1] = topPadding + cellY * (cellHeight + heightGap);
  }

  /**
   * Caches the page as one unit: a hardware layer on this view with child layers off or, without
   * layer support, this view's drawing cache with child caches off.
   */
  public void enableCaching() {
    if (DrawingCacheHelper.isLayerCapable(this) && CompatUtils.supportsHardwareLayers() && !CompatUtils.isLayerDrawingDisabled()) {
      DrawingCacheHelper.setLayerEnabled(this, true);
      for (int j = getChildCount() - 1; j >= 0; j--)
        DrawingCacheHelper.setLayerEnabled(getChildAt(j), false);
    } else {
      setDrawingCacheEnabled(true);
      setChildrenDrawnWithCacheEnabled(false);
      setChildrenDrawingCacheEnabled(false);
    }
  }

  /**
   * Opposite split from enableCaching: each child gets its own layer or drawing cache, and this
   * view's own is turned off.
   */
  public void enableChildCaching() {
    if (DrawingCacheHelper.isLayerCapable(this) && CompatUtils.supportsHardwareLayers() && !CompatUtils.isLayerDrawingDisabled()) {
      DrawingCacheHelper.setLayerEnabled(this, false);
      for (int j = getChildCount() - 1; j >= 0; j--)
        DrawingCacheHelper.setLayerEnabled(getChildAt(j), true);
    } else {
      setDrawingCacheEnabled(false);
      setChildrenDrawnWithCacheEnabled(true);
      setChildrenDrawingCacheEnabled(true);
    }
  }

  /**
   * Turns every layer or cache off, using whichever of the two mechanisms the capability test
   * selects.
   */
  public void disableCaching() {
    if (DrawingCacheHelper.isLayerCapable(this) && CompatUtils.supportsHardwareLayers() && !CompatUtils.isLayerDrawingDisabled()) {
      DrawingCacheHelper.setLayerEnabled(this, false);
      for (int j = getChildCount() - 1; j >= 0; j--)
        DrawingCacheHelper.setLayerEnabled(getChildAt(j), false);
    } else {
      setDrawingCacheEnabled(false);
      setChildrenDrawnWithCacheEnabled(false);
      setChildrenDrawingCacheEnabled(false);
    }
  }

  /**
   * Frees this view's layer or drawing cache, chosen by the same capability test as the caching
   * methods.
   */
  public void destroyCaches() {
    if (DrawingCacheHelper.isLayerCapable(this) && CompatUtils.supportsHardwareLayers() && !CompatUtils.isLayerDrawingDisabled())
      DrawingCacheHelper.destroyLayer(this);
    else
      destroyDrawingCache();
  }

  /**
   * Builds layers for this view and each child in advance; does nothing when CompatUtils reports
   * that layers can't be built.
   */
  public void setLayersEnabled() {
    if (!CompatUtils.canBuildLayers()) return;
    ViewLayerUtils.buildLayer(this);

    for (int j = getChildCount() - 1; j >= 0; j--)
      ViewLayerUtils.buildLayer(getChildAt(j));
  }
}
