package unnamed;

public class DeserializeContextImpl {
}
