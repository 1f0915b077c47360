package unnamed;

/**
 * Listens to a card ad (CardFuture). The card ad SDK is not part of this build, so no card ad
 * ever reports to it.
 */
public interface CardListener {
}
