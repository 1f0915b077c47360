/*
 * Bounds-checked reads from arrays and a list of rows. Each getter returns the element at the
 * index. It returns a type default instead (false, null, 0 or 0.0f) when the container is null or
 * empty, or when the index is negative or at or past the end. Callers can therefore read without
 * risking an index or null-pointer exception, but they cannot tell a stored default from an
 * out-of-range read.
 */
package unnamed;

import java.util.List;

public class SafeArrays {
	public static boolean getBoolean(boolean[] array, int index) {
		if (array == null || array.length == 0 || index >= array.length || index < 0) {
			return false;
		}
		return array[index];
	}

	/**
	 * Returns the stored inner array itself, not a copy, so the result can also be null when that
	 * row was stored as null.
	 */
	public static String[] getRow(String[][] contents, int position) {
		if (contents == null || contents.length == 0 || position >= contents.length || position < 0) {
			return null;
		}
		return contents[position];
	}

	/**
	 * Same range rule as getRow, using the list size instead of an array length.
	 */
	public static String[] getListItem(List<String[]> contents, int position) {
		if (contents == null || contents.size() == 0 || position >= contents.size() || position < 0) {
			return null;
		}
		return contents.get(position);
	}

	public static String getString(String[] array, int position) {
		if (array == null || array.length == 0 || position >= array.length || position < 0) {
			return null;
		}
		return array[position];
	}

	public static int getInt(int[] array, int position) {
		if (array == null || array.length == 0 || position >= array.length || position < 0) {
			return 0;
		}
		return array[position];
	}

	public static float getFloat(float[] array, int position) {
		if (array == null || array.length == 0 || position >= array.length || position < 0) {
			return 0.0f;
		}
		return array[position];
	}

	public static byte getByte(byte[] array, int position) {
		if (array == null || array.length == 0 || position >= array.length || position < 0) {
			return 0;
		}
		return array[position];
	}
}
