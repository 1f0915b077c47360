/*
 * Opens the SQLite file qigamediylock.db at schema version 1 and attaches an in-memory database
 * named memory_db, whose tables MemoryDbTables creates. onCreate builds the persistent tables and
 * seeds diy_categorys from an XML resource. getWritableDatabase opens the file, deleting it and
 * trying once more if the first open throws. It then attaches memory_db if that has not yet
 * succeeded. getReadableDatabase hands out a base-class writable handle until the attach has
 * succeeded, and a readable one after that.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.telmerex.flocker.R;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 数据库的操作类
 */
public final class DiyDbHelper extends SQLiteOpenHelper {
    /**
     * Set only after both the ATTACH and the memory table creation succeed. Until then, every
     * getWritableDatabase call tries the attach again.
     */
    private boolean memoryAttached;
    private Context context;

    public DiyDbHelper(Context context) {
        // Version 1 is handed to the base helper, which compares it with the stored version to
        // choose between onCreate and onUpgrade.
        super(context, "qigamediylock.db", null, 1);
        this.context = context;
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        synchronized (this) {
            SQLiteDatabase db;
            // Before the attach, super.getWritableDatabase is called directly, which opens the
            // file without going through the attach step below.
            if (memoryAttached) {
                db = super.getReadableDatabase();
            } else {
                db = super.getWritableDatabase();
            }

            return db;
        }
    }

    /**
     * 获取可写数据库，失败时删除数据库文件后重试，并挂载内存数据库
     */
    @Override
    public SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase db;
        try {
            db = super.getWritableDatabase();
        } catch (Exception e) {
            // Deleting the file makes the retry open an empty database, so onCreate runs again. A
            // second failure is thrown to the caller.
            LockerApp.appContext.deleteDatabase("qigamediylock.db");
            db = super.getWritableDatabase();
        }
        // The open happens outside the lock, but the check and the attach are inside it, so two
        // threads cannot both attach memory_db.
        synchronized (this) {
            if (!memoryAttached) {
                attachMemoryDb(db);
            }
            return db;
        }
    }

    /**
     * 挂载内存数据库并创建其中的表
     * @param db SQLiteDatabase
     */
    private void attachMemoryDb(SQLiteDatabase db) {
        try {
            // A ':memory:' database exists only for this connection, so its tables have to be
            // created right after each successful attach.
            db.execSQL("ATTACH DATABASE ':memory:' AS memory_db");
            MemoryDbTables.createTables(db);
            memoryAttached = true;
        } catch (Exception e) {
            // Failure is only logged; memoryAttached stays false so a later getWritableDatabase
            // retries.
            Log.e("FL.Core", e.getMessage());
        }

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (AppPaths2.debugEnabled) {
            Logger2.info("FL.Database", "Creating database ...");
        }
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (AppPaths2.debugEnabled) {
            Logger2.info("FL.Database", "Upgrading database from version " + oldVersion + " to " + newVersion + " ...");
        }
        
        // A stored version below 2 reruns the full table creation through onCreate.
        if (oldVersion < 2){
            onCreate(db);
        }
    }
    

    private void createStatisticTable(SQLiteDatabase db) {
        String sql = "CREATE TABLE if NOT EXISTS statistic (_id INTEGER PRIMARY KEY, event_id TEXT, params TEXT, time INTEGER)";

        db.execSQL(sql);
    }
    
    private void createFontsTable(SQLiteDatabase db) {
        String sql = "CREATE TABLE if NOT EXISTS diy_fonts (_id INTEGER PRIMARY KEY, font_code INTEGER DEFAULT 0," +
                         " ttf_name TEXT, image_url TEXT, font_size INTEGER DEFAULT 0, font_url TEXT )";
        db.execSQL(sql);
    }
    /**
     * creates the category table into the database   
     * @param db
     */
    private void createCategoryTable(SQLiteDatabase db){
        String sql = "CREATE TABLE if NOT EXISTS diy_categorys (_id INTEGER PRIMARY KEY" +
                        ", name TEXT, category_code TEXT" +
                        ", widget_type INTEGER DEFAULT 0" +
                        ", sort INTEGER DEFAULT 0 )";
        db.execSQL(sql);
        // Seeding follows table creation directly, so each call inserts the XML rows again.
        loadCategories(db);
    }

    private void loadCategories(SQLiteDatabase db) {
        XmlResourceParser parser = context.getResources().getXml(R.xml.qigame_diy_category);
        try {
            ContentValues initialValues = new ContentValues();

            // Walks every parse event. For each diy_categorys start tag, the first four attributes
            // are taken by position, so their order in the XML decides which column gets which
            // value.
            while (parser.getEventType()!= XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG
                        && parser.getName().equals("diy_categorys")) {

                    // One ContentValues is reused for every row, so it is cleared before being
                    // filled again.
                    initialValues.clear();
                    initialValues.put("name",parser.getAttributeValue(0));
                    initialValues.put("category_code",parser.getAttributeValue(1));
                    initialValues.put("widget_type",parser.getAttributeValue(2));
                    initialValues.put("sort",parser.getAttributeValue(3));
                    // The '_id' argument only matters if the values are empty; _id itself is
                    // assigned by SQLite as the INTEGER PRIMARY KEY.
                    db.insert("diy_categorys", "_id", initialValues);

                }
                parser.next();
                          
            }
        } catch (XmlPullParserException e) {
            // A parse error stops seeding but keeps the rows already inserted; the parser is still
            // closed in finally.
            e.printStackTrace();
        } catch (IOException e){
            e.printStackTrace();
        } finally {
            parser.close();
        }
    }

    private void createTables(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS smsTempTable(_id INTEGER PRIMARY KEY" +
                ", thread_id TEXT" +
                ", address TEXT" +
                ", read INTEGER DEFAULT 0" +
                ", body TEXT" +
                 ", name TEXT" +
                ", date TEXT )";
        db.execSQL(sql);


        // app_position falls back to 10000 when an insert omits it.
        sql = "CREATE TABLE if NOT EXISTS app (_id INTEGER PRIMARY KEY, name TEXT, class_name TEXT" +
                ", package_name TEXT, version TEXT, app_position INTEGER DEFAULT 10000" +
                ", type INTEGER DEFAULT 0 )";
        db.execSQL(sql);

        sql = "CREATE TABLE if NOT EXISTS element (_id INTEGER PRIMARY KEY, obj_type INTEGER DEFAULT 0," +
                " obj_id INTEGER DEFAULT 0, scene_id INTEGER DEFAULT 0, content TEXT )";
        db.execSQL(sql);
        sql = "CREATE INDEX element_scene_id ON element (scene_id)";
        db.execSQL(sql);

        createQrcodeTable(db);
        createSettingsTable(db);
        createStatisticTable(db);
        // DiyTables adds its own tables before the category table is created and seeded.
        DiyTables.createTables(db);//创建表
        createCategoryTable(db);
        createFontsTable(db);
    }

    private void createQrcodeTable(SQLiteDatabase db) {
        String sql = "CREATE TABLE if NOT EXISTS qrcode_history (_id INTEGER PRIMARY KEY" +
                ", text TEXT, format TEXT, display TEXT" +
                ", timestamp INTEGER, details TEXT )";
        db.execSQL(sql);

        // Unique on text, so inserting a second history row with the same text fails.
        sql = "CREATE UNIQUE INDEX qrcode_history_text ON qrcode_history (text)";
        db.execSQL(sql);
    }

    private void createSettingsTable(SQLiteDatabase db) {
        String sql = "CREATE TABLE if NOT EXISTS settings (_id INTEGER PRIMARY KEY, name TEXT, value TEXT )";
        db.execSQL(sql);

        // Unique on name, so each setting name has at most one row.
        sql = "CREATE UNIQUE INDEX settings_name ON settings (name)";
        db.execSQL(sql);
    }

}
