/*
 * Stores one page of a category's widget list in the local database and records paging state. On
 * success with widgets, each widget's code is added to the category table and its config upserted
 * into the resource table, marking a downloaded widget for update when the server version is
 * newer; the total and next page are then saved in shared preferences, and the LoadCallback is
 * told the outcome last.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.telmerex.flocker.api.dtd.widget.GetWidgetListResult;
import com.telmerex.flocker.api.dtd.widget.WidgetData;

import java.util.List;

final class WidgetListCallback implements SuccessListener<GetWidgetListResult> {
	
	final String category;
	final LoadCallback listener;
	final int pageNum;
	final Context context;
	
	WidgetListCallback(String category, LoadCallback listener, int pageNum, Context context) {
		this.category = category;
		this.listener = listener;
		this.pageNum = pageNum;
		this.context = context;
	}

	@Override
	public void onSuccess(GetWidgetListResult result) {
		if (result.success) {
			String category = this.category;
			List<WidgetData> widgets = result.widgets;
			// An empty page counts as a failure and leaves the database and preferences unchanged.
			if (widgets == null || widgets.size() == 0) {
				WidgetApi.notifyLoadResult(listener, false);
				return;
			}
			boolean refresh = false;
			int page = pageNum;
			if (1 == page) {
				refresh = true;
			}
			int index = 0;
			ContentValues contentValues = new ContentValues();
			for (WidgetData widgetData : widgets) {
				// Runs only on the first widget of page 1, so the category's old codes are cleared
				// once, just before the first insert.
				if (index == 0 && refresh) {
					// 加载第一页时先删除本地该分组下的微件编码
					SceneDbFacade.deleteRows("widget_codes_by_type", "type= ? ",
			    			new String[] { category });
				}
				
				contentValues.clear();
				contentValues.put("res_id", widgetData.widgetCode);
				contentValues.put("type", category);
				SceneDbFacade.insertRow("widget_codes_by_type", contentValues);
				
				contentValues.clear();
				// Replaces the reused values with a fresh mapping of the widget's config; that
				// mapping must contain res_version, since unboxing a null to int fails.
				contentValues = DiyConfigDao.widgetToContentValues(widgetData, category);
				int resVersion = contentValues.getAsInteger("res_version");
				// 已下载且服务器版本更新时标记为待更新
				Cursor resCursor = null;
				try {
					resCursor = SceneDbFacade.queryRows("diy_res_config",
					        new String[] {"resstate", "res_version"},
					        "res_id =? ",
					        new String[] { widgetData.widgetCode}, null);
					if (resCursor != null) {
						while (resCursor.moveToNext()) {
							int state = resCursor.getInt(0);
							int folderVersion = resCursor.getInt(1);
							// A stored state of 1 with a newer server version becomes 2, for
							// example stored version 3 against server version 4; other rows keep
							// the state the new values carry.
							if (state == 1 && resVersion > folderVersion) {
								contentValues.put("resstate", Integer.valueOf(2));
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (resCursor != null) {
						resCursor.close();
					}
				}
				// Update first and insert only when no row matched; the insert builds fresh
				// values, so a new row never gets state 2.
				boolean updated = SceneDbFacade.updateRow(
	            		"diy_res_config",
	            		contentValues,  "res_id = ? ",
	            		new String[] { widgetData.widgetCode }) > 0;
				if (!updated) {
					SceneDbFacade.insertRow("diy_res_config",
							DiyConfigDao.widgetToContentValues(widgetData, category));
				}
				index++;
			}
			
			SharedPreferences prefs = context.getSharedPreferences("default_shared_prefs",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			if (refresh) {
				editor.putLong("key_pref_widget_pages_updated_" + category,
						System.currentTimeMillis());
			}
			
			// The next page is stored as page + 1, so page 2 stores 3; the refresh time is written
			// only for page 1, and commit writes synchronously.
			editor.putInt("key_pref_widget_pages_num_" + category, result.totalPage)
				.putInt("key_pref_widget_pages_current_" + category, page + 1).commit();
			if (AppPaths2.debugEnabled) {
				Logger2.debug("FL.Request", "Total pages: " + result.totalPage);
			}
		}
		// Reached for both success and failure results; a failed result skips all storage.
		WidgetApi.notifyLoadResult(listener, result.success);
	}
}
