/*
 * Sends one report from a service, whether bound or started. onCreate loads the SDK config and
 * then starts a worker thread named "ss". That thread sets up statistics, config, the cache and
 * the sending agent, then posts a JSON body holding a header and type 1. If the send fails, the
 * header is cached, but only when DateStore has no SurvivalSaveDate entry; if it succeeds, the
 * send date and time are stored. The thread then stops the service, while onStartCommand asks the
 * system to recreate it if it is killed.
 */
package com.qihoo.sdk.report.network;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import org.json.JSONObject;

import unnamed.CacheManager2;
import unnamed.CrashReporter;
import unnamed.DateStore;
import unnamed.HeaderBuilder;
import unnamed.Logger;
import unnamed.PrefKey;
import unnamed.SdkConfig;
import unnamed.SendPriority;
import unnamed.ServiceBinder;
import unnamed.StatAgent;
import unnamed.StatsInitializer;

public class SurvivalService extends Service {
	
	private final static String LOG_TAG = "SurvivalService";
	/**
	 * Binder returned to every client from onBind; it wraps this service instance.
	 */
	private IBinder mBinder = new ServiceBinder(this);

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		try {
			SdkConfig.init(getApplicationContext());
			Logger.info(LOG_TAG, "后台活跃上传服务已启动");
			// Setup and the network send run on their own thread, so onCreate returns without
			// waiting for them.
			Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						StatsInitializer.init(getApplicationContext());
						SdkConfig.loadConfig(getApplicationContext());
						// Cache and agent setup are guarded, so a process that already set them up
						// does not redo it.
						if (!CacheManager2.isReady()) {
							CacheManager2.init(getApplicationContext());
						}
						if (!StatAgent.hasProtocols()) {
							StatAgent.init(getApplicationContext());
						} 
						JSONObject header = HeaderBuilder.build(getApplicationContext(), Logger.getChannel(getApplicationContext()), false);
						JSONObject jobj = new JSONObject();
						jobj.put("header", header);
						jobj.put("type", 1);
						Logger.info(LOG_TAG, jobj.toString());
						// The body is {"header": ..., "type": 1}; a false result means the
						// realtime send did not go through.
						boolean flag = StatAgent.sendRealtime(getApplicationContext(), jobj);
						if (!flag) {
							Logger.info(LOG_TAG, "发送失败，加入本地缓存");
							// Storing SurvivalSaveDate right after caching stops later failures
							// from caching the same header again while that date exists.
							if (!DateStore.hasDate(getApplicationContext(), 
									PrefKey.SurvivalSaveDate.name())) {
								CacheManager2.save(getApplicationContext(), header, 1L, SendPriority.L5);
								DateStore.saveDate(getApplicationContext(), PrefKey.SurvivalSaveDate.name());
							}
						} else {
							resetSendDates(getApplicationContext());
						}
						// Reached only when nothing above throws; after a caught error the service
						// stays running.
						SurvivalService.this.stopSelf();
					} catch (OutOfMemoryError oe) {
						Logger.logcat(LOG_TAG, "", oe);
					} catch (InternalError ie) {
						Logger.logcat(LOG_TAG, "", ie);
					} catch (StackOverflowError se) {
						Logger.logcat(LOG_TAG, "", se);
					} catch (Exception e) {
						// Exceptions are sent to CrashReporter only when Logger.isLoggable accepts
						// level 2 with the report flag; they are logged either way.
						if (Logger.isLoggable(SdkConfig.isReportEnabled(getApplicationContext()), 2)) {
							String log = Logger.stackTraceOf(e);
							CrashReporter.report(getApplicationContext(), log, "dcsdk");
						}
						Logger.logcat(LOG_TAG, "", e);
					}
				}
			}, "ss");
			t.start();
		} catch (Exception e) {
			Logger.logcat(LOG_TAG, "", e);
		}
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY makes the system recreate the service after it is killed, which runs
		// onCreate and the send again.
		return START_STICKY;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}
	
	/**
	 * Package-private so other classes here can mark a successful send through DateStore's date
	 * and time keys.
	 */
	static void resetSendDates(Context context) {
		DateStore.saveDate(context, PrefKey.SurvivalSendDate.name());
		DateStore.saveTime(context, PrefKey.SurvivalSendTime.name());
	}
	
}
