/*
 * Creates instances through no-argument constructors that reflection makes accessible, and caches
 * each class's constructor in a BoundedCache. A class without a usable constructor is cached
 * against the Sentinel constructor, so later calls skip reflection and newInstance returns null
 * for it.
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

final class InstanceCreator
{
  private static final Constructor<Sentinel> dummyConstructor = createDummyConstructor();
  private final Cache<Class<?>, Constructor<?>> constructorCache;
  
  
  public InstanceCreator()
  {
    // Default cache capacity of 200 classes.
    this(200);
  }
  
  public InstanceCreator(int cacheQuantity)
  {
    this.constructorCache = new BoundedCache<>(cacheQuantity);
  }
  
  private static final Constructor<Sentinel> createDummyConstructor()
  {
    Constructor<Sentinel> c = null;
    try
    {
      c = getAccessibleConstructor(Sentinel.class);
    }
    catch (Exception e) {}
    return c;
  }
  
  public <T> T newInstance(Class<T> clazz)
    throws IllegalAccessException, InstantiationException, InvocationTargetException
  {
    Constructor<T> constructor = getConstructor(clazz);
    // Returns null instead of throwing when no no-arg constructor exists. An exception thrown by
    // the constructor itself arrives wrapped in InvocationTargetException.
    return constructor != null ? constructor.newInstance() : null;
  }
  
  private <T> Constructor<T> getConstructor(Class<T> clazz)
  {
      Constructor<T> constructor = (Constructor<T>) constructorCache.get(clazz);
      if (constructor != null) {
          // The sentinel marks classes known to have no usable constructor
          return constructor != (Constructor) dummyConstructor ? constructor : null;
      }
      // On a cache miss the lookup happens once, and the outcome is cached whether it succeeds or
      // fails.
      constructor = getAccessibleConstructor(clazz);
      if (constructor != null) {
          constructorCache.put(clazz, constructor);
      } else {
          constructorCache.put(clazz, dummyConstructor);
      }
      
      return constructor;
  }
  
  private static <T> Constructor<T> getAccessibleConstructor(Class<T> clazz)
  {
    Constructor<T> c = null;
    try
    {
      // Only a declared constructor with no arguments qualifies. Any reflection failure, such as
      // NoSuchMethodException, becomes null.
      c = clazz.getDeclaredConstructor(new Class[0]);
      c.setAccessible(true);
    }
    catch (Exception e) {
      c = null;
    }
    return c;
  }
  
}
