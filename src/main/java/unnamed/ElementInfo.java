package unnamed;

public class ElementInfo {
}
