package unnamed;

public class DefaultMeasureStrategy {
}
