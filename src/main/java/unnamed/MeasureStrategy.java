package unnamed;

public class MeasureStrategy {
}
