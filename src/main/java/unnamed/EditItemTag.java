/*
 * Describes one add-panel entry: its kind, fixed icon and title resources, or its widget.
 */
package unnamed;

class EditItemTag {
    ItemType type;

    int iconRes;
    int titleRes;

    WidgetInfo widget;

    boolean isSystemWidgetEntry() {
        return type == ItemType.SYSTEM_WIDGET_ENTRY;
    }

    boolean isShortcut() {
        return type == ItemType.SHORTCUT;
    }

    WidgetInfo getWidget() {
        return widget;
    }
}
