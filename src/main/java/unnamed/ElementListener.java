package unnamed;

public interface ElementListener {
}
