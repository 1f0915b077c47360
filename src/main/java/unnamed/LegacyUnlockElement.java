package unnamed;

public class LegacyUnlockElement {
}
