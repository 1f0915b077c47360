package unnamed;

public class TextLabel {
}
