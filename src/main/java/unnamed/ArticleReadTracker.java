package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class ArticleReadTracker {
    public static void markRead(Context context, FeedItem news) {
        if (null != news) {
            ContentValues cv = new ContentValues();
            final String urlHash = UrlHasher.hash(news.pageUrl);
            cv.put("url", urlHash);
            cv.put("t", System.currentTimeMillis());
            NewsDatabaseHelper db = NewsDatabaseHelper.getInstance();
            db.getWritableDatabase().insert(READ_NEWS_HISTORY_TABLE, null, cv);
        }
    }

    public static boolean isRead(String url) {
        boolean isRead = false;
        SQLiteDatabase database = NewsDatabaseHelper.getInstance().getReadableDatabase();
        Cursor pick = null;
        try {
            pick = database.query(READ_NEWS_HISTORY_TABLE, new String[]{"_id"}, "url=?",
                    new String[]{UrlHasher.hash(url)}, null, null, null);
            isRead = pick.getCount() > 0;
        } catch (Throwable e) {
        } finally {
            IoUtils.closeQuietly(pick);
        }
        return isRead;
    }

    /** news 已读表, 所有的已读 */
    private static final String READ_NEWS_HISTORY_TABLE = "read_news_history";
}
