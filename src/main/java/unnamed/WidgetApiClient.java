package unnamed;

/**
 * the widget api
 */
public class WidgetApiClient extends WidgetApi{

}
