/*
 * Tilt states that choose DecorationWidget's file and position offsets.
 */
package unnamed;

public enum ObliqueState {
	positive, leftOblique, rightOblique, unkown
}
