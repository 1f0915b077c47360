package unnamed;

public class ActionElement {
}
