/*
 * Widget-list request whose parameters carry the category code, page number and page size as
 * strings, plus the fixed "kernel" value "15" that category requests also send; the base class
 * handles sending and parsing.
 */
package unnamed;

import com.telmerex.flocker.api.dtd.widget.GetWidgetListResult;

final class WidgetListRequest extends GsonRequest<GetWidgetListResult> {

	final String category;
	final int pageNum;
	final int pageSize;
	
	WidgetListRequest(HttpMethod method, String url, Class cls,
			SuccessListener successListener, ErrorListener errorlistener,
			String category, int pageNum, int pageSize) {
		super(method, url, cls, successListener, errorlistener);
		this.category = category;
		this.pageNum = pageNum;
		this.pageSize = pageSize;
	}

	@Override
	protected ParamBuilder buildParams() {
		ParamBuilder params = new ParamBuilder();
		params.put("code", category);
		params.put("pageNum", String.valueOf(pageNum));
		params.put("pageSize", String.valueOf(pageSize));
		params.put("kernel", "15");
		return params;
	}
}
