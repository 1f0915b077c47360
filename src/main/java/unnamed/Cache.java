/*
 * Minimal key-value cache contract, used by InstanceCreator to remember one constructor per class.
 */
package unnamed;

interface Cache<K,V> {
    public V get(K k);
    
    public void put(K k, V v);
}
