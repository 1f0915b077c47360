package unnamed;

public class TreeElement {
}
