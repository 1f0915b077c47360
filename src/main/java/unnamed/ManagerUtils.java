/*
 * Resolves the FLOCKER.DIY folder of each scene type, finds the current scene and DIY folders, and
 * reads, writes and copies files in a scene's zip folder. The data-diy folder sits inside the data
 * folder, so scene lookups skip entries whose names contain data-diy. When data or data-diy holds
 * no scene yet, the scene named in preferences is first copied there from its sdcard folder
 * through SceneDbFacade. Wallpaper info is stored as JSON in the first file under a zip folder
 * whose path contains .cfg.
 */
package unnamed;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.qigame.lock.object.json.WallPaperInfo;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 自编程目录管理
 */
public class ManagerUtils {
	
	private final static String lockerDir =LockerPaths.getRootDir();
	
	/**
	 * "data" gives internalFilesDir/FLOCKER.DIY, and "data-diy" gives that path plus /data-diy;
	 * "sdcard-upload" gives the root plus /FLOCKER.DIY/sdcard-upload, and any other type, such as
	 * "sdcard", gives the root plus /FLOCKER.DIY.
	 */
	public static String getDirByType(String type) {
		String path = lockerDir;
		if (type.equals("data") || type.equals("data-diy")) {
			path = AppPaths2.internalFilesDir;
		}
		path += "/FLOCKER.DIY";
		if (type.equals("sdcard-upload") || type.equals("data-diy")) {
			path += "/" + type;
		}
		return path;
	}
	
	/**
	 * Returns the first listed entry whose name lacks data-diy, or null when the folder is missing
	 * or holds nothing else; listing order decides which entry wins when there are several.
	 */
	private static String firstEntryName(String path) {
		File dir = new File(path);
		if (dir.exists()) {
			String[] dirlist = dir.list();
			for (String s : dirlist) {
				if (!s.contains("data-diy")) {
					return s;
				}
			}
		}
		return null;
	}
	
	/**
	 * Deletes each data entry except the nested data-diy folder; delete errors are printed and
	 * skipped.
	 */
	public static void deleteOldScenes() {
		String path = ManagerUtils.getDirByType("data");
		File dir = new File(path);
		if (dir.exists()) {
			String[] dirlist = dir.list();
			for (String s : dirlist) {
				if (!s.contains("data-diy")) {
					File sdir = new File(path + "/" + s);
					if (sdir.exists()) {
						try {
							FileUtils3.deleteDirectory(sdir);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}
	
	public static String getCurrentSceneDir() {
		String rootPath = ManagerUtils.getDirByType("data"); 
		String localPath = firstEntryName(rootPath);
		// No scene in data yet: copy the one named by curScene from its sdcard folder, then look
		// again; if the copy fails, the bare data folder is returned.
		if (TextUtils.isEmpty(localPath)) {
			ProviderPreferences prefers = ProviderPreferences.getInstance(LockerApp.appContext);
			String scene = prefers.getString("curScene", "");
			if (SceneDbFacade.sdcardScene(scene).copyToData()) {
				return rootPath + "/" + firstEntryName(rootPath);
			}
		} else {
			return rootPath + "/" + localPath;
		}
		return rootPath;
	}
	
	public static String getCurrentZipDir() {
		String localPath = getCurrentSceneDir();
		return localPath + "/zip";
	}
	
	public static String getCurrentDiyDir() {
		String rootPath = ManagerUtils.getDirByType("data-diy"); 
		String localPath = firstEntryName(rootPath);
		// Same fallback as the scene lookup, using curEditScene and the data-diy folder.
		if (TextUtils.isEmpty(localPath)) {
			ProviderPreferences prefers = ProviderPreferences.getInstance(LockerApp.appContext);
			String diy = prefers.getString("curEditScene", "");
			if (SceneDbFacade.sdcardScene(diy).copyToDiy()) {
				return rootPath + "/" + firstEntryName(rootPath);
			}
		} else {
			return rootPath + "/" + localPath;
		}
		return rootPath;
	}
	
	public static String getCurrentDiyZipDir() {
		String localPath = getCurrentDiyDir();
		return localPath + "/zip";
	}
	
	public static String findCfgFile(final String zipDir) {
		return findFileContaining(zipDir, ".cfg");
	}
	
	/**
	 * 加载壁纸信息
	 */
	public static WallPaperInfo loadWallpaperInfo(final String zipdir) {
		// Returns null when no .cfg file exists or when reading or parsing fails; a file that
		// isn't valid JSON is deleted.
		String name = findCfgFile(zipdir);
		WallPaperInfo wallPpaperinfo = null;
		if (TextUtils.isEmpty(name))
			return wallPpaperinfo;
		File file = new File(name);
		if (!file.exists())
			return wallPpaperinfo;
		try {
			String info = FileUtils3.readTextFile(file, 0, null);
			NullLog.log("-------------------------------");
			NullLog.log(info);
			NullLog.log("-------------------------------");
			Gson parser = new Gson();
			wallPpaperinfo = parser.fromJson(info, WallPaperInfo.class);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JsonParseException ex) {
			file.delete();
			Logger2.e("JsonParseException:", ex.getMessage());
			StatisticsAgent.reportNothing("ManagerUtils getAllWallpaper");
		} catch (Exception e) {
		}
		return wallPpaperinfo;
	}
	
	public static void saveWallpaperInfo(String zipdir, WallPaperInfo info, String name) {
		NullLog.log("[+] === 正在保存背景图信息 ===");
		File tempFile = null;
		try {
			tempFile = File.createTempFile(name + System.currentTimeMillis(), ".cfg");
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (tempFile != null) {
			Gson jsonParser = new Gson();
			String jsonInfo = jsonParser.toJson(info);
			try {
				FileWriter fw = new FileWriter(tempFile);
				try {
					fw.write(jsonInfo);
				} finally {
					fw.close();
				}
				// The old .cfg is deleted first so that the new one is the only match left for
				// findCfgFile.
				deleteOldConfig(zipdir);
				packFileDefault(zipdir, tempFile.getAbsolutePath());
				tempFile.delete();
				NullLog.log("[+] 存背景图信息：[" + findCfgFile(zipdir) + "]" + jsonInfo);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				tempFile.delete();
			}
		}
	}
	
	private static void deleteOldConfig(final String zipdir) {
		String file = findCfgFile(zipdir);
		NullLog.log("[+] 删除旧配置：" + file);
		if (!TextUtils.isEmpty(file)) {
			File oldconfig = new File(file);
			if (oldconfig.exists()) {
				oldconfig.delete();
			}
		}
	}
	
	public static String packFileDefault(final String zipdir, final String filename) {
		return packFile(zipdir, filename, null);
	}
	
	/**
	 * Returns null when the source is missing; otherwise returns the packed name relative to
	 * zipdir.
	 */
	public static String packFile(String zipdir, String filename, final String suffix) {
		File source = new File(filename);
		if (!source.exists()) {
			return null;
		}
		String finfo = FileUtils3.getFileInfo(source);
		return packFileToZip(zipdir, filename, suffix, finfo);
	}
	
	public static String packFileToZip(String zipdir, String filename, final String suffix, String finfo) {
		// Example: finfo "k" and "/tmp/w.png" with no suffix give "k.png", which is copied to
		// zipdir/k.png.
		String path = finfo + "." + (TextUtils.isEmpty(suffix) ? fileExtension(filename) : suffix);
		String zipfile = getZipFilePath(zipdir, path);
		NullLog.log("[+] saveToZip：" + filename + " -> " + zipfile);
		if (!(new File(filename)).exists()) {
			NullLog.log("[-] 源文件：" + filename + " 不存在！！！ ");
		}
		if (path.contains(".cfg")) {
			NullLog.log("---------------------------------");
			try {
				NullLog.log(FileUtils3.readTextFile(new File(filename), 0, null));
			} catch (IOException e) {
				e.printStackTrace();
			}
			NullLog.log("---------------------------------");
		}
		copyFile(filename, zipfile);
		return path;
	}
	
	/**
	 * Returns the text after the last dot, e.g. "a.b.cfg" gives "cfg"; with no dot or a trailing
	 * dot, the whole input comes back.
	 */
	private static String fileExtension(String filename) {
		if (filename != null) {
			if (filename.length() > 0) {
				int dot = filename.lastIndexOf('.');
				if ((dot > -1) && (dot < (filename.length() - 1))) {
					return filename.substring(dot + 1);
				}
			}
		}
		return filename;
	}
	
	public static String getZipFilePath(final String zipdir, final String filename) {
		NullLog.log("[+] getZipFile :" + zipdir + "/" + filename);
		return zipdir + "/" + filename;
	}
	
	/**
	 * Matches on the full absolute path, so a folder name containing the text matches its files
	 * too; returns the first hit in listing order, or null when there is none.
	 */
	public static String findFileContaining(String path, String find) {
		File f = new File(path);
		if (f.exists()) {
			ArrayList<File> ret = null;
			Iterator<File> it = listFilesRecursive(path, ret).iterator();
			String fname;
			while (it.hasNext()) {
				fname = it.next().getAbsolutePath();
				if (fname.contains(find)) {
					return fname;
				}
			}
		}
		return null;
	}
	
	/**
	 * Adds regular files depth-first to ret, creating the list when it is null; folders aren't
	 * added, and folders that can't be listed add nothing.
	 */
	public static List<File> listFilesRecursive(String path, ArrayList<File> ret) {
		if (ret == null) {
			ret = new ArrayList<File>();
		}
		File[] files = new File(path).listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					File afile = files[i];
					listFilesRecursive(afile.getAbsolutePath(), ret);
				} else {
					ret.add(files[i]);
				}
			}
		}
		return ret;
	}
	
	/**
	 * Creates the target's parent folders, then returns the result of FileUtils3.copyRecursively;
	 * returns false without copying when the source is missing.
	 */
	public static boolean copyFile(String path1, String path2) {
		File target = new File(path2);
		File source = new File(path1);
		boolean flag;
		if (!source.exists()) {
			NullLog.log("[-] copyFile 源文件不存在：" + path1);
			flag = false;
		} else {
			if (!target.getParentFile().exists()) { // 保证文件夹存在
				target.getParentFile().mkdirs();
			}
			NullLog.log("[COPY] " + path1 + " => " + path2);
			flag = FileUtils3.copyRecursively(source, target);
		}
		return flag;
	}
	
	public static String findThumbBig(final String zipdir) {
		return findFileContaining(zipdir, "thumb.big");
	}
	
	/**
	 * Copies to a fixed name in zipdir; the two methods below do the same for thumb.small and
	 * config.xml.
	 */
	public static void copyToThumbBig(String filename, final String zipdir) {
		String filename1 = zipdir + "/thumb.big";
		copyFile(filename, filename1);
	}
	
	public static void copyToThumbSmall(String filename, final String zipdir) {
		String filename1 = zipdir + "/thumb.small";
		copyFile(filename, filename1);
	}
	
	public static void copyToConfigXml(final String filename, final String zipdir) {
		String filename1 = zipdir + "/config.xml";
		copyFile(filename, filename1);
	}
}
