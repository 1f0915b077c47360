/*
 * Builds, on first use, the static list of twelve CellDrawer transformations and a SparseArray
 * keyed by their ids, and serves lookups, visible-only lists and random picks from them. The
 * shared Camera, Matrix and anti-alias and bitmap-filter draw filter are the ones
 * ChordTransformation uses while drawing slices.
 */
package unnamed;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class TransformationManager {
    private static List<CellDrawer> transformations;
    private static SparseArray<CellDrawer> transformationsById;

    static Camera camera = new Camera();
    static Matrix matrix = new Matrix();
    static PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG |
            Paint.FILTER_BITMAP_FLAG);

    /**
     * Transformations with a negative id, such as the one under id -1 that
     * pickRandomTransformation fills, are left out.
     */
    public static List<CellDrawer> getVisibleTransformations() {
        List<CellDrawer> ts = new ArrayList<CellDrawer>();
        for (CellDrawer t : loadTransformations()) {
            if (t.id >= 0) {
                ts.add(t);
            }
        }

        return ts;
    }

    /**
     * Picks uniformly among the visible entries and hands the choice to the entry under id -1,
     * which must be a RandomTransformation or the cast fails. With no visible entries, ts.get(0)
     * throws.
     */
    public static int pickRandomTransformation() {
        List<CellDrawer> ts = getVisibleTransformations();

        // Math.random() is in [0, 1), so the index is in [0, size): size 11 and 0.5 give index 5.
        int index = (int) (Math.random() * ts.size());

        CellDrawer type = ts.get(index);
        type.onPicked();

        CellDrawer fallbackType = getTransformationById(-1);
        ((RandomTransformation) fallbackType).setTransformation(type);

        return type.id;
    }

    public static CellDrawer getTransformationById(int id) {
        return getTransformationIdMap().get(id);
    }

    public static List<CellDrawer> getAllTransformations() {
        List<CellDrawer> ts = loadTransformations();
        // The copy lets callers change their list without touching the cached one.
        List<CellDrawer> ret = new LinkedList<CellDrawer>();
        for (CellDrawer t : ts) {
            ret.add(t);
        }

        return ret;
    }

    private static SparseArray<CellDrawer> getTransformationIdMap() {
        // Built once from the list; if two entries share an id, SparseArray.put keeps the later
        // one.
        if (transformationsById == null) {
            List<CellDrawer> ts = loadTransformations();
            transformationsById = new SparseArray<CellDrawer>();
            for (CellDrawer t : ts) {
                transformationsById.put(t.id, t);
            }
        }

        return transformationsById;
    }

    private static List<CellDrawer> loadTransformations() {
        // Instances are created only on the first call and shared afterward.
        if (transformations != null) {
            return transformations;
        }

        transformations = new ArrayList<CellDrawer>();

        transformations.add(new FirstTransformation());

        transformations.add(new SecondTransformation());

        transformations.add(new ThirdTransformation());

        transformations.add(new FourthTransformation());

        transformations.add(new FifthTransformation());

        transformations.add(new SixthTransformation());

        transformations.add(new SeventhTransformation());

        transformations.add(new EighthTransformation());

        transformations.add(new NinthTransformation());

        transformations.add(new TenthTransformation());

        transformations.add(new ChordTransformation());

        transformations.add(new TwelfthTransformation());
        
        return transformations;
    }
}
