package unnamed;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * The icon mappings (package, or package/class, to the name of the themed icon that stands for
 * it) from the asset icon_mappings.txt, one "key=name" a line; loaded once.
 */
public class MapLoader {

    static final String ASSET = "icon_mappings.txt";
    private Map<String, String> map;

    public Map<String, String> load(Context context) {
        if (map == null) {
            map = new HashMap<String, String>();
            try {
                BufferedReader r = new BufferedReader(new InputStreamReader(context.getAssets().open(ASSET), "UTF-8"));
                try {
                    String line;
                    while ((line = r.readLine()) != null) {
                        int eq = line.indexOf('=');
                        if (eq > 0) {
                            map.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
                        }
                    }
                } finally {
                    r.close();
                }
            } catch (IOException e) {
                // no mappings shipped
            }
        }
        return map;
    }
}
