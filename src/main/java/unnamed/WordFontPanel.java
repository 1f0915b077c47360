package unnamed;

public class WordFontPanel {
}
