package unnamed;

public class ScrollObserver {
}
