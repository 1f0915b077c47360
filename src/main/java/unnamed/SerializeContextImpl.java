package unnamed;

public class SerializeContextImpl {
}
