package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the lock screen's "chicks" (unread text messages and missed calls) into
 * GlobalParams.rmsItemList and GlobalParams.lockItemList. The scene broadcasts
 * com.qigame.lock.chick.notification after both so its widgets refresh. Without the read
 * permission a list is left empty.
 */
public class ChickBroadcaster {

    public static void requestSmsChicks() {
        List<SmsItem> items = new ArrayList<SmsItem>();
        Cursor c = null;
        try {
            Context context = LockerApp.appContext;
            c = context.getContentResolver().query(Uri.parse("content://sms/inbox"),
                    new String[]{"_id", "thread_id", "address", "body", "date"}, "read = ?", new String[]{"0"}, "date DESC");
            while (c != null && c.moveToNext()) {
                SmsItem item = new SmsItem();
                item.setId(c.getLong(0));
                item.setThreadId(c.getLong(1));
                item.setNumber(c.getString(2));
                item.setBody(c.getString(3));
                item.setDate(c.getLong(4));
                items.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) c.close();
        }
        GlobalParams.rmsItemList = items;
    }

    public static void requestPhoneChicks() {
        List<CallLogItem> items = new ArrayList<CallLogItem>();
        Cursor c = null;
        try {
            c = LockerApp.appContext.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[]{CallLog.Calls._ID},
                    CallLog.Calls.TYPE + " = ? AND " + CallLog.Calls.NEW + " = ?",
                    new String[]{String.valueOf(CallLog.Calls.MISSED_TYPE), "1"}, null);
            while (c != null && c.moveToNext()) {
                items.add(new CallLogItem());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) c.close();
        }
        GlobalParams.lockItemList = items;
    }
}
