/*
 * Declares the calls a client can make on the app lock service: lock state, usage records, app
 * lists, observers, and lock-session state kept by LockManager. Every method declares
 * RemoteException, which an IInterface call may throw when it crosses processes. The method names
 * match those the manager's binder object overrides.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.norbelor.launcher.features.privacyace.service.AppInfo;

import java.util.List;

public interface IAppLockService extends IInterface {
    int getScanInterval() throws RemoteException;

    void scanWhitelistUsage() throws RemoteException;

    void recordUsage(String componentName) throws RemoteException;

    void clearUsage(String componentName) throws RemoteException;

    int getUsageCount() throws RemoteException;

    void clearAllUsage() throws RemoteException;

    boolean isLocked(final AppInfo info) throws RemoteException;

    boolean isLockedActivity(final String root) throws RemoteException;

    boolean isLockedComponent(String packageName, String
            className) throws RemoteException;

    void lockApp(final AppInfo info) throws RemoteException;

    void unlockApp(final AppInfo info) throws RemoteException;

    boolean isRecentlyUsed(AppInfo appInfo) throws RemoteException;

    boolean hasRecentUsage(AppInfo appInfo) throws RemoteException;

    void refreshApps() throws RemoteException;

    List<AppInfo> getLaunchableApps() throws RemoteException;

    List<AppInfo> getLockedApps() throws RemoteException;

    /**
     * The manager's method of this name matches the full component name of locked entries, despite
     * the parameter name.
     */
    AppInfo findAppByName(String packageName) throws RemoteException;

    int getLockedCount() throws RemoteException;

    void addListener(AppObserver observer) throws RemoteException;

    void removeListener(AppObserver observer) throws RemoteException;

    int getSelectedIndex() throws RemoteException;

    void reset() throws RemoteException;

    long getLockStartTime() throws RemoteException;

    boolean isUnlocked() throws RemoteException;

    void setSelectionMade(boolean selectionMade) throws RemoteException;

    boolean isSelectionMade() throws RemoteException;

    void setUnlocked(boolean unlocked) throws RemoteException;

    /**
     * The manager's binder answers both this and getSelectedIndex with the same LockManager value.
     */
    int getSelectedIndexValue() throws RemoteException;

    void addRecord() throws RemoteException;

    void setLockStartTime(long ticks) throws RemoteException;

    void setUnlockActive(boolean unlockActive) throws RemoteException;

    void setSelectedIndex(int selectedIndex) throws RemoteException;

    void clearRecords() throws RemoteException;

    boolean isPrompted() throws RemoteException;

    void setPrompted(boolean prompted) throws RemoteException;

    long getLastPromptTime() throws RemoteException;

    void setLastPromptTime(long lastPromptTime) throws RemoteException;

    String getSelectedName() throws RemoteException;

    /**
     * The manager's binder returns the string last given to its setSource.
     */
    String getSource() throws RemoteException;
}
