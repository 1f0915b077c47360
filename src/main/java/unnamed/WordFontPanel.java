package unnamed;

/**
 * The font list opened for a text element of the lock screen editor (its current text shown in
 * the previews).
 */
public class WordFontPanel extends FontListPanel {
    final String text;

    public WordFontPanel(SceneEditor editor, byte mode, String text) {
        super(editor, mode);
        this.text = text;
    }
}
