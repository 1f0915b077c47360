package unnamed;

/**
 * Told which text item of the DIY word layer was picked (DiyElementLayer.setCallback); the editor
 * page (WidgetEditPage) opens the word tools for it.
 */
public interface Touchable {
    void onSelect(int layer);
}
