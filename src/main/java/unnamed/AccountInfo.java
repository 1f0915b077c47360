/*
 * Keeps one process-wide account made of four identity strings, saved as an encrypted JSON blob
 * under key "basic" of the "account" preference group, plus profile strings such as name, counts
 * and credit stored one key each in the same group. getAccount builds the cached instance lazily
 * and rebuilds it whenever the "account_changed" flag is true. saveAccount and clearAccount write
 * storage first and then raise that flag. AccountPreferenceListener, registered when the class
 * loads, nulls the cached instance once the flag turns true, so the next getAccount reloads from
 * storage. Setters write through to both the in-memory map and storage.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.norbelor.launcher.App;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Account info for sign-in.
 */
public class AccountInfo {

    /**
     * Keys of the per-field values that getAccount loads and saveAccount writes back; a value
     * stored under a key missing from this array is not reloaded into a fresh instance.
     */
    private static final String[] accountKeys = new String[]{"avata_url", "name", "scount", "wcount",
            "backupStatUid", "backupFile", "credit"};
    /**
     * Cached account, shared with AccountPreferenceListener, which resets it to null; null means
     * the next getAccount reloads from storage.
     */
    static AccountInfo instance;

    /**
     * Held in a static field because SharedPreferences keeps registered listeners only weakly, and
     * without this reference the listener could be garbage collected.
     */
    private final static SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new AccountPreferenceListener();

    public final String facebookOpenId;
    public final String facebookAccessToken;
    public final String holaUid;
    public final String holaAccessToken;

    static {
        // Runs once when the class is first used, so the listener is registered on the
        // application's preferences before any account is loaded or saved.
        PrefsFactory.getPrefs(App.getInstance()).registerOnSharedPreferenceChangeListener(preferenceListener);
    }

    /**
     * In-memory copy of the accountKeys values; getters read only from here, and the map is filled
     * by getAccount and updated by putStoredValue.
     */
    private Map<String, String> values = new HashMap<String, String>();
    private SoftReference<Bitmap> avatarCache;

    public AccountInfo(String facebookOpenId, String facebookAccessToken, String holaUid,
            String holaAccessToken) {
        this.facebookOpenId = facebookOpenId;
        this.facebookAccessToken = facebookAccessToken;
        this.holaUid = holaUid;
        this.holaAccessToken = holaAccessToken;
    }

    public boolean hasHolaUid() {
        return !TextUtils.isEmpty(holaUid);
    }

    public String getAvatarUrl(Context context) {
        return getStoredValue(context, "avata_url");
    }

    public void setAvatarUrl(Context context, String avatarUrl) {
        putStoredValue(context, "avata_url", avatarUrl);
    }

    public Bitmap getAvatarBitmap(Context context) {
        // The bitmap is held softly and never persisted, so this returns null after the system
        // reclaims it or once getAccount builds a new instance.
        return avatarCache == null ? null : avatarCache.get();
    }

    public void setAvatarBitmap(Context context, Bitmap avatarBitmap) {
        avatarCache = new SoftReference<Bitmap>(avatarBitmap);
    }
    
    public String getName(Context context) {
        return getStoredValue(context, "name");
    }

    public void setName(Context context, String name) {
        putStoredValue(context, "name", name);
    }

    public ScoreState getCredit(Context context) {
        try {
            String creditStr = getStoredValue(context, "credit");
            // With no stored credit the value is "", which JSONObject rejects; that case and any
            // malformed JSON fall back to a ScoreState built from an empty object.
            JSONObject creditJson = new JSONObject(creditStr);
            return new ScoreState(creditJson, 0L);
        } catch (Exception ex) {
            return new ScoreState(new JSONObject(), 0L);
        }
    }

    public void setCredit(Context context, ScoreState credit) {
        putStoredValue(context, "credit", credit.toJsonString());
    }

    public String getSongCount(Context context) {
        return getStoredValue(context, "scount");
    }

    public void setSongCount(Context context, String scount) {
        putStoredValue(context, "scount", scount);
    }

    public String getWorkCount(Context context) {
        return getStoredValue(context, "wcount");
    }

    public void setWorkCount(Context context, String wcount) {
        putStoredValue(context, "wcount", wcount);
    }

    public String getBackupStatUid(Context context) {
        return getStoredValue(context, "backupStatUid");
    }

    public void setBackupStatUid(Context context, String uid) {
        putStoredValue(context, "backupStatUid", uid);
    }
    
    public String getBackupFile(Context context) {
        return getStoredValue(context, "backupFile");
    }

    public void setBackupFile(Context context, String file) {
        putStoredValue(context, "backupFile", file);
    }
    
    public String getStoredValue(Context context, String key) {
        // bean cache
        String value = values.get(key);
        // A missing key reads as "" rather than null, so callers can test the result with
        // TextUtils.isEmpty.
        return value != null ? value : "";
    }

    /**
     * Writes through to the map and to storage but does not raise "account_changed", so the cached
     * instance stays in use.
     */
    public void putStoredValue(Context context, String key, String value) {
        values.put(key, value);
        PreferenceHelper.putString(context, "account", key, value);
    }

    /**
     * True when at least one stored value is non-empty; an account freshly loaded with no profile
     * data gives false.
     */
    public boolean hasAnyValue() {
        if (!values.isEmpty()) {
            for (Map.Entry<String, String> item : values.entrySet()) {
                if (!TextUtils.isEmpty(item.getValue())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return "AccountInfo [facebookOpenId=" + facebookOpenId + ", facebookAccessToken="
                + facebookAccessToken + ", holaUid=" + holaUid + ", holaAccessToken="
                + holaAccessToken + "]";
    }

    public static AccountInfo fromJson(JSONObject data) throws JSONException {
        // getString throws JSONException when a key is absent; getAccount catches it and falls
        // back to a blank account.
        return new AccountInfo(data.getString("facebookOpenId"),
                data.getString("facebookAccessToken"), data.getString("holaUid"),
                data.getString("holaAccessToken"));
    }

    public static JSONObject toJson(AccountInfo account) throws JSONException {
        JSONObject data = new JSONObject();
        data.put("facebookOpenId", account.facebookOpenId);
        data.put("facebookAccessToken", account.facebookAccessToken);
        data.put("holaUid", account.holaUid);
        data.put("holaAccessToken", account.holaAccessToken);
        return data;
    }

    /**
     * The change flag is cleared by the reload it causes, so the account a caller holds stays the
     * cached one until the next change.
     */
    public static synchronized AccountInfo getAccount(Context context) {
        if (instance == null ||
                PrefsFactory.getPrefs(context).getBoolean("account_changed", false)) {
            // The flag is cleared before loading so later calls do not reload again; the listener
            // ignores the false value, so the new instance is not dropped.
            PrefsFactory.getPrefs(context).edit().putBoolean("account_changed", false).apply();
            try {
                String encryptedData = PreferenceHelper.getString2(context, "account", "basic", "");
                if (TextUtils.isEmpty(encryptedData)) {
                    instance = new AccountInfo("", "", "", "");
                } else {
                    String plainText = CipherUtils.decrypt(encryptedData, CipherUtils.getKey());
                    instance = fromJson(new JSONObject(plainText));
                }
                for (String key : accountKeys) {
                    instance.values.put(key,
                            PreferenceHelper.getString2(context, "account", key, ""));
                }
            } catch (Throwable e) {
                // A failure in decrypting, parsing or reading leaves a blank account with whatever
                // values were loaded so far, instead of throwing to the caller.
                instance = new AccountInfo("", "", "", "");
                Log.e("Launcher.Account", "Failed to load account info.", e);
            }
        }
        return instance;
    }

    public static void saveAccount(Context context, AccountInfo account) {
        // The cache is replaced first, so the per-key values written below come from the passed
        // account's map.
        instance = account;
        try {
            String plainText = toJson(account).toString();
            String encryptedData = CipherUtils.encrypt(plainText, CipherUtils.getKey());
            PreferenceHelper.putString(context, "account", "basic", encryptedData);
            for (String key : accountKeys) {
                PreferenceHelper.putString(context, "account", key, instance.values.get(key));
            }
        } catch (Throwable e) {
            Log.e("Launcher.Account", "Failed to save account info.", e);
        }
        // Setting the flag makes the listener drop the cache, so later getAccount calls reload
        // what is written above, whole.
        PrefsFactory.getPrefs(context).edit().putBoolean("account_changed", true).apply();
    }

    public static void clearAccount(Context context) {
        // Removes every key of the "account" group, including "basic", then raises the flag and
        // nulls the cache so the next getAccount reloads from the emptied group.
        java.util.List<String> keys = PreferenceHelper.getAllKeys(context, "account");
        for (String key : keys) {
            PreferenceHelper.remove(context, "account", key);
        }
        PrefsFactory.getPrefs(context).edit().putBoolean("account_changed", true).apply();
        instance = null;
    }
}
