package unnamed;

public class ThemeAwareElement {
}
