package com.norbelor.launcher.features.folder;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbelor.launcher.Launcher;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.AbstractItemGroup;
import unnamed.AnimationEndListener;
import unnamed.AppShortcutItem;
import unnamed.CellLayout;
import unnamed.DbManager;
import unnamed.DragHost;
import unnamed.DragObject;
import unnamed.DropTarget;
import unnamed.FolderChildItem;
import unnamed.FolderGridAdapter;
import unnamed.FolderHost;
import unnamed.FolderIconHost;
import unnamed.FolderInfo;
import unnamed.FolderItem;
import unnamed.FolderOpenAnimator;
import unnamed.GroupAppItem;
import unnamed.LauncherModel;
import unnamed.PrivacyAppGuard;
import unnamed.UserFolderScroller;
import unnamed.WorkspaceItem;
import unnamed.WorkspaceItem2;
import unnamed.Workspace2;

/**
 * An open user folder: its editable title over a grid of its items. open() scales it out of its
 * icon with a FolderOpenAnimator and close() back into it; a changed title is saved on close.
 * While open it takes drops of app icons. An item group (the hidden apps) opens the same way.
 */
public class UserFolder extends FrameLayout implements DropTarget, FolderHost, DragHost {
    private static final int COLUMNS = 4;

    /** Scrolls the grid while a dragged icon is held near its top or bottom edge. */
    public final DragScrollHelper scrollHelper = new DragScrollHelper();
    private final UserFolderScroller scroller;
    private final EditText titleView;
    private final GridView grid;
    private final LinearLayout panel;
    private FolderGridAdapter adapter;
    private final ArrayList<WorkspaceItem> shownItems = new ArrayList<WorkspaceItem>();
    private FolderInfo info;
    private FolderOpenAnimator animator;
    private View deferredDragView;
    /** The item dragged over the open folder, null while none is. */
    private WorkspaceItem dragItem;
    private AnimationEndListener viewAnimationListener;
    private boolean expanded;
    /**
     * A long press on a folder's item drags it out: the folder closes, and the drop target the
     * finger is lifted over places the item.
     */
    private final View.OnLongClickListener dragOut = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            Launcher launcher = (Launcher) getContext();
            if (!launcher.isInNormalMode() || launcher.isDragging()) {
                return false;
            }
            launcher.getDragController().startDrag(v, UserFolder.this, v.getTag(), 0, true, false);
            setDeferredDragView(v);
            close();
            return true;
        }
    };

    public UserFolder(Context context) {
        this(context, null);
    }

    public UserFolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(0xEEF5F5F5);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        panel.setPadding(pad, pad, pad, pad);
        titleView = new EditText(context);
        titleView.setSingleLine(true);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.BLACK);
        titleView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        titleView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                rename(v.getText().toString());
                return false;
            }
        });
        grid = new GridView(context);
        grid.setNumColumns(COLUMNS);
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        panel.addView(titleView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        panel.addView(grid, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(panel, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        scroller = new UserFolderScroller(this);
        grid.setOnScrollListener(scroller);
    }

    /**
     * Opens the folder of info over the launcher, growing out of its icon on the given page.
     */
    public static UserFolder open(Launcher launcher, FolderInfo info, Workspace2 workspace, CellLayout page) {
        UserFolder folder = new UserFolder(launcher);
        folder.bind(info);
        folder.animator = new FolderOpenAnimator(folder, launcher, workspace, page);
        folder.animator.open();
        return folder;
    }

    public void bind(FolderInfo info) {
        this.info = info;
        titleView.setText(info.getName());
        shownItems.clear();
        for (Object child : info.getItems()) {
            if (child instanceof WorkspaceItem) {
                shownItems.add((WorkspaceItem) child);
            }
        }
        adapter = new FolderGridAdapter(getContext(), this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag instanceof WorkspaceItem && ((WorkspaceItem) tag).getIntent() != null) {
                    Intent intent = new Intent(((WorkspaceItem) tag).getIntent());
                    AppShortcutItem app = tag instanceof AppShortcutItem ? (AppShortcutItem) tag : null;
                    if (!PrivacyAppGuard.interceptLaunch((Launcher) getContext(), intent, app)) {
                        ((Launcher) getContext()).launchApp(intent, app);
                    }
                }
            }
        }, info instanceof FolderItem ? dragOut : null, shownItems);
        grid.setAdapter(adapter);
    }

    public void close() {
        rename(titleView.getText().toString());
        if (animator != null) {
            animator.close();
        }
    }

    /**
     * Gives the folder a new name and saves it; an empty name keeps the old one.
     */
    public void rename(String title) {
        if (!(info instanceof FolderItem) || title == null || title.trim().length() == 0 || title.equals(info.getName())) {
            return;
        }
        info.setTitle(title);
        DbManager.updateItemSync(getContext(), (FolderItem) info);
        FolderIconHost icon = info.getFolderIconHost();
        if (icon != null) {
            icon.refreshFolderIcon();
        }
    }

    public static GridView getListView(UserFolder folder) {
        return folder.grid;
    }

    public static int getColumnCount(UserFolder folder) {
        return COLUMNS;
    }

    public FolderInfo getInfo() {
        return info;
    }

    public FolderIconHost getFolderIcon() {
        return info == null ? null : info.getFolderIconHost();
    }

    private View getIconView() {
        FolderIconHost icon = getFolderIcon();
        return icon == null ? null : icon.getContentView();
    }

    public void getIconLocation(int[] position) {
        View icon = getIconView();
        if (icon != null) {
            icon.getLocationInWindow(position);
        } else {
            position[0] = position[1] = 0;
        }
    }

    public float getIconWidth() {
        View icon = getIconView();
        return icon == null ? 0 : icon.getWidth();
    }

    public int getCellWidth() {
        View icon = getIconView();
        return icon == null ? 0 : icon.getWidth();
    }

    public float getFolderWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public float getFolderHeight() {
        return getPanelHeight();
    }

    /**
     * The height the panel takes for the folder's rows of items.
     */
    public int getPanelHeight() {
        int width = View.MeasureSpec.makeMeasureSpec((int) getFolderWidth(), View.MeasureSpec.EXACTLY);
        panel.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return panel.getMeasuredHeight();
    }

    public int getPanelOffset() {
        return 0;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void onCloseAnimationStart() {
        titleView.clearFocus();
    }

    public View getDeferredDragView() {
        return deferredDragView;
    }

    public void setDeferredDragView(View view) {
        deferredDragView = view;
    }

    public void setViewAnimationListener(AnimationEndListener listener) {
        viewAnimationListener = listener;
    }

    /**
     * The listener hears when the open or close animation ends (the animation's own end, which
     * comes on every renderer; the view's onAnimationEnd does not for a fill-after animation).
     */
    @Override
    public void startAnimation(android.view.animation.Animation animation) {
        animation.setAnimationListener(new android.view.animation.Animation.AnimationListener() {
            @Override
            public void onAnimationStart(android.view.animation.Animation a) {
            }

            @Override
            public void onAnimationEnd(android.view.animation.Animation a) {
                if (viewAnimationListener != null) {
                    viewAnimationListener.onAnimationEnd(UserFolder.this);
                }
            }

            @Override
            public void onAnimationRepeat(android.view.animation.Animation a) {
            }
        });
        super.startAnimation(animation);
    }

    // ---- FolderHost

    @Override
    public FolderInfo getFolderInfo() {
        return info;
    }

    /**
     * The folder never reorders its items, so an item dragged out of it is hidden in its grid.
     */
    @Override
    public boolean isRearranging() {
        return false;
    }

    @Override
    public boolean isDraggingItem() {
        return scrollHelper.dragging;
    }

    @Override
    public WorkspaceItem getDragItem() {
        return dragItem;
    }

    @Override
    public boolean isScrolling() {
        return !scroller.isIdle();
    }

    @Override
    public boolean isAnimationEnabled() {
        return false;
    }

    @Override
    public void onViewReady(View v, int position) {
    }

    @Override
    public boolean isNewComponent(ComponentName cn) {
        return false;
    }

    @Override
    public void onItemAdded(WorkspaceItem item) {
        shownItems.add(item);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean canDropItem(WorkspaceItem item, Object parent) {
        return info != null && item instanceof FolderChildItem && !info.containsItem(item);
    }

    // ---- DragHost

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void hide() {
        close();
    }

    /**
     * Shows the items again. For the hidden-apps group, whose list the app picker has just set, the
     * listed apps are hidden and those taken off the list shown again; the home screen then loads
     * anew without the hidden ones.
     */
    @Override
    public void refresh() {
        if (info instanceof AbstractItemGroup) {
            Launcher launcher = (Launcher) getContext();
            LauncherModel model = (LauncherModel) launcher.getModel();
            ArrayList<ComponentName> listed = new ArrayList<ComponentName>();
            for (GroupAppItem app : ((AbstractItemGroup) info).children) {
                listed.add(app.getIntent().getComponent());
                if (!model.hasComponent(app.getIntent().getComponent())) {
                    model.setAppHidden(app.getIntent().getComponent(), true);
                    model.setShortcutHidden(app.getShortcutItem(), true);
                }
            }
            for (WorkspaceItem item : shownItems) {
                if (!listed.contains(item.getIntent().getComponent())) {
                    info.discardItem(item);
                }
            }
            model.load(launcher);
        }
        bind(info);
    }

    @Override
    public void onDragEnded() {
    }

    @Override
    public void addItems(List<Intent> intents, List<Long> ids, List<Serializable> tags) {
    }

    @Override
    public void onExit() {
    }

    @Override
    public boolean isActive() {
        return getParent() != null;
    }

    @Override
    public void reset() {
    }

    @Override
    public void onEnter() {
    }

    @Override
    public void setDraggingViewMargin(boolean enableDelete, int padding) {
    }

    // ---- DropTarget

    @Override
    public boolean acceptsDrop(DragObject dragObject) {
        return dragObject.dragInfo instanceof WorkspaceItem && canDropItem((WorkspaceItem) dragObject.dragInfo, this);
    }

    /**
     * The dropped item joins the folder at its end and is saved inside it.
     */
    @Override
    public void acceptDrop(DragObject dragObject, DropTarget parent) {
        WorkspaceItem item = (WorkspaceItem) dragObject.dragInfo;
        ((FolderItem) info).addChild((FolderChildItem) item);
        if (item instanceof WorkspaceItem2) {
            WorkspaceItem2 stored = (WorkspaceItem2) item;
            DbManager.moveItem(getContext(), stored, ((FolderItem) info).id, 0, 0, stored.cellY);
        }
        dragObject.dropHandled = true;
        onItemAdded(item);
        FolderIconHost icon = info.getFolderIconHost();
        if (icon != null) {
            icon.refreshFolderIcon();
        }
    }

    @Override
    public void getHitRect(Rect out) {
        super.getHitRect(out);
    }

    @Override
    public void onDragEnter(DragObject dragObject) {
        scrollHelper.dragging = true;
        dragItem = dragObject.dragInfo instanceof WorkspaceItem ? (WorkspaceItem) dragObject.dragInfo : null;
    }

    @Override
    public void onDragExit(DragObject dragObject) {
        scrollHelper.dragging = false;
        dragItem = null;
        scroller.stopScroll();
    }

    @Override
    public void onDragOver(DragObject dragObject) {
        scrollHelper.scrollTo(dragObject.x, dragObject.y);
    }

    /**
     * While a drag is over the folder, a touch in the top or bottom fifth of the grid scrolls it
     * that way; elsewhere the scrolling stops.
     */
    public class DragScrollHelper {
        boolean dragging;

        public boolean canScroll() {
            return dragging;
        }

        public void scrollTo(int x, int y) {
            int[] loc = new int[2];
            grid.getLocationInWindow(loc);
            int edge = grid.getHeight() / 5;
            if (y < loc[1] + edge) {
                scroller.scrollUp(x, y);
            } else if (y > loc[1] + grid.getHeight() - edge) {
                scroller.scrollDown(x, y);
            } else {
                scroller.stopScroll();
            }
        }
    }
}
