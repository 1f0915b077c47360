package unnamed;

public class FontListPanel {
}
