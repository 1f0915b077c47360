package unnamed;

/**
 * The analog clock elements of lock scenes (types 10001 to 10009): the same quartz clock as
 * ClockDecoration, loaded from the element's own model.
 */
public class AnalogClockWidget extends ClockDecoration {

    public AnalogClockWidget(String modelName) {
        super(modelName);
    }
}
