/*
 * Sends installed package names to remote classification services and returns, per package, a map
 * holding a "name" and, when present, an integer "cid". fetchCategories lazily creates a
 * process-wide key string, derives an RC4 key from a random bit selection over it, posts the
 * encrypted package list and decrypts the JSON reply. fetchAppInfo posts plain form fields and
 * reads names and ids from a "data" object. Both methods catch every Throwable and return whatever
 * map was filled before the failure, which may be empty.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import org.apache.http.NameValuePair;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class AppClassifyClient {
    private static String BASE_URL = "http://openbox.mobilem.360.cn/";

    public static Map<String, Map> fetchCategories(Context context, Map<String, Long> pkgNames) {
        Map<String, Map> infos = new HashMap<String, Map>();
        try {
            // The key string is built once and kept in the static field, so later calls reuse it.
            if (TextUtils.isEmpty(secretKey)) {
                String tmp = null;
                if (true) {
                    try {
                        // Creates a 192-bit AES key and keeps only its NumberEncoder-encoded bytes
                        // as text.
                        KeyGenerator kgen = KeyGenerator.getInstance("AES");
                        kgen.init(192);
                        SecretKey secretKey = kgen.generateKey();
                        byte[] b = secretKey.getEncoded();
                        tmp = new String(NumberEncoder.encode(b));
                    } catch (Exception e) {
                        Log.e("Launcher.AppStore", "Failed to generate the aes key.");
                    }

                }
                // If generation failed or gave fewer than 16 characters, a hash of the package
                // name plus the version name is used instead.
                secretKey = (TextUtils.isEmpty(tmp) || tmp.length() < 16) ?
                        UrlHasher.hash(context.getPackageName() + ExternalLinks.getVersionName(context, context.getPackageName())) :
                        tmp;
            }

            // tmp[0] is the bit mask and tmp[1] the characters it selected; the mask is read in
            // base 2, so "101" becomes 5, while an empty mask makes BigInteger throw and the outer
            // catch returns an empty map.
            String[] tmp = splitRandomBits(secretKey);
            BigInteger bigInteger = new BigInteger(tmp[0], 2);
            String aesKeyInput = toEncodedString(tmp[1]);
            // The RC4 key is the upper-cased hash of the encoded selected characters; the key and
            // the numeric mask travel together in the "p" parameter.
            String aesKey = UrlHasher.hash(aesKeyInput).toUpperCase();

            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, Long> e: pkgNames.entrySet()) {
                if (sb.length() > 0) {
                    sb.append("|");
                }

                // Builds "pkg:value|pkg2:value", each value divided by 1000 with integer division,
                // so 1234567 becomes 1234; the order follows the map's own iteration order.
                sb.append(e.getKey()).append(":").append(e.getValue() / 1000);
            }


            StringBuilder url = new StringBuilder(
                    "http://api.appservice.example/app/classify?" + "p=" + toEncodedString(secretKey + ":" + bigInteger) + "&l=" + LocaleUtils.getLocaleString(context));

            url.append("&u=").append(UserUtils.getUserId(context, true));

            LauncherHttpClient client = new LauncherHttpClient(context, 10);
            String rawData = "pkg=" + sb.toString();

            String result = client.postEntity(url.toString(), new StringEntity(Rc4Cipher.encrypt(rawData, aesKey)),
                    true, null, null);

            // A reply is decrypted with the same RC4 key before parsing; an empty reply leaves the
            // result map empty.
            if (!TextUtils.isEmpty(result)) {
                final String data = Rc4Cipher.decrypt(result, aesKey);

                JSONObject jsonObject = new JSONObject(data);
                JSONArray cates = jsonObject.optJSONArray("cates");
                if (cates != null) {
                    for (int i = 0; i < cates.length(); i++) {
                        JSONObject cateJson = cates.getJSONObject(i);
                        if (cateJson.optString("pName") != null) {
                            Map<String, Object> info = new HashMap<String, Object>();
                            // An entry without a category name is still stored, but as an empty
                            // map; "cid" defaults to -1 when the reply omits it.
                            if (!TextUtils.isEmpty(cateJson.optString("cName"))) {
                                info.put("name", cateJson.optString("cName"));
                                info.put("cid", cateJson.optInt("clientId", -1));
                            }

                            infos.put(cateJson.optString("pName"), info);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // ignored
        }

        return infos;
    }

    private static String secretKey = null;

    /**
     * Converts with the platform default charset before encoding.
     */
    private static String toEncodedString(String data) {
        byte[] b = NumberEncoder.encode(data.getBytes());
        return new String(b);
    }

    // Builds a random bit mask starting at the first set bit; the key characters picked by the set bits form the second part.
    private static String[] splitRandomBits(String key) {
        // Returns null for an empty key; fetchCategories always sets a key before calling.
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        int len = key.length();
        String[] results = new String[2];
        char[] keyChars = key.toCharArray();
        StringBuilder bases = new StringBuilder();
        StringBuilder building = new StringBuilder();

        Random random = new Random(System.currentTimeMillis());
        int lastIndex = -1;

        // Example: key "abcd" with draws F,T,F,T gives first set index 1, mask "101", and picks
        // keyChars[0] and keyChars[2], that is "ac"; the mask therefore always starts with 1.
        for (int i = 0; i < len; i++) {
            boolean next = random.nextBoolean();
            if (next && lastIndex == -1) {
                lastIndex = i;
            }

            if (lastIndex >= 0) {
                bases.append(next ? "1" : "0");
                if (next) {
                    building.append(keyChars[i - lastIndex]);
                }
            }
        }

        results[0] = bases.toString();
        results[1] = building.toString();

        return results;
    }

    public static Map<String, Map> fetchAppInfo(Context context, List<String> pkgNames) {
        Map<String, Map> infos = new HashMap<String, Map>();

        try {
            String url = BASE_URL + "mintf/sortApp?need_cid=1&";

            List<NameValuePair> data = new ArrayList<NameValuePair>();
            for (String pkgName: pkgNames) {
                // Each package is sent as a repeated "ks[]" field, followed by a single "lang"
                // field.
                data.add(new BasicNameValuePair("ks[]", pkgName));
            }

            data.add(new BasicNameValuePair("lang", LocaleUtils.getLocaleString(context)));

            LauncherHttpClient client = new LauncherHttpClient(context, 10, AppFlags.httpOption);
            String result = client.postForm(url, data, true, null);

            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject datas = jsonObject.optJSONObject("data");

                // Results are read only when "errno" is 0; any other value or a missing value
                // leaves the map empty.
                if (jsonObject.optInt("errno", -1) == 0) {
                    for (String pkgName : pkgNames) {
                        Map<String, Object> info = new HashMap<String, Object>();
                        Object o = datas.opt(pkgName);

                        String name = "";
                        if (o != null) {
                            // A value may be a bare name string or an object with "name" and an
                            // optional "cid"; a cid of -1 is treated as absent.
                            if (o instanceof String) {
                                name = (String) o;
                            } else if (o instanceof JSONObject) {
                                JSONObject jo = (JSONObject) o;
                                name = jo.optString("name");
                                int cid = jo.optInt("cid", -1);
                                if (cid != -1) {
                                    info.put("cid", cid);
                                }
                            }
                        }

                        info.put("name", name);
                        // Packages whose resolved name is empty are left out of the result.
                        if (!TextUtils.isEmpty(name)) {
                            infos.put(pkgName, info);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // ignored
        }

        return infos;
    }
}
