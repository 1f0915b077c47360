package unnamed;

public class TimeElement {
}
