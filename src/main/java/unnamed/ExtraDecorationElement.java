package unnamed;

public class ExtraDecorationElement {
}
