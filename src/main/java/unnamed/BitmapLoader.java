/*
 * Loads bitmaps for BaseItem2 requests on a dedicated looper thread and reports each result
 * through a callback. loadBitmap first tries the in-memory primary provider and the on-disk cache
 * file. On a miss it posts a download message, and the looper then does one of three things:
 * starts the load on a new worker thread while fewer than three loads are tracked, queues it, or
 * attaches it as a waiter to a load with the same source name. The worker runs loadOrDownload and
 * posts a completion message, after which the looper notifies the callback for the request and its
 * waiters and starts the oldest queued request. The four request collections are only touched
 * while holding lock.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BitmapLoader extends HandlerThread implements Handler.Callback {

	/**
	 * Static, so every BitmapLoader shares one downloader, and concurrent downloads of the same
	 * URL and target file collapse into one.
	 */
	private static final SharedDownloader downloader = new SharedDownloader();

	private static final String TAG = "Launcher.BitmapLoader";
	private static final int MESSAGE_ASYNC_DOWNLOAD = 1;
	private static final int MESSAGE_ASYNC_DOWNLOADED = 2;

	private final Context context;
	/**
	 * Requests received before the handler exists; onLooperPrepared turns them into download
	 * messages and empties the list.
	 */
	private final ArrayList<BaseItem2> pendingRequests = new ArrayList<>();
	/**
	 * Requests waiting for a free load slot, keyed by source name; insertion order decides which
	 * starts next.
	 */
	private final Map<String, BaseItem2> queuedRequests = new LinkedHashMap<>();
	/**
	 * Loads running on worker threads, keyed by source name; its size is the three-load cap
	 * checked in enqueueLoad.
	 */
	private final Map<String, BaseItem2> loadingRequests = new LinkedHashMap<>();
	/**
	 * Also collects duplicates of sources that are only queued, not just of ones already loading.
	 */
	private final Map<String, ArrayList<BaseItem2>> waitersByUrl = new HashMap<>();// 相同url的等待列表，在请求加载图片前加入，加载图片完成时，将待处理列表的所有请求一起回调。
	/**
	 * Guards the request collections and the one-time creation of handler.
	 */
	private final Object lock = new Object();

	private BitmapLoadCallback callback;

	private String cacheDir;
	/**
	 * Null until onLooperPrepared runs; requestLoad and cancelAll use pendingRequests while it is
	 * null.
	 */
	public Handler handler;

	public BitmapLoader(Context context) {
		super(TAG);
		this.context = context;
	}

	@Override
	protected void onLooperPrepared() {
		super.onLooperPrepared();
		// Creating the handler and flushing under lock means a concurrent requestLoad either lands
		// in pendingRequests before the flush or sees the handler and sends directly, so no early
		// request is dropped.
		synchronized (lock) {
			if (handler == null) {
				handler = new Handler(getLooper(), this);
				if (pendingRequests != null && pendingRequests.size() > 0) {
					for (BaseItem2 request : pendingRequests) {
						sendMessage(MESSAGE_ASYNC_DOWNLOAD, request);
					}
					pendingRequests.clear();
				}
			}
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		final BaseItem2 request = (BaseItem2) msg.obj;

		// Every callback below runs on this looper thread with lock held.
		synchronized (lock) {
		switch (msg.what) {
			case MESSAGE_ASYNC_DOWNLOAD:
				if (request != null) {
					// A second request for a source that is already loading waits for that load
					// instead of starting another download.
					if (!loadingRequests.containsKey(request.getSourceName())) {
						enqueueLoad(request);
					} else {
						addWaiter(request.getSourceName(), request);
					}
				}
				break;

			case MESSAGE_ASYNC_DOWNLOADED:
				if (request != null) {
					// Waiters are detached before notifying, so each is reported once with the
					// same outcome as the request it waited on.
					List<BaseItem2> waiters = removeWaiters(request.getSourceName());

					if (BitmapUtils.isBitmapUsable(request.bitmap)) {
						request.onReset();
						if (callback != null) {
							callback.onBitmapLoaded(request);
						}
						if (waiters != null) {
							for (BaseItem2 waiter : waiters) {
								// Waiters reuse the request's Bitmap object rather than decoding
								// the file again.
								waiter.bitmap = request.bitmap;
								waiter.onReset();
								if (callback != null) {
									callback.onBitmapLoaded(waiter);
								}
							}
						}
					} else {
						if (callback != null) {
							callback.onBitmapFailed(request);
						}
						if (waiters != null) {
							for (BaseItem2 waiter : waiters) {
								if (callback != null) {
									callback.onBitmapFailed(waiter);
								}
							}
						}
					}

					try {
						// Freeing the slot lets the request dequeued next pass the three-load
						// check when its message reaches enqueueLoad.
						loadingRequests.remove(request.getSourceName());
					} catch (Throwable ignored) {
					}
					if (waiters != null) {
						waiters.clear();
					}
					startNextQueued(request);
				}
				break;
		}
		}

		return true;
	}

	/**
	 * Returns the request if its bitmap is already available, otherwise schedules
	 * an asynchronous load and returns null.
	 */
	public BaseItem2 loadBitmap(BaseItem2 request) {
		BaseItem2 r = getCachedBitmap(request);
		if (r == null) {
			requestLoad(request);
		}
		return r;
	}

	/** should NOT in UI thread(main-thread) */
	public BaseItem2 loadBitmapSync(BaseItem2 request) {
		// Runs the whole provider, cache and download chain on the calling thread; bypasses the
		// queue, the waiter lists and the callback.
		return loadOrDownload(request);
	}

	public BaseItem2 requestLoad(final BaseItem2 request) {
		// Checked again under lock because onLooperPrepared may create the handler between this
		// read and the add to pendingRequests.
		if (handler != null) {
			sendMessage(MESSAGE_ASYNC_DOWNLOAD, request);
		} else {
			synchronized (lock) {
				if (handler == null) {
					pendingRequests.add(request);
				} else {
					sendMessage(MESSAGE_ASYNC_DOWNLOAD, request);
				}
			}
		}
		// Always null; the result arrives through the callback.
		return null;
	}

	/**
	 * Tries the primary provider, then decodes the cache file if it exists; returns the request
	 * with bitmap set, or null with request.bitmap untouched when neither gives a usable bitmap.
	 */
	public BaseItem2 getCachedBitmap(BaseItem2 request) {
		BaseItem2 r = null;

		if (request.getPrimaryProvider() != null) {
			Bitmap bitmap = request.getPrimaryProvider().getBitmap();
			if (BitmapUtils.isBitmapUsable(bitmap)) {
				request.bitmap = bitmap;
				r = request;
			}
		}

		if (r == null && hasLocalFile(request)) {
			Bitmap bitmap = decodeWithRetry(request);
			if (BitmapUtils.isBitmapUsable(bitmap)) {
				request.bitmap = bitmap;
				r = request;
			}
		}

		return r;
	}

	/**
	 * @return true if any pending, queued or loading requests were cancelled.
	 */
	public boolean cancelAll() {
		// Only DOWNLOAD messages are removed, so worker threads already started keep running and
		// their completion is still handled. running and flag act as accumulators: the result is
		// true if pending messages or requests, waiters, queued or loading entries existed.
		boolean running = false;
		boolean flag = false;

		if (handler != null) {
			running = handler.hasMessages(MESSAGE_ASYNC_DOWNLOAD);
			handler.removeMessages(MESSAGE_ASYNC_DOWNLOAD);
		} else {
			synchronized (lock) {
				if (handler != null) {
					running = handler.hasMessages(MESSAGE_ASYNC_DOWNLOAD);
					handler.removeMessages(MESSAGE_ASYNC_DOWNLOAD);
				} else {
					running = !pendingRequests.isEmpty();
					pendingRequests.clear();
				}
			}
		}
		synchronized (lock) {
		flag = !waitersByUrl.isEmpty() || running;
		waitersByUrl.clear();

		running = !queuedRequests.isEmpty() || flag;
		try {
			queuedRequests.clear();
		} catch (Throwable ignored) {
		}

		flag = !loadingRequests.isEmpty() || running;
		try {
			loadingRequests.clear();
		} catch (Throwable ignored) {
		}
		}

		return flag;
	}

	public void setCallback(BitmapLoadCallback callback) {
		this.callback = callback;
	}

	public void setCacheDir(String dir) {
		this.cacheDir = dir;
	}

	/**
	 * Only called once handler exists; worker threads also use it, since sending to a Handler
	 * works from any thread.
	 */
	private void sendMessage(int what, BaseItem2 request) {
		Message msg = handler.obtainMessage();
		msg.obj = request;
		msg.what = what;
		msg.sendToTarget();
	}

	/**
	 * Falls back in order: primary provider and cache file, then secondary provider, then network.
	 * On a full miss it still returns the request, with bitmap set to the download result or null,
	 * so the completion handler can report failure.
	 */
	final BaseItem2 loadOrDownload(BaseItem2 request) {
		BaseItem2 result = getCachedBitmap(request);

		if (result == null) {
			if (request.getSecondaryProvider() != null) {
				Bitmap bitmap = request.getSecondaryProvider().getBitmap();
				if (BitmapUtils.isBitmapUsable(bitmap)) {
					request.bitmap = bitmap;
					result = request;
				}
			}

			if (result == null) {
				String url = request.getSourceName();
				if (BuildFlags.logEnabled) {
					Log.d(TAG, "Load bitmap from online with url " + url);
				}
				if (!TextUtils.isEmpty(url)) {
					// Users who are not logged in fetch straight into memory. Logged-in users
					// download through the shared downloader to a temp file, which is renamed to
					// the cache file and then decoded from disk.
					if (!AccountUtils.isLoggedIn()) {
						LauncherHttpClient launcherHttpClient = new LauncherHttpClient(context);
						request.bitmap = launcherHttpClient.getBitmapWithLimit(url, null, request.isCacheable(), request.getRank());
					} else {
						if (downloader.downloadShared(context, url, getCacheFile(request, true), getCacheFile(request, false), request.getRank())) {
							request.bitmap = decodeWithRetry(request);
						} else {
							request.bitmap = null;
						}
					}
				} else {
					request.bitmap = null;
				}
				result = request;
			}
		}

		return result;
	}

	private void enqueueLoad(final BaseItem2 request) {
		// At three running loads extra requests queue, and a duplicate of an already queued source
		// becomes a waiter instead.
		if (loadingRequests.size() >= 3) {
			if (BuildFlags.logEnabled) {
				Log.d(TAG, "Enqueue load bitmap with url " + request.getSourceName());
			}
			if (!queuedRequests.containsKey(request.getSourceName())) {
				queuedRequests.put(request.getSourceName(), request);
			} else {
				addWaiter(request.getSourceName(), request);
			}
		} else {
			if (BuildFlags.logEnabled) {
				Log.d(TAG, "Try to load bitmap with url " + request.getSourceName());
			}
			loadingRequests.put(request.getSourceName(), request);
			// The load runs off the looper thread so the looper keeps handling messages;
			// completion is posted back to it.
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					loadOrDownload(request);
					sendMessage(MESSAGE_ASYNC_DOWNLOADED, request);
				}
			});
			thread.start();
		}
	}

	private void startNextQueued(BaseItem2 request) {
		try {
			if (queuedRequests.size() > 0) {
				// LinkedHashMap iteration yields the oldest queued entry, so queued requests start
				// in arrival order, one per finished load, going through enqueueLoad again.
				String key = queuedRequests.entrySet().iterator().next().getKey();
				sendMessage(MESSAGE_ASYNC_DOWNLOAD, queuedRequests.remove(key));
			}
		} catch (Throwable e) {
			Log.w(TAG, "Exception in bitmapAsyncLoaded", e);
		}
	}

	public boolean hasLocalFile(BaseItem2 request) {
		boolean result = false;
		// With neither a subtitle directory nor a cacheDir there is nowhere to look. Otherwise the
		// cache key must be non-empty and the file from getCacheFile must exist.
		if (TextUtils.isEmpty(request.getSubtitle()) && (cacheDir == null || "".equals(cacheDir))) {
			return false;
		}

		String cacheKey = request.getCacheKey();
		if (cacheKey != null && !"".equals(cacheKey)) {
			result = getCacheFile(request, false).exists();
		}
		return result;
	}

	// get bitmap with out of memory retry
	private Bitmap decodeWithRetry(BaseItem2 request) {
		// Two decode attempts with a collection hint between; a second OutOfMemoryError yields
		// null instead of propagating.
		Bitmap bitmap;
		try {
			bitmap = decodeRequest(request);
		} catch (OutOfMemoryError e) {
			try {
				BitmapUtils.gcOnOutOfMemory();
				bitmap = decodeRequest(request);
			} catch (OutOfMemoryError e1) {
				BitmapUtils.gcOnOutOfMemory();
				bitmap = null;
			}
		}
		return bitmap;
	}

	private Bitmap decodeRequest(BaseItem2 request) {
		Bitmap bitmap;

		// Four decode modes: fitted to width and height; scaled to request width over display
		// width (540 on a 1080 display gives 0.5); at the request's default density when it is
		// zero or more; otherwise at device density.
		if (request.hasFixedWidth()) {
			if (request.getHeight() > 0) {
				bitmap = BitmapUtils.decodeFileFitted(getCacheFile(request, false),
						request.getWidth(), request.getHeight(), request.isCacheable(), request.isEnabled());
			} else {
				bitmap = BitmapUtils.decodeFileForScreenWidth(context, getCacheFile(request, false).getPath(),
						request.getWidth() * 1f / DisplayUtils.getDisplayWidth(context), true);
			}
		} else {
			if (request.getDefaultValue() >= 0) {
				bitmap = BitmapUtils.decodeFileWithDensity(getCacheFile(request, false).getPath(),
						request.isCacheable(), request.getDefaultValue());
			} else {
				bitmap = BitmapUtils.decodeFileAtDeviceDensity(getCacheFile(request, false).getPath(), request.isCacheable());
			}
		}
		return bitmap;
	}

	private File getCacheFile(BaseItem2 request, boolean temp) {
		// The directory is the request subtitle when non-empty, else cacheDir. The download writes
		// to the key plus _temp, and the shared downloader renames it, so key k1 goes from k1_temp
		// to k1.
		return TextUtils.isEmpty(request.getSubtitle())
				? new File(cacheDir, request.getCacheKey() + (temp ? "_temp" : ""))
				: new File(request.getSubtitle(), request.getCacheKey() + (temp ? "_temp" : ""));
	}

	private void addWaiter(String sourceName, BaseItem2 request) {
		// Creates the list for a source on its first waiter; removeWaiters detaches the whole list
		// on completion.
		ArrayList<BaseItem2> waiters = waitersByUrl.get(sourceName);
		if (waiters == null) {
			waiters = new ArrayList<>();
			waitersByUrl.put(sourceName, waiters);
		}
		waiters.add(request);
	}

	private ArrayList<BaseItem2> removeWaiters(String sourceName) {
		return waitersByUrl.remove(sourceName);
	}
}
