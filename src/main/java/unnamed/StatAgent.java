/*
 * Uploads statistics events through a list of transport protocols chosen at init from a digit
 * string. fillHeader stamps each event with a header, encodeData encodes it, and sendToProtocols
 * offers it to each protocol in turn until one succeeds. sendStoredData drains the CacheManager2
 * queue through the same path, while sendRealtime sends a single event. A per-appkey send counter,
 * a stored last failure and the shared appContext link these calls. Without protocols every send
 * returns false.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StatAgent {
  public static boolean enabled = true;
  /**
   * Static and never cleared, so calling init a second time appends a second set.
   */
  private static List<Protocol> protocols = new ArrayList<Protocol>();
  private static Context appContext;

  public static long getSendTimes(Context ctx, String appKey) {
    // Defaults to 1 when the stored counter cannot be read.
    long times = 1L;
    try {
      times = SdkConfig.getCounter(ctx, appKey);
    } catch (Exception e) {
      Logger.log("Network", "", e);
    }
    return times;
  }

  /**
   * Synchronized so that two successes cannot both read the same count and lose an increment.
   */
  public static synchronized void increaseSendTimes(Context ctx, String appKey) {
    long count = SdkConfig.getCounter(ctx, appKey) + 1L;
    Logger.log("Network", "" + count + "--------------ttimes加了1");
    SdkConfig.setCounter(ctx, count, appKey);
  }

  public static void init(Context context) {
    // Appending "" turns a null result into the text "null", whose letters fail to parse and yield
    // no protocols.
    String codes = SdkConfig.getProtocolCodes(context) + "";
    // Only the first ten characters are inspected, one possible protocol per character.
    for (int i = 0; i < 10; i++) {
      Protocol p = createProtocol(context, codes, i);
      if (p != null) {
        protocols.add(p);
      }
    }
    Logger.log("Network", "共有" + protocols.size() + "个协议");
    appContext = context.getApplicationContext();
  }

  private static Protocol createProtocol(Context context, String codes, int index) {
    Protocol p = null;
    // An index equal to the length passes this check, but the substring then throws and the
    // exception is swallowed, giving null. For codes "31", index 0 yields nothing, index 1 yields
    // a protocol and index 2 yields null.
    if (codes == null || codes.length() < index) return p;

    Integer code = 0;
    try {
      code = Integer.parseInt(codes.substring(index, index + 1));
      // Only code 1 maps to a protocol; every other digit, and any non-digit, produces null.
      switch (code.intValue()) {
        case 1:
          p = ProtocolFactory.create(code.intValue());
          break;
      }
    } catch (Exception e) {
    }

    return p;
  }

  public static boolean hasProtocols() {
    return protocols.size() != 0;
  }

  static String encodeData(JSONObject data)
          throws Exception
  {
    String s = data.toString();

    Logger.log("sendData", s);
    // The body is passed through Logger.encodeBody and sent as form-style parameters.
    String sendStr = "p=sdk&content=" + Logger.encodeBody(s);
    Logger.log("sendData", sendStr);

    return sendStr;
  }

  public static JSONObject fillHeader(Context context, JSONObject data) {
    if (context == null || data == null) {
      return data;
    }
    try {
      String appKey = Logger.getAppKey(context);

      // An event carrying "exception" always gets a freshly built header, with any existing header
      // merged into it. Otherwise an existing header is kept as it is, and a new one is built only
      // when none exists.
      boolean isNeedMerge = data.has("exception");

      JSONObject dh = data.has("header") ? data.getJSONObject("header") : null;
      if ((dh != null) && (dh.has("k"))) {
        // A "k" in the existing header takes the place of the app key from Logger.getAppKey when a
        // header is built.
        appKey = dh.getString("k");
      }

      JSONObject h = null;

      if ((dh == null) || (isNeedMerge)) {
        h = HeaderBuilder.build(context, appKey, isNeedMerge);
      }
      if ((isNeedMerge) && (dh != null)) {
        HeaderBuilder.merge(h, dh);
      }

      if (h != null) {
        data.put("header", h);
      }

      // From here on, h is whichever header ended up in data.
      if (h == null) {
        h = dh;
      }

      if (appContext == null) {
        appContext = context.getApplicationContext();
      }

      try {
        String appkey = h.getString("k");
        // tt is the stored send count for this header's app key, which increaseSendTimes raises
        // after each successful send.
        long tt = getSendTimes(appContext, appkey);
        h.put("tt", tt);
      } catch (Exception e) {
        if (Logger.isEnabled(SdkConfig.getLogLevel(appContext), 2)) {
          CrashReporter.report(appContext, Logger.stackTraceToString(e), "dcsdk");
        }
        Logger.log("Network", "", e);
      }

      if (Logger.isEnabled(SdkConfig.getLogLevel(appContext), 0)) {
        JsonUtil.put(h, "LIP", (Object) Prefs.get(appContext, "LastIP", null));
      }

      // With feature 12 on, the current terminate session is appended to data's "terminate" array
      // unless an entry with the same session id, compared ignoring case, is already there. An
      // existing "sn" is then set to the array's length, for example 3 after appending to two
      // entries.
      if (SdkConfig.getFeatureFlags(appContext).isEnabled(12)) {
        JSONObject ts = TerminateSession.getCurrent(appContext);

        if (ts != null) {
          JSONArray terminate = JsonUtil.getArray(data, "terminate");

          boolean isExist = false;
          for (int i = 0; i < terminate.length(); i++) {
            JSONObject node = terminate.getJSONObject(i);
            if (node.getString("session").equalsIgnoreCase(ts.getString("session"))) {
              isExist = true;
              break;
            }
          }
          if (!isExist) {
            terminate.put(ts);
          }

          if (h.has("sn")) {
            h.put("sn", terminate.length());
          }

        } else {
          Logger.log("QHStatAgent", "currentTerminate is null");
        }
      }
    } catch (Exception e) {
      if (Logger.isEnabled(SdkConfig.getLogLevel(appContext), 2)) {
        CrashReporter.report(appContext, Logger.stackTraceToString(e), "dcsdk");
      }
    }

    return data;
  }

  public static void sendStoredData()
  {
    Logger.log("Network", "get next Package");
    // Each pass handles the oldest stored record. Empty data ends the loop, while a "{}" or
    // unparsable record is deleted and skipped.
    do
    {
      byte[] fileData = CacheManager2.getFirst(appContext);
      if (fileData.length <= 0) {
        break;
      }

      JSONObject data = null;
      try {
        String data4bytes = Logger.decodeBytes(fileData);
        if (data4bytes.equals("{}")) {
          CacheManager2.removeFirst(appContext);
          continue;
        }

        data = new JSONObject(data4bytes);
        Logger.log("QHStatAgent", "FileData: " + data.toString());
      } catch (Exception e) {
        Logger.log("QHStatAgent", Logger.bytesToString(fileData));
        Logger.log("Network", "", e);
        CacheManager2.removeFirst(appContext);
        if (Logger.isEnabled(SdkConfig.getLogLevel(appContext), 2)) {
          CrashReporter.report(appContext, Logger.stackTraceToString(e), "dcsdk");
        }
        continue;
      }
      if (data == null) {
        break;
      }

      try {
        boolean success = sendToProtocols(appContext, data);
        CrashReporter.setPending(!success);
        // A failed send stops draining and keeps the record for the next attempt. If feature 2 is
        // on, the record is removed instead and the loop moves on.
        if ((!success) && 
          (!FeatureFlags.isEnabled(2))) break;
        CacheManager2.removeFirst(appContext);
      }
      catch (Exception e) {
        Logger.log("Network", "Got exception while trying to submit event data: " + data.toString(), e);

        // An exception during sending marks the report as pending and abandons the rest of the
        // queue without removing this record.
        CrashReporter.setPending(true);

        return;
      }
    }
    while (true);
  }

  public static void flushStoredData()
  {
    sendStoredData();
  }

  public static boolean sendRealtime(Context context, JSONObject data)
  {
    Logger.log("QHStatAgent", "实时上报");
    // The store is opened on the shared appContext while the send uses the caller's context. begin
    // and end bracket the send, and close always runs, even when sending fails.
    EventStore store = EventStore.open(appContext, "report");
    try {
      store.begin();

      boolean sent = sendToProtocols(context, data);

      return sent;
    }
    catch (Exception e) {
      Logger.log("Network", "", e);
      return false;
    } finally {
      store.end();

      store.close();
    }
  }

  /**
   * Synchronized so that one event at a time goes through the header fill and the shared
   * Network_PP and Network_ER preferences.
   */
  private static synchronized boolean sendToProtocols(Context context, JSONObject data)
  {
    if (!hasProtocols()) {
      Logger.logWarn("Network", "网络接口尚未初始化！");
      return false;
    }

    try
    {
      // Failures here are logged and the send goes ahead.
      NetworkFlusher.flush(appContext);
    } catch (Exception e) {
      Logger.log("Network", "", e); }
    boolean flag;
    try
    {
      data = fillHeader(context, data);

      flag = false;
      // Protocols are tried in init order. The first success returns true at once, so a later
      // protocol sees only events the earlier ones failed to send.
      for (Protocol p : protocols) {
        if (p == null) {
          continue;
        }
        Logger.log("Network", "NetworkId:" + p.getNetworkId());
        try
        {
          long pp = Prefs.get(context, "Network_PP", 0L);
          // A previous failure, stored as the failing protocol's network id in Network_PP, is
          // reported in the header as pp, with its message as er. Colons, quotes, commas and
          // square brackets in the message are replaced by full-width look-alikes.
          if (pp > 0L) {
            JsonUtil.putNested(data, "header", "pp", Long.valueOf(pp));

            String er = Prefs.get(context, "Network_ER", null);
            if (er != null) {
              er = er.replace(":", "：").replace("\"", "“").replace(",", "，").replace("[", "【").replace("]", "】");
            }
            JsonUtil.putNested(data, "header", "er", er);
          }

          String sendStr = encodeData(data);

          SendResult result = p.send(context, sendStr);
          Logger.log("Network", result.getSuccess() + "-----------");
          if (result.getSuccess()) {
            flag = true;

            try {
              DateStore.recordSend(appContext, PrefKey.LastSendDate.name());
              String appkey = JsonUtil.getString(data.getJSONObject("header"), "k", "");
              Logger.log("Network", "解析处来的header里的appkey----------" + appkey);
              increaseSendTimes(context, appkey);
              Prefs.remove(context, "Network_PP");
              Prefs.remove(context, "Network_ER");
              StatsInitializer.saveValue(context, "LastVersion", (Object) SdkConfig.getVersion());
              // On success, the failure record is cleared and the counter raised; if this
              // bookkeeping throws, the send still counts as successful.
              return flag;
            }
            catch (Exception e) {
              Logger.log("Network", e.toString());
              return flag;
            }
          }
          // Remembers this protocol's id and error message, which the next protocol attempt or the
          // next event will report.
          Prefs.put(context, "Network_PP", p.getNetworkId());
          Prefs.put(context, "Network_ER", result.getMessage());
        } catch (Exception e) {
          Logger.log("Network", "", e);
        }
      }
      return flag;
    } catch (OutOfMemoryError e) {
      Logger.log("Network", "", e);
    } catch (InternalError e) {
      Logger.log("Network", "", e);
    } catch (StackOverflowError e) {
      Logger.log("Network", "", e);
    } catch (Exception e) {
      Logger.log("Network", "", e);
    }
    return false;
  }
}
