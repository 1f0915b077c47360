/*
 * Statistics reporting routed through a static send(type, id, maps, label) call. A lazily created
 * singleton implements StatisticsSink: report maps numeric report types to event ids, sends them
 * and logs an event on a background task. Static helpers build string maps or labels for unlocks,
 * launches, exits, sessions, tracked events and errors. Exceptions become either a sanitized
 * message or a full stack-trace text before going through sendError.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;

public class StatisticsAgent implements StatisticsSink {
	private static StatisticsAgent instance = null;
	private static boolean ready = false;

	/**
	 * Lazy creation without synchronization.
	 */
	public static StatisticsAgent getInstance() {
		if (instance == null)
			instance = new StatisticsAgent();
		return instance;
	}

	@Override
	public void report(int reportType, String type) {
		if (AppPaths2.debugEnabled)
			Log.d("TelmerexAgent", "statistics:" + reportType);
		// map the report type to the event id that gets sent
		int eventId = 0;
		// Types not listed leave eventId at 0, so nothing is sent or logged. For example, report
		// type 2 sends event 7 under id "41" with label "7". Types 9027 and 9503 share event 10.
		switch (reportType) {
		case 1:
			eventId = 1;
			break;
		case 2:
			eventId = 7;
			break;
		case 3:
			eventId = 8;
			break;
		case 4:
			eventId = 4;
			break;
		case 5:
			eventId = 6;
			break;
		case 6:
			eventId = 5;
			break;
		case 7:
			eventId = 3;
			break;
		case 10:
			eventId = 9;
			break;
		case 11:
			eventId = 2;
			break;
		case 9027:
		case 9503:
			eventId = 10;
			break;
		default:
			break;
		}

		if (eventId != 0) {
			send(4, "41", null, String.valueOf(eventId));
			// The event log call runs off the caller's thread.
			AsyncTask2.execute(new Runnable() {
				@Override
				public void run() {
					EventLogger2.logEvent(LockerApp.appContext, "14", null);
				}
			});
		}
	}

	public static void init(Context context) {
	}

	public static void send(int type, String id, HashMap<String, String>[] data, String label) {
	}

	/**
	 * Null or empty values are stored as "", so the key is always present in the map.
	 */
	private static void putOrEmpty(HashMap<String, String> map, String key, String value) {
		if (!TextUtils.isEmpty(value))
			map.put(key, value);
		else
			map.put(key, "");
	}

	/**
	 * Returns null for null or empty input; otherwise each listed separator becomes an underscore,
	 * so "a b:c" becomes "a_b_c".
	 */
	private static String sanitize(String value) {
		String result = null;
		if (!TextUtils.isEmpty(value))
			result = value.replace(" ", "_").replace("^", "_").replace("`", "_").replace("[", "_").replace("]", "_")
					.replace(",", "_").replace(":", "_").replace(";", "_");
		return result;
	}

	public static void sendError(String msg) {
		if (TextUtils.isEmpty(msg))
			return;

		HashMap<String, String> paramMap = new HashMap<String, String>();
		putOrEmpty(paramMap, "err", msg);

		// The message is sent both as the event id and under the "err" key.
		send(9, msg, new HashMap[] { paramMap }, null);
	}

	public static void reportException(String msg, Throwable e) {
		String error = null;
		boolean causedByPrefix = false;
		// Without a throwable, the message gets a fixed header line when the app context exists,
		// is sanitized and is prefixed with "Caused by: ". Null inputs end up as the text "null"
		// through string concatenation.
		if (e == null) {
			error = msg;
			if (LockerApp.appContext != null) {
				error = "锁屏场景加载错误\n" + error;
			}
			error = sanitize(error);
			causedByPrefix = true;
		} else {
			if (!TextUtils.isEmpty(msg)) {
				// Wrapping makes the printed trace start with the message, with the original
				// exception as its cause; this trace text is not sanitized.
				e = new Throwable(msg, e);
			}

			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			pw.close();
			error = sw.toString();
		}
		sendError((causedByPrefix ? "Caused by: " : "") + error);
	}

	public static void countUnlockTimes() {
		Log.w("Zero", "countUnlockTimes.............");
		send(6, "15", null, null);

		StatisticsStore ss = new StatisticsStore(LockerApp.appContext);
		long lastTime = ss.getLastReportTime();
		// Records the report time when none is stored (0) or the last one is more than 3 minutes
		// (180000 ms) old. The store is closed before the async log call.
		if (lastTime == 0 || System.currentTimeMillis() - lastTime > 3 * 60000) {
			ss.updateReportTime();
		}
		ss.close();

		AsyncTask2.execute(new Runnable() {
			@Override
			public void run() {
				EventLogger2.logEvent(LockerApp.appContext, "14", null);
			}
		});
	}

	public static void reportLaunch(String caller) {
		send(4, "49", null, caller);
	}

	public static void reportExit(String caller) {
		send(4, "4A", null, caller);
	}

	public static void reportRole(String role) {
		send(4, "2N", null, role);
	}

	public static void setContext(Context ctx) {
	}

	public static void reportNothing(String pkgname) {
	}

	public static void reportSession() {
		send(6, "3D", null, null);
	}

	public static void trackEvent(String actionId, int version, int status) {
		trackEventWithId("A0", actionId, version, status);
	}

	public static void trackEventWithId(String id, String actionId, int version, int status) {
		trackEventDetailed(id, actionId, version, "1", "1", status);
	}

	public static void trackEventDetailed(String id, String actionId, int version, String n1, String n2, int status) {
		HashMap<String, String> map = new HashMap<String, String>(4);
		String suffix = "b";
		// Status 0 and any unlisted status give "b", and 1 gives "c", so status 1 with version 3
		// yields V = "c3".
		switch (status) {
		case 0:
			suffix = "b";
			break;
		case 1:
			suffix = "c";
			break;
		default:
			break;
		}
		map.put("V", suffix + version);
		map.put("P", n1);
		map.put("T", n2);
		map.put("I", actionId);
		send(7, id, new HashMap[] { map }, null);
	}
}
