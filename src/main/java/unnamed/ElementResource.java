package unnamed;

public class ElementResource {
}
