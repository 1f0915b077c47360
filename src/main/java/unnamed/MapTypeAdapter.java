/*
 * Base for Gson map adapters that gives subclasses access to the concrete context implementations.
 * One helper serializes a value through the serialization context with an extra false flag. The
 * other builds a map instance of the requested type through the deserialization context's object
 * constructor. Both casts throw ClassCastException if another context type is passed in.
 */
package unnamed;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Map;

abstract class MapTypeAdapter implements JsonSerializer<Map<?,?>>, JsonDeserializer<Map<?,?>> {

    protected static final JsonElement readContext(JsonSerializationContext context, Object object, Type type) {
        return ((SerializeContextImpl) context).serialize(object, type, false);
    }
    
    protected static final Map<Object, Object> constructMap(Type type, JsonDeserializationContext constructorProvider) {
        return (Map<Object, Object>) ((DeserializeContextImpl) constructorProvider).getObjectConstructor().construct(type);
    }
    
}
