/*
 * Exposes one object as a one-row, one-column cursor whose column is named "value", for callers
 * that read results through a Cursor.
 */
package unnamed;

import android.database.AbstractCursor;

public class SingleValueCursor2 extends AbstractCursor {
	private String[] columnNames = new String[]{"value"}; 
    private Object value;
    
	public SingleValueCursor2(Object value){
	   this.value = value;
	}
	
	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public String[] getColumnNames() {
		return columnNames;
	}

    @Override
    public String getString(int columnIndex) {
    	// Each typed getter ignores columnIndex and returns the value only when it is exactly that
    	// boxed type; getString gives null for any other type.
    	return value instanceof String ? (String)value : null;
	}

	@Override
	public short getShort(int columnIndex) {
        return value instanceof Short ? (Short)value : null;
	}

	@Override
	public int getInt(int columnIndex) {
        return value instanceof Integer ? (Integer)value : null;
	}

	@Override
	public long getLong(int columnIndex) {
        return value instanceof Long ? (Long)value : null;
	}

    @Override
    public float getFloat(int columnIndex) {
    	return value instanceof Float ? (Float)value : null;
	}

	@Override
	public double getDouble(int columnIndex) {
    	return value instanceof Double ? (Double)value : null;
	}

	@Override
	public boolean isNull(int columnIndex) {
		// Only a null value counts as null.
		return value == null;
	}
}
