package unnamed;

public class EmbedListener {
}
