package unnamed;

import android.database.MatrixCursor;

/**
 * An in-memory cursor over the given columns; setValues adds one row of values.
 */
public class SingleValueCursor extends MatrixCursor {

    public SingleValueCursor(String[] columns, int initialCapacity) {
        super(columns, initialCapacity);
    }

    public void setValues(String[] values) {
        addRow(values);
    }
}
