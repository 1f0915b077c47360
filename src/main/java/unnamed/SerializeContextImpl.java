package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonSerializationContext;

import java.lang.reflect.Type;

/**
 * A serialization context that hands on to a Gson, with the older three-argument serialize: with
 * preserveType the value is written as its own class, otherwise as the given type.
 */
class SerializeContextImpl implements JsonSerializationContext {
    private final Gson gson;

    SerializeContextImpl(Gson gson) {
        this.gson = gson;
    }

    @Override
    public JsonElement serialize(Object src) {
        return serialize(src, src == null ? Object.class : src.getClass(), true);
    }

    @Override
    public JsonElement serialize(Object src, Type typeOfSrc) {
        return serialize(src, typeOfSrc, false);
    }

    JsonElement serialize(Object src, Type type, boolean preserveType) {
        if (src == null) {
            return JsonNull.INSTANCE;
        }
        return preserveType ? gson.toJsonTree(src) : gson.toJsonTree(src, type);
    }
}
