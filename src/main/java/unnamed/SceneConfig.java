/*
 * Derives a scene's widget, inner scene and config paths from one folder path, and keeps the
 * current scene name in the curScene preference. applyScene records the scene, resets unlock and
 * cached state, and clears older data scenes. It then copies the scene's widget files and scene
 * folder into the DirUtils folders. applyScene relies on the paths set by setScenePath.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public class SceneConfig {
	
	private String scenePath;
	private String sceneName;
	private String configFile;
	private String widgetDir;
	private String sceneDir;
	
	public SceneConfig(String scenePath) {
		setScenePath(scenePath);
	}
	
	public void setScenePath(String scenePath) {
		this.scenePath = scenePath;
		// Example: "/x/s1" gives name s1, widget dir /x/s1/widget, scene dir /x/s1/s1 and config
		// /x/s1/s1/config.xml.
		this.sceneName = scenePath.substring(scenePath.lastIndexOf('/') + 1);
		this.widgetDir = scenePath + "/widget";
		this.sceneDir = scenePath + "/" + sceneName;
		this.configFile = sceneDir + "/config.xml";
	}
	
	public String getWidgetDir() {
		return widgetDir;
	}
	
	public String getSceneDir() {
		return sceneDir;
	}
	
	public static String getCurScene(Context context) {
		ProviderPreferences prefs = ProviderPreferences.getInstance(context);
		return prefs.getString("curScene", "");
	}
	
	public static void setCurScene(Context context, String scene) {
		ProviderPreferences prefs = ProviderPreferences.getInstance(context);
		prefs.edit().putString("curScene", scene).commit();
	}
	
	/**
	 * 应用一个 Scene
	 */
	public void applyScene(Context context) {
		ProviderPreferences prefs = ProviderPreferences.getInstance(context);
		// Read before the new name is stored, so old data scenes are deleted only when some scene
		// was applied before.
		String currentScene = prefs.getString("curScene", "");
		
		/** 切换场景时删除rms **/
		prefs.edit().putString("curScene", sceneName).commit();
		LockerUtils.putCached("deleteRms", true);
		DiyUnlockWriter unlockWriter = new DiyUnlockWriter(LockerApp.appContext);
		unlockWriter.setEnabled(false);
		unlockWriter.save();
		ProviderPreferences.setResetSceneCodeGuide(context, "");
		
		LockerUtils.putCached("frist_loct", false);
		
		if(!TextUtils.isEmpty(currentScene)) {
			ManagerUtils.deleteOldScenes();
		}
		
		if (AppPaths2.debugEnabled) {
			Logger2.e("lockerView", "apply " + sceneName);
		}
		
		{ /** 拷贝/widget */
			File wSrc = new File(getWidgetDir());
			if (wSrc.exists()) {
				File[] wsrcfiles = wSrc.listFiles();
				if (wsrcfiles != null) {
					String dirroot = DirUtils.getRootDir();
					for (File f : wsrcfiles) {
						FileUtils3.copyRecursively(f, new File(dirroot, FileUtils3.getFileName(f)));
					}
				}
			}
		}
		
		String elementPath = getSceneDir();
		String copyPath = DirUtils.getSubDir(sceneName);

		// Zoom is then applied to the copied config.xml, not to the source.
		ManagerUtils.copyFile(elementPath, copyPath);
		
		// 应用锁屏的缩放范围
		ElementZoomUtils.applyScreenZoom(new File(copyPath + "/" + "config.xml"), true);
	}
}
