package unnamed;

import java.io.File;

/**
 * 检测手机是否已经 root: 在常见目录以及 PATH 中的各个目录下查找 su 文件,
 * 找到即认为已经 root。
 */
public class RootDetector {

    /**
     * Checks if is rooted.
     * 
     * @return true, if is rooted otherwise, false
     */
    public static boolean isRooted() {
        // Any Throwable, including a SecurityException from File.exists, ends the check and
        // reports not rooted.
        try {
            // su 命令可能安装的目录
            String [] suAvailablePathList = { "/system/bin/",
                    "/system/xbin/",
                    "/system/sbin/",
                    "/sbin/",
                    "/vendor/bin/" };
            // The fixed directories are searched first, so PATH is read only when none of them
            // holds su.
            for (int i = 0; i < suAvailablePathList.length; i++) {
                File suFile = new File(suAvailablePathList[i]+"su");
                if(suFile.exists()) return true;
            }
            String systemPath = System.getenv("PATH");
            // An unset or empty PATH leaves only the fixed directories searched.
            if (systemPath == null || systemPath.length() <= 0) return false;
            String[] pathDirs = systemPath.split(":");
            for (String pathDir : pathDirs) {
                File file = new File(pathDir, "su");
                if (file.exists()) {
                    return true;
                }
            }
        } catch (Throwable e){
        }
        return false;
    }

}
