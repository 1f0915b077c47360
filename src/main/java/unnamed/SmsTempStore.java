package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class SmsTempStore {

    public static final Uri smsTempUri = Uri.withAppendedPath(AppProviderUris.BASE_URI, "smsTempTable");

    public static boolean markSmsRead(Context context, long id) {
        boolean result = false;
        final ContentValues values = new ContentValues();
        values.put("read", "1");
        result = (context.getContentResolver().update(smsTempUri, values, "_id=?", new String[] {
                String.valueOf(id)
        }) > 0);
        return result;
    }

    public static boolean saveSmsMessages(Context context, List<SmsItem> smsList) {
        boolean saveOk = false;
        try {
            // Pre-process the content values
            int i = 0;
            final ContentValues[] values = new ContentValues[smsList.size()];
            for (SmsItem contact : smsList) {
                values[i] = new ContentValues();
                values[i].put("_id", contact.getId());
                values[i].put("thread_id", contact.getThreadId());
                values[i].put("address", contact.getNumber());
                values[i].put("body", contact.getBody());
                values[i].put("name", contact.getName());
                values[i].put("date", contact.getDate());
                i++;
            }
            int rows = context.getContentResolver().bulkInsert(smsTempUri, values);
            saveOk = rows > 0 ? true : false;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return saveOk;
    }

    public static boolean deleteSmsNotIn(Context context, long[] ids) {
        final StringBuilder builder = new StringBuilder();
        final int length = ids.length;
        for (int i = 0; i < length; i++) {
            builder.append("\'" + ids[i] + "\',");
        }
        builder.deleteCharAt(builder.length() - 1);
        boolean result = false;
        int rows = 0;

        if (AppPaths2.debugEnabled) {
            Logger2.debug("FL.MySmsTable", "[-] 删除短信数据条件 ids = " + builder.toString());
        }
        // The ids are numeric, so the list can be placed into the selection directly
        rows = context.getContentResolver().delete(smsTempUri,
                "_id NOT IN ( " + builder.toString() + " )", null);
        result = (rows > 0);
        return result;
    }

    public static long[] getReadSmsIds(Context context) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(smsTempUri, null, "read =?", new String[] {
                "1"
            }, null);
            if (null != cursor) {
                if (cursor.getCount() == 0) {
                    return null;
                }
                final long[] ids = new long[cursor.getCount()];
                int i = 0;
                while (cursor.moveToNext()) {
                    ids[i] = (cursor.getLong(cursor.getColumnIndex("_id")));
                    i++;
                }
                return ids;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return null;
    }

    public static List<SmsItem> getUnreadSms(Context context) {
        Cursor cursor = null;
        List<SmsItem> smsList = null;
        try {
            cursor = context.getContentResolver().query(smsTempUri, null, "read =?", new String[] {
                "0"
            }, null);
            if (null != cursor) {
                if (cursor.getCount() == 0) {
                    return null;
                }
                smsList = new ArrayList<SmsItem>();
                while (cursor.moveToNext()) {
                    final SmsItem message = new SmsItem();
                    fillSmsMessage(cursor, message);
                    smsList.add(message);
                }
                return smsList;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return null;
    }

    private static void fillSmsMessage(Cursor cursor, final SmsItem message) {
        message.setId(cursor.getLong(cursor.getColumnIndex(("_id"))));
        message.setThreadId(Long.valueOf(cursor.getString(cursor.getColumnIndex(("thread_id")))).longValue());
        message.setNumber(cursor.getString(cursor.getColumnIndex(("address"))));
        message.setDate(Long.valueOf(cursor.getString(cursor.getColumnIndex(("date")))).longValue());
        message.setBody(cursor.getString(cursor.getColumnIndex(("body"))));
        message.setName(cursor.getString(cursor.getColumnIndex(("name"))));
    }

    public static boolean deleteAllSms(Context context) {
        int rows = context.getContentResolver().delete(smsTempUri, null, null);
        return rows > 0;
    }

}
