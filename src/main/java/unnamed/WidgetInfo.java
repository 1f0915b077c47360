package unnamed;

public class WidgetInfo {
}
