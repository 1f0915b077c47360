package unnamed;

/** An action a view runs when its operation completes. */
public interface OperationCallback {
    void execute();
}
