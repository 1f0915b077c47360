package unnamed;

public class DeserializeContext {
}
