package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * A deserialization context that hands on to a Gson and also makes the empty object a value is
 * read into (getObjectConstructor().construct(type)): a TreeMap for a sorted map, a LinkedHashMap
 * for any other map interface, else the class's no-argument constructor.
 */
class DeserializeContextImpl implements JsonDeserializationContext {
    private final Gson gson;

    DeserializeContextImpl(Gson gson) {
        this.gson = gson;
    }

    @Override
    public <T> T deserialize(JsonElement json, Type typeOfT) throws JsonParseException {
        return gson.fromJson(json, typeOfT);
    }

    DeserializeContextImpl getObjectConstructor() {
        return this;
    }

    Object construct(Type type) {
        Class<?> raw = TypeToken.get(type).getRawType();
        if (raw.isInterface()) {
            return SortedMap.class.isAssignableFrom(raw) ? new TreeMap<Object, Object>() : new LinkedHashMap<Object, Object>();
        }
        try {
            return raw.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new JsonParseException("cannot construct " + type, e);
        }
    }
}
