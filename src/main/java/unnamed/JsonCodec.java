package unnamed;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON to and from objects, handed on to Gson. A malformed document raises JsonReadException,
 * which each caller catches under the name it knows (JsonParseException, JsonFormatException,
 * JsonParseError, JsonDecodeException).
 */
public class JsonCodec {

    private final Gson gson = new Gson();

    public <T> T fromJson(String json, Class<T> cls) {
        try {
            return gson.fromJson(json, cls);
        } catch (com.google.gson.JsonParseException e) {
            throw new JsonReadException(e);
        }
    }

    public <T> T parse(String json, Class<T> cls) {
        return fromJson(json, cls);
    }

    public String toJson(Object src) {
        return gson.toJson(src);
    }

    public String toJson(Object src, Type type) {
        return gson.toJson(src, type);
    }
}
