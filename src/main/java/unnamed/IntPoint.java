package unnamed;

/**
 * A point in whole pixels.
 */
public class IntPoint {
    public int x;
    public int y;

    public IntPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
