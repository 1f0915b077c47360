/*
 * Runs the workspace's screen edit mode: it enters and leaves the mode, draws each screen shrunk
 * with a background and its buttons, and hit-tests taps on those buttons. switchEditMode loads
 * drawables lazily, appends a trailing add-screen page and, when needed, a functional page; on
 * exit it removes them and saves or restores the screens. drawWorkspace turns the workspace
 * drawing time into a progress value from 0 to 1 over 300 drawing-time units, derives
 * workspaceScale and drawAlpha from it, and draws the visible screens. The per-child hooks share
 * canvas saves, centerOffset and toggleFlag. The bounds rectangles they record are read later by
 * handleTap and updateDeletePressed, so hit-testing follows the last drawn frame.
 */
package unnamed;

import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.FloatMath;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.norbelor.launcher.screens.Workspace;
import com.norbelor.launcher.screens.screenedit.AddScreen;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class ScreenEditHelper {

	/**
	 * Host workspace: every screen query and change goes through it, and its children are the
	 * screens.
	 */
	private final Workspace workspace;

	/**
	 * Turns on anti-aliasing and bitmap filtering while the scaled workspace is drawn.
	 */
	private final PaintFlagsDrawFilter drawFilter;
	/**
	 * The canvas's own filter, saved in drawWorkspace and put back after the scaled pass.
	 */
	private DrawFilter savedDrawFilter;
	/**
	 * Alpha from 0 to 255 for the backgrounds and buttons; drawWorkspace sets it from
	 * transitionProgress, so progress 0.5 while entering gives 127.
	 */
	private int drawAlpha;
	/**
	 * Interpolates between 1 and Workspace.editScale as the transition runs.
	 */
	private float workspaceScale;
	/**
	 * Fraction of the enter or exit animation; drawWorkspace clamps it, and any value outside 0..1
	 * becomes 1.
	 */
	private float transitionProgress;
	/**
	 * Progress of the second phase that starts once entering has finished; drawWorkspace keeps
	 * redrawing until it reaches 1.
	 */
	private float lastEditProgress;

	/**
	 * Hit rectangles written while drawing. Their x values are relative to the child without its
	 * left offset, so tap tests compare screen-local positions.
	 */
	private final Rect removeBounds = new Rect();
	private final Rect toggleBounds = new Rect();
	private final Rect defaultBounds = new Rect();
	
	private Drawable backgroundDrawable;
	private Drawable addScreenBackground;
	private Drawable removeIcon;
	private Drawable defaultIconSelected;
	private Drawable defaultIconNormal;
	private Drawable defaultMarkSelected;
	private Drawable defaultMarkNormal;
	
	/**
	 * Each start time is -1 when its animation should begin at the next frame's drawing time.
	 */
	private long editEnterStartTime;
	private long editExitStartTime;
	private long exitStartTime;
	/**
	 * Cached result of workspace.getChildOffset for the child being drawn; drawDeleteIcon resets
	 * it to null so the next child computes its own.
	 */
	private Integer centerOffset = null;
	/**
	 * -100 means no screen pair is pinned; drawWorkspace pins a pair while a page is moving.
	 */
	private int leftIndex = -100;
	private int rightIndex = -100;
	private Rect screenRect = new Rect();
	private Rect paddingRect = new Rect();
	
	/**
	 * Set when the mode switches while a finger is down; dispatchTouch then keeps the transform of
	 * the previous mode and reports the gesture unhandled until it ends.
	 */
	private boolean pendingTouch;
	/**
	 * Alternates when a CellDrawer draws children, so drawScreenChild skips its first pass for a
	 * child and draws on its second.
	 */
	private boolean toggleFlag;
	private boolean touchDown;

	/**
	 * Extra margin around backgrounds; zero here, so bounds match the child area.
	 */
	final int inset;
	private final int screenMargin;
	private final int iconPadding;
	private final int iconBorder;
	private final int topInset;
	private final int iconOffset;
	
	private AddScreen addScreen;

	/**
	 * Converts the dip sizes to pixels once, using the workspace context's density.
	 */
	public ScreenEditHelper(Workspace workspace) {
		this.workspace = workspace;
		// Flag value 0 clears no paint flags; the second argument adds anti-aliasing and bitmap
		// filtering.
		drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		inset = 0;
		screenMargin = ThemeResources.dipToPixels(workspace.getContext(), 16f);
		iconPadding = ThemeResources.dipToPixels(workspace.getContext(), 23f);
		iconBorder = ThemeResources.dipToPixels(workspace.getContext(), 2f);
		topInset = iconPadding;
		iconOffset = ThemeResources.dipToPixels(workspace.getContext(), 2f);
	}
	
	/**
	 * An argument of 1 enters edit mode; any other value leaves it.
	 */
	public void switchEditMode(int edit) {
		WallpaperRenderer.drawWallpaper(workspace, false, null, 0f);
		// A finger is already down, so the running gesture began under the other mode;
		// dispatchTouch is told to keep treating it that way.
		if (touchDown) {
			pendingTouch = true;
		}
		if (edit == 1) {
			Workspace.editModeActive = true;
			// -1 makes drawWorkspace start the enter animation at the next drawn frame.
			editEnterStartTime = -1;
			// Each drawable is loaded only while null; drawBeforeChild drops several of them after
			// the exit animation, so they are fetched again here.
			if (backgroundDrawable == null) {
				backgroundDrawable = workspace.getResources().getDrawable(R.drawable.it);
			}
			if (addScreenBackground == null) {
				addScreenBackground = workspace.getResources().getDrawable(R.drawable.it);
			}
			if (removeIcon == null) {
				removeIcon = workspace.getResources().getDrawable(R.drawable.gz);
			}
			if (defaultIconSelected == null) {
				defaultIconSelected = workspace.getResources().getDrawable(R.drawable.h1);
			}
			if (defaultIconNormal == null) {
				defaultIconNormal = workspace.getResources().getDrawable(R.drawable.h3);
			}
			if (defaultMarkSelected == null) {
				defaultMarkSelected = workspace.getResources().getDrawable(R.drawable.h0);
			}
			if (defaultMarkNormal == null) {
				defaultMarkNormal = workspace.getResources().getDrawable(R.drawable.h2);
			}
			addAddScreen();
		} else {
			// Starts the exit animation at the next frame, as the enter time does above.
			exitStartTime = -1;
			removeAddScreen();
			boolean needsRecover = false;
			// Any dirty screen makes the exit save the screens; when none is dirty, the screens
			// are restored instead.
			for (int i = workspace.getChildCount()-1; i >=0; i--) {
				if (workspace.isScreenDirty(i))
					needsRecover = true;
			}
			if (needsRecover) {
				workspace.saveScreens();
			} else {
				workspace.restoreScreens();
			}
			Workspace.editModeActive = false;
		}
		// Refreshes the current screen and its two neighbours after the page set has changed.
		workspace.updateScreens(workspace.getCurrentScreen()-1, workspace.getCurrentScreen()+1, false);
		workspace.onEditModeChanged();
		workspace.invalidate();
	}

	/**
	 * Appends the add-screen page. When functional screens are supported but the setting is 0, it
	 * first adds a functional page, shifts the other screens by one, and raises the current and
	 * default indices by one so they keep pointing at the same screens; for example, current 2
	 * becomes 3.
	 */
	void addAddScreen() {
		int currentScreen = workspace.getCurrentScreen();
		int defaultScreen = workspace.getDefaultScreen();
		int addCount = 0;
		if (DeviceFlags2.getWorkspaceFunctionalScreen(workspace.getContext()) == 0 && DeviceFlags2.isFunctionalScreenSupported(workspace.getContext())) {
			workspace.setFunctionalScreenCount(1);
			workspace.addFunctionalScreens();
			for (int i = 0; i < workspace.getChildCount(); i++) {
				View v = workspace.getChildAt(i);
				// Functional pages get the workspace screen click listener, like the add page
				// below.
				if (v instanceof FolderContent && ((FolderContent) v).isFunctional()) {
					v.setOnClickListener(workspace.screenClickListener);
				}
			}
			workspace.getLauncher().getScreenIndicator().setFunctionalScreenSize(1);
			Workspace.functionalScreenTotal += 1;
			addCount = 1;
			defaultScreen += 1;
			currentScreen += 1;
		}
		// Inflated without a parent; its inner button resets the edit animation and adds a screen
		// as a user action.
		addScreen = (AddScreen) LayoutInflater.from(workspace.getContext()).inflate(R.layout.lr, null);
		addScreen.findViewById(R.id.a88).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resetAnimation();
				addNewScreen(true);
			}
		});
		// Read before addView, so it is the index the add page will take; the indicator is told
		// about it before the view exists.
		int index = workspace.getChildCount();
		workspace.getLauncher().getScreenIndicator().onScreenAdded(index);
		workspace.getLauncher().getScreenIndicator().setAddScreenCount(1);
		addScreen.setOnClickListener(workspace.screenClickListener);
		workspace.addView(addScreen);
		Workspace.addScreenTotal += 1;
		if (addCount > 0) {
			int childCount = workspace.getChildCount();
			// The range stops at childCount-2, which leaves out the add page just appended as the
			// last child.
			workspace.shiftScreens(0, childCount-2, addCount);
		}
		if (defaultScreen != workspace.getDefaultScreen()) {
			workspace.setDefaultScreen(defaultScreen);
		}
		if (currentScreen != workspace.getCurrentScreen()) {
			workspace.setCurrentScreen(currentScreen);
		}
	}
	
	/**
	 * Adds a screen without recording the user-added preference flag.
	 */
	public boolean addScreenQuietly() {
		return addNewScreen(false);
	}
	
	/**
	 * index is the add page's position as the last child, so with 5 children the new screen is
	 * inserted at 4. Always returns true.
	 */
	boolean addNewScreen(boolean fromUser) {
		int index = workspace.getChildCount()-1;
		workspace.insertScreen(index);
		workspace.setCurrentScreen(index);
		workspace.moveScreen(workspace.getCurrentScreen(), index);
		workspace.saveScreenOrder();
		if (fromUser && Workspace.editModeActive) {
			// Only taps made in edit mode record a flag, keyed by the index where the screen was
			// inserted.
			PreferenceHelper.putBoolean(workspace.getLauncher(), "screen_auto_added_" + index, true);
		}
		return true;
	}
	
	/**
	 * Removes the add page and, when the functional setting is 0, every functional page. The
	 * current and default indices are lowered to match and never go below 0; for example, removing
	 * an add page at 5 while current is 5 makes current 4.
	 */
	void removeAddScreen() {
		int currentScreen = workspace.getCurrentScreen();
		int defaultScreen = workspace.getDefaultScreen();
		if (addScreen != null) {
			int index = workspace.indexOfChild(addScreen);
			if (index >= 0) {
				workspace.getLauncher().getScreenIndicator().onScreenRemoved(index);
				workspace.getLauncher().getScreenIndicator().setAddScreenCount(0);
				workspace.removeViewAt(index);
				// A removed page at or before an index moves that index down by one.
				if (index <= currentScreen) {
					if (currentScreen > 0) {
						currentScreen -= 1;
					}
				}
				if (index <= defaultScreen) {
					if (defaultScreen > 0) {
						defaultScreen -= 1;
					}
				}
				Workspace.addScreenTotal -= 1;
			}
			addScreen = null;
		}
		// Becomes negative by the number of functional pages removed, so shiftScreens moves
		// screens back.
		int addCount = 0;
		int functional = DeviceFlags2.getWorkspaceFunctionalScreen(workspace.getContext());
		if (DeviceFlags2.isFunctionalScreenSupported(workspace.getContext())) {
			int childCount = workspace.getChildCount();
			if (functional == 0) {
				workspace.prepareRemoveFunctionalScreens();
				// Walks backwards so removing a child does not shift the children not yet visited.
				// Every remaining child must be a FolderContent.
				for (int i = childCount-1; i >= 0; i--) {
					FolderContent view = (FolderContent) workspace.getChildAt(i);
					if (view.isFunctional())
						workspace.removeViewAt(i);
				}
				int remove = workspace.getFunctionalScreenCount();
				workspace.setFunctionalScreenCount(0);
				workspace.getLauncher().getScreenIndicator().setFunctionalScreenSize(0);
				Workspace.functionalScreenTotal -= remove;
				addCount -= remove;
				defaultScreen -= remove;
				currentScreen -= remove;
			} 
		} 
		if (addCount != 0) {
			int childCount = workspace.getChildCount();
			workspace.shiftScreens(0, childCount - 1, addCount);
			// move the auto-added flags along with the shifted screens
			for (int i = 0; i < -addCount; i++) {
				// With 4 children left after one functional page is removed, addCount is -1 and
				// the flag under key 4 is moved to key 3.
				boolean old = PreferenceHelper.getBoolean3(workspace.getContext(), "screen_auto_added_" + (childCount+i), false);
				if (old) {
					PreferenceHelper.removeDefault(workspace.getContext(), "screen_auto_added_" + (childCount+i));
					PreferenceHelper.putBoolean(workspace.getContext(), "screen_auto_added_" + (childCount+i +addCount), true);
				}
			}
		}
		// Subtracting the removed count can push the indices below zero, so both are clamped to 0.
		if (defaultScreen < 0) {
			defaultScreen = 0;
		}
		if (defaultScreen != workspace.getDefaultScreen()) {
			workspace.setDefaultScreen(defaultScreen);
		}
		if (currentScreen < 0) {
			currentScreen = 0;
		}
		if (currentScreen != workspace.getCurrentScreen()) {
			workspace.setCurrentScreen(currentScreen);
		}
	}

	void deleteCurrentScreen() {
		int index = workspace.getCurrentScreen();
		workspace.removeScreen(index);
	}
	/**
	 * Handles taps on the edit buttons and returns true when it consumed one. Two-pointer events
	 * are always consumed. The point is passed through multiplyPosition with the touch scale and
	 * dividePosition with editScale around the shown pivots, so it lines up with the rectangles
	 * recorded during drawing.
	 */
	public boolean handleTap(MotionEvent event) {
		if (event.getPointerCount() == 2) {
			return true;
		}
		if (!workspace.isInEditMode()) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		x = LocaleUtils.multiplyPosition(x, workspace.getWidth()/2, Workspace.getTouchScale());
		y = LocaleUtils.multiplyPosition(y, Workspace.getTouchPivotY(), Workspace.getTouchScale());
		x = LocaleUtils.dividePosition(x, workspace.getWidth()/2, Workspace.editScale);
		y = LocaleUtils.dividePosition(y, Workspace.getScalePivotY(), Workspace.editScale);
		// hit-test the screen buttons on release
		if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
			View view = workspace.getChildAt(workspace.getCurrentScreen());
			// After drawing, toggleBounds covers the whole functional background, so a release
			// anywhere on it flips the setting. toFunctional is true when the setting is currently
			// 0.
			if (view instanceof FolderContent
					&& ((FolderContent) view).isFunctional()
					&& toggleBounds.contains((int) x, (int) y)) {
				boolean toFunctional = DeviceFlags2.getWorkspaceFunctionalScreen(workspace.getContext()) == 0;
				if (toFunctional) {
					StatReporter.reportAction("N3");
				} else {
					StatReporter.reportAction("N4");
				}
				DeviceFlags2.setWorkspaceFunctionalScreen(workspace.getContext(), toFunctional);
				if (toFunctional) {
					ToastUtils.show(workspace.getContext(), R.string.ji);
				} else {
					ToastUtils.show(workspace.getContext(), R.string.jh);
				}
				workspace.invalidate();
				return true;
			}
			// Children are functional pages, regular screens and the add page, so this requires at
			// least two regular screens; with 1 functional page, 4 children pass and 3 do not.
			if (!(view instanceof AddScreen) && workspace.getChildCount() > workspace.getFunctionalScreenCount() + 2 && removeBounds.contains((int) x, (int) y)) {
				ViewGroup group = (ViewGroup) workspace.getChildAt(workspace.getCurrentScreen());
				// A screen that still holds items is not removed, and the tap is left unconsumed.
				if (group!=null && group.getChildCount()>0) {
					return false;
				}
				// When a confirmation is needed, the screen is deleted only from the dialog's
				// positive button.
				if (workspace.needsRemoveConfirm(workspace.getCurrentScreen())) {
					new DialogBuilder(workspace.getContext())
					.setTitleRes(R.string.u3)
					.setMessageRes(R.string.u2)
					.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							resetAnimation();
							deleteCurrentScreen();
						}
					})
					.setNegativeButton(R.string.cancel, null)
					.show();
				} else {
					resetAnimation();
					deleteCurrentScreen();
				}
				return true;
			}
			// Makes the current screen the default, or shows a message when it already is.
			if (defaultBounds.contains((int) x, (int) y)) {
				if (workspace.getCurrentScreen() != workspace.getDefaultScreen()) {
					workspace.setDefaultScreen(workspace.getCurrentScreen());
					workspace.invalidate();
					ToastUtils.show(workspace.getContext(), R.string.np);
				} else {
					ToastUtils.show(workspace.getContext(), R.string.no);
				}
				return true;
			}
			
		}
		return false;
	}

	/**
	 * -1 restarts the second-phase animation at the next frame.
	 */
	void resetAnimation() {
		editExitStartTime = -1;
		WallpaperRenderer.drawWallpaper(workspace, false, null, 0f);
	}

	/**
	 * When the gesture belongs to edit mode (edit mode without a pending switch, or a pending
	 * switch out of it), the event location is scaled in place, so later handlers see the changed
	 * coordinates. While pendingTouch is set it returns false. Any action other than MOVE clears
	 * the pending and touch-down flags, and DOWN then sets touch-down again.
	 */
	public boolean dispatchTouch(MotionEvent event) {
		if ((workspace.isInEditMode() && !pendingTouch) || (!workspace.isInEditMode() && pendingTouch)) {
			int paneWidth = workspace.getWidth()/2;
			int pivotY = (int) Workspace.getTouchPivotY();
			event.setLocation(LocaleUtils.dividePosition(event.getX(), paneWidth, Workspace.getTouchScale()), 
					LocaleUtils.dividePosition(event.getY(), pivotY, Workspace.getTouchScale()));
		}
		updateDeletePressed(event);
		boolean result = !pendingTouch;
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		if (action != MotionEvent.ACTION_MOVE) {
			pendingTouch = false;
			touchDown = false;
		}
		if (action == MotionEvent.ACTION_DOWN) {
			touchDown = true;
		}
		return result;
	}
	
	/**
	 * Shows the remove icon as pressed while a touch other than UP lies inside removeBounds. Its
	 * state is changed, and the view invalidated, only when the wanted state is not already in the
	 * icon's state, so repeated MOVE events do not trigger redraws.
	 */
	private void updateDeletePressed(MotionEvent event) {
		if (!workspace.isInEditMode()) {
			return;
		}
		float x = event.getX();
		float y = event.getY();
		if (removeIcon.isStateful()) {
			int action = android.R.attr.state_empty;
			if (removeBounds.contains((int) x, (int) y) && (event.getAction() & MotionEvent.ACTION_MASK) != MotionEvent.ACTION_UP) {
				action = android.R.attr.state_pressed;
			}
			boolean match = false;
			int[] state = removeIcon.getState();
			for (int i = 0; i < state.length; i++) {
				if (action == state[i]) {
					match = true;
					break;
				}
			}
			if (!match) {
				removeIcon.setState(new int[] {action});
				workspace.invalidate();
			}
		}
	}

	/**
	 * In edit mode or during a transition, saves the canvas and shifts each child by 5% of its
	 * distance from the scroll position; a child 1080 px to the right moves 54 px. Once the exit
	 * has finished, it drops several drawables so they are reloaded on the next entry, and returns
	 * true.
	 */
	public boolean drawBeforeChild(Canvas canvas, View child, long drawingTime) {
		boolean abort = false;
		if (workspace.isInEditMode() || transitionProgress < 1) {
			canvas.save();
			canvas.translate((child.getLeft() - workspace.getScrollX()) * 0.05f, 0);
		} else {
			abort = true;
			backgroundDrawable = null;
			addScreenBackground = null;
			removeIcon = null;
			defaultIconSelected = null;
			removeIcon = null;
		}
		return abort;
	}

	/**
	 * Draws the background and buttons for one child, then scales the canvas so the child's own
	 * content fits inside that background. Each path leaves one canvas save open for
	 * restoreCanvas.
	 */
	public void drawScreenChild(Canvas canvas, View child, long drawingTime, CellDrawer drawer) {
		if (workspace.isInEditMode() || transitionProgress < 1) {
			canvas.save();
			boolean drewBefore = (drawer == null) ? false : drawer.drawsChildren();
			// When the drawer draws the children, this cancels the shift from drawBeforeChild.
			if (drewBefore) {
				canvas.translate((child.getLeft() - workspace.getScrollX()) * -0.05f, 0);
			}
			if (drewBefore) {
				// First of the two passes: it returns with the canvas saved and draws nothing.
				if (!toggleFlag) {
					toggleFlag = true;
					return;
				} else {
					toggleFlag = false;
				}
			} else {
				toggleFlag = false;
			}
			// Top of the cell area in workspace coordinates, used as the top of every background
			// and button.
			int topOffset = child.getTop() + ((FolderContent) child).getTopPadding();
			if (child instanceof AddScreen && !drewBefore) {
				if (addScreenBackground!=null) {
					if (centerOffset==null) {
						centerOffset = workspace.getChildOffset(child);
					}
					addScreenBackground.setBounds(child.getLeft()+centerOffset, topOffset-inset, 
							child.getLeft()+ centerOffset + child.getMeasuredWidth(),
							child.getBottom() - ((FolderContent) child).getCellPaddingEnd() + inset);
					addScreenBackground.setAlpha(drawAlpha);
					addScreenBackground.draw(canvas);
				}
			} else if (backgroundDrawable != null) {
				if (centerOffset==null) {
					centerOffset = workspace.getChildOffset(child);
				}
				backgroundDrawable.setBounds(child.getLeft()+centerOffset-inset, topOffset-inset, 
						child.getLeft()+ centerOffset + child.getMeasuredWidth() + inset, 
						child.getBottom() - ((FolderContent) child).getCellPaddingEnd() + inset
				);
				if (child instanceof FolderContent 
						&& ((FolderContent) child).isFunctional()) {
					// Functional backgrounds end higher, by the cell y padding plus the shared
					// bottom offset.
					backgroundDrawable.getBounds().bottom -= ((FolderContent) child).getCellPaddingY() + AppConfig4.bottomOffset;
				}
				backgroundDrawable.setAlpha(drawAlpha);
				backgroundDrawable.draw(canvas);
				if (child instanceof FolderContent) {
					if (((FolderContent) child).isFunctional()) {
						if (defaultIconSelected != null && defaultIconNormal != null) {
							Drawable buttonBg = null;
							if (DeviceFlags2.getWorkspaceFunctionalScreen(workspace.getContext()) == 0) {
								buttonBg = defaultIconNormal;
							} else {
								buttonBg = defaultIconSelected;
							}
							// The button is centred in the child's measured width, local in x but
							// absolute in y; the drawable bounds then add the child's left and
							// centerOffset, plus iconBorder on every side.
							toggleBounds.set(child.getMeasuredWidth()/2-buttonBg.getIntrinsicWidth()/2, 
									topOffset+iconOffset,
									child.getMeasuredWidth()/2+buttonBg.getIntrinsicWidth()/2,
									topOffset+buttonBg.getIntrinsicHeight()+iconOffset);
							buttonBg.setBounds(
									child.getLeft()+centerOffset+toggleBounds.left-iconBorder,
									toggleBounds.top-iconBorder,
									child.getLeft()+centerOffset+toggleBounds.right+iconBorder,
									toggleBounds.bottom+iconBorder
							);
							buttonBg.setAlpha(drawAlpha);
							buttonBg.draw(canvas);
							// Widens the toggle hit area to the whole background for handleTap.
							toggleBounds.set(backgroundDrawable.getBounds());
						}
					} else if (! (child instanceof AddScreen)) {
						if (defaultMarkSelected != null && defaultMarkNormal != null) {
							Drawable buttonBg = null;
							// The selected mark shows on the screen that is currently the default.
							if (workspace.getDefaultScreen() == workspace.indexOfChild(child)) {
								buttonBg = defaultMarkSelected;
							} else {
								buttonBg = defaultMarkNormal;
							}
							defaultBounds.set(child.getMeasuredWidth()/2-buttonBg.getIntrinsicWidth()/2, 
									topOffset+iconOffset,
									child.getMeasuredWidth()/2+buttonBg.getIntrinsicWidth()/2,
									topOffset+buttonBg.getIntrinsicHeight()+iconOffset);
							buttonBg.setBounds(
									child.getLeft()+centerOffset+defaultBounds.left-iconBorder,
									defaultBounds.top-iconBorder,
									child.getLeft()+centerOffset+defaultBounds.right+iconBorder,
									defaultBounds.bottom+iconBorder
							);
							buttonBg.setAlpha(drawAlpha);
							buttonBg.draw(canvas);
						}
					}
				}
				boolean functional = (child instanceof FolderContent) && ((FolderContent) child).isFunctional();
				// screenRect is the area the scaled child must fit in. Only functional pages
				// subtract the drawable's padding. The top moves down by topInset/editScale, so
				// the gap is still about topInset after the edit scale.
				screenRect.set(backgroundDrawable.getBounds());
				int screenHeight = screenRect.height();
				if (backgroundDrawable.getPadding(paddingRect) && functional) {
					screenRect.top += paddingRect.top;
					screenRect.bottom -= paddingRect.bottom;
					screenRect.left += paddingRect.left;
					screenRect.right -= paddingRect.right;
				}
				screenRect.top += topInset/Workspace.editScale;
				// computed once from the first regular screen
				if (Workspace.screenScale == 1f && !functional) {
					// The fit ratio is the smaller of the width and height ratios; a 900x1400 area
					// for a child 1080 wide and 1600 high gives min(0.833, 0.875) = 0.833. The
					// offset reduces to bottom - transformed/(1 - editScale*screenScale).
					Workspace.screenScale = Math.min(screenRect.width()*1f/child.getWidth(), 
							screenRect.height()*1f/screenHeight);
					float transformed = screenRect.bottom - LocaleUtils.multiplyPosition(screenRect.bottom, Workspace.getScalePivotY(), Workspace.editScale);
					Workspace.scaleOffset = (screenRect.bottom*screenRect.bottom*(1-Workspace.editScale*Workspace.screenScale) - transformed*screenRect.bottom) / screenRect.bottom / (1-Workspace.editScale*Workspace.screenScale);
				}
				if (functional) {
					// Functional pages are clipped to the shrunk area so the scaled content stays
					// inside it.
					canvas.clipRect(backgroundDrawable.getBounds().left, backgroundDrawable.getBounds().top, 
							backgroundDrawable.getBounds().right, screenRect.bottom);
				}
				
				// Goes from 1 to screenScale while entering and back while exiting; with
				// screenScale 0.8 and progress 0.5 the scale is 0.9 either way.
				float scale = workspace.isInEditMode() ? (1-(1-Workspace.screenScale)*transitionProgress) : (1-(1-Workspace.screenScale)*(1-transitionProgress));
				// The pivot is the bottom centre of the area, so the content shrinks toward the
				// bottom edge.
				canvas.scale(scale, scale,
						screenRect.centerX(),
						screenRect.bottom);
				if (functional) {
					// The functional page is drawn at 40% opacity while the setting is 0.
					if (DeviceFlags2.getWorkspaceFunctionalScreen(workspace.getContext()) == 0) {
						ViewAlphaUtils.setAlpha(child, 0.4f);
					} else {
						ViewAlphaUtils.setAlpha(child, 1.0f);
					}
				}
			}
		}
	}

	/**
	 * Pops the save left open by drawScreenChild.
	 */
	public void restoreCanvas(Canvas canvas, View child, long drawingTime) {
		canvas.restore();
	}

	/**
	 * Pops the save from drawBeforeChild, then on the drawing pass shows the remove icon on empty
	 * regular screens, under the same count rule as handleTap. It resets centerOffset for the next
	 * child.
	 */
	public void drawDeleteIcon(Canvas canvas, View child, long drawingTime, CellDrawer drawer) {
		if (workspace.isInEditMode() || transitionProgress < 1) {
			canvas.restore();
			boolean drewBefore = drawer != null && drawer.drawsChildren();
			if (!drewBefore || !toggleFlag) {
				if (removeIcon != null) {
					if (!(child instanceof AddScreen) && workspace.getChildCount() > workspace.getFunctionalScreenCount() + 2
							&& ((ViewGroup) child).getChildCount() == 0) {
						if (centerOffset == null) {
							centerOffset = workspace.getChildOffset(child);
						}
						Drawable activeIcon = removeIcon;
						if (removeIcon.isStateful() && (removeIcon instanceof StateListDrawable)) {
							StateListDrawable sl = (StateListDrawable) removeIcon;
							// Screens other than the current one always show the empty state, so
							// the pressed look appears only on the current screen.
							if (workspace.getChildAt(workspace.getCurrentScreen()) != child) {
								activeIcon = sl.getStateDrawable(sl.findStateDrawableIndex(new int[] {android.R.attr.state_empty}));
							} else {
								activeIcon = sl.getCurrent();
							}
						}
						int left = child.getMeasuredWidth()/2;
						int top = child.getTop();
						int bottom = child.getMeasuredHeight() - ((FolderContent) child).getCellPaddingEnd();
						// Vertical centre of the cell area; a top padding of 40 and a bottom of
						// 1500 at top 0 give 770.
						int centerY = (((FolderContent) child).getTopPadding() + bottom)/2 + top;
						removeBounds.set(left-activeIcon.getIntrinsicWidth()/2, 
								centerY-activeIcon.getIntrinsicHeight()/2,
								left+activeIcon.getIntrinsicWidth()/2,
								centerY+activeIcon.getIntrinsicHeight()/2);
						activeIcon.setBounds(
								child.getLeft()+centerOffset+removeBounds.left-iconBorder,
								removeBounds.top-iconBorder,
								child.getLeft()+centerOffset+removeBounds.right+iconBorder,
								removeBounds.bottom+iconBorder
						);
						activeIcon.setAlpha(drawAlpha);
						canvas.save();
						// The icon is rotated 45 degrees about its own centre, inside its own
						// save.
						canvas.rotate(45, activeIcon.getBounds().exactCenterX(), activeIcon.getBounds().exactCenterY());
						activeIcon.draw(canvas);
						canvas.restore();
					}
				}
				centerOffset = null;
			}
		}
	}

	/**
	 * Returns true when it has drawn the screens itself, either in edit mode, during a transition,
	 * or while the second phase is unfinished. After entering completes, the second progress value
	 * drives the wallpaper instead of transitionProgress.
	 */
	public boolean drawWorkspace(Canvas canvas) {
		boolean abortDraw = true;
		long drawingTime = workspace.getDrawingTime();
		if (workspace.isInEditMode()) {
			if (editEnterStartTime == -1) {
				editEnterStartTime = drawingTime;
			}
			transitionProgress = (drawingTime - editEnterStartTime)/300f;
		} else {
			if (exitStartTime == -1) {
				exitStartTime = drawingTime;
			}
			transitionProgress = (drawingTime - exitStartTime)/300f;
		}
		// Negative or overshooting values mean the animation is done; 450 units after the start
		// gives 1.5, which becomes 1.
		transitionProgress = (transitionProgress>=0 && transitionProgress<=1) ? transitionProgress : 1;
		float editTransitionProgress = transitionProgress;
		if (workspace.isInEditMode() && transitionProgress == 1) {
			if (editExitStartTime == -1) {
				editExitStartTime = drawingTime;
			}
			editTransitionProgress = (drawingTime - editExitStartTime)/300f;
			if (!(editTransitionProgress>=0 && editTransitionProgress<=1)) {
				editTransitionProgress = 1;
			}
			lastEditProgress = editTransitionProgress;
		}
		WallpaperRenderer.drawWallpaper(workspace, true, canvas, editTransitionProgress);
		workspace.drawEditBackground(canvas);
		if (workspace.isInEditMode() || transitionProgress < 1) {
			abortDraw = true;
		} else {
			abortDraw = false;
		}
		if (workspace.isInEditMode() && transitionProgress == 1 && lastEditProgress < 1) {
			abortDraw = true;
		}
		if (abortDraw) {
			// Entering with editScale 0.7 and progress 0.5 gives 0.85; exiting runs from editScale
			// back to 1.
			workspaceScale = workspace.isInEditMode() ? (1 + (Workspace.editScale - 1)*transitionProgress) 
					: Workspace.editScale + (1-Workspace.editScale)*transitionProgress;
			drawAlpha = (int) ((workspace.isInEditMode() ? transitionProgress : 1-transitionProgress)*255);

			savedDrawFilter = canvas.getDrawFilter();
			canvas.save();
			canvas.setDrawFilter(drawFilter);
			canvas.scale(workspaceScale, workspaceScale, workspace.getScrollX() + workspace.getWidth()/2, (int) Workspace.getScalePivotY());
			// The screen at the left edge of the viewport and the one after it; scroll 2500 at
			// width 1080 gives screens 2 and 3.
			int leftScreen = (int) FloatMath.floor(workspace.getScrollX()*1f/workspace.getWidth());
			int rightScreen = leftScreen+1;
			if (workspace.isPageMoving()) {
				// keep drawing the same pair of screens while the page moves
				if (leftIndex == -100) {
					leftIndex = leftScreen;
				}
				if (rightIndex == -100) {
					rightIndex = rightScreen;
				}
				// Uses the pair pinned when the movement began, not the pair under the current
				// scroll.
				workspace.drawScreen(canvas, leftIndex, drawingTime);
				workspace.drawScreen(canvas, rightIndex, drawingTime);
			} else {
				leftIndex = -100;
				rightIndex = -100;
				workspace.drawScreen(canvas, leftScreen, drawingTime);
				// Also draws the previous screen when its scaled right edge still reaches past the
				// viewport's left edge.
				if (leftScreen >= 1 && leftScreen <= workspace.getChildCount() 
						&& LocaleUtils.multiplyPosition(workspace.getChildAt(leftScreen-1).getRight(), 
								workspace.getScrollX() + workspace.getWidth()/2, Workspace.editScale) > workspace.getScrollX()) {
					workspace.drawScreen(canvas, leftScreen-1, drawingTime);
				}
				workspace.drawScreen(canvas, rightScreen, drawingTime);
				// Also draws the screen after the right one when its scaled left edge starts
				// before the viewport's right edge and that screen exists.
				if (rightScreen >= -1 && rightScreen <= workspace.getChildCount()-2 
						&& LocaleUtils.multiplyPosition(workspace.getChildAt(rightScreen+1).getLeft(), 
								workspace.getScrollX() + workspace.getWidth()/2, Workspace.editScale) < workspace.getScrollX() + workspace.getWidth()) {
					workspace.drawScreen(canvas, rightScreen+1, drawingTime);
				}
			}
			canvas.restore();
			canvas.setDrawFilter(savedDrawFilter);
			boolean needsRedraw = false;
			// Requests further frames until both the transition and the second phase reach 1.
			if (transitionProgress < 1) {
				needsRedraw = true;
			} else if (workspace.isInEditMode() && transitionProgress == 1 && lastEditProgress < 1) {
				workspace.invalidate();
				needsRedraw = true;
			}
			if (needsRedraw) {
				workspace.invalidate();
			}
		}
		return abortDraw;
	}

	/**
	 * True while the latest enter or exit progress is below 1; because of the clamp, that means 0
	 * up to but not including 1.
	 */
	public boolean isTransitioning() {
		if (transitionProgress < 1) {
			return true;
		}
		return false;
	}
	
}
