package unnamed;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the predicted apps answer: {"pageCount": n, "apps": [app, ...], "extraApps": [app, ...],
 * "featuredApp": app}; the last two are optional. Text that is not such an answer parses to null.
 */
public class AppInfoList {
    private final int pageCount;
    private final List<AppInfo3> apps = new ArrayList<AppInfo3>();
    /** Apps placed between the page's apps; null when the page names none. */
    public List<AppInfo3> extraApps;
    /** One app placed when there are no extraApps; null when the page names none. */
    public AppInfo3 featuredApp;

    private AppInfoList(int pageCount) {
        this.pageCount = pageCount;
    }

    public static AppInfoList parse(String body) {
        if (TextUtils.isEmpty(body)) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(body);
            AppInfoList list = new AppInfoList(o.optInt("pageCount", 1));
            JSONArray apps = o.optJSONArray("apps");
            for (int i = 0; apps != null && i < apps.length(); i++) {
                JSONObject app = apps.optJSONObject(i);
                if (app != null) {
                    list.apps.add(new AppInfo3(app));
                }
            }
            JSONArray extra = o.optJSONArray("extraApps");
            if (extra != null) {
                list.extraApps = new ArrayList<AppInfo3>();
                for (int i = 0; i < extra.length(); i++) {
                    JSONObject app = extra.optJSONObject(i);
                    if (app != null) {
                        list.extraApps.add(new AppInfo3(app));
                    }
                }
            }
            JSONObject featured = o.optJSONObject("featuredApp");
            if (featured != null) {
                list.featuredApp = new AppInfo3(featured);
            }
            return list;
        } catch (Exception e) {
            return null;
        }
    }

    public int getPageCount() {
        return pageCount;
    }

    public List<AppInfo3> getApps() {
        return apps;
    }
}
