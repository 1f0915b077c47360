/*
 * Lists resource config rows joined to widget codes of one type, ordered by code id.
 */
package unnamed;

import android.database.Cursor;

public class WidgetQueries {
	
	public static Cursor queryWidgetsByType(String type) {
		return SceneDbFacade.rawQueryRows("SELECT A.*, B.ID AS B_ID " +
				"FROM diy_res_config AS A, widget_codes_by_type AS B " +
				"WHERE B.res_id=A.res_id AND (type= ?) ORDER BY B.ID ASC", new String[] {type});
	}
	
}
