/*
 * Builds the locker folder path under AppPaths2.testDir, always ending in "/locker/", and appends
 * relative names to it.
 */
package unnamed;

public class LockerPaths {
	
	public static String getRootDir() {
		return AppPaths2.testDir;
	}
	
	public static String getLockerDir() {
		String path = getRootDir();
		String sub = "/locker/";
		if (sub.endsWith("/")) {
			return path + sub;
		}
		return path + sub + "/";
	}
	
	public static String getLockerPath(String path){
		return getLockerDir() + path;
	}
}
