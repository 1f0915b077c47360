package unnamed;

import java.lang.reflect.Type;
import java.util.Map;

abstract class MapTypeAdapter implements TypeHandler<Map<?,?>>, TypeConverter<Map<?,?>> {

    /**
     * Both helpers cast to the Impl contexts, so any other implementation fails with
     * ClassCastException.
     */
    protected static final TreeElement readContext(SerializeContext context, Object object, Type type) {
        return ((SerializeContextImpl) context).serialize(object, type, false);
    }
    
    protected static final Map<Object, Object> constructMap(Type type, DeserializeContext constructorProvider) {
        return (Map<Object, Object>) ((DeserializeContextImpl) constructorProvider).getObjectConstructor().construct(type);
    }
    
}
