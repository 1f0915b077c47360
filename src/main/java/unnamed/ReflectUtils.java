package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Reflection helpers that answer null instead of throwing when a class, method or field is missing. */
public class ReflectUtils {

    /** Loads a class through the given ClassLoader (or the default one when it is not one). */
    public static Class<?> findClass(Object loader, String name) {
        try {
            if (loader instanceof ClassLoader) {
                return Class.forName(name, true, (ClassLoader) loader);
            }
            return Class.forName(name);
        } catch (Throwable e) {
            return null;
        }
    }

    public static Method getMethod(Class<?> cls, String name, Class<?>[] types) {
        try {
            Method m = cls.getDeclaredMethod(name, types);
            m.setAccessible(true);
            return m;
        } catch (Throwable e) {
            return null;
        }
    }

    /** Finds a method declared on cls or one of its superclasses. */
    public static Method findMethod(Class<?> cls, String name, Class<?>... types) {
        return findMethod(cls, null, name, types);
    }

    /** Finds a method on cls or its superclasses, stopping before the class stopAt. */
    public static Method findMethod(Class<?> cls, Class<?> stopAt, String name, Class<?>[] types) {
        for (Class<?> c = cls; c != null && c != stopAt; c = c.getSuperclass()) {
            Method m = getMethod(c, name, types);
            if (m != null) {
                return m;
            }
        }
        return null;
    }

    public static Object invokeMethod(Object target, Method method, Object... args) {
        try {
            return method.invoke(target, args);
        } catch (Throwable e) {
            return null;
        }
    }

    /** Calls a static method of cls, or of the class named className when cls is null. */
    public static Object invokeStatic(Class<?> cls, Object loader, String className, Class<?>[] types, String name, Object... args) {
        if (cls == null) {
            cls = findClass(loader, className);
        }
        if (cls == null) {
            return null;
        }
        Method m = findMethod(cls, name, types == null ? new Class<?>[0] : types);
        return m == null ? null : invokeMethod(null, m, args);
    }

    public static Field findField(Class<?> cls, String name) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (Throwable e) {
                // look further up
            }
        }
        return null;
    }

    public static Object readField(Object target, Field field) {
        try {
            return field.get(target);
        } catch (Throwable e) {
            return null;
        }
    }

    public static boolean writeField(Object target, Field field, Object value) {
        try {
            field.set(target, value);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
