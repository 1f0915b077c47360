package unnamed;

/**
 * Told which style page of the time and date widget is edited (9033 time, 9034 date); the editor
 * page (WidgetEditPage) switches the tab to it.
 */
public interface ConfigSource {
    void onPageChange(int pageId);
}
