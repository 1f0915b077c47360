/*
 * Builds a fixed set of launcher shortcuts and shows them as a single centered row in search
 * results. The constructor fills items2 in display order: an app list entry, a task center entry
 * when that feature is enabled, a quick action entry when the host Launcher offers one, and a
 * themes entry. searchItems returns that same list for any query. createItemView lays out at most
 * one row from the inherited items list. Clicks are routed by comparing the tapped item's label
 * with the same string resources used to build it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbelor.launcher.Launcher;
import com.norbelor.launcher.component.apps.activity.AppListActivity;
import com.norbelor.launcher.component.themes.ThemesStore;
import com.norbelor.launcher.features.account.LoginActivity;
import com.norbelor.launcher.features.account.TaskActivity;

import java.util.ArrayList;
import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class SearchShortcutsCard extends SearchResultView<ShortcutItem> implements View.OnClickListener {
    /**
     * Built once in the constructor; up to four entries, depending on the two conditional checks.
     */
    private List<ShortcutItem> items2 = new ArrayList<ShortcutItem>();
    private LinearLayout shortcutRow;

    public SearchShortcutsCard(Context context, String query) {
        super(context, query);

        ShortcutItem sitem1 = new ShortcutItem();
        sitem1.icon = BitmapUtils.drawableToNewBitmap(context.getResources().getDrawable(R.drawable.widget_holapicks));
        sitem1.label = mContext.getString(R.string.uf);
        items2.add(sitem1);

        boolean enabled = AccountHelper.isTaskCenterEnabled(context);
        // Records a "show" stat only when the task center entry is actually added.
        if (enabled) {
            StatsTracker.record("search", "taskcenter", "show");

            ShortcutItem sitem2 = new ShortcutItem();
            sitem2.icon = BitmapUtils.drawableToNewBitmap(context.getResources().getDrawable(R.drawable.ty));
            sitem2.label = mContext.getString(R.string.sz);
            items2.add(sitem2);
        }

        if (mContext instanceof Launcher) {
            if (((Launcher) mContext).isQuickActionAvailable()) {
                ShortcutItem sitem3 = new ShortcutItem();
                sitem3.icon = BitmapUtils.drawableToNewBitmap(context.getResources().getDrawable(R.drawable.qm));
                sitem3.label = mContext.getString(R.string.un);
                items2.add(sitem3);
            }
        }

        ShortcutItem sitem4 = new ShortcutItem();
        sitem4.icon = BitmapUtils.drawableToNewBitmap(context.getResources().getDrawable(R.drawable.icon_themes));
        sitem4.label = mContext.getString(R.string.um);
        items2.add(sitem4);
    }

    @Override
    protected List<ShortcutItem> searchItems(String s, Cancelable cancelable) {
        return items2;
    }

    @Override
    protected View createItemView(int itemIndex) {
        // getItemCount is 1, so only index 0 builds a row and any other index returns null.
        if (getItemCount() <= itemIndex) {
            return null;
        }
        // Row index times five gives the first item of the row. For index 0 that covers items 0 to
        // 4, bounded by the list size, so all four items fit.
        final int originIndex = getItemsPerRow() * itemIndex;
        // The field is replaced each time a row is built.
        shortcutRow = new LinearLayout(getContext());
        shortcutRow.setOrientation(LinearLayout.HORIZONTAL);
        shortcutRow.setGravity(Gravity.CENTER);
        for (int i = originIndex; i < originIndex + getItemsPerRow() && i < items.size(); i++) {
            ShortcutItem item = items.get(i);
            View itemView = inflateShortcutView(mContext);
            itemView.setTag(item);
            itemView.setOnClickListener(this);
            shortcutRow.addView(itemView);
            TextView desc = (TextView) itemView.findViewById(R.id.em);
            desc.setText(item.label);
            ImageView icon = (ImageView) itemView.findViewById(R.id.icon);
            icon.setImageBitmap(item.icon);
        }

        // A quarter of the inherited padding is applied to each side of the row.
        int p = padding / 4;

        shortcutRow.setLayoutParams(new LinearLayout.
                LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                ThemeResources.dipToPixels(mContext, 80)));
        shortcutRow.setPadding(p, 0, p, 0);

        return shortcutRow;
    }

    @Override
    protected View createBottomView() {
        // Supplies an empty 10 dp spacer below the row.
        LinearLayout container = new LinearLayout(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.
                LayoutParams(LayoutParams.MATCH_PARENT,
                ThemeResources.dipToPixels(getContext(), 10));
        container.setLayoutParams(lp);
        return container;
    }

    @Override
    protected int getItemCount() {
        return 1;
    }

    @Override
    protected boolean showDividers() {
        return false;
    }

    protected int getItemsPerRow() {
        return 5;
    }

    private View inflateShortcutView(Context context) {
        // Inflating against this view without attaching gives it layout params that are cast to
        // LinearLayout params below. Weight 1 with MATCH_PARENT lets each shortcut take an equal
        // share of the row.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.gm, this, false);
        int margin = ThemeResources.dipToPixels(context, 0);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v.getLayoutParams();
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.MATCH_PARENT;
        lp.setMargins(margin, margin, margin, margin);
        lp.weight = 1;
        return v;
    }

    @Override
    public void onClick(View view) {
        if (view.getTag() instanceof ShortcutItem) {
            StatReporter.reportKeyed("NR", "common");
            ShortcutItem item = (ShortcutItem) view.getTag();
            // Items carry no id, so the label text selects the action. Two resources with the same
            // text would both match the first branch.
            if (item.label.equals(mContext.getString(R.string.uf))) {
                // Opens the app wall when the Launcher provides a helper; otherwise it falls back
                // to the app list screen.
                if (getContext() instanceof Launcher) {
                    AppWallHelper helper = ((Launcher) getContext()).getAppWallHelper();
                    if (helper != null) {
                        helper.openAppWall(5);
                        return;
                    }
                }

                Intent intent = new Intent(mContext, AppListActivity.class);
                mContext.startActivity(intent);
            } else if (item.label.equals(mContext.getString(R.string.sz))) {
                StatsTracker.record("search", "taskcenter", "click");

                final Intent intent = new Intent(getContext(), TaskActivity.class);
                // Opens the task screen directly when logged in; otherwise it passes the task
                // intent to the login flow.
                if (AccountHelper.isLoggedIn()) {
                    getContext().startActivity(intent);
                } else {
                    LoginActivity.startLogin(getContext(), intent, null, "search");
                }
            } else if (item.label.equals(mContext.getString(R.string.un))) {
                if (mContext instanceof Launcher) {
                    ((Launcher) mContext).performQuickAction();
                }
            } else if (item.label.equals(mContext.getString(R.string.um))) {
                Intent intent;
                // Both branches open the themes store; only the route extras differ, depending on
                // the isDomestic check.
                if (NetworkUtils3.isDomestic(mContext)) {
                    intent = new Intent(mContext, ThemesStore.class);
                    intent.putExtra("extra_store_route", 0);
                } else {
                    intent = new Intent(mContext, ThemesStore.class);
                    intent.putExtra("extra_store_route", 4);
                    intent.putExtra("extra_fragment_route", 0);
                }
                mContext.startActivity(intent);
            }
        }
    }
}
