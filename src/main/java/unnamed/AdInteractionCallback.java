package unnamed;

/**
 * Told when the user interacts with (clicks) an ad.
 */
public interface AdInteractionCallback {

    void onInteraction(AdObject sender);
}
