/*
 * Hook installed through AdConfig.setFactory; AdCreator passes type, placement and key in that
 * order, and a null return makes it fall back to its built-in types.
 */
package unnamed;

public interface AdFactory {
	AdObject create(String category, String source, String type);
}
