package unnamed;

public class SerializeContext {
}
