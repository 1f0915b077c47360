package unnamed;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the predicted apps answer: {"pageCount": n, "apps": [app, ...]}. Text that is not
 * such an answer parses to null.
 */
public class AppInfoList {
    private final int pageCount;
    private final List<AppInfo3> apps = new ArrayList<AppInfo3>();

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
