/*
 * Takes bounds values, or an array of intervals, each with a maximum interval count.
 */
package unnamed;

public interface BoundsSetter {
    void setBounds(float minX, float minY, float radius, float maxIntervals);

    void setPoints(float[] intervals, float maxIntervals);
}
