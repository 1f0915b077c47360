/*
 * Singleton client that binds DetectService and forwards calls to its IAppLockService binder.
 * getInstance creates the instance and binds on a new thread. bindService blocks until
 * onServiceConnected stores the interface and notifies bindLock. The forwarding methods check
 * service for null and return a default (0, false, "" or an empty list) when unbound or on
 * RemoteException, so callers get defaults until the connection completes. unbindService clears
 * the static instance, so the next getInstance builds and binds a new client.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.norbelor.launcher.features.privacyace.service.AppInfo;
import com.norbelor.launcher.features.privacyace.service.DetectService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class DetectServiceClient {
    private Context context;
    /**
     * Monitor that pairs the wait in bindService with the notify in onServiceConnected.
     */
    Object bindLock = new Object();

    static DetectServiceClient instance;

    /**
     * Static lock guarding creation and clearing of the static instance.
     */
    private static Lock lock = new ReentrantLock();
    /**
     * Null until connected and after a disconnect. The forwarding methods test it before each
     * call.
     */
    IAppLockService service;

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
        	service = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            synchronized (bindLock)
            {
                service = AppListStub.asInterface(binder);
                bindLock.notify();
            }
        }
    };

    private DetectServiceClient(Context context) {
        this.context = context;
    }

    // Blocks until the service connection is established
    public int bindService(){
        synchronized (bindLock)
        {
            try
            {
                context.bindService(new Intent(context, DetectService.class), connection, Context.BIND_AUTO_CREATE);
                // wait() releases bindLock, which lets onServiceConnected enter the same monitor,
                // store the interface and wake this thread. The return value is always 0.
                bindLock.wait();
            }
            catch (Exception e)
            {
            }
            return 0;
        }
    }

    /**
     * Unbinds only when a connection exists, and nulls the static instance so the next getInstance
     * rebinds. Throwables from unbinding are ignored.
     */
    public void unbindService() {
        lock.lock();
        try {
            if (instance != null && service != null) {
                context.unbindService(connection);
                instance = null;
            }
        } catch (Throwable t) {
        } finally {
            lock.unlock();
        }
    }

    /**
     * Binding runs on a separate thread because bindService blocks in wait(). The returned
     * instance may not be connected yet, in which case its methods return defaults.
     */
    public static DetectServiceClient getInstance(final Context context) {
        lock.lock();
        try {
            if (instance == null) {
                instance = new DetectServiceClient(context);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                    	  instance.bindService();
                    }
                }).start();
            }
            return instance;
        } finally {
            lock.unlock();
        }
    }
    
	public void sendToRemote(final String finger) {
		if (service != null) {
			try {
				service.recordUsage(finger);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
        }
	}
        
	/**
	 * Makes up to five attempts, sleeping 100 ms after each unsuccessful one. A null or empty list
	 * or a RemoteException triggers a blocking rebind. If no attempt succeeds, an empty list is
	 * returned after at least 500 ms of sleeping.
	 */
	public List<AppInfo> getAppListRetry() {
		List<AppInfo> appList = null;
		for (int i = 0; i < 5; i++) {
			if (service != null) {
				try {
					appList = service.getLaunchableApps();
					if (appList == null || appList.size() == 0) {
						rebindService();
					} else {
						return appList;
					}
				} catch (RemoteException e) {
					rebindService();
				}
            }
            try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		return new ArrayList<AppInfo>();
	}

	/**
	 * Errors from unbinding are ignored before the blocking bindService call.
	 */
	private void rebindService() {
		try {
			context.unbindService(connection);
		} catch (Throwable t) {
		}
		bindService();
	}

	/**
	 * Forwards to getLockedApps; an empty list when unbound or on error.
	 */
	public List<AppInfo> getAppList() {
		if (service != null) {
			try {
				return service.getLockedApps();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return new ArrayList<AppInfo>();		       
	}
	
	/**
	 * Forwards to getLockedCount; 0 when unbound or on error.
	 */
	public int getServiceCount() {
		if (service != null) {
			try {
				return service.getLockedCount();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return 0;		
	}	
	
	public boolean checkAppInfo(AppInfo info) {
		if (service != null) {
			try {
				return service.isRecentlyUsed(info);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return false;		
	}
	
	public void updateAppInfo(AppInfo info) {
		if (service != null) {
			try {
				service.lockApp(info);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	public boolean canHandleApp(AppInfo info)
	{
		if (service != null) {
			try {
				return service.isLocked(info);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return false;		
	}
	
	/**
	 * Forwards to isLockedActivity with the package name.
	 */
	public boolean checkPackage(String pkgName) {
		if (service != null) {
			try {
				return service.isLockedActivity(pkgName);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return false;		
	}
	
	public void removeAppInfo(AppInfo info) {
		if (service != null) {
			try {
				service.unlockApp(info);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}		
	}
	
	public int getSetting() {
		if (service != null) {
			try {
				return service.getScanInterval();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return 0;		
	}
	
	public boolean isRunning() {
		if (service != null) {
			try {
				return service.isUnlocked();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return false;		
	}
	
	public void setEnabled(boolean enabled) {
		if (service != null) {
			try {
				service.setSelectionMade(enabled);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	public boolean isFeatureOn() {
		if (service != null) {
			try {
				return service.isSelectionMade();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return false;		
	}	
	
	/**
	 * Writes the unlocked flag that isRunning reads back.
	 */
	public void setMode(boolean showPasswd) {
		if (service != null) {
			try {
				service.setUnlocked(showPasswd);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Reads the selected index that setLevel writes.
	 */
	public int getMode() {
		if (service != null) {
			try {
				return service.getSelectedIndex();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}	
		return 0;
	}
	
	public void refresh() {
		if (service != null) {
			try {
				service.refreshApps();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void setTimeout(long timeout) {
		if (service != null) {
			try {
				service.setLockStartTime(timeout);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}	
	}
	
	
	public void setVisible(boolean isVisible)
	{
		if (service != null) {
			try {
				service.setUnlockActive(isVisible);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	
	public void setLevel(int lever) {
		if (service != null) {
			try {
				service.setSelectedIndex(lever);
			} catch (RemoteException e) {
				e.printStackTrace();
			}		    	
		}
	}
	
	public void reset() {
		if (service != null) {
			try {
				service.reset();
			} catch (RemoteException e) {
				e.printStackTrace();
			}	
		}
	}
	
	public boolean isReady() {
		if (service != null) {
			try {
				return service.isPrompted();
			} catch (RemoteException e) {
			e.printStackTrace();
			}	
		}
		return false;
	}
    
	/**
	 * Writes the prompted flag that isReady reads.
	 */
	public void setDebug(boolean debug) {
		if (service != null) {
			try {
				service.setPrompted(debug);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}	
	
	/**
	 * Writes the last prompt time that getTimestamp reads, with 0 as the fallback.
	 */
	public void setDelay(long delay) {
		if (service != null) {
			try {
				service.setLastPromptTime(delay);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	public long getTimestamp() {
		if (service != null) {
			try {
				return service.getLastPromptTime();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return 0;		
	}	
	
	/**
	 * Returns the selected name, or "" when unbound or on error.
	 */
	public String getVersionName() {
		if (service != null) {
			try {
				return service.getSelectedName();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return "";
	}	
	
    
}
