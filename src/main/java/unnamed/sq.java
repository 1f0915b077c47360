package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * JSON mapper under the library name the code uses; hands on to Gson. Parse errors come out as tf.
 */
public class sq {
    private final Gson gson = new Gson();

    public <T> T a(String json, Class<T> type) {
        try {
            return gson.fromJson(json, type);
        } catch (JsonParseException e) {
            throw new tf(e);
        }
    }

    public String a(Object object) {
        return gson.toJson(object);
    }
}
