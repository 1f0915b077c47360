/*
 * Gson exclusion strategy that skips anonymous and local classes, and any field declared with such
 * a type, but always keeps enum types, whose constants with bodies are themselves anonymous
 * classes.
 */
package unnamed;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

final class AnonymousClassExclusion implements ExclusionStrategy {
    @Override
    public boolean shouldSkipField(FieldAttributes field) {
        return isAnonymousOrLocal(field.getDeclaredClass());
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return isAnonymousOrLocal(clazz);
    }

    private boolean isAnonymousOrLocal(Class<?> clazz) {
        return !Enum.class.isAssignableFrom(clazz) && (clazz.isAnonymousClass() || clazz.isLocalClass());
    }
}
