/*
 * Receives a parsed widget category list and, only when the result reports success, hands its
 * category list to the listener given at construction; a failed result or a null listener is
 * silently ignored.
 */
package unnamed;

import com.telmerex.flocker.api.dtd.widget.GetWidgetCategoryListResult;
import com.telmerex.flocker.api.dtd.widget.WidgetCategoryData;

import java.util.List;

final class CategoriesCallback implements SuccessListener<GetWidgetCategoryListResult> {

    final ToolListener callback;

    CategoriesCallback(ToolListener callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(GetWidgetCategoryListResult result) {
        if (result.success) {
            List<WidgetCategoryData> categories = result.widgetCategorys;
            if (callback != null) {
                callback.onCategoriesLoaded(categories);
            }
        }
    }
}
