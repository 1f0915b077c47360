/*
 * Picks the first folder of an upload's object key.
 */
package unnamed;

//上传资源 壁纸和备份
public enum StorageTarget {
	WALLPAPER("wallpaper"),
	BACKUP("user/config");
	private String path;
	StorageTarget(String path) {
		this.path = path;
	}
	public String getPath() {
		return path;
	}
}
