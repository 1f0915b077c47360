package unnamed;

import java.lang.reflect.Method;

/** Calls a method of an object by name. */
public class ReflectionUtils {

    public static Object invokeMethod(Object target, String name, Class<?>[] types, Object[] args) throws Exception {
        Method m = target.getClass().getMethod(name, types == null ? new Class<?>[0] : types);
        return m.invoke(target, args == null ? new Object[0] : args);
    }
}
