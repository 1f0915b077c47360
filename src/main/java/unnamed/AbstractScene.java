package unnamed;

public class AbstractScene {
}
