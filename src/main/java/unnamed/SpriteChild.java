package unnamed;

public class SpriteChild {
}
