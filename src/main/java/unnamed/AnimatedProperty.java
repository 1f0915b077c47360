package unnamed;

import android.util.Property;

/**
 * A property that a PropertyAnimation drives. A subclass implements get and set, or getValue and
 * setValue, which get and set hand on to.
 */
public abstract class AnimatedProperty<T, V> extends Property<T, V> {

    public AnimatedProperty(Class<V> type, String name) {
        super(type, name);
    }

    @Override
    public V get(T object) {
        return getValue(object);
    }

    @Override
    public void set(T object, V value) {
        setValue(object, value);
    }

    public V getValue(T object) {
        return null;
    }

    public void setValue(T object, V value) {
    }
}
