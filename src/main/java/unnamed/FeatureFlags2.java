/*
 * Holds one static switch, set at class initialization by parsing a string literal, which makes it
 * true.
 */
package unnamed;

public final class FeatureFlags2 {

	public static final boolean enabled = Boolean.parseBoolean("true");

}
