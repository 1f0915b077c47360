package unnamed;

final class AnonymousClassExclusion implements ExclusionRule {
    @Override
    public boolean shouldSkipField(FieldInfo field) {
        return isAnonymousOrLocal(field.getDeclaredClass());
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return isAnonymousOrLocal(clazz);
    }

    /**
     * Enums are exempt because enum constants with bodies are anonymous classes.
     */
    private boolean isAnonymousOrLocal(Class<?> clazz) {
        return !Enum.class.isAssignableFrom(clazz) && (clazz.isAnonymousClass() || clazz.isLocalClass());
    }
}
