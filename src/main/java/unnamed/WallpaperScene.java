/*
 * Wraps a SceneRecord and its wallpaper info. Construction finds or registers the scene, then
 * parses the .cfg under its zip folder, using an empty WallPaperInfo when none loads. Path lookups
 * and folder copies go through the record.
 */
package unnamed;

import com.qigame.lock.object.json.WallPaperInfo;

/**
 * 显示在 scene_manager 中的背景图对象
 *
 */
public class WallpaperScene {

	/** 场景 */
	public SceneRecord scene;
	/** id */
	private String name;

	public WallPaperInfo info;


	/**
	 * @param id 处理id，可以作为唯一标徢
	 * @param type 处理的类型
	 * @hide
	 */
	public WallpaperScene(String id, String type){
		this(id, type, null);
	}

	/**
	 * @hide
	 */
	public WallpaperScene(String id, String type, String path){
		this.scene = new SceneRecord(id, type, path);
		this.name = this.scene.getSceneName();

		this.info = loadInfo();
		if(null == this.info){
			this.info = new WallPaperInfo();
		}
	}

	public String getFilePath(String property) {
		// Returns null when the named file is missing from the scene folder.
		return scene.resolvePath(property, null);
	}

	public String getConfigPath() {
		return getFilePath("config.xml");
	}

	/**
	 * 加载 config
	 */
	public WallPaperInfo loadInfo() {
		// Also sets the info field directly; a failed load leaves it null.
		info = ManagerUtils.loadWallpaperInfo(getZipPath());
		return info;
	}

	/**
	 * @hide
	 */
	public String getZipPath() {
		return scene.resolveFile("zip");
	}

	/**
	 * 复制到data路径
	 */
	public boolean copyToData(){
		return scene.copyToData();
	}

	/**
	 * @hide
	 */
	public boolean restoreToDiy() {
		return scene.restoreFromDiy();
	}

	/**
	 * 拷贝到自制目录
	 * @hide
	 */
	public boolean copyToDiy() {
		return scene.copyToDiy();
	}
}
