package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telmerex.lib.locker.object.json.JsonElement;

public class SceneObjectStore {

    private static SceneObject querySceneObject(Context context, int sceneId, int objType) {
        SceneObject object = null;
        final Cursor cursor = context.getContentResolver().query(
                SceneObjectUris.CONTENT_URI,
                null,
                "scene_id=? AND obj_type=?",
                new String[] {
                        String.valueOf(sceneId), String.valueOf(objType)
                },
                null);
        if (null != cursor) {
            try {
                if (cursor.moveToFirst()) {
                    object = new SceneObject();
                    fillSceneObject(cursor, object);
                }
            } finally {
                cursor.close();
            }
        }
        return object;
    }

    public static JsonElement getSceneJson(Context context, int sceneId, int objType) {
        final SceneObject object = querySceneObject(context, sceneId, objType);
        JsonElement json = null;
        if (null != object) {
            final String content = object.getContent();
            // A stored literal "null" means no content
            if (!TextUtils.isEmpty(content) && !"null".equals(content)) {
                try {
                    json = new Gson().fromJson(content, JsonElement.class);
                    json.setObjType(objType);
                } catch (JsonParseException je) {
                    Logger2.e("JsonParseException:", je.getMessage());
                    StatisticsAgent.reportNothing("Utils getUpdateDownHashMap");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return json;
    }

    public static JsonElement getSceneJsonById(Context context, int sceneId, int objType, int objId) {
        final SceneObject object = querySceneObjectById(context, sceneId, objType, objId);
        JsonElement json = null;
        if (null != object) {
            final String content = object.getContent();
            if (!TextUtils.isEmpty(content) && !"null".equals(content)) {
                try {
                    json = new Gson().fromJson(content, JsonElement.class);
                    json.setObjType(objType);
                    json.setObjId(objId);
                } catch (JsonParseException je) {
                    Logger2.e("JsonParseException:", je.getMessage());
                    StatisticsAgent.reportNothing("Utils getJsonElement");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return json;
    }

    public static String getSceneContent(Context context, int sceneId, int objType, int objId) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    SceneObjectUris.CONTENT_URI,
                    new String[] { "content" },
                    "scene_id=? AND obj_type=? AND obj_id=?",
                    new String[] {
                            String.valueOf(sceneId),
                            String.valueOf(objType),
                            String.valueOf(objId)
                    },
                    null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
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

    public static SceneObject querySceneObjectById(Context context, int sceneId, int objType, int objId) {
        SceneObject object = null;
        final Cursor cursor = context.getContentResolver().query(
                SceneObjectUris.CONTENT_URI,
                null,
                "scene_id=? AND obj_type=? AND obj_id=?",
                new String[] {
                        String.valueOf(sceneId),
                        String.valueOf(objType),
                        String.valueOf(objId)
                },
                null);
        if (null != cursor) {
            try {
                if (cursor.moveToFirst()) {
                    object = new SceneObject();
                    fillSceneObject(cursor, object);
                }
            } finally {
                cursor.close();
            }
        }
        return object;
    }

    private static void fillSceneObject(Cursor cursor, SceneObject object) {
        object.setSceneId(cursor.getInt(cursor.getColumnIndex("scene_id")));
        object.setObjType(cursor.getInt(cursor.getColumnIndex("obj_type")));
        object.setObjId(cursor.getInt(cursor.getColumnIndex("obj_id")));
        object.setContent(cursor.getString(cursor.getColumnIndex("content")));
    }

    public static boolean deleteScene(Context context, int sceneId) {
        return context.getContentResolver().delete(
                SceneObjectUris.CONTENT_URI,
                "scene_id=?",
                new String[] {
                        String.valueOf(sceneId)
                }) > 0;
    }
}
