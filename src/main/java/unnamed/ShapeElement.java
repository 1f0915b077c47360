package unnamed;

public class ShapeElement {
}
