package unnamed;

public class CustomWidgetElement {
}
