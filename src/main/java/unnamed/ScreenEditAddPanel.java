/*
 * Fills the screen editor's add tab with two fixed entries, the shortcut picker and the system
 * widget picker, followed by launcher widgets, and handles clicks and long presses on them.
 * loadContent builds a new list and moves loadState from NONE through MORE to DONE. It bails out
 * through postIfReady whenever loading stops, a reload is pending or the screen is busy, and the
 * handler then retries through setLoading. A theme-apply broadcast reaches the same handler, so
 * widget entries are rebuilt after a theme change.
 */
package unnamed;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norbelor.launcher.screens.screenedit.ScreenEditIcon;
import com.norbelor.launcher.screens.screenedit.ScreenEditView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class ScreenEditAddPanel extends ScreenEditGalleryTab implements View.OnLongClickListener {
    private ThemeApplyReceiver mThemeReceiver;
    private void registerThemeReceiver() {
        if (mThemeReceiver == null) {
            mThemeReceiver = new ThemeApplyReceiver(this);
        }
        try {
            context3.registerReceiver(mThemeReceiver, mThemeReceiver.filter);
        } catch (Exception ignore){}
    }

    private void unregisterThemeReceiver() {
        if (mThemeReceiver != null)
            try {
                context3.unregisterReceiver(mThemeReceiver);
            } catch (Exception ignore){}
    }
    

    public ScreenEditAddPanel(Context context, ScreenEditView screenEdit, TextView indicator) {
        super(context, screenEdit, indicator);
        this.context3 = context;
    }

    ArrayList<EditItemTag> items = new ArrayList<EditItemTag>();
    private BaseAdapter adapter;
    private PanelLoadState loadState = PanelLoadState.NONE;

    @Override
    protected int getTextRes() {
        return R.string.screen_edit_add;
    }

    @Override
    protected int getActiveDrawableRes() {
        return 0;
    }

    @Override
    protected int getInactiveDrawableRes() {
        return 0;
    }

    @Override
    protected void onFirstShow() {
        registerThemeReceiver();
    }

    /**
     * Attaching drops the receiver and resets items and loadState, so the next loadContent starts
     * again from the fixed entries.
     */
    @Override
    public void onAttach() {
        unregisterThemeReceiver();
        synchronized (ScreenEditAddPanel.this) {
            items.clear();
            loadState = PanelLoadState.NONE;
        }
    }

    /**
     * Returns null until loadContent first reaches its last case, where the adapter is created.
     */
    @Override
    protected BaseAdapter createAdapter() {
        return adapter;
    }

    private String formatSize(int x, int y) {
        return "" + x + "\u00D7" + y;
    }

    /**
     * The fixed entries open the launcher's own pickers. A launcher widget is added only when no
     * copy is already on the desktop; otherwise hasWidgetOnScreen points out the existing one.
     */
    @Override
    protected void onChildClick(View view) {
        if (view.getTag() == null || !(view.getTag() instanceof EditItemTag)) return;

        EditItemTag tag = (EditItemTag) view.getTag();
        if (tag.isSystemWidgetEntry()) {
            StatsTracker.track("编辑模式", "widget", "systemClick");
            screenEdit.getLauncher().pickAppWidget();

        } else if (tag.isShortcut()) {
            StatsTracker.track("编辑模式", "widget", "shortcutClick");
            screenEdit.getLauncher().pickShortcut();

        } else {
            StatsTracker.track("编辑模式", "widget", "selfWidgetClick");
            final WidgetInfo widgetInfo = tag.getWidget();
            if (!hasWidgetOnScreen(widgetInfo)) {
                StatsTracker.track("编辑模式", "widget", "selfWidget\u6210\u529f");
                screenEdit.getLauncher().addWidgetToScreen(widgetInfo);
            }
        }
    }

    /**
     * Starts a drag only for a launcher widget not already on the desktop, and only while the
     * workspace is unlocked; the result is always false. v is cast to ScreenEditIcon, which
     * matches the icons WidgetGridAdapter registers this listener on.
     */
    @Override
    public boolean onLongClick(View v) {
        if (v.getTag() == null || !(v.getTag() instanceof EditItemTag)) return false;
        if (!screenEdit.getLauncher().isWorkspaceLocked()) {
            StatsTracker.track("编辑模式", "widget", "selfWidgetClick");
            ScreenEditIcon screenEditIcon = (ScreenEditIcon) v;
            if (screenEditIcon.isPressingColorFilterEnabled())
                screenEditIcon.refreshPressingColorFilter();
            EditItemTag tag = (EditItemTag) v.getTag();
            if (tag.type == ItemType.LAUNCHER_WIDGET && !hasWidgetOnScreen(tag.getWidget()))
                screenEdit.getLauncher().getDragController().startDrag(screenEditIcon.content,
                        screenEdit, tag.widget, 1, true, true);
        }
        return false;
    }

    // If the widget is already on the desktop, shows that copy with a toast and returns true.
    private boolean hasWidgetOnScreen(WidgetInfo widgetInfo) {

        ThemeableWidget molded = null;
        // Only widgets whose container is -100 are matched, and the first whose widgetType equals
        // the provider key wins.
        for (ThemeableWidget widget : screenEdit.getLauncher().getWidgetsOnScreen()) {
            if (widget==null || widget.getInfo()==null || widget.getInfo().container != -100L)
                continue;
            if (widget.getInfo().widgetType == widgetInfo.providerKey) {
                molded = widget;
                break;
            }
        }

        if (molded != null) {
            // On another screen, the workspace scrolls there, and a task re-posts itself every 100
            // ms until scrolling ends; it then shows the toast, settles on that screen and
            // animates the widget. On the current screen this happens at once.
            if (molded.getInfo().screen != screenEdit.getLauncher().getWorkspace().getCurrentScreen()) {
                screenEdit.getLauncher().getWorkspace().scrollToScreen(molded.getInfo().screen);
                final ThemeableWidget target = molded;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (screenEdit.getLauncher().getWorkspace().isScrolling()) {
                            handler.postDelayed(this, 100);
                        } else {
                            ToastUtils.show(context3, context3.getString(R.string.widget_duplicate, widgetInfo.getTitle()));
                            screenEdit.getLauncher().getWorkspace().setCurrentScreen(target.getInfo().screen);
                            target.startAnimation(AnimationUtils.loadAnimation(context3, R.anim.a));
                        }
                    }
                }, 100);
            } else {
                ToastUtils.show(context3, context3.getString(R.string.widget_duplicate, widgetInfo.getTitle()));
                molded.startAnimation(AnimationUtils.loadAnimation(context3, R.anim.a));
            }
            return true;
        }

        return false;
    }

    /**
     * Puts the span label at the end of a widget title and removes a matching label already in it.
     * Example: "Clock（4×4）" with x 4, y 4 gives "Clock 4×4". A 5-high widget also strips an x×4
     * label, so "Note4×4" with x 4, y 5 gives "Note 4×5". ASCII parentheses are escaped because
     * replaceFirst takes a regular expression, where bare parentheses would form a group and be
     * left in the title.
     */
    final String appendSizeLabel(String title, int x, int y) {
        final String sizeLabel = formatSize(x, y);
        final String backSizeLabel = y == 5 ? formatSize(x, 4) : null;
        String matchLabel = sizeLabel;
        if (backSizeLabel != null && title.contains(backSizeLabel)) {
            matchLabel = backSizeLabel;
        }

        if (title.contains(matchLabel)) {
            if (title.contains("(" + matchLabel + ")")) {
                matchLabel = "\\(" + matchLabel + "\\)";
            } else if (title.contains("（" + matchLabel + "）")) {
                matchLabel = "（" + matchLabel + "）";
            }
            title = title.replaceFirst(matchLabel, "");
        }

        return title + " " + sizeLabel;
    }

    /**
     * Works on a copy of items, and the cases fall through: NONE adds the two fixed entries, MORE
     * rebuilds the widget entries, and the last case publishes the list. An early return through
     * postIfReady leaves loadState and items as they were, so the next run repeats the unfinished
     * steps.
     */
    @Override
    protected void loadContent() {
        List<EditItemTag> newItems = new ArrayList<EditItemTag>(items);
        switch (loadState) {
            case NONE:
                EditItemTag shortcut = createShortcutEntry();
                shortcut.iconRes = R.drawable.q7;
                shortcut.titleRes = R.string.u6;
                newItems.add(shortcut);

                EditItemTag sysWidget = createSystemWidgetEntry();
                sysWidget.iconRes = R.drawable.q8;
                sysWidget.titleRes = R.string.u7;
                newItems.add(sysWidget);

            case MORE:
                // When entered at MORE, the copy still holds the earlier widget entries; trimming
                // to two leaves only the fixed pair.
                while (newItems.size() > 2) {
                    newItems.remove(newItems.size() - 1); // remove self widgets
                }

                if (postIfReady()) return;

                Set<Integer> onScreenKeys = new HashSet<Integer>();
                for (ThemeableWidget widget : screenEdit.getLauncher().getWidgetsOnScreen()) {
                    if (widget==null || widget.getInfo()==null || widget.getInfo().container != -100L)
                        continue;
                    onScreenKeys.add(widget.getInfo().widgetType);
                }
                List<WidgetInfo> widgetsList = WidgetInfo.getAllWidgets(context3);

                // Widgets whose provider key matches one already on the desktop move to the end in
                // their original order, so widgets not yet placed are listed first.
                List<WidgetInfo> widgetsOnScreen = new ArrayList<WidgetInfo>();
                Iterator<WidgetInfo> iterator = widgetsList.iterator();
                while (iterator.hasNext()) {
                    WidgetInfo individual = iterator.next();
                    if (onScreenKeys.contains(individual.providerKey)) {
                        iterator.remove();
                        widgetsOnScreen.add(individual);
                    }
                }
                widgetsList.addAll(widgetsOnScreen);
                
                // When LauncherPrefs.isSearchBarClinged is true, the provider key from R.integer.x
                // is left out.
                Set<Integer> adds = new HashSet<Integer>();
                if (LauncherPrefs.isSearchBarClinged(context3))
                    adds.add(context3.getResources().getInteger(R.integer.x));
                
                int widgetsIterated = 0;
                for(WidgetInfo individual : widgetsList) {
                    // Checked before each entry, so a stop or a busy screen aborts the build
                    // between entries.
                    if (postIfReady()) return;
                    if (!adds.contains(individual.providerKey)) {
                        newItems.add(createLauncherWidget(individual));
                        widgetsIterated++;
                    }
                }
                if (postIfReady()) return;

                loadState = PanelLoadState.DONE;

            default:
                // items is cleared and refilled in place under the lock, not reassigned, and the
                // adapter is created over that same list on the first completed pass.
                synchronized (ScreenEditAddPanel.this) {
                    items.clear();
                    items.addAll(newItems);
                }
                if (adapter == null) adapter = new WidgetGridAdapter(this);
        }
    }

    /**
     * DONE drops back to MORE, so the next load rebuilds widget entries and keeps the fixed pair.
     * A new async load starts only when asked for, loading is on and the screen is not busy.
     */
    synchronized void setLoading(final boolean reloadIfLoading) {
        if (loadState == PanelLoadState.DONE) loadState = PanelLoadState.MORE;
        reloadPending = false;
        if (reloadIfLoading && loading && !isScreenBusy())
            screenEdit.loadAsync(ScreenEditAddPanel.this);
    }

    // Returns true, and schedules a retry, when loading has to stop.
    private synchronized boolean postIfReady() {
        // Sends message 0, which reloads only if reloadPending is still set when it is handled.
        if (!loading || reloadPending || isScreenBusy()) {
            handler.sendEmptyMessage(0);
            return true;
        }
        return false;
    }

    volatile boolean reloadPending = false;
    ContextHandler handler = new ContextHandler() {
        @Override
        protected Context getContext() {
            return context3;
        }

        // Each case first removes queued copies of its own message, so a burst of sends is handled
        // once.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 0: // reload if one is pending
                    removeMessages(0);
                    if (reloadPending)
                        setLoading(true);
                    break;

                case 1: // setLoading(true)
                    removeMessages(1);
                    // Marks a reload pending; setLoading(true) then resets the flag and starts
                    // loadAsync if loading is on and the screen is free.
                    reloadPending = true;
                    setLoading(true);
                    break;

                case 2: // setLoading(false)
                    removeMessages(2);
                    setLoading(false);
                    break;
            }
        }
    };
    Context context3;

    private EditItemTag createSystemWidgetEntry() {
        EditItemTag tag = new EditItemTag();
        tag.type = ItemType.SYSTEM_WIDGET_ENTRY;
        return tag;
    }

    private EditItemTag createShortcutEntry() {
        EditItemTag tag = new EditItemTag();
        tag.type = ItemType.SHORTCUT;
        return tag;
    }

    private EditItemTag createLauncherWidget(WidgetInfo widget) {
        EditItemTag tag = new EditItemTag();
        tag.type = ItemType.LAUNCHER_WIDGET;
        tag.widget = widget;
        return tag;
    }

}
