package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.norbelor.launcher.widget.clockweather.IntegrateClockWeatherView;

import java.util.ArrayList;
import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

/**
 * One of the launcher's own widgets that screen edit offers: its type (the widget type a
 * LauncherWidgetItem stores, also its providerKey), its name, icon and size, and the view it makes.
 */
public class WidgetInfo {
    public final int type;
    public final int providerKey;
    private final Context context;
    private final int titleRes;
    private final int iconRes;
    private final int spanX;
    private final int spanY;

    private WidgetInfo(Context context, int typeRes, int titleRes, int iconRes, int spanX, int spanY) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.type = context.getResources().getInteger(typeRes);
        this.providerKey = type;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.spanX = spanX;
        this.spanY = spanY;
    }

    public static List<WidgetInfo> getAllWidgets(Context context) {
        List<WidgetInfo> widgets = new ArrayList<WidgetInfo>();
        widgets.add(new WidgetInfo(context, R.integer.x, R.string.a4g, R.drawable.q8, 4, 1));
        widgets.add(new WidgetInfo(context, R.integer.w, R.string.a6c, R.drawable.widget_quickaccess, 1, 1));
        widgets.add(new WidgetInfo(context, R.integer.i, R.string.a45, R.drawable.widget_allapps, 1, 1));
        widgets.add(new WidgetInfo(context, R.integer.m, R.string.global_settings, R.drawable.app_com_android_settings, 1, 1));
        widgets.add(new WidgetInfo(context, R.integer.a2, R.string.a1t, R.drawable.icon_themes, 1, 1));
        widgets.add(new WidgetInfo(context, R.integer.a3, R.string.a4h, R.drawable.app_com_android_browser, 1, 1));
        widgets.add(new WidgetInfo(context, R.integer.v, R.string.a9f, R.drawable.np, 1, 1));
        widgets.add(new WidgetInfo(context, R.integer.widget_taskmanager, R.string.zy, R.drawable.rg, 1, 1));
        widgets.add(new WidgetInfo(context, R.integer.widget_clockweather, R.string.widget_clockweather, R.drawable.clockweather_sunny, 4, 2));
        widgets.add(new WidgetInfo(context, R.integer.widget_slot_machine, R.string.slot_machine, R.drawable.widget_slot_machine, 4, 2));
        widgets.add(new WidgetInfo(context, R.integer.p, R.string.widget_dice, R.drawable.widget_dice, 1, 1));
        return widgets;
    }

    /**
     * The widget of the given type, or null.
     */
    public static WidgetInfo find(Context context, int type) {
        for (WidgetInfo info : getAllWidgets(context)) {
            if (info.type == type) {
                return info;
            }
        }
        return null;
    }

    /**
     * A new view of this widget for the activity.
     */
    public ThemeableWidget createView(Activity activity) {
        android.content.res.Resources r = activity.getResources();
        if (type == r.getInteger(R.integer.x)) {
            return new SearchWidget(activity);
        } else if (type == r.getInteger(R.integer.w)) {
            return new QuickAccessWidget(activity);
        } else if (type == r.getInteger(R.integer.i)) {
            return new AllAppsShortcutItem(activity);
        } else if (type == r.getInteger(R.integer.m)) {
            return new GlobalSettingsItem(activity);
        } else if (type == r.getInteger(R.integer.a2)) {
            return new ThemeStoreCard(activity);
        } else if (type == r.getInteger(R.integer.a3)) {
            return new BrowserCard(activity);
        } else if (type == r.getInteger(R.integer.v)) {
            return new PrivacyWidget(activity);
        } else if (type == r.getInteger(R.integer.widget_taskmanager)) {
            return new CellView(activity);
        } else if (type == r.getInteger(R.integer.widget_clockweather)) {
            return new IntegrateClockWeatherView(activity);
        } else if (type == r.getInteger(R.integer.widget_slot_machine)) {
            return new com.norbelor.launcher.widget.lucky.SlotMachine(activity);
        } else if (type == r.getInteger(R.integer.p)) {
            return new DiceCard(activity);
        }
        return null;
    }

    public String getTitle() {
        return context.getString(titleRes);
    }

    public String getLabel() {
        return getTitle();
    }

    public Drawable getIcon() {
        return context.getResources().getDrawable(iconRes);
    }

    public Drawable getPreview() {
        return getIcon();
    }

    public int getSpanX() {
        return spanX;
    }

    public int getSpanY() {
        return spanY;
    }
}
