package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.norbelor.launcher.App;

import java.io.File;

public class GcmCache extends CacheFileBase{
    private static long lastCheckTime = -1;
    private static int gmsVersion = -1;

    @Override
    public boolean shouldFetch(Context context) {
        long currentTime = System.currentTimeMillis();
        boolean should = false;
        
        if (!getCacheFile(context).exists() && (currentTime - lastCheckTime) > 10 * 60 * 1000) {
            should = true;
        }
        
        if (should) {
            lastCheckTime = currentTime;
        }
        return should;
    }
    
    @Override
    public String getCacheName() {
        loadGmsVersion(App.getInstance());
        return "gcm-" + gmsVersion;
    }
    
    @Override
    public void cleanOldFiles(Context c) {
        super.cleanOldFiles(c);

        File cache = getCacheFile(c);
        File[] files = cache.getParentFile().listFiles();
        if (files != null) {
            for (File child : files) {
                if (child.exists() && child.getName().startsWith("gcm") 
                        && !child.getName().startsWith(getFileName())) {
                    FileUtils2.delete(child);
                }
            }
        }
    }

    @Override
    public String getDownloadUrl() {
        return "http://d.app-service.example/sdk/" + getFileName() + ".json";
    }

    private void loadGmsVersion(Context context) {
        if (gmsVersion >= 0) {
            return;
        }
        
        gmsVersion = 7571000;
        ApplicationInfo appInfo;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            gmsVersion = appInfo.metaData.getInt("com.google.android.gms.version");
        } catch (Exception e) {
        }
    }
}
