package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One-shot flags an unlock leaves for the next scene: open the app box, the QR scanner or the
 * pop-up app. Reading a flag clears it; commit writes the clearing.
 */
public class UnlockStateReader {
    private final SharedPreferences prefs;
    private final SharedPreferences.Editor editor;

    public UnlockStateReader(Context context) {
        prefs = context.getSharedPreferences("diy_unlock", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    private boolean readFlag(String key) {
        boolean value = prefs.getBoolean(key, false);
        editor.remove(key);
        return value;
    }

    public boolean readAppBoxFlag() {
        return readFlag("app_box_flag");
    }

    public boolean readQrFlag() {
        return readFlag("qr_flag");
    }

    public boolean readPopFlag() {
        return readFlag("pop_flag");
    }

    public void commit() {
        editor.commit();
    }
}
