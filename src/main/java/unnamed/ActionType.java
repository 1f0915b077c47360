package unnamed;

public class ActionType {
}
