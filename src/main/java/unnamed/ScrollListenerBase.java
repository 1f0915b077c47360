package unnamed;

public abstract class ScrollListenerBase {
}
