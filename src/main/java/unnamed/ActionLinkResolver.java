package unnamed;

public interface ActionLinkResolver {
}
