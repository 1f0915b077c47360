/*
 * Binds to an external multi-account service, tracks whether its version is usable, and caches its
 * account list, telling AccountListeners about changes. While ENABLED is false, the constructor
 * binds and registers nothing, and most public methods return false at once. Otherwise, the
 * constructor binds to the single matching service and registers a broadcast receiver whose action
 * triggers refreshAccounts. onServiceConnected stores the service only for version 1 or higher,
 * and release undoes the binding and the registration.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class MultiAccountConnection implements ServiceConnection {
	
	public static final boolean ENABLED = false;
	
	public static final int STATE_NORMAL = 0;
	public static final int STATE_OLD = 1;
	public static final int STATE_UNAVAIALBLE = 2;
	public static final int STATE_UNKNOWN = 3;
	
	private IMultiAccountService service;
	private int connectionState = STATE_NORMAL;
	private List<String> accountNames = new ArrayList<String>();
	private List<AccountListener> listeners = new ArrayList<AccountListener>();

	Context appContext;
	
	private BroadcastReceiver changeReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			refreshAccounts();
		}
	};
	
	public MultiAccountConnection(Context context) {
		appContext = context.getApplicationContext();
		
		if(!ENABLED) {
			return;
		}
		
		if (service == null) {
			// Bound only when exactly one installed service answers this action; otherwise nothing
			// is bound.
			Intent intent = resolveServiceIntent(context, new Intent("com.norbelor.multiaccount.service.MultiAccountService"));
			if (intent != null) {
				context.bindService(intent, this, Context.BIND_AUTO_CREATE);
			}
		}

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.norbelor.multiaccount.APP_CHANGED_ACTION");
		// Registration failures are swallowed, so construction never fails on them.
		try{
			appContext.registerReceiver(changeReceiver, filter);
		}catch(Exception e) {}
	}
	
	public void refresh() {
		
	}
	
	public void release() {
		
		if(!ENABLED) {
			return ;
		}
		
		if (appContext != null && service != null) {
			try {
				appContext.unbindService(this);
			}catch(Exception e){}
		}
		
		try{
			appContext.unregisterReceiver(changeReceiver);
		}catch(Exception e) {}
	}
	
	public boolean showMultiAccountDialog(Activity context, final String calledFrom) {
		
		if(!ENABLED) {
			return false;
		}
		
		final int state = getConnectionState();
		
		boolean installed = PackageUtils.getVersionCode(appContext, "com.norbelor.multiaccount") > 0;
		// Shown when the package is missing or no usable service is stored; OK opens a browser
		// link tagged with calledFrom, or "empty" if it is blank.
		if(!installed || state == STATE_UNAVAIALBLE || service == null) {
			DialogUtils.showDialog(context, appContext.getString(R.string.a4f), 
					appContext.getString(R.string.pb),
					appContext.getString(R.string.ok), new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							ExternalLinks.openInBrowser(appContext, "http://links.example/com.norbelor.multiaccount?pid=ha_hola_int&c=" + (TextUtils.isEmpty(calledFrom)?"empty":calledFrom));
							dialog.dismiss();
						}
					},
					appContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			// When the package is installed, refreshAccounts tries to bind again, so a later call
			// may find the service.
			if(installed) {
				refreshAccounts();
			}
			return true;
		}
		return false;
	}
	
	public boolean addAccount(boolean add, String packageName) {
		if(!ENABLED) {
			return false;
		}
		
		if (service == null || connectionState != STATE_NORMAL) {
			return false;
		} else {
			try {
				Bundle data = null;
				// The package name is sent only when adding; command code 1 means add, 0
				// otherwise, and any remote exception yields false.
				if (add && !TextUtils.isEmpty(packageName)) {
					data = new Bundle();
					data.putString("add_packagename", packageName);
				}
				return service.handleCommand(add ? 1 : 0, data);
			} catch (Exception e) {
			}
		}
		return false;
	}
	
	public boolean removeAccount(String packageName) {
		if(!ENABLED) {
			return false;
		}
		
		// Only names already in the cached list are passed on; the result is whatever hasAccount
		// reports for that package.
		if (!accountNames.contains(packageName)) {
			return false;
		}
		if (service == null || connectionState != STATE_NORMAL) {
			return false;
		} else {
			try {
				return service.hasAccount(packageName);
			} catch (Exception e) {
			}
		}
		return false;
	}

	@Override
	public void onServiceConnected(ComponentName n, IBinder b) {
		if (b == null)
			return;
		IMultiAccountService s = MultiAccountServiceStub.asInterface(b);
		try {
			// Version 1 or more is usable; a negative version means STATE_OLD, 0 means
			// STATE_UNAVAIALBLE, and a failed call means STATE_UNKNOWN. In those last three cases,
			// service stays unset.
			int version = s.getVersion();
			if (version >= 1) {
				connectionState = STATE_NORMAL;
				service = s;
				refreshAccounts();
				return;
			} else if (version < 0) {
				connectionState = MultiAccountConnection.STATE_OLD;
			} else {
				connectionState = MultiAccountConnection.STATE_UNAVAIALBLE;
			}
		} catch (Exception e) {
			connectionState = MultiAccountConnection.STATE_UNKNOWN;
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName arg0) {
		service = null;
		accountNames.clear();
		if (listeners != null && listeners.size() > 0) {
			// Listeners get a copy of the now empty list, so they cannot change the cache.
			ArrayList<String> list = new ArrayList<String>(accountNames);
			for (AccountListener l : listeners) {
				l.onAccountsChanged(list);
			}
		}
	}

	/**
	 * Returns -1 when no service is stored, a value outside the four state constants.
	 */
	public int getConnectionState() {
		if (service == null) {
			return -1;
		}
		return connectionState;
	}
	
	public boolean refreshAccounts() {
		if (!ENABLED) {
			return false;
		}
		// Without a usable connection, it unbinds any stored service and binds again if exactly
		// one service resolves, returning false either way.
		if (service == null || connectionState != STATE_NORMAL) {
			if (service != null) {
				appContext.unbindService(this);
			}
			if(resolveServiceIntent(appContext, new Intent("com.norbelor.multiaccount.service.MultiAccountService"))!=null) {
				appContext.bindService(new Intent(
						"com.norbelor.multiaccount.service.MultiAccountService"), this, Context.BIND_AUTO_CREATE);
			}
			return false;
		} else {
			try {
				List<String> names = service.getAccountList();
				if (names != null) {
					boolean flag = false;
					// The lists count as changed on a differing size or at the first differing
					// element; for example, cached [a, b] against [a, c] differs at index 1.
					if (names.size() != accountNames.size()) {
						flag = true;
					} else {
						for (int i = 0; i < names.size(); i++) {
							if (!names.get(i).equals(accountNames.get(i))) {
								flag = true;
								break;
							}
						}
					}
					if (flag) {
						// The service's list becomes the cache, and all listeners share one copy
						// of it.
						accountNames = names;
						if (listeners != null && listeners.size() > 0) {
							ArrayList<String> list = new ArrayList<String>(accountNames);
							for (AccountListener l : listeners) {
								l.onAccountsChanged(list);
							}
						}
					}
					// True whenever the service returned a list, whether it changed or not.
					return true;
				}
			} catch (Exception e) {
			}
		}
		return false;
	}
	
	private static Intent resolveServiceIntent(Context context, Intent intent) {
		List<ResolveInfo> ris = context.getPackageManager().queryIntentServices(intent, 0);
		// Zero matches or several matches give null, so the bind never has to choose between
		// candidates.
		if (ris == null || ris.size() != 1) {
			return null;
		}
		ResolveInfo ri = ris.get(0);
		String packageName = ri.serviceInfo.packageName;
		String className = ri.serviceInfo.name;    
		ComponentName component = new ComponentName(packageName, className);
		Intent result = new Intent();
		result.setComponent(component);
		return result;
	}
}
