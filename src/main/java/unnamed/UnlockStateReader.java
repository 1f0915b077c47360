package unnamed;

public class UnlockStateReader {
}
