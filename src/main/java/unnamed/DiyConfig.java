package unnamed;

public class DiyConfig {
}
