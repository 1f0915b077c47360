/*
 * Describes one scene by name, manager type and folder, and finds or registers it in the scene
 * database on construction. A stored row is reused only if its base_path still matches and exists;
 * otherwise a new row is written whose base_path is the type folder plus the name. copyToData,
 * copyToDiy and restoreFromDiy map the part of the path after /FLOCKER.DIY onto the data or
 * data-diy folder and copy whole folders between them. File lookups go through a ScenePathResolver
 * bound to this record.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/**
 * 场景
 * @hide
 *
 */
public class SceneRecord {

	/**
	 * 场景名，可以作为唯一标徢
	 */
	private String name;

	/**
	 * 场景类型： sdcard =用户自编程， data-diy =云端自编程，data = 云端锁屏
	 *
	 */
	private String managerType;

	/**
	 * 场景在本地磁盘中的存储路径
	 */
	String path;

	/**
	 * 场景的状态，如：新建，已存在
	 */
	private String statusText;

	private ScenePathResolver resolver;

	/**
	 * @param name 场景名，可做唯一标徢
	 * @param managerType 场景的类型
	 * @hide
	 */
	public SceneRecord(String name, String managerType, String path){
		this.name = name;
		this.managerType = managerType;
		this.path = path;

		// Empty or one-character names are replaced by Local plus the current time in
		// milliseconds, so each such record gets its own key.
		if(TextUtils.isEmpty(this.name) || this.name.length() <= 1){
			this.name = "Local" + System.currentTimeMillis();
		}

		String scenePath = queryStoredPath();
		if(!TextUtils.isEmpty(scenePath)) {
			this.statusText = "已存在";
			if(TextUtils.isEmpty(this.path)){
				this.path = ManagerUtils.getDirByType(managerType);
				this.path = this.path + "/" + scenePath;
			}
		}else{
			this.statusText = "新建";
			if(TextUtils.isEmpty(this.path)){
				this.path = ManagerUtils.getDirByType(managerType);
				this.path = this.path + "/" + this.name;
				SceneDbHelper dbHelper = SceneDbFacade.getSceneDb();
				// The row is written as diy_id=name, path=name, base_path=full path, which
				// queryStoredPath later accepts once that folder exists.
				dbHelper.setPath(this.name, this.name, this.path, this.managerType);
			}
		}

		this.resolver = new ScenePathResolver(this);
	}

	public String queryStoredPath(){
		// Gets the helper first because building it computes the database path and sets
		// storageUnavailable, which the next line reads.
		SceneDbFacade.getSceneDb();

		HashMap<String, String> record = SceneDbHelper.storageUnavailable ? null
				: SceneDbFacade.getSceneDb().queryRecord(name, managerType);

		if(null == record) {
			return null;
		}

		String storedPath = record.get("path");
		String basePath = record.get("base_path");
		boolean validate = storedPath != null && basePath != null;
		// The row is used only when base_path exists and canonically matches path (or the type's
		// folder when no path is given) joined with the stored path.
		if(validate) {
			// 记录的 base_path 必须与当前路径一致且存在
			try {
				String canonicalBase = new File(basePath).getCanonicalPath();
				String dir = TextUtils.isEmpty(path) ? ManagerUtils.getDirByType(managerType) : path;
				String canonicalStored = new File(dir + "/" + storedPath).getCanonicalPath();
				validate = canonicalBase.equals(canonicalStored) && new File(basePath).exists();
			} catch (IOException e) {
				e.printStackTrace();
				validate = false;
			}
		}

		return validate ? storedPath : null;
	}

	/**
	 * 获取场景的名字
	 */
	public String getSceneName() {
		return name;
	}

	/**
	 * @hide
	 */
	public String resolvePath(String type, String path) {
		String value = resolver.existingFile(type);
		return value != null ? value : path;
	}

	/**
	 * 把当前场景拷贝到data路径
	 */
	public boolean copyToData(){
		// Example: "/root/FLOCKER.DIY/s1" gives "/s1", which is copied into the data folder as
		// .../FLOCKER.DIY/s1.
		int index = path.lastIndexOf("/FLOCKER.DIY") + "/FLOCKER.DIY".length();
		String sub = path.substring(index);
		String destDir = ManagerUtils.getDirByType("data") + sub;

		return ManagerUtils.copyFile(path, destDir);
	}

	/**
	 * 把当前场景拷贝到自编程路径
	 */
	public boolean copyToDiy(){
		int index = path.lastIndexOf("/FLOCKER.DIY") + "/FLOCKER.DIY".length();
		String sub = path.substring(index);
		String srcDir = ManagerUtils.getDirByType("data-diy") + sub;

		NullLog.log("[+] 克隆：" + path + " -> " + srcDir);

		return ManagerUtils.copyFile(path, srcDir);
	}

	/**
	 * @hide
	 */
	public boolean restoreFromDiy() {
		int index = path.lastIndexOf("/FLOCKER.DIY") + "/FLOCKER.DIY".length();
		String sub = path.substring(index);
		String srcDir = ManagerUtils.getDirByType("data-diy") + sub;

		NullLog.log("[+] 克隆：" + srcDir + " -> " + path);

		// Removes the current folder before copying, so files absent from the data-diy copy do not
		// survive.
		File pathFile = new File(path);
		if(pathFile.exists()){
			try {
				FileUtils3.deleteDirectory(pathFile);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return ManagerUtils.copyFile(srcDir, path);
	}

	/**
	 * 返回给定文件名的路径
	 * @param fileName
	 */
	public String resolveFile(String fileName) {
		return resolver.resolveFile(fileName);
	}
}
