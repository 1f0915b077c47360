package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.telmerex.flocker.api.dtd.font.FontData;

import java.util.ArrayList;
import java.util.List;

public class FontStore {
    public static synchronized boolean insertFont(Context context, int code, String ttname, String imageUrl, long size,
            String url) {
        boolean result = false;
        try {
            final ContentValues values = new ContentValues();
            values.put("font_code", code);
            values.put("ttf_name", ttname);
            values.put("image_url", imageUrl);
            values.put("font_size", size);
            values.put("font_url", url);
            context.getContentResolver().insert(FontUris.CONTENT_URI, values);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static synchronized FontData getFontByCode(Context context, int code) {
        Cursor cursor = null;
        FontData font = null;
        try {
            cursor = context.getContentResolver().query(FontUris.CONTENT_URI, null,
                    "font_code =? ",
                    new String[] {
                        String.valueOf(code)
                    },
                    null);
            if (null == cursor) {
                return null;
            }
            while (cursor.moveToNext()) {
                font = new FontData();
                font.fontCode = cursor.getInt(cursor.getColumnIndex("font_code"));
                font.ttfName = cursor.getString(cursor.getColumnIndex(("ttf_name")));
                font.imageUrl = cursor.getString(cursor.getColumnIndex(("image_url")));
                font.fontlibSize = cursor.getLong(cursor.getColumnIndex(("font_size")));
                font.fontlibUrl = cursor.getString(cursor.getColumnIndex(("font_url")));
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return font;
    }

    public static synchronized List<FontData> getAllFonts(Context context) {
        Cursor cursor = null;
        final List<FontData> fonts = new ArrayList<FontData>();
        FontData font = null;
        try {
            cursor = context.getContentResolver().query(FontUris.CONTENT_URI, null, null, null, null);
            if (null == cursor) {
                return null;
            }
            while (cursor.moveToNext()) {
                font = new FontData();
                font.fontCode = cursor.getInt(cursor.getColumnIndex("font_code"));
                font.ttfName = cursor.getString(cursor.getColumnIndex(("ttf_name")));
                font.imageUrl = cursor.getString(cursor.getColumnIndex(("image_url")));
                font.fontlibSize = cursor.getLong(cursor.getColumnIndex(("font_size")));
                font.fontlibUrl = cursor.getString(cursor.getColumnIndex(("font_url")));
                fonts.add(font);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return fonts;
    }

}
