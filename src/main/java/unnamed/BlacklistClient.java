package unnamed;

import com.norbelor.launcher.App;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts the app list to the trends endpoint and returns the package names the server marks.
 */
public class BlacklistClient {
    private static final String TAG = BlacklistClient.class.getSimpleName();
    public static String BASE_URL = "http://a.lockservice.example";

    private static String buildTrendsUrl() {
        App app = App.getInstance();
        StringBuilder sb = new StringBuilder()
                .append(BASE_URL)
                .append("/search/trends");
        if (UserUtils.hasUid(app)) { // uid
            sb.append("&uid=").append(UserUtils.getUid(app));
        }
        sb.append("&pid=").append(AppInfo4.getPid(app)); // pid
        return sb.toString();
    }

    /**
     * Returns null on a non-200 HTTP code or any parse or length failure. Otherwise it returns a
     * subset of apps, possibly empty. code is a one-element out-parameter read after postForm.
     */
    public static Set<String> queryBlacklist(List<String> apps) {
        String url = buildTrendsUrl();
        int[] code = new int[1];
        List<NameValuePair> postParam = new ArrayList<NameValuePair>(1);
        postParam.add(new BasicNameValuePair("p", joinAndEncode(apps)));
        String result = new LauncherHttpClient(App.getInstance()).postForm(url, postParam, true, code);
        Set<String> blacklist = null;
        if (code[0] == 200) {
            try {
                blacklist = parseBlacklist(result, apps);
            } catch (Exception ex) {
            }
        }
        return blacklist;
    }

    /**
     * Names are joined with commas in list order. parseBlacklist maps mask position i back to this
     * same order.
     */
    private static String joinAndEncode(List<String> packageNames) {
        StringBuilder sb = new StringBuilder();
        for (String s : packageNames) {
            if (sb.length() != 0) {
                sb.append(",");
            }
            sb.append(s);
        }
        byte[] data = StringUtils.toBytes(sb.toString());
        return CipherUtils.encrypt(data, buildKey());
    }

    public static String getFixedToken() {
        return "NLFDN";
    }

    public static String getFixedSuffix() {
        return "vLj";
    }

    /**
     * The key is built from fixed pieces in this order. Changing any piece, or the order of the
     * appends, changes the key the payload is encrypted with.
     */
    private static String buildKey() {
        StringBuilder key = new StringBuilder();
        key.append(KeyConstants.getKeyPrefix());
        if (KeyConstants.isPackageReady()) {
            key.append(StringUtils.intToString(KeyConstants.getStepValue()));
        }
        key.append(getFixedSuffix())
                .append("W")
                .append(StringUtils.intToString(KeyConstants.getTerminator() - 97))
                .append("I0")
                .append("z")
                .append(KeyConstants.getRepeatCount() + 5);
        if (KeyConstants.isPackageReady()) {
            key.append("F");
        }
        key.append(StringUtils.intToString(18))
                .append(getFixedToken())
                .append(KeyConstants.getRepeatCount() + 3)
                .append("w");
        for (int i = 0; i < KeyConstants.getRepeatCount(); i++) {
            if (KeyConstants.isPackageReady()) {
                key.append("=");
            } else {
                key.append(")");
            }
        }
        return key.toString();
    }

    /**
     * ret must equal 200 and statusCode must be present. Otherwise this throws, and queryBlacklist
     * turns that into null.
     */
    private static Set<String> parseBlacklist(String jsonString, List<String> packageNames) throws JSONException {
        JSONObject json = new JSONObject(jsonString);
        int ret = json.optInt("ret");
        if (ret != 200) {
            throw new RuntimeException("json.optInt(\"ret\") != 200");
        }
        JSONArray jsonArray = json.optJSONArray("statusCode");
        if (jsonArray == null) {
            throw new RuntimeException("blacklist == null");
        }
        int[] intBits = new int[jsonArray.length()];
        for (int i = 0; i < intBits.length; i++) {
            intBits[i] = jsonArray.getInt(i);
        }
        String blacklist = toBinaryMask(intBits /* 变长整数数组 */, packageNames.size()/* 应用数量 */);
        // There must be exactly one mask character per app; character i decides
        // packageNames.get(i).
        if (blacklist.length() != packageNames.size()) {
            throw new RuntimeException("blacklist.length() " + blacklist.length() +
                    " ,  apps.size()" + packageNames.size());
        }
        HashSet<String> set = new HashSet<String>(blacklist.length());
        for (int i = 0; i < packageNames.size(); i++) {
            if (blacklist.charAt(i) == '1') {
                set.add(packageNames.get(i));
            }
        }
        return set;
    }

    /**
     * @param intBits  变长数组
     * @param appCount 应用数量
     * @return mask
     */
    private static String toBinaryMask(int[] intBits, int appCount) {
        String result = "";
        // With zero apps, "" matches length 0 and the caller returns an empty set. Empty bits with
        // a nonzero count fail the length check.
        if (intBits == null || intBits.length == 0) {
            return result;
        }
        if (appCount == 0) {
            return result;
        }

        try {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < intBits.length; i++) {
                String s = Integer.toBinaryString(intBits[i]);
                int len = s.length();
                // Every element after the first carries exactly 12 bits; the first carries the
                // rest. For example, 30 apps and 3 ints gives the first int 30 - 24 = 6 bits, so 5
                // ("101") gets 3 leading zeros. A binary string wider than its slot gets no
                // padding, and the length check then rejects it.
                int zeroCount = i == 0 ? appCount - (intBits.length - 1) * 12 - len : 12 - len;
                for (int j = 0; j < zeroCount; j++) {
                    sb.append("0");
                }
                sb.append(s);
            }
            result = sb.toString();
        } catch (Exception ex) {
        }
        return result;
    }
}
