/*
 * Loads app icons off the main thread. Requests are posted to this HandlerThread's looper, at most
 * three loads run at once on short-lived worker threads, and each finished load is posted back so
 * its icon is delivered. A request for a component that is already loading or queued waits and
 * gets that component's icon. Other components queue until a slot frees. All bookkeeping lists are
 * guarded by lock. Requests made before the looper exists are buffered in pendingRequests and
 * flushed in onLooperPrepared; create starts the thread and destroy cancels and quits it.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppIconLoader extends HandlerThread implements Handler.Callback {
	final Context context;

	/**
	 * Holds requests received before the handler exists; onLooperPrepared posts them and then
	 * empties the list.
	 */
	private final ArrayList<AppIconRequest> pendingRequests = new ArrayList<AppIconRequest>();

	/**
	 * Components and requests waiting for a free load slot, kept in step: finishRequest takes the
	 * head request and removes its component.
	 */
	private final ArrayList<ComponentName> queuedComponents = new ArrayList<ComponentName>();
	/**
	 * Components and requests now loading; the size of loadingRequests is the running count that
	 * startLoad checks against 3.
	 */
	private final ArrayList<ComponentName> loadingComponents = new ArrayList<ComponentName>();
	private final ArrayList<AppIconRequest> queuedRequests = new ArrayList<AppIconRequest>();
	private final ArrayList<AppIconRequest> loadingRequests = new ArrayList<AppIconRequest>();
	/**
	 * Extra requests per component that arrive while it is loading or queued; they get that
	 * component's icon when its load finishes.
	 */
	private final Map<ComponentName,ArrayList<AppIconRequest>> waitingRequests = new HashMap<ComponentName,ArrayList<AppIconRequest>>();
    private final Object lock = new Object();
	
	private ContextHandler handler;
	
	public AppIconLoader(Context context) {
		super("Launcher.AppIconLoader", Process.THREAD_PRIORITY_BACKGROUND);
		this.context = context;
	}

	@Override
	protected void onLooperPrepared() {
		super.onLooperPrepared();
        // Checked again under lock, so a concurrent requestIcon either sees the new handler or has
        // already added to pendingRequests before the flush.
        synchronized(lock) {
            if (handler == null) {
                handler = new ContextHandler(getLooper(), this) {
                    @Override
                    protected Context getContext() {
                        return AppIconLoader.this.context;
                    }
                };
                if (pendingRequests != null && pendingRequests.size() > 0) {
                    for (AppIconRequest r : pendingRequests) {
                        sendRequest(1, r);
                    }
                    pendingRequests.clear();
                }
            }
        }
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Message 1 asks to start a load and message 2 reports a finished load; obj is the request
		// in both.
		AppIconRequest req = (AppIconRequest) msg.obj;
		synchronized (lock) {
			switch (msg.what) {
				case 1: {
					// A second request for a component that is already loading is parked instead
					// of starting a duplicate load.
					if (!loadingComponents.contains(req.getComponentName())) {
						startLoad(req);
					}
					else {
						addWaiting(req.getComponentName(), req);
					}
					break;
				}
				case 2: {
					final List<AppIconRequest> waiting = removeWaiting(req.getComponentName());

					req.deliver();

					if (waiting != null) {
						for (AppIconRequest r : waiting) {
							// Waiters get the original request's icon reference rather than
							// loading it again.
							r.icon = req.icon;
							r.deliver();
						}
					}

					loadingComponents.remove(req.getComponentName());
					if (waiting != null) {
						waiting.clear();
					}
					// Freeing the slot last lets finishRequest post the next queued request.
					finishRequest(req);
					break;
				}
			}
		}
		return true;
	}

	public AppIconRequest requestIcon(AppIconRequest request) {
        // Skips the lock once the handler exists; otherwise it checks again under lock, so each
        // request is either buffered or posted, never both.
        if (handler != null) {
            sendRequest(1, request);
        }
        else {
            synchronized(lock) {
                if (handler == null) {
                    pendingRequests.add(request);
                }
                else {
                    sendRequest(1, request);
                }
            }
        }
        return null;
	}

	public void cancelAll() {
        // Removes only start messages not yet handled; loads already running still post message 2.
        if (handler != null) {
            handler.removeMessages(1);
        }
        else {
            synchronized (lock) {
                if (handler != null) {
                    handler.removeMessages(1);
                }
                else {
                    pendingRequests.clear();
                }
            }
        }
        // Bookkeeping is cleared afterwards, so a load that finishes later finds no waiters and no
        // queued request to start.
        synchronized (lock) {
            clearWaiting();
            queuedComponents.clear();
            loadingComponents.clear();
            queuedRequests.clear();
            loadingRequests.clear();
        }
    }

	private void sendRequest(int what, final AppIconRequest req) {
        final Message m = handler.obtainMessage();
        m.obj = req;
        m.what = what;
        m.sendToTarget();
    }

	private Bitmap loadCachedIcon(AppIconRequest req) {
		Bitmap bitmap = IconCacheManager.getInstance(context).getIcon(context, req.getComponentName());
		if (!BitmapUtils.isBitmapUsable(bitmap)) {
			return null;
		}
		return bitmap;
	}

	/**
	 * Runs on a worker thread, outside lock. A usable cached bitmap is wrapped and stored in
	 * IconCache; otherwise the icon comes from the request's Intent. Any Throwable leaves req.icon
	 * as it was.
	 */
	final AppIconRequest loadIcon(AppIconRequest req) {
		try {
			IconHolder icon;
			Bitmap bitmap = loadCachedIcon(req);
			if (bitmap != null) {
				icon = new IconHolder(bitmap);
				IconCache.getInstance(context).putIcon(req.getComponentName(), icon);
			}
			else {
				icon = IconCache.getInstance(context).getIconForIntent(req.getIntent());
			}
			req.icon = icon;
		}
		catch (Throwable tr) {
		}
		return req;
	}

	private void startLoad(final AppIconRequest request) {
		// Example: with 3 loads running, a request for a new component A is queued, and a later
		// one for A joins A's waiting list.
		if (loadingRequests.size() >= 3) {
			if (!queuedComponents.contains(request.getComponentName())) {
				queuedComponents.add(request.getComponentName());
				queuedRequests.add(request);
			}
			else {
				addWaiting(request.getComponentName(), request);
			}
		} else {
			loadingComponents.add(request.getComponentName());
			loadingRequests.add(request);
            // Each load gets its own thread, and completion is posted as message 2 so delivery and
            // bookkeeping run on the loader thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    loadIcon(request);
                    sendRequest(2, request);
                }
            }).start();
		}
	}

	private void finishRequest(AppIconRequest request) {
		loadingRequests.remove(request);
		if (queuedRequests.size() > 0) {
			// The queue is first in, first out; the next request is posted again as message 1, so
			// it goes through the loading and limit checks again.
			AppIconRequest nextRequest = queuedRequests.remove(0);
			queuedComponents.remove(nextRequest.getComponentName());
			sendRequest(1, nextRequest);
		}
	}

	private void addWaiting(ComponentName name, AppIconRequest request) {
		ArrayList<AppIconRequest> waitingRequest = waitingRequests.get(name);
		if (waitingRequest == null) {
			waitingRequest = new ArrayList<AppIconRequest>();
			waitingRequests.put(name, waitingRequest);
		}
		waitingRequest.add(request);
	}

	private ArrayList<AppIconRequest> removeWaiting(ComponentName name) {
		return waitingRequests.remove(name);
	}

	private void clearWaiting() {
		for (int i = 0; i < waitingRequests.size() - 1; i++) {
			ArrayList<AppIconRequest> waitingRequest = waitingRequests.get(i);
			if (waitingRequest != null) {
				waitingRequest.clear();
			}
		}
		// Emptying the map discards every waiting request.
		waitingRequests.clear();
	}
	
	public static AppIconLoader create(Context context) {
		AppIconLoader loader = new AppIconLoader(context);
		loader.start();
		return loader;
	}
	
	/**
	 * Cancels pending work, then interrupts and quits the thread; returns the result of quit, or
	 * false for a null loader.
	 */
	public static boolean destroy(AppIconLoader loader) {
		if (loader != null) {
			loader.cancelAll();
			loader.interrupt();
			return loader.quit();
		}
		return false;
	}
}
