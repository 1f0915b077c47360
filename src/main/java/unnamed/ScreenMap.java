package unnamed;

public class ScreenMap<K, V> extends java.util.HashMap<K, V> {
}
