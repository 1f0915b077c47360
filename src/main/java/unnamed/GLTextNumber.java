package unnamed;

public class GLTextNumber {
}
