package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.norbelor.launcher.App;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class GamePage {

    private int totalPage;
    private long lastUpdate;

    private List<GameInfo> items = new ArrayList<GameInfo>();

    public void addItem(GameInfo info) {
        items.add(info);
    }

    public List<GameInfo> getItems() {
        return items;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public static GamePage parsePage(Set<String> exists,
            GameInfo pin, String json, int position) {
        if (TextUtils.isEmpty(json)) return null;

        GamePage page = null;
        List<String> added = new ArrayList<String>();
        try {
            JSONObject o = new JSONObject(json);
            if (o != null) {
                int code = o.optInt("code", -1);
                if (code == 0) {
                    page = new GamePage();
                    page.totalPage = o.optInt("total_page", 0);
                    page.lastUpdate = o.optInt("last_update", 0);
                    JSONArray array = o.optJSONArray("data");
                    if (pin != null && exists != null && !exists.contains(pin.getId())){
                        pin.setPosition(position);
                        page.addItem(pin);
                        position++;
                        exists.add(pin.getId());
                        added.add(pin.getId());
                    }
                    for (int i = 0; i < array.length(); i++) {
                        GameInfo info = GameInfo.parse(array.getJSONObject(i));
                        if (exists == null || !exists.contains(info.getId())){
                            info.setPosition(position);
                            page.addItem(info);
                            position++;
                            if (exists != null) {
                                exists.add(info.getId());
                                added.add(info.getId());
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            if (exists != null) {
                exists.removeAll(added);
            }
            page = null;
        }

        return page;
    }

    public static String buildUrl(Context context, int page, int size) {
        StringBuilder params = buildQueryParams(context);
        
        String pageStr = String.format("http://i.app-service.example/games?page=%s&%s",
                page, size < 0 ? "" : "size=" + size + "&");

        return pageStr + params;
    }

    public static StringBuilder buildQueryParams(Context context) {
        StringBuilder params = new StringBuilder();
        params.append("w=").append(DisplayUtils.getShortSide(App.getInstance()));
        params.append("&h=").append(DisplayUtils.getLongSide(App.getInstance()));
        params.append("&dpi=").append(DisplayUtils.getDensityDpi(App.getInstance()));
        params.append("&locale=").append(LocaleUtils.getLocaleString(App.getInstance()));
        params.append("&minVer=").append(DeviceInfo.getMinVersion(context));
        params.append("&ardId=").append(DeviceInfo.getAndroidId(context));
        params.append("&imei=").append(DeviceInfo.getImei(context));
        String net = "na";
        try{
            ConnectivityManager manager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiNet = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifiNet != null && wifiNet.isConnectedOrConnecting()) {
                net = "wifi";
            } else {
                NetworkInfo mobileNet = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo.State gm = mobileNet.getState();
                if (gm != null && NetworkInfo.State.CONNECTED == gm) {
                    NetworkInfo info = ((ConnectivityManager)
                            context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                    if (info == null || !info.isAvailable()) {
                        net = "na";
                    } else {
                        int subType = NetworkUtils2.getNetworkGeneration(info.getSubtype());
                        if (subType == 2) {
                            net = "2g";
                        } else if (subType == 3) {
                            net = "3g";
                        } else if (subType == 4) {
                            net = "4g";
                        } else {
                            net = "na";
                        }
                    }
                } else {
                    net = "na";
                }
            }
        } catch (Throwable t) {}
        params.append("&net=").append(net);
        params.append("&pcode=").append(AppInfo4.getPCode(context));
        params.append("&vcode=").append(AppInfo4.getVCode(context));
        
        if (UserUtils.isLoggedIn(context)) {
            params.append("&uid=").append(UserUtils.getUserId(context));
        }

        return params;
    }
}
