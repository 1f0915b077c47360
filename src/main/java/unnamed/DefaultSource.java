package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import com.norbelor.launcher.App;

import java.util.ArrayList;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

/**
 * The apps of the default dock (phone, messages, camera...), as far as they are installed.
 */
public class DefaultSource extends SourceFactory {

    @Override
    public void prepare(Context context) {
        items = new ArrayList<QuickAccessItem>();
        ArrayList<LaunchableItem> apps = ((App) context.getApplicationContext()).getController().getAllApps();
        for (ContentValues values : DockbarShortcuts.getDefaultShortcuts(context)) {
            String uri = values.getAsString("intent");
            if (uri == null) {
                continue;
            }
            try {
                Intent intent = Intent.parseUri(uri, 0);
                for (LaunchableItem item : apps) {
                    if (item.getIntent() != null && intent.getComponent() != null
                            && intent.getComponent().equals(item.getIntent().getComponent())) {
                        items.add(new AppQuickAccessItem(item));
                        break;
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public String getKey() {
        return "default";
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.quick_access_default);
    }
}
