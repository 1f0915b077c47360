package unnamed;

public class DiyUnlockWriter {
}
