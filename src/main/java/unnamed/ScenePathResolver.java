/*
 * Turns a name relative to a scene's folder into a full path; existingFile returns that path only
 * when the file exists, and null otherwise.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;

/**
 * @hide
 */
class ScenePathResolver {

	final SceneRecord scene;

	/**
	 * @hide
	 */
	ScenePathResolver(SceneRecord scene) {
		this.scene = scene;
	}

	/**
	 * @hide
	 */
	public String existingFile(String path) {
		String resolved = resolvePath(path);
		return !TextUtils.isEmpty(resolved) ? (!(new File(resolved)).exists() ? null : resolved) : null;
	}

	/**
	 * @hide
	 */
	public String resolveFile(String path) {
		return buildFile(path);
	}

	/**
	 * @hide
	 */
	public String resolvePath(String path){
		return buildFile(path);
	}

	/**
	 * 获取指定的文件的绝对路径
	 * @hide
	 */
	private String buildFile(String path) {
		String sceneDir = scene.path;
		// One leading slash is dropped: "/zip" and "zip" both give scene.path + "/zip".
		File file = new File(sceneDir + "/" + (path.startsWith("/") ? path.substring(1) : path));
		NullLog.log("[!] 计算目录/文件名：" + file.getPath());
		return file.getPath();
	}
}
