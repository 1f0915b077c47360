package unnamed;

/** An integer point. */
public class SectionPoint {

    public int x;
    public int y;

    public SectionPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
