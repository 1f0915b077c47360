package unnamed;

public class SensorHandler {
}
