/*
 * The add-panel entry kinds: system widget picker, launcher widget, shortcut picker.
 */
package unnamed;

enum ItemType {
    SYSTEM_WIDGET_ENTRY, LAUNCHER_WIDGET, SHORTCUT
}
