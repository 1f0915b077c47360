package unnamed;

public class EmbedCallback {
}
