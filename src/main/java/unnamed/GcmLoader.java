package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;

import com.norbelor.launcher.App;

import java.io.File;

public class GcmLoader {
    private static Class<?> receiverClass = null;
    private static Class<?> gcmUtilsClass = null;
    private static Class<?> instanceIdClass = null;
    
    private static boolean enabled = true;

    private static GcmCache cache = new GcmCache();
    
    private static File findGcmFile(Context context) {
        File file = null;
        try {    
            file = cache.getCacheFile(context);
            if (file.exists()) {
            } else {
                if (App.getInstance().isMainProcess(context)) {
                    DownloadScheduler.startDownload(context, cache, null, 0);
                }
                file = null;
            }
            
        } catch (Exception e) {
        }
        return file;
    }
    
    public static BroadcastReceiver createReceiver(final Context context) {
        if (!enabled) {
            return null;
        }
        
        if (!loadGcmClasses(context)) {
            return null;
        }

        BroadcastReceiver receiver = null;
        if (receiverClass != null) {
            try {
                receiver = (BroadcastReceiver) receiverClass.getConstructor().newInstance();
            } catch (Throwable e) {
                receiver = null;
            }
        }
        return receiver;
    }
    
    public static Object createGcmUtils(final Context context) {
        if (!enabled) {
            return null;
        }
        
        if (!loadGcmClasses(context)) {
            return null;
        }
        
        Object o = null;
        if (gcmUtilsClass != null) {
            try {
                o = gcmUtilsClass.getConstructor().newInstance();
            } catch (Throwable e) {
                o = null;
            }
        }
        return o;
    }

    // Loads the GCM classes from the downloaded plugin file
    public static boolean loadGcmClasses(final Context context) {
        if (receiverClass != null && gcmUtilsClass != null) {
            return true;
        }
        
        try {
            final File dexFile =
                    findGcmFile(context);
            if (dexFile == null || !dexFile.exists()) {
                return false;
            }
            
            final ClassLoader classLoader = PluginLoader.createClassLoader(context, dexFile);
            if (classLoader == null) return false;

            gcmUtilsClass = classLoader.loadClass("com.dormetix.google.gms.gcm.GcmUtils");
            receiverClass = classLoader.loadClass("com.google.android.gms.gcm.GcmReceiver");
            instanceIdClass = classLoader.loadClass("com.google.android.gms.iid.InstanceID");
            classLoader.loadClass("com.dormetix.google.gms.gcm.MyGcmListenerService");
            classLoader.loadClass("com.dormetix.google.gms.gcm.MyInstanceIDListenerService");
            PushReceiver.prepare(context);
        } catch (Exception e) {
            GcmLoader.setEnabled(false);
            return false;
        }
        return true;
    }
    
    private static void setEnabled(boolean b) {
        enabled = b;
    }
}
