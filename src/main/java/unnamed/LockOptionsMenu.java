package unnamed;

public class LockOptionsMenu {
}
