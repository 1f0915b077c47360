/*
 * Orders files newest first by last-modified time and breaks ties by name in ascending order.
 */
package unnamed;

import java.io.File;
import java.util.Comparator;

class ModifiedFileComparator implements Comparator {
	@Override
	public int compare(Object o1, Object o2) {
		return compareModified((File) o1, (File) o2);
	}

	public int compareModified(File file1, File file2) {
		long ls1 = file1.lastModified();
		long ls2 = file2.lastModified();
		// For example, times 200 and 100 give -1, which puts the file modified at 200 first.
		return (ls1 < ls2 ? 1 : ls1 > ls2 ? -1 :
		file1.getName().compareTo(file2.getName()));
	}
}
