/*
 * Font-list request that inherits sending and JSON parsing from the base request and adds one
 * parameter, "imgVer", set to the string "2".
 */
package unnamed;

import com.telmerex.flocker.api.dtd.font.FontListResult;

final class FontRequest extends GsonRequest<FontListResult> {
	
	FontRequest(HttpMethod requestMethod, String url, Class cls,
			SuccessListener successListener, ErrorListener errorlistener) {
		super(requestMethod, url, cls, successListener, errorlistener);
	}
	
	@Override
	protected ParamBuilder buildParams() {
		ParamBuilder params = new ParamBuilder();
		params.put("imgVer", String.valueOf(2));
		return params;
	}
}
