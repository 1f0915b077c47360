/*
 * Category-list request that reuses the base request's send-and-parse flow and only supplies its
 * own parameters, a single "kernel" entry fixed at "15".
 */
package unnamed;

import com.telmerex.flocker.api.dtd.widget.GetWidgetCategoryListResult;

final class CategoryRequest extends GsonRequest<GetWidgetCategoryListResult> {
	
	CategoryRequest(HttpMethod method, String url, Class cls,
			SuccessListener<GetWidgetCategoryListResult> successListener,
			ErrorListener errorlistener) {
		super(method, url, cls, successListener, errorlistener);
	}

	@Override
	protected ParamBuilder buildParams() {
		ParamBuilder params = new ParamBuilder();
		params.put("kernel", "15");
		return params;
	}
}
