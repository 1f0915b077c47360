package unnamed;

import com.telmerex.flocker.api.dtd.widget.WidgetCategoryData;

import java.util.List;

/**
 * Told of the DIY widget categories the widget server lists; the request callback reports them as
 * onCategoriesLoaded.
 */
public interface ToolListener {
    void onWidgetsLoaded(List<WidgetCategoryData> categories);

    default void onCategoriesLoaded(List<WidgetCategoryData> categories) {
        onWidgetsLoaded(categories);
    }
}
