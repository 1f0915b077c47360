/*
 * Static entry points that build and send three POST requests, for categories, fonts and one page
 * of a category's widgets. Each pairs a request subclass that supplies parameters with success and
 * error listeners that deliver results to the caller's callback; notifyLoadResult is the shared
 * path by which widget-list outcomes reach a LoadCallback.
 */
package unnamed;

import android.content.Context;

import com.telmerex.flocker.api.dtd.font.FontListResult;
import com.telmerex.flocker.api.dtd.widget.GetWidgetCategoryListResult;
import com.telmerex.flocker.api.dtd.widget.GetWidgetListResult;

/**
 * proxy the widget download service
 */
 abstract class WidgetApi {

    /**
     * Failures here are only logged; the listener receives no call.
     */
    public static void fetchCategories(ToolListener listener) {
        // 获取微件分组信息
        CategoryRequest categoryReqest = new CategoryRequest(HttpMethod.POST,
                "http://api.example/api/v2/widget/category",
                GetWidgetCategoryListResult.class,
                new CategoriesCallback(listener),
                new LogErrorListener());
        categoryReqest.execute();
    }

    /**
     * The same callback receives both outcomes, and a null font list means failure.
     */
    public static void fetchFonts(FontListCallback callback) {
        // 获取字体列表信息
        FontRequest fontRequest = new FontRequest(HttpMethod.POST,
                "http://api.example/api/v2/fontlib/list",
                FontListResult.class,
                new FontsCallback(callback),
                new FontsErrorListener(callback));
        fontRequest.execute();
    }

    /**
     * pageNum 1 makes the callback replace the category's stored widget codes; context is used to
     * store paging state in shared preferences.
     */
    public static void fetchWidgets(final Context context, final LoadCallback callback,
                                   final String category, final int pageNum, final int pageSize) {
        // 获取分组下的微件列表
        WidgetListRequest widgetRequest = new WidgetListRequest(HttpMethod.POST,
                "http://api.example/api/v2/widget/listByCategory",
                GetWidgetListResult.class,
                new WidgetListCallback(category, callback, pageNum, context),
                new WidgetListErrorListener(callback),
                category, pageNum, pageSize);
        widgetRequest.execute();
    }

    /**
     * A null callback is ignored; every failure is reported as ERROR_DATA, whatever its cause.
     */
    protected static void notifyLoadResult(LoadCallback callback, boolean isSuccess) {
        if (callback != null) {
            if (isSuccess) {
                callback.onDataLoaded();
            } else {
                callback.onError(LoadStatus.ERROR_DATA);
            }
        }
    }
}
