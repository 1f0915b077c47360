package unnamed;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.json.JSONArray;

import java.lang.reflect.Method;

/**
 * Base of the pages' JavaScript bridges. A page calls a bridge method by
 * prompt("hola:" + name, JSON.stringify([args...])); the public method of that name (the
 * "_hola_..." methods of the subclasses) runs with the string, number or boolean arguments, and its
 * result comes back as the prompt's value.
 */
public class BridgeBase {
    public static final String PREFIX = "hola:";

    /** Handles the bridge prompts of the web view; other prompts go to the default dialog. */
    public void attach(WebView webView) {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                if (message == null || !message.startsWith(PREFIX)) {
                    return false;
                }
                Object value = call(message.substring(PREFIX.length()), defaultValue);
                result.confirm(value == null ? "" : String.valueOf(value));
                return true;
            }
        });
    }

    /** Runs the named method with the JSON array of arguments; null when there is none. */
    public Object call(String name, String jsonArgs) {
        try {
            JSONArray args = new JSONArray(jsonArgs == null || jsonArgs.length() == 0 ? "[]" : jsonArgs);
            for (Method method : getClass().getMethods()) {
                if (!name.startsWith("_hola_") || !method.getName().equals(name) || method.getParameterTypes().length != args.length()) {
                    continue;
                }
                Class<?>[] types = method.getParameterTypes();
                Object[] values = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    if (types[i] == int.class) {
                        values[i] = args.getInt(i);
                    } else if (types[i] == long.class) {
                        values[i] = args.getLong(i);
                    } else if (types[i] == boolean.class) {
                        values[i] = args.getBoolean(i);
                    } else {
                        values[i] = args.isNull(i) ? null : args.getString(i);
                    }
                }
                return method.invoke(this, values);
            }
        } catch (Exception e) {
        }
        return null;
    }
}
