package unnamed;

public class Lifecycle2 {
}
