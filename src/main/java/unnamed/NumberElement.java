package unnamed;

public class NumberElement {
}
